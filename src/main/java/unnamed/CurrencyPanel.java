/*
 * Shows a titled panel listing three currency balances, each as an icon row followed by digit
 * sprites. The constructor loads three icons by id and calls reloadSprites to turn
 * PlayerState.sharedValueA, B and C into digit sprite arrays. It then computes each coordinate and
 * the panel size from the first icon and the first digit, and paintText only reads those
 * positions. Calling reloadSprites again refreshes the digits after the balances change, while the
 * layout computed at construction stays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CurrencyPanel extends BaseMenuScreen {
    private String title;
    private int marginY;
    private int marginX;
    private int iconMargin;
    private int rowGap;
    private int titleX;
    private int titleY;
    private int iconX;
    private int iconY;
    private int digitsX;
    private int digitsY;
    private int digitRowGap;
    private SpriteItem firstIcon;
    private SpriteItem[] firstDigits;
    private SpriteItem secondIcon;
    private SpriteItem[] secondDigits;
    private SpriteItem thirdIcon;
    private SpriteItem[] thirdDigits;
    private ExchangeState theme;

    public CurrencyPanel(ExchangeState theme, UiComponent parent) {
        super(parent);
        this.title = "你拥有的货币";
        this.marginY = 6;
        this.marginX = 6;
        this.iconMargin = 8;
        this.rowGap = 2;
        this.firstIcon = null;
        this.firstDigits = null;
        this.secondIcon = null;
        this.secondDigits = null;
        this.thirdIcon = null;
        this.thirdDigits = null;
        this.theme = theme;

        this.backgroundColor = 8283709;

        int iconHeight = 0;
        this.firstIcon = UiPakManager.getInstance().iconSpriteById(800);
        this.secondIcon = UiPakManager.getInstance().iconSpriteById(801);
        this.thirdIcon = UiPakManager.getInstance().iconSpriteById(802);

        // Must run before the layout below, which reads firstDigits[0] to place and space the
        // digit rows.
        this.reloadSprites();
        if (this.firstIcon != null) {
            iconHeight = this.firstIcon.getHeight();
        }

        this.titleX = 4 + this.marginX;
        this.titleY = 4 + this.marginY;
        this.iconX = 4 + this.iconMargin;
        // Icon rows start one text line plus rowGap below the title.
        this.iconY = this.titleY + this.theme.lineHeight + this.rowGap;
        if (this.firstIcon != null) {
            this.digitsX = this.iconX + this.firstIcon.getWidth() + 2;
            if (this.firstDigits[0] != null) {
                // Digits are centered vertically against the icon rows
                this.digitsY = this.iconY + (this.firstIcon.getHeight() - this.firstDigits[0].getHeight()) / 2;
                // digitRowGap makes the digit rows step like the icon rows. With a 16px icon and a
                // 10px digit, digits start 3px down and the gap is 6+2=8, so each digit row is
                // 10+8=18 below the last, the same as the icon step of 16+2.
                this.digitRowGap = this.firstIcon.getHeight() - this.firstDigits[0].getHeight();
                this.digitRowGap += this.rowGap;
            }
        } else {
            // Without a first icon, digits start where the icons would and digitRowGap stays 0.
            this.digitsX = this.iconX;
            this.digitsY = this.iconY;
        }

        // Height adds both margins, three row gaps, the title line, three icon rows and 8 pixels.
        // For example, lineHeight 12 and icon height 16 give 12+6+12+48+8 = 86. Width is the
        // parent's width less 14.
        this.setSize(
                this.parentScreen.getWidth2() - 14,
                (this.marginY << 1) + this.rowGap * 3 + this.theme.lineHeight + iconHeight * 3 + 8
        );
    }

    public final void paintText(Graphics g) {
        int color = g.getColor();
        g.setColor(this.theme.textColor4);
        g.drawString(this.title, this.titleX, this.titleY, 0);
        if (this.firstIcon != null) {
            this.firstIcon.drawAt(g, this.iconX, this.iconY);
        }

        if (this.secondIcon != null) {
            // Rows two and three step down by the icon's own height plus rowGap, so icons of equal
            // height line up evenly.
            this.secondIcon.drawAt(g, this.iconX, this.iconY + this.secondIcon.getHeight() + this.rowGap);
        }

        if (this.thirdIcon != null) {
            this.thirdIcon.drawAt(g, this.iconX, this.iconY + (this.thirdIcon.getHeight() << 1) + (this.rowGap << 1));
        }

        int i;
        if (this.firstDigits != null) {
            for (i = 0; i < this.firstDigits.length; ++i) {
                // Digits go left to right at a stride of the sprite width: digit i sits at digitsX
                // + i * width.
                this.firstDigits[i].drawAt(g, this.digitsX + i * this.firstDigits[i].getWidth(), this.digitsY);
            }
        }

        if (this.secondDigits != null) {
            for (i = 0; i < this.secondDigits.length; ++i) {
                // Row n of digits sits n * (digit height + digitRowGap) below digitsY, which
                // matches the icon stride computed in the constructor.
                this.secondDigits[i].drawAt(g, this.digitsX + i * this.secondDigits[i].getWidth(), this.digitsY + this.secondDigits[i].getHeight() + this.digitRowGap);
            }
        }

        if (this.thirdDigits != null) {
            for (i = 0; i < this.thirdDigits.length; ++i) {
                this.thirdDigits[i].drawAt(g, this.digitsX + i * this.thirdDigits[i].getWidth(), this.digitsY + (this.digitRowGap << 1) + (this.thirdDigits[i].getHeight() << 1));
            }
        }

        // Restores the caller's colour so later drawing is unaffected by textColor4.
        g.setColor(color);
    }

    public final void reloadSprites() {
        if (this.firstDigits != null) {
            this.firstDigits = null;
        }

        if (this.secondDigits != null) {
            this.secondDigits = null;
        }

        if (this.thirdDigits != null) {
            this.thirdDigits = null;
        }

        // Each balance becomes a fresh digit array; the null assignments above drop the old arrays
        // first.
        this.firstDigits = UiPakManager.getInstance().numberSprites(PlayerState.sharedValueA, (byte) 0);
        this.secondDigits = UiPakManager.getInstance().numberSprites(PlayerState.sharedValueB, (byte) 0);
        this.thirdDigits = UiPakManager.getInstance().numberSprites(PlayerState.sharedValueC, (byte) 0);
    }
}

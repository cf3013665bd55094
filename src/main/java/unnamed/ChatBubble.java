/*
 * A single on-screen notice row made of an icon, text and an optional "+count" suffix. The
 * constructor measures everything once and draws nothing. draw right-aligns the text at a fixed
 * inset from width2 and places the icon to its left. A separate level counter rises to 40 through
 * increaseLevel; the call after that sets full.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ChatBubble {
    private boolean full;//是否已经达到最大等级
    private byte level;
    private SpriteItem icon; //图标
    private int count;//数量

    private String text = "";
    private int textWidth;
    private int textHeight;
    private int rowHeight;

    public ChatBubble(int iconId, String firstText, int stackCount) {
        icon = UiPakManager.getInstance().iconSpriteById(iconId); //设置图标

        int iconHeight = 0;
        if (icon != null) {
            iconHeight = icon.getHeight();
        }

        // A leading space separates non-empty text from the icon.
        if (!firstText.equals("")) {
            this.text += " ";
        }
        this.text += firstText;

        this.count = stackCount;//设置数量
        this.textHeight = MainCanvas.smallFont.getHeight();//设置文字高度
        if (this.count > 0) {
            // The measured width includes the " +count" suffix, so the icon in draw is placed
            // clear of it.
            this.textWidth = TextRender.measureWidth(MainCanvas.smallFont, (new StringBuffer(String.valueOf(this.text))).append(" +").append(this.count).toString());
        } else {
            this.textWidth = TextRender.measureWidth(MainCanvas.smallFont, this.text);
        }
        // The taller of the icon and the font, so that draw can centre both vertically within the
        // row.
        this.rowHeight = (Math.max(iconHeight, textHeight));
    }

    public final int getRowHeight() {
        return rowHeight;
    }

    public final byte getLevel() {
        return level;
    }

    public final boolean isFull() {
        return full;
    }

    public final void increaseLevel() {
        // level stops at 40; only the call made once it is already 40 sets full. For example, the
        // 41st call from 0 sets full.
        if (level < 40) {
            level += 1;
        } else {
            full = true;
        }
    }

    public final void draw(Graphics graphics, int y) {
        int oldColor;
        int x;
        oldColor = graphics.getColor();
        x = (MmoGameScreen.getInstance().getWidth2()) - 5;//startX
        if (this.count > 0) {
            // Anchor 24 is the MIDP RIGHT|TOP combination, so the text ends at x; white (0xFFFFFF)
            // is drawn over an outline of 0.
            TextRender.drawEmbossedText(graphics, (new StringBuffer(String.valueOf(this.text))).append(" /C88+").append(this.count).toString(),
                    x, y + (rowHeight - textHeight) / 2, 16777215, 0, 24);
        } else {
            TextRender.drawEmbossedText(graphics, text,
                    x, y + (rowHeight - textHeight) / 2, 16777215, 0, 24);
        }
        if (icon != null)
            icon.drawAt(graphics, x - textWidth - icon.getWidth(), y + (rowHeight - icon.getHeight()) / 2);

        // Restores the caller's colour, which the text helper may have changed.
        graphics.setColor(oldColor);
    }
}

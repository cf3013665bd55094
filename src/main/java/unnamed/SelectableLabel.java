/*
 * Draws a text label as a box of three colour bands with a black outline, and switches colours
 * with a selected flag. The box has a top band, a middle band as tall as the text, and a bottom
 * band. Its size is fixed from the text at construction, and the text is drawn white and centred.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SelectableLabel extends UiComponent {
    private boolean selected;
    private int paddingY            = 3;
    private int paddingX            = 5;
    private int textWidth;
    private int borderWidth         = 3;
    private int selectedTopColor    = 8107492;
    private int selectedMidColor    = 5729714;
    private int selectedBottomColor = 3552916;
    private Font font               = MainCanvas.smallFont;
    private int normalTopColor      = 9654825;
    private int normalMidColor      = 3679260;
    private int normalBottomColor   = 2887722;
    private int textHeight;
    private String text;
    private int offsetX           = 0;

    public SelectableLabel(String text) {
        this.textWidth  = GfxUtil.measureWidth(text, this.font, false);
        // textHeight is the font height plus 3. The size is textWidth + 2*paddingX + borderWidth
        // wide and textHeight + 2*paddingY high. A 40x12 text gives 53 by 21.
        this.textHeight = GfxUtil.measureHeight(text, this.font, false) + 3;
        this.setSize(this.textWidth + (this.paddingX << 1) + this.borderWidth, this.textHeight + (this.paddingY << 1));
        this.text = text;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean flag) {
        this.selected = flag;
    }

    public final void paintBackground(Graphics g) {
        if (this.selected) {
            g.setColor(this.selectedTopColor);
            g.fillRect(0, 0, this.width, this.paddingY);
            g.setColor(this.selectedMidColor);
            g.fillRect(0, this.paddingY, this.width, this.textHeight);
            g.setColor(this.selectedBottomColor);
            // Since height = textHeight + 2*paddingY, the bottom band starts right after the
            // middle band: 21 - 3 = 18 = 3 + 15.
            g.fillRect(0, this.height - this.paddingY, this.width, this.paddingY);
            g.setColor(0);
            // The selected state adds a black strip borderWidth wide at x = width, just right of
            // the box.
            g.fillRect(this.width, this.paddingY, this.borderWidth, this.height - this.paddingY + 1);
            g.setColor(0);
            g.drawRect(0, 0, this.width, this.height);
            return;
        }
        g.setColor(this.normalTopColor);
        g.fillRect(0, 0, this.width, this.paddingY);
        g.setColor(this.normalMidColor);
        // The normal middle band starts at a literal 3, which matches the default paddingY.
        g.fillRect(0, 3, this.width, this.textHeight);
        g.setColor(this.normalBottomColor);
        g.fillRect(0, this.height - this.paddingY, this.width, this.paddingY);
        g.setColor(0);
        g.drawRect(0, 0, this.width, this.height);
    }

    public final void paintText(Graphics g) {
        g.setColor(16777215);
        g.setFont(this.font);
        // Subtraction binds before the shift, so with the sizes above x = 13 >> 1 = 6 and y = 6 >>
        // 1 = 3. MIDP treats anchor 0 as top-left.
        g.drawString(this.text, this.width - this.textWidth >> 1, this.height - this.textHeight >> 1, 0);
    }
}

/*
 * Draws a check box as a frame stretched from nine border sprites around a text label, with a
 * white square box to the right of the label that shows an icon when checked. The constructor
 * measures the text and the small font once, then stores the width, the height and the number of
 * body rows. paintBackground rebuilds the whole frame from those stored sizes on every paint. A
 * pointer press, or key code -5, flips the checked flag, so nothing else has to be called to
 * toggle it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CheckBox2 extends UiComponent {
    private int labelWidth;
    private int columns;
    private SpriteItem headLeft;
    private SpriteItem bodyLeft;
    private SpriteItem footLeft;
    private SpriteItem headMiddle;
    private SpriteItem bodyMiddle;
    private SpriteItem footMiddle;
    private SpriteItem headRight;
    private SpriteItem bodyRight;
    private SpriteItem footRight;
    private SpriteItem icon;
    private int padding;
    private boolean checked;
    private int textWidth;
    private TextBlock label;

    public CheckBox2(String text) {
        // Despite its name, this field holds the measured height of a sample glyph in the small
        // font, and the component height is derived from it.
        labelWidth = GfxUtil.measureHeight("国", MainCanvas.smallFont, false);
        columns = 0;
        padding = 4;
        label = new TextBlock();

        this.headLeft = UiPakManager.getInstance().commonSprite(0, 27);
        this.bodyLeft = UiPakManager.getInstance().commonSprite(0, 30);
        this.footLeft = UiPakManager.getInstance().commonSprite(0, 33);
        this.headMiddle = UiPakManager.getInstance().commonSprite(0, 29);
        this.bodyMiddle = UiPakManager.getInstance().commonSprite(0, 32);
        this.footMiddle = UiPakManager.getInstance().commonSprite(0, 35);
        this.headRight = UiPakManager.getInstance().commonSprite(0, 28);
        this.bodyRight = UiPakManager.getInstance().commonSprite(0, 31);
        this.footRight = UiPakManager.getInstance().commonSprite(0, 34);
        this.icon = UiPakManager.getInstance().specialSprite(0, 23);

        Font font;
        this.textWidth = GfxUtil.measureWidth(text, font = MainCanvas.smallFont, false);
        this.label.setSize(this.textWidth, font.getHeight() + 4);
        this.label.setText(text);
        this.label.enabled = false;
        this.label.textColor3 = 16777215;
        // The height is the glyph height plus 2, and the square box drawn later has a side of
        // height - 4, which leaves a 2-pixel margin above and below it.
        this.height = this.labelWidth + 2;
        // Counts the body rows that fit between the head and foot sprites. For example, height 18
        // with head and body 4 pixels tall gives 1 + (18 - 8) / 4 = 3 rows. The extra row, plus
        // the foot being anchored to the bottom, covers the remainder lost to integer division.
        this.columns = 1 + (this.height - (this.headLeft.getHeight() << 1)) / this.bodyMiddle.getHeight();
        // The width is the left cap, padding on both sides, the right cap, the box side and the
        // text width. For example, 6-pixel caps, padding 4, height 18 and text 40 give 6 + 8 + 6 +
        // 14 + 40 = 74.
        this.width = this.headLeft.getWidth() + (this.padding << 1) + this.headRight.getWidth() + this.height - 4 + this.textWidth;
        this.addChild(this.label);
        // The label starts just inside the left cap plus one padding and is centred vertically:
        // (height - labelHeight) >> 1.
        this.label.setPosition(this.footLeft.getWidth() + this.padding, this.height - this.label.getHeight2() >> 1);
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void paintBackground(Graphics g) {
        // This uses the left cap width twice, so it treats the right cap as equally wide. The loop
        // below runs middleCount + 1 times, so the last middle tile can run past the right cap's
        // x. For example, width 74 with 6-pixel caps and 8-pixel tiles gives 7, which draws 8
        // tiles up to x = 70. The right cap is drawn afterwards at x = 68 and covers the overrun.
        int middleCount = (this.width - (this.headLeft.getWidth() << 1)) / this.bodyMiddle.getWidth();
        this.headLeft.drawAt(g, 0, 0);
        int leftY = 0 + this.headLeft.getHeight();
        for (int row = 0; row < this.columns; ++row) {
            this.bodyLeft.drawAt(g, 0, leftY);
            leftY += this.bodyLeft.getHeight();
        }

        // The foot is anchored to the bottom edge rather than placed after the last body row, so
        // the frame always closes flush whatever the row count.
        int leftFootY = this.height - this.footLeft.getHeight();
        this.footLeft.drawAt(g, 0, leftFootY);
        int x = this.headLeft.getWidth();

        for (int col = 0; col <= middleCount; ++col) {
            this.headMiddle.drawAt(g, x, 0);
            int y = 0 + this.headMiddle.getHeight();

            for (int row = 0; row < this.columns; ++row) {
                this.bodyMiddle.drawAt(g, x, y);
                y += this.bodyMiddle.getHeight();
            }

            int footY = this.height - this.footMiddle.getHeight();
            this.footMiddle.drawAt(g, x, footY);
            x += this.bodyMiddle.getWidth();
        }

        int rightX = this.width - this.headRight.getWidth();
        this.headRight.drawAt(g, rightX, 0);
        int rightY = 0 + this.headRight.getHeight();

        for (int row = 0; row < this.columns; ++row) {
            this.bodyRight.drawAt(g, rightX, rightY);
            rightY += this.bodyRight.getHeight();
        }

        int rightFootY = this.height - this.footRight.getHeight();
        this.footRight.drawAt(g, rightX, rightFootY);
        // Saves the caller's colour so it can be restored at the end of painting.
        int color = g.getColor();
        g.setColor(16777215);
        // The box x equals the width formula minus the right cap and the box side, so the box ends
        // exactly where the right cap begins.
        g.fillRect(this.headLeft.getWidth() + (this.padding << 1) + this.textWidth, 2, this.height - 4, this.height - 4);
        if (this.isFocused()) {
            g.setColor(14496512);
            g.drawRect(this.headLeft.getWidth() + (this.padding << 1) + this.textWidth, 2, this.height - 4, this.height - 4);
        }

        if (this.checked) {
            // The icon is centred horizontally inside the box and vertically within the full
            // component height.
            this.icon.drawAt(g, this.headLeft.getWidth() + (this.padding << 1) + this.textWidth + (this.height - 4 - this.icon.getWidth() >> 1), this.height - this.icon.getHeight() >> 1);
        }

        g.setColor(color);
    }

    public final boolean handlePointerPressed(int x, int y) {
        // Any press that reaches this component toggles the flag, and the press is always reported
        // as consumed.
        this.checked = !this.checked;
        return true;
    }

    public final boolean handleEvent(Point3 event) {
        // Only key code -5 toggles the flag. Any other key returns false so the event can be
        // handled elsewhere.
        if (event.x == -5) {
            this.checked = !this.checked;
            return true;
        } else {
            return false;
        }
    }
}

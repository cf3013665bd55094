/*
 * Builds a one-line label box sized to its text, framed by nine-piece sprites taken from one of
 * two sets depending on focus. The constructor loads both sets, measures the text with
 * MainCanvas.smallFont and sizes a disabled TextBlock child to it. It then derives its own height,
 * fill-row count and width, and centers the child. paintBackground draws the corners, stacks edge
 * tiles down both sides lineCount times, and lays columns of top, fill and bottom tiles between
 * them.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FramedTextBox extends UiComponent {


    /**
     * Height of one sample glyph in the small font, measured with measureHeight. The box height is
     * this value plus 2.
     */
    private int cjkCharWidth = GfxUtil.measureHeight("国", MainCanvas.smallFont, false);
    /**
     * Number of fill rows between the top and bottom tiles, set once in the constructor.
     */
    private int lineCount = 0;
    /**
     * Frame used when focused, taken from common set 0 in the same nine-piece layout as the
     * unfocused set.
     */
    private SpriteItem altCornerTopLeft;
    private SpriteItem altEdgeLeft;
    private SpriteItem altCornerBottomLeft;
    private SpriteItem altEdgeTop;
    private SpriteItem altFill;
    private SpriteItem altEdgeBottom;
    private SpriteItem altCornerTopRight;
    private SpriteItem altEdgeRight;
    private SpriteItem altCornerBottomRight;
    /**
     * Frame used when not focused, taken from common set 5.
     */
    private SpriteItem cornerTopLeft;
    private SpriteItem edgeLeft;
    private SpriteItem cornerBottomLeft;
    private SpriteItem edgeTop;
    private SpriteItem fill;
    private SpriteItem edgeBottom;
    private SpriteItem cornerTopRight;
    private SpriteItem edgeRight;
    private SpriteItem cornerBottomRight;
    /**
     * Space added on each side of the text when computing the width.
     */
    private int padding = 4;
    /**
     * Text extent from measureWidth. It sets the TextBlock width and is part of the box width.
     */
    private int textHeight;
    private TextBlock textView = new TextBlock();


    public FramedTextBox(String text) {
        this.altCornerTopLeft = UiPakManager.getInstance().commonSprite(0, 27);
        this.altEdgeLeft = UiPakManager.getInstance().commonSprite(0, 30);
        this.altCornerBottomLeft = UiPakManager.getInstance().commonSprite(0, 33);
        this.altEdgeTop = UiPakManager.getInstance().commonSprite(0, 29);
        this.altFill = UiPakManager.getInstance().commonSprite(0, 32);
        this.altEdgeBottom = UiPakManager.getInstance().commonSprite(0, 35);
        this.altCornerTopRight = UiPakManager.getInstance().commonSprite(0, 28);
        this.altEdgeRight = UiPakManager.getInstance().commonSprite(0, 31);
        this.altCornerBottomRight = UiPakManager.getInstance().commonSprite(0, 34);
        this.cornerTopLeft = UiPakManager.getInstance().commonSprite(5, 0);
        this.edgeLeft = UiPakManager.getInstance().commonSprite(5, 3);
        this.cornerBottomLeft = UiPakManager.getInstance().commonSprite(5, 6);
        this.edgeTop = UiPakManager.getInstance().commonSprite(5, 2);
        this.fill = UiPakManager.getInstance().commonSprite(5, 5);
        this.edgeBottom = UiPakManager.getInstance().commonSprite(5, 8);
        this.cornerTopRight = UiPakManager.getInstance().commonSprite(5, 1);
        this.edgeRight = UiPakManager.getInstance().commonSprite(5, 4);
        this.cornerBottomRight = UiPakManager.getInstance().commonSprite(5, 7);
        UiPakManager.getInstance().specialSprite(0, 23);
        Font font = MainCanvas.smallFont;
        this.textHeight = GfxUtil.measureWidth(text, font, false);
        // The TextBlock is as wide as the text and 4 px taller than the font.
        this.textView.setSize(this.textHeight, font.getHeight() + 4);
        this.textView.setText(text);
        this.textView.enabled = false;
        this.textView.textColor3 = 16777215;
        this.height = this.cjkCharWidth + 2;
        // Fill rows: height minus twice the corner height, divided by the fill height, plus one.
        // Height 14 with 4-px corners and fill gives 1 + 6/4 = 2. A negative difference truncates
        // toward zero, leaving 1.
        this.lineCount = 1 + (this.height - (this.altCornerTopLeft.getHeight() << 1)) / this.altFill.getHeight();
        // Width is both corner widths, padding on both sides, height minus 4, and the text width.
        // Corners 4, padding 4, height 14 and text 40 give 4+8+4+10+40 = 66.
        this.width = this.altCornerTopLeft.getWidth() + (this.padding << 1) + this.altCornerTopRight.getWidth() + this.height - 4 + this.textHeight;

        this.addChild(this.textView);
        // Subtraction binds tighter than >>, so each axis gets (outer - child) / 2, which centers
        // the text.
        this.textView.setPosition(this.getWidth2() - this.textView.getWidth2() >> 1, this.height - this.textView.getHeight2() >> 1);
    }


    public final void paintBackground(Graphics g) {
        // Both branches have the same layout; focus only picks the sprite set.
        if (this.isFocused()) {
            SpriteItem topLeft = this.altCornerTopLeft;
            SpriteItem left = this.altEdgeLeft;
            SpriteItem bottomLeft = this.altCornerBottomLeft;
            SpriteItem top = this.altEdgeTop;
            SpriteItem center = this.altFill;
            SpriteItem bottom = this.altEdgeBottom;
            SpriteItem topRight = this.altCornerTopRight;
            SpriteItem right = this.altEdgeRight;
            SpriteItem bottomRight = this.altCornerBottomRight;
            // columns + 1 tiles are drawn starting after the left corner. Width 66 with 4-px
            // corner and fill gives 14 + 1 = 15 tiles, reaching x 64; the right corner at 62 is
            // drawn afterward over the overlap.
            int columns = (this.width - (topLeft.getWidth() << 1)) / center.getWidth();
            topLeft.drawAt(g, 0, 0);
            int leftY = 0 + topLeft.getHeight();

            // The side edges stack below the top corner. The bottom corner is anchored to the
            // bottom of the box, so it lands flush even when the rows do not fill the height
            // exactly.
            for (int i = 0; i < this.lineCount; ++i) {
                left.drawAt(g, 0, leftY);
                leftY += left.getHeight();
            }

            bottomLeft.drawAt(g, 0, this.height - bottomLeft.getHeight());
            int x = topLeft.getWidth();

            // Each column draws a top tile, lineCount fill tiles below it, and a bottom tile
            // aligned to the box bottom.
            for (int i = 0; i <= columns; ++i) {
                top.drawAt(g, x, 0);
                int columnY = 0 + top.getHeight();

                for (int j = 0; j < this.lineCount; ++j) {
                    center.drawAt(g, x, columnY);
                    columnY += center.getHeight();
                }

                bottom.drawAt(g, x, this.height - bottom.getHeight());
                x += center.getWidth();
            }

            // The right column starts at width minus the corner width.
            int rightX = this.width - topRight.getWidth();
            topRight.drawAt(g, rightX, 0);
            int rightY = 0 + topRight.getHeight();

            for (int i = 0; i < this.lineCount; ++i) {
                right.drawAt(g, rightX, rightY);
                rightY += right.getHeight();
            }

            bottomRight.drawAt(g, rightX, this.height - bottomRight.getHeight());
        } else {
            SpriteItem topLeft = this.cornerTopLeft;
            SpriteItem left = this.edgeLeft;
            SpriteItem bottomLeft = this.cornerBottomLeft;
            SpriteItem top = this.edgeTop;
            SpriteItem center = this.fill;
            SpriteItem bottom = this.edgeBottom;
            SpriteItem topRight = this.cornerTopRight;
            SpriteItem right = this.edgeRight;
            SpriteItem bottomRight = this.cornerBottomRight;
            int columns = (this.width - (topLeft.getWidth() << 1)) / center.getWidth();
            topLeft.drawAt(g, 0, 0);
            int leftY = 0 + topLeft.getHeight();

            for (int i = 0; i < this.lineCount; ++i) {
                left.drawAt(g, 0, leftY);
                leftY += left.getHeight();
            }

            bottomLeft.drawAt(g, 0, this.height - bottomLeft.getHeight());
            int x = topLeft.getWidth();

            for (int i = 0; i <= columns; ++i) {
                top.drawAt(g, x, 0);
                int columnY = 0 + top.getHeight();

                for (int j = 0; j < this.lineCount; ++j) {
                    center.drawAt(g, x, columnY);
                    columnY += center.getHeight();
                }

                bottom.drawAt(g, x, this.height - bottom.getHeight());
                x += center.getWidth();
            }

            int rightX = this.width - topRight.getWidth();
            topRight.drawAt(g, rightX, 0);
            int rightY = 0 + topRight.getHeight();

            for (int i = 0; i < this.lineCount; ++i) {
                right.drawAt(g, rightX, rightY);
                rightY += right.getHeight();
            }

            bottomRight.drawAt(g, rightX, this.height - bottomRight.getHeight());
        }
        g.setColor(g.getColor());
    }
}

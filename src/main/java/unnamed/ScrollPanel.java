/*
 * A labelled input field drawn from nine skin sprites: a title text block on the left and a value
 * area sized for a given number of characters. The constructor loads the sprites and sets the
 * height, and then measureTitle, setScratch and moveCaretToEnd work out titleSpan, valueSpan,
 * contentX and the total width. measureTitle and setScratch each rerun moveCaretToEnd so the width
 * stays consistent. paintBackground tiles the border sprites around the area and fills the value
 * box with white.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollPanel extends MultiTapField {

    private SpriteItem headerLeft;
    private SpriteItem headerMiddle;
    private SpriteItem footer;
    private SpriteItem bodyTop;
    private SpriteItem bodyMiddle;
    private SpriteItem bodyBottom;
    private SpriteItem headerRight;
    private SpriteItem bodyRight;
    private SpriteItem footerRight;
    private TextBlock titleBox;
    private int titleSpan;
    private int valueSpan;
    private int padding;
    private int columnCount;
    private int titleHeight;
    private int rowCount;


    public ScrollPanel(String columnName, int width, int visibleColumns) {
        super("", width, visibleColumns);
        // The title block is created before measureTitle because moveCaretToEnd sizes and
        // positions it.
        this.titleBox = new TextBlock();
        this.padding = 2;
        // This value is replaced by visibleColumns a few lines later.
        this.columnCount = 4;
        // The glyph height; the field height is 4 plus it.
        this.titleHeight = GfxUtil.measureHeight("国", MainCanvas.smallFont, false);
        this.rowCount = 0;
        this.columnCount = visibleColumns;
        this.headerLeft = UiPakManager.getInstance().commonSprite(0, 27);
        this.headerMiddle = UiPakManager.getInstance().commonSprite(0, 30);
        this.footer = UiPakManager.getInstance().commonSprite(0, 33);
        this.bodyTop = UiPakManager.getInstance().commonSprite(0, 29);
        this.bodyMiddle = UiPakManager.getInstance().commonSprite(0, 32);
        this.bodyBottom = UiPakManager.getInstance().commonSprite(0, 35);
        this.headerRight = UiPakManager.getInstance().commonSprite(0, 28);
        this.bodyRight = UiPakManager.getInstance().commonSprite(0, 31);
        this.footerRight = UiPakManager.getInstance().commonSprite(0, 34);
        // The height is set before the sprite-based layout because moveCaretToEnd centres the
        // title on it.
        this.height = (4 + this.titleHeight);
        // The arguments are ignored; titleSpan is always four widths of the wide glyph.
        this.measureTitle(4, 1);
        // With height 0 the narrow glyph "a" is measured, giving room for visibleColumns plus 2
        // characters. For example, 6 columns at width 6 give a valueSpan of 48.
        this.setScratch(this.columnCount, 0);
        this.addChild(this.titleBox);
        // The number of middle tiles per column: the height minus the top and bottom edge pieces,
        // divided by the tile height, plus one. For example, height 16, edge height 4 and tile
        // height 4 give 1+(16-8)/4 = 3.
        this.rowCount = (1 + (this.height - (this.headerLeft.getHeight() << 1)) / this.bodyMiddle.getHeight());
        this.moveCaretToEnd();
        this.titleBox.setText(columnName);
        this.titleBox.enabled = false;
        this.titleBox.textColor3 = 16777215;
        this.setText("");
    }

    public final void measureTitle(int scratchWidth, int scratchHeight) {
        // This reuses the same glyph as titleHeight, so the title area scales with the font.
        this.titleSpan = GfxUtil.measureWidth("国", MainCanvas.smallFont, false) << 2;
        this.moveCaretToEnd();
    }

    public final void setScratch(int scratchWidth, int scratchHeight) {
        int width;
        if (scratchHeight == 0) {
            width = GfxUtil.measureWidth("a", MainCanvas.smallFont, false);
        } else {
            width = GfxUtil.measureWidth("国", MainCanvas.smallFont, false);
        }
        // Two extra character widths are added on top of the requested count.
        this.valueSpan = (2 + scratchWidth) * width;
        this.moveCaretToEnd();
    }

    private void moveCaretToEnd() {
        // Lays out left to right: left edge, padding, title, padding; contentX adds one more
        // padding. For example, with edge 4, padding 2 and titleSpan 48, localX becomes 56 and
        // contentX 58, and the width is 56 + valueSpan + 2 + footer width + 2.
        int localX = this.headerLeft.getWidth();
        localX += this.padding;
        this.titleBox.setSize(this.titleSpan, TextBlock.getDefaultHeight() + 2);
        // The title is centred vertically on the current height, so the height must already be
        // set.
        this.titleBox.setPosition(localX, this.getHeight2() / 2 - this.titleBox.getHeight2() / 2);
        localX += this.titleBox.getWidth2();
        localX += this.padding;
        this.contentX = localX;
        this.contentX += this.padding;
        this.width = localX + this.valueSpan + this.padding + this.footer.getWidth() + this.padding;
    }


    public final void paintBackground(Graphics g) {
        int xPosition = this.headerLeft.getWidth();
        int totalWidth = this.width - (xPosition << 1);
        // The number of whole middle tiles that fit between the left and right edges.
        int colorIndex = totalWidth / this.bodyMiddle.getWidth();
        xPosition = 0;
        this.headerLeft.drawAt(g, xPosition, 0);
        int yPosition = 0;
        yPosition += this.headerLeft.getHeight();

        // Left column: the top corner, rowCount side tiles, then the bottom piece aligned to the
        // bottom edge.
        for (int e = 0; e < this.rowCount; ++e) {
            this.headerMiddle.drawAt(g, xPosition, yPosition);
            yPosition += this.headerMiddle.getHeight();
        }

        yPosition = this.height - this.footer.getHeight();
        this.footer.drawAt(g, xPosition, yPosition);
        xPosition = this.headerLeft.getWidth();

        // Using <= draws one extra tile so the run reaches the right edge, and the right column
        // drawn afterwards covers any overhang. For example, an inner width of 100 with 8 px tiles
        // gives 12, which means 13 tiles covering 104 px.
        for (int colCount = 0; colCount <= colorIndex; ++colCount) {
            this.bodyTop.drawAt(g, xPosition, 0);
            yPosition = 0;
            yPosition += this.bodyTop.getHeight();

            for (int row = 0; row < this.rowCount; ++row) {
                this.bodyMiddle.drawAt(g, xPosition, yPosition);
                yPosition += this.bodyMiddle.getHeight();
            }

            yPosition = this.height - this.bodyBottom.getHeight();
            this.bodyBottom.drawAt(g, xPosition, yPosition);
            xPosition += this.bodyMiddle.getWidth();
        }

        xPosition = this.width - this.headerRight.getWidth();
        totalWidth = 0;
        // totalWidth is reused here as the y position for the right column.
        this.headerRight.drawAt(g, xPosition, totalWidth);
        totalWidth += this.headerRight.getHeight();

        for (int row = 0; row < this.rowCount; ++row) {
            this.bodyRight.drawAt(g, xPosition, totalWidth);
            totalWidth += this.bodyRight.getHeight();
        }

        totalWidth = this.height - this.footerRight.getHeight();
        this.footerRight.drawAt(g, xPosition, totalWidth);
        // colorIndex is reused to save the caller's colour, which is restored after the fill.
        colorIndex = g.getColor();
        g.setColor(16777215);
        // The white box spans valueSpan plus padding on each side and is inset 2 px from the top
        // and bottom.
        g.fillRect(this.footer.getWidth() + this.padding + this.titleSpan + this.padding, 2, this.valueSpan + (this.padding << 1), this.height - 4);
        g.setColor(colorIndex);
    }

}

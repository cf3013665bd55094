package unnamed;

import javax.microedition.lcdui.Graphics;

public class FrameScreen2 extends UiComponent {

    /** Normal background color */
    private int normalBackground = 0xffea7f;
    /** Highlight background color */
    private int highlightBackground = 0xe5855b;
    /** Border color */
    private int borderColor = 0xfff000;

    /** Top-left corner tile */
    protected SpriteItem topLeftTile;
    /** Top-right corner tile */
    private SpriteItem topRightTile;
    /** Bottom-left corner tile */
    private SpriteItem bottomLeftTile;
    /** Bottom-right corner tile */
    private SpriteItem bottomRightTile;
    /** Top edge tile */
    private SpriteItem topEdgeTile;
    /** Right edge tile */
    private SpriteItem rightEdgeTile;
    /** Bottom edge tile */
    private SpriteItem bottomEdgeTile;
    /** Left edge tile */
    private SpriteItem leftEdgeTile;

    /** Top edge tile width (used as the step for all edges) */
    private int edgeTileWidth;
    /** Top edge tile height (also used for left/right edge offsets) */
    private int edgeTileHeight;
    /** Top-left corner tile height (used for all corners) */
    private int bottomLeftHeight;
    /** Top-left corner tile width (used for all corners) */
    private int topRightWidth;

    public FrameScreen2() {
        this.topLeftTile = UiPakManager.getInstance().commonSprite(4, 0);
        this.topRightTile = UiPakManager.getInstance().commonSprite(4, 2);
        this.bottomLeftTile = UiPakManager.getInstance().commonSprite(4, 1);
        this.bottomRightTile = UiPakManager.getInstance().commonSprite(4, 3);
        this.topEdgeTile = UiPakManager.getInstance().commonSprite(4, 4);
        this.rightEdgeTile = UiPakManager.getInstance().commonSprite(4, 7);
        this.bottomEdgeTile = UiPakManager.getInstance().commonSprite(4, 5);
        this.leftEdgeTile = UiPakManager.getInstance().commonSprite(4, 6);
        this.edgeTileWidth = this.topEdgeTile.getWidth();
        this.edgeTileHeight = this.topEdgeTile.getHeight();
        this.bottomLeftHeight = this.topLeftTile.getHeight();
        // All four corners are placed using the top-left tile's size, so the corner sprites are
        // expected to share it.
        this.topRightWidth = this.topLeftTile.getWidth();
    }

    public void paintBackground(Graphics g) {
        int savedColor = g.getColor();
        if (this.isFocused()) {
            g.setColor(this.highlightBackground);
        } else {
            g.setColor(this.normalBackground);
        }
        g.fillRect(0, 0, this.width, this.height);
        this.paintFrame(g);
        // Restores the caller's color, since both the fill and the focus border change it.
        g.setColor(savedColor);
    }

    public final void paintFrame(Graphics g) {
        // edgeTileWidth must be non-zero. A width of 100 with 8 px tiles gives 12 tiles covering 0
        // to 96, and the extra tile at 92 fills the last 4 px.
        int count = this.width / this.edgeTileWidth;
        int index = 0;
        // Draw top and bottom edge tiles
        while (index < count) {
            this.topEdgeTile.drawAt(g, index * this.edgeTileWidth, 0);
            this.bottomEdgeTile.drawAt(g, index * this.edgeTileWidth, this.height - this.edgeTileHeight);
            ++index;
        }
        // Draw remaining top and bottom tiles at right edge
        this.topEdgeTile.drawAt(g, this.width - this.edgeTileWidth, 0);
        this.bottomEdgeTile.drawAt(g, this.width - this.edgeTileWidth, this.height - this.edgeTileHeight);

        // Side edges also step by the top tile's width, and the right edge sits edgeTileHeight in
        // from the side. Side tiles therefore need to be edgeTileHeight wide and edgeTileWidth
        // tall to join up.
        count = this.height / this.edgeTileWidth;
        index = 0;
        // Draw left and right edge tiles
        while (index < count) {
            this.leftEdgeTile.drawAt(g, 0, index * this.edgeTileWidth);
            this.rightEdgeTile.drawAt(g, this.width - this.edgeTileHeight, index * this.edgeTileWidth);
            ++index;
        }
        // Draw remaining left and right tiles at bottom edge
        this.leftEdgeTile.drawAt(g, 0, this.height - this.edgeTileWidth);
        this.rightEdgeTile.drawAt(g, this.width - this.edgeTileHeight, this.height - this.edgeTileWidth);

        // Draw corner tiles
        this.topLeftTile.drawAt(g, 0, 0);
        this.topRightTile.drawAt(g, this.width - this.topRightWidth, 0);
        this.bottomLeftTile.drawAt(g, 0, this.height - this.bottomLeftHeight);
        this.bottomRightTile.drawAt(g, this.width - this.topRightWidth, this.height - this.bottomLeftHeight);

        // Draw highlight border if focused
        if (this.isFocused()) {
            g.setColor(this.borderColor);
            // drawRect spans width+1 pixels, so subtracting 1 outlines exactly the component.
            g.drawRect(0, 0, this.width - 1, this.height - 1);
        }
    }
}

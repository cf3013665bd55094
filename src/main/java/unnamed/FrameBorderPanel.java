/*
 * Paints a framed panel: a solid background inset by 4 px, surrounded by tiled 4 px edge sprites
 * and four corner sprites taken from the common UI sprite pack. Subclasses place their child in
 * content. dispose drops the sprite and content references.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class FrameBorderPanel extends UiComponent {
    private int backgroundColor;
    protected UiComponent content;
    private SpriteItem topLeftCorner;
    private SpriteItem topRightCorner;
    private SpriteItem bottomLeftCorner;
    private SpriteItem bottomRightCorner;
    private SpriteItem topEdge;
    private SpriteItem rightEdge;
    private SpriteItem bottomEdge;
    private SpriteItem leftEdge;

    public FrameBorderPanel(UiComponent content) {
        // Default fill colour for the 4 px-inset interior.
        this.backgroundColor = 16774343;

        this.content = content;


        // The second argument picks the sprite. 19 to 22 are the corners and 23 to 26 the edges,
        // as assigned below.
        this.topLeftCorner = UiPakManager.getInstance().commonSprite(0, 19);

        this.topRightCorner = UiPakManager.getInstance().commonSprite(0, 21);

        this.bottomLeftCorner = UiPakManager.getInstance().commonSprite(0, 20);

        this.bottomRightCorner = UiPakManager.getInstance().commonSprite(0, 22);

        this.topEdge = UiPakManager.getInstance().commonSprite(0, 23);

        this.bottomEdge = UiPakManager.getInstance().commonSprite(0, 24);

        this.leftEdge = UiPakManager.getInstance().commonSprite(0, 25);

        this.rightEdge = UiPakManager.getInstance().commonSprite(0, 26);
    }

    /**
     * Edge tiles are 10 px long and are laid from both ends toward the middle, so the two runs
     * overlap and no gap is left. Example: width 108 gives an interior of 100, rowCount 10 and k
     * 6. Top tiles go at x = 4…54 from the left and at 94…44 from the right, covering 4 to 104.
     */
    public void paintBackground(Graphics g) {
        int j = g.getColor();

        g.setColor(this.backgroundColor);
        g.fillRect(4, 4, this.width - 8, this.height - 8);

        // Only topEdge is checked. When it is missing, only the fill is drawn and the caller's
        // colour is restored.
        if (this.topEdge == null) {
            g.setColor(j);
            return;
        }
        int rowCount = (this.width - 8) / 10;

        int k = rowCount / 2 + 1;
        for (int m = 0; m < k; m++) {
            this.topEdge.drawAt(g, 4 + m * 10, 0);
            this.topEdge.drawAt(g, this.width - (m + 1) * 10 - 4, 0);
        }

        for (int m = 0; m < k; m++) {
            this.bottomEdge.drawAt(g, 4 + m * 10, this.height - 4);
            this.bottomEdge.drawAt(g, this.width - (m + 1) * 10 - 4, this.height - 4);
        }

        int columnCount = (this.height - 8) / 10;

        k = columnCount / 2 + 1;
        for (int m = 0; m < k; m++) {
            this.leftEdge.drawAt(g, 0, 4 + m * 10);
            this.leftEdge.drawAt(g, 0, this.height - 4 - (m + 1) * 10);
        }
        for (int m = 0; m < k; m++) {
            this.rightEdge.drawAt(g, this.width - 4, 4 + m * 10);
            this.rightEdge.drawAt(g, this.width - 4, this.height - 4 - (m + 1) * 10);
        }

        // Corners are drawn after the edges so they sit on top of the overlapping tiles.
        this.topLeftCorner.drawAt(g, 0, 0);
        this.topRightCorner.drawAt(g, this.width - 4, 0);
        this.bottomLeftCorner.drawAt(g, 0, this.height - 4);
        this.bottomRightCorner.drawAt(g, this.width - 4, this.height - 4);

        // Restores the colour the caller had set before painting.
        g.setColor(j);
    }

    public void dispose() {
        super.dispose();

        if (this.topLeftCorner != null) {
            this.topLeftCorner = null;
        }
        if (this.topRightCorner != null) {
            this.topRightCorner = null;
        }
        if (this.bottomLeftCorner != null) {
            this.bottomLeftCorner = null;
        }
        if (this.bottomRightCorner != null) {
            this.bottomRightCorner = null;
        }
        if (this.topEdge != null) {
            this.topEdge = null;
        }
        if (this.rightEdge != null) {
            this.rightEdge = null;
        }
        if (this.bottomEdge != null) {
            this.bottomEdge = null;
        }
        if (this.leftEdge != null)
            this.leftEdge = null;
        if (this.content != null)
            this.content = null;
    }
}

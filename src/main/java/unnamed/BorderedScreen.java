/*
 * Paints a panel that is filled with one color and framed by 4-pixel border sprites, and detaches
 * itself from its parent on an unhandled right soft key. The constructor takes eight corner and
 * edge sprites from UiPakManager's common set 0 and keeps the parent it will detach from.
 * paintBackground fills the inset area, tiles each edge in 10-pixel steps from both ends toward
 * the middle, then draws the corners. dispose drops these references after the superclass cleanup.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// UiComponent subclass: bordered overlay screen with background fill and border sprites
public class BorderedScreen extends UiComponent {

    /**
     * Key codes compared against event.x. Of these, handleEvent here tests only keySoftRight.
     */
    public static int keySoftLeft = -6;
    public static int keySoftRight = -7;
    public static int keyFire = -5;

    /**
     * Default fill color as an RGB int. setBackgroundShade replaces it.
     */
    private int backgroundColor = 16774343;

    private SpriteItem cornerTopLeft;
    private SpriteItem cornerTopRight;
    private SpriteItem cornerBottomLeft;
    private SpriteItem cornerBottomRight;
    private SpriteItem edgeTop;
    private SpriteItem edgeRight;
    private SpriteItem edgeBottom;
    private SpriteItem edgeLeft;

    protected UiComponent parent2;

    public BorderedScreen(UiComponent parent) {
        this.parent2 = parent;
        this.cornerTopLeft = UiPakManager.getInstance().commonSprite(0, 19);
        this.cornerTopRight = UiPakManager.getInstance().commonSprite(0, 21);
        this.cornerBottomLeft = UiPakManager.getInstance().commonSprite(0, 20);
        this.cornerBottomRight = UiPakManager.getInstance().commonSprite(0, 22);
        this.edgeTop = UiPakManager.getInstance().commonSprite(0, 23);
        this.edgeRight = UiPakManager.getInstance().commonSprite(0, 26);
        this.edgeBottom = UiPakManager.getInstance().commonSprite(0, 24);
        this.edgeLeft = UiPakManager.getInstance().commonSprite(0, 25);
    }

    public final void setBackgroundShade(int shade) {
        this.backgroundColor = shade;
    }

    public boolean handleEvent(Point3 event) {
        // Type 32 events are consumed before the superclass sees them. Other events go to super
        // first, and only an unhandled right soft key closes this screen.
        if (event.type == 32) {
            return true;
        } else if (super.handleEvent(event)) {
            return true;
        } else {
            if (event.x == keySoftRight) {
                this.parent2.removeSubComponent(this);
                return true;
            } else {
                return false;
            }
        }
    }


    public final void paintBackground(Graphics g) {
        int previousColor = g.getColor();
        g.setColor(this.backgroundColor);
        // The fill is inset 4 px on every side so it sits inside the border strip.
        g.fillRect(4, 4, this.width - 8, this.height - 8);
        // Only edgeTop is checked. When it is null, for example after dispose, only the fill is
        // drawn and the color is restored.
        if (this.edgeTop == null) {
            g.setColor(previousColor);
            return;
        }

        // Each pass draws one tile from each end, so half the inner width plus one tile per end
        // meets in the middle. Width 100 gives 92/10/2+1 = 5, with tiles at x 4..44 from the left
        // and 86..46 from the right.
        int count = (this.width - 8) / 10 / 2 + 1;

        int i;
        for (i = 0; i < count; ++i) {
            this.edgeTop.drawAt(g, 4 + i * 10, 0);
            this.edgeTop.drawAt(g, this.width - (i + 1) * 10 - 4, 0);
        }

        for (i = 0; i < count; ++i) {
            this.edgeBottom.drawAt(g, 4 + i * 10, this.height - 4);
            this.edgeBottom.drawAt(g, this.width - (i + 1) * 10 - 4, this.height - 4);
        }

        // The same two-ended scheme applies vertically, using the inner height.
        count = (this.height - 8) / 10 / 2 + 1;

        for (i = 0; i < count; ++i) {
            this.edgeLeft.drawAt(g, 0, 4 + i * 10);
            this.edgeLeft.drawAt(g, 0, this.height - 4 - (i + 1) * 10);
        }

        for (i = 0; i < count; ++i) {
            this.edgeRight.drawAt(g, this.width - 4, 4 + i * 10);
            this.edgeRight.drawAt(g, this.width - 4, this.height - 4 - (i + 1) * 10);
        }

        // Corners are drawn last so they cover the ends of the edge tiles.
        this.cornerTopLeft.drawAt(g, 0, 0);
        this.cornerTopRight.drawAt(g, this.width - 4, 0);
        this.cornerBottomLeft.drawAt(g, 0, this.height - 4);
        this.cornerBottomRight.drawAt(g, this.width - 4, this.height - 4);
        // The caller's color is restored so later painting is unaffected.
        g.setColor(previousColor);
    }

    public void dispose() {
        super.dispose();
        if (this.cornerTopLeft != null) {
            this.cornerTopLeft = null;
        }

        if (this.cornerTopRight != null) {
            this.cornerTopRight = null;
        }

        if (this.cornerBottomLeft != null) {
            this.cornerBottomLeft = null;
        }

        if (this.cornerBottomRight != null) {
            this.cornerBottomRight = null;
        }

        if (this.edgeTop != null) {
            this.edgeTop = null;
        }

        if (this.edgeRight != null) {
            this.edgeRight = null;
        }

        if (this.edgeBottom != null) {
            this.edgeBottom = null;
        }

        if (this.edgeLeft != null) {
            this.edgeLeft = null;
        }

        if (this.parent2 != null) {
            this.parent2 = null;
        }
    }
}

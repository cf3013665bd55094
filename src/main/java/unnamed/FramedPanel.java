/*
 * Paints a filled rectangle the size of the component and can also outline it and place four
 * corner sprites from the common UI pack. The private constructor sets both the border flag and
 * the corner flag to false whatever arguments it gets, so as built here painting reduces to the
 * background fill. Corner sprites are only loaded when the corner flag is set, and their size then
 * replaces the default corner size used to place the right and bottom corners.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FramedPanel extends UiComponent {
    private SpriteItem topLeft;
    private SpriteItem topRight;
    private SpriteItem bottomLeft;
    private SpriteItem bottomRight;
    private boolean showBorder;
    private boolean showCorners;
    private UiComponent owner2;
    /**
     * Background fill color; a negative value skips the fill in paintBackground.
     */
    private int backColor = 0xA09C82;
    private int borderColor2 = 0x493024;
    /**
     * Default corner size, used to place the right-hand and bottom corners when no corner sprites
     * are loaded.
     */
    private int cornerWidth = 12;
    private int cornerHeight = 12;

    public FramedPanel(UiComponent owner) {
        this(owner, false, false);
    }

    private FramedPanel(UiComponent owner, boolean bordered, boolean cornered) {
        this.owner2 = owner;
        this.showBorder = false;
        this.showCorners = false;
        if (this.showCorners) {
            this.topLeft = UiPakManager.getInstance().commonSprite(0, 0);
            this.topRight = UiPakManager.getInstance().commonSprite(0, 2);
            this.bottomLeft = UiPakManager.getInstance().commonSprite(0, 1);
            this.bottomRight = UiPakManager.getInstance().commonSprite(0, 3);
            // All four corners are placed using the top-left sprite's width and height, so the
            // other three sprites' own sizes are not read.
            this.cornerWidth = this.topLeft.getWidth();
            this.cornerHeight = this.topLeft.getHeight();
        }
    }

    public final void paintBackground(Graphics g) {
        // The caller's color is saved here and restored at the end, so components painted after
        // this one keep their own color.
        int previousColor = g.getColor();
        if (this.backColor >= 0) {
            g.setColor(this.backColor);
            g.fillRect(0, 0, this.width, this.height);
        }

        if (this.showBorder) {
            g.setColor(this.borderColor2);
            g.drawRect(0, 0, this.width, this.height);
        }

        // Each corner is drawn only if its sprite exists; right and bottom corners are inset by
        // the corner size so they end flush with the component edge.
        if (this.showCorners) {
            if (this.topLeft != null) {
                this.topLeft.drawAt(g, 0, 0);
            }

            if (this.topRight != null) {
                this.topRight.drawAt(g, this.width - this.cornerWidth, 0);
            }

            if (this.bottomLeft != null) {
                this.bottomLeft.drawAt(g, 0, this.height - this.cornerHeight);
            }

            if (this.bottomRight != null) {
                this.bottomRight.drawAt(g, this.width - this.cornerWidth, this.height - this.cornerHeight);
            }
        }

        g.setColor(previousColor);
    }

    /**
     * Runs the superclass cleanup first, then drops the references to the corner sprites and the
     * owner; the sprites themselves are not disposed here.
     */
    public final void dispose() {
        super.dispose();
        if (this.topLeft != null) {
            this.topLeft = null;
        }

        if (this.topRight != null) {
            this.topRight = null;
        }

        if (this.bottomLeft != null) {
            this.bottomLeft = null;
        }

        if (this.bottomRight != null) {
            this.bottomRight = null;
        }

        if (this.owner2 != null) {
            this.owner2 = null;
        }

    }
}

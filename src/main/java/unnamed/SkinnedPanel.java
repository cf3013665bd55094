/*
 * Item slot that draws a skin background, or an overlay with four corner sprites that shift by one
 * pixel on alternate focused paints. It then draws the source item's icon, with its count as digit
 * sprites in the bottom-right corner. setSource builds the digit sprites once, so a new count
 * shows only after setSource is called again. With no source, an icon looked up by fallbackIndex
 * is drawn instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SkinnedPanel extends UiComponent {

    protected SpriteItem backgroundImage, overlayImage;
    protected BaseItem2 source;
    private UiComponent owner;
    protected boolean visible = true;
    private int paddingX = 0, paddingY = 0;

    public SkinnedPanel(UiComponent owner) {
        this.owner = owner;


        // Images are loaded before sizing because the panel's size comes from the background
        // sprite; an override of loadImages that leaves backgroundImage null makes the next line
        // throw a NullPointerException.
        loadImages();

        // Set default item dimensions
        setWidth(backgroundImage.getWidth());
        setHeight(backgroundImage.getHeight());
    }

    protected void loadImages() {
        backgroundImage = UiPakManager.getInstance().boxSprite(1, 6);
        overlayImage = UiPakManager.getInstance().boxSprite(1, 5);

        // For focus state animation
        cornerTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
        cornerBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
        cornerTopRight = UiPakManager.getInstance().specialSprite(0, 21);
        cornerBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
    }

    public final void setSource(BaseItem2 newSource) {
        source = newSource;

        int count;
        // With no count, or a negative one, no digit sprites are drawn.
        if (source != null && source.hasCount() && (count = source.getCount()) >= 0) {
            // Load digit sprites for the item's count
            trailingIcons = UiPakManager.getInstance().numberSprites(count, (byte) 0);
        } else {
            trailingIcons = null;
        }
    }  // end setSource

    public final BaseItem2 getSource() {
        return source;
    }

    public void paintBackground(Graphics g) {
        if (!visible){
            return;
        }
        
        // Draw background
        if (isFocused()) {
            overlayImage.drawAt(g, 0, 0);

            // frameIndex alternates 1, 0, 1, … on each focused paint; at 1 the top-left corner
            // sits at (0, 0), at 0 at (-1, -1), so the corners step out one pixel on every other
            // frame.
            frameIndex = ++frameIndex % 2;
            cornerTopLeft.drawAt(g, frameIndex - 1, frameIndex - 1);
            cornerTopRight.drawAt(g, width - 6 - frameIndex + 1, frameIndex - 1);
            cornerBottomLeft.drawAt(g, frameIndex - 1, height - 6 - frameIndex + 1);
            cornerBottomRight.drawAt(g, width - 6 - frameIndex + 1, height - 6 - frameIndex + 1);
        } else {
            backgroundImage.drawAt(g, 0, 0);
        }
    }

    public void paintText(Graphics g) {
        if (!visible){
            return;
        }
        // Draw icon
        if (source != null) {
            SpriteItem image;
            if ((image = source.getIcon()) != null) {
                image.drawAt(g, 0, 0);
            }

            if (trailingIcons != null && trailingIcons.length > 0) {
                int iconX = 0 + getWidth2(), iconY = 0 + getHeight2();
                // Digits are drawn from last to first, each moved left by its own width, so the
                // number ends flush with the right edge and rests on the bottom edge.
                for (int i = trailingIcons.length - 1; i >= 0; i--) {
                    iconX -= trailingIcons[i].getWidth();
                    trailingIcons[i].drawAt(g, iconX, iconY - trailingIcons[i].getHeight());
                }
            }
        } else if (fallbackIndex != -1) {
            SpriteItem fallback;
            // This lookup runs only when there is no source; -1 means no fallback icon is drawn.
            if ((fallback = UiPakManager.getInstance().iconSpriteById(fallbackIndex)) != null) {
                fallback.drawAt(g, 0, 0);
            }
        }
    }

    /**
     * Only clears references; the sprites and the owner are not disposed here.
     */
    public void dispose() {
        super.dispose();
        if (backgroundImage != null) {
            backgroundImage = null;
        }
        if (overlayImage != null) {
            overlayImage = null;
        }
        if (source != null) {
            BaseItem2 previous = this.source;
            this.source = null;
        }
        if (owner != null) {
            owner = null;
        }
    }

// For animation
// Corner indicators drawn around the focused item
    protected SpriteItem cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight;
    // Fallback icon resource Index, used when source is empty
    private int fallbackIndex = -1;
    // Digit sprites drawn at the bottom-right corner
    private SpriteItem[] trailingIcons;
    /**
     * Kept across paints so the focused corner animation can alternate.
     */
    protected int frameIndex;
}

/*
 * Panel that paints one of two images depending on a dismissed flag, with a third image centred on
 * top. While focused, four corner sprites are drawn just outside the panel edges, and their offset
 * alternates between two values on each paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class FrameScreen
extends OverlayPanel {
    private boolean dismissed;
    private SpriteItem hw;
    private SpriteItem hwCpy;
    private SpriteItem hh;
    private SpriteItem hhCpy;
    private int hwSize;
    /**
     * Toggles between 0 and 1 on every focused paint, starting from 1.
     */
    private int lwPos;

    public FrameScreen(SkillTreeView owner, UiComponent component, SpriteItem normal, SpriteItem alternate) {
        super(component, normal, alternate);
        this.hw = UiPakManager.getInstance().specialSprite(0, 19);
        this.hh = UiPakManager.getInstance().specialSprite(0, 20);
        this.hwCpy = UiPakManager.getInstance().specialSprite(0, 21);
        this.hhCpy = UiPakManager.getInstance().specialSprite(0, 22);
        this.hwSize = this.hw.getWidth();
        this.lwPos = 1;
    }

    public final void dismiss(boolean instant) {
        this.dismissed = true;
    }

    @Override
    public final void paintBackground(Graphics _g) {
        if (this.isFocused()) {
            // From 1, the pre-increment gives 2 and 2 % 2 assigns 0; the next paint gives 1. So
            // the top-left corner sprite sits at -2 or -3 on alternate paints.
            this.lwPos = ++this.lwPos % 2;
            this.hw.drawAt(_g, -2 - this.lwPos, -2 - this.lwPos);
            this.hwCpy.drawAt(_g, this.width - this.hwSize + 2 + this.lwPos, -2 - this.lwPos);
            this.hh.drawAt(_g, -2 - this.lwPos, this.height - this.hwSize + 2 + this.lwPos);
            this.hhCpy.drawAt(_g, this.width - this.hwSize + 2 + this.lwPos, this.height - this.hwSize + 2 + this.lwPos);
        }
        // A missing base image returns before the overlay, so the overlay never draws alone.
        if (this.dismissed) {
            if (this.alternateImage == null) {
                return;
            }
            this.alternateImage.drawAt(_g, 0, 0);
        } else {
            if (this.normalImage == null) {
                return;
            }
            this.normalImage.drawAt(_g, 0, 0);
        }
        if (this.overlayImage != null) {
            // Subtraction binds tighter than the shift, so a 40-wide panel with a 20-wide overlay
            // places it at x = 10.
            this.overlayImage.drawAt(_g, this.width - this.overlayImage.getWidth() >> 1, this.height - this.overlayImage.getHeight() >> 1);
        }
    }
}

/*
 * Animates one sprite for a toggle option. advance steps a frame index through the sprite's first
 * child sequence, and drawAt paints that frame back-side when the option is selected and
 * front-side otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FrameAnimation extends DisplayNode {
    private ToggleOption target = null;
    private ActionSprite sprite = null;

    private int frameIndex = 0;
    private byte tick = 0;

    FrameAnimation(ActionSprite sprite, ToggleOption target) {
        this.sprite = sprite;
        this.target = target;
    }

    /**
     * Nothing is drawn unless both the option and the sprite were given, but advance has no such
     * guard.
     */
    public final void drawAt(Graphics g, int x, int y) {
        if (this.target == null) {
            return;
        }
        if (this.sprite == null) {
            return;
        }
        if (this.target.selected) {
            this.sprite.drawFrameBack(g, x, y, 0, this.frameIndex);
        } else {
            this.sprite.drawFrame(g, x, y, 0, this.frameIndex);
        }
    }

    /**
     * Steps the sprite's first sequence. Each frame holds for data[frameIndex] calls,
     * and the index wraps to 0 after the last frame.
     */
    public final void advance() {
        FrameResource sequence = (FrameResource) this.sprite.children[0];
        this.tick++;
        // With data {3, 1}, frame 0 shows for three calls and frame 1 for one call, then the index
        // returns to 0.
        if (this.tick >= sequence.data[this.frameIndex]) {
            this.tick = 0;
            this.frameIndex++;
            if (this.frameIndex >= sequence.children.length) {
                this.frameIndex = 0;
            }
        }
    }
}

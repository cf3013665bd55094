/*
 * Plays one action of a light effect's animation at a fixed offset from the owner's position. It
 * counts ticks against per-frame durations and sets ready once the requested number of loops has
 * played or the action is missing. tick advances the sub-frame index and render draws that same
 * index, so the two share frameIndex.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EffectAnimation extends LightEffect {

    private int offsetX;
    private int offsetY;
    private byte frameTick;
    private byte frameIndex;
    private int loopsLeft;

    public EffectAnimation(int id, int offsetX, int offsetY, int loops) {
        super(id);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.loopsLeft = loops;
    }

    public final void tick() {
        super.tick();
        if(this.animation != null && this.ticks > 1) {
            FrameResource action;
            if((action = (FrameResource)this.animation.children[this.frame]) == null) {
                System.out.println("光效动作为空");
                this.ready = true;
                return;
            }

            // move to the next frame once the current one has been shown long enough
            ++this.frameTick;
            // action.data holds one tick duration per sub-frame. With durations {3,3} and loops 2,
            // ready is set after 12 counted ticks. A loops value of 0 or less still plays one full
            // cycle.
            if(this.frameTick >= action.data[this.frameIndex]) {
                this.frameTick = 0;
                ++this.frameIndex;
                if(this.frameIndex >= action.children.length) {
                    this.frameIndex = 0;
                    --this.loopsLeft;
                    if(this.loopsLeft <= 0) {
                        this.ready = true;
                    }
                }
            }

        }
    }

    public final void render(Graphics g, int x, int y) {
        if(this.animation != null) {
            this.animation.drawFrame(g, x + this.offsetX, y + this.offsetY, this.frame, this.frameIndex);
        }
    }
}

/*
 * Plays an animation frame by frame on top of LightEffect state. tick counts elapsed ticks in
 * layer until they reach the current step's duration, stored in the FrameResource's data bytes,
 * then moves the step index held in priority. render draws the current frame at that step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedIcon extends LightEffect {
   public AnimatedIcon(int id, boolean hidden, int startFrame) {
      super(id);
      this.setHidden(hidden);
      this.startFrame = startFrame;
   }

   public final void tick() {
      super.tick();
      // Nothing advances until ticks exceeds 1; a missing frame resource marks the icon ready at
      // once.
      if (this.animation != null && this.ticks > 1) {
         FrameResource frameResource = (FrameResource)this.animation.children[this.frame];
         if (frameResource == null) {
            this.ready = true;
            return;
         }
         ++this.layer;
         // advance to the next step once its duration has elapsed, wrapping at the end
         if (this.layer >= frameResource.data[this.priority]) {
            this.layer = 0;
            ++this.priority;
            // After the last step the index wraps to 0; a non-hidden icon is then marked ready,
            // while a hidden one keeps looping.
            if (this.priority >= frameResource.children.length) {
               this.priority = 0;
               if (!this.hidden) {
                  this.ready = true;
                  return;
               }
            }
         }

      }
   }

   public final void render(Graphics graphics, int x, int y) {
      if (this.animation != null) {
         this.animation.drawFrame(graphics, x, y, this.frame, this.priority);
      }
   }
}

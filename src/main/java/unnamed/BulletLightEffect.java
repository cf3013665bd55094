/*
 * Moves a light effect in a straight line from a start point to an end point and draws its
 * animation at the moving position. Each tick after the first advances the sub-frame counters and
 * moves the position by about speed pixels, split between the axes in proportion to their spans.
 * The ready flag is set once the target is reached, or at once if the current frame has no
 * resource.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BulletLightEffect extends LightEffect {
   private int startX;
   private int startY;
   private int endX;
   private int endY;
   private int currentX;
   private int currentY;
   private ActionSprite animation2 = null;
   private int spanY;
   private int spanX;
   /**
    * Total distance per tick, shared between x and y in proportion to spanX and spanY.
    */
   private int speed = 30;

   public BulletLightEffect(int effectIndex, int startX, int startY, int endX, int endY) {
      super(effectIndex);
      this.startX = startX;
      this.startY = startY;
      this.endX = endX;
      this.endY = endY;
      this.currentX = startX;
      this.currentY = startY;
      // Spans are stored as absolute values; the direction of travel is worked out again from
      // start versus end on every tick.
      this.spanY = Math.abs(this.startY - this.endY);
      this.spanX = Math.abs(this.startX - this.endX);
   }

   public final void dispose() {
      super.dispose();
   }

   public final void tick() {
      super.tick();
      if(this.animation == null) {
         return;
      } else if(this.ticks <= 1) {
         return;
      } else {
         FrameResource frameres = (FrameResource)this.animation.children[this.frame];
         if (frameres == null) {
            this.ready = true;
            return;
         }
         // layer counts ticks within the current sub-frame. When it reaches
         // frameres.data[priority] it resets and priority moves on, wrapping to 0 after the
         // frame's last child.
         this.layer += 1;
         if(this.layer >= frameres.data[this.priority]) {
            this.layer = 0;
            this.priority += 1;
            if(this.priority >= frameres.children.length) {
               this.priority = 0;
            }
         }

         // move toward the target, splitting the speed between both axes
         if(this.startX <= this.endX) {
            if(this.spanX + this.spanY != 0) {
               // Example: from (0,0) to (90,30) the spans are 90 and 30, giving steps of 90*30/120
               // = 22 on x and 30*30/120 = 7 on y, with integer division dropping the halves.
               // After five moving ticks x is 110 and y is 35, so ready is set.
               this.currentX += this.spanX * this.speed / (this.spanX + this.spanY);
            }

            if(this.startY <= this.endY) {
               if(this.spanX + this.spanY != 0) {
                  this.currentY += this.spanY * this.speed / (this.spanX + this.spanY);
               }

               // The guard skips this test when y has no span but x does: y never moves then and
               // already equals endY, so the bare test would end the effect at once. With both
               // spans 0 nothing moves, and the test ends the effect on the first moving tick.
               if((this.spanY != 0 || this.spanX == 0) && this.currentY >= this.endY) {
                  this.ready = true;
               }
            } else {
               if(this.spanX + this.spanY != 0) {
                  this.currentY -= this.spanY * this.speed / (this.spanX + this.spanY);
               }

               // In this branch startY exceeds endY, so spanY is above 0 and the comparison needs
               // no guard.
               if(this.currentY <= this.endY) {
                  this.ready = true;
               }
            }

            // Ready is set as soon as either moving axis reaches or passes its end. The position is not
            // clamped, so it can overshoot by up to one step.
            if((this.spanX != 0 || this.spanY == 0) && this.currentX >= this.endX) {
               this.ready = true;
            }
         } else {
            if(this.spanX + this.spanY != 0) {
               this.currentX -= this.spanX * this.speed / (this.spanX + this.spanY);
            }

            if(this.startY <= this.endY) {
               if(this.spanX + this.spanY != 0) {
                  this.currentY += this.spanY * this.speed / (this.spanX + this.spanY);
               }

               if((this.spanY != 0 || this.spanX == 0) && this.currentY >= this.endY) {
                  this.ready = true;
               }
            } else {
               if(this.spanX + this.spanY != 0) {
                  this.currentY -= this.spanY * this.speed / (this.spanX + this.spanY);
               }

               if(this.currentY <= this.endY) {
                  this.ready = true;
               }
            }

            // In this branch startX exceeds endX, so spanX is above 0 and the comparison needs no
            // guard.
            if(this.currentX <= this.endX) {
               this.ready = true;
            }
         }

      }
   }

   public final void render(Graphics g, int offsetX, int offsetY) {
      if(this.animation == null) {
         return;
      }

      // Logs the position and frame indices on every draw, then draws at the position shifted by
      // the caller's offset.
      System.out.println("CBulletLightEffect paint....x = " + this.currentX + ".y = " + this.currentY + ".. iID = " + this.frame + " .... iFrameID = " + this.priority);
      this.animation.drawFrame(g, offsetX + this.currentX, offsetY + this.currentY, this.frame, this.priority);
   }
}

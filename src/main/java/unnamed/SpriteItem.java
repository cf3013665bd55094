/*
 * A display node that wraps one Sprite, plus a palette index that picks the sprite's image from a
 * table. readFrom builds the sprite from two packed ints. The draw methods place the sprite and
 * draw it plainly, at an animation frame, mirrored, or with another table's image, restoring its
 * transform and image afterwards. Every draw does nothing while the sprite is null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SpriteItem extends DisplayNode {
   Sprite sprite = null;
   short palette = 0;

   public final void clearChildren() {
      if(this.sprite != null) {
         this.sprite.clear();
         this.sprite = null;
      }

      super.clearChildren();
   }

   /**
    * Takes the other node's Sprite object itself rather than building a new one, so clearChildren
    * on either node calls clear on a sprite both of them hold.
    */
   public final void copyFrom(DisplayNode displayentity) {
      super.copyFrom(displayentity);
      if(displayentity != null && displayentity instanceof SpriteItem) {
         SpriteItem bodyanimation = (SpriteItem)displayentity;
         this.sprite = bodyanimation.sprite;
      }

   }

   public final void drawAt(Graphics g, int x, int y) {
      if(this.sprite == null) {
         return;
      }

      this.sprite.setPosition((short)x, (short)y);
      this.sprite.draw(g);
   }

   public final void drawFrame(Graphics g, int x, int y, int animateActionId, int animatePhase) {
      if(this.sprite == null) {
         return;
      }

      this.sprite.setPosition((short)x, (short)y);
      this.sprite.drawAt(g, animateActionId, animatePhase);
   }

   /**
    * Unlike the draw methods, getWidth and getHeight do not check for a null sprite, so they
    * depend on readFrom having created one.
    */
   public final int getWidth() {
      return this.sprite.getCol();
   }

   public final int getHeight() {
      return this.sprite.getRow();
   }

   public final void drawBack(Graphics g, int x, int y) {
      if(this.sprite == null) {
         return;
      }

      // Shifting x by the width minus one makes x the sprite's rightmost column; for example, x
      // 100 with width 16 starts the sprite at 85.
      this.sprite.setPosition((short)(x - this.sprite.getCol() + 1), (short)y);
      int original = this.sprite.getTransform();
      int mirrored = original;
      // The switch pairs transforms 0 and 2, 1 and 3, 4 and 5, and 6 and 7; any other value is
      // drawn unchanged.
      switch(original) {
      case 0:
         mirrored = 2;
         break;
      case 1:
         mirrored = 3;
         break;
      case 2:
         mirrored = 0;
         break;
      case 3:
         mirrored = 1;
         break;
      case 4:
         mirrored = 5;
         break;
      case 5:
         mirrored = 4;
         break;
      case 6:
         mirrored = 7;
         break;
      case 7:
         mirrored = 6;
      }

      this.sprite.setTransformMode((byte)mirrored);
      this.sprite.draw(g);
      // Restored after drawing so the stored transform stays as readFrom set it.
      this.sprite.setTransformMode((byte)original);
   }

   public final void drawExtra(Graphics g, int x, int y, GameDataTable extraEffects) {
      if(this.sprite == null) {
         return;
      }

      if(extraEffects == null) {
         return;
      }

      this.sprite.setPosition((short)x, (short)y);
      ImageResFile savedImage = this.sprite.getImage();
      // Frame 0 of extraEffects, taken at this node's palette, replaces the sprite's image for
      // this one draw; the saved image is put back afterwards.
      this.sprite.setImage((ImageResFile)extraEffects.getImageFrame(0, this.palette));
      this.sprite.draw(g);
      this.sprite.setImage(savedImage);
   }

   public final void drawFront(Graphics g, int x, int y, GameDataTable extraEffects) {
      if(this.sprite == null) {
         return;
      }

      if(extraEffects == null) {
         return;
      }

      this.sprite.setPosition((short)(x - this.sprite.getCol() + 1), (short)y);
      int original = this.sprite.getTransform();
      int mirrored = original;
      switch(original) {
      case 0:
         mirrored = 2;
         break;
      case 1:
         mirrored = 3;
         break;
      case 2:
         mirrored = 0;
         break;
      case 3:
         mirrored = 1;
         break;
      case 4:
         mirrored = 5;
         break;
      case 5:
         mirrored = 4;
         break;
      case 6:
         mirrored = 7;
         break;
      case 7:
         mirrored = 6;
      }

      // Combines drawBack's mirroring with drawExtra's image swap; the transform and image are
      // restored in the reverse of the order they were set.
      ImageResFile savedImage = this.sprite.getImage();
      this.sprite.setImage((ImageResFile)extraEffects.getImageFrame(0, this.palette));
      this.sprite.setTransformMode((byte)mirrored);
      this.sprite.draw(g);
      this.sprite.setTransformMode((byte)original);
      this.sprite.setImage(savedImage);
   }

   public final void readFrom(DataInputStream read, int type) throws IOException {
      super.readFrom(read, type);
      int[] packed = (int[])GameDataTable.readArray(read, 2, 1);
      // A missing array, an array of the wrong length, or a pair of -1 values leaves sprite null,
      // so the node then draws nothing.
      if(packed != null && packed.length == 2 && (packed[0] != -1 || packed[1] != -1)) {
         // first int: palette in the top byte, then two 12-bit fields; second int: 3-bit transform, then two 11-bit fields
         this.palette = (short)(packed[0] >>> 24);
         byte frameX = (byte)(packed[0] >> 12 & 4095);
         byte frameY = (byte)(packed[0] & 4095);
         byte transform = (byte)(packed[1] >> 22 & 7);
         byte frameW = (byte)(packed[1] >> 11 & 2047);
         byte frameH = (byte)(packed[1] & 2047);
         // The image is looked up by palette in the shared GameDataTable instance; if none is
         // found, no sprite is created.
         ImageResFile image = (ImageResFile)GameDataTable.getInstance().getImageFrame(0, this.palette);
         if(image != null) {
            this.sprite = new Sprite();
            this.sprite.setFrame(image, frameX, frameY, frameW, frameH, 1);
            // Transform codes 4 and 7 are swapped between the stored value and the value passed to
            // setTransform; other codes pass through as read.
            if(transform == 7) {
               transform = 4;
            } else if(transform == 4) {
               transform = 7;
            }

            this.sprite.setTransform(transform);
         }
      }
   }
}

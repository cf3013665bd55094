/*
 * Holds a set of animated actions, each a FrameResource whose children are TileLayer frames and
 * whose data array gives each frame's hold count. readFrom loads the actions by id through
 * GameDataTable, then records the largest frame bounding box and the lowest first-frame min
 * height. drawAt and drawAction animate by moving one shared frameIndex/tick pair on every call.
 * drawFrame, drawFrameBack, drawFrameWith and getFrame address a chosen frame directly and leave
 * that pair alone.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class ActionSprite extends DisplayNode {
   /**
    * Current frame for drawAt and drawAction. Both share it, so switching actions keeps the index;
    * it is reset to 0 once it is past the end of the action being drawn.
    */
   private int frameIndex = 0;
   /**
    * Calls counted since the last frame change. It is a byte, so it wraps to -128 after 127.
    */
   private byte tick = 0;
   public byte flag = 0;
   /**
    * Largest frame width and height over all actions, set by readFrom; both stay 0 until then.
    */
   private short maxWidth = 0;
   private short maxHeight = 0;
   /**
    * Smallest getMinHeight of the actions' first frames, set at the end of readFrom.
    */
   private int baseLine = 0;

   /**
    * Copies the base node state, then gives this sprite one fresh FrameResource per source action.
    * frameIndex, tick, maxWidth, maxHeight and baseLine are private and are not touched, so they
    * keep this object's values.
    */
   public final void copyFrom(DisplayNode source) {
      // Copying a sprite onto itself does nothing.
      if(source.equals(this)) {
         return;
      } else {
         super.copyFrom(source);
         int index;
         if(source != null && source instanceof ActionSprite) {
            ActionSprite other = (ActionSprite)source;
            // Sizes this node's children to the source's action count before the loop fills each
            // slot.
            setChildCount(other.children.length);

            for(index = 0; index < other.children.length; ++index) {
               FrameResource original = (FrameResource)other.children[index];
               FrameResource duplicate;
               (duplicate = new FrameResource()).copyFrom(original);
               // Set after copyFrom, so the duplicate shares the source action's hold-count array;
               // a change to it shows in both.
               duplicate.data = original.data;
               children[index] = duplicate;
            }

         }
      }
   }

   /**
    * After the base fields, reads a short count and then that many short resource ids, fetching
    * each one with getResource(3, id). A lookup that yields null leaves that slot null and adds
    * nothing to the sizes or the base line.
    */
   public final void readFrom(DataInputStream stream, int version) throws IOException {
      super.readFrom(stream, version);
      short count = stream.readShort();
      this.setChildCount(count);

      for(int index = 0; index < count; ++index) {
         short resourceId;
         FrameResource action = (FrameResource)GameDataTable.getInstance().getResource(3, resourceId = stream.readShort());
         children[index] = action;
         DisplayNode[] frames;
         if(action != null && (frames = action.children) != null && frames.length > 0) {
            // measure the bounding box of every frame to find the largest size
            for(int frame = 0; frame < frames.length; ++frame) {
               DisplayNode[] parts = ((TileLayer)frames[frame]).children;
               short[][] offsets = ((TileLayer)frames[frame]).getOffsets();
               int minX = 0;
               int minY = 0;
               int maxX = 0;
               int maxY = 0;
               // An empty frame stops the scan of this action's later frames; it does not just
               // skip that one frame.
               if(offsets == null || offsets.length == 0 || parts.length == 0 || parts == null) {
                  break;
               }

               SpriteItem part = new SpriteItem();
               // Two points per part, its offset corner and its far corner, stored at indices 2i
               // and 2i+1.
               int[] xs = new int[parts.length << 1];
               int[] ys = new int[parts.length << 1];

               for(int partIndex = 0; partIndex < offsets.length; ++partIndex) {
                  part = (SpriteItem)parts[partIndex];
                  xs[partIndex << 1] = offsets[partIndex][0];
                  ys[partIndex << 1] = offsets[partIndex][1];
                  // The far corner is the offset plus the sprite's getCol() in x and getRow() in
                  // y.
                  xs[(partIndex << 1) + 1] = offsets[partIndex][0] + part.sprite.getCol();
                  ys[(partIndex << 1) + 1] = offsets[partIndex][1] + part.sprite.getRow();
               }

               // The min and max start at 0, so the box always takes in the origin. Parts at
               // (-4,-10) sized 8x12 and (0,0) sized 6x6 give x from -4 to 6 and y from -10 to 6,
               // a 10x16 box. A lone part at (5,5) sized 3x3 gives 8x8, not 3x3.
               for(int point = 0; point < xs.length; ++point) {
                  if(maxX < xs[point]) {
                     maxX = xs[point];
                  }

                  if(minX > xs[point]) {
                     minX = xs[point];
                  }

                  if(maxY < ys[point]) {
                     maxY = ys[point];
                  }

                  if(minY > ys[point]) {
                     minY = ys[point];
                  }
               }

               // Keeps the largest value over every frame of every action. Each size is cut to a
               // short before the compare.
               if(this.maxHeight < (short)(maxY - minY)) {
                  this.maxHeight = (short)(maxY - minY);
               }

               if(this.maxWidth < (short)(maxX - minX)) {
                  this.maxWidth = (short)(maxX - minX);
               }
            }
         }
      }

      // The base line starts at 0 and is seeded by action 0's first frame. If action 0 has no
      // frames, the 0 stays in the compare: first frames at 12 and 3 then still leave 0, while 12,
      // -5 and 3 with action 0 present give -5.
      int lowest = 0;
      DisplayNode[] actions;
      if((actions = children) != null && actions.length > 0) {
         FrameResource action;
         for(int index = 0; index < actions.length; ++index) {
            if((action = (FrameResource)actions[index]) != null && action.children != null && action.children.length > 0) {
               TileLayer first = (TileLayer)action.children[0];
               if(index == 0) {
                  lowest = first.getMinHeight();
               }

               if(lowest >= first.getMinHeight()) {
                  lowest = first.getMinHeight();
               }
            }
         }
      }

      this.baseLine = lowest;
   }

   /**
    * Plays action 0 only. Each call adds one tick, and once tick exceeds the current frame's hold
    * value the animation moves on, wrapping to frame 0. With a hold value of 2 the frame changes
    * on every third call.
    */
   public final void drawAt(Graphics g, int x, int y) {
      if(children.length <= 0) {
         return;
      } else {
         FrameResource action = (FrameResource)children[0];
         // Another action with more frames can leave frameIndex past the end of this one.
         if(frameIndex >= action.children.length) {
            frameIndex = 0;
         }

         ++tick;

         // advance to the next frame once the current one has been shown long enough
         if(tick > action.data[frameIndex]) {
            tick = 0;
            ++frameIndex;
            if(frameIndex >= action.children.length) {
               frameIndex = 0;
            }
         }

         if(frameIndex < action.children.length) {
            ((TileLayer)action.children[frameIndex]).drawAt(g, x, y);
         }

      }
   }

   /**
    * Same timing as drawAt but for action actionIndex, which is not range-checked and must lie
    * within children. A null action or frame list draws nothing and leaves the tick alone.
    */
   public final void drawAction(Graphics g, int actionIndex, int x, int y) {
      if(children == null) {
         return;
      } else if(children.length <= 0) {
         return;
      } else {
         FrameResource action;
         if((action = (FrameResource)children[actionIndex]) == null) {
            return;
         } else if(action.children == null) {
            return;
         } else {
            if(frameIndex >= action.children.length) {
               frameIndex = 0;
            }

            ++tick;

            if(tick > action.data[frameIndex]) {
               tick = 0;
               ++frameIndex;
               if(frameIndex >= action.children.length) {
                  frameIndex = 0;
               }
            }

            if(frameIndex < action.children.length) {
               TileLayer frame;
               if((frame = (TileLayer)action.children[frameIndex]) == null) {
                  // By this point tick and frameIndex have already moved, so the skipped frame
                  // still counts as shown.
                  System.out.println("ActionFrame == null");
                  return;
               }

               frame.drawAt(g, x, y);
            }

         }
      }
   }

   /**
    * Out-of-range indices, and an action that is missing, draw nothing. drawFrameBack and
    * drawFrameWith skip out-of-range indices too.
    */
   public final void drawFrame(Graphics g, int x, int y, int actionIndex, int frame) {
      if(actionIndex >= 0 && actionIndex < children.length) {
         FrameResource action = (FrameResource)children[actionIndex];
         if(action != null && frame >= 0 && frame < action.children.length) {
            ((TileLayer)action.children[frame]).drawAt(g, x, y);
         }
      }
   }

   /**
    * Unlike drawFrame, it does not check for a null action, so the action at actionIndex must
    * exist.
    */
   public final void drawFrameBack(Graphics g, int x, int y, int actionIndex, int frame) {
      if(actionIndex >= 0 && actionIndex < children.length) {
         FrameResource action = (FrameResource)children[actionIndex];
         if(frame >= 0 && frame < action.children.length) {
            ((TileLayer)action.children[frame]).drawBack(g, x, y);
         }
      }
   }

   /**
    * Same index checks as drawFrameBack, but the frame is painted through TileLayer.paintWith with
    * the given table.
    */
   public final void drawFrameWith(Graphics g, int x, int y, int actionIndex, int frame, GameDataTable table) {
      if(actionIndex >= 0 && actionIndex < children.length) {
         FrameResource action = (FrameResource)children[actionIndex];
         if(frame >= 0 && frame < action.children.length) {
            ((TileLayer)action.children[frame]).paintWith(g, x, y, table);
         }
      }
   }

   /**
    * Returns null for any index out of range. The action at a valid actionIndex must not be null.
    */
   public final TileLayer getFrame(int actionIndex, int frame) {
      TileLayer result = null;
      if(actionIndex >= 0 && actionIndex < children.length) {
         FrameResource action = (FrameResource)children[actionIndex];
         if(frame >= 0 && frame < action.children.length) {
            result = (TileLayer)action.children[frame];
         }
      }

      return result;
   }

   public final short getMaxWidth() {
      return this.maxWidth;
   }

   public final short getMaxHeight() {
      return this.maxHeight;
   }

   public final int getBaseLine() {
      return this.baseLine;
   }

   /**
    * Palette (image index) of the first part of action 0's first frame: the key by which a pak's
    * getItem groups the sprites cut from the same image. -1 when there is no such part.
    */
   public final int getImageIndex() {
      // The children null check guards the children.length access inside getFrame.
      TileLayer first = children == null ? null : this.getFrame(0, 0);
      if(first == null || first.children == null || first.children.length == 0) {
         return -1;
      }

      return ((SpriteItem)first.children[0]).palette;
   }
}

/*
 * Draws list rows for ItemEntry items and ignores other item types. An enabled entry gets a
 * three-part sprite border and a centred label; if the label is too wide, it is clipped to the
 * inner area instead. A disabled entry gets a plain label that starts 5 pixels in. drawItemOverlay
 * draws the same row but scrolls an overlong label, keeping the scroll offset while the same item
 * is passed in. The label colour comes from comparing the entry's count with the hero level read
 * once at construction. The row height is the height of the first normal border sprite.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

final class BorderedListRenderer implements ItemRenderer {
   private SpriteItem[] normalBorder;
   private SpriteItem[] selectedBorder;
   private int selectedTextColor = 16711680;
   private int normalTextColor = 12372408;
   private int warningTextColor = 8190554;
   private int dangerTextColor = 15652957;
   /**
    * Read once when the renderer is built, so later level changes do not alter the colours.
    */
   private int currentLevel = MmoGameScreen.getInstance().hero.info.level;
   /**
    * Remembers the last item given to drawItemOverlay, so its scroll position survives between
    * frames and restarts when another item is passed in.
    */
   private Object lastItem;
   private int scrollOffset;

   public BorderedListRenderer(SpriteItem[] normal, SpriteItem[] selected) {
      this.normalBorder = normal;
      this.selectedBorder = selected;
   }

   public final void drawItem(Graphics graphics, BaseItem item, int x, int y, int width, int height) {
      if (!(item instanceof ItemEntry)) {
         return;
      }

      ItemEntry entry = (ItemEntry)item;
      ItemEntry entry2 = entry;
      ItemEntry entry3 = entry;
      if (entry.enabled) {
         drawBorder(graphics, x, y, width, (byte)1);
         graphics.setColor(this.colorFor(entry2.count));
         int stringWidth;
         // Ten pixels of padding sit on each side. A label wider than the inner width is clipped
         // to that inner width and drawn from its left edge. The clip is reset to the full screen
         // afterwards so later drawing is not cut off. Anchor 20 is TOP|LEFT.
         if ((stringWidth = graphics.getFont().stringWidth(entry2.label)) > width - 20) {
            graphics.setClip(x + 10, y, width - 20, height);
            graphics.drawString(entry2.label, x + 10, y + (height - graphics.getFont().getHeight() >> 1), 20);
            graphics.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
         } else {
            // Centred in both directions. For example, width 100 and a string width of 60 give x +
            // 20; vertically, the gap between the row height and the font height is halved.
            graphics.drawString(entry2.label, x + (width - stringWidth >> 1), y + (height - graphics.getFont().getHeight() >> 1), 20);
         }
      } else {
         graphics.setColor(this.colorFor(entry2.count));
         graphics.drawString(entry2.label, x + 5, y + (height - graphics.getFont().getHeight() >> 1), 20);
      }

   }

   public final void drawItemOverlay(Graphics graphics, BaseItem item, int x, int y, int width, int height) {
      if (!(item instanceof ItemEntry)) {
         return;
      } else {
         if (this.lastItem != item) {
            this.lastItem = item;
            this.scrollOffset = 0;
         }

         ItemEntry entry = (ItemEntry)item;
         ItemEntry entry2 = entry;
         ItemEntry entry3 = entry;
         if (entry.enabled) {
            drawBorder(graphics, x, y, width, (byte)0);
            int stringWidth;
            if ((stringWidth = graphics.getFont().stringWidth(entry2.label)) > width - 20) {
               graphics.setClip(x + 10, y, width - 20, height);
               TextRender.defaultColor = this.colorFor(entry2.count);
               // The returned offset is stored and passed back on the next call, which advances
               // the scroll frame by frame.
               this.scrollOffset = TextRender.drawScrollingText(graphics, entry2.label, x + 10, y + (height - graphics.getFont().getHeight() >> 1), width - 20, TextRender.defaultColor, this.scrollOffset, 20);
               graphics.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
            } else {
               graphics.setColor(this.colorFor(entry2.count));
               graphics.drawString(entry2.label, x + (width - stringWidth >> 1), y + (height - graphics.getFont().getHeight() >> 1), 20);
            }
         } else {
            graphics.setColor(this.colorFor(entry2.count));
            graphics.drawString(entry2.label, x + 5, y + (height - graphics.getFont().getHeight() >> 1), 20);
         }

      }
   }

   /**
    * Kind 0 selects the normal border and kind 1 the selected one; any other kind draws nothing.
    */
   private void drawBorder(Graphics graphics, int x, int y, int width, byte kind) {
      SpriteItem[] sprites = null;
      if (kind == 0) {
         sprites = this.normalBorder;
      } else if (kind == 1) {
         sprites = this.selectedBorder;
      }

      if (sprites != null) {
         sprites[0].drawAt(graphics, x, y);
         // Sprite 0 is the left cap, sprite 1 the right cap and sprite 2 the middle tile. For
         // example, width 100, caps of 10 and a tile of 15 give 80 / 15 = 5 tiles covering
         // x+10..x+85. An extra tile at x+75 then closes the gap before the right cap at x+90.
         int middleCount = (width - sprites[0].getWidth() - sprites[1].getWidth()) / sprites[2].getWidth();
         int middleX = x + sprites[0].getWidth();

         for(int k = 0; k < middleCount; ++k) {
            sprites[2].drawAt(graphics, middleX, y);
            middleX += sprites[2].getWidth();
         }

         sprites[2].drawAt(graphics, x + width - sprites[1].getWidth() - sprites[2].getWidth(), y);
         sprites[1].drawAt(graphics, x + width - sprites[1].getWidth(), y);
      }
   }

   /**
    * Worked example with level 30: required 31 gives selectedTextColor, 25 (difference 5) gives
    * danger, 15 (difference 15) gives warning, and 5 (difference 25) gives normal.
    */
   private int colorFor(int required) {
      if (required > this.currentLevel) {
         return this.selectedTextColor;
      } else if (this.currentLevel - required <= 10) {
         return this.dangerTextColor;
      } else {
         return this.currentLevel - required <= 20 ? this.warningTextColor : this.normalTextColor;
      }
   }

   public final int getItemHeight(int index) {
      // Returns 0 when there is no normal border, so such a row takes no height.
      return this.normalBorder != null && this.normalBorder[0] != null ? this.normalBorder[0].getHeight() : 0;
   }
}

/*
 * Battlefield list screen. The left 98 pixels show the list through an ItemPainter, and the right
 * side shows two boxes for the selected ListItem. The info box shows level range, combat power and
 * honour points, taken from the item's x, y, width and height fields. Below it, a description box
 * shows the subtitle, paged with '#'. List callbacks change the selection, and onObject also opens
 * a sign-up menu. The use, secondary and tertiary actions each send a different arena packet
 * carrying the selected id.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HeroInfoPanel extends ChatBaseView {
   private SpriteItem[] primarySkills;
   private SpriteItem[] secondarySkills;
   private String[] infoLines;
   private String[] descLines;
   private ListItem selected;
   private int shownId;
   private int lineHeight;
   private int scrollOffset;
   private int visibleCount;
   private ActionSprite arrowIcon;
   private int animFrame;

   public HeroInfoPanel(Catalog items) {
      super("战场");
      this.shownId = -1;
      this.lineHeight = MainCanvas.smallFont.getHeight();
      this.paddingY = 9;
      this.content = new ItemPainter(this.primarySkills, this.secondarySkills);
      this.setDataSource(items);
      // The initial selection is the second entry, not the first, and only when there are at least
      // two.
      if(items.size() > 1) {
         this.selected = (ListItem)items.get(1);
      }

      GameDataTable table;
      if((table = UiPakManager.getInstance().loadGameUi()) != null) {
         // Entry 3 of table 4 in the game UI pack is the "more text" arrow. Its chunks are loaded
         // at once so it has image data when drawn.
         this.arrowIcon = (ActionSprite)table.getElement(4, 3);
         table.loadChunks(this.arrowIcon);
      }
   }

   protected final void loadFrames() {
      super.loadFrames();
      // Six sprites from common table 6: entries 0-2 form the first set and 3-5 the second.
      this.primarySkills = new SpriteItem[3];
      this.primarySkills[0] = UiPakManager.getInstance().commonSprite(6, 0);
      this.primarySkills[1] = UiPakManager.getInstance().commonSprite(6, 1);
      this.primarySkills[2] = UiPakManager.getInstance().commonSprite(6, 2);
      this.secondarySkills = new SpriteItem[3];
      this.secondarySkills[0] = UiPakManager.getInstance().commonSprite(6, 3);
      this.secondarySkills[1] = UiPakManager.getInstance().commonSprite(6, 4);
      this.secondarySkills[2] = UiPakManager.getInstance().commonSprite(6, 5);
   }

   public final void paint(Graphics graphics, int x, int y, int width, int height) {
      // A 2-pixel inset on each side, then a 1-pixel border drawn as two stacked fills.
      x += 2;
      width -= 4;
      y += 2;
      height -= 4;
      graphics.setColor(13414262);
      graphics.fillRect(x, y, width, height);
      graphics.setColor(8086587);
      graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
      if(this.content != null) {
         this.contentView.paint(graphics, x + 2, y + this.paddingY, 98, height - this.paddingY * 2);
      }

      int boxX = x + 98 + 4;
      // Example: with a 240-pixel panel at x = 0, the inset gives x = 2 and width = 236, boxX =
      // 102 and boxWidth = 236 - 102 + 6 = 140.
      int boxWidth = width - boxX + 6;
      int infoY = y + this.paddingY;
      // Tall enough for three lines plus 10 pixels; with a 12-pixel font that is 46.
      int infoHeight = this.lineHeight * 3 + 10;
      graphics.setColor(5782543);
      graphics.fillRect(boxX, infoY, boxWidth, infoHeight);
      graphics.setColor(3082497);
      graphics.fillRect(boxX + 2, infoY + 2, boxWidth - 4, infoHeight - 4);
      // Text is rebuilt only when the selected id changes, not on every paint. scrollOffset goes
      // back to the first line.
      if(this.selected != null && this.shownId != this.selected.id) {
         this.shownId = this.selected.id;
         this.scrollOffset = 0;
         StringBuffer info;
         (info = new StringBuffer()).append("等级:").append(this.selected.x).append("~").append(this.selected.y).append("\n");
         info.append("战力值:").append(this.selected.width).append("\n");
         info.append("荣耀点:").append(this.selected.height);
         this.infoLines = TextRender.splitText(info.toString(), '\n');
         // Wrapping at boxWidth - 10 leaves 5 pixels of margin on each side, matching the boxX + 5
         // text start.
         this.descLines = TextRender.wrapText(graphics.getFont(), this.selected.subtitle, '\n', boxWidth - 10);
      }

      if(this.infoLines != null) {
         TextRender.defaultColor = 16777215;
         TextRender.drawItemList(graphics, this.infoLines, boxX + 5, infoY + 2 + (infoHeight - 4 >> 1), 0, this.lineHeight * 3, TextRender.defaultColor, 6);
      }

      int descY = y + this.paddingY + infoHeight + 2;
      int descHeight = y + height - this.paddingY - descY;
      graphics.setColor(5782543);
      graphics.fillRect(boxX, descY, boxWidth, descHeight);
      graphics.setColor(3082497);
      graphics.fillRect(boxX + 2, descY + 2, boxWidth - 4, descHeight - 4);
      if(this.descLines != null) {
         TextRender.defaultColor = 16777215;
         // The count of lines that fit is kept for handleKey's paging and for the arrow test
         // below.
         this.visibleCount = TextRender.drawItemList(graphics, this.descLines, boxX + 5, descY + 5, this.scrollOffset, descHeight - 23, TextRender.defaultColor, 20);
         // blinking arrow while more text is below
         if(this.arrowIcon != null && this.visibleCount < this.descLines.length) {
            // animFrame advances on every paint, so the arrow alternates between frames 0 and 1.
            this.arrowIcon.drawFrame(graphics, boxX + boxWidth - 20, descY + descHeight - 5, 0, this.animFrame++ % 2);
         }
      }
   }

   public final boolean handleKey(int key) {
      if(super.handleKey(key)) {
         return true;
      }

      // '#' pages through the description text
      if(key == 35 && this.descLines != null) {
         // The next page starts on the last visible line, which stays on screen as context.
         // Example with 9 lines and 4 visible: 0 goes to 3. Then 6 + 4 > 9, so the offset clamps
         // to 5 (the last four lines). Then 8 is not below 8, so it wraps to 0.
         int next = this.scrollOffset + this.visibleCount - 1;
         if(next < this.descLines.length - 1) {
            if(next + this.visibleCount <= this.descLines.length) {
               this.scrollOffset = next;
            }
            else {
               this.scrollOffset = this.descLines.length - this.visibleCount;
            }
         }
         else {
            this.scrollOffset = 0;
         }

         return true;
      }

      return false;
   }

   /**
    * Choosing an item selects it and opens the sign-up menu for it.
    */
   public final void onObject(Object value) {
      if((value instanceof ListItem)) {
         this.selected = (ListItem)value;
         new EventSignupMenu(this.parent, this, this.selected);
      }
   }

   /**
    * Updates the selection only, without opening the menu.
    */
   public final void onFailure(Object value) {
      if((value instanceof ListItem)) {
         this.selected = (ListItem)value;
      }
   }

   public final void onByteValue(byte value) {
   }

   public final void onBoolean(boolean value) {
   }

   public final boolean isActive() {
      return false;
   }

   protected final void onUse() {
      if(this.selected != null) {
         PacketHandler.sendArena2001(this.selected.id);
      }
   }

   /**
    * Matches by item id, not by list position. Every other item is unselected, and the painter is
    * reset so it picks up the new flags.
    */
   public final void selectIndex(int id) {
      if(this.dataSource != null && this.dataSource.size() != 0) {
         int i;
         for(i = 0; i < this.dataSource.size(); ++i) {
            ListItem item;
            if((item = (ListItem)this.dataSource.get(i)) != null) {
               if(item.id == id) {
                  item.selected = true;
               }
               else {
                  item.selected = false;
               }
            }
         }

         if(this.content != null && (this.content instanceof ItemPainter)) {
            ((ItemPainter)this.content).reset();
         }

         return;
      }
   }

   /**
    * Unselects every item and resets the painter. An empty or absent list does nothing.
    */
   public final void clearSelection() {
      if(this.dataSource != null && this.dataSource.size() != 0) {
         int i;
         for(i = 0; i < this.dataSource.size(); ++i) {
            ListItem item;
            if((item = (ListItem)this.dataSource.get(i)) != null) {
               item.selected = false;
            }
         }

         if(this.content != null && (this.content instanceof ItemPainter)) {
            ((ItemPainter)this.content).reset();
         }

         return;
      }
   }

   protected final void onSecondary() {
      if(this.selected != null) {
         PacketHandler.sendArena2003(this.selected.id);
      }
   }

   protected final void onTertiary() {
      if(this.selected != null) {
         PacketHandler.sendArena2012(this.selected.id);
      }
   }

   /**
    * Resets the painter when leaving the screen.
    */
   public final void onExit() {
      if(this.content != null && (this.content instanceof ItemPainter)) {
         ((ItemPainter)this.content).reset();
      }
   }
}

/*
 * A scrolling list panel that stacks text blocks vertically inside its inner list. After the
 * parent scroll panel handles a navigation event, it keeps the focused block visible.
 */
package unnamed;

import java.util.Vector;

final class ItemListPanel extends ScrollPanel3 {
   private int itemSpacing = 3;
   private TextBlock selectedItem;

   public ItemListPanel(ExchangeState owner, UiComponent parent) {
      super(parent);
      this.attachList(new UiComponent());
   }

   public final void setScratch(int wid, int hei) {
      // The first argument becomes the height and the second the width; the content is then sized
      // to that width and height.
      width = hei;
      height = wid;
      this.content.setSize(hei, this.height);
   }

   public final void layoutItems(Vector items) {
      new TextBlock();
      if(items != null && items.size() > 0) {
         int y = 0;
         int listWidth = 0;
         this.selectedItem = (TextBlock)items.elementAt(0);

         // stack the items vertically, separated by itemSpacing
         for(int index = 0; index < items.size(); ++index) {
            UiComponent item = (TextBlock)items.elementAt(index);
            this.currentList.addChild(item);
            // listWidth ends as the widest item's width.
            listWidth = Math.max(listWidth, item.getWidth2());
            item.setPosition(0, y);
            y = y + item.getHeight2() + this.itemSpacing;
         }

         // Example: blocks 20 and 30 high sit at y 0 and 23, y ends at 56, and the list height
         // becomes 53 once the trailing spacing is removed. Null or empty input leaves the list as
         // it was.
         this.currentList.setSize(listWidth, y - this.itemSpacing);
      }
   }

   public final boolean handleEvent(Point3 event) {
      // Events of type 32 are consumed here and never reach the scroll panel.
      if(event.type == 32) {
         return true;
      } else if(super.handleEvent(event)) {
         UiComponent focused;
         if((focused = this.currentList.getFocusedChild()) == null) {
            return true;
         } else {
            int direction;
            // event.y selects the branch. With 6, the focused item is centred when its bottom
            // passes the panel height. With 1, it is scrolled into view when its top lies above 0.
            if((direction = event.y) == 6) {
               if(this.getItemY(focused) + focused.getHeight2() > this.height) {
                  this.centerItem(focused);
               }
            } else if(direction == 1 && this.getItemY(focused) < 0) {
               this.ensureVisible(focused);
            }

            return true;
         }
      } else {
         return false;
      }
   }
}

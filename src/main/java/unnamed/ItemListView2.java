/*
 * Scrolling list of OptionPanel rows shown inside a TaskListScreen. setItemData wraps each
 * TaskData in a panel, setItems puts the panels into the layout component and marks the focused
 * one, and layoutItems stacks them. A pointer press focuses a row, and a second press on the same
 * row opens its task through the host and event command 1005. Key events keep the focused row in
 * view and refresh the host's page label.
 */
package unnamed;

final class ItemListView2 extends ScrollPanel3 {
   OptionPanel[] items;
   private UiComponent layout;
   /**
    * The row focused by the last pointer press, compared against the next one to detect a second
    * press.
    */
   private UiComponent focusItem;
   final TaskListScreen host;

   public ItemListView2(TaskListScreen host, UiComponent owner) {
      super(owner);
      this.host = host;
      layout = new UiComponent();
      focusItem = null;
      // The list is two host row heights narrower than its owner. The layout's height set here is
      // replaced by layoutItems.
      this.setWidth(this.owner5.getWidth2() - (TaskListScreen.getRowHeight(this.host) << 1));
      layout.setSize(this.width, this.height);
      this.attachList(layout);
   }

   /**
    * Disposes the base panel first, then the layout and every row. Nulling items makes a later
    * layoutItems return at once.
    */
   public final void dispose() {
      super.dispose();
      if(layout != null) {
         layout.dispose();
         layout = null;
      }

      if(items != null) {
         for(int index = 0; index < items.length; ++index) {
            items[index].dispose();
            items[index] = null;
         }

         items = null;
      }

   }

   /**
    * Null data leaves the current rows in place; an empty array clears the list.
    */
   public final void setItemData(TaskData[] data) {
      if(data == null) {
         return;
      } else {
         OptionPanel[] panels = new OptionPanel[data.length];

         for(int index = 0; index < panels.length; ++index) {
            panels[index] = new OptionPanel(host, TaskListScreen.getTaskTable(host));
            panels[index].setData(data[index]);
         }

         this.setItems(panels);
      }
   }

   /**
    * panels must not be null. Every panel loses its focus chain first, so only the focused one
    * ends up with it.
    */
   public final void setItems(OptionPanel[] panels) {
      items = panels;
      layout.clearChildren();

      for(int index = 0; index < items.length; ++index) {
         items[index].setFocusedChain(false);
         layout.addChild(items[index]);
      }

      focusItem = this.getFocused();
      if(focusItem != null) {
         focusItem.setFocusedChain(true);
      }

      this.layoutItems();
   }

   public final void layoutItems() {
      if(items == null) {
         return;
      } else {
         // Rows with heights 30 and 40 and a margin of 4 land at y 0 and 34, and the layout height
         // becomes 78, since the trailing margin is counted too.
         int offsetY = 0;

         // stack the items vertically, separated by the host's margin
         for(int index = 0; index < items.length; ++index) {
            items[index].setPosition(1, offsetY);
            offsetY += items[index].getHeight2() + TaskListScreen.getTopMargin(host);
         }

         layout.setHeight(offsetY);
      }
   }

   public final boolean handlePointerPressed(int x, int y) {
      if(super.handlePointerPressed(x, y)) {
         return true;
      } else {
         UiComponent focused;
         if((focused = this.getFocused()) != null && focused instanceof OptionPanel) {
            // a second press on the same item opens it
            if(focusItem != null && focusItem.equals(focused)) {
               TaskListScreen.setSelectedIndex(host, OptionPanel.getData((OptionPanel)focused).getTaskId());
               MmoGameScreen.getInstance().getEventManager().handleCommand(1005, OptionPanel.getData((OptionPanel)focused).getTaskId());
            } else {
               focusItem = focused;
            }

            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * The event carries the key code in x and the game action in y. Type 32 is consumed without any
    * effect.
    */
   public final boolean handleEvent(Point3 event) {
      if(event.type == 32) {
         return true;
      } else {
         int keyCode = event.x;
         int gameAction = event.y;
         if(super.handleEvent(event)) {
            UiComponent focused = this.getFocused();
            // By the MIDP Canvas constants, 6 is DOWN and 1 is UP; each brings the newly focused
            // row into view.
            if(gameAction == 6) {
               if(this.getItemY(focused) + focused.getHeight2() > height) {
                  this.ensureVisible(focused);
               }
            } else if(gameAction == 1) {
               if(this.getItemY(focused) < 0) {
                  this.scrollItemIntoView(focused, TaskListScreen.getTopMargin(host));
               }

               if(this.getScrollY() > 0) {
                  this.scrollToTop();
               }
            }

            host.updatePageLabel(this.getList(), this);
            return true;
         } else {
            // Key code 35 is the '#' key: it turns the page and selects the next visible row, yet
            // the method still reports the event as unhandled.
            if(keyCode == 35) {
               this.nextPage();
               this.selectNextVisible();
               host.updatePageLabel(this.getList(), this);
            }

            return false;
         }
      }
   }
}

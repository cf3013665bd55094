/*
 * Lays out a SlotPanel's CornerFrame slots in one horizontal row and sizes itself to fit. setItems
 * replaces the panel's slots, re-adds them as children, restores the previous selection when the
 * panel had focus, then positions each slot.
 */
package unnamed;

public final class ItemListLayout extends UiComponent {
   private SlotPanel panel;

   public ItemListLayout(SlotPanel panel) {
      this.panel = panel;
      // The height formula is repeated in setItems because the panel's metrics may change between
      // calls.
      this.height = SlotPanel.slotWidthOf(panel) + (SlotPanel.visibleCountOf(panel) << 1);
      this.setNavKeys(2, 5);
   }

   public final void setItems(CornerFrame[] items) {
      boolean wasFocused = this.panel.isFocused();
      // Read before clearChildren, since clearing the children may reset the selection.
      int selected = this.getSelectedIndex();
      this.clearChildren();
      this.panel.slots = items;
      this.height = SlotPanel.slotWidthOf(this.panel) + (SlotPanel.visibleCountOf(this.panel) << 1);

      for(int i = 0; i < items.length; ++i) {
         this.addChild(items[i]);
      }

      if (wasFocused && selected >= 0) {
         this.selectIndex(selected);
      }

      // Slots are placed left to right with a gap before each one. Example: gap 4, slot width 20,
      // three slots gives x = 4, 28, 52 and a final width of 76.
      int x = SlotPanel.slotGapOf(this.panel);
      if (this.panel.slots != null) {
         for(int i = 0; i < this.panel.slots.length; ++i) {
            this.panel.slots[i].setPosition(x, SlotPanel.visibleCountOf(this.panel));
            x += SlotPanel.slotGapOf(this.panel) + SlotPanel.slotWidthOf(this.panel);
         }
      }

      this.width = x;
   }
}

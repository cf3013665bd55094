/*
 * Holds an item id, name and count on top of a BaseItem built from that id.
 */
package unnamed;

public final class ItemRef extends BaseItem {
   public int itemId;
   public String itemName;
   public int itemCount;

   public ItemRef(int itemId) {
      super(itemId, 1, 0);
      this.itemId = itemId;
   }
}

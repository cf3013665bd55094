/*
 * Singleton client bag that keeps its items in three views: by unique item id, by slot index, and
 * an aggregate entry per template (resId) whose count sums every stack of that template. Server
 * packets drive it. initPack must run first, because it allocates the slot array that addItem,
 * moveItem and expandPack index into. Later packets add, remove, recount or grow the bag. moveItem
 * changes slots locally and then reports the move to the server.
 */
package unnamed;

import java.util.Vector;

public final class Inventory
{
    private static Inventory instance;

    /**
     * Each item keyed by its itemId; getItemCount reports this map's size.
     */
    private LongHashMap itemsById = new LongHashMap();

    /**
     * One aggregate Item2 per resId, whose count is the total across all stacks of that template.
     */
    private IntHashtable itemsByTemplate = new IntHashtable();

    /**
     * Slot array indexed by each item's extra field; null until initPack.
     */
    private Item2[] slots;

    private short packSize;

    private Inventory() {
    }

    public static Inventory getInstance()
    {
        if (instance == null)
            instance = new Inventory();
        return instance;
    }

    /**
     * Rejects null items, counts of zero or below, and slot indexes outside the array. The id map
     * and the template total are updated before the slot check, so an item aimed at an occupied
     * slot is still counted and findable by id.
     */
    private void addItem(Item2 item)
    {
        if ((item != null) && (item.count > 0))
        {
            if ((item.extra < 0) || (item.extra > slots.length - 1))
            {
                System.out.println("插入物品越界：item.index[" + item.extra + "],itemCell.length[" + slots.length + "]");
                return;
            }
            itemsById.put(item.itemId, item);

            Item2 findItem;

            // The first stack of a template seeds the aggregate from item.copy(); later stacks add
            // their count to it. Example: stacks of 5 and 3 with resId 10 give an aggregate count
            // of 8.
            if ((findItem = findByTemplate(item.resId)) == null) {
                findItem = item.copy();
                findItem.count = item.count;
                itemsByTemplate.put(findItem.resId, findItem);
            }
            else {
                findItem.count += item.count;
            }

            if (slots[item.extra] == null) {
                slots[item.extra] = item;
                System.out.println("背包[" + item.extra + "]插入物品[" + item.name + "]");
            }
            else {
                System.out.println("插入物品失败,itemCell[" + item.extra + "]已存在物品[" + slots[item.extra].name + "]");
            }

            return;
        }
        System.out.println("不能往背包中添加空物品");
    }

    public final Item2 findByTemplate(int resId)
    {
        return (Item2)itemsByTemplate.get(resId);
    }

    public final Item2 getItemById(long id)
    {
        return (Item2)itemsById.get(id);
    }

    /**
     * Returns null before initPack or for any index outside 0..length−1.
     */
    public final Item2 getItemBySlot(int slot) {
      if (slots == null) {
        return null;
      }

      if ((slot < 0) || (slot > slots.length - 1)) {
        return null;
      }
      return slots[slot];
    }

    public final int getItemCount()
    {
        return itemsById.size();
    }

    public final short getPackSize()
    {
        return packSize;
    }

    /**
     * Swaps the item with whatever occupies the target slot. Example: the item in slot 2 moves to
     * slot 5, which holds B; the item's extra becomes 5 and B's extra becomes 2. If slot 5 was
     * empty, slot 2 becomes null. The bound is checked against packSize, and message 742 then
     * carries the item id and new slot.
     */
    public final boolean moveItem(Item2 item, int newIndex)
    {
        if ((newIndex < 0) || (newIndex >= packSize)) {
            return false;
        }

        // The old index is saved before item.extra is overwritten, since the displaced item needs
        // it.
        int targetIndex = item.extra;
        Item2 targetItem = slots[newIndex];
        item.extra = newIndex;
        slots[newIndex] = item;
        if (targetItem != null)
            targetItem.extra = targetIndex;
        slots[targetIndex] = targetItem;

        PacketEncoder e = new PacketEncoder();
        e.msgType = 742;
        e.seqNo = GameState.playerData.info.cid;
        e.params.put("itemID", new Long(item.itemId));
        e.params.put("location", new Integer(newIndex));
        PacketHandler.sendMessage(e, 64);

        return true;
    }

    /**
     * Reads "pack" and "packSize". If the list is missing or the size is negative, it returns with
     * all state unchanged. Otherwise it clears both maps, reallocates the slots and re-adds every
     * item.
     */
    public final void initPack(byte[] data)
    {
        PacketDecoder decoder = new PacketDecoder();
        decoder.decode(data, data.length, 0);
        Vector<ServerItem> newItems = (Vector<ServerItem>)decoder.values.get("pack");
        short packSize = ((Integer)decoder.values.get("packSize")).shortValue();
        if ((newItems == null) || (packSize < 0)) {
            return;
        }

        itemsById.clear();
        itemsByTemplate.clear();
        this.packSize = packSize;
        System.out.println("初始化背包,背包大小:" + this.packSize + " ,道具数量:" + newItems.size());
        slots = new Item2[this.packSize];
        for (int i = 0; i < newItems.size(); i++) {
            Item2 item = Item2.fromNetData(newItems.elementAt(i));
            addItem(item);
        }
    }

    /**
     * Drops the item by id and subtracts its count from the template aggregate, which is removed
     * once it reaches zero or below. The slot is cleared only if it holds this same object.
     */
    public final void removeItem(byte[] vars)
    {
        PacketDecoder scene = new PacketDecoder();
        scene.decode(vars, vars.length, 0);

        long itemId = (Long)scene.values.get("itemId");

        Item2 item;
        if ((item = (Item2)itemsById.remove(itemId)) != null) {
            System.out.println("移除道具[ID:" + item.itemId + "," + item.name + "]");
            Item2 findImage;
            if ((findImage = findByTemplate(item.resId)) == null) {
                System.out.println("<移除道具>,维护镜像道具出错!,镜像不存在!");
            }
            else {
                findImage.count -= item.count;
                if (findImage.count <= 0) {
                    itemsByTemplate.remove(findImage.resId);
                }
            }
            if (slots[item.extra] == item)
                slots[item.extra] = null;
        }
        else
            System.out.println("移除道具失败，找不到ID:" + itemId);
    }

    /**
     * Applies the change as a delta to the aggregate. Example: a stack goes from 5 to 3, the delta
     * is −2, and an aggregate of 8 becomes 6. Unknown ids are ignored. An item recounted to 0
     * stays in its slot and in the id map.
     */
    public final void updateItemNum(byte[] vars)
    {
        PacketDecoder scene = new PacketDecoder();
        scene.decode(vars, vars.length, 0);

        long itemId = (Long)scene.values.get("itemId");

        byte num = ((Integer)scene.values.get("num")).byteValue();

        Item2 item;
        if ((item = (Item2)itemsById.get(itemId)) != null) {
            int c_num = num - item.count;
            item.count = num;
            Item2 findImage;
            if ((findImage = findByTemplate(item.resId)) == null) {
                System.out.println("<更新道具数量>,维护镜像道具出错!,镜像不存在!");
            }
            else
            {
                findImage.count += c_num;
                if (findImage.count <= 0)
                    itemsByTemplate.remove(findImage.resId);
            }
        }
    }

    /**
     * When multi is false, a "newItems" list is read; when it is true, a single "newItem" is read.
     * Both paths go through addItem.
     */
    public final void addItems(byte[] vars, boolean multi)
    {
        PacketDecoder scene = new PacketDecoder();
        scene.decode(vars, vars.length, 0);

        if (!multi) {
            Vector<ServerItem> items;
            if ((items = (Vector)scene.values.get("newItems")) == null) {
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                Item2 newItem = Item2.fromNetData(items.elementAt(i));
                addItem(newItem);
            }
        }
        else {
            Item2 newItem = Item2.fromNetData((ServerItem)scene.values.get("newItem"));
            addItem(newItem);
        }
    }

    /**
     * Copies the old slots into a new array of the packet's size. The copy length is the old
     * length, so the new size must not be smaller.
     */
    public final void expandPack(byte[] vars)
    {
        PacketDecoder scene = new PacketDecoder();
        scene.decode(vars, vars.length, 0);
        packSize = ((Integer)scene.values.get("packSize")).shortValue();

        Item2[] tmp = new Item2[packSize];
        System.arraycopy(slots, 0, tmp, 0, slots.length);
        slots = tmp;
    }

    /**
     * The decoded packet is not consulted. Every item in the id map has fullProgress set to false.
     */
    public final void clearNewFlags(byte[] vars)
    {
        PacketDecoder scene = new PacketDecoder();
        scene.decode(vars, vars.length, 0);

        Object[] items;

        if ((items = itemsById.values()) == null) {
            return;
        }
        if (items.length == 0)
            return;
        for (int i = 0; i < items.length; i++)
            if ((items[i] instanceof Item2))
                ((Item2)items[i]).fullProgress = false;
    }
}

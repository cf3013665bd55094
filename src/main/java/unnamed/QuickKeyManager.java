/*
 * A single shared store of quick-key bindings: three bars of seven ItemCell slots, the current bar
 * index and a direction-key flag. load replaces all of this from a server packet, and insertKey
 * sets one slot from one. setKey, nextBar and setDirectionKeyEnabled change memory and then send
 * message types 93, 97 and 94, each carrying the player's cid as seqNo.
 */
package unnamed;

import java.util.Vector;

/**
 * 快捷键管理层，使用单例模式
 *
 */
public final class QuickKeyManager {

    private static QuickKeyManager instance;

    /**
     * 快捷键绑定列表
     * 第一维为快捷键条(0-2)，第二维为第几个快捷键(0-6)
     */
    private ItemCell keyBindings[][];

    /**
     * 方向键是否映射
     */
    private boolean directionKeyEnabled;

    /**
     * 当前所使用的快捷键条索引
     */
    private int currentBar;

    /**
     * 构造函数
     */
    private QuickKeyManager() {
        keyBindings = new ItemCell[3][7];
    }

    /**
     * 获取单例
     * @return QuickKeyManager
     */
    public static QuickKeyManager getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new QuickKeyManager();
        }
        return instance;
    }

    /**
     * 判断方向键是否映射
     * @return boolean
     */
    public boolean isDirectionKeyEnabled() {
        return directionKeyEnabled;
    }

    /**
     * 启用或停用方向键映射
     * @param enabled boolean
     */
    public void setDirectionKeyEnabled(boolean enabled) {
        directionKeyEnabled = enabled;
        PacketEncoder  encoder = new PacketEncoder();
        encoder.msgType = 94;
        encoder.seqNo = GameState.playerData.info.cid;
        // The flag is sent as 0 when enabled and -1 when disabled, and load reads -1 back as
        // disabled.
        encoder.params.put("directionKey", new Integer(enabled ? 0 : -1));
        PacketHandler.sendMessage(encoder, 64);
    }

    /**
     * 获取当前快捷键条的各个快捷键
     * @return ItemCell[]
     */
    public ItemCell[] getCurrentBarKeys() {
        return getBarKeys(currentBar);
    }

    /**
     * 切换到下一条快捷键条
     * @return ItemCell[]
     */
    public ItemCell[] nextBar() {
        // Bars cycle 0→1→2→0, and the message carries the new index.
        currentBar = (currentBar + 1) % 3;
        int barIndex = currentBar;
        PacketEncoder  encoder = new PacketEncoder();
        encoder.msgType = 97;
        encoder.seqNo = GameState.playerData.info.cid;
        encoder.params.put("curBar",new Integer(barIndex));
        PacketHandler.sendMessage(encoder, 64);
        return getCurrentBarKeys();
    }

    /**
     * 获取快捷键条的各个快捷键
     * @param barIndex int 快捷键条索引
     * @return ItemCell[]
     */
    private ItemCell[] getBarKeys(int barIndex) {
        // An out-of-range bar yields a fresh array of seven nulls, so getKey returns null for it;
        // a keyIndex outside 0-6 still throws ArrayIndexOutOfBoundsException.
        if (barIndex < 0 || barIndex > 2) {
            return new ItemCell[7];
        }
        return keyBindings[barIndex];
    }

    /**
     * 获取指定的快捷键
     * @return ItemCell
     */
    public ItemCell getKey(int barIndex, int keyIndex) {
        return getBarKeys(barIndex)[keyIndex];
    }

    /**
     * 绑定快捷键
     */
    public void setKey(ItemCell cell, int barIndex, int keyIndex) {
        // A null cell or an out-of-range position is ignored, and no message is sent.
        if (cell == null) {
            return;
        }
        if (barIndex < 0 || barIndex > 2 || keyIndex < 0 || keyIndex > 6) {
            return;
        }
        keyBindings[barIndex][keyIndex] = cell;
        PacketEncoder  encoder = new PacketEncoder();
        encoder.msgType = 93;
        encoder.seqNo = GameState.playerData.info.cid;
        encoder.params.put("bar", new Integer(barIndex));
        encoder.params.put("key", new Integer(keyIndex));
        // Only the cell's itemId goes to the server, as resID.
        encoder.params.put("resID", new Integer(cell.itemId));
        PacketHandler.sendMessage(encoder, 64);
    }

    /**
     * 从服务器下发的封包中读取数据
     */
    public void load(byte[] bytes) {
        System.out.println("加载快捷键配置");
        PacketDecoder  decoder = new PacketDecoder ();
        decoder.decode(bytes, bytes.length, 0);

        // curBar is not range-checked, so a value outside 0-2 makes getCurrentBarKeys return empty
        // arrays; a missing curBar or directionKey entry throws NullPointerException at intValue.
        currentBar = ((Integer) decoder.values.get("curBar")).intValue();
        System.out.println("当前使用的快捷键索引: " + currentBar);
        directionKeyEnabled = ((Integer) decoder.values.get("directionKey")).intValue() != -1;
        System.out.println("是否映射方向快捷键："+directionKeyEnabled);
        // The grid is rebuilt, so any slot absent from the packet becomes empty.
        keyBindings = new ItemCell[3][7];
        Vector items = (Vector) decoder.values.get("keys");
        for (int index = 0; index < items.size(); index++) {
            FastKeyData item = (FastKeyData) items.elementAt(index);
            // kind selects the bar (0-2) and level the slot (0-6); entries outside those ranges
            // are skipped.
            if (item.kind < 0 || item.kind > 2 || item.level < 0 || item.level > 6) {
                continue;
            }
            // flagA becomes the cell type, key the item key, code the item id, count the icon id
            // and flagB the colour tier.
            ItemCell cell = new ItemCell();
            cell.cellType = item.flagA;
            cell.itemKey = item.key;
            cell.itemId = item.code;
            cell.iconId = item.count;
            cell.colorTier = item.flagB;
            keyBindings[item.kind][item.level] = cell;
            System.out.println("快捷键 > [" + item.kind + "|" +  item.level + "] : " + item.code
                    + " | " + item.count);
        }
    }

    /**
     * 从服务器下发的封包中读取数据
     */
    public void insertKey(byte[] bytes) {
        System.out.println("插入快捷键");
        PacketDecoder  decoder = new PacketDecoder ();
        decoder.decode(bytes, bytes.length, 0);

        // Only one slot changes, the other bindings stay, and nothing is sent back.
        FastKeyData item = (FastKeyData) decoder.values.get("key");
        if (item.kind < 0 || item.kind > 2 || item.level < 0 || item.level > 6) {
            return;
        }
        ItemCell cell = new ItemCell();
        cell.cellType = item.flagA;
        cell.itemKey = item.key;
        cell.itemId = item.code;
        cell.iconId = item.count;
        cell.colorTier = item.flagB;
        keyBindings[item.kind][item.level] = cell;
    }
}

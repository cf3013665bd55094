/*
 * Context menu for one backpack slot. The constructor picks buttons from inBag, from whether the
 * slot is empty and from the item type. onConfirm turns the chosen button into a server message, a
 * cooldown check, a move request on the BackpackScreen or a discard flow. Discarding from a stack
 * goes through an InputForm whose text comes back through onInput. A single item is discarded
 * directly, and both paths end in discardItems.
 */
package unnamed;

public final class ItemMenu3 extends MenuScreen implements ActionListener {
    private Item2 item;
    private LabelBar discardButton;
    private LabelBar drillButton;
    private LabelBar equipButton;
    private LabelBar inlayButton;
    private LabelBar moveButton;
    private BackpackScreen parentFrame;
    private LabelBar sortButton;
    private LabelBar unequipButton;
    private LabelBar useButton;
    private LabelBar viewButton;
    private boolean inBag;
    private LabelBar composeButton;

    /**
     * Build the button set for this slot. When inBag is true and item is null, no buttons are
     * built and menuItems stays null.
     */
    public ItemMenu3(BackpackScreen parent, Item2 item, boolean inBag) {
        super(parent);
        this.item = item;
        this.inBag = inBag;
        this.parentFrame = parent;
        // inBag with an item gives unequip and view, and no inBag with no item gives only sort.
        // Types 0, 2, 3, 4, 6 and 7 start with use, 10 starts with compose, and 20 starts with
        // equip plus inlay and drill. Each of these ends with view, move, sort and discard.
        if (this.inBag) {
            if (this.item != null) {// 装备栏
                this.unequipButton = new LabelBar(this, 1, "卸下");
                this.viewButton = new LabelBar(this, 2, "查看");
                this.menuItems = new LabelBar[] { this.unequipButton, this.viewButton };
            }
        } else if (item == null) {// 背包空位
            this.sortButton = new LabelBar(this, 1, "整理");
            this.menuItems = new LabelBar[] { this.sortButton };
        } else {
            // An item.type not listed here builds no buttons, so menuItems stays null and the menu has
            // no entries.
            switch (item.type) {
                case 0:
                case 2:
                case 3:
                case 6:
                case 7:
                case 4:
                    this.useButton = new LabelBar(this, 1, "使用");
                    this.viewButton = new LabelBar(this, 2, "查看");
                    this.moveButton = new LabelBar(this, 3, "移动");
                    this.sortButton = new LabelBar(this, 4, "整理");
                    this.discardButton = new LabelBar(this, 5, "丢弃");
                    this.menuItems = new LabelBar[] { this.useButton, this.viewButton, this.moveButton, this.sortButton, this.discardButton };
                    break;
                case 1:
                case 8:
                case 9:
                case 21:
                case 22:
                case 23:
                case 5:
                    this.viewButton = new LabelBar(this, 1, "查看");
                    this.moveButton = new LabelBar(this, 2, "移动");
                    this.sortButton = new LabelBar(this, 3, "整理");
                    this.discardButton = new LabelBar(this, 4, "丢弃");
                    this.menuItems = new LabelBar[] { this.viewButton, this.moveButton, this.sortButton, this.discardButton };
                    break;
                case 10:
                    this.composeButton = new LabelBar(this, 1, "合成");
                    this.viewButton = new LabelBar(this, 2, "查看");
                    this.moveButton = new LabelBar(this, 3, "移动");
                    this.sortButton = new LabelBar(this, 4, "整理");
                    this.discardButton = new LabelBar(this, 5, "丢弃");
                    this.menuItems = new LabelBar[] { this.composeButton, this.viewButton, this.moveButton, this.sortButton, this.discardButton };
                    break;
                case 20:
                    this.equipButton = new LabelBar(this, 1, "装配");
                    this.viewButton = new LabelBar(this, 2, "查看");
                    this.inlayButton = new LabelBar(this, 3, "镶嵌");
                    this.drillButton = new LabelBar(this, 4, "打孔");
                    this.moveButton = new LabelBar(this, 5, "移动");
                    this.sortButton = new LabelBar(this, 6, "整理");
                    this.discardButton = new LabelBar(this, 7, "丢弃");
                    this.menuItems = new LabelBar[] { this.equipButton, this.viewButton, this.inlayButton, this.drillButton, this.moveButton, this.sortButton, this.discardButton };
                    break;
            }
        }
        // Guarded because menuItems stays null for an empty equipment slot and for unlisted item
        // types.
        if (this.menuItems != null) this.setItems(this.menuItems);
    }

    protected final boolean onConfirm() {
        LabelBar selected;
        // Buttons are matched by equals against the fields; fields for buttons not built for this
        // slot stay null.
        if ((selected = this.getSelectedItem()) == null) return false;

        if (selected.equals(this.useButton)) {
            // The cooldown check applies only to items with progress above zero; a blocked use
            // shows a message and sends nothing, but the menu still closes.
            if (this.item.progress > 0 && CooldownManager.getInstance().getCooldownLeft(this.item.resId) > 0) MmoGameScreen.getInstance().showMessage(6, "物品冷却中");
            else {// 发送使用请求
                // Message 739 carries the player's cid as sequence number and the item id; for
                // progress items the cooldown starts as soon as the request is sent.
                PacketEncoder packet = new PacketEncoder();
                packet.msgType = 739;
                packet.seqNo = GameState.playerData.info.cid;
                packet.params.put("itemId", new Long(this.item.itemId));
                PacketHandler.sendMessage(packet, 64, packet.msgType);
                if (this.item.progress > 0) CooldownManager.getInstance().startCooldown(this.item.resId);
                System.out.println(new StringBuffer("使用物品[").append(this.item.name).append(",").append(this.item.itemId).append("]").toString());
            }
            this.close();
        } else if (selected.equals(this.equipButton)) {
            PacketEncoder packet = new PacketEncoder();
            packet.msgType = 721;
            packet.seqNo = GameState.playerData.info.cid;
            packet.params.put("itemID", new Long(this.item.itemId));
            PacketHandler.sendMessage(packet, 64, packet.msgType);

            // The backpack screen's onExit runs before this menu closes.
            this.parentFrame.onExit();
            this.close();
        } else if (selected.equals(this.unequipButton)) {
            PacketEncoder packet = new PacketEncoder();
            packet.msgType = 722;
            packet.seqNo = GameState.playerData.info.cid;
            // Unequip sends the item's extra value as the slot location rather than its id.
            packet.params.put("location", new Integer(this.item.extra));
            PacketHandler.sendMessage(packet, 64, packet.msgType);
            this.close();
        } else if (selected.equals(this.viewButton)) {
            this.item.sendUse();
            this.close();
        } else if (selected.equals(this.moveButton)) {
            // Move only records the item id on the backpack screen; no message is sent here.
            this.parentFrame.setPendingItem(this.item.itemId);
            this.close();
        } else if (selected.equals(this.sortButton)) {
            PacketHandler.sendRequest738();
            this.close();
        } else if (selected.equals(this.discardButton)) {
            InputForm removeForm;
            if (this.item != null) {
                // The input length is capped at the digit count of the stack size: a stack of 25
                // allows 2 digits and the prompt reads 1~25.
                if (this.item.count > 1) (removeForm = new InputForm("丢弃物品", new StringBuffer("丢弃数量(1~").append(this.item.count).append(")").toString(), "1", this, new StringBuffer().append(this.item.count).toString().length(), 5, false, null)).show();
                else this.discardItems(1);
            }
            this.close();
        } else if (selected.equals(this.inlayButton)) {
            // Inlay (2008) and drill (2010) send the item id as equipID; compose (2011) sends
            // resId as stoneID.
            PacketEncoder packet = new PacketEncoder();
            packet.msgType = 2008;
            packet.seqNo = GameState.playerData.info.cid;
            packet.params.put("equipID", new Long(this.item.itemId));
            PacketHandler.sendMessage(packet, 32, packet.msgType);
            this.close();
        } else if (selected.equals(this.drillButton)) {
            PacketEncoder packet = new PacketEncoder();
            packet.msgType = 2010;
            packet.seqNo = GameState.playerData.info.cid;
            packet.params.put("equipID", new Long(this.item.itemId));
            PacketHandler.sendMessage(packet, 32, packet.msgType);
            this.close();
        } else if (selected.equals(this.composeButton)) {
            PacketEncoder packet = new PacketEncoder();
            packet.msgType = 2011;
            packet.seqNo = GameState.playerData.info.cid;
            packet.params.put("stoneID", new Integer(this.item.resId));
            PacketHandler.sendMessage(packet, 32, packet.msgType);
            this.close();
        }
        return false;
    }

    public final void close() {
        super.close();
    }

    /**
     * Empty text is ignored silently, and a count of zero or less shows an error. Larger counts
     * are clamped to the stack size, so entering 15 for a stack of 9 discards 9.
     */
    public final void onInput(String digits) {
        if (digits == null || digits.length() == 0) return;
        int count = InputForm.parseCount(digits, 0);
        if (count <= 0) {
            MmoGameScreen.getInstance().showMessage(6, "请输入正确数量");
            return;
        }
        if (count > this.item.count) {
            count = (int) this.item.count;
        }
        this.discardItems(count);
    }

    private void discardItems(int count) {
        // Levels 1 to 4 hand the count to an ItemRemoveDialog for confirmation instead of sending.
        // Level 0 and levels above 4 send message 741 at once, with the item id and count.
        if (this.item.level > 0 && this.item.level <= 4) {
            new ItemRemoveDialog(this, this.parentFrame, "这是高级物品,确认丢弃?", count);
            return;
        }
        PacketEncoder packet = new PacketEncoder();
        packet.msgType = 741;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("itemID", new Long(this.item.itemId));
        packet.params.put("removeNum", new Integer(count));
        PacketHandler.sendMessage(packet, 32, packet.msgType);
    }

    /**
     * Static accessors give other classes in the package this menu's item and backpack screen.
     */
    static Item2 getItem(ItemMenu3 menu) {
        return menu.item;
    }

    static BackpackScreen getOwner(ItemMenu3 menu) {
        return menu.parentFrame;
    }
}

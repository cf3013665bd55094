/*
 * Builds a context menu of actions for one item on the enhance screen, with the set of buttons
 * chosen by a mode number. On confirm, the selected button is matched against the stored button
 * fields. The matching action goes to the enhance screen, to the item itself or out as a server
 * request, and then the menu closes.
 */
package unnamed;

public final class ItemActionMenu extends MenuScreen {

    private EnhanceScreen player;
    private Item2 item;
    private LabelBar putInStrengthenBtn;
    private LabelBar strengthenBtn;
    private LabelBar luckBtn;
    private LabelBar protectBtn;
    private LabelBar unloadBtn;
    private LabelBar viewBtn;
    private LabelBar organizeBtn;

    /**
     * Modes 2 and 3 build the same three buttons. A mode outside 1 to 8 creates none and passes
     * the inherited menuItems to setItems unchanged. Button ids restart at 1 in each mode, so an
     * id alone does not identify an action.
     */
    public ItemActionMenu(EnhanceScreen screen, Item2 item, int mode) {
        super(screen);
        this.player = screen;
        this.item = item;
        if (mode == 1) {
            strengthenBtn = new LabelBar(this, 1, "\u5f3a\u5316\u5408\u6210");
            menuItems = new LabelBar[] {strengthenBtn};
        } else if (mode == 2) {
            strengthenBtn = new LabelBar(this, 1, "\u5f3a\u5316\u5408\u6210");
            unloadBtn = new LabelBar(this, 2, "\u5378\u4e0b\u7269\u54c1");
            viewBtn = new LabelBar(this, 3, "\u67e5\u770b\u7269\u54c1");
            menuItems = new LabelBar[] {strengthenBtn, unloadBtn, viewBtn};
        } else if (mode == 3) {
            strengthenBtn = new LabelBar(this, 1, "\u5f3a\u5316\u5408\u6210");
            unloadBtn = new LabelBar(this, 2, "\u5378\u4e0b\u7269\u54c1");
            viewBtn = new LabelBar(this, 3, "\u67e5\u770b\u7269\u54c1");
            menuItems = new LabelBar[] {strengthenBtn, unloadBtn, viewBtn};
        } else if (mode == 4) {
            putInStrengthenBtn = new LabelBar(this, 1, "\u653e\u5165\u5f3a\u5316");
            viewBtn = new LabelBar(this, 2, "\u67e5\u770b\u7269\u54c1");
            organizeBtn = new LabelBar(this, 3, "\u6574\u7406\u80cc\u5305");
            menuItems = new LabelBar[] {putInStrengthenBtn, viewBtn, organizeBtn};
        } else if (mode == 5) {
            viewBtn = new LabelBar(this, 1, "\u67e5\u770b\u7269\u54c1");
            organizeBtn = new LabelBar(this, 2, "\u6574\u7406\u80cc\u5305");
            menuItems = new LabelBar[] {viewBtn, organizeBtn};
        } else if (mode == 6) {
            organizeBtn = new LabelBar(this, 1, "\u6574\u7406\u80cc\u5305");
            menuItems = new LabelBar[] {organizeBtn};
        } else if (mode == 7) {
            luckBtn = new LabelBar(this, 1, "\u653e\u5165\u5e78\u8fd0");
            viewBtn = new LabelBar(this, 2, "\u67e5\u770b\u7269\u54c1");
            organizeBtn = new LabelBar(this, 3, "\u6574\u7406\u80cc\u5305");
            menuItems = new LabelBar[] {luckBtn, viewBtn, organizeBtn};
        } else if (mode == 8) {
            protectBtn = new LabelBar(this, 1, "\u653e\u5165\u4fdd\u62a4");
            viewBtn = new LabelBar(this, 2, "\u67e5\u770b\u7269\u54c1");
            organizeBtn = new LabelBar(this, 3, "\u6574\u7406\u80cc\u5305");
            menuItems = new LabelBar[] {protectBtn, viewBtn, organizeBtn};
        }
        setItems(menuItems);
    }

    /**
     * Button fields not created for the current mode stay null, so they never match the selection
     * and their branches cannot run. Returns false when nothing is selected or the selection
     * matches no button; each matched action closes the menu and returns true.
     */
    protected final boolean onConfirm() {
        LabelBar item2;

        if ((item2 = getSelectedItem()) == null) {
            return false;
        }

        if (item2.equals(putInStrengthenBtn)) {
            // The put-in request is sent only when this item is not already the screen's target
            // item; the menu closes either way.
            if (player.getTargetItem() != item) {
                PacketHandler.sendRequest664(item.itemId);
            }

            super.close();
            return true;
        }

        if (item2.equals(unloadBtn)) {
            player.removeItem(this.item);
            super.close();
            return true;
        }

        if (item2.equals(strengthenBtn)) {
            player.confirmEnhance();
            super.close();
            return true;
        }

        if (item2.equals(viewBtn)) {
            item.sendUse();
            super.close();
            return true;
        }

        // Organizing sends a request with no item data, so it does not depend on which item opened
        // the menu.
        if (item2.equals(organizeBtn)) {
            PacketHandler.sendRequest738();
            super.close();
            return true;
        }

        // The luck and protect buttons run the same call, passing this item to setMaterial.
        if (item2.equals(luckBtn)) {
            player.setMaterial(this.item);
            super.close();
            return true;
        }

        if (item2.equals(protectBtn)) {
            player.setMaterial(this.item);
            super.close();
            return true;
        }

        return false;
    }

    public final void close() {
        super.close();
    }
}

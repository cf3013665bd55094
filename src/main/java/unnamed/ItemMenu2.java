/*
 * Pops up an action menu for one item of a ShopScreen2 and turns the chosen entry into purchase,
 * sale, view or bag-sort requests. The constructor builds the entries for mode 1, 2 or 3.
 * onConfirm dispatches on the selected entry, either acting at once or opening an InputForm whose
 * result comes back through onInput. onInput then calls purchase or sell according to inputMode.
 * Both of those send the request directly, or, for item levels 2 to 4, open a confirmation dialog
 * first.
 */
package unnamed;

public final class ItemMenu2 extends MenuScreen implements ActionListener {
    private ShopScreen2 shop;
    private Item2 item;
    private LabelBar buyEntry;
    private LabelBar viewEntry;
    private LabelBar sellEntry;
    private LabelBar sortEntry;
    // 1 = buying, 2 = selling; decides what the entered quantity is used for
    private byte inputMode;

    public ItemMenu2(ShopScreen2 container, Item2 item, int mode) {
        super(container);
        this.shop = container;
        this.item = item;


        // Any other mode creates no entries here before setItems.
        int menuMode = mode;
        if (menuMode == 1) {
            this.buyEntry = new LabelBar(this, 1, "购买物品");
            this.viewEntry = new LabelBar(this, 2, "查看物品");
            this.menuItems = new LabelBar[]{this.buyEntry, this.viewEntry};
        } else if (menuMode == 2) {
            this.sellEntry = new LabelBar(this, 1, "出售物品");
            this.viewEntry = new LabelBar(this, 2, "查看物品");
            this.sortEntry = new LabelBar(this, 3, "整理背包");
            this.menuItems = new LabelBar[]{this.sellEntry, this.viewEntry, this.sortEntry};
        } else if (menuMode == 3) {
            this.sortEntry = new LabelBar(this, 1, "整理背包");
            this.menuItems = new LabelBar[]{this.sortEntry};
        }

        this.setItems(this.menuItems);
    }

    /**
     * Every recognised entry closes the menu after acting. A quantity prompt reports back later
     * through onInput.
     */
    protected final boolean onConfirm() {
        // With nothing selected, the method returns false and the menu stays open.
        LabelBar selected = this.getSelectedItem();
        if (selected == null) {
            return false;
        } else {
            InputForm input;
            if (selected.equals(this.buyEntry)) {
                ItemMenu2 controller = this;
                if (controller.item != null) {
                    // Set before any prompt so onInput knows what the entered number is
                    // for.
                    controller.inputMode = 1;
                    // An item with quality above 1 gets a quantity prompt prefilled with "1";
                    // otherwise one unit is bought at once.
                    if (controller.item.quality > 1) {
                        (input = new InputForm("购买", "输入购买数量:", "1", controller, 5, 5, false, null)).show();
                    } else {
                        controller.purchase(1);
                    }
                }

                controller = this;
                super.close();
            } else if (selected.equals(this.viewEntry)) {
                this.item.sendUse();
                ItemMenu2 controller = this;
                super.close();
            } else if (selected.equals(this.sellEntry)) {
                ItemMenu2 controller = this;
                if (controller.item != null) {
                    controller.inputMode = 2;
                    if (controller.item.count > 1) {
                        // The prompt's length argument is the digit count of the stock. For
                        // example, count 250 gives "250", which is 3 characters.
                        int digitCount = new StringBuffer().append(controller.item.count).toString().length();
                        (input = new InputForm("出售", "输入出售数量:", "1", controller, digitCount, 5, false, null)).show();
                    } else {
                        controller.sell(1);
                    }
                }

                controller = this;
                super.close();
            } else {
                // Any entry that is none of the four known ones returns false without closing.
                if (!selected.equals(this.sortEntry)) {
                    return false;
                }

                // Sorting needs no item; it only sends a request and closes.
                PacketHandler.sendRequest738();
                super.close();
            }

            return true;
        }
    }

    public final void close() {
        super.close();
    }

    /**
     * Static accessors let other classes in the package read the item and shop of a given menu.
     */
    static Item2 getItem(ItemMenu2 menu) {
        return menu.item;
    }

    static ShopScreen2 getShop(ItemMenu2 menu) {
        return menu.shop;
    }

    private void purchase(int count) {
        if (this.item == null) {
            return;
        }

        // Levels 2, 3 and 4 go through a dialog that carries the count. Other levels send the NPC
        // resource request with the shop id at once.
        if (this.item.level >= 2 && this.item.level <= 4) {
            new ItemDeleteDialog(this, this.shop, "这是高级物品,确认购买?", count);
        } else {
            PacketHandler.sendNpcResource(this.shop.shopId, this.item.resId, count);
        }

    }

    private void sell(int count) {
        if (this.item == null) {
            return;
        }

        // Uses the same level range as purchase; lower or higher levels send the sale request
        // immediately.
        if (this.item.level >= 2 && this.item.level <= 4) {
            new ItemUseDialog(this, this.shop, "这是高级物品,确认出售?", count);
        } else {
            PacketHandler.sendStoneId(this.item.itemId, count);
        }

    }

    public final void onInput(String rawValue) {
        // Null or empty input is ignored without a message.
        if (rawValue != null && rawValue.length() != 0) {
            int quantity = InputForm.parseCount(rawValue, 0);
            // A parsed quantity of 0 or less shows an error message and sends nothing.
            if (quantity <= 0) {
                MmoGameScreen.getInstance().showMessage(6, "请输入正确数量");
                return;
            }

            // inputMode was set in onConfirm before the prompt opened. Any value other than 1 or 2
            // drops the quantity.
            if (this.inputMode == 1) {
                this.purchase(quantity);
            } else if (this.inputMode == 2) {
                this.sell(quantity);
            }
        }

    }
}

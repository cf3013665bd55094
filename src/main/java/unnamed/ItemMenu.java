/*
 * Pop-up menu of actions on an item in a grid. The type passed to the constructor decides which
 * entries exist. onConfirm matches the selected entry against the entry fields, closes the menu
 * and either sends a request through PacketHandler, changes the grid, or opens a follow-up dialog.
 * Dialogs opened here call back into this object through onInput (discard count) and onShow2
 * (purchase confirmation). dropItem then sends the discard request or asks for confirmation first.
 */
package unnamed;

import client.main.AppMIDlet;

public final class ItemMenu extends MenuScreen implements ActionListener, LifecycleListener
{
    private Item2 item;
    private ItemGridPanel navigator;
    private UiComponent container;
    private LabelBar buyItem;
    private LabelBar favoriteItem;
    private LabelBar unfavoriteItem;
    private LabelBar clearFavoritesItem;
    private LabelBar favoritesFolderItem;
    private LabelBar recentPurchaseItem;
    private LabelBar rechargeItem;
    private LabelBar moveItem;
    private LabelBar tidyItem;
    private LabelBar discardItem;

    public ItemMenu(UiComponent container, ItemGridPanel navigator, Item2 item, byte type)
    {
        super(container);
        this.container = container;
        this.item = item;
        this.navigator = navigator;

        // Entries are numbered from 1 in the order they appear in each list. Entry fields not
        // created for a type stay null. Any type other than 1 to 8 assigns no entries here.
        if (type == 1)
        {
            favoritesFolderItem = new LabelBar(this, 1, "\u6536\u85cf\u5939");
            recentPurchaseItem = new LabelBar(this, 2, "\u6700\u8fd1\u8d2d\u4e70");
            rechargeItem = new LabelBar(this, 3, "\u5145\u503c");
            menuItems = new LabelBar[] { favoritesFolderItem, recentPurchaseItem, rechargeItem };
        }
        else if (type == 2)
        {
            buyItem = new LabelBar(this, 1, "\u8d2d\u4e70");
            favoriteItem = new LabelBar(this, 2, "\u6536\u85cf");
            favoritesFolderItem = new LabelBar(this, 3, "\u6536\u85cf\u5939");
            recentPurchaseItem = new LabelBar(this, 4, "\u6700\u8fd1\u8d2d\u4e70");
            rechargeItem = new LabelBar(this, 5, "\u5145\u503c");
            menuItems = new LabelBar[] { buyItem, favoriteItem, favoritesFolderItem, recentPurchaseItem, rechargeItem };
        }
        else if (type == 3)
        {
            tidyItem = new LabelBar(this, 1, "\u6574\u7406");
            moveItem = new LabelBar(this, 2, "\u79fb\u52a8");
            discardItem = new LabelBar(this, 3, "\u4e22\u5f03");
            menuItems = new LabelBar[] { tidyItem, moveItem, discardItem };
        }
        else if (type == 4)
        {
            tidyItem = new LabelBar(this, 1, "\u6574\u7406");
            menuItems = new LabelBar[] { tidyItem };
        }
        else if (type == 5)
        {
            buyItem = new LabelBar(this, 1, "\u8d2d\u4e70");
            unfavoriteItem = new LabelBar(this, 2, "\u53d6\u6d88\u6536\u85cf");
            clearFavoritesItem = new LabelBar(this, 3, "\u6e05\u7a7a\u6536\u85cf");
            recentPurchaseItem = new LabelBar(this, 4, "\u6700\u8fd1\u8d2d\u4e70");
            rechargeItem = new LabelBar(this, 5, "\u5145\u503c");
            menuItems = new LabelBar[] { buyItem, unfavoriteItem, clearFavoritesItem, recentPurchaseItem, rechargeItem };
        }
        else if (type == 6)
        {
            clearFavoritesItem = new LabelBar(this, 1, "\u6e05\u7a7a\u6536\u85cf");
            recentPurchaseItem = new LabelBar(this, 2, "\u6700\u8fd1\u8d2d\u4e70");
            rechargeItem = new LabelBar(this, 3, "\u5145\u503c");
            menuItems = new LabelBar[] { clearFavoritesItem, recentPurchaseItem, rechargeItem };
        }
        else if (type == 7)
        {
            buyItem = new LabelBar(this, 1, "\u8d2d\u4e70");
            rechargeItem = new LabelBar(this, 2, "\u5145\u503c");
            menuItems = new LabelBar[] { buyItem, rechargeItem };
        }
        else if (type == 8)
        {
            rechargeItem = new LabelBar(this, 1, "\u5145\u503c");
            menuItems = new LabelBar[] { rechargeItem };
        }

        setItems(menuItems);
    }

    /**
     * Each branch closes the menu before acting, so a dialog it opens replaces the menu. The
     * method returns false in every case.
     */
    protected final boolean onConfirm()
    {
        LabelBar menuItem;

        if ((menuItem = getSelectedItem()) == null)
        {
            return false;
        }
        else

        if (menuItem.equals(buyItem))
        {
            close();

            if (item != null)
            {
                // On channel 1, purchase confirmation goes through a message dialog that shows the
                // price in points and the equivalent amount (for example, 250 points gives 2.50).
                // Its listener is this menu, so onShow2 sends the purchase request. Other channels
                // use ConfirmForm.
                if (AppMIDlet.channel == 1)
                {
                    String message = "\u5c0a\u656c\u7684\u5ba2\u6237\uff0c\u60a8\u5373\u5c06\u8d2d\u4e70\u7684\u662f\n\u6e38\u620f\u540d\uff1a\u4ed9\u8ff9online\n\u9053\u5177\u540d\uff1a" + item.name + "X1\n" +
                                      "\u670d\u52a1\u63d0\u4f9b\u5546\uff1a\u793a\u4f8b\u7f51\u7edc\n" +
                                      "\u8d44\u8d39\u8bf4\u660e\uff1a" + item.price + "\u70b9\uff08\u7b49\u540c\u4e8e" + (item.price / 100) + "." + (item.price %
                                              100) + "\u5143\u4eba\u6c11\u5e01\uff09\u3002" + "\u5982\u679c\u60a8\u7684\u70b9\u6570\u8d26\u6237\u4f59\u989d\u4e0d\u8db3\uff0c\u7cfb\u7edf\u5c06\u81ea\u52a8\u4ece\u8bdd\u8d39\u8d26\u6237\u4e2d\u8865\u8db3\u76f8\u5e94\u7684\u4f59\u989d\u3002\n" +
                                      "\u70b9\u51fb\u201c\u786e\u8ba4\u201d\u6309\u94ae\u786e\u8ba4\u8d2d\u4e70\u3002\u4e2d\u56fd\u79fb\u52a8";

                    MessageDialog confirmDialog;
                    (confirmDialog = new MessageDialog(container, message)).setListener((LifecycleListener) this);
                    confirmDialog.show();
                }
                else
                {
                    new ConfirmForm(this, container, "\u786e\u8ba4\u8d2d\u4e70\u6b64\u7269\u54c1\u5417?");
                }
            }
        }
        else if (menuItem.equals(favoriteItem))
        {
            close();

            if (item != null)
            {
                PacketHandler.sendResId803(item.resId);
            }
        }
        else if (menuItem.equals(unfavoriteItem))
        {
            close();
            // Removes the item from the grid's list on the client side only; no request is sent
            // from here.
            navigator.removeItem(item);
        }
        else if (menuItem.equals(clearFavoritesItem))
        {
            close();
            navigator.clearList();
        }
        else if (menuItem.equals(favoritesFolderItem))
        {
            close();
            PacketHandler.sendRequest806();
        }
        else if (menuItem.equals(recentPurchaseItem))
        {
            close();
            PacketHandler.sendRequest807();
        }
        else if (menuItem.equals(rechargeItem))
        {
            close();
            (new PointsView(MmoGameScreen.getInstance())).closeView();
        }
        else if (menuItem.equals(moveItem))
        {
            close();
            // Marks the item in the grid by its itemId so the grid can handle the move.
            navigator.setHighlightId(item.itemId);
        }
        else if (menuItem.equals(tidyItem))
        {
            close();
            PacketHandler.sendRequest738();
        }
        else if (menuItem.equals(discardItem))
        {
            close();

            Item2 i;

            if ((i = item) != null)
            {
                // A stack larger than one asks for a count first. The input length is capped at
                // the number of digits in the stack size, so 12 items allow two characters, and
                // onInput then calls dropItem. A single item is discarded at once.
                if (i.count > 1)
                {
                    InputForm inputForm;
                    (inputForm = new InputForm("\u4e22\u5f03\u7269\u54c1", "\u4e22\u5f03\u6570\u91cf(1~" + i.count + ")", "1", this,
                            ("" + i.count).length(), 5, false, null)).show();
                }
                else
                {
                    dropItem(1);
                }
            }
        }

        return false;
    }

    public final void close()
    {
        super.close();
    }

    public final void onShow2()
    {
        // Sends the purchase request for the item's resource id and then detaches this menu from
        // its container.
        PacketHandler.sendResId802(item.resId);
        container.removeSubComponent(this);
    }

    public final void onHide2()
    {
    }

    /**
     * Items with level 1 to 4 go through a confirmation form that receives the count. Other levels
     * send message 741 with the item id and count straight away, with the player's character id as
     * the sequence number.
     */
    private void dropItem(int count)
    {
        if (item.level > 0 && item.level <= 4)
        {
            new RemoveStackForm(this, container, "\u8fd9\u662f\u9ad8\u7ea7\u7269\u54c1,\u786e\u8ba4\u4e22\u5f03?", count);
            return;
        }
        else
        {
            PacketEncoder packet;
            (packet = new PacketEncoder()).msgType = 741;
            packet.seqNo = GameState.playerData.info.cid;
            packet.params.put("itemID", new Long(item.itemId));
            packet.params.put("removeNum", new Integer(count));

            PacketHandler.sendMessage(packet, 32, packet.msgType);
            return;
        }
    }

    /**
     * Null or empty input does nothing, and zero or negative input shows a message and sends
     * nothing. Non-numeric text counts as zero.
     */
    public final void onInput(String input)
    {
        if (input == null || input.length() == 0)
        {
            return;
        }

        int count = InputForm.parseCount(input, 0);

        if (count <= 0)
        {
            MmoGameScreen.getInstance().showMessage(6, "\u8bf7\u8f93\u5165\u6b63\u786e\u6570\u91cf");
            return;
        }
        else
        {
            // Counts above the stack size are clamped to it. For example, entering 30 for a stack
            // of 12 discards 12.
            dropItem(count > item.count ? (int)item.count : count);
            return;
        }
    }

    /**
     * Static accessors that let other classes in the package read this menu's item and container.
     */
    static Item2 getItem(ItemMenu menu)
    {
        return menu.item;
    }

    static UiComponent getContainer(ItemMenu menu)
    {
        return menu.container;
    }
}

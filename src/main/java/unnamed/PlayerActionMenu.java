/*
 * Builds a context menu of actions on another player and carries out the chosen one against the
 * game screen's current target player. Type 0 gives a seven-item list and type 1 a four-item list
 * with its own id numbering. Any other type leaves the menu without items. onConfirm compares the
 * selected entry with the stored item fields, checks in most branches that a target is still set
 * before acting, and then removes the menu from its parent.
 */
package unnamed;

public final class PlayerActionMenu
        extends MenuScreen {
    private LabelBar viewInfoItem;
    private LabelBar sendMailItem;
    private LabelBar inviteTeamItem;
    private LabelBar inviteSparItem;
    private LabelBar addFriendItem;
    private LabelBar blacklistItem;
    private LabelBar tradeItem;
    private LabelBar[] mainItems;

    private LabelBar[] shortItems;
    /**
     * Items that a type does not build stay null. By the equals contract, a selected item never
     * equals a null field, so those branches are skipped.
     */
    public PlayerActionMenu(UiComponent parent, byte type) {
        super(parent);
        byte menuType = type;
        switch (menuType) {
        default:
            break;

        case (byte) 0:
            this.viewInfoItem = new LabelBar(this, 1, "\u67E5\u770B\u4FE1\u606F");
            this.sendMailItem = new LabelBar(this, 2, "\u53D1\u9001\u4FE1\u606F");
            this.inviteTeamItem = new LabelBar(this, 3, "\u9080\u8BF7\u7EC4\u961F");
            this.inviteSparItem = new LabelBar(this, 4, "\u9080\u8BF7\u5207\u78CB");
            this.addFriendItem = new LabelBar(this, 5, "\u52A0\u4E3A\u597D\u53CB");
            this.blacklistItem = new LabelBar(this, 6, "\u52A0\u5165\u9ED1\u540D\u5355");
            this.tradeItem = new LabelBar(this, 7, "\u4EA4\u6613");
            // Ids run from 1 to 7 in list order. In type 1 the same actions get ids 1 to 4 in a
            // different order.
            this.mainItems = new LabelBar[] { this.viewInfoItem, this.sendMailItem, this.inviteTeamItem, this.inviteSparItem, this.addFriendItem, this.blacklistItem, this.tradeItem };
            this.setItems(this.mainItems);
            return;

        case (byte) 1:
            this.sendMailItem = new LabelBar(this, 1, "\u53D1\u9001\u4FE1\u606F");
            this.viewInfoItem = new LabelBar(this, 2, "\u67E5\u770B\u4FE1\u606F");
            this.inviteSparItem = new LabelBar(this, 3, "\u9080\u8BF7\u5207\u78CB");
            this.tradeItem = new LabelBar(this, 4, "\u4EA4\u6613");
            this.shortItems = new LabelBar[] { this.sendMailItem, this.viewInfoItem, this.inviteSparItem, this.tradeItem };
            this.setItems(this.shortItems);
            return;
        }

    }

    protected final boolean onConfirm() {
        LabelBar item;
        // getSelectedItem must return an item here, since equals is called on its result.
        if ((item = this.getSelectedItem()).equals(this.viewInfoItem)) {
            if (MmoGameScreen.getInstance().targetPlayer != null) {
                // Requests the target's information by its cid. With no target, a lost-target
                // notice goes through the hero's HUD instead.
                PacketHandler.sendOtherId(MmoGameScreen.getInstance().targetPlayer.getInfo().cid);
            } else {
                MmoGameScreen.getInstance().hero.hud.showMessage("目标已丢失！", (byte)10);
            }
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        // This branch opens a private chat form addressed to the target's player name and leaves
        // the menu open. With no target it does nothing but still returns true.
        if (item.equals(this.sendMailItem)) {
            if (MmoGameScreen.getInstance().targetPlayer != null) {
                PrivateChatForm chatForm = new PrivateChatForm("私人聊天");
                chatForm.setRecipient(MmoGameScreen.getInstance().targetPlayer.getInfo().playerName);
                MainCanvas.show(chatForm);
            }
            return true;
        }
        if (item.equals(this.inviteTeamItem)) {
            if (MmoGameScreen.getInstance().targetPlayer != null) {
                // The team invite is sent through the network handler as command 6000 with the
                // target's cid.
                MmoGameScreen.getInstance().getItemManager().getNetwork()
                        .handleCommand(6000, 0,
                                                     MmoGameScreen.getInstance().targetPlayer.getInfo().cid, 0);
            } else {
                MmoGameScreen.getInstance().showMessage(6, "目标为空");
            }
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        if (item.equals(this.inviteSparItem)) {
            // The spar entry opens an amount input form without checking for a target.
            MainCanvas.show(new AmountInputForm("切磋", MmoGameScreen.getInstance()));
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        if (item.equals(this.addFriendItem)) {
            if (MmoGameScreen.getInstance().targetPlayer != null) {
                // Friend and blacklist requests share this social notify call and differ only in
                // the first argument: 0 for friend, 5 for blacklist.
                MmoGameScreen.getInstance().getItemManager().getSocial()
                        .onNotify(0,
                                             MmoGameScreen.getInstance().targetPlayer.getInfo().cid, null);
            } else {
                MmoGameScreen.getInstance().showMessage(6, "目标为空");
            }
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        if (item.equals(this.blacklistItem)) {
            if (MmoGameScreen.getInstance().targetPlayer != null) {
                MmoGameScreen.getInstance().getItemManager().getSocial()
                        .onNotify(5,
                                             MmoGameScreen.getInstance().targetPlayer.getInfo().cid, null);
            } else {
                MmoGameScreen.getInstance().showMessage(6, "目标为空");
            }
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        if (item.equals(this.tradeItem)) {

            // With no target the trade invite is skipped, but the menu still closes.
            if (MmoGameScreen.getInstance().targetPlayer != null)
                PacketHandler.sendInvite(MmoGameScreen.getInstance().
                                      targetPlayer.getInfo().cid);
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        // false tells the caller the selection matched none of this menu's items.
        return false;
    }

    public final void close() {
        super.close();
    }
}

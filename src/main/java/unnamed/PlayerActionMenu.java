package unnamed;

public final class PlayerActionMenu
        extends BaseMenu {
    private MenuItem2 viewInfoItem;
    private MenuItem2 sendMailItem;
    private MenuItem2 inviteTeamItem;
    private MenuItem2 inviteSparItem;
    private MenuItem2 addFriendItem;
    private MenuItem2 blacklistItem;
    private MenuItem2 tradeItem;
    private MenuItem2[] mainItems;

    private MenuItem2[] shortItems;
    /**
     * Type 0 builds the full seven-item menu and type 1 a four-item menu; any other type sets no
     * items. Items not built for the chosen type stay null.
     */
    public PlayerActionMenu(BaseView2 parent, byte type) {
        super(parent);
        byte menuType = type;
        PlayerActionMenu self = this;
        switch (menuType) {
        default:
            break;

        case (byte) 0:
            self.viewInfoItem = new MenuItem2(self, 1, "\u67E5\u770B\u4FE1\u606F");
            self.sendMailItem = new MenuItem2(self, 2, "\u53D1\u9001\u4FE1\u606F");
            self.inviteTeamItem = new MenuItem2(self, 3, "\u9080\u8BF7\u7EC4\u961F");
            self.inviteSparItem = new MenuItem2(self, 4, "\u9080\u8BF7\u5207\u78CB");
            self.addFriendItem = new MenuItem2(self, 5, "\u52A0\u4E3A\u597D\u53CB");
            self.blacklistItem = new MenuItem2(self, 6, "\u52A0\u5165\u9ED1\u540D\u5355");
            self.tradeItem = new MenuItem2(self, 7, "\u4EA4\u6613");
            self.mainItems = new MenuItem2[] { self.viewInfoItem, self.sendMailItem, self.inviteTeamItem, self.inviteSparItem, self.addFriendItem, self.blacklistItem, self.tradeItem };
            self.setItems(self.mainItems);
            return;

        // Ids here follow this shorter list, so the same id means a different action than in type
        // 0. onConfirm matches by item, not by id.
        case (byte) 1:
            self.sendMailItem = new MenuItem2(self, 1, "\u53D1\u9001\u4FE1\u606F");
            self.viewInfoItem = new MenuItem2(self, 2, "\u67E5\u770B\u4FE1\u606F");
            self.inviteSparItem = new MenuItem2(self, 3, "\u9080\u8BF7\u5207\u78CB");
            self.tradeItem = new MenuItem2(self, 4, "\u4EA4\u6613");
            self.shortItems = new MenuItem2[] { self.sendMailItem, self.viewInfoItem, self.inviteSparItem, self.tradeItem };
            self.setItems(self.shortItems);
            return;
        }

    }

    /**
     * Every branch except sparring checks targetPlayer for null before using it. Each handled
     * action returns true and removes the menu from its parent, except the chat action.
     */
    protected final boolean onConfirm() {
        MenuItem2 item;
        if ((item = this.getSelectedItem()).equals(this.viewInfoItem)) {
            if (GameApp.getInstance().targetPlayer != null) {
                ImageCache.sendOtherId(GameApp.getInstance().targetPlayer.getPlayerId());
            } else {
                GameApp.getInstance().hero.promptBar.showPrompt("目标已丢失！", (byte)10);
            }
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        // The menu stays open here. With no target, nothing happens, but the key is still
        // consumed.
        if (item.equals(this.sendMailItem)) {
            if (GameApp.getInstance().targetPlayer != null) {
                PrivateChatForm chatForm = new PrivateChatForm("私人聊天");
                chatForm.setRecipient(GameApp.getInstance().targetPlayer.playerData.name);
                Fonts.show(chatForm);
            }
            return true;
        }
        if (item.equals(this.inviteTeamItem)) {
            if (GameApp.getInstance().targetPlayer != null) {
                GameApp.getInstance().getItemManager().getNetwork()
                        .sendTeamInviteRequest(6000, 0,
                                                     GameApp.getInstance().targetPlayer.getInfo().roleId, 0);
            } else {
                GameApp.getInstance().showMessage(6, "目标为空");
            }
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        // Opens the amount form without checking the target.
        if (item.equals(this.inviteSparItem)) {
            Fonts.show(new AmountInputForm("切磋", GameApp.getInstance()));
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        if (item.equals(this.addFriendItem)) {
            if (GameApp.getInstance().targetPlayer != null) {
                // The friend action sends relation 0 and the blacklist action sends 5, both with
                // the target's role id.
                GameApp.getInstance().getItemManager().getSocial()
                        .sendRelation(0,
                                             GameApp.getInstance().targetPlayer.getInfo().roleId, null);
            } else {
                GameApp.getInstance().showMessage(6, "目标为空");
            }
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        if (item.equals(this.blacklistItem)) {
            if (GameApp.getInstance().targetPlayer != null) {
                GameApp.getInstance().getItemManager().getSocial()
                        .sendRelation(5,
                                             GameApp.getInstance().targetPlayer.getInfo().roleId, null);
            } else {
                GameApp.getInstance().showMessage(6, "目标为空");
            }
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        if (item.equals(this.tradeItem)) {

            // With no target, the trade invite is skipped without a message, unlike the team and
            // relation actions.
            if (GameApp.getInstance().targetPlayer != null)
                ImageCache.sendInvite(GameApp.getInstance().
                                      targetPlayer.getInfo().roleId);
            this.parentScreen.removeSubComponent(this);
            return true;
        }
        return false;
    }

    public final void close() {
        super.close();
    }
}

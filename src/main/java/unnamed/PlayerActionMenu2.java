package unnamed;

/**
 * Action menu for an entry in FriendListScreen. The mode decides which buttons are built and
 * shown.
 */
public final class PlayerActionMenu2 extends MenuScreen {
    private LabelBar chatButton;
    private LabelBar inviteButton;
    private LabelBar mailButton;
    private LabelBar detailButton;
    private LabelBar locationButton;
    private LabelBar addFriendButton;
    private LabelBar deleteFriendButton;
    private LabelBar blacklistAddButton;
    private LabelBar blacklistRemoveButton;
    private LabelBar[] buttons;
    private FriendListScreen ownerScreen;

    public PlayerActionMenu2(UiComponent parent, byte mode) {
        super(parent);
        // The parent must be a FriendListScreen; any other UiComponent throws ClassCastException.
        this.ownerScreen = (FriendListScreen)parent;
        byte kind = mode;
        PlayerActionMenu2 menu = this;
        // Mode 0 builds seven buttons, 1 builds three, 2 builds four, 3 builds two, and 4 and 5
        // build one. Any other mode leaves buttons null when it reaches setItems.
        switch(kind) {
        // LabelBar numbers restart at 1 in each mode and only set order. onConfirm matches the
        // button field, not the number.
        case 5:
            menu.blacklistAddButton = new LabelBar(menu, 1, "添加黑名单");
            menu.buttons = new LabelBar[]{menu.blacklistAddButton};
            break;
        case 4:
            menu.addFriendButton = new LabelBar(menu, 1, "添加好友");
            menu.buttons = new LabelBar[]{menu.addFriendButton};
            break;
        case 3:
            menu.blacklistAddButton = new LabelBar(menu, 1, "添加黑名单");
            menu.blacklistRemoveButton = new LabelBar(menu, 2, "删除黑名单");
            menu.buttons = new LabelBar[]{menu.blacklistAddButton, menu.blacklistRemoveButton};
            break;
        case 2:
            menu.detailButton = new LabelBar(menu, 1, "查看详细");
            menu.locationButton = new LabelBar(menu, 2, "查看位置");
            menu.blacklistAddButton = new LabelBar(menu, 3, "添加黑名单");
            menu.blacklistRemoveButton = new LabelBar(menu, 4, "删除黑名单");
            menu.buttons = new LabelBar[]{menu.detailButton, menu.locationButton, menu.blacklistAddButton, menu.blacklistRemoveButton};
            break;
        case 1:
            menu.mailButton = new LabelBar(menu, 1, "发送邮件");
            menu.addFriendButton = new LabelBar(menu, 2, "添加好友");
            menu.deleteFriendButton = new LabelBar(menu, 3, "删除好友");
            menu.buttons = new LabelBar[]{menu.mailButton, menu.addFriendButton, menu.deleteFriendButton};
            break;
        case 0:
            menu.chatButton = new LabelBar(menu, 1, "发送私聊");
            menu.inviteButton = new LabelBar(menu, 2, "邀请组队");
            menu.mailButton = new LabelBar(menu, 3, "发送邮件");
            menu.detailButton = new LabelBar(menu, 4, "查看详细");
            menu.locationButton = new LabelBar(menu, 5, "查看位置");
            menu.addFriendButton = new LabelBar(menu, 6, "添加好友");
            menu.deleteFriendButton = new LabelBar(menu, 7, "删除好友");
            menu.buttons = new LabelBar[]{menu.chatButton, menu.inviteButton, menu.mailButton, menu.detailButton, menu.locationButton, menu.addFriendButton, menu.deleteFriendButton};
        }

        this.setItems(menu.buttons);
    }

    /**
     * Action codes are fixed per button in every mode. Chat is 0, invite 1, mail 2, detail 3,
     * location 4, add friend 5, delete friend 6, add blacklist 7 and remove blacklist 8.
     */
    protected final boolean onConfirm() {
        LabelBar selected;
        if((selected = this.getSelectedItem()) == null) {
            return false;
        } else if(selected.equals(this.chatButton)) {
            // The action runs before the menu closes. Each handled branch returns true.
            this.ownerScreen.menuController.handleMenuItem(0);
            PlayerActionMenu2 menu = this;
            super.close();
            return true;
        } else if(selected.equals(this.inviteButton)) {
            this.ownerScreen.menuController.handleMenuItem(1);
            PlayerActionMenu2 menu = this;
            super.close();
            return true;
        } else if(selected.equals(this.mailButton)) {
            this.ownerScreen.menuController.handleMenuItem(2);
            PlayerActionMenu2 menu = this;
            super.close();
            return true;
        } else if(selected.equals(this.detailButton)) {
            this.ownerScreen.menuController.handleMenuItem(3);
            PlayerActionMenu2 menu = this;
            super.close();
            return true;
        } else if(selected.equals(this.locationButton)) {
            this.ownerScreen.menuController.handleMenuItem(4);
            PlayerActionMenu2 menu = this;
            super.close();
            return true;
        } else if(selected.equals(this.addFriendButton)) {
            this.ownerScreen.menuController.handleMenuItem(5);
            PlayerActionMenu2 menu = this;
            super.close();
            return true;
        } else if(selected.equals(this.deleteFriendButton)) {
            this.ownerScreen.menuController.handleMenuItem(6);
            PlayerActionMenu2 menu = this;
            super.close();
            return true;
        } else if(selected.equals(this.blacklistAddButton)) {
            this.ownerScreen.menuController.handleMenuItem(7);
            PlayerActionMenu2 menu = this;
            super.close();
            return true;
        } else if(selected.equals(this.blacklistRemoveButton)) {
            this.ownerScreen.menuController.handleMenuItem(8);
            PlayerActionMenu2 menu = this;
            super.close();
            return true;
        } else {
            return false;
        }
    }

    public final void close() {
        super.close();
    }
}

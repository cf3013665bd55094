/*
 * A popup of actions on a player for a FriendListScreen. The mode given at construction decides
 * which buttons exist and in what order they appear. Confirming a button sends a fixed action code
 * from 0 to 8 to the owner's menuController and closes the menu. Each code is tied to a button
 * field, not to the button's position. So add friend sends 5 whether it appears first in mode 4,
 * second in mode 1 or sixth in mode 0. Button fields not built for the current mode stay null.
 */
package unnamed;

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
        // The parent must be a FriendListScreen, or this cast throws ClassCastException.
        this.ownerScreen = (FriendListScreen)parent;
        // Modes map to buttons as follows. Mode 0: chat, invite, mail, details, location, add
        // friend, delete friend. Mode 1: mail, add friend, delete friend. Mode 2: details,
        // location, blacklist add, blacklist remove. Mode 3: blacklist add and remove. Mode 4: add
        // friend. Mode 5: blacklist add. Any other mode builds nothing and leaves buttons null.
        // The number passed to LabelBar is the 1-based position in the menu.
        switch(mode) {
        case 5:
            this.blacklistAddButton = new LabelBar(this, 1, "添加黑名单");
            this.buttons = new LabelBar[]{this.blacklistAddButton};
            break;
        case 4:
            this.addFriendButton = new LabelBar(this, 1, "添加好友");
            this.buttons = new LabelBar[]{this.addFriendButton};
            break;
        case 3:
            this.blacklistAddButton = new LabelBar(this, 1, "添加黑名单");
            this.blacklistRemoveButton = new LabelBar(this, 2, "删除黑名单");
            this.buttons = new LabelBar[]{this.blacklistAddButton, this.blacklistRemoveButton};
            break;
        case 2:
            this.detailButton = new LabelBar(this, 1, "查看详细");
            this.locationButton = new LabelBar(this, 2, "查看位置");
            this.blacklistAddButton = new LabelBar(this, 3, "添加黑名单");
            this.blacklistRemoveButton = new LabelBar(this, 4, "删除黑名单");
            this.buttons = new LabelBar[]{this.detailButton, this.locationButton, this.blacklistAddButton, this.blacklistRemoveButton};
            break;
        case 1:
            this.mailButton = new LabelBar(this, 1, "发送邮件");
            this.addFriendButton = new LabelBar(this, 2, "添加好友");
            this.deleteFriendButton = new LabelBar(this, 3, "删除好友");
            this.buttons = new LabelBar[]{this.mailButton, this.addFriendButton, this.deleteFriendButton};
            break;
        case 0:
            this.chatButton = new LabelBar(this, 1, "发送私聊");
            this.inviteButton = new LabelBar(this, 2, "邀请组队");
            this.mailButton = new LabelBar(this, 3, "发送邮件");
            this.detailButton = new LabelBar(this, 4, "查看详细");
            this.locationButton = new LabelBar(this, 5, "查看位置");
            this.addFriendButton = new LabelBar(this, 6, "添加好友");
            this.deleteFriendButton = new LabelBar(this, 7, "删除好友");
            this.buttons = new LabelBar[]{this.chatButton, this.inviteButton, this.mailButton, this.detailButton, this.locationButton, this.addFriendButton, this.deleteFriendButton};
        }

        this.setItems(this.buttons);
    }

    protected final boolean onConfirm() {
        LabelBar selected;
        // The selection is compared with the button fields in a fixed order with equals. Example:
        // in mode 3 the second entry is blacklistRemoveButton, so it sends code 8.
        if((selected = this.getSelectedItem()) == null) {
            return false;
        } else if(selected.equals(this.chatButton)) {
            this.ownerScreen.menuController.handleMenuItem(0);
            // Each branch closes the menu after forwarding its code and reports the confirm as
            // handled.
            super.close();
            return true;
        } else if(selected.equals(this.inviteButton)) {
            this.ownerScreen.menuController.handleMenuItem(1);
            super.close();
            return true;
        } else if(selected.equals(this.mailButton)) {
            this.ownerScreen.menuController.handleMenuItem(2);
            super.close();
            return true;
        } else if(selected.equals(this.detailButton)) {
            this.ownerScreen.menuController.handleMenuItem(3);
            super.close();
            return true;
        } else if(selected.equals(this.locationButton)) {
            this.ownerScreen.menuController.handleMenuItem(4);
            super.close();
            return true;
        } else if(selected.equals(this.addFriendButton)) {
            this.ownerScreen.menuController.handleMenuItem(5);
            super.close();
            return true;
        } else if(selected.equals(this.deleteFriendButton)) {
            this.ownerScreen.menuController.handleMenuItem(6);
            super.close();
            return true;
        } else if(selected.equals(this.blacklistAddButton)) {
            this.ownerScreen.menuController.handleMenuItem(7);
            super.close();
            return true;
        } else if(selected.equals(this.blacklistRemoveButton)) {
            this.ownerScreen.menuController.handleMenuItem(8);
            super.close();
            return true;
        } else {
            // Returns false, leaving the menu open, when the selection matches none of the
            // buttons.
            return false;
        }
    }

    public final void close() {
        super.close();
    }
}

/*
 * Menu handler for a FriendListScreen that turns command codes and menu indices into actions on
 * the screen's selected entry. It fetches the SocialManager once, from MmoGameScreen's item
 * manager. handleCommand reloads the owner's list or refreshes its selected row. handleMenuItem
 * opens chat or mail forms, shows sub-menus, or passes the selected id to the request manager,
 * PacketHandler or the SocialManager.
 */
package unnamed;

public final class ChatMenuHandler implements MenuOptions {
    private FriendListScreen owner;
    public SocialManager sender;

    public ChatMenuHandler(FriendListScreen parent) {
        this.owner = parent;
        this.sender = MmoGameScreen.getInstance().getItemManager().getSocialManager();
    }

    /**
     * A negative value is logged and reported as handled without touching the list; any code other
     * than 6201 to 6204 returns false.
     */
    public final boolean handleCommand(int type, int value) {
        if (value < 0) {
            System.out.println("出现异常：");
            return true;
        }
        boolean handled = false;
        switch (type) {
            case 6201:
                // The blacklist loads with list mode 1 and the friend list (6202) with mode 0;
                // 6203 and 6204 refresh the static SocialManager.selected entry with true and
                // false.
                this.owner.loadList(this.sender.getBlacklist(), (byte) 1);
                handled = true;
                break;
            case 6203:
                this.owner.updateItem(SocialManager.selected, true);
                handled = true;
                break;
            case 6204:
                this.owner.updateItem(SocialManager.selected, false);
                handled = true;
                break;
            case 6202:
                this.owner.loadList(this.sender.getFriends(), (byte) 0);
                handled = true;
                break;
        }
        return handled;
    }

    public final int[] getOptionIds(BaseItem2 item) {
        return null;
    }

    public final String[] getOptionLabels(BaseItem2 item) {
        return null;
    }

    public final void execute(int action, BaseItem2 item) {
    }

    /**
     * Indices outside 0 to 8 do nothing; entries 4, 6 and 8 all go through sender.onNotify, with
     * notify codes 8, 2 and 4 and the selected id.
     */
    public final void handleMenuItem(int itemIndex) {
        switch (itemIndex) {
            case 0:
                PrivateChatForm privateChat = new PrivateChatForm("私人聊天");
                privateChat.setRecipient(this.owner.getSelectedName());
                MainCanvas.show(privateChat);
                break;
            case 1:
                MmoGameScreen.getInstance().getItemManager().getRequestManager().handleCommand(6000, 0, this.owner.getSelectedId(), 0);
                break;
            case 2:
                MailEditPage form = new MailEditPage(this.owner);
                form.recipientField.setRecipient(this.owner.getSelectedName());
                break;
            case 3:
                PacketHandler.sendOtherId(this.owner.getSelectedId());
                break;
            case 4:
                this.sender.onNotify(8, this.owner.getSelectedId(), null);
                break;
            case 5:
                MainCanvas.show(this.owner.getAddFriendMenu());
                break;
            case 6:
                this.sender.onNotify(2, this.owner.getSelectedId(), null);
                break;
            case 7:
                MainCanvas.show(this.owner.getAddBlacklistMenu());
                break;
            case 8:
                this.sender.onNotify(4, this.owner.getSelectedId(), null);
                break;
        }
    }
}

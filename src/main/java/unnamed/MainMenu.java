/*
 * Menu screen whose entries come from one of five pairs of id and label tables, chosen by type,
 * and that acts on the confirmed entry. Type 0 is the top level. Some of its entries open a new
 * MainMenu of type 1 to 4 on the same parent screen. Others send a PacketHandler request, open the
 * team panel, the task list or the chat-channel tabs, or quit the MIDlet. The submenu types send
 * requests or open friend, mail and points screens. After acting on a selection, each branch
 * removes this menu from its parent and disposes it.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Vector;

public final class MainMenu extends MenuScreen {

    /**
     * Each ids array pairs by index with its labels array. The id becomes the LabelBar value that
     * onConfirm reads back with getValue. The main ids run 1 to 9 and then 0, so the last entry
     * has value 0.
     */
    private static final int[] mainIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};
    private static final String[] mainLabels = {"充值商城", "角色", "背包", "队伍", "任务", "社交", "地图", "聊天", "榜单", "退出"};
    private static final int[] shopIds = {1, 2};
    private static final String[] shopLabels = {"点数商城", "充值点数"};
    private static final int[] profileIds = {1, 2, 3, 4};
    private static final String[] profileLabels = {"角色属性", "技能天赋", "配置按键", "个人信息"};
    private static final int[] socialIds = {1, 2, 3, 4};
    private static final String[] socialLabels = {"周围玩家", "个人关系", "邮件寄信", "公会管理"};
    private static final int[] guideIds = {1, 2, 3};
    private static final String[] guideLabels = {"地图导航", "成长指引", "世界地图"};

    /**
     * Chooses both the table in the constructor and the branch in onConfirm. Values outside 0 to 4
     * build no items, and onConfirm then returns false.
     */
    private byte menuType;

    public MainMenu(UiComponent parent, byte type) {
        super(parent);
        this.setTitle("菜单");
        this.menuType = type;
        int count;
        switch (this.menuType) {
            case 0:
                count = mainLabels.length;
                this.menuItems = new LabelBar[count];

                for (int i = 0; i < count; ++i) {
                    this.menuItems[i] = new LabelBar(this, mainIds[i], mainLabels[i]);
                }

                this.setItems(this.menuItems);
                break;
            case 1:
                count = shopLabels.length;
                this.menuItems = new LabelBar[count];

                for (int i = 0; i < count; ++i) {
                    this.menuItems[i] = new LabelBar(this, shopIds[i], shopLabels[i]);
                }

                this.setItems(this.menuItems);
                break;
            case 2:
                count = profileLabels.length;
                this.menuItems = new LabelBar[count];

                for (int i = 0; i < count; ++i) {
                    this.menuItems[i] = new LabelBar(this, profileIds[i], profileLabels[i]);
                }

                this.setItems(this.menuItems);
                break;
            case 3:
                count = socialLabels.length;
                this.menuItems = new LabelBar[count];

                for (int i = 0; i < count; ++i) {
                    this.menuItems[i] = new LabelBar(this, socialIds[i], socialLabels[i]);
                }

                this.setItems(this.menuItems);
                break;
            case 4:
                count = guideLabels.length;
                this.menuItems = new LabelBar[count];

                for (int i = 0; i < count; ++i) {
                    this.menuItems[i] = new LabelBar(this, guideIds[i], guideLabels[i]);
                }

                this.setItems(this.menuItems);
        }

    }


    public final void dispose() {
        super.dispose();
        // Runs after the superclass dispose. It clears each slot and then the array reference.
        if (this.menuItems != null) {
            for (int i = 0; i < this.menuItems.length; ++i) {
                this.menuItems[i] = null;
            }

            this.menuItems = null;
        }

    }

    public final void close() {
        super.close();
    }

    protected final boolean onConfirm() {
        // In every type, no selection returns true without closing the menu.
        switch (this.menuType) {
            case 0:
                LabelBar selected;
                if ((selected = this.getSelectedItem()) == null) {
                    return true;
                }

                // Value 0 quits through AppMIDlet.quit, which sends stats before notifyDestroyed.
                // The midlet held by MainCanvas must be an AppMIDlet for this cast to succeed.
                switch (this.getSelectedItem().getValue()) {
                    case 0:
                        ((AppMIDlet) MainCanvas.getInstance().getMidlet()).quit();
                        break;
                    case 1:
                        // Values 1, 2, 6 and 7 open submenu types 1, 2, 3 and 4 on the parent
                        // screen, because this menu is removed right after.
                        new MainMenu(this.parentScreen, (byte) 1);
                        break;
                    case 2:
                        new MainMenu(this.parentScreen, (byte) 2);
                        break;
                    case 3:
                        PacketHandler.sendRequest737();
                        break;
                    case 4:
                        // Opens the team panel only when already in a team; otherwise an alert is
                        // shown.
                        if (MmoGameScreen.getInstance().getItemManager().getTeamManager().isInTeam()) {
                            MmoGameScreen.getInstance().getItemManager().getTeamManager().openPanel(this.parentScreen);
                        } else {
                            new AlertDialog(this.parentScreen, "没有队伍！");
                        }
                        break;
                    case 5:

                        // Copies the task Vector into an array. With no tasks the array stays
                        // null, and TaskListScreen receives null.
                        Vector taskDatas = MmoGameScreen.getInstance().getEventManager().getTasks();
                        TaskData[] taskDatasArr = null;

                        int size = taskDatas.size();
                        if (size > 0) {
                            taskDatasArr = new TaskData[size];

                            for (int i = 0; i < taskDatas.size(); ++i) {
                                taskDatasArr[i] = (TaskData) taskDatas.elementAt(i);
                            }
                        }
                        new TaskListScreen(this.parentScreen, taskDatasArr, null);
                        break;
                    case 6:
                        new MainMenu(this.parentScreen, (byte) 3);
                        break;
                    case 7:
                        new MainMenu(this.parentScreen, (byte) 4);
                        break;
                    case 8:
                        // One ChatMessageView for each channel byte 1 to 4, shown as tabs.
                        ChatMessageView[] channels = new ChatMessageView[]{new ChatMessageView((byte) 1), new ChatMessageView((byte) 2), new ChatMessageView((byte) 3), new ChatMessageView((byte) 4)};
                        new TabbedOptionList("聊天频道", channels).open();
                        break;
                    case 9:
                        PacketHandler.sendRank1107();
                        break;
                    default:
                        break;
                }

                // Removal and disposal run after the switch for every value, including unmatched
                // ones.
                this.parentScreen.removeSubComponent(this);
                this.dispose();
                return true;
            case 1:
                LabelBar shopSelected;
                if ((shopSelected = this.getSelectedItem()) == null) {
                    return true;
                }

                // Shop menu: value 1 sends a request, and value 2 builds a PointsView on the game
                // screen and calls closeView on it.
                int mode = this.getSelectedItem().getValue();
                switch (mode) {
                    case 1:
                        PacketHandler.sendRequest801();
                        break;
                    case 2:
                        new PointsView(MmoGameScreen.getInstance()).closeView();
                        break;
                }

                this.parentScreen.removeSubComponent(this);
                this.dispose();
                return true;
            case 2:
                LabelBar profileSelected;
                if ((profileSelected = this.getSelectedItem()) == null) {
                    return true;
                }

                // Profile menu: value 1 asks PlayerAttributes, value 2 calls the effect manager's
                // initCaches with 101, and values 3 and 4 send requests.
                int profileMode = this.getSelectedItem().getValue();
                switch (profileMode) {
                    case 1:
                        PlayerAttributes.getInstance().sendRequest(1, null);
                        break;
                    case 2:
                        MmoGameScreen.getInstance().effectManager.initCaches(101);
                        break;
                    case 3:
                        PacketHandler.sendRequest91();
                        break;
                    case 4:
                        PacketHandler.sendRequest274();
                }

                this.parentScreen.removeSubComponent(this);
                this.dispose();
                return true;
            case 3:
                LabelBar socialSelected;
                if ((socialSelected = this.getSelectedItem()) == null) {
                    return true;
                }

                // Social menu: values 1 and 4 only show message type 6, value 2 opens the friend
                // list and value 3 the mail screen.
                switch (this.getSelectedItem().getValue()) {
                    case 1:
                        MmoGameScreen.getInstance().showMessage(6, "该功能暂时未开放");
                        break;
                    case 2:
                        new FriendListScreen(MmoGameScreen.getInstance());
                        break;
                    case 3:
                        new MailScreen2(MmoGameScreen.getInstance());
                        break;
                    case 4:
                        MmoGameScreen.getInstance().showMessage(6, "该功能暂时未开放");
                }

                this.parentScreen.removeSubComponent(this);
                this.dispose();
                return true;
            case 4:
                LabelBar guideSelected;
                if ((guideSelected = this.getSelectedItem()) == null) {
                    return true;
                }

                // Guide menu: values 1 and 3 send requests, and value 2 shows message type 6.
                switch (this.getSelectedItem().getValue()) {
                    case 1:
                        PacketHandler.sendRequest601();
                        break;
                    case 2:
                        MmoGameScreen.getInstance().showMessage(6, "该功能暂时未开放");
                        break;
                    case 3:
                        PacketHandler.sendRequest213();
                }

                this.parentScreen.removeSubComponent(this);
                this.dispose();
                return true;
            default:
                // An unknown menu type leaves the menu open.
                return false;
        }
    }

}

/*
 * Builds a two-tab contact window, friends and blacklist, on a FrameWindow. Both TitledTabs share
 * one bordered list area under a column header, and loadList fills a tab with MenuItem rows held
 * in a ListMenuView. Keys go to the ChatMenuHandler. The left soft key or a menuButton tap opens a
 * PlayerActionMenu2 whose mode depends on the focused tab and on the selected row's online flag.
 * When a non-null parentCanvas is given, confirm instead copies the selected friend's name into
 * that MailComposer and closes the window. selectIndex detaches the tab losing focus and attaches
 * the one gaining it.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FriendListScreen extends FrameWindow {

    /**
     * Created on the first call to getAddFriendMenu and reused after that; addBlacklistMenu below
     * works the same way.
     */
    private MessageForm2 addFriendMenu;

    private MessageForm2 addBlacklistMenu;

    private Font font;

    /**
     * Measured height of a one-character sample in the small font; each list row is this value
     * plus 4 pixels tall.
     */
    private int textWidth;

    /**
     * Decides every key that reaches handleKey. Both constructors notify its sender with codes 3
     * and then 7 after layout.
     */
    public ChatMenuHandler menuController;

    /**
     * Header offset inside listPanel: half the panel's corner image width (here) or height
     * (contentY) plus 2. For example, a 10-pixel corner gives 7.
     */
    private int contentX;

    private int contentY;

    int panelWidth;

    int panelHeight;

    /**
     * Vertical gap of 3 pixels between the column header and the first row.
     */
    private int gap;

    /**
     * Points to the view built by the most recent loadList call, whichever tab that was.
     */
    private ListMenuView listView;

    /**
     * Absolute x of the list content: contentX plus the frame's left border width.
     */
    private int itemsLeft;

    /**
     * Start y of the rows: first tab's height + contentY + header height + gap. For example, 18 +
     * 7 + 16 + 3 = 44.
     */
    private int firstItemY;

    /**
     * Width given to each row and to the list view; it equals panelWidth.
     */
    private int listRight;

    /**
     * Room left for rows: panel height minus its corner image height, contentY and the header
     * height.
     */
    private int listHeight;

    private Button confirmButton;

    /**
     * Height of the tab row: the blacklist tab's height plus 3.
     */
    private int titleRowHeight;

    /**
     * Height of listPanel: frame height minus two top borders, the tab row, the confirm button and
     * the title label. For example, 320 - 20 - 21 - 20 - 19 = 240.
     */
    private int listAreaHeight;

    private BaseMenuScreen listPanel;

    /**
     * Top-left corner of the frame interior: the left border width, and the top border plus the
     * title label height. paintBackground draws its outlines from here.
     */
    private int innerX;

    private int innerY;

    /**
     * friendList and blacklist are the two entries in lists and receive identical inner bounds in
     * initLayout.
     */
    private TitledTab friendList;

    private TitledTab blacklist;

    /**
     * Tap rectangle over the paging hint, 71 by 25 pixels, centred across the window at the back
     * button's y. It is set only on touch devices and stays 0 otherwise.
     */
    private int hitX;

    private int hitY;

    private int hitW;

    private int hitH;

    /**
     * Both tabs, friend list first. selectIndex checks membership here to tell tabs apart from
     * other focused children.
     */
    private Vector lists;

    /**
     * Set only by the two-argument constructor when the argument is non-null; it is cast to
     * MailComposer when confirm fires.
     */
    private UiComponent parentCanvas;

    /**
     * Picker constructor. With a non-null parentCanvas the soft keys become confirm and back, so
     * choosing a friend fills that MailComposer's recipient. This constructor adds no paging hint.
     */
    public FriendListScreen(UiComponent parent, UiComponent parentCanvas) {
        super(parent);
        this.font = MainCanvas.smallFont;

        GfxUtil.measureWidth("男", this.font, false);

        this.textWidth = GfxUtil.measureHeight("男", this.font, false);
        this.gap = 3;
        this.confirmButton = new Button("确定");
        this.friendList = new TitledTab("好友");
        this.blacklist = new TitledTab("黑名单");
        this.lists = new Vector();
        this.lists.addElement(this.friendList);
        this.lists.addElement(this.blacklist);
        // Sizes the friend tab to the blacklist tab's width so the two match; initLayout also
        // steps x by that width.
        this.friendList.setWidth(this.blacklist.getWidth2());
        parent.addSubComponent(this);
        this.menuController = new ChatMenuHandler(this);
        // The title label must exist before initLayout, which reads its height for innerY and
        // listAreaHeight.
        this.createTitleLabel("个人关系");
        if (parentCanvas != null) {
            this.parentCanvas = parentCanvas;
            this.setSoftButtons(this.confirmButton, this.backButton);
        }

        this.initLayout();
        this.menuController.sender.onNotify(3, 0, null);
        this.menuController.sender.onNotify(7, 0, null);
    }

    /**
     * Standard constructor. Confirm is never installed as a soft key, so the left soft key opens a
     * PlayerActionMenu2, and a paging hint is added whose text depends on touch support.
     */
    public FriendListScreen(UiComponent parent) {
        super(parent);
        this.font = MainCanvas.smallFont;

        GfxUtil.measureWidth("男", this.font, false);

        this.textWidth = GfxUtil.measureHeight("男", this.font, false);
        this.gap = 3;
        this.confirmButton = new Button("确定");
        this.friendList = new TitledTab("好友");
        this.blacklist = new TitledTab("黑名单");
        this.lists = new Vector();
        this.lists.addElement(this.friendList);
        this.lists.addElement(this.blacklist);
        this.friendList.setWidth(this.blacklist.getWidth2());
        parent.addSubComponent(this);
        this.menuController = new ChatMenuHandler(this);
        this.createTitleLabel("个人关系");
        this.initLayout();
        this.menuController.sender.onNotify(3, 0, null);
        this.menuController.sender.onNotify(7, 0, null);
        if (AppMIDlet.touchEnabled) {
            // touch devices get a tappable area over the paging hint
            this.hitX = width - 71 >> 1;
            this.hitY = this.backButton.getPosY();
            this.hitW = 71;
            this.hitH = 25;
            GfxUtil.addTextItem(this, "\u70B9\u51FB\u7FFB\u9875", width - 71 >> 1, this.backButton.getPosY());
        } else {
            GfxUtil.addTextItem(this, "\u6309#\u952E\u7FFB\u9875", width - 71 >> 1, this.backButton.getPosY());
        }

    }

    /**
     * Derives every geometry field from the borders, the title label and the tab sizes. It then
     * builds listPanel, the column header inside it, and the two tabs. listPanel is added first,
     * so the tabs follow it in child order.
     */
    private void initLayout() {
        this.titleRowHeight = this.blacklist.getHeight2() + 3;
        this.innerY = this.topBorder.getHeight() + this.titleLabel.getHeight2();
        this.innerX = this.leftBorder.getWidth();
        this.listAreaHeight = this.height - (this.topBorder.getHeight() << 1) - this.titleRowHeight - this.confirmButton.getHeight2() - this.titleLabel.getHeight2();
        this.listPanel = new BaseMenuScreen(this);
        this.listPanel.setSize(this.width - (this.leftBorder.getWidth() << 1), this.listAreaHeight);
        this.listPanel.setBackgroundColor(1574687);
        this.listPanel.setPosition(this.leftBorder.getWidth(), this.innerY + this.titleRowHeight);
        this.listPanel.setEnabled(false);
        this.addChild(this.listPanel);
        this.setNavKeys(2, 5);
        this.contentX = this.listPanel.getBottomLeftImage().getWidth() / 2 + 2;
        this.contentY = this.listPanel.getBottomLeftImage().getHeight() / 2 + 2;
        // The list width: panel width minus border width minus 4. It becomes listRight, each row's
        // width and the column header's width; panelHeight is the header's height.
        this.panelWidth = this.listPanel.getWidth2() - this.listPanel.getBottomLeftImage().getWidth() - 4;
        this.panelHeight = this.font.getHeight() + 4;
        ColumnHeader header = new ColumnHeader(this);
        header.setPosition(this.contentX, this.contentY);
        this.listPanel.addChild(header);
        this.itemsLeft = this.contentX + this.leftBorder.getWidth();
        // Only the first tab's height is used here, and both tabs receive the same bounds.
        this.firstItemY = ((TitledTab) this.lists.elementAt(0)).getHeight2() + this.contentY + this.panelHeight + this.gap;
        this.listRight = this.panelWidth;
        this.listHeight = this.listPanel.getHeight2() - this.listPanel.getBottomLeftImage().getHeight() - this.contentY - this.panelHeight;
        int x = this.innerX + 3;
        // Each tab's inner bounds start at itemsLeft - x, which is relative to that tab's own x,
        // so both lists land on the same screen column. For example, a 60-pixel tab places the
        // second tab 64 pixels right of the first.
        int rowY = this.innerY + 3;
        // tabs are laid out side by side, each owning the shared list area
        for (int i = 0; i < this.lists.size(); i++) {
            ((TitledTab) this.lists.elementAt(i)).setPosition(x, rowY);
            ((TitledTab) this.lists.elementAt(i)).setInnerBounds(this.itemsLeft - x, this.firstItemY, this.listRight, this.listHeight);
            x += this.blacklist.getWidth2() + 4;
            this.addChild((TitledTab) this.lists.elementAt(i));
        }

    }

    /**
     * Delegates entirely to the ChatMenuHandler and returns whether it consumed the key.
     */
    public final boolean handleKey(int key, byte type) {
        return this.menuController.handleCommand(key, type) ? true : false;
    }

    /**
     * Rebuilds one tab: type 0 for the friend list, 1 for the blacklist. Each ContactInfo becomes
     * a MenuItem listRight wide and textWidth + 4 tall. The rows go into a new ListMenuView, which
     * becomes the tab's inner view.
     */
    public final void loadList(Vector vector, byte type) {
        System.out.println("**************  初始化好友列表，列表长度为" + vector.size() + " **************");
        ContactInfo contact;
        // Clearing happens before the empty check, so an empty vector leaves the tab without a new
        // view.
        if (type == 0) {
            this.friendList.clearInner();
        } else if (type == 1) {
            this.blacklist.clearInner();
        }

        Vector v2;
        if (vector.size() <= 0) {
            return;
        }

        v2 = new Vector();

        for (int i = 0; i < vector.size(); ++i) {
            contact = (ContactInfo) vector.elementAt(i);
            MenuItem item;
            (item = new MenuItem(this)).setSize(this.listRight, this.textWidth + 4);
            // A status of 0 marks the row online, which later decides the action menu mode.
            item.setData(contact.name, contact.kind, contact.level, contact.id, contact.status == 0);
            v2.addElement(item);
        }

        if (type == 0) {
            // Each call replaces listView, so the field follows the last tab loaded; each tab also
            // keeps its own view.
            this.listView = new ListMenuView(this, this);
            this.listView.setItems(v2);
            this.listView.setScratch(this.listHeight, this.listRight + 1);
            this.listView.setPosition(1, 0);
            this.friendList.setInner(this.listView);
            return;
        }

        if (type == 1) {
            this.listView = new ListMenuView(this, this);
            this.listView.setItems(v2);
            this.listView.setScratch(this.listHeight, this.listRight + 1);
            this.listView.setPosition(1, 0);
            this.blacklist.setInner(this.listView);
        }

    }

    /**
     * Walks three levels of focus from the focused tab's ListMenuView down to the MenuItem and
     * returns that item's id. It returns -1 when neither tab is focused, the tab has no view, or
     * the innermost focused child is null.
     */
    public final int getSelectedId() {
        ListMenuView view;
        MenuItem item;
        if (this.getFocusedChild().equals(this.friendList)) {
            if ((view = (ListMenuView) this.friendList.getInner()) != null && (item = (MenuItem) view.getFocusedChild().getFocusedChild().getFocusedChild()) != null) {
                return MenuItem.getId(item);
            }
        } else if (this.getFocusedChild().equals(this.blacklist) && (view = (ListMenuView) this.blacklist.getInner()) != null && (item = (MenuItem) view.getFocusedChild().getFocusedChild().getFocusedChild()) != null) {
            return MenuItem.getId(item);
        }

        return -1;
    }

    /**
     * Scrolls the focused tab's list view to its end. It runs on the '#' key or on a tap inside
     * the paging hint rectangle.
     */
    private void unselectCurrent() {
        if (this.getFocusedChild().equals(this.friendList)) {
            if ((ListMenuView) this.friendList.getInner() != null) {
                ((ListMenuView) this.friendList.getInner()).scrollToEnd();
            }
        } else if (this.getFocusedChild().equals(this.blacklist) && (ListMenuView) this.blacklist.getInner() != null) {
            ((ListMenuView) this.blacklist.getInner()).scrollToEnd();
        }

    }

    /**
     * Uses the same focus walk as getSelectedId and returns the row's name, or null in the same
     * cases.
     */
    public final String getSelectedName() {
        ListMenuView view;
        MenuItem item;
        if (this.getFocusedChild().equals(this.friendList)) {
            if ((view = (ListMenuView) this.friendList.getInner()) != null && (item = (MenuItem) view.getFocusedChild().getFocusedChild().getFocusedChild()) != null) {
                return item.name;
            }
        } else if (this.getFocusedChild().equals(this.blacklist) && (view = (ListMenuView) this.blacklist.getInner()) != null && (item = (MenuItem) view.getFocusedChild().getFocusedChild().getFocusedChild()) != null) {
            return item.name;
        }

        return null;
    }

    /**
     * Searches the friend tab when isFriend is true and the blacklist otherwise, matching rows by
     * contact id and rewriting their data in place. A null contact is only logged.
     */
    public final void updateItem(ContactInfo contact, boolean isFriend) {
        System.out.println("*********updataItemByID********");
        if (contact == null) {
            System.out.println("*********tempCon==null********");
        } else {
            ListMenuView view;
            Vector vector;
            MenuItem item;
            int i;
            if (isFriend) {
                // Every row with a matching id is updated, not only the first. A tab with no view
                // is skipped.
                if ((view = (ListMenuView) this.friendList.getInner()) != null && (vector = view.getList().children) != null) {
                    System.out.println("*********" + contact.id + "*******");

                    for (i = 0; i < vector.size(); ++i) {
                        item = (MenuItem) vector.elementAt(i);
                        if (MenuItem.getId(item) == contact.id) {
                            item.setData(contact.name, contact.kind, contact.level, contact.id, contact.status == 0);
                        }
                    }
                }
            } else if ((view = (ListMenuView) this.blacklist.getInner()) != null && (vector = view.getList().children) != null) {
                for (i = 0; i < vector.size(); ++i) {
                    item = (MenuItem) vector.elementAt(i);
                    if (MenuItem.getId(item) == contact.id) {
                        item.setData(contact.name, contact.kind, contact.level, contact.id, contact.status == 0);
                    }
                }
            }

        }
    }

    /**
     * super gets the first chance. A menuButton tap repeats the left-soft-key logic of
     * handleEvent, and both copies must be changed together. Any other tap only checks the paging
     * hint.
     */
    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        }
        ListMenuView view;
        MenuItem item;
        if (this.menuButton != null && this.menuButton.overlaps(x, y, 0, 0)) {
            if (this.leftSoftButton == this.confirmButton) {
                view = (ListMenuView) this.friendList.getInner();
                if (view != null && (item = (MenuItem) view.getFocusedChild().getFocusedChild().getFocusedChild()) != null) {
                    ((MailComposer) this.parentCanvas).setRecipient(item.name);
                }

                // The window closes only when back is the right soft key and this window is the
                // parent's top sub-component; otherwise the tap is consumed and the window stays
                // open.
                if (this.rightSoftButton == this.backButton && this.parentScreen.getLastSubComponent() == this) {
                    this.parentScreen.removeSubComponent(this);
                    this.onClose();
                    this.dispose();
                    return true;
                }

                return true;
            } else {
                // Menu mode: on the friend tab, 0 for an online row, 1 for an offline row, and 4
                // with no row or no view. On the blacklist, 2, 3 and 5 in the same order.
                if (this.getFocusedChild().equals(this.friendList)) {
                    view = (ListMenuView) this.friendList.getInner();
                    if (view != null) {
                        if ((item = (MenuItem) view.getFocusedChild().getFocusedChild().getFocusedChild()) != null) {
                            if (item.online) {
                                new PlayerActionMenu2(this, (byte) 0);
                            } else {
                                new PlayerActionMenu2(this, (byte) 1);
                            }
                        } else {
                            new PlayerActionMenu2(this, (byte) 4);
                        }
                    } else {
                        new PlayerActionMenu2(this, (byte) 4);
                    }
                } else if (this.getFocusedChild().equals(this.blacklist)) {
                    view = (ListMenuView) this.blacklist.getInner();
                    if (view != null) {
                        if ((item = (MenuItem) view.getFocusedChild().getFocusedChild().getFocusedChild()) != null) {
                            if (item.online) {
                                new PlayerActionMenu2(this, (byte) 2);
                            } else {
                                new PlayerActionMenu2(this, (byte) 3);
                            }
                        } else {
                            new PlayerActionMenu2(this, (byte) 5);
                        }
                    } else {
                        new PlayerActionMenu2(this, (byte) 5);
                    }
                }

                return true;
            }
        } else {
            // A point test against the paging hint rectangle. The tap is reported as unhandled
            // even when it scrolls the list.
            boolean flag = UiComponent.intersects(x, y, 0, 0, this.hitX, this.hitY, this.hitW, this.hitH);
            if (flag) {
                this.unselectCurrent();
            }

            return false;
        }
    }

    /**
     * Events of type 32 are consumed before super sees them. For other events, event.x carries the
     * key code.
     */
    public final boolean handleEvent(Point3 event) {
        if (event.type == 32) {
            return true;
        } else if (super.handleEvent(event)) {
            return true;
        } else {
            int key = event.x;
            ListMenuView view;
            MenuItem item;
            if (key == FrameWindow.KEY_LEFT_SOFT) {
                if (this.leftSoftButton == this.confirmButton) {
                    view = (ListMenuView) this.friendList.getInner();
                    if (view != null && (item = (MenuItem) view.getFocusedChild().getFocusedChild().getFocusedChild()) != null) {
                        ((MailComposer) this.parentCanvas).setRecipient(item.name);
                    }

                    // The same closing condition as the pointer path: back on the right and this
                    // window on top of the parent.
                    if (this.rightSoftButton == this.backButton && this.parentScreen.getLastSubComponent() == this) {
                        this.parentScreen.removeSubComponent(this);
                        this.onClose();
                        this.dispose();
                        return true;
                    }

                    return true;
                } else {
                    if (this.getFocusedChild().equals(this.friendList)) {
                        view = (ListMenuView) this.friendList.getInner();
                        if (view != null) {
                            if ((item = (MenuItem) view.getFocusedChild().getFocusedChild().getFocusedChild()) != null) {
                                if (item.online) {
                                    new PlayerActionMenu2(this, (byte) 0);
                                } else {
                                    new PlayerActionMenu2(this, (byte) 1);
                                }
                            } else {
                                new PlayerActionMenu2(this, (byte) 4);
                            }
                        } else {
                            new PlayerActionMenu2(this, (byte) 4);
                        }
                    } else if (this.getFocusedChild().equals(this.blacklist)) {
                        view = (ListMenuView) this.blacklist.getInner();
                        if (view != null) {
                            if ((item = (MenuItem) view.getFocusedChild().getFocusedChild().getFocusedChild()) != null) {
                                if (item.online) {
                                    new PlayerActionMenu2(this, (byte) 2);
                                } else {
                                    new PlayerActionMenu2(this, (byte) 3);
                                }
                            } else {
                                new PlayerActionMenu2(this, (byte) 5);
                            }
                        } else {
                            new PlayerActionMenu2(this, (byte) 5);
                        }
                    }

                    return true;
                }
            } else {
                // '#' key
                if (key == 35) {
                    this.unselectCurrent();
                }

                return false;
            }
        }
    }

    /**
     * The previously focused tab detaches before super moves focus, and the new one attaches
     * afterwards. A child that is not a tab is skipped through the lists.contains check.
     */
    public final void selectIndex(int index) {
        UiComponent previous = this.getFocusedChild();
        if (previous != null && this.lists.contains(previous)) {
            ((TitledTab) previous).detach();
        }

        super.selectIndex(index);
        UiComponent current = this.getFocusedChild();
        if (current != null && this.lists.contains(current)) {
            ((TitledTab) current).attach();
        }

    }

    /**
     * Draws two black outlines inside the borders: the tab row, and below it the list area
     * extended by the confirm button's height.
     */
    public final void paintBackground(Graphics graphics) {
        super.paintBackground(graphics);
        graphics.setColor(0);
        graphics.drawRect(this.innerX, this.innerY, this.width - (this.leftBorder.getWidth() << 1), this.titleRowHeight);
        graphics.drawRect(this.innerX, this.innerY + this.titleRowHeight, this.width - (this.leftBorder.getWidth() << 1), this.listAreaHeight + this.confirmButton.getHeight2());
    }

    /**
     * Created lazily on the first call, then returned on every later call.
     */
    public final MessageForm2 getAddFriendMenu() {
        if (this.addFriendMenu == null) {
            this.addFriendMenu = new MessageForm2("添加好友", (byte) 0);
        }

        return this.addFriendMenu;
    }

    public final MessageForm2 getAddBlacklistMenu() {
        if (this.addBlacklistMenu == null) {
            this.addBlacklistMenu = new MessageForm2("添加黑名单", MessageForm2.TYPE_SEND_GROUP);
        }

        return this.addBlacklistMenu;
    }

    /**
     * Static accessor that lets other classes read this screen's private font.
     */
    static Font getFont(FriendListScreen screen) {
        return screen.font;
    }
}

/*
 * Builds a task list window: a title with the task count out of 20, a disabled dark backdrop, a
 * list view of the tasks, a page label under it, and a TaskMenuHandler that backs each task's
 * option menu. The constructor lays these out in a fixed order, because each size or position is
 * computed from ones set before it. Taps on the four arrow areas around the list scroll it, the
 * left soft key opens the option menu for the focused row, and key -7 closes it and may bring back
 * the host's display. handleKey applies the commands the menu sends back: showing details,
 * toggling a row, and removing the deleted task.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class TaskListScreen extends FrameWindow {
    private int topMargin;
    private int rowHeight;
    private int bottomMargin;
    private int footerHeight;
    private int itemGap;
    private int pageBottomGap;
    /**
     * Holds a disabled BaseMenuScreen used only as a filled backdrop behind the list.
     */
    private BaseMenuScreen scrollBar;
    private int listTop;
    private int listHeight;
    private TaskMenuHandler menuHandler;
    private ItemListView2 taskTable;
    private TextPanel pageLabel;
    private DisplayHost listener;
    private TaskData[] tasks;
    private int headerBgColor;
    private int headerBorderColor;
    private int headerTextColor;
    private Font font;
    /**
     * Set through setSelectedIndex and compared with task ids when command 1005 toggles a row.
     */
    private int selectedIndex2;
    /**
     * Set by TaskMenuHandler before it sends command 1007; handleKey removes the row with this
     * task id.
     */
    public int selectedTaskId;
    /**
     * True while the option menu is open; opening the menu sets it, key -7 flips it, and
     * TaskMenuHandler.execute clears it.
     */
    public boolean detailsShown;

    public TaskListScreen(UiComponent parent, TaskData[] taskArray, DisplayHost host) {
        super(parent);
        this.topMargin = 3;
        this.rowHeight = 15;
        this.bottomMargin = 4;
        this.footerHeight = 30;
        this.itemGap = 3;
        this.pageBottomGap = 5;
        this.headerBgColor = 0x28D1A7;
        this.headerBorderColor = 0x2D334C;
        this.headerTextColor = 0x91BE61;
        this.font = MainCanvas.smallFont;
        this.pageLabel = new TextPanel(this);
        this.listener = host;
        this.tasks = taskArray;
        // A null task array is shown as a count of 0.
        if (this.tasks == null) {
            this.createTitleLabel("任务列表 (0/20)");
        } else {
            this.createTitleLabel("任务列表 (" + this.tasks.length + "/20)");
        }

        this.parentScreen.addSubComponent(this);

        DisplayHost displayHost = this.listener;
        // The list area starts just under the menu button (its height minus 3) and its height is
        // the window height less two top-border heights, that start offset and the menu button
        // height.
        this.listTop = this.menuButton.getHeight2() - 3;
        this.listHeight = this.height - (this.topBorder.getHeight() << 1) - this.listTop - this.menuButton.getHeight2();
        this.scrollBar = new BaseMenuScreen(this);
        this.scrollBar.setSize(this.width - (this.leftBorder.getWidth() << 1), this.listHeight);
        this.scrollBar.setBackgroundColor(0x18071F);
        // The y is the back button's top minus pageBottomGap (5) minus the backdrop height, plus
        // 5, so the backdrop's bottom edge lands exactly on the back button's top.
        this.scrollBar.setPosition(this.leftBorder.getWidth(), this.backButton.getPosY() - this.pageBottomGap - this.scrollBar.getHeight2() + 5);
        this.scrollBar.setEnabled(false);
        this.addChild(this.scrollBar);

        this.taskTable = new ItemListView2(this, this);
        this.addChild(this.taskTable);
        // Centers the page label horizontally and places it above the menu button, leaving
        // bottomMargin and one top-border height between them.
        this.pageLabel.setPosition(this.width - this.pageLabel.getWidth2() >> 1,
                this.height - this.bottomMargin - this.menuButton.getHeight2() - this.pageLabel.getHeight2()
                        - this.topBorder.getHeight());

        // The handler gets the host, which decides which option set its menus offer.
        this.menuHandler = new TaskMenuHandler(displayHost);
        this.menuHandler.setTaskList(this);
        this.taskTable.setItemData(this.tasks);

        // The width leaves rowHeight (15) pixels on each side plus one; this first height, from
        // the title's bottom to the page label's top, is replaced just below.
        this.taskTable.setSize(this.width - (this.rowHeight << 1) + 1, this.pageLabel.getPosY() - this.titleLabel.getPosY()
                - this.titleLabel.getHeight2());

        ItemListView2 table = this.taskTable;
        // Starts from the page label's y less footerHeight plus 10; with the label at 200 this
        // gives 180, and with rows 16 pixels tall the rounding below leaves 176.
        int mTopBound = this.pageLabel.getPosY() - this.footerHeight + 10;
        // round the list height down to whole rows
        mTopBound = mTopBound - mTopBound % (TextBlock.getDefaultHeight() + table.host.topMargin);
        table.setHeight(mTopBound);
        // Items are laid out again so they fit the rounded height.
        table.layoutItems();

        // The x matches the rowHeight margin taken off the width; the y centers the list in the
        // space above the page label, then pushes it down by footerHeight plus 10.
        this.taskTable.setPosition(this.rowHeight, (this.pageLabel.getPosY() - this.footerHeight - this.taskTable.getHeight2() >> 1)
                + this.footerHeight + 10);

        // Sets the first page text now that the list has its final size.
        this.updatePageLabel(this.taskTable.getList(), this.taskTable);
    }

    /**
     * Runs the superclass cleanup, then disposes the list and page label and drops them and the
     * font.
     */
    public final void dispose() {
        super.dispose();
        if (this.taskTable != null) {
            this.taskTable.dispose();
            this.taskTable = null;
        }

        if (this.pageLabel != null) {
            this.pageLabel.dispose();
            this.pageLabel = null;
        }

        this.font = null;
    }

    /**
     * Divides the content height by the view height, rounding up, to get the page count, and gets
     * the page from how far the content has scrolled up. With content 250 and view 100 there are 3
     * pages; at posY -150 the page is 2, and since 150 % 100 + 1 = 51 is more than 3, the label
     * reads 3/3页.
     */
    public final void updatePageLabel(UiComponent content, UiComponent view) {
        if (content != null && view != null) {
            int pageCount = content.getHeight2() / view.getHeight2();
            if (content.getHeight2() % view.getHeight2() > 0) {
                ++pageCount;
            }

            // The content scrolls by moving to negative y, so -posY is the distance scrolled.
            int page = -content.getPosY() / view.getHeight2() + 1;
            if (-content.getPosY() % view.getHeight2() + 1 <= pageCount) {
                this.pageLabel.setText(new StringBuffer().append(page).append("/").append(pageCount).append("页").toString());
            } else {
                ++page;
                this.pageLabel.setText(new StringBuffer().append(page).append("/").append(pageCount).append("页").toString());
            }
        }
    }

    /**
     * Checks in order: the superclass, the four arrow areas around the list, the menu button, the
     * back button, and last the page label; the first match consumes the tap.
     */
    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        }

        if (this.taskTable != null) {
            // 20x15 arrow areas above, below, left and right of the list
            if (UiComponent.intersects(this.taskTable.getPosX() + (this.taskTable.getWidth2() - 20 >> 1),
                    this.taskTable.getPosY() - 15, 20, 15, x, y, 0, 0)) {
                // A scroll event is sent only when the list can move that way, but the arrow's
                // focus flag is set in either case.
                if (this.taskTable.canScrollUp()) {
                    this.taskTable.handleEvent(Point3.of(-1, 1));
                }

                this.taskTable.upFocused = true;
                return true;
            }

            if (UiComponent.intersects(this.taskTable.getPosX() + (this.taskTable.getWidth2() - 20 >> 1),
                    this.taskTable.getPosY() + this.taskTable.getHeight2(), 20, 15, x, y, 0, 0)) {
                if (this.taskTable.canScrollDown()) {
                    this.taskTable.handleEvent(Point3.of(-2, 6));
                }

                this.taskTable.downFocused = true;
                return true;
            }

            if (UiComponent.intersects(this.taskTable.getPosX() - 20,
                    this.taskTable.getPosY() + (this.taskTable.getHeight2() - 15 >> 1), 20,
                    15, x, y, 0, 0)) {
                if (this.taskTable.canScrollLeft()) {
                    this.taskTable.handleEvent(Point3.of(-3, 2));
                }

                this.taskTable.leftFocused = true;
                return true;
            }

            if (UiComponent.intersects(this.taskTable.getPosX() + this.taskTable.getWidth2(),
                    this.taskTable.getPosY() + (this.taskTable.getHeight2() - 15 >> 1), 20,
                    15, x, y, 0, 0)) {
                if (this.taskTable.canScrollRight()) {
                    this.taskTable.handleEvent(Point3.of(-4, 5));
                }

                this.taskTable.rightFocused = true;
                return true;
            }
        }

        // A tap on the menu button is handled like a left soft key press, through handleEvent.
        if (this.menuButton != null && this.menuButton.overlaps(x, y, 0, 0)) {
            this.handleEvent(Point3.of(FrameWindow.KEY_LEFT_SOFT, 0));
            return true;
        } else {
            // Closes only when this window is the parent's topmost sub-component: it is removed
            // from the parent, onClose runs, and then it is disposed.
            if (this.backButton != null && this.backButton.overlaps(x, y, 0, 0) && this.parentScreen.getLastSubComponent() == this) {
                this.parentScreen.removeSubComponent(this);
                this.onClose();
                this.dispose();
                return true;
            } else {
                UiComponent focused;
                // A tap on the focused page label turns to the next page, selects the first
                // visible row and updates the label, but the tap is still reported as not
                // consumed.
                if ((focused = this.getFocusedChild()) != null && focused instanceof TextPanel && focused.overlaps(x, y, 0, 0)) {
                    this.taskTable.nextPage();
                    this.taskTable.selectNextVisible();
                    this.updatePageLabel(this.taskTable.getList(), this.taskTable);
                }

                return false;
            }
        }
    }

    public final boolean handleEvent(Point3 event) {
        // Events of type 32 are swallowed without any handling.
        if (event.type == 32) {
            return true;
        }

        int key = event.x;
        // Key -7 skips this first superclass call because its case below calls the superclass
        // itself before acting.
        if (key != -7 && super.handleEvent(event)) {
            return true;
        }

        switch (key) {
            case -6:
                UiComponent focused;
                // With no focused row the key is consumed and no menu opens.
                if ((focused = this.taskTable.getList().getFocusedChild()) == null) {
                    return true;
                }
                OptionPanel option = (OptionPanel) focused;
                // The target node is made once per row and kept on the row, so later menus for the
                // same row reuse it.
                if (option.selector == null) {
                    TargetNode node;
                    (node = new TargetNode(this)).setTarget(OptionPanel.getData(option));
                    option.selector = node;
                }
                SelectionMenu.create(this, option.selector, this.menuHandler);
                this.detailsShown = true;
                break;
            case -7:
                super.handleEvent(event);
                Displayable displayable;
                // The host's displayable is shown only when the option menu is not open; the flag
                // is then flipped either way.
                if (!this.detailsShown && this.listener != null && (displayable = this.listener.getDisplayable()) != null) {
                    MainCanvas.show(displayable);
                }

                this.detailsShown = !this.detailsShown;
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Codes 1004 and 1007 match the commands TaskMenuHandler sends to the task manager for viewing
     * and deleting a task.
     */
    public final boolean handleKey(int keyCode, byte action) {
        switch (keyCode) {
            case 1004:
                BaseItem2 target = this.menuHandler.getTarget();
                // The detail page is built for the item the menu handler last ran an option on.
                new TaskDetailPage(this.parentScreen, target, (byte) 1);
                return true;
            case 1005:
                ItemListView2 table = this.taskTable;
                OptionPanel[] items = table.items;

                for (int index = 0; index < items.length; ++index) {
                    // Toggles only the first row whose task id equals selectedIndex2.
                    if (OptionPanel.getData(items[index]).getTaskId() == this.selectedIndex2) {
                        items[index].toggle();
                        break;
                    }
                }

                return true;
            default:
                return false;
            case 1007:
                ItemListView2 list = this.taskTable;
                // The new array is one slot shorter than the current items, sized for dropping
                // exactly the one row whose id equals selectedTaskId.
                OptionPanel[] remaining = new OptionPanel[list.items.length - 1];
                int count = 0;

                for (int index = 0; index < list.items.length; ++index) {
                    if (OptionPanel.getData(list.items[index]).getTaskId() != this.selectedTaskId) {
                        remaining[count] = list.items[index];
                        ++count;
                    }
                }

                this.taskTable.setItems(remaining);
                // The title is rebuilt so its count matches the shorter list.
                this.createTitleLabel("任务列表 (" + remaining.length + "/20)");
                return true;
        }
    }

    /**
     * These static accessors give other classes of the package read or write access to this
     * window's private layout and color fields.
     */
    static int getTopMargin(TaskListScreen screen) {
        return screen.topMargin;
    }

    static int getRowHeight(TaskListScreen screen) {
        return screen.rowHeight;
    }

    static ItemListView2 getTaskTable(TaskListScreen screen) {
        return screen.taskTable;
    }

    static void setSelectedIndex(TaskListScreen screen, int index) {
        screen.selectedIndex2 = index;
    }

    static int getItemGap(TaskListScreen screen) {
        return screen.itemGap;
    }

    static int getHeaderBgColor(TaskListScreen screen) {
        return screen.headerBgColor;
    }

    static int getHeaderBorderColor(TaskListScreen screen) {
        return screen.headerBorderColor;
    }

    static Font getFont(TaskListScreen screen) {
        return screen.font;
    }

    static int getHeaderTextColor(TaskListScreen screen) {
        return screen.headerTextColor;
    }
}

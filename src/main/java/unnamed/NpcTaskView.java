/*
 * Builds a task dialog in two parts: a detail panel filled from the given slot, and an optional
 * list with one NodeWidget per task, option or quest entry. layoutComponents then sizes both parts
 * and centres them vertically. Both constructors build everything first and only then insert the
 * view into its owner. Fire or the left soft key on a selected entry sends a command chosen by the
 * entry's kind. When the owner holds a node under this view's path, the menu button is highlighted
 * and presses outside the OK button are blocked.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Dialog for one NPC task slot: a detail panel on top and, when there is data, a selectable list
 * below it. Mode 0 fills the list from GameState.npcTaskList and npcOpList. Mode 1 fills it from
 * GameState.questList.
 */
public final class NpcTaskView extends ButtonPanel {
    private ItemDetailPanel infoPanel;
    private TreeScrollPanel taskList;
    /**
     * Layout values in pixels: marginX is the side inset of the detail panel, marginY the top and
     * bottom margin, gapY the preferred gap between panel and list, and listX the list's left
     * edge.
     */
    private int marginX = 10;
    private int marginY = 8;
    private int gapY = 10;
    private int listX = 15;
    private SpriteItem acceptIcon;
    private SpriteItem closeIcon;
    private SpriteSlot task;
    private TaskManager requestSender;
    private byte mode = 0;
    /**
     * Lines of the overlay hint, split once from the first matching entry and reused on later
     * paints.
     */
    private String[] messageLines;

    /**
     * Builds a mode 0 view, whose list comes from the NPC task and option lists.
     */
    public NpcTaskView(UiComponent parent, SpriteSlot task) {
        super(parent);
        this.path = "CaNpcTask";
        this.task = task;
        this.initImages();
        this.requestSender = MmoGameScreen.getInstance().getEventManager();
        this.layoutComponents();
        this.navigateBack();
    }

    /**
     * Builds the view in mode 1, so its list comes from the quest list.
     */
    public NpcTaskView(UiComponent parent, SpriteSlot task, byte mode) {
        super(parent);
        this.path = "CaNpcTask";
        this.task = task;
        this.mode = 1;
        this.initImages();
        this.requestSender = MmoGameScreen.getInstance().getEventManager();
        this.layoutComponents();
        this.navigateBack();
    }

    // Inserts this view below an open message box so the box stays on top.
    private void navigateBack() {
        UiComponent last;
        if ((last = this.owner.getLastSubComponent()) != null && last instanceof MessageBox) {
            int index;
            // The last sub-component is the message box, so the count is at least one. index is
            // therefore the box's position, and inserting there puts this view just below the box.
            if ((index = this.owner.getSubComponentCount() - 1) >= 0) {
                this.owner.insertSubComponent(this, index);
                return;
            }

            this.owner.addSubComponent(this);
            return;
        }

        this.owner.addSubComponent(this);
    }

    /**
     * Disposes the two child panels and nulls them, so a repeated call skips them, then drops the
     * icon references.
     */
    public final void dispose() {
        super.dispose();
        if (this.infoPanel != null) {
            this.infoPanel.dispose();
            this.infoPanel = null;
        }

        if (this.taskList != null) {
            this.taskList.dispose();
            this.taskList = null;
        }

        this.acceptIcon = null;
        this.closeIcon = null;
    }

    /**
     * Fetches the accept and close icons; this class only stores them and hands them out through
     * the static accessors.
     */
    private void initImages() {
        this.acceptIcon = UiPakManager.getInstance().gameSprite(0, 56);
        this.closeIcon = UiPakManager.getInstance().gameSprite(0, 53);
    }

    private void layoutComponents() {
        // The panel starts 100 high at the top-left margin; the later layout steps resize and move
        // it once the list exists.
        this.infoPanel = new ItemDetailPanel(this);
        this.infoPanel.setSize(this.width - (this.marginX << 1), 100);
        this.infoPanel.setPosition(this.marginX, this.marginX);
        this.infoPanel.enabled = false;
        this.addChild(this.infoPanel);
        int i;
        // A null task leaves the panel's texts and badge unset.
        if (this.task != null) {
            this.infoPanel.setName(this.task.getData().displayName);
            this.infoPanel.setLevel(this.task.getData().layer);
            this.infoPanel.setValue(this.task.getData().tooltip);
            this.infoPanel.setDescription(this.task.getData().description);
            if (this.task.getResources() != null) {
                // getItem needs the pak's sprite index, built here as the target portrait does.
                this.task.getResources().buildIndex(false);
                this.infoPanel.setBadge(
                        this.task.getResources().getItem(this.task.getSprite().getImageIndex(), 1));
            }
        }

        if (this.mode == 0) {
            if (GameState.npcTaskList != null && GameState.npcTaskList.size() != 0
                    || GameState.npcOpList != null && GameState.npcOpList.size() != 0) {
                this.taskList = new TreeScrollPanel(this, this);
                this.addChild(this.taskList);
                this.taskList.setPosition(15, 200);
                this.taskList.setSize(this.width - 30, AppMIDlet.screenHeight);
                // Listed in order: status 1/2 tasks, option entries, status 0 tasks.
                Catalog progressTasks = new Catalog();
                Catalog optionNodes = new Catalog();
                Catalog openTasks = new Catalog();

                AcceptedTask info;
                // Entries with status 1 or 2 go into the first group and status 0 into the last;
                // null entries and any other status are left out of the list.
                for (i = 0; GameState.npcTaskList != null && i < GameState.npcTaskList.size(); ++i) {
                    if ((info = (AcceptedTask) GameState.npcTaskList.elementAt(i)) != null) {
                        if (info.taskStatus != 1 && info.taskStatus != 2) {
                            if (info.taskStatus == 0) {
                                openTasks.add(new NodeWidget(this, this.taskList, info));
                                continue;
                            }
                        } else {
                            progressTasks.add(new NodeWidget(this, this.taskList, info));
                            continue;
                        }
                    }
                }

                OptionInfo option;
                // Null option entries are skipped.
                for (i = 0; GameState.npcOpList != null && i < GameState.npcOpList.size(); ++i) {
                    if ((option = (OptionInfo) GameState.npcOpList.elementAt(i)) != null) {
                        optionNodes.add(new NodeWidget(this, this.taskList, option));
                    }
                }

                // The three groups are copied back to back into one array. With 2 progress tasks,
                // 1 option and 3 open tasks, the option sits at index 2 and the open tasks start
                // at 3, for 6 widgets in all.
                NodeWidget[] widgets = new NodeWidget[progressTasks.size()
                        + optionNodes.size() + openTasks.size()];
                Object[] part1;
                System.arraycopy(part1 = progressTasks.toArray(), 0, widgets, 0, part1.length);
                int offset = 0 + part1.length;
                Object[] part2;
                System.arraycopy(part2 = optionNodes.toArray(), 0, widgets, offset, part2.length);
                int offset2 = offset + part2.length;
                Object[] part3;
                System.arraycopy(part3 = openTasks.toArray(), 0, widgets, offset2, part3.length);
                this.taskList.setItems(widgets);
            }
        } else if (this.mode == 1 && GameState.questList != null && GameState.questList.size() != 0) {
            this.taskList = new TreeScrollPanel(this, this);
            this.addChild(this.taskList);
            this.taskList.setPosition(15, 200);
            this.taskList.setSize(this.width - 30, AppMIDlet.screenHeight);
            NodeWidget[] widgets = new NodeWidget[i = GameState.questList.size()];

            for (i = 0; i < widgets.length; ++i) {
                TransferMessage item = (TransferMessage) GameState.questList.elementAt(i);
                widgets[i] = new NodeWidget(this, this.taskList, item);
            }

            this.taskList.setItems(widgets);
            // The quest list is emptied once its entries are wrapped, so a later mode 1 view finds
            // it empty until it is refilled.
            GameState.questList.removeAllElements();
        }

        this.setButtons(this.okButton, this.backButton);
        int infoHeight;
        int listHeight;
        // Three layouts are tried in order, each for less room: full sizes centred, then the list
        // shortened, then the list cut to one line with the detail panel limited. If none fits,
        // the positions set earlier stay.
        if (this.taskList != null) {
            infoHeight = this.infoPanel.getFullHeight();
            // listHeight takes getContentWidth() of the list and serves as the list's full height
            // in the first test.
            listHeight = this.taskList.getContentWidth();
            int freeHeight;
            if (this.height - (this.marginY << 1)
                    - MmoGameScreen.getInstance().bottomBar.getHeight2() > infoHeight + listHeight
                            + this.gapY) {
                // The shift binds after the subtractions, so the leftover space is halved before
                // marginY is added. With height 320, panel 100, list 60, gapY 10, marginY 8 and a
                // 20-high back button, (320-100-60-10-16-20)>>1 = 57, plus 8 gives 65, and the
                // list goes to 65+100+10 = 175.
                freeHeight = (this.height - infoHeight - listHeight - this.gapY
                        - (this.marginY << 1)
                        - this.backButton.getHeight2() >> 1) + this.marginY;
                this.infoPanel.setPosition(this.marginX, freeHeight);
                this.infoPanel.setSize(this.width - (this.marginX << 1), infoHeight);
                this.taskList.setPosition(this.listX, freeHeight + infoHeight + this.gapY);
                return;
            }

            // listHeight is reused as the room left after both margins and the bottom bar; this
            // layout needs space for the panel, one text line and a gap.
            if ((listHeight = this.height - (this.marginY << 1)
                    - MmoGameScreen.getInstance().bottomBar.getHeight2()) >= infoHeight
                            + TextBlock.getDefaultHeight() + this.gapY) {
                this.taskList.layoutFor(listHeight - infoHeight);
                // When the laid-out list leaves less than gapY, the gap shrinks to whatever is
                // left, so panel and list still fit.
                int gap = listHeight - infoHeight - this.taskList.getHeight2() > this.gapY
                        ? this.gapY
                        : listHeight - infoHeight - this.taskList.getHeight2();
                freeHeight = (listHeight - infoHeight - this.taskList.getHeight2() - gap >> 1)
                        + this.marginY;
                this.infoPanel.setPosition(this.marginX, freeHeight);
                this.infoPanel.setSize(this.width - (this.marginX << 1), infoHeight);
                this.taskList.setPosition(this.listX, freeHeight + infoHeight + gap);
                return;
            }

            // Last resort: the list gets one text line and the panel is capped to what remains
            // after the list and the gap, which must still reach the panel's minimum height.
            if ((listHeight = this.height - (this.marginY << 1)
                    - MmoGameScreen.getInstance().bottomBar.getHeight2()) >= this.infoPanel.getMinHeight()
                            + TextBlock.getDefaultHeight() + this.gapY) {
                this.taskList.layoutFor(TextBlock.getDefaultHeight());
                this.infoPanel.setHeightLimit(listHeight - this.taskList.getHeight2() - this.gapY);
                freeHeight = (listHeight
                        - this.infoPanel.getHeight2()
                        - this.taskList.getHeight2() - this.gapY >> 1) + this.marginY;
                this.infoPanel.setPosition(this.marginX, freeHeight);
                this.taskList.setPosition(this.listX,
                        freeHeight + this.infoPanel.getHeight2() + this.gapY);
                return;
            }
        } else {
            // Without a list only the detail panel is placed, and the back button's height is used
            // in place of the bottom bar's.
            infoHeight = this.infoPanel.getFullHeight();
            listHeight = this.height - (this.marginY << 1) - this.backButton.getHeight2();
            if (listHeight > infoHeight + this.gapY) {
                i = (this.height - infoHeight - this.gapY
                        - (this.marginY << 1)
                        - this.backButton.getHeight2() >> 1) + this.marginY;
                this.infoPanel.setPosition(this.marginX, i);
                this.infoPanel.setSize(this.width - (this.marginX << 1), infoHeight);
                return;
            }

            // Reached only when listHeight equals infoHeight + gapY exactly, since the test above
            // took every larger value; the gap is then gapY and the panel sits at marginY.
            if (listHeight >= infoHeight + this.gapY) {
                i = listHeight - infoHeight > this.gapY ? this.gapY : listHeight - infoHeight;
                i = (listHeight - infoHeight - i >> 1) + this.marginY;
                this.infoPanel.setPosition(this.marginX, i);
                this.infoPanel.setSize(this.width - (this.marginX << 1), infoHeight);
                return;
            }

            // Otherwise the panel is capped so that it and one gap fill the room, provided that
            // still meets its minimum height.
            if (listHeight >= this.infoPanel.getMinHeight() + this.gapY) {
                this.infoPanel.setHeightLimit(listHeight - this.gapY);
                i = (listHeight - this.infoPanel.getHeight2() - this.gapY >> 1) + this.marginY;
                this.infoPanel.setPosition(this.marginX, i);
            }
        }
    }

    /**
     * Only entries keyed "L" in the node found under this view's path draw anything. Each draws a
     * red double outline around the menu button, plus a two-line tip at the button's top centre
     * when the value splits into exactly two lines at newline.
     */
    public final void paintOverlay(Graphics graphics) {
        super.paintOverlay(graphics);
        if (((UiComponent) this).owner != null) {
            ItemSlot5 slot;
            if ((slot = ((UiComponent) this).owner.findNode(this.getPath())) == null) {
                return;
            }

            if (slot.list == null) {
                return;
            }

            for (int i = 0; i < slot.list.size(); ++i) {
                KeyValue kv;
                if ((kv = (KeyValue) slot.list.get(i)).key.equals("L")) {
                    graphics.setColor(16711680);
                    graphics.drawRect(this.menuButton.getPosX() - 1,
                            this.menuButton.getPosY() - 1,
                            this.menuButton.getWidth2() + 1,
                            this.menuButton.getHeight2() + 1);
                    graphics.drawRect(this.menuButton.getPosX() - 2,
                            this.menuButton.getPosY() - 2,
                            this.menuButton.getWidth2() + 3,
                            this.menuButton.getHeight2() + 3);
                    // The split is cached on first use, so later paints reuse it even if the
                    // entry's value changes.
                    if (this.messageLines == null) {
                        this.messageLines = TextRender.splitText(kv.value, '\n');
                    }

                    if (this.messageLines.length == 2) {
                        Tooltip.drawTwoLineTipAligned(graphics,
                                this.messageLines[0],
                                this.messageLines[1],
                                this.menuButton.getPosX() + (this.menuButton.getWidth2() >> 1),
                                this.menuButton.getPosY(), 6);
                    }
                }
            }

        }
    }

    /**
     * While the owner has a node under this path, any press outside the OK button is consumed and
     * ignored.
     */
    public final boolean handlePointerPressed(int x, int y) {
        ItemSlot5 slot;
        if (((UiComponent) this).owner != null
                && (slot = ((UiComponent) this).owner.findNode(this.getPath())) != null) {
            if (!this.okButton.overlaps(x, y, 0, 0)) {
                return true;
            }
        }

        // A press the base panel does not take on the OK button is routed through handleEvent as a
        // left soft key; another press that passes the intersects check scrolls the detail panel.
        if (super.handlePointerPressed(x, y)) {
            return true;
        } else {
            if (this.okButton != null && this.okButton.overlaps(x, y, 0, 0)) {
                this.handleEvent(Point3.of(ButtonPanel.keyLeftSoft, 0));
            } else {
                if (!UiComponent.intersects(x, y, 0, 0, 0, 0, 0, 0) || this.infoPanel == null) {
                    return false;
                }

                this.infoPanel.scrollDown();
            }

            return true;
        }
    }

    /**
     * Type 32 events are swallowed. Code 35 scrolls the detail panel, fire and left soft act on
     * the list selection, and every other code that super does not take is reported unhandled.
     */
    public final boolean handleEvent(Point3 event) {
        if (event.type == 32) {
            return true;
        } else {
            int code = event.x;
            if (super.handleEvent(event)) {
                return true;
            } else if (code == 35 && this.infoPanel != null) {
                this.infoPanel.scrollDown();
                return true;
            } else if (code != ButtonPanel.keyFire && code != ButtonPanel.keyLeftSoft) {
                return false;
            } else {
                NodeWidget node;
                if (this.taskList != null) {
                    if ((node = this.taskList.getSelectedItem()) == null) {
                        return true;
                    }

                    // Kind 0 sends command 8000 with the task id and entry id, then falls through
                    // to close the view. Kind 1 sends 1002 through requestSender and stays open,
                    // kind 2 sends 8001 and closes, and other kinds stay open. With no selected
                    // entry the view also stays open.
                    switch (node.getKind()) {
                        case 0:
                            ServerMessageHandler.getInstance().handleCommand(8000, this.task.getId(), node.id);
                            break;
                        case 1:
                            this.requestSender.handleCommand(1002, node.id);
                            return true;
                        case 2:
                            ServerMessageHandler.getInstance().handleCommand(8001, this.task.getId(), node.id);
                            this.owner.removeSubComponent(this);
                            return true;
                        default:
                            return true;
                    }
                }

                // Reached for kind 0 and when there is no list, so the view closes.
                this.owner.removeSubComponent(this);
                return true;
            }
        }
    }

    public final boolean handleKey(int key, byte state) {
        return super.handleKey(key, state);
    }

    /**
     * Package-level static accessors that let other classes in the package read this view's
     * private fields.
     */
    static int getListX(NpcTaskView view) { return view.listX; }
    static TreeScrollPanel getTaskList(NpcTaskView view) { return view.taskList; }
    static SpriteSlot getTask(NpcTaskView view) { return view.task; }
    static TaskManager getRequestSender(NpcTaskView view) { return view.requestSender; }
    static SpriteItem getCloseIcon(NpcTaskView view) { return view.closeIcon; }
    static SpriteItem getAcceptIcon(NpcTaskView view) { return view.acceptIcon; }
}

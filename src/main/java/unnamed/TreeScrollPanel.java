/*
 * Shows NodeWidget rows for an NpcTaskView in a clipped content component, one row step at a time.
 * layoutFor sets how many rows fit (pageCount) and the panel height, and setItems stacks the
 * widgets vertically. handleEvent scrolls the window by one row when the selection moves past the
 * first or last visible row, with pageIndex as the first visible row. A second tap on the same
 * focused row acts on the task list's selected item, and paintBackground draws bobbing indicators
 * when rows are hidden above or below.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TreeScrollPanel extends UiComponent {
    private NodeWidget[] items;
    private UiComponent parentPanel;
    private int spacing;
    private int pageCount;
    private int pageIndex;
    private int animFrame;
    private UiComponent content;
    private UiComponent lastFocused;
    private NpcTaskView owner;

    public TreeScrollPanel(NpcTaskView owner, UiComponent parentPanel) {
        this.owner = owner;
        this.spacing = 3;
        this.content = new UiComponent();
        this.lastFocused = null;

        this.parentPanel = parentPanel;
        // The width is the parent's width less the list x inset on both sides.
        this.width = this.parentPanel.getWidth2() - (NpcTaskView.getListX(owner) << 1);
        this.addChild(this.content);
        this.content.setClipping(true);
    }

    public final void layoutFor(int height) {
        int rowStep = TextBlock.getDefaultHeight() + this.spacing;
        int rows = (height - TextBlock.getDefaultHeight()) / rowStep + 1;
        this.pageCount = rows;
        if (rows == 1) {
            this.height = TextBlock.getDefaultHeight();
            this.content.setSize(this.width, this.height);
        } else {
            this.height = TextBlock.getDefaultHeight() * rows + this.spacing * rows - this.spacing;
            this.content.setSize(this.width, this.height);
        }

    }

    public final void setItems(NodeWidget[] items) {
        this.items = items;
        this.content.clearChildren();
        int y = 0;
        // A null array leaves the content empty and keeps the previous pageCount.
        if (this.items == null) {
            return;
        } else {
            for (int i = 0; i < this.items.length; ++i) {
                this.content.addChild(this.items[i]);
                // Each widget is stretched to the panel width, keeps its own height and sits
                // spacing pixels below the previous one.
                this.items[i].setSize(this.width, this.items[i].getHeight2());
                this.items[i].setPosition(0, y);
                y += this.items[i].getHeight2() + this.spacing;
            }

            // This sets pageCount to the item count. Until layoutFor runs again, handleEvent then
            // treats every row as visible and passes navigation to the superclass.
            this.pageCount = this.items.length;
        }
    }

    public final int getContentWidth() {
        // Returns the stacked height of all rows, computed from the first item's height as if
        // every row were equally tall.
        return this.items != null ? this.items[0].getHeight2() * this.items.length + this.spacing * (this.items.length - 1) : 0;
    }

    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        }

        UiComponent focused;
        NodeWidget selected;
        // The first tap on the focused row only records it. A tap on the same recorded row then
        // acts on the task list's selected item.
        if ((focused = this.content.getFocusedChild()) != null && focused instanceof NodeWidget && focused.overlaps(x, y, 0, 0)) {
            if (this.lastFocused != null && this.lastFocused.equals(focused)) {
                if (NpcTaskView.getTaskList(owner) == null || (selected = NpcTaskView.getTaskList(owner).getSelectedItem()) == null) {
                    return true;
                }

                // Kind 0 sends command 8000 with the task id and item id and closes the view. Kind
                // 1 sends request 1002 through the view's request sender. Kind 2 sends command
                // 8001 and closes the view.
                switch (selected.getKind()) {
                    case 0:
                        ServerMessageHandler.getInstance().handleCommand(8000, NpcTaskView.getTask(owner).getId(), selected.id);
                        owner.owner.removeSubComponent(owner);
                        break;
                    case 1:
                        NpcTaskView.getRequestSender(owner).handleCommand(1002, selected.id);
                        break;
                    case 2:
                        ServerMessageHandler.getInstance().handleCommand(8001, NpcTaskView.getTask(owner).getId(), selected.id);
                        owner.owner.removeSubComponent(owner);
                }
            } else {
                this.lastFocused = focused;
            }

            return true;
        } else {
            // A tap on the owner's ok button is handled as the left soft key.
            if (owner.okButton != null && owner.okButton.overlaps(x, y, 0, 0)) {
                this.handleEvent(Point3.of(ButtonPanel.keyLeftSoft, 0));
                return true;
            } else {
                return false;
            }
        }
    }

    public final boolean handleEvent(Point3 event) {
        // Events of type 32 are consumed without any effect.
        if (event.type == 32) {
            return true;
        } else {
            int direction = event.y;
            if (this.items == null) {
                return false;
            } else if (this.pageCount >= this.items.length) {
                return super.handleEvent(event);
            } else if (direction == 1) {
                int selectedIndex;
                if ((selectedIndex = this.content.getSelectedIndex()) == 0) {
                    return false;
                } else if (selectedIndex > this.pageIndex) {
                    return super.handleEvent(event);
                } else {
                    --this.pageIndex;
                    this.content.selectIndex(selectedIndex - 1);

                    for (int i = 0; i < this.items.length; ++i) {
                        this.items[i].setPosition(0, this.items[i].getPosY() + TextBlock.getDefaultHeight() + this.spacing);
                    }

                    return false;
                }
            } else if (direction == 6) {
                int selectedIndex;
                if ((selectedIndex = this.content.getSelectedIndex()) < this.pageIndex + this.pageCount - 1) {
                    return super.handleEvent(event);
                } else if (selectedIndex == this.items.length - 1) {
                    return false;
                } else {
                    ++this.pageIndex;
                    this.content.selectIndex(selectedIndex + 1);

                    for (int i = 0; i < this.items.length; ++i) {
                        this.items[i].setPosition(0, this.items[i].getPosY() - TextBlock.getDefaultHeight() - this.spacing);
                    }

                    return false;
                }
            } else {
                return false;
            }
        }
    }

    public final NodeWidget getSelectedItem() {
        return (NodeWidget) this.content.getFocusedChild();
    }

    public final void paintBackground(Graphics g) {
        if (this.items == null) {
            return;
        } else {
            // animFrame alternates between 0 and 1 on each paint, making the indicators bob by one
            // pixel.
            ++this.animFrame;
            this.animFrame %= 2;
            // The lower indicator appears while rows remain below the window, and the upper one
            // when pageIndex > 0. Both are positioned with the close icon's size.
            if (this.pageIndex + this.pageCount < this.items.length) {
                NpcTaskView.getCloseIcon(owner).drawAt(g, this.width - NpcTaskView.getCloseIcon(owner).getWidth() >> 1, this.height + this.animFrame);
            }

            if (this.pageIndex > 0) {
                NpcTaskView.getAcceptIcon(owner).drawAt(g, this.width - NpcTaskView.getCloseIcon(owner).getWidth() >> 1, -NpcTaskView.getCloseIcon(owner).getHeight() - this.animFrame);
            }

        }
    }
}

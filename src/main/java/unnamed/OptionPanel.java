/*
 * One expandable row of the task list in ItemListView2. A TaskRow title shows a TaskData's name,
 * type and state, and expanding the row adds one CardPanel per reward target beneath it. toggle
 * expands or collapses the row and collapses another expanded row. It then has the owner relay
 * out, refreshes the TaskListScreen page label, and scrolls the row into view when its bottom
 * passes the list. Spacing comes from the screen's top margin and item gap.
 */
package unnamed;

import java.util.Vector;

final class OptionPanel extends UiComponent {
    TargetNode selector;
    private TaskData data;
    private boolean selected;
    private TaskRow titleBar;
    private CardPanel[] rows;
    private ItemListView2 owner21;
    private TaskListScreen context;

    public OptionPanel(TaskListScreen context, ItemListView2 parentView) {
        this.context = context;
        this.owner21 = parentView;
        this.setWidth(this.owner21.getWidth2() - 1);
        this.setHeight(TextBlock.getDefaultHeight());
        this.titleBar = new TaskRow(this.context, this);
        this.addChild(this.titleBar);
    }

    public final void setData(TaskData data) {
        this.data = data;
        // With null data the title keeps its old text, and setExpanded ignores every toggle.
        if (this.data == null) {
            return;
        }

        String name = this.data.getName();
        this.titleBar.setValue(name);
        byte type = this.data.getType();
        this.titleBar.setState(type);
        byte state = this.data.getState();
        this.titleBar.setStatusIcon(state);
    }

    public final void dispose() {
        super.dispose();
        this.owner21 = null;
        if (this.titleBar != null) {
            this.titleBar.dispose();
            this.titleBar = null;
        }
        // rows stays null until the row is first expanded.
        if (this.rows != null) {
            for (int i = 0; i < this.rows.length; i++) {
                if (this.rows[i] != null) {
                    this.rows[i].dispose();
                }
                this.rows[i] = null;
            }
            this.rows = null;
        }
    }

    public final void toggle() {
        // This row's state flips first, so the loop skips it by identity and collapses the first
        // other expanded row it finds.
        this.setExpanded(!this.selected);
        OptionPanel[] btList = this.owner21.items;
        for (int i = 0; i < btList.length; i++) {
            if (btList[i].selected && btList[i] != this) {
                btList[i].setExpanded(false);
                break;
            }
        }

        this.owner21.layoutItems();
        this.context.updatePageLabel(TaskListScreen.getTaskTable(this.context).getList(), TaskListScreen.getTaskTable(this.context));
        // A collapsed row needs no scrolling.
        if (!this.selected) {
            return;
        }

        // For example, a row 40 high at y 100 in a list 120 high ends at 140 > 120, so the owner
        // scrolls it into view.
        if (this.getHeight2() + this.owner21.getItemY(this) > this.owner21.getHeight2()) {
            this.owner21.scrollItemIntoView(this, TaskListScreen.getTopMargin(this.context));
        }

    }

    /**
     * Each expansion builds new CardPanels from the reward list. Collapsing only detaches them as
     * children, and the array stays until the next expansion or dispose.
     */
    private void setExpanded(boolean selected) {
        if (this.data == null) {
            return;
        }

        this.selected = selected;
        if (this.selected) {
            Vector bxList = this.data.getRewards();
            this.rows = new CardPanel[bxList.size()];

            for (int i = 0; i < bxList.size(); i++) {
                GuideTarget target = (GuideTarget) bxList.elementAt(i);
                this.rows[i] = new CardPanel(this.context, this);
                this.rows[i].setItem(target);
            }

            if (this.rows != null) {
                for (int i = 0; i < this.rows.length; i++)
                    this.addChild(this.rows[i]);
            }
        } else if (this.rows != null) {
            for (int i = 0; i < this.rows.length; i++)
                this.removeChild(this.rows[i]);
        }

        this.titleBar.setPosition(0, 0);
        // Cards are indented by the item gap, and a top margin follows the title and each card.
        int y = 0 + this.titleBar.getHeight2() + TaskListScreen.getTopMargin(this.context);
        if (this.rows != null && this.selected) {
            for (int i = 0; i < this.rows.length; i++) {
                this.rows[i].setPosition(TaskListScreen.getItemGap(this.context), y);
                y = y + this.rows[i].getHeight2() + TaskListScreen.getTopMargin(this.context);
            }
        }

        // The last margin is taken back off. With a title of 20, a margin of 4 and two cards of
        // 30, y is 92 and the height is 88. Collapsed, the height equals the title's 20.
        this.setHeight(y - TaskListScreen.getTopMargin(this.context));
    }

    static TaskData getData(OptionPanel item) {
        return item.data;
    }
}

/*
 * A two-entry menu over an ActivityPanel: confirming the first entry closes the menu and calls the
 * panel's onOpen, and confirming the second closes it and calls onClose.
 */
package unnamed;

public final class ActivityMenu extends MenuScreen
{
    private LabelBar joinButton;
    
    private LabelBar viewButton;
    
    private ActivityPanel activity;
    
    public ActivityMenu(final UiComponent parent, final ActivityPanel panel) {
        super(parent);
        this.activity = panel;
        this.joinButton = new LabelBar(this, 1, "参加活动");
        this.viewButton = new LabelBar(this, 2, "查看活动");
        this.menuItems = new LabelBar[] { this.joinButton, this.viewButton };
        this.setItems(this.menuItems);
    }
    
    /**
     * Returns false on every path, including when nothing is selected; the menu is closed before
     * the panel method runs.
     */
    protected final boolean onConfirm() {
        final LabelBar item;
        if ((item = this.getSelectedItem()) == null) {
            return false;
        }
        if (item.equals(this.joinButton)) {
            this.close();
            this.activity.onOpen();
        }
        else if (item.equals(this.viewButton)) {
            this.close();
            this.activity.onClose();
        }
        return false;
    }
    
    public final void close() {
        super.close();
    }
}

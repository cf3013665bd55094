/*
 * Context menu for an open mail that offers delete and save. Delete hands off to a confirmation
 * dialog, and save sends an action to the mail manager; either way the menu then closes.
 */
package unnamed;

public final class MailActionMenu extends MenuScreen {
    private LabelBar[] menuItems2;
    private LabelBar deleteItem = new LabelBar(this, 1, "删除邮件");
    private LabelBar saveItem = new LabelBar(this, 2, "收藏邮件");

    public MailActionMenu(UiComponent parent, byte mode) {
        super(parent);
        this.menuItems2 = new LabelBar[]{this.deleteItem, this.saveItem};
        this.setItems(this.menuItems2);
    }

    protected final boolean onConfirm() {
        LabelBar selected;
        if((selected = this.getSelectedItem()) == null) {
            return false;
        } else {
            // The save branch walks parentScreen twice. It requires the parent to be a
            // MailViewForm whose own parent is a MailScreen2, or the casts throw
            // ClassCastException. A false result means no item matched.
            if(selected.equals(this.deleteItem)) {
                new ConfirmFrame(this.parentScreen, "确认删除邮件？", 1, (byte)0);
                super.close();
                return true;
            } else if(selected.equals(this.saveItem)) {
                ((MailScreen2)((MailViewForm)this.parentScreen).parentScreen).menuBar.mailManager.onActNotify(2, ((MailScreen2)((MailViewForm)this.parentScreen).parentScreen).getSelectedId(), ((MailScreen2)((MailViewForm)this.parentScreen).parentScreen).getSelectedFolder(), 0, null);
                super.close();
                return true;
            } else {
                return false;
            }
        }
    }

    public final void close() {
        super.close();
    }
}

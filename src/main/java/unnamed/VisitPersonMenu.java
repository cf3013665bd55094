/*
 * A one-entry popup menu. Confirming the visit entry calls listener.confirm() and closes the menu.
 * onConfirm returns false in every case, including after it has acted.
 */
package unnamed;

public final class VisitPersonMenu extends MenuScreen {
    private ListButton listener;
    private LabelBar visitButton;

    public VisitPersonMenu(UiComponent parent, ListButton listener) {
        super(parent);
        this.listener = listener;
        this.visitButton = new LabelBar(this, 1, "拜访此人");
        this.menuItems = new LabelBar[]{this.visitButton};
        this.setItems(this.menuItems);
    }

    protected final boolean onConfirm() {
        LabelBar selected;
        if((selected = this.getSelectedItem()) == null) {
            return false;
        } else {
            // With a null listener, the visit entry does nothing and the menu stays open.
            if(selected.equals(this.visitButton) && this.listener != null) {
                this.listener.confirm();
                super.close();
            }

            return false;
        }
    }

    public final void close() {
        super.close();
    }
}

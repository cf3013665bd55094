/*
 * A confirmation dialog for an ItemMenu: confirming sends the menu item's resId through
 * sendResId802, and either button removes the dialog from the menu's container.
 */
package unnamed;

final class ConfirmForm extends ConfirmFrame2 {
    private ItemMenu owner;

    ConfirmForm(ItemMenu owner, UiComponent root, String prompt) {
        super(root, prompt);
        this.owner = owner;
    }

    protected final void initLayout() {
        this.cancelButton = new Button("取消", 1);
        super.initLayout();
    }

    protected final boolean onButtonPressed(Button button) {
        if (button == this.confirmButton) {
            PacketHandler.sendResId802(ItemMenu.getItem(this.owner).resId);
            ItemMenu.getContainer(this.owner).removeSubComponent(this);
        } else if (button == this.cancelButton) {
            ItemMenu.getContainer(this.owner).removeSubComponent(this);
        }

        // Reports every button as handled, including one that is neither confirm nor cancel.
        return true;
    }
}

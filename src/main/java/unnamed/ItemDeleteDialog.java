/*
 * Confirm dialog: confirm sends a resource request with the menu's shop id, the item's resId and
 * the stored index, then removes itself from the shop; cancel only removes it.
 */
package unnamed;

final class ItemDeleteDialog extends ConfirmFrame2 {
    private ItemMenu2 menu;
    private final int index;

    ItemDeleteDialog(ItemMenu2 itemMenu, UiComponent parent, String message, int index) {
        super(parent, message);
        this.menu = itemMenu;
        this.index = index;
    }

    @Override
    protected final void initLayout() {
        // The cancel button is assigned before super.initLayout so it already exists when the base
        // layout runs.
        this.cancelButton = new Button("取消", 1);
        super.initLayout();
    }

    @Override
    protected final boolean onButtonPressed(Button imageButton) {
        if (imageButton == this.confirmButton) {
            PacketHandler.sendNpcResource(ItemMenu2.getShop(this.menu).shopId, ItemMenu2.getItem(this.menu).resId, this.index);
            ItemMenu2.getShop(this.menu).removeSubComponent(this);
        } else if (imageButton == this.cancelButton) {
            ItemMenu2.getShop(this.menu).removeSubComponent(this);
        }
        return true;
    }
}

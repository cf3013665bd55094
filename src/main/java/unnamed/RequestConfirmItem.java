/*
 * A confirmation frame with its own cancel button. Confirm sends two values through
 * PacketHandler.sendStoneId2, then removes the frame from listener. The values are the itemId in
 * menuOwner's equip slot 1 and the slot of equip slot 2, or -1 when that slot is empty. Cancel
 * only removes the frame. Every press is reported as handled.
 */
package unnamed;

final class RequestConfirmItem extends ConfirmFrame2 {
    private EnhanceScreen menuOwner;
    private final EnhanceScreen listener;

    RequestConfirmItem(EnhanceScreen menuOwner, UiComponent parent, String message, EnhanceScreen listener) {
        super(parent, message);
        this.menuOwner = menuOwner;
        this.listener = listener;
    }

    protected final void initLayout() {
        // Assigned before the base initLayout is called, so that call runs with this button
        // already in place.
        this.cancelButton = new Button("取消", 1);
        super.initLayout();
    }

    protected final boolean onButtonPressed(Button button) {
        if(button == this.confirmButton) {
            // Equip slot 1 must be non-null here. -1 stands for an empty slot 2.
            PacketHandler.sendStoneId2(EnhanceScreen.getEquipSlots(this.menuOwner)[1].itemId, EnhanceScreen.getEquipSlots(this.menuOwner)[2] == null?-1:EnhanceScreen.getEquipSlots(this.menuOwner)[2].slot);
            this.listener.removeSubComponent(this);
        } else if(button == this.cancelButton) {
            this.listener.removeSubComponent(this);
        }

        return true;
    }
}

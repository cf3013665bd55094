/*
 * Invite reply dialog for one slot: confirm sends reply 0 and cancel sends -1. Either way the
 * dialog removes itself from owner and clears PacketHandler's pending dialog.
 */
package unnamed;

final class CancelDialog extends ConfirmFrame2 {
    private final int slot;
    private final UiComponent owner;

    CancelDialog(UiComponent parent, String message, int slot, UiComponent owner) {
        super(parent, message);
        this.slot = slot;
        this.owner = owner;
    }

    protected final void initLayout() {
        // Created before super.initLayout so the inherited layout has a cancel button to place.
        this.cancelButton = new Button("取消", 1);
        super.initLayout();
    }

    protected final boolean onButtonPressed(Button button) {
        if(button == this.confirmButton) {
            PacketHandler.sendInviteReply(slot, 0);
            owner.removeSubComponent(this);
            PacketHandler.clearPending((ConfirmFrame2)null);
        } else if(button == this.cancelButton) {
            PacketHandler.sendInviteReply(slot, -1);
            owner.removeSubComponent(this);
            PacketHandler.clearPending((ConfirmFrame2)null);
        }
        return true;
    }
}

/*
 * A confirmation dialog: confirming sends message 741, stamped with the player's cid and carrying
 * the menu item's itemId and the count fixed at construction, then closes the dialog. Cancel only
 * closes it, and every button is reported as handled.
 */
package unnamed;

import java.util.Hashtable;

final class RemoveStackForm extends ConfirmFrame2 {
    private ItemMenu owner18;
    private final int removeNum;

    RemoveStackForm(ItemMenu owner, UiComponent root, String prompt, int removeNum) {
        super(root, prompt);
        this.owner18 = owner;
        this.removeNum = removeNum;
    }

    protected final void initLayout() {
        this.cancelButton = new Button("取消", 1);
        super.initLayout();
    }

    protected final boolean onButtonPressed(Button button) {
        if (button == this.confirmButton) {
            PacketEncoder req = new PacketEncoder();
            req.msgType = 741;
            req.seqNo = GameState.playerData.info.cid;

            // The itemId goes in as a Long and the count as an Integer under the keys the message
            // uses.
            req.params.put("itemID", new Long(ItemMenu.getItem(this.owner18).itemId));
            Hashtable params = req.params;
            params.put("removeNum", new Integer(this.removeNum));

            PacketHandler.sendMessage(req, 32, req.msgType);
            ItemMenu.getContainer(this.owner18).removeSubComponent(this);
        } else if (button == this.cancelButton) {
            ItemMenu.getContainer(this.owner18).removeSubComponent(this);
        }
        return true;
    }
}

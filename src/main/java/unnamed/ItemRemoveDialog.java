/*
 * Confirmation dialog that, on confirm, asks the server to remove removeNum of the item held by
 * ItemMenu3. On confirm or cancel it removes itself from the menu's owner.
 */
package unnamed;

import java.util.Hashtable;

final class ItemRemoveDialog extends ConfirmFrame2
{
	private ItemMenu3 itemMenu;
	private final int removeNum;
    
	ItemRemoveDialog(final ItemMenu3 itemMenu, final UiComponent uiComponent, final String s, final int removeNum) {
		super(uiComponent, s);
		this.itemMenu = itemMenu;
		this.removeNum = removeNum;
	}
    
	protected final void initLayout() {
		this.cancelButton = new Button("\u53d6\u6d88", 1);
		super.initLayout();
	}
    
	protected final boolean onButtonPressed(Button button) {
		// Builds message 741 keyed by the player's cid, with the item id boxed as a Long and the
		// count as an Integer. It sends the message with argument 32, then closes this dialog.
		if (button == this.confirmButton) {
			final PacketEncoder packet = new PacketEncoder();
			packet.msgType = 741;
			packet.seqNo = GameState.playerData.info.cid;
			packet.params.put("itemID", new Long(ItemMenu3.getItem(this.itemMenu).itemId));
			final Hashtable params = packet.params;
			final int removeNum = this.removeNum;
			params.put("removeNum", new Integer(removeNum));
			PacketHandler.sendMessage(packet, 32, packet.msgType);
			ItemMenu3.getOwner(this.itemMenu).removeSubComponent(this);
		}
		else if (button == this.cancelButton) {
			ItemMenu3.getOwner(this.itemMenu).removeSubComponent(this);
		}
		return true;
	}
}

/*
 * Offers a teleport option on a WorldMapScreen. Confirming it calls the host's onMenuConfirm, then
 * removes the menu from its parent and disposes it.
 */
package unnamed;

public final class TeleportMenu extends MenuScreen {
    private WorldMapScreen host;
    private LabelBar teleportButton;
    private LabelBar locationListButton;

    public TeleportMenu(WorldMapScreen host) {
        super(host);
        this.host = host;
        this.teleportButton = new LabelBar(this, 1, "\u4f20\u9001\u5230\u6b64");
        this.locationListButton = new LabelBar(this, 2, "\u5730\u70b9\u5217\u8868");
        // Only the teleport button is passed to setItems.
        this.menuItems = new LabelBar[]{this.teleportButton};
        this.setItems(this.menuItems);
    }

    protected final boolean onConfirm() {
        LabelBar item = this.getSelectedItem();
        if (item == null) {
            return false;
        }
        if (item.equals(this.teleportButton)) {
            this.host.onMenuConfirm();
            this.closeAndReturn();
        } else if (item.equals(this.locationListButton)) {
            this.closeAndReturn();
        }
        // onConfirm returns false even after it has acted and closed the menu.
        return false;
    }

    public final void close() {
        super.close();
    }

    /**
     * Detaches the menu from the parent screen before disposing it.
     */
    private void closeAndReturn() {
        this.parentScreen.removeSubComponent(this);
        this.dispose();
    }
}

/*
 * Pop-up menu over a ProfileScreen with one or two entries, chosen by mode. Confirming an entry
 * closes the menu and calls the matching ProfileScreen method.
 */
package unnamed;

public final class EquipActionMenu extends MenuScreen {

    private LabelBar viewEquipItem;
    private LabelBar editSignatureItem;
    private ProfileScreen screen;

    public EquipActionMenu(ProfileScreen screen, byte mode) {
        super(screen);
        this.screen = screen;
        // Mode 0 shows both entries, with values 1 and 2. Mode 1 shows only the second label and
        // mode 2 only the first, each with value 1. Any other mode leaves menuItems as this
        // constructor found it.
        if (mode == 0) {
            this.viewEquipItem = new LabelBar(this, 1, "\u67e5\u770b\u88c5\u5907");
            this.editSignatureItem = new LabelBar(this, 2, "\u7f16\u8f91\u7b7e\u540d");
            this.menuItems = new LabelBar[]{this.viewEquipItem, this.editSignatureItem};
        } else if (mode == 1) {
            this.editSignatureItem = new LabelBar(this, 1, "\u7f16\u8f91\u7b7e\u540d");
            this.menuItems = new LabelBar[]{this.editSignatureItem};
        } else if (mode == 2) {
            this.viewEquipItem = new LabelBar(this, 1, "\u67e5\u770b\u88c5\u5907");
            this.menuItems = new LabelBar[]{this.viewEquipItem};
        }

        this.setItems(this.menuItems);
    }


    public final void close() {
        super.close();
    }

    protected final boolean onConfirm() {
        LabelBar selected = this.getSelectedItem();
        if (selected == null) {
            return false;
        } else {
            // The choice is matched against the stored fields rather than by value, because modes
            // 1 and 2 both use value 1. The entry that was not created stays null. The method
            // returns false in every case.
            if (selected.equals(this.viewEquipItem)) {
                super.close();
                this.screen.useSelectedItem();
            } else if (selected.equals(this.editSignatureItem)) {
                super.close();
                this.screen.openSignatureEditor();
            }
            return false;
        }
    }

}

/*
 * A confirmation dialog whose confirm button sends request 268 and then removes the dialog from
 * its parent. Other buttons are handled by ConfirmFrame2. The SkillTreeView argument is not kept.
 */
package unnamed;

final class CommandItem extends ConfirmFrame2 {


    CommandItem(SkillTreeView skilltreeview, UiComponent component, String text) {
        super(component, text);
    }

    protected final boolean onButtonPressed(Button swapButton) {
        if (confirmButton == swapButton) {
            PacketHandler.sendRequest268();
            parent2.removeSubComponent(this);
            return true;
        }
        return super.onButtonPressed(swapButton);
    }
}

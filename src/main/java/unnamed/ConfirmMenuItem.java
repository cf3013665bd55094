/*
 * A confirmation frame whose confirm and cancel buttons both just remove it from callback and do
 * nothing else. Every button press is reported as handled. The owner argument is never stored.
 */
package unnamed;

final class ConfirmMenuItem extends ConfirmFrame2 {
    private final EnhanceScreen callback;

    ConfirmMenuItem(EnhanceScreen owner, UiComponent parent, String message, EnhanceScreen callback) {
        super(parent, message);
        this.callback = callback;
    }

    protected final boolean onButtonPressed(Button button) {
        if(button == this.confirmButton) {
            this.callback.removeSubComponent(this);
        } else if(button == this.cancelButton) {
            this.callback.removeSubComponent(this);
        }

        return true;
    }
}

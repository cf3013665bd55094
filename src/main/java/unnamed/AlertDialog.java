package unnamed;

/**
 * A message box that shows itself on its parent as soon as it is made. A parent keeps only the
 * newest one on top (UiComponent.addSubComponent).
 */
public final class AlertDialog extends MessageBox {
    public AlertDialog(UiComponent parent, String message) {
        super(parent, message);
        show();
    }
}

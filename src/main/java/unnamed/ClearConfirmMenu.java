/*
 * A confirm frame whose confirm button sends request 3 with no arguments through PlayerAttributes,
 * then removes itself from parent2; other buttons get the default handling.
 */
package unnamed;

final class ClearConfirmMenu extends ConfirmFrame2 {

	ClearConfirmMenu(PlayerAbilityView view, UiComponent parent, String message) {
		super(parent, message);
	}

	protected final boolean onButtonPressed(Button button) {
		if(super.confirmButton == button) {
			PlayerAttributes.getInstance().sendRequest(3, (int[])null);
			super.parent2.removeSubComponent(this);
			return true;
		} else {
			return super.onButtonPressed(button);
		}
	}
}

/*
 * Yes/no dialog that, once attached to a panel by confirm or applyDefaultColor, sits just above
 * that panel's soft-key bar. onAction routes button presses: cancel only closes, while confirm
 * closes and then forwards resultPayload, or the confirm button itself, to the saved listener.
 * closeDialog detaches the dialog from the panel and drops the listener, so a later confirm press
 * has no one to notify.
 */
package unnamed;

public final class ConfirmDialog2 extends SoftKeyWindow {

	private UiComponent cancelButton;
	private UiComponent confirmButton;
	private Object resultPayload; // payload passed back on confirm
	private UiComponent targetPanel; // panel the dialog is attached to
	/**
	 * A negative value turns off the timed close checked in unbindOwner.
	 */
	private long autoCloseTime = -1;
	private boolean closeOnAction;
	private UiComponent content;
	private BevelFrame layout;

	public ConfirmDialog2(UiComponent listener, Object payload) {
		this.cancelButton = new TextBlock("否");
		this.confirmButton = new TextBlock("是");
		this.resultPayload = null;
		this.autoCloseTime = -1;
		this.closeOnAction = true;
		this.contentPadding = 1;
		// The frame is the first child added, and setSize keeps it the same size as the dialog.
		this.layout = new BevelFrame();
		this.addChild(this.layout);
		this.setListener(listener);
		this.resultPayload = payload;
		// Confirm goes in the left slot and cancel in the right, and setButtons records them under
		// those fields.
		setButtons(this.confirmButton, this.cancelButton);
		setBarColors((int[]) null);
		this.setItemSize(itemWidth, -1);
		// The height is three quarters of the loader height, so 320 gives 240; the width already
		// set is kept.
		int height = MainCanvas.resourceLoader.getHeight()*15/20;
		int width = this.width;
		this.setSize(width, height);
	}

	public final void setButtons(UiComponent left, UiComponent right) {
		super.setButtons(left, right);
		this.cancelButton = right;
		this.confirmButton = left;
		// The bar height is reset to zero after every button change, including the one made in the
		// constructor.
		this.barHeight = 0;
	}

	public final void setContent(UiComponent content) {
		if (this.content != null) {
			this.removeChild(this.content);
		}

		this.content = content;
		if (this.content != null) {
			// The dialog takes the new content's size before adding it, so the frame matches the
			// content.
			this.setSize(content.getWidth2(), content.getHeight2());
			this.addChild(content);
			refreshSelection();
		}
	}

	public final void setSize(int width, int height) {
		super.setSize(width, height);
		// Guards any call made before the constructor has created the frame.
		if (this.layout != null) {
			this.layout.setSize(width, height);
		}
	}

	/**
	 * With no listener, the superclass gets the action first. Cancel and confirm close the dialog
	 * only when closeOnAction is set. Every branch except the last reports the action as consumed.
	 */
	public final boolean onAction(Object action, UiComponent sender) {
		System.out.println(new StringBuffer().append("Dialog softKeyAction >>>")
				.append(this)
				.append(" softKeyAction:").append(action).append(" cmd_Cancel:")
				.append(this.cancelButton).append(" isCloseAuth:").append(
						this.closeOnAction).toString());
		if (this.listener == null && super.onAction(action, sender)) {
			if (this.closeOnAction) {
				closeDialog();
			}
			return true;
		}

		if (this.cancelButton != null && this.cancelButton.equals(action)) {
			if (this.closeOnAction) {
				closeDialog();
			}

			return true;
		}

		if (this.confirmButton != null && this.confirmButton.equals(action)) {
			// closeDialog sets listener to null, so keep a copy to deliver the payload.
			UiComponent target2 = this.listener;
			if (this.closeOnAction) {
				closeDialog();
			}

			// With no payload set, the confirm button itself is sent to the listener.
			Object payload = this.resultPayload;
			if (payload == null) {
				payload = this.confirmButton;
			}

			if (target2 != null && payload != null) {
				target2.onAction(payload, sender);
			}

			return true;
		}

		// Other actions are left unconsumed for the caller.
		return false;
	}

	public final void confirm() {
		// Uses the listener component as the host panel.
		applyDefaultColor(this.listener);
	}

	public final void applyDefaultColor(UiComponent d) {
		if (this.targetPanel != null) {
			this.targetPanel.removeSubComponent(this);
		}
		this.targetPanel = d;
		if (this.targetPanel != null) {
			int x = 0;
			// The dialog is pinned to the left edge with its bottom meeting the top of the bar; a
			// 320 high panel, a 30 high bar and a 240 high dialog give y 50.
			int y = this.targetPanel.getHeight2()
					- SoftKeyWindow.barDefaultHeight - this.getHeight2();
			this.setPosition(x, y);
			if (this.targetPanel.getSubComponentCount() > 0) {
				this.targetPanel.removeSubComponent(this);
			}
			this.targetPanel.addSubComponent(this);
		}
	}

	public final void unbindOwner() {
		super.unbindOwner();
		// Closes once the current time passes autoCloseTime; with the default of -1 it never
		// fires.
		if (this.autoCloseTime >= 0L
				&& System.currentTimeMillis() > this.autoCloseTime) {
			closeDialog();
		}
	}

	/**
	 * After this, confirm only detaches, because listener is null; applyDefaultColor with a panel
	 * attaches the dialog again.
	 */
	private void closeDialog() {
		if (this.targetPanel != null) {
			this.targetPanel.removeSubComponent(this);
		}
		this.targetPanel = null;
		this.listener = null;
	}
}

/*
 * Two-button dialog: confirm removes the dialog, opens urls[1] through the MIDlet's
 * platformRequest and quits the application, and cancel only removes the dialog.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.io.ConnectionNotFoundException;

final class UpdatePrompt extends ConfirmFrame2
{
  private final String[] urls;

  UpdatePrompt(LoginTask owner, UiComponent parent, String message, String[] urls)
  {
    super(parent, message);
    this.urls = urls;
  }

  /**
   * The buttons are assigned before super.initLayout runs, so the base layout already has them.
   */
  protected final void initLayout() {
    this.confirmButton = new Button("更新", 1);
    this.cancelButton = new Button("取消", 1);

    super.initLayout();
  }

  /**
   * Returns true for any button. If platformRequest throws ConnectionNotFoundException, quit is
   * skipped but the dialog is already removed. urls needs at least two entries.
   */
  protected final boolean onButtonPressed(Button button)
  {
    if (button == this.confirmButton)
      try {
        this.parent2.removeSubComponent(this);
        MainCanvas.getInstance().getMidlet().platformRequest(this.urls[1]);
        ((AppMIDlet)MainCanvas.getInstance().getMidlet()).quit();
      }
      catch (ConnectionNotFoundException e)
      {
      }
    else if (button == this.cancelButton) {
      this.parent2.removeSubComponent(this);
    }
    return true;
  }
}

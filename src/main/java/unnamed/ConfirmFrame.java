/*
 * Shows a centred two-button dialog that registers itself with parent2 on creation and reports the
 * choice to MmoGameScreen under the caller's id. The constructor sizes the frame to 170x100, wraps
 * the message when it is wider than the inner width, and calls layout, which grows the height to
 * fit text plus buttons and recentres the frame. The left soft key or a touch on the yes button
 * sends resultOk; the right soft key or the no button sends resultCancel. Either choice removes
 * the frame from parent2, and every other key is swallowed so it does not reach screens beneath.
 */
package unnamed;

public final class ConfirmFrame extends BorderedScreen {
   /**
    * Result codes passed to handleKey; dismiss itself sends only resultOk or resultCancel.
    */
   public static byte resultOk = 2;
   public static byte resultCancel = 3;
   public static byte resultNone = 0;
   public static byte resultDefault = 1;
   /** Any mode other than 0 keeps the accept/reject button pair. */
   public static byte styleYesNo = 1;
   private Button yesButton = new Button("同意", 1);
   private Button noButton = new Button("拒绝", 1);
   private Button okButton = new Button("确定", 1);
   private Button cancelButton = new Button("取消", 1);
   private int textColor6 = 8218429;
   private int padding = 14;
   private TextBlock panel = new TextBlock();
   private int callerId;

   public ConfirmFrame(UiComponent parent, String message, int callerId, byte mode) {
      super(parent);
      this.callerId = callerId;
      super.parent2.addSubComponent(this);
      // Mode 0 swaps in okButton and cancelButton before setButtons attaches the pair below.
      if (mode == 0) {
         this.yesButton = this.okButton;
         this.noButton = this.cancelButton;
      }

      ConfirmFrame frame = this;
      frame.addChild(frame.panel);
      frame.panel.enabled = false;
      frame.panel.textColor3 = frame.textColor6;
      frame.setButtons(frame.yesButton, frame.noButton);
      frame.setSize(170, 100);
      String text = message;
      frame = this;
      // Inner width is the frame width less padding on both sides, 170 - 28 = 142 pixels with the
      // defaults; longer messages are wrapped to it, shorter ones set as one line.
      int maxWidth = frame.width - (frame.padding << 1);
      if (frame.panel.font.stringWidth(text) > maxWidth) {
         frame.panel.setFitText(true);
         frame.panel.setTextAligned(text, frame.width - (frame.padding << 1), false);
      } else {
         frame.panel.setText(text);
      }

      // layout has to run again after the text is set, because it reads the panel's height to size
      // and place everything.
      frame.layout();
   }

   public final void dispose() {
      super.dispose();
      if (this.yesButton != null) {
         this.yesButton.dispose();
         this.yesButton = null;
      }

      if (this.panel != null) {
         this.panel.dispose();
         this.panel = null;
      }

   }

   public final boolean handleEvent(Point3 event) {
      // Events of type 32 are consumed without any action.
      if (event.type == 32) {
         return true;
      } else {
         int key = event.x;
         int code = event.y;
         System.out.println((new StringBuffer(String.valueOf(key))).append("*************** CChooseFrame keypressed ***********").append(code).toString());
         if (key == BorderedScreen.keySoftLeft) {
            this.dismiss(this.yesButton);
            return true;
         } else if (key == BorderedScreen.keySoftRight) {
            this.dismiss(this.noButton);
            return true;
         } else {
            // Any other key is consumed as well, so input stays with the dialog.
            return true;
         }
      }
   }

   public final boolean handlePointerPressed(int x, int y) {
      if (this.yesButton != null && this.yesButton.overlaps(x, y, 0, 0)) {
         this.dismiss(this.yesButton);
         return true;
      } else if (this.noButton != null && this.noButton.overlaps(x, y, 0, 0)) {
         this.dismiss(this.noButton);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Compares with equals against the current yesButton, so any other non-null button counts as a
    * cancel; a null button returns true without reporting or closing.
    */
   private boolean dismiss(Button button) {
      System.out.println("********  remove CaInfoConfirmFrame  ********");
      if (button == null) {
         return true;
      } else {
         if (button.equals(this.yesButton)) {
            MmoGameScreen.getInstance().handleKey(this.callerId, resultOk);
         } else {
            MmoGameScreen.getInstance().handleKey(this.callerId, resultCancel);
         }

         super.parent2.removeSubComponent(this);
         return true;
      }
   }

   public final void setYesText(String text) {
      if (this.yesButton != null) {
         this.yesButton.setText(text);
      }

   }

   public final void setNoText(String text) {
      if (this.noButton != null) {
         this.noButton.setText(text);
      }

   }

   public final Button getNoButton() {
      return this.noButton;
   }

   /**
    * Detaches the old pair before attaching the new one so no stale child is left behind; either
    * argument may be null.
    */
   public final void setButtons(Button yes, Button no) {
      if (this.yesButton != null) {
         this.removeChild(this.yesButton);
      }

      if (this.noButton != null) {
         this.removeChild(this.noButton);
      }

      this.yesButton = yes;
      this.noButton = no;
      if (this.yesButton != null) {
         this.addChild(this.yesButton);
      }

      if (this.noButton != null) {
         this.addChild(this.noButton);
      }

      this.layout();
   }

   /**
    * The button row height comes from the yes button, or from the no button when yes is absent.
    * Height only grows: a 60-pixel text block with 28 padding and a 20-pixel button needs 108,
    * which exceeds 100, so height becomes 108.
    */
   private void layout() {
      int buttonHeight = 0;
      if (this.yesButton != null) {
         buttonHeight = this.yesButton.getHeight2();
      } else if (this.noButton != null) {
         buttonHeight = this.noButton.getHeight2();
      }

      int neededHeight;
      if ((neededHeight = this.panel.getHeight2() + (this.padding << 1) + buttonHeight) > this.height) {
         this.height = neededHeight;
      }

      int innerWidth = this.width - (this.padding << 1);
      int innerHeight = this.height - (this.padding << 1) - buttonHeight;
      // Centres the text in the area above the buttons; the buttons sit 4 pixels in from the
      // bottom-left and bottom-right corners.
      this.panel.setPosition(this.padding + (innerWidth - this.panel.getWidth2() >> 1), (innerHeight - this.panel.getHeight2() >> 1) + this.padding);
      if (this.yesButton != null) {
         this.yesButton.setPosition(4, this.height - 4 - this.yesButton.getHeight2());
      }

      if (this.noButton != null) {
         this.noButton.setPosition(this.width - 4 - this.noButton.getWidth2(), this.height - 4 - this.noButton.getHeight2());
      }

      // Last of all, centres the whole frame inside parent2 using the possibly enlarged height.
      this.setPosition(this.parent2.getWidth2() - this.width >> 1, this.parent2.getHeight2() - this.height >> 1);
   }
}

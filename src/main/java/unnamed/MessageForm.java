/*
 * LCDUI form with one text field capped at 150 characters. OK passes non-empty text to the
 * MessageBodyScreen and returns to the game screen, while empty text shows a warning alert and
 * keeps the form. Back returns to the game screen without passing any text.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class MessageForm extends Form implements CommandListener {
   private Alert alert;
   private TextField textField;
   private Command okCommand;
   private Command backCommand;
   /**
    * Captured when the form is built, so both commands return to the game screen instance current
    * at that time.
    */
   private SoftKeyWindow parentScreen = MmoGameScreen.getInstance();
   private MessageBodyScreen listener;

   public MessageForm(String title, MessageBodyScreen listener) {
      super(title);
      this.listener = listener;
      // OK is type 4 (Command.OK) and back type 2 (Command.BACK). Priorities 2 and 3 set their order.
      this.okCommand = new Command("确定", Command.OK, 2);
      this.backCommand = new Command("返回", Command.BACK, 3);
      // Constraint 0 is TextField.ANY, so any characters are accepted.
      this.textField = new TextField("正文(小于150字)：", "", 150, 0);
      this.append(this.textField);
      this.addCommand(this.okCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         // Only a non-empty string reaches the listener; a null listener just skips that step.
         if(this.textField.getString() != null && this.textField.getString().length() > 0) {
            if(this.listener != null) {
               MessageBodyScreen target = this.listener;
               target.setText(this.textField.getString());
            }

            MainCanvas.show(this.parentScreen);
            return;
         }

         this.alert = new Alert("", "内容不能为空!!", null, AlertType.WARNING);
         MainCanvas.show(this.alert);
      } else if(command == this.backCommand) {
         MainCanvas.show(this.parentScreen);
      }

   }
}

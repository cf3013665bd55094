/*
 * Native LCDUI form where a recipient name of at most 12 characters is typed. OK checks the text
 * and passes it to the MailComposer callback. Both commands return to the canvas that was current
 * when the form was built.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class RecipientForm extends Form implements CommandListener {

    private Alert alert;
    private TextField recipientField;
    private Command okCommand;
    private Command backCommand;
    /**
     * Captured at construction, so the current canvas must be a SoftKeyWindow then, or the cast
     * throws ClassCastException.
     */
    private SoftKeyWindow parentPanel = (SoftKeyWindow) MainCanvas.getCurrentCanvas();
    private MailComposer callback;

    public RecipientForm(String title, MailComposer callback) {
        super(title);
        this.callback = callback;
        // OK is type 4 (Command.OK) and back type 2 (Command.BACK); their priorities, 2 and 3,
        // decide which comes first.
        this.okCommand = new Command("确定", Command.OK, 2);
        this.backCommand = new Command("返回", Command.BACK, 3);
        // Maximum size 12 with constraint 0, which is TextField.ANY. setRecipient and the OK check
        // use the same 12-character limit.
        this.recipientField = new TextField("发送对象：", "", 12, 0);
        this.append(this.recipientField);
        this.addCommand(this.okCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    public final void setRecipient(String name) {
        // Null or over-long names are ignored. setString with text longer than the field's
        // capacity would throw IllegalArgumentException.
        if(name != null && name.length() <= 12) {
            this.recipientField.setString(name);
        }
    }

    public final void commandAction(Command command, Displayable screen) {
        if(command == this.okCommand) {
            // An empty field shows a warning and stays on the form, so the callback is only ever
            // given a non-empty name.
            if(this.recipientField.getString() != null && this.recipientField.getString().length() > 0) {
                if(this.recipientField.getString().length() > 12) {
                    this.alert = new Alert("", "接受者姓名过长!!", null, AlertType.WARNING);
                    MainCanvas.show(this.alert);
                    return;
                }

                if(this.callback != null) {
                    this.callback.setRecipient(this.recipientField.getString());
                }

                MainCanvas.show(this.parentPanel);
            } else {
                this.alert = new Alert("", "接受者姓名不能为空!!", null, AlertType.WARNING);
                MainCanvas.show(this.alert);
            }
        } else if(command == this.backCommand) {
            MainCanvas.show(this.parentPanel);
        }

    }
}

/*
 * Collects a new password twice, checks it and hands it to PacketHandler.sendPassword. show()
 * records the screen that is current and then switches to this form. Cancel returns to that
 * recorded screen, and so does OK once the password has been sent. Each validation failure shows a
 * message in a ticker, and any edit to either field clears it through itemStateChanged. The two
 * commands are told apart only by priority: 1 is OK and 2 is cancel.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class ChangePasswordForm extends Form implements CommandListener, ItemStateListener {
    private Object returnScreen;
    private TextField newPasswordField;
    private TextField confirmField;

    public ChangePasswordForm() {
        super("修改密码");
        // Maximum size 12 sets the upper length bound. Constraint 0 (TextField.ANY) lets any
        // characters through, so commandAction checks only the lengths and whether the two entries
        // match.
        this.newPasswordField = new TextField("新密码", null, 12, 0);
        this.append(this.newPasswordField);
        this.confirmField = new TextField("重复密码", null, 12, 0);
        this.append(this.confirmField);
        this.append("请输入6~12位英文字母或数字组合");
        this.append("[请妥善保管好自己的密码]");
        this.addCommand(new Command("确定", Command.OK, 1));
        this.addCommand(new Command("取消", Command.BACK, 2));
        this.setCommandListener(this);
        this.setItemStateListener(this);
    }

    public final void show() {
        // Open the form through show() rather than a direct switch, so that returnScreen is set;
        // with it null, neither command leaves the form.
        this.returnScreen = MainCanvas.getInstance().getDisplay().getCurrent();
        MainCanvas.show(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Checks run in a fixed order: new password empty, shorter than 6, confirmation empty,
        // then mismatch. The first failure sets the ticker and stops. For example, "abc12" has
        // length 5 and gets the 6~12 message even when the confirmation is blank.
        if(command.getPriority() == 1) {
            String password;
            if((password = this.newPasswordField.getString()) != null && password.length() != 0) {
                if(password.length() < 6) {
                    this.setTicker(new Ticker("新密码要在6~12个字符内!"));
                } else {
                    String confirmation;
                    if((confirmation = this.confirmField.getString()) != null && confirmation.length() != 0) {
                        if(!password.equals(confirmation)) {
                            this.setTicker(new Ticker("两次输入的密码不一致!"));
                        } else {
                            // Sending confirmation is the same as sending password, since the two
                            // were just found equal.
                            PacketHandler.sendPassword(confirmation);
                            if(this.returnScreen != null) {
                                MainCanvas.show(this.returnScreen);
                            }
                        }
                    } else {
                        this.setTicker(new Ticker("请再次输入密码!"));
                    }
                }
            } else {
                this.setTicker(new Ticker("新密码不能为空!"));
            }
        } else if(command.getPriority() == 2 && this.returnScreen != null) {
            MainCanvas.show(this.returnScreen);
        }

    }

    public final void itemStateChanged(Item item) {
        // Passing null removes the ticker, so an old error disappears as soon as the user edits.
        this.setTicker(null);
    }
}

/*
 * A phone form for entering a new nickname. open remembers whatever is on screen and shows the
 * form. The OK command checks the text and sends it, and the cancel command returns to the
 * remembered screen. Commands are told apart by the priorities 1 and 2 given in the constructor,
 * not by their type. A ticker shows a check error and is cleared on any edit.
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

public final class NickNameForm extends Form implements CommandListener, ItemStateListener {

    private TextField nickField;
    private Object previousDisplayable;

    public final void open() {
        this.previousDisplayable = MainCanvas.getInstance().getDisplay().getCurrent();
        MainCanvas.show(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getPriority() == 1) {
            String nick = this.nickField.getString();
            // Empty text and text shorter than 2 characters are rejected; the 6-character upper
            // limit comes from the text field's maximum size.
            if (nick == null || nick.length() == 0) {
                this.setTicker(new Ticker("新昵称不能为空!"));
                return;
            }

            if (nick.length() < 2) {
                this.setTicker(new Ticker("新昵称要在2~6个字符内!"));
                return;
            }

            PacketHandler.sendNickname(nick);

            // Without a remembered screen the form stays shown after the nickname is sent.
            if (this.previousDisplayable != null) {
                MainCanvas.show(this.previousDisplayable);
            }
        } else if (command.getPriority() == 2) {
            if (this.previousDisplayable != null) {
                MainCanvas.show(this.previousDisplayable);
            }
        }
    }

    public final void itemStateChanged(Item item) {
        // Any edit removes the error ticker set by commandAction.
        this.setTicker(null);
    }

    public NickNameForm() {
        super("修改昵称");
        // Constraint 0 is MIDP ANY, and the maximum size of 6 enforces the upper length limit.
        this.nickField = new TextField("新昵称", null, 6, 0);
        this.append(this.nickField);
        this.append("请输入2~6位的新昵称");
        this.addCommand(new Command("确定", Command.OK, 1));
        this.addCommand(new Command("取消", Command.BACK, 2));
        this.setCommandListener(this);
        this.setItemStateListener(this);
    }
}

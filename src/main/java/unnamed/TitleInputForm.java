/*
 * LCDUI form that asks for a mail title of at most 20 characters. On OK, empty input raises a
 * warning alert; otherwise the text goes to the MailComposer callback and the display returns to
 * the game screen. Back returns to the game screen without changes.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class TitleInputForm extends Form implements CommandListener {
    private SoftKeyWindow uiManager;
    private TextField titleField;
    private Alert alert;
    private Command okCommand;
    private Command backCommand;
    private MailComposer callback;

    public TitleInputForm(String title, MailComposer callback) {
        super(title);
        this.uiManager = MmoGameScreen.getInstance();
        this.callback = callback;
        // OK is type 4 (Command.OK) and back type 2 (Command.BACK); priorities 2 and 3 order them.
        this.okCommand = new Command("确定", Command.OK, 2);
        this.backCommand = new Command("返回", Command.BACK, 3);

        // Constraint 0 is TextField.ANY; the maximum size of 20 is what setTitleText checks
        // against.
        this.titleField = new TextField("标题(小于20字)：", "", 20, 0);
        super.append(this.titleField);

        super.addCommand(this.okCommand);
        super.addCommand(this.backCommand);
        super.setCommandListener(this);
    }

    /**
     * Null titles and titles longer than 20 are ignored, since setString beyond the maximum size
     * throws IllegalArgumentException.
     */
    public final void setTitleText(String title) {
        if(title != null && title.length() <= 20)
            this.titleField.setString(title);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if(command == this.okCommand) {
            // The form stays current underneath the alert so the user can type again.
            if(this.titleField.getString() == null || this.titleField.getString().length() <= 0) {
                this.alert = new Alert("", "内容不能为空!!", null, AlertType.WARNING);
                MainCanvas.show(this.alert);
                return;
            }

            // The screen switches back even when no callback was given.
            if(this.callback != null)
                this.callback.setTitle(this.titleField.getString());
            MainCanvas.show(this.uiManager);
            return;
        }
        if(command == this.backCommand) {
            MainCanvas.show(this.uiManager);
            return;
        }
    }
}

/*
 * Form that reads a numeric amount of up to eight digits. On confirm it sends the amount with the
 * current target player's cid through PacketHandler.sendInviteeCopper, then returns to the parent
 * screen. Empty input shows a warning alert and keeps the form open, and the back command returns
 * without sending.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class AmountInputForm extends Form implements CommandListener {
    private UiComponent parentScreen;// 父界面
    private TextField amountField;// 切磋金输入框
    private Command okCommand;// 确定命令
    private Command backCommand;// 返回命令
    private Alert warningAlert;

    public AmountInputForm(String title, UiComponent parent) {
        super(title);
        this.parentScreen = parent;
        this.okCommand = new Command("确定", Command.BACK, 2);
        this.backCommand = new Command("返回", Command.BACK, 1);
        this.amountField = new TextField("输入切磋金额：", "", 8, TextField.NUMERIC);
        this.append(this.amountField);
        this.addCommand(this.okCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
    }

    /**
     * The two commands are told apart by object identity, not by their command type.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {// 确认
            // Stops here on missing or empty text, so parseInt below only runs on text the user
            // has entered.
            if (this.amountField.getString() == null || this.amountField.getString().length() <= 0) {
                this.warningAlert = new Alert("", "请输入金币数额!!", null, AlertType.WARNING);
                MainCanvas.show(this.warningAlert);
                return;
            }
            System.out.println(Integer.parseInt(this.amountField.getString()));
            // With no target player nothing is sent, but the form still returns to the parent
            // screen.
            if (MmoGameScreen.getInstance().targetPlayer != null) PacketHandler.sendInviteeCopper(MmoGameScreen.getInstance().targetPlayer.info.cid, Integer.parseInt(this.amountField.getString()));
            MainCanvas.show(this.parentScreen);
        } else if (command == this.backCommand) {// 取消
            MainCanvas.show(this.parentScreen);
        }
    }
}

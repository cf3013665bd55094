/*
 * Shows a form with a 12-character text field and commands to send or go back. Send passes the
 * typed text to PacketHandler and returns to the saved screen, and back returns without sending.
 * The mode given at construction picks the request: 0 uses sendNickName353, TYPE_SEND_GROUP (1)
 * uses sendNickName360, and any other value sends nothing but still returns.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class MessageForm2 extends Form implements CommandListener
{
    private Alert alert;
    private TextField targetField;
    public static byte TYPE_SEND_PLAYER = 0;
    public static byte TYPE_SEND_GROUP = 1;
    private byte mode;
    private Command sendCommand;
    private Command backCommand;
    /**
     * Captured once at construction, so both commands return to the game screen instance current
     * at that time.
     */
    private SoftKeyWindow returnScreen = MmoGameScreen.getInstance();

    public MessageForm2(String string, byte mode)
    {
        super(string);
        this.mode = mode;
        // Send is of type OK and back of type BACK; priorities 2 and 3 set their order.
        this.sendCommand = new Command("\u53d1\u9001", Command.OK, 2);
        this.backCommand = new Command("\u8fd4\u56de", Command.BACK, 3);
        this.targetField = new TextField("\u5bf9\u8c61\uff1a", "", 12, TextField.ANY);
        append(this.targetField);
        addCommand(this.sendCommand);
        addCommand(this.backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == this.sendCommand)
        {
            // Empty text shows a warning alert and keeps this form up, so nothing is sent and no
            // return happens.
            if((this.targetField.getString() == null) || (this.targetField.getString().length() <= 0))
            {
                this.alert = new Alert("", "\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a!!", null, AlertType.WARNING);
                MainCanvas.show(this.alert);
                return;
            }
            if(this.mode == 0)
            {
                PacketHandler.sendNickName353(this.targetField.getString());
            }
            else
            {
                if(this.mode == TYPE_SEND_GROUP)
                {
                    PacketHandler.sendNickName360(this.targetField.getString());
                }
            }
            MainCanvas.show(this.returnScreen);
        }
        else
        {
            if(command == this.backCommand)
            {
                MainCanvas.show(this.returnScreen);
            }
        }
    }
}

/*
 * An LCDUI form for sending a private message: a recipient field of up to 6 characters, a content
 * field of up to 40, and a label for the one inserted item or task tag. The item and task pickers
 * call back into setEventHandler or showMessage. These place a bracketed tag at the caret and
 * record the object and insertType. itemStateChanged drops that record once the tag no longer
 * appears intact. On send, the tag is cut out of the text and its index and object id go to
 * PacketHandler.sendWhisper, with a send cooldown shared through ChatSendForm.lastSendTime.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

/**
 * 私聊发送表单：输入接收者与内容，可插入表情、道具或任务。
 */
public final class PrivateChatForm extends Form
        implements DisplayHost, ItemSelectListener, CommandListener, ItemStateListener {
    /** 关闭表单后返回的游戏窗口 */
    private SoftKeyWindow returnScreen = MmoGameScreen.getInstance();
    /** 接收者输入框 */
    private TextField recipientField;
    /** 内容输入框 */
    private TextField contentField;
    /** 发送 */
    private Command sendCommand;
    /** 插入表情 */
    private Command emojiCommand;
    /** 插入道具 */
    private Command itemCommand;
    /** 插入任务 */
    private Command taskCommand;
    /** 返回 */
    private Command backCommand;
    /** 已插入对象的标签显示 */
    private StringItem insertedLabel;
    /** 插入类型: 0=无, 1/2=道具, 3=任务 */
    private byte insertType;
    /** 已插入的对象 */
    private Object insertedObject;

    public PrivateChatForm(String title) {
        super(title);
        this.recipientField = new TextField("发送对象:", null, 6, TextField.ANY);
        this.contentField = new TextField("发送内容:(最多40个字)", null, 40, TextField.ANY);
        this.insertedLabel = new StringItem("已插入:", "无");

        this.append((Item)this.recipientField);
        this.append((Item)this.contentField);
        this.append((Item)this.insertedLabel);

        this.sendCommand = new Command("发送", Command.OK, 0);
        this.emojiCommand = new Command("插入表情", Command.SCREEN, 1);
        this.itemCommand = new Command("插入道具", Command.SCREEN, 2);
        this.taskCommand = new Command("插入任务", Command.SCREEN, 3);
        this.backCommand = new Command("返回", Command.BACK, 4);

        this.addCommand(this.sendCommand);
        this.addCommand(this.emojiCommand);
        this.addCommand(this.itemCommand);
        this.addCommand(this.taskCommand);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);

        this.setItemStateListener(this);
    }

    /** 设置接收者名称（最多6个字） */
    public final void setRecipient(String name) {
        if (name != null) {
            if (name.length() <= 6)
                this.recipientField.setString(name);
        }
    }

    /** 在内容框指定位置插入字符串，超过40字则拒绝 */
    private boolean insertAtCaret(String str, int pos) {
        if (str == null) return false;
        String current = this.contentField.getString();
        StringBuffer sb = new StringBuffer();
        if (current == null) {
            sb.append(str);
        } else {
            // pos must lie between 0 and the current length. Example: content "ab", pos 1 and
            // "[x]" give "a[x]b".
            sb.append(current.substring(0, pos)).append(str);
            sb.append(current.substring(pos, current.length()));
        }
        String result = sb.toString();
        if (result.length() <= 40) {
            this.contentField.setString(result);
            return true;
        }
        this.setTicker(new Ticker("内容不能超过40个字符!"));
        // On rejection the field is left unchanged. The false result stops callers from recording
        // an insertion.
        return false;
    }

    /**
     * 在内容框末尾追加文字，超过40字则拒绝
     */
    public final void onItemSelected(String str) {
        if (str == null) return;
        String current = this.contentField.getString();
        String newVal;
        if (current == null) {
            newVal = str;
        } else {
            newVal = new StringBuffer(current).append(str).toString();
        }
        if (newVal.length() <= 40) {
            this.contentField.setString(newVal);
        } else {
            this.setTicker(new Ticker("内容不能超过40个字符!"));
        }
    }

    /**
     * 选中道具后在内容光标处插入 [道具名]
     */
    public final void setEventHandler(Item2 item) {
        if (item == null) return;
        String itemName = "[" + item.name + "]";
        boolean inserted = this.insertAtCaret(itemName, this.contentField.getCaretPosition());
        if (!inserted) return;
        // The label holds exactly the inserted text, and later edits and the send path search for
        // that same text.
        this.insertedLabel.setText("[" + item.name + "]");
        this.insertedObject = item;
        // The type decides which id is sent: 1 sends itemId and 2 sends resId.
        if (item.type == 20)
            this.insertType = 1;
        else
            this.insertType = 2;
    }

    /**
     * 选中任务后在内容光标处插入 [(类别)任务名]
     */
    public final void showMessage(TaskData task) {
        if (task == null) return;
        StringBuffer sb = new StringBuffer();
        switch (task.getState()) {
            case 0: sb.append("[(主)" + task.getName() + "]"); break;
            case 1: sb.append("[(支)" + task.getName() + "]"); break;
            case 2: sb.append("[(日)" + task.getName() + "]"); break;
            case 3: sb.append("[(教)" + task.getName() + "]"); break;
            case 4: sb.append("[(特)" + task.getName() + "]"); break;
            case 5: case 6: sb.append("[(环)" + task.getName() + "]"); break;
            // States outside 0 to 7 leave the buffer empty. The empty string still inserts
            // successfully and is recorded as a task.
            case 7: sb.append("[(活)" + task.getName() + "]"); break;
        }
        boolean inserted = this.insertAtCaret(sb.toString(), this.contentField.getCaretPosition());
        if (!inserted) return;
        this.insertedLabel.setText(sb.toString());
        this.insertedObject = task;
        this.insertType = 3;
    }

    /**
     * 用户编辑内容时，检查已插入的标签是否仍然完整
     */
    public final void itemStateChanged(Item item) {
        // Any edit clears a previous warning ticker.
        this.setTicker(null);
        if (item != this.contentField) return;
        if (this.insertType == 0) return;

        String current = this.contentField.getString();
        if (current == null) return;
        int openBracket = current.indexOf('[');
        if (openBracket == -1) { this.resetInsert(); return; }
        int closeBracket = current.lastIndexOf(']');
        if (closeBracket == -1 || closeBracket < openBracket) { this.resetInsert(); return; }

        // The span runs from the first '[' to the last ']'. Any other bracket typed around the tag
        // widens it so it no longer equals the label, and the insertion is dropped.
        String tag = current.substring(openBracket, closeBracket + 1);
        if (tag == null || !tag.equals(this.insertedLabel.getText()))
            this.resetInsert();
    }

    private void resetInsert() {
        this.insertType = 0;
        this.insertedObject = null;
        this.insertedLabel.setText("无");
    }

    public final void commandAction(Command cmd, Displayable ctx) {
        if (cmd == sendCommand) {
            /* 发言冷却: 3秒 */
            if (System.currentTimeMillis() - ChatSendForm.lastSendTime < 3000L) {
                this.setTicker(new Ticker("您发言过于频繁，请稍后!"));
                return;
            }
            String recipient = this.recipientField.getString();
            String content = this.contentField.getString();
            if (recipient == null || recipient.length() <= 0) {
                this.setTicker(new Ticker("接收者姓名不能为空!"));
                return;
            }
            if (content == null || content.length() <= 0) {
                this.setTicker(new Ticker("发送信息不能为空!"));
                return;
            }
            // Color codes are stripped before the tag is searched for, so tagIndex is an index
            // into the stripped text that is sent.
            String message = TextRender.stripColorCodes(content);
            int tagIndex = 0;
            long objectId = 0L;
            if (this.insertType != 0) {
                /* 从正文中去掉插入的标签，只发送其位置 */
                String tag = this.insertedLabel.getText();
                // If the tag is missing, tagIndex stays -1 and the message is sent unchanged with
                // that index.
                if ((tagIndex = message.indexOf(tag)) != -1) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(message.substring(0, tagIndex));
                    sb.append(message.substring(tagIndex + tag.length(), message.length()));
                    message = sb.toString();
                } else {
                    System.out.println("私聊发送错误：\"" + message + "\"中不包含\"" + tag + "\"????");
                }
                switch (this.insertType) {
                    case 1: objectId = ((Item2) this.insertedObject).itemId; break;
                    case 2: objectId = ((Item2) this.insertedObject).resId; break;
                    case 3: objectId = ((TaskData) this.insertedObject).getTaskId(); break;
                    default: break;
                }
            }

            PacketHandler.sendWhisper(recipient, message, this.insertType, tagIndex, objectId);
            // The time is updated only after a successful send, so rejected attempts do not
            // restart the cooldown.
            ChatSendForm.lastSendTime = System.currentTimeMillis();
            MainCanvas.show(this.returnScreen);
        }
        else if (cmd == this.emojiCommand) {
            String txt = this.contentField.getString();
            // Requires room for four more characters before the picker opens.
            if (txt == null || txt.length() + 4 <= 40) {
                new EmojiPickerScreen(this.returnScreen, this, this);
                MainCanvas.show(this.returnScreen);
            } else {
                this.setTicker(new Ticker("要发送的信息过长，不能输入表情!"));
            }
        }
        else if (cmd == this.itemCommand) {
            /* 一次只能插入一个物品或任务 */
            if (this.insertType != 0) {
                this.setTicker(new Ticker("一次只能插入一个物品或任务!"));
                return;
            }
            // The form is stored in the static before the request goes out, so it is already in
            // place when any response is processed.
            PacketHandler.pendingCharData = this;
            PacketHandler.sendRequest737();
        }
        else if (cmd == this.taskCommand) {
            if (this.insertType != 0) {
                this.setTicker(new Ticker("一次只能插入一个物品或任务!"));
                return;
            }
            openTaskPicker();
            MainCanvas.show(this.returnScreen);
        }
        else if (cmd == this.backCommand) {
            MainCanvas.show(this.returnScreen);
        }
    }

    /* 打开任务选择窗口 */
    private void openTaskPicker() {
        MmoGameScreen screen = MmoGameScreen.getInstance();
        if (screen == null) return;
        Vector tasks = screen.getEventManager().getTasks();
        TaskData[] taskArr = null;
        // An empty task list is passed to the picker as a null array, not an empty one.
        int cnt = tasks.size();
        if (cnt > 0) {
            taskArr = new TaskData[cnt];
            for (int i = 0; i < cnt; i++)
                taskArr[i] = (TaskData) tasks.elementAt(i);
        }
        new TaskListScreen(screen, taskArr, this);
    }

    public final Displayable getDisplayable() {
        return this;
    }
}

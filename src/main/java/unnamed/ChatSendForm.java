/*
 * An LCDUI form for composing a chat line of at most 40 characters that can carry one linked item
 * or task, and for sending it to one of four channels. Picker screens call back into it:
 * onItemSelected appends plain text at the end, while setEventHandler and showMessage insert
 * bracketed text at the caret and record the link in insertType, insertedItem and insertedLabel.
 * itemStateChanged drops that link once the bracketed text in the field no longer matches the
 * label. On send, commandAction cuts the linked text out and passes its offset, type and id to the
 * PacketHandler call picked by the channel. The static lastSendTime is shared by all instances and
 * enforces a 3000 ms gap between sends, and the static channelIndex makes the next form open on
 * the last channel used.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class ChatSendForm extends Form implements DisplayHost, ItemSelectListener, CommandListener, ItemStateListener {
    /**
     * Static, so it outlives this form: it is written on each successful send and read back by the
     * constructor.
     */
    private static int channelIndex = 0;
    private SoftKeyWindow session;
    private TextField inputField;
    private ChoiceGroup channelChoice;
    private Command emojiCommand;
    private Command sendCommand;
    private Command backCommand;
    private Command toolCommand;
    private Command taskCommand;
    private StringItem insertedLabel;
    /**
     * 0 means no link; 1 is an item whose type is 20 (its id is itemId), 2 is any other item (its
     * id is resId), and 3 is a task.
     */
    private byte insertType = 0;
    /**
     * Holds an Item2 for types 1 and 2 and a TaskData for type 3; commandAction casts it by
     * insertType.
     */
    private Object insertedItem;
    /**
     * Time of the last dispatched message in milliseconds, shared by every instance and compared
     * against 3000 in commandAction.
     */
    protected static long lastSendTime = 0L;

    public ChatSendForm(String title) {
        super(title);
        this.session = MmoGameScreen.getInstance();
        // A maximum size of 40 matches the 40-character limit that insertText and onItemSelected
        // check.
        this.inputField = new TextField("发送内容:(最多40个字)", null, 40, TextField.ANY);
        channelChoice = new ChoiceGroup("频道选择", ChoiceGroup.EXCLUSIVE);
        channelChoice.append("种族", null);
        channelChoice.append("世界", null);
        channelChoice.append("场景", null);
        channelChoice.append("队伍", null);
        this.insertedLabel = new StringItem("已插入:", "无");
        this.append(this.inputField);
        this.append(this.insertedLabel);
        this.append(channelChoice);
        this.sendCommand = new Command("发送", Command.OK, 0);
        this.emojiCommand = new Command("插入表情", Command.BACK, 1);
        this.toolCommand = new Command("插入道具", Command.BACK, 2);
        this.taskCommand = new Command("插入任务", Command.BACK, 3);
        this.backCommand = new Command("返回", Command.BACK, 4);
        this.addCommand(sendCommand);
        this.addCommand(emojiCommand);
        this.addCommand(toolCommand);
        this.addCommand(taskCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
        this.setItemStateListener(this);

        // Restores the channel from the last send; a value outside 0..3 leaves the ChoiceGroup's
        // default selection.
        switch (ChatSendForm.channelIndex) {
            case 0:
                this.channelChoice.setSelectedIndex(0, true);
                return;
            case 1:
                this.channelChoice.setSelectedIndex(1, true);
                return;
            case 2:
                this.channelChoice.setSelectedIndex(2, true);
                return;
            case 3:
                this.channelChoice.setSelectedIndex(3, true);
                return;
            default:
                break;
        }

    }

    /**
     * Splices key into the current text at pos and commits only if the result has at most 40
     * characters. Otherwise it shows a ticker and returns false, so the caller does not record a
     * link. For example, text "abc" with pos 1 and key "[x]" gives "a[x]bc".
     */
    private boolean insertText(String key, int pos) {
        if (key == null) {
            return false;
        }

        String inputText = this.inputField.getString();
        StringBuffer buf = new StringBuffer();
        if (inputText == null) {
            buf.append(key);
        } else {
            buf.append(inputText.substring(0, pos)).append(key);
            buf.append(inputText.substring(pos, inputText.length()));
        }

        String sendContent = buf.toString();
        if (sendContent.length() <= 40) {
            this.inputField.setString(sendContent);
            return true;
        } else {
            this.setTicker(new Ticker("内容不能超过40个字符!"));
            return false;
        }
    }

    /**
     * Appends at the end rather than at the caret and leaves the link state alone, so this text is
     * never treated as a link. If the result would pass 40 characters, the field is left unchanged
     * and a ticker is shown.
     */
    public final void onItemSelected(String text) {
        if (text == null) {
            return;
        }
        String inputText = this.inputField.getString();

        String sendContent;
        if (inputText == null) {
            sendContent = text;
        } else {
            sendContent = (new StringBuffer(String.valueOf(inputText))).append(text).toString();
        }
        if (sendContent.length() <= 40) {
            this.inputField.setString(sendContent);
        } else {
            this.setTicker(new Ticker("内容不能超过40个字符!"));
        }
    }

    /**
     * Inserts the item's name in brackets at the caret and, only if that fits, records it as the
     * message's single link.
     */
    public final void setEventHandler(Item2 item) {
        if (item == null) {
            return;
        }
        boolean isInserted = this.insertText(new StringBuffer("[").append(item.name).append("]").toString(), this.inputField.getCaretPosition());
        if (!isInserted) {
            return;
        }
        // The label holds exactly the inserted bracketed text, which itemStateChanged and
        // commandAction later search for.
        this.insertedLabel.setText(new StringBuffer("[").append(item.name).append("]").toString());
        this.insertedItem = item;
        if (item.type == 20) {
            this.insertType = 1;
        } else {
            this.insertType = 2;
        }
    }

    /**
     * Builds a bracketed tag from a prefix chosen by the task state and from the task name,
     * inserts it at the caret and records a type 3 link. States 5 and 6 share a prefix. A state
     * outside 0..7 leaves buf empty, so nothing is inserted, but the link is still recorded with
     * an empty label.
     */
    public final void showMessage(TaskData task) {
        if (task == null) {
            return;
        }

        boolean isInserted;
        StringBuffer buf = new StringBuffer();
        switch (task.getState()) {
            case 0:
                buf.append(new StringBuffer("[(主)").append(task.getName()).append("]").toString());
                break;
            case 1:
                buf.append(new StringBuffer("[(支)").append(task.getName()).append("]").toString());
                break;
            case 2:
                buf.append(new StringBuffer("[(日)").append(task.getName()).append("]").toString());
                break;
            case 3:
                buf.append(new StringBuffer("[(教)").append(task.getName()).append("]").toString());
                break;
            case 4:
                buf.append(new StringBuffer("[(特)").append(task.getName()).append("]").toString());
                break;
            case 5:
            case 6:
                buf.append(new StringBuffer("[(环)").append(task.getName()).append("]").toString());
                break;
            case 7:
                buf.append(new StringBuffer("[(活)").append(task.getName()).append("]").toString());
        }
        isInserted = this.insertText(buf.toString(), this.inputField.getCaretPosition());
        if (!isInserted) {
            return;
        }

        this.insertedLabel.setText(buf.toString());
        this.insertedItem = task;
        this.insertType = 3;
    }

    /**
     * Any item change clears the ticker. For the text field, an existing link is kept only while
     * the text from the first '[' to the last ']' equals the label. With label "[Sword]", the text
     * "hi [Sword] ok" keeps the link and "hi [Swo" drops it.
     */
    public final void itemStateChanged(Item item) {
        this.setTicker(null);
        if (item != this.inputField) {
            return;
        }


        if (this.insertType == 0) {
            return;
        }

        String inputStr = this.inputField.getString();
        // A null string leaves the link untouched.
        if (inputStr != null) {

            int que = inputStr.indexOf('[');

            if (que == -1) {
                this.clearInserted();
                return;
            }

            int hou = inputStr.lastIndexOf(']');
            if (hou == -1 || hou < que) {
                this.clearInserted();
                return;
            }
            // The span runs from the first '[' to the last ']', so any other bracketed text in the
            // message also makes it differ from the label and clears the link.
            String newName = inputStr.substring(que, hou + 1);//原始名+结尾的]
            if (newName != null && newName.equals(this.insertedLabel.getText())) {
                return;
            }
            this.clearInserted();
        }
    }

    /**
     * Returns to the no-link state; the label shows its placeholder again.
     */
    private void clearInserted() {
        this.insertType = 0;
        this.insertedItem = null;
        this.insertedLabel.setText("无");
    }

    /**
     * Sending, the task and emoji pickers and Back switch the display to the session screen when
     * they go ahead. The item command instead stores this form in PacketHandler and sends a
     * request without switching the screen.
     */
    public final void commandAction(Command cmd, Displayable nextable) {
        if (cmd == this.sendCommand) {
            // Rejects a send within 3000 ms of the previous one from any instance, before the
            // content is even checked.
            long wTime = System.currentTimeMillis() - lastSendTime;
            if (wTime < 3000) {
                this.setTicker(new Ticker("您发言过于频繁，请稍后!"));
                return;
            }
            int que;
            String inputStr = this.inputField.getString();
            if (inputStr != null && inputStr.length() > 0) {
                // Color codes are removed before the link is located, so que is an offset into the
                // stripped text.
                String content = TextRender.stripColorCodes(inputStr);
                que = 0;
                long inserItemId = 0L;
                if (this.insertType != 0) {
                    String insertName = this.insertedLabel.getText();
                    // The linked text is cut out and sent separately as its offset que plus its
                    // type and id. For example, "ab[X]cd" with label "[X]" sends "abcd" with que
                    // 2. If the label is not found, the whole text is sent with que -1.
                    que = content.indexOf(insertName);

                    if (que != -1) {
                        StringBuffer contentNoInsert = new StringBuffer();
                        contentNoInsert.append(content.substring(0, que));
                        contentNoInsert.append(content.substring(que + insertName.length(), content.length()));
                        content = contentNoInsert.toString();
                    } else {
                        System.out.println(new StringBuffer("私聊发送错误：\"").append(content).append("\"中不包含\"").append(insertName).append("\"????").toString());
                    }

                    switch (this.insertType) {
                        case 1:
                            inserItemId = ((Item2) this.insertedItem).itemId;
                            break;
                        case 2:
                            inserItemId = ((Item2) this.insertedItem).resId;
                            break;
                        case 3:
                            inserItemId = ((TaskData) this.insertedItem).getTaskId();
                    }
                }


                // Saves the selection for the next form before dispatching; each index 0..3 picks
                // a different PacketHandler send call.
                switch (ChatSendForm.channelIndex = channelChoice.getSelectedIndex()) {
                    case 0:
                        PacketHandler.sendChatWorld(content, this.insertType, que, inserItemId);
                        break;
                    case 1:
                        PacketHandler.sendChat(content, this.insertType, que, inserItemId);
                        break;
                    case 2:
                        PacketHandler.sendChatGuild(content, this.insertType, que, inserItemId);
                        break;
                    case 3:
                        PacketHandler.sendChatNear(content, this.insertType, que, inserItemId);
                }
                // Only a dispatched message restarts the throttle; rejected or empty sends do not.
                lastSendTime = System.currentTimeMillis();

                MainCanvas.show(this.session);
                return;
            }
            this.setTicker(new Ticker("发送信息不能为空!"));
            return;
        }

        if (cmd == emojiCommand) {
            String inputStr = this.inputField.getString();
            // Allows 4 more characters: text longer than 36 is refused, e.g. 37 plus 4 is 41.
            boolean hasTotal = inputStr != null && inputStr.length() + 4 > 40;
            if (hasTotal) {
                this.setTicker(new Ticker("要发送的信息过长，不能输入表情!"));
                return;
            }
            new EmojiPickerScreen(this.session, this, this);
            MainCanvas.show(this.session);
            return;
        }

        if (cmd == this.toolCommand) {
            // One link per message; deleting the linked text in the field frees the slot through
            // itemStateChanged.
            if (this.insertType != 0) {
                this.setTicker(new Ticker("一次只能插入一个物品或任务!"));
                return;
            }
            PacketHandler.pendingCharData = this;
            PacketHandler.sendRequest737();
            return;
        }
        if (cmd == this.taskCommand) {
            if (this.insertType != 0) {
                this.setTicker(new Ticker("一次只能插入一个物品或任务!"));
                return;
            }
            openTaskPicker();
            MainCanvas.show(this.session);
            return;
        }
        if (cmd == this.backCommand) {
            MainCanvas.show(this.session);
        }
    }

    /**
     * Copies the event manager's task Vector into an array for TaskListScreen; with no tasks the
     * array passed is null. Nothing happens if the game screen instance is null.
     */
    private void openTaskPicker() {
        MmoGameScreen mainForm = MmoGameScreen.getInstance();
        if (mainForm == null) {
            return;
        }

        java.util.Vector tasks = mainForm.getEventManager().getTasks();

        TaskData[] taskArray = null;
        int count = tasks.size();
        if (count > 0) {
            taskArray = new TaskData[count];
            for (int i = 0; i < count; i++) {
                taskArray[i] = (TaskData) tasks.elementAt(i);
            }
        }

        new TaskListScreen(mainForm, taskArray, this);
    }

    /**
     * Lets DisplayHost callers show this form itself.
     */
    public final Displayable getDisplayable() {
        return this;
    }
}

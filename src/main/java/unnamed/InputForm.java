/*
 * Full-screen text entry built on a MIDP Form with one TextField and OK and cancel commands. show
 * stores the current displayable and switches to the form. OK passes the typed text to the
 * ActionListener, then returns to the stored screen. An empty entry is refused with a ticker
 * unless allowEmpty is set.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

// 输入表单
public final class InputForm extends Form implements CommandListener {

    private ActionListener listener;
    private TextField inputField;
    private boolean dismissed = false;
    private boolean allowEmpty;
    /**
     * Screen captured by show; if show was not used, this stays null and neither command leaves
     * the form.
     */
    private Object returnScreen;

    // 简化构造：最大长度固定为 20，无默认值
    public InputForm(String title, String promptText, ActionListener callback, int maxLength) {
        this(title, promptText, null, callback, 20, 0, false, null);
    }

    public InputForm(String title, String promptText, String defaultValue, ActionListener callback, int maxLength, int inputType, boolean allowEmpty, String extraInfo) {
        // 设置标题
        super(title);

        // 保存回调函数
        listener = callback;

        // 设置是否允许为空
        this.allowEmpty = allowEmpty;

        // 限定默认值长度
        if (defaultValue != null && defaultValue.length() > maxLength) {
            // TextField throws IllegalArgumentException when its initial text is longer than the
            // maximum size, so a long default is cut to maxLength first.
            defaultValue = defaultValue.substring(0, maxLength);
        }

        // 创建输入字段
        inputField = new TextField(promptText, defaultValue, maxLength, inputType);
        this.append(inputField);

        // 如果有额外的说明文字，也添加进表单
        if (extraInfo != null) {
            this.append(new StringItem(null, extraInfo));
        }

        // 添加按钮命令
        this.addCommand(new Command("\u786e\u5b9a", Command.OK, 1));
        this.addCommand(new Command("\u53d6\u6d88", Command.BACK, 2));

        // 设置当前对象为命令监听器
        this.setCommandListener(this);
    }

    /**
     * The whole number typed in a count field, or otherwise where the text is none (for example
     * 1.5 in a decimal field).
     */
    public static int parseCount(String text, int otherwise) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-integer text, so
        // all of these return otherwise: "12" gives 12 and "abc" gives the fallback.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * Must be called instead of showing the form directly, because it records the screen that the
     * commands go back to.
     */
    public final void show() {
        // 保存当前显示屏幕
        returnScreen = MainCanvas.getInstance().getDisplay().getCurrent();
        MainCanvas.show(this);
    }

    /**
     * Commands are told apart by priority, 1 for OK and 2 for cancel, so any other command does
     * nothing. With a listener set, OK never passes null: an empty entry is allowed only when
     * allowEmpty is true, and it is then delivered as "".
     */
    public final void commandAction(Command command, Displayable displayable) {
        // 按优先级区分确定 / 取消
        if (command.getPriority() == 1) {
            // 处理确定命令
            if (listener != null) {
                String inputString;
                // 如果输入为空且不允许未输入
                if ((inputString = inputField.getString()) == null || inputString.length() == 0) {
                    // The early return keeps the form on screen with the warning ticker, so the
                    // user can type again.
                    if (!allowEmpty) {
                        this.setTicker(new Ticker("\u60a8\u6ca1\u6709\u8f93\u5165\u5185\u5bb9!"));
                        return;
                    }
                }

                // 检查输入是否为空字符串
                if (inputString != null && inputString.length() != 0) {
                    // 调用回调函数并传递输入值
                    listener.onInput(inputString);
                } else {
                    // 对于空字符串输入，传递空字符串而非null
                    listener.onInput("");
                }
            }

            // 回到之前的屏幕
            if (returnScreen != null) {
                // Control returns to the stored screen even when no listener is set.
                MainCanvas.show(returnScreen);
            }
        } else {
            // 处理取消命令
            if (command.getPriority() == 2) {
                // 回到之前的屏幕
                if (returnScreen != null) {
                    MainCanvas.show(returnScreen);
                }
            }
        }
    }
}

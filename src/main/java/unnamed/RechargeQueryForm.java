/*
 * Form for querying recharge history. The user picks current, a given month or the last 10 days,
 * and can edit a six-digit month prefilled from the calendar. Confirming sends these through
 * PacketHandler.sendQuery1006 with 0 and PointRecordScreen's page size. Open it with show, so both
 * commands can return to the screen that was current before.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class RechargeQueryForm extends Form implements CommandListener {
    private Object previousScreen;
    private ChoiceGroup queryDateChoice;
    private TextField monthField;

    public RechargeQueryForm() {
        super("充值记录");
        this.queryDateChoice = new ChoiceGroup("查询日期:", 1);
        this.queryDateChoice.append("当前", null);
        this.queryDateChoice.append("指定月份", null);
        this.queryDateChoice.append("最近10天", null);
        this.append(this.queryDateChoice);
        Calendar calendar = Calendar.getInstance();
        StringBuffer monthBuf = new StringBuffer();
        // Calendar field 1 is the year and field 2 the zero-based month, hence the +1. Months
        // below 10 get a leading zero, so March appends "03" after the four-digit year.
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        monthBuf.append(year).append(month < 10 ? new StringBuffer("0").append(month).toString() : new StringBuffer().append(month).toString());
        this.monthField = new TextField("指定月份:", monthBuf.toString(), 6, TextField.DECIMAL);
        this.append(this.monthField);
        ChoiceGroup queryTypeChoice = new ChoiceGroup("查询类型:", 1);// 查询类型
        queryTypeChoice.append("全平台充值历史记录", null);
        this.append(queryTypeChoice);
        this.addCommand(new Command("确定", 4, 1));
        this.addCommand(new Command("取消", 2, 2));
        this.setCommandListener(this);
    }

    public final void show() {
        this.previousScreen = MainCanvas.getInstance().getDisplay().getCurrent();
        MainCanvas.show(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Commands are told apart by priority: 1 is the OK command and 2 the cancel command.
        if (command.getPriority() == 1) {
            int dateIdx = this.queryDateChoice.getSelectedIndex();
            String queryMonth = this.monthField.getString();
            int maxRow = PointRecordScreen.pageSize();
            // A null month string is sent as empty; dateIdx is the chosen option's index, 0 to 2.
            PacketHandler.sendQuery1006(dateIdx, queryMonth == null ? "" : queryMonth, 0, maxRow);
            if (this.previousScreen != null) MainCanvas.show(this.previousScreen);
        } else if (command.getPriority() == 2) {
            if (this.previousScreen != null) MainCanvas.show(this.previousScreen);
        }
    }
}

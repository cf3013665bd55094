/*
 * A form for querying consumption records. The user picks a date range, a month in yyyyMM form and
 * a record type. OK sends a query for the first page, then returns to the screen that was current
 * when open() ran. Cancel only returns to that screen.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ConsumeRecordForm extends Form
        implements CommandListener {
    private TextField monthField;
    private ChoiceGroup typeChoice;
    private ChoiceGroup rangeChoice;
    private Object previousScreen;

    public ConsumeRecordForm() {
        super("消费记录");
        // Choice type 1 is EXCLUSIVE, so exactly one range is selected. Its index is sent as the
        // range code.
        this.rangeChoice = new ChoiceGroup("查询日期:", 1);

        this.rangeChoice.append("当前", null);
        this.rangeChoice.append("指定月份", null);
        this.rangeChoice.append("最近10天", null);

        append(this.rangeChoice);

        // Pre-fills the month field from the current date. Calendar.MONTH is zero-based, so it is
        // incremented and padded. Month index 2 becomes "03", and the year is joined to it, giving
        // six digits.
        Calendar localCalendar = Calendar.getInstance();
        StringBuffer localStringBuffer = new StringBuffer();
        int i = localCalendar.get(1);
        int j = localCalendar.get(2) + 1;
        String str;
        if (j < 10)
            str = "0" + j;
        else
            str = j + "";
        localStringBuffer.append(i).append(str);
        // The field allows at most 6 characters, matching yyyyMM. Constraint 5 is
        // TextField.DECIMAL.
        this.monthField = new TextField("指定月份:", localStringBuffer.toString(), 6, 5);

        append(this.monthField);

        this.typeChoice = new ChoiceGroup("查询类型:", 1);

        this.typeChoice.append("所有客户端网游道具消费", null);
        this.typeChoice.append("所有WAP网游道具消费", null);
        this.typeChoice.append("仙迹Online道具消费", null);

        append(this.typeChoice);

        // commandAction tells these two apart only by priority: 1 means confirm and 2 means
        // cancel. The command types (4 OK, 2 BACK) are not checked.
        addCommand(new Command("确定", 4, 1));
        addCommand(new Command("取消", 2, 2));

        setCommandListener(this);
    }

    /**
     * Records the current displayable first, so both commands can return to it. If open() was
     * never called, previousScreen is null and the form stays shown.
     */
    public final void open() {
        this.previousScreen = MainCanvas.getInstance().getDisplay().getCurrent();
        MainCanvas.show(this);
    }

    public final void commandAction(Command command, Displayable localDisplayable) {
        int i;
        if ((i = command.getPriority()) == 1) {
            int rangeChoice = this.rangeChoice.getSelectedIndex();
            int typeChoice = this.typeChoice.getSelectedIndex();

            String text;
            // A null field value is sent as an empty string.
            text = (text = this.monthField.getString()) != null ? text : "";

            // Queries always start at offset 0. The page size comes from PointRecordScreen, so the
            // result page matches that screen.
            int j = PointRecordScreen.pageSize();
            PacketHandler.sendQuery1007(rangeChoice, typeChoice, text, 0, j);

            if (this.previousScreen != null)
                MainCanvas.show(this.previousScreen);
        } else if ((i == 2) &&
                (this.previousScreen != null))
            MainCanvas.show(this.previousScreen);
    }
}

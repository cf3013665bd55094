/*
 * Collects a recharge card's type, face value, number and password on a native form and hands them
 * to an ActionListener as one dash-joined string. The card type list depends on AppMIDlet.channel,
 * and showForm records the current screen so that both OK and cancel can return to it. A missing
 * number or password shows a ticker message instead of submitting.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class RechargeForm extends Form
implements CommandListener, ItemStateListener
{

	public RechargeForm(ActionListener listener)
	{
		super("账户充值");
		this.listener = listener;
		// Channel 2 offers seven card types, channel 4 offers six, and any other channel offers
		// three.
		switch (AppMIDlet.channel)
		{
		case 2:
			this.cardTypes = (new String[] {
					"神州行充值卡(推荐)", "易宝神州行卡", "联通充值卡", 
					"电信充值卡", "盛大卡", "征途卡", 
					"骏网一卡通"
			});
			break;

		case 4:
			this.cardTypes = (new String[] { 
					"移动充值卡", "联通充值卡", "电信充值卡", 
					"福建移动呱呱通充值卡", "辽宁移动电话交费卡", "浙江移动缴费券"
			});
			break;

		default:
			this.cardTypes = (new String[] {
					"神州行", "联通卡", "电信卡"
			});
			break;
		}
		// Type 4 is Choice.POPUP, so each group shows its single selection as a drop-down.
		this.cardTypeGroup = new ChoiceGroup("请选择充值卡类型", 4);
		for(int i = 0; i < this.cardTypes.length; i++)
			this.cardTypeGroup.append(this.cardTypes[i], null);

		this.cardTypeGroup.setSelectedIndex(0, true);
		append(this.cardTypeGroup);
		this.amountGroup = new ChoiceGroup("请根据面额选择正确的充值金额", 4);
		for(int i = 0; i < this.amounts.length; i++)
			this.amountGroup.append((new StringBuffer(String.valueOf(this.amounts[i]))).append("元").toString(), null);

		this.amountGroup.setSelectedIndex(0, true);
		append(this.amountGroup);
		// Both fields accept up to 30 characters with no input constraint.
		this.cardNumberField = new TextField("请输入充值卡卡号", null, 30, 0);
		append(this.cardNumberField);
		this.cardPasswordField = new TextField("请输入充值卡密码", null, 30, 0);
		append(this.cardPasswordField);

		addCommand(new Command("确定", Command.OK, 1));
		addCommand(new Command("取消", Command.BACK, 2));
		setCommandListener(this);
	}

	public final void showForm()
	{
		returnScreen = MainCanvas.getInstance().getDisplay().getCurrent();
		MainCanvas.show(this);
	}

	public final void commandAction(Command cmd, Displayable screen)
	{
		// Commands are told apart by priority: OK was added with 1 and cancel with 2.
		if(cmd.getPriority() == 1)
		{
			String cardNumber;
			if((cardNumber = cardNumberField.getString()) == null || cardNumber.length() <= 0)
			{
				setTicker(new Ticker("充值卡卡号不能为空!"));
				return;
			}
			String cardPassword;
			if((cardPassword = cardPasswordField.getString()) == null || cardPassword.length() <= 0)
			{
				setTicker(new Ticker("充值卡密码不能为空!"));
				return;
			}
			if(listener != null)
			{
				// The listener gets the card type's index, not its name, plus the amount value.
				// Picking the first type and 30 with number 123 and password 456 yields
				// 0-30-123-456.
				StringBuffer params = new StringBuffer();
				params.append(cardTypeGroup.getSelectedIndex()).append("-");
				params.append(amounts[amountGroup.getSelectedIndex()]).append("-");
				params.append(cardNumber).append("-");
				params.append(cardPassword);
				listener.onInput(params.toString());
			}
			// Without a recorded return screen, the form stays shown after submitting or
			// cancelling.
			if(returnScreen != null)
				MainCanvas.show(returnScreen);
		} else
		if(cmd.getPriority() == 2 && returnScreen != null)
			MainCanvas.show(returnScreen);
	}

	public final void itemStateChanged(Item item)
	{
		// Any edit clears a ticker left by a failed submit.
		setTicker(null);
	}

	private ChoiceGroup cardTypeGroup;
	private ChoiceGroup amountGroup;
	private String cardTypes[];
	private final String amounts[] = {
			"10", "20", "30", "50", "100", "300", "500"
	};
	private TextField cardNumberField;
	private TextField cardPasswordField;
	private Object returnScreen;
	private ActionListener listener;
}

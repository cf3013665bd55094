/*
 * Shows a titled help window with paged text in a bordered panel, using a confirm button and the
 * back button as soft keys. The constructor places the panel between the title label and the back
 * button, then centres a ScrollTextBox in it with an 8-pixel margin. showText fills the box and
 * re-applies its height so pages are recounted. The confirm button closes the window, and so does
 * either soft key while the back button is the right soft button, but only while this window is
 * the parent's last sub-component; closing removes it from the parent and disposes it. A tap on
 * the hint area or the # key turns the page.
 */
package unnamed;

import client.main.AppMIDlet;

public final class AbilityHelpScreen extends FrameWindow
{
	private Button	   imgConfirmBtn;
	private ScrollTextBox  textBox;
	private int			   margin;
	private BaseMenuScreen panel;
	private int			   pageHintHeight;
	private int			   pageHintX;
	private int			   pageHintY;
	private int			   pageHintWidth;

	public AbilityHelpScreen(UiComponent parentScreen0)
	{
		super(parentScreen0);
		imgConfirmBtn = new Button("确定");
		margin = 8;
		panel = new BaseMenuScreen(this);
		textBox = new ScrollTextBox(panel);
		createTitleLabel("能力说明");
		setSoftButtons(imgConfirmBtn, backButton);
		addChild(panel);
		// k is the first row below the title, so the panel spans from there to the top of the back
		// button.
		int k = titleLabel.getPosY() + titleLabel.getHeight2();
		panel.setSize(width - (leftBorder.getWidth() << 1), backButton.getPosY() - k);
		panel.setPosition(leftBorder.getWidth(), k);
		panel.addChild(textBox);
		textBox.setWidth(panel.getWidth2() - (margin << 1));
		textBox.setPanelHeight(panel.getHeight2() - (margin << 1));
		textBox.setPosition(panel.getWidth2() - textBox.getWidth2() >> 1,
				panel.getHeight2() - textBox.getHeight2() >> 1);
		if(AppMIDlet.touchEnabled)
		{
			// tap area of the page hint
			pageHintX = width - 71 >> 1;
			pageHintY = backButton.getPosY();
			pageHintWidth = 71;
			pageHintHeight = 25;
			GfxUtil.addTextItem(this, "点击翻页", width - 71 >> 1, backButton.getPosY());
		}
		else
		{
			GfxUtil.addTextItem(this, "按#键翻页", width - 71 >> 1, backButton.getPosY());
		}
	}

	public final void showText(String s)
	{
		textBox.setText(s);
		// Re-applied after setText because setPanelHeight ends in the layout step that counts
		// wrapped lines into pages; setText alone leaves the old page count.
		textBox.setPanelHeight(panel.getHeight2() - (margin << 1));
	}

	public final boolean handlePointerPressed(int mx, int my)
	{
		if(super.handlePointerPressed(mx, my))
		{
			return true;
		}
		if(imgConfirmBtn != null && imgConfirmBtn.overlaps(mx, my, 0, 0) && parentScreen.getLastSubComponent() == this)
		{
			parentScreen.removeSubComponent(this);
			dispose();
			return true;
		}
		if(UiComponent.intersects(mx, my, 0, 0, pageHintX, pageHintY, pageHintWidth, pageHintHeight))
		{
			textBox.scrollDown();
			return true;
		}
		return false;
	}

	public final boolean handleEvent(Point3 pt)
	{
		// Events of type 32 are consumed without any action.
		if(pt.type == 32)
		{
			return true;
		}
		int key = pt.x;
		if((key == KEY_RIGHT_SOFT || key == KEY_LEFT_SOFT) && rightSoftButton == backButton
				&& parentScreen.getLastSubComponent() == this)
		{
			parentScreen.removeSubComponent(this);
			dispose();
			return true;
		}
		if(key == 35)
		{
			textBox.scrollDown();
			return true;
		}
		return false;
	}
}

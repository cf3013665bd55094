/*
 * Presents five on/off switches, one per channel number 1 to 5, in a framed window with a save and
 * a back soft button. It hands their states to PacketHandler.sendVectorMsg as a Vector of
 * ShortPair entries. The constructor lays the switches out below a header row and seeds them from
 * the pair list it is given. handleEvent turns the save code -6 into the outgoing message, and
 * pointer taps are mapped onto the same event codes. paintText draws three equal header tabs,
 * paintBorders outlines the header row, and the static accessors give other classes in the package
 * the layout values.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ChannelSettingsScreen extends FrameWindow {

	private Button saveButton;

	private Font font;

	private String categoryLabel;
	private String fontColorLabel;
	private String receiveLabel;

	private int headerY;
	private int leftX;
	private int headerHeight;
	private int tabWidth;
	private int padding;
	private int headerGap;
	private int rowSpacing;
	private int column1Width;
	private int column2Width;
	private int contentWidth;
	private int rowHeight;
	private int contentX;
	private int contentY;
	private ToggleSwitch[] channelToggles;

	public ChannelSettingsScreen(UiComponent parent, Vector channelMap) {
		super(parent);
		this.saveButton = new Button("保存");
		this.font = MainCanvas.smallFont;
		this.categoryLabel = "频道类别";
		this.fontColorLabel = "字体颜色";
		this.receiveLabel = "接收设置";
		this.headerY = 26;
		this.leftX = 7;
		this.headerHeight = 20;
		// The three header tabs share the screen width minus a 13-pixel margin; on a 240-pixel
		// screen each is (240 - 13) / 3 = 75 pixels, spanning x = 7 to 232.
		this.tabWidth = (AppMIDlet.screenWidth - 13) / 3;
		this.padding = 5;
		this.headerGap = 2;
		this.rowSpacing = 2;
		this.channelToggles = new ToggleSwitch[5];
		parentScreen.addSubComponent(this);
		setSoftButtons(this.saveButton, this.backButton);
		createTitleLabel("频道接收设置");
		UiPakManager.getInstance().commonSprite(4, 0);
		UiPakManager.getInstance().iconSpriteById(0);
		// Inner width inside both side borders and both paddings; for example width 240 with a
		// 6-pixel border gives 240 - 12 - 10 = 218.
		this.contentWidth = this.width - (leftBorder.getWidth() << 1)
				- (this.padding << 1);
		// Rows are the font height plus 8 and are placed rowHeight + rowSpacing apart, so a
		// 12-pixel font gives 20-pixel rows starting 22 pixels apart.
		this.rowHeight = this.font.getHeight() + 8;
		this.contentX = (leftBorder.getWidth() + this.padding);
		this.contentY = (topBorder.getHeight() + this.headerGap + titleLabel
				.getHeight2());
		this.column1Width = (this.column2Width = this.contentWidth / 3);
		// Despite its name this holds the x of every switch; the first switch starts one row below
		// contentY, which leaves the header row that paintBorders outlines.
		int nextY = this.contentX;
		int rowY = this.contentY + this.rowHeight + this.rowSpacing;
		for (int i = 0; i < 5; i++) {
			// Switch i carries id i + 1, so the ids match the channel numbers read from and
			// written to the ShortPair list.
			ToggleSwitch ts = new ToggleSwitch(this,
					(byte) (i + 1), true);
			ts.setPosition(nextY, rowY);
			channelToggles[i] = ts;
			rowY += (this.rowHeight + this.rowSpacing);
			addChild(channelToggles[i]);
		}

		// A null or empty list leaves every switch in the state it was built with.
		if ((channelMap != null) && (channelMap.size() > 0)) {
			for (int i = 0; i < channelMap.size(); i++) {
				ShortPair pair = (ShortPair) channelMap.elementAt(i);
				// Only channel numbers 1 to 5 map to a switch and other entries are skipped; a
				// second value of 0 selects the switch and any other value clears it, the same
				// encoding the save path writes.
				if ((pair.first <= 0) || (pair.first >= 6))
					continue;
				if (pair.second == 0) {
					channelToggles[(pair.first - 1)].setSelected(true);
				} else {
					channelToggles[(pair.first - 1)].setSelected(false);
				}
			}
		}
	}

	public final boolean handleEvent(Point3 event) {
		if (event.type == 32) {
			return true;
		}

		int eventCode = event.x;
		if (super.handleEvent(event)) {
			return true;
		}
		if (eventCode == -6) {
			// Encodes each switch as a ShortPair (channel i + 1, 0 when selected, 1 otherwise). A
			// fresh pair is made after every add because the Vector keeps the object itself, so
			// reusing one pair would leave five references to the last values.
			Vector vec = new Vector();
			ShortPair pair = new ShortPair();
			for (int i = 0; i < this.channelToggles.length; i++) {
				pair.first = (short) (i + 1);
				if (this.channelToggles[i].isSelected()) {
					pair.second = 0;
				} else {
					pair.second = 1;
				}
				vec.addElement(pair);
				pair = new ShortPair();
			}
			PacketHandler.sendVectorMsg(vec);
			// After sending, the screen feeds itself code -7, which this method first offers to
			// the superclass handler.
			handleEvent(Point3.of(-7, 0));
			return true;
		}
		if (eventCode == FrameWindow.KEY_FIRE) {
			((ToggleSwitch) getFocusedChild()).toggle();
			return true;
		}
		return false;
	}

	public final boolean handlePointerPressed(int x, int y) {
		if (saveButton != null && saveButton.overlaps(x, y, 0, 0)) {
			handleEvent(Point3.of(-6, 0));
			return true;
		}

		if (channelToggles != null) {
			for (int i = 0; i < channelToggles.length; i++) {
				// A tap only acts on a switch that already has focus, by sending -5; a tap on an
				// unfocused switch falls through to the superclass handler below.
				if (channelToggles[i].overlaps(x, y, 0, 0) && channelToggles[i].isFocused()) {
					handleEvent(Point3.of(-5, 0));
					return true;
				}
			}
		}

		if (super.handlePointerPressed(x, y)) {
			return true;
		}

		return false;
	}

	public final void paintBorders(Graphics g) {
		super.paintBorders(g);
		// Outlines the header row at the content origin, exactly one row high.
		g.setColor(2368548);
		g.drawRect(contentX, contentY, contentWidth,
				rowHeight);
	}

	public final void paintText(Graphics g) {
		super.paintText(g);
		g.setColor(16711680);
		g.setColor(9209206);
		// Each header tab is three nested fills, each inset one pixel more, then a white caption
		// centred both ways; the second and third tabs repeat this at offsets tabWidth and 2 *
		// tabWidth.
		g.fillRect(leftX, headerY, tabWidth, headerHeight);
		g.setColor(3222304);
		g.fillRect(leftX + 1, headerY + 1, tabWidth - 2,
				headerHeight - 2);
		g.setColor(5263164);
		g.fillRect(leftX + 2, headerY + 2, tabWidth - 4,
				headerHeight - 4);
		g.setColor(16777215);
		g.drawString(categoryLabel, leftX + (tabWidth - g.getFont()
				.stringWidth(categoryLabel)) / 2, headerY + (headerHeight
				- g.getFont().getHeight()) / 2, 0);
		g.setColor(9209206);
		g.fillRect(leftX + tabWidth, headerY, tabWidth,
				headerHeight);
		g.setColor(3222304);
		g.fillRect(leftX + tabWidth + 1, headerY + 1,
				tabWidth - 2, headerHeight - 2);
		g.setColor(5263164);
		g.fillRect(leftX + tabWidth + 2, headerY + 2,
				tabWidth - 4, headerHeight - 4);
		g.setColor(16777215);
		g.drawString(fontColorLabel, leftX + tabWidth
				+ (tabWidth - g.getFont().stringWidth(fontColorLabel)) / 2,
				headerY + (headerHeight - g.getFont().getHeight()) / 2, 0);
		g.setColor(9209206);
		g.fillRect(leftX + (tabWidth << 1), headerY, tabWidth,
				headerHeight);
		g.setColor(3222304);
		g.fillRect(leftX + (tabWidth << 1) + 1, headerY + 1,
				tabWidth - 2, headerHeight - 2);
		g.setColor(5263164);
		g.fillRect(leftX + (tabWidth << 1) + 2, headerY + 2,
				tabWidth - 4, headerHeight - 4);
		g.setColor(16777215);
		g.drawString(receiveLabel, leftX + (tabWidth << 1)
				+ (tabWidth - g.getFont().stringWidth(receiveLabel))
						/ 2, headerY
				+ (headerHeight - g.getFont().getHeight()) / 2, 0);
	}

	/**
	 * These accessors let other classes in the package read the layout values computed in the
	 * constructor.
	 */
	static Font fontOf(ChannelSettingsScreen screen) {
		return screen.font;
	}

	static int contentWidthOf(ChannelSettingsScreen screen) {
		return screen.contentWidth;
	}

	static int rowHeightOf(ChannelSettingsScreen screen) {
		return screen.rowHeight;
	}

	static int column1WidthOf(ChannelSettingsScreen screen) {
		return screen.column1Width;
	}

	static int column2WidthOf(ChannelSettingsScreen screen) {
		return screen.column2Width;
	}
}

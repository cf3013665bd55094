/*
 * A framed window that lists group members' status. It hand-paints a three-column header (icon,
 * name, time) and, below it, holds a GroupMemberLayout of ClickableItemView rows built by
 * setRecords from StatusInfo records. The constructor registers the window with its owner, sets
 * the view and back soft buttons, and derives all column and list geometry from sprite sizes, the
 * small font and border widths; setRecords depends on that geometry. Key 100 opens an
 * ItemListPanel2 centred over the window. Static accessors expose layout fields and the rows to
 * package classes.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MemberStatusPage extends FrameWindow {
	private int listWidth;
	private int itemHeight;
	private Button viewButton;
	private GroupMemberLayout list;
	private ClickableItemView[] items;
	private SpriteItem firstIcon;
	private int firstIconWidth;
	private SpriteItem secondIcon;
	private int secondIconWidth;
	private int rowHeight;
	private int innerPadding;
	private int lineGap;
	private int contentOffset;
	private int textWidth;
	private TextBlock nameLabel;
	private TextBlock timeLabel;
	private Font font;
	private String iconTitle;
	private String nameTitle;
	private String timeTitle;
	private int headerY;
	private int headerHeight;
	private int columnWidth;
	private int headerX;
	private int spacing;
	private int margin;
	private int listX;
	private int listY;

	public MemberStatusPage(UiComponent owner) {
		super(owner);

		this.font = MainCanvas.smallFont;
		this.iconTitle = "图标";
		this.nameTitle = "名称";
		this.timeTitle = "时间";
		this.headerY = 26;
		this.headerX = 7;
		this.headerHeight = 20;
		// The three equal header columns share the screen width less 13 pixels; on a
		// 240-pixel-wide screen each column is 75.
		this.columnWidth = (AppMIDlet.screenWidth - 13) / 3;
		this.margin = 5;
		this.spacing = 2;
		this.innerPadding = 5;
		this.lineGap = 2;
		this.viewButton = new Button("查看");
		owner.addSubComponent(this);
		this.setSoftButtons(this.viewButton, this.backButton);
		this.createTitleLabel("查看状态");
		this.firstIcon = UiPakManager.getInstance().commonSprite(4, 0);
		this.secondIcon = UiPakManager.getInstance().iconSpriteById(0);
		this.firstIconWidth = this.firstIcon.getWidth();
		this.secondIconWidth = this.secondIcon.getWidth();
		this.rowHeight = this.secondIcon.getHeight();
		// The list width is the frame width minus both side borders and both margins.
		this.listWidth = this.width - (this.leftBorder.getWidth() << 1) - (this.margin << 1);
		// Each row is as tall as the taller of the small font and the second icon, plus 2 pixels.
		if (this.font.getHeight() > this.rowHeight) {
			this.itemHeight = this.font.getHeight() + 2;
		} else {
			this.itemHeight = this.rowHeight + 2;
		}
		this.listX = this.leftBorder.getWidth() + this.margin;
		// listY sits just under the top border and title. paintBorders outlines a row at this y,
		// and the list itself starts one itemHeight plus 3 pixels below it.
		this.listY = this.topBorder.getHeight() + this.spacing + this.titleLabel.getHeight2();
		// Reserves room for two first-icon widths, one second-icon width and two paddings before
		// the text columns.
		this.contentOffset = (this.firstIconWidth << 1) + (this.innerPadding << 1) + this.secondIconWidth;
		// The shift binds after the subtractions, so the whole remainder is halved. For example,
		// listWidth 200, contentOffset 60, padding 5 and firstIconWidth 15 give (200-60-5-15)>>1 =
		// 60 for each text column.
		this.textWidth = this.listWidth - this.contentOffset - this.innerPadding - this.firstIconWidth >> 1;
	}

	/**
	 * Rebuilds all rows from scratch. A null or empty vector returns early and keeps the current
	 * rows.
	 */
	public final void setRecords(Vector items) {
		if (items == null || items.size() == 0) {
			return;
		}
		// The old layout is removed from the children before new rows are built, so repeated calls
		// do not stack layouts.
		if (this.getChild(this.indexOfChild(this.list)) != null) {
			this.removeChild(this.list);
			this.list = null;
		}
		if (this.items != null) {
			this.items = null;
		}
		int size;
		this.items = new ClickableItemView[size = items.size()];
		for (int i = 0; i < size; ++i) {
			StatusInfo info = (StatusInfo)items.elementAt(i);
			StringBuffer time = new StringBuffer();
			this.nameLabel = new TextBlock();
			this.timeLabel = new TextBlock();
			int nameWidth = GfxUtil.measureWidth(info.name, this.font, false);
			this.nameLabel.setTextWrapped(info.name, nameWidth, nameWidth, true);
			// Text wider than textWidth is cut to textWidth and marked highlighted; shorter text
			// keeps its measured width.
			if (nameWidth > this.textWidth) {
				this.nameLabel.setSize(this.textWidth, this.font.getHeight());
				this.nameLabel.setHighlighted(true);
			} else {
				this.nameLabel.setSize(nameWidth, this.font.getHeight());
			}
			// Only the positive parts are joined, with the suffixes 时, 分 and 秒. For example,
			// attack 1, defense 0 and speed 30 give "1时30秒", and all zeros give an empty string.
			if (info.attack > 0) {
				time.append(info.attack).append("时");
			}
			if (info.defense > 0) {
				time.append(info.defense).append("分");
			}
			if (info.speed > 0) {
				time.append(info.speed).append("秒");
			}
			int timeWidth = GfxUtil.measureWidth(time.toString(), this.font, false);
			this.timeLabel.setTextWrapped(time.toString(), timeWidth, timeWidth, true);
			if (timeWidth > this.textWidth) {
				this.timeLabel.setHighlighted(true);
				this.timeLabel.setSize(this.textWidth, this.font.getHeight());
			} else {
				this.timeLabel.setSize(timeWidth, this.font.getHeight());
			}
			SpriteItem item = null;
			// A negative hp leaves the row without an icon; otherwise hp is used as an icon id.
			if (info.hp >= 0) {
				item = UiPakManager.getInstance().iconSpriteById(info.hp);
			}
			ClickableItemView itemView = new ClickableItemView(this, info.roleId, info.mp);
			itemView.menuBar = item;
			// name and time are centered in their columns to the right of the icons
			if (this.nameLabel != null) {
				// For example, contentOffset 60, lineGap 2, textWidth 60 and a label 40 wide give
				// x = 60+2+10+20 = 92.
				this.nameLabel.setPosition(this.contentOffset + this.lineGap + (this.textWidth - this.nameLabel.getWidth2() >> 1) + 20, 1);
				itemView.addChild(this.nameLabel);
			}
			if (this.timeLabel != null) {
				// The time column starts one textWidth further right, so the same sizes give 152.
				this.timeLabel.setPosition(this.contentOffset + this.lineGap + this.textWidth + (this.textWidth - this.timeLabel.getWidth2() >> 1) + 20, 2);
				itemView.addChild(this.timeLabel);
			}
			this.items[i] = itemView;
		}
		this.list = new GroupMemberLayout(this, this);
		this.list.arrangeItems(this.items);
		int y = this.topBorder.getHeight() + this.titleLabel.getHeight2();
		// The list height is the window height less the top border, title, bottom border and back
		// button.
		int submenuHeight = this.height - y - this.bottomBorder.getHeight() - this.backButton.getHeight2();
		this.list.updateLayout(submenuHeight);
		this.addChild(this.list);
		// The list is placed one row plus 3 pixels under listY, leaving the outlined header row
		// above it.
		this.list.setPosition(this.listX, this.listY + this.itemHeight + 3);
	}

	public final void paintBackground(Graphics g) {
		super.paintBackground(g);
	}

	public final void paintBackgroundTiles(Graphics g) {
		super.paintBackgroundTiles(g);
	}

	public final void paintBorders(Graphics g) {
		super.paintBorders(g);
		g.setColor(2368548);
		// Outlines a strip one itemHeight tall at listX and listY, spanning the list width.
		g.drawRect(this.listX, this.listY, this.listWidth, this.itemHeight);
	}

	/**
	 * Draws three header cells side by side. Each cell is a filled rectangle, a second fill inset
	 * by 1 pixel and a third inset by 2, with its title centred. The colour locals are reused as
	 * scratch, so border and shadow also hold text widths and vertical offsets.
	 */
	public final void paintText(Graphics g) {
		super.paintText(g);
		int text = 16711680;
		g.setColor(text);
		int border = 9209206;
		g.setColor(border);
		int shadow = 3222304;
		g.fillRect(this.headerX, this.headerY, this.columnWidth, this.headerHeight);
		g.setColor(shadow);
		g.fillRect(this.headerX + 1, this.headerY + 1, this.columnWidth - 2, this.headerHeight - 2);
		int face = 5263164;
		g.setColor(face);
		g.fillRect(this.headerX + 2, this.headerY + 2, this.columnWidth - 4, this.headerHeight - 4);
		text = 16777215;
		g.setColor(text);
		border = g.getFont().stringWidth(this.iconTitle);
		// Centres the font in the 20-pixel header; a 12-pixel font gives (20-12)/2 = 4.
		shadow = (this.headerHeight - g.getFont().getHeight()) / 2;
		g.drawString(this.iconTitle, this.headerX + (this.columnWidth - border) / 2, this.headerY + shadow, 0);
		border = 9209206;
		g.setColor(border);
		shadow = 3222304;
		g.fillRect(this.headerX + this.columnWidth, this.headerY, this.columnWidth, this.headerHeight);
		g.setColor(shadow);
		g.fillRect(this.headerX + this.columnWidth + 1, this.headerY + 1, this.columnWidth - 2, this.headerHeight - 2);
		shadow = 5263164;
		g.setColor(shadow);
		g.fillRect(this.headerX + this.columnWidth + 2, this.headerY + 2, this.columnWidth - 4, this.headerHeight - 4);
		text = 16777215;
		g.setColor(text);
		border = g.getFont().stringWidth(this.nameTitle);
		shadow = (this.headerHeight - g.getFont().getHeight()) / 2;
		g.drawString(this.nameTitle, this.headerX + this.columnWidth + (this.columnWidth - border) / 2, this.headerY + shadow, 0);
		border = 9209206;
		g.setColor(border);
		shadow = 3222304;
		g.fillRect(this.headerX + (this.columnWidth << 1), this.headerY, this.columnWidth, this.headerHeight);
		g.setColor(shadow);
		g.fillRect(this.headerX + (this.columnWidth << 1) + 1, this.headerY + 1, this.columnWidth - 2, this.headerHeight - 2);
		shadow = 5263164;
		g.setColor(shadow);
		g.fillRect(this.headerX + (this.columnWidth << 1) + 2, this.headerY + 2, this.columnWidth - 4, this.headerHeight - 4);
		text = 16777215;
		g.setColor(text);
		border = g.getFont().stringWidth(this.timeTitle);
		shadow = (this.headerHeight - g.getFont().getHeight()) / 2;
		g.drawString(this.timeTitle, this.headerX + (this.columnWidth << 1) + (this.columnWidth - border) / 2, this.headerY + shadow, 0);
	}

	/**
	 * Only key code 100 is handled: the item manager's content is parsed as rich text and shown in
	 * a new ItemListPanel2 centred in this window. Any other key returns false.
	 */
	public final boolean handleKey(int key, byte mode) {
		if (key == 100) {
			String content = MmoGameScreen.getInstance().getItemManager().getContent();
			RichText description = RichText.parse(content);
			UiComponent dialog;
			(dialog = new ItemListPanel2(this, null, description)).setPosition(this.getWidth2() - dialog.getWidth2() >> 1, this.getHeight2() - dialog.getHeight2() >> 1);
			return true;
		}
		return false;
	}

	/**
	 * The superclass gets the tap first. A tap on the view button becomes Point3.of(-6, 0) passed
	 * to handleEvent.
	 */
	public final boolean handlePointerPressed(int x, int y) {
		if (super.handlePointerPressed(x, y)) {
			return true;
		}
		if (this.viewButton != null && this.viewButton.overlaps(x, y, 0, 0)) {
			this.handleEvent(Point3.of(-6, 0));
			return true;
		}
		return false;
	}

	public final boolean isContainer() {
		return true;
	}

	/**
	 * These package-level accessors let helper classes read this window's layout fields and rows.
	 */
	static int getListWidth(MemberStatusPage screen) {
		return screen.listWidth;
	}

	static int getItemHeight(MemberStatusPage screen) {
		return screen.itemHeight;
	}

	static int getFirstIconWidth(MemberStatusPage screen) {
		return screen.firstIconWidth;
	}

	static int getInnerPadding(MemberStatusPage screen) {
		return screen.innerPadding;
	}

	static ClickableItemView[] getItems(MemberStatusPage screen) {
		return screen.items;
	}
}

/*
 * Shows one ranking table whose kind, 0 to 3, picks the label and the three column headers. paint
 * draws the header row, hands the rows to contentView, and adds blinking arrows when earlier or
 * later pages exist; handlePointer turns taps on those arrows into handleKey calls. Paging is a
 * round trip: onByteValue asks the server for a page, and applyPage installs the reply for the
 * matching kind.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class RankingPanel extends ChatBaseView {

	/**
	 * applyPage rejects replies that carry a different type.
	 */
	public final byte rankType;
	private String[] titles;
	private final String[] titlesPower = { "排名", "角色", "战力总值" };
	private final String[] titlesLevel = { "排名", "角色", "角色等级" };
	private final String[] titlesWealth = { "排名", "角色", "财富总值" };
	private final String[] titlesBattle = { "排名", "角色", "战斗积分" };
	private int left;
	private int top;
	private int cellWidth;
	private int rowHeight;
	private SpriteItem upArrow;
	private SpriteItem downArrow;
	private int upBlink;
	private int downBlink;
	private boolean showDown;
	private int scrollOffset;

	public RankingPanel(byte kind, Catalog rankData, boolean canScrollDown) {
		this.rankType = kind;
		this.showDown = canScrollDown;
		switch (kind) {
		case 1:
			setLabel("战力排行");
			this.titles = this.titlesPower;
			break;
		case 0:
			setLabel("等级排行");
			this.titles = this.titlesLevel;
			break;
		case 2:
			setLabel("财富排行");
			this.titles = this.titlesWealth;
			break;
		case 3:
			setLabel("积分排行");
			this.titles = this.titlesBattle;
		}

		this.content = new ItemCellRenderer();
		this.paddingX = 2;
		this.paddingY = 10;
		setDataSource(rankData);
	}

	protected final void loadFrames() {
		super.loadFrames();
		this.upArrow = UiPakManager.getInstance().gameSprite(0, 56);
		this.downArrow = UiPakManager.getInstance().gameSprite(0, 53);
	}

	public final void paint(Graphics g, int x, int y, int w, int h) {
		this.left = x;
		this.top = y;
		this.cellWidth = w;
		// Position and size are cached on every paint.
		this.rowHeight = g.getFont().getHeight() + 2;
		int bgc = 9209206;
		g.setColor(bgc);
		g.fillRect(this.left, this.top, this.cellWidth, this.rowHeight);

		int headerHeight = this.rowHeight;
		int y2 = y + 1;
		int x2 = x + 1;

		// Columns are 50, 100 and w - 156 wide, and each cell advances x by its width plus 2; with
		// w 240 the third column is 84 wide and ends at x + 239.
		for (int col = 0; col < this.titles.length; col++) {
			if (col == 0) {
				x2 += drawHeaderCell(g, x2, y2, 50, headerHeight - 2, this.titles[col]);
			} else if (col == 1) {
				x2 += drawHeaderCell(g, x2, y2, 100, headerHeight - 2, this.titles[col]);
			} else {
				x2 += drawHeaderCell(g, x2, y2, w - 156, headerHeight - 2, this.titles[col]);
			}
		}

		if (this.content != null) {
			// Rows start 10 pixels below the header, and paddingY is left clear at the bottom.
			int contentY = headerHeight + 10;
			int contentH = h - contentY - this.paddingY;
			this.contentView.paint(g, x + this.paddingX, y + contentY, w - 2 * this.paddingX, contentH);

			if (this.scrollOffset > 0) {
				int arrowX = x + (w - this.upArrow.getWidth() >> 1);
				// Pre-incrementing the counter shifts the arrow by 0 or 1 pixel on alternate
				// paints, which makes it blink.
				int arrowY = y + contentY - this.upArrow.getHeight() - (++this.upBlink % 2);
				this.upArrow.drawAt(g, arrowX, arrowY);
			}

			if (this.showDown) {
				int arrowX = x + (w - this.downArrow.getWidth() >> 1);
				int arrowY = y + h - this.paddingY + (++this.downBlink % 2);
				this.downArrow.drawAt(g, arrowX, arrowY);
			}

		}

	}

	private static int drawHeaderCell(Graphics g, int x, int y, int width, int height, String text) {
		int borderColor = 3222304;
		g.setColor(borderColor);
		g.fillRect(x, y, width, height);
		int innerColor = 5263164;
		g.setColor(innerColor);
		g.fillRect(x + 1, y + 1, width - 2, height - 2);
		g.setColor(16777215);
		// Anchor 17 is HCENTER | TOP, so the text is centred on the cell's middle, and the top
		// offset centres it vertically; returning width + 2 leaves a 2 pixel gap before the next
		// cell.
		g.drawString(text, x + (width >> 1), y + (height - g.getFont().getHeight() >> 1), 17);
		return width + 2;
	}

	public final boolean handlePointer(int x, int y) {
		// The geometry is worked out again from the parent here, not taken from the values cached
		// in paint.
		int panelX = this.parent.getContentX();
		int panelW = this.parent.getContentWidth();
		int panelH = this.parent.getContentHeight();
		int titleHeight = MainCanvas.smallFont.getHeight() + 12;
		int topY = this.parent.getContentY() + titleHeight;
		int bottomY = panelH - titleHeight - 10;

		if (this.scrollOffset > 0) {
			int upAreaX = panelX + (panelW - this.upArrow.getWidth() >> 1);
			// Each arrow's hit area is its image grown by 5 pixels on every side.
			if (TextRender.isPointInRect(x, y, upAreaX - 5, topY - this.upArrow.getHeight() - 5,
					this.upArrow.getWidth() + 10, this.upArrow.getHeight() + 10)) {
				this.handleKey(-1);
				return true;
			}
		}

		if (this.showDown) {
			int downAreaX = panelX + (panelW - this.downArrow.getWidth() >> 1);
			if (TextRender.isPointInRect(x, y, downAreaX - 5, topY + bottomY - 5,
					this.downArrow.getWidth() + 10, this.downArrow.getHeight() + 10)) {
				this.handleKey(-2);
				return true;
			}
		}

		if (this.contentView != null && this.contentView.handlePointer(x, y)) {
			return true;
		}

		return false;
	}

	public final boolean applyPage(byte type, int newOffset, boolean canScrollDown, Catalog newData) {
		// Only a non-null page for this panel's own rank type changes the offset, the down flag
		// and the model.
		if (this.rankType == type && newData != null) {
			this.scrollOffset = newOffset;
			this.showDown = canScrollDown;
			this.contentView.setModel(newData);
			return true;
		}
		return false;
	}

	/**
	 * Only requests the adjacent page, one getPageSize() step away. scrollOffset and showDown
	 * change only when applyPage applies the reply.
	 */
	public final void onByteValue(byte direction) {
		// Direction 32 asks for the page above and 64 for the page below.
		if (direction == 32) {
			if (this.scrollOffset > 0) {
				int newOffset = this.scrollOffset - getPageSize();
				PacketHandler.sendRank1108(this.rankType, newOffset, getPageSize());
			}
		} else if (direction == 64) {
			if (this.showDown) {
				int newOffset = this.scrollOffset + getPageSize();
				PacketHandler.sendRank1108(this.rankType, newOffset, getPageSize());
			}
		}
	}

	public final void onObject(Object item) {
		// Selecting a row opens a RankingPanel2 on the same parent and passes it this panel.
		new RankingPanel2(this.parent, this);
	}

	public final void onFailure(Object item) {
	}

	public final void onBoolean(boolean state) {
	}

	public final boolean isActive() {
		return false;
	}

	public static int getPageSize() {
		// Rows are stretched so the spare height is spread over them; a 320 screen and a 16 pixel
		// font give top 79, available 200, itemH 21, count 9 and leftover 11, so itemH becomes 22
		// and the method returns 9.
		int top = 26 + MainCanvas.smallFont.getHeight() + 37;
		int bottom = 30;
		int available = AppMIDlet.screenHeight - 26 - bottom - top + 15;
		int itemH = MainCanvas.smallFont.getHeight() + 5;
		int count = available / itemH;
		int leftOver = available % itemH;
		itemH += leftOver / count;
		return available / itemH;
	}
}

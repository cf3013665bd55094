/*
 * Runs a two-grid trading window: an upper grid of catalog items offered for purchase, a lower
 * grid of the player's inventory slots, and a bottom bar showing three amounts, each after its own
 * icon. On every frame paintContent lays out both framed grids and the bar. drawBuyGrid and
 * drawSellGrid draw the cells, the blinking selection corners, the page arrows and a tooltip, and
 * return a packed state word that is stored back into leftCursor or rightCursor. handleEvent and
 * handlePointerPressed read the column and row counts from those words to move the cursor, scroll,
 * or pass focus between grids. Navigation therefore relies on the counts left there by the most
 * recent paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen2 extends FrameWindow {
	private UiComponent owner;
	public final int shopId;
	/**
	 * The three amounts shown in the bottom bar: entry 0 is drawn after tierTwoFont, entry 1 after
	 * tierOneFont and entry 2 after tierZeroFont.
	 */
	private int[] goodsIds;
	private SpriteItem[] frameTiles;
	private SpriteItem tierTwoFont;
	private SpriteItem[] valueRowA;
	private SpriteItem tierOneFont;
	private SpriteItem[] valueRowB;
	private SpriteItem tierZeroFont;
	private SpriteItem[] valueRowC;
	/**
	 * Digit sprites for the price in the current tooltip, rebuilt only when the shown item's price
	 * differs from detailId.
	 */
	private SpriteItem[] detailIcons;
	private int detailId;
	private SpriteItem[] cornerTiles;
	private SpriteItem[] edgeTiles;
	private SpriteItem selTopLeft;
	private SpriteItem selTopRight;
	private SpriteItem selBottomLeft;
	private SpriteItem selBottomRight;
	private SpriteItem pageUpIcon;
	private SpriteItem pageDownIcon;
	private SpriteItem cellIcon;
	/**
	 * Offset from a cell's left or top edge to the right or bottom selection corner; it also sizes
	 * the buy area, whose height is 4 * cellPadding + 37.
	 */
	private final int cellPadding;
	/**
	 * True when the buy grid owns the selection and the keys; false when the sell grid does.
	 */
	private boolean leftFocus;
	private Catalog items;
	/**
	 * Packed state word of the buy grid in the packState layout; the low 16 bits are the selected
	 * catalog index.
	 */
	private int leftCursor;
	/**
	 * First visible row of the buy grid, kept by clampScroll so that the selected row stays on
	 * screen.
	 */
	private int leftScroll;
	private Inventory sellItems;
	private int rightCursor;
	private int rightScroll;
	/**
	 * Set by setHighlight after a page arrow is tapped; paintOverlay draws the outline once and
	 * then clears it.
	 */
	private boolean hasHighlight;
	private int highlightX;
	private int highlightY;
	private int highlightW;
	private int highlightH;

	/**
	 * Loads every sprite from the shared UiPakManager and starts with the buy grid focused; the
	 * goodsIds array is kept as given, and setMoney writes into it later.
	 */
	public ShopScreen2(UiComponent owner, int shopId, Catalog items, int[] goodsIds) {
		super(owner);
		this.leftFocus = true;
		this.createTitleLabel("\u4e70\u5356\u5546\u54c1");
		this.shopId = shopId;
		this.goodsIds = goodsIds;
		this.owner = owner;
		this.items = items;
		this.sellItems = Inventory.getInstance();
		this.cellIcon = UiPakManager.getInstance().boxSprite(1, 6);
		this.cornerTiles = new SpriteItem[4];
		this.cornerTiles[0] = UiPakManager.getInstance().commonSprite(0, 0);
		this.cornerTiles[1] = UiPakManager.getInstance().commonSprite(0, 2);
		this.cornerTiles[2] = UiPakManager.getInstance().commonSprite(0, 1);
		this.cornerTiles[3] = UiPakManager.getInstance().commonSprite(0, 3);
		this.edgeTiles = new SpriteItem[4];
		this.edgeTiles[0] = UiPakManager.getInstance().commonSprite(0, 4);
		this.edgeTiles[1] = UiPakManager.getInstance().commonSprite(0, 5);
		this.edgeTiles[2] = UiPakManager.getInstance().commonSprite(0, 6);
		this.edgeTiles[3] = UiPakManager.getInstance().commonSprite(0, 7);
		this.frameTiles = new SpriteItem[3];
		this.frameTiles[0] = UiPakManager.getInstance().commonSprite(0, 16);
		this.frameTiles[1] = UiPakManager.getInstance().commonSprite(0, 18);
		this.frameTiles[2] = UiPakManager.getInstance().commonSprite(0, 17);
		this.selTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
		this.selBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
		this.selTopRight = UiPakManager.getInstance().specialSprite(0, 21);
		this.selBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
		this.pageUpIcon = UiPakManager.getInstance().gameSprite(0, 56);
		this.pageDownIcon = UiPakManager.getInstance().gameSprite(0, 53);
		this.tierTwoFont = UiPakManager.getInstance().iconSpriteById(800);
		this.tierOneFont = UiPakManager.getInstance().iconSpriteById(801);
		this.tierZeroFont = UiPakManager.getInstance().iconSpriteById(802);
		// For example, a 30-pixel cell icon gives a padding of 24, so the selection corners sit 24
		// pixels from the cell's origin.
		this.cellPadding = this.cellIcon.getWidth() - 6;
	}

	public final void open() {
		// Attaching to the owner is what makes the window appear; the constructor alone does not
		// add it anywhere.
		this.owner.addSubComponent(this);
	}

	public final void paintContent(Graphics graphics) {
		super.paintContent(graphics);
		// The content spans the window less a 7-pixel margin on each side, and height removes 26
		// pixels at the top and 31 at the bottom.
		int width = this.getWidth2() - 14;
		int height = this.getHeight2() - 26 - 31;
		// The bottom bar is aligned so that its lower edge sits at height + 26, the bottom of the
		// usable area.
		int barY = height + 26 - this.frameTiles[0].getHeight();
		this.frameTiles[0].drawAt(graphics, 7, barY);
		// The middle-tile count is the width left after both end caps divided by the middle tile
		// width, truncated to a byte; one more middle tile is then drawn flush against the right
		// cap to cover the rounding gap.
		byte tileCount = (byte) ((width - this.frameTiles[0].getWidth() - this.frameTiles[2].getWidth()) / this.frameTiles[1].getWidth());
		for (byte tile = 0; tile < tileCount; ++tile) {
			this.frameTiles[1].drawAt(graphics, 7 + this.frameTiles[0].getWidth() + this.frameTiles[1].getWidth() * tile,
					barY);
		}
		this.frameTiles[1].drawAt(graphics, 7 + width - this.frameTiles[2].getWidth() - this.frameTiles[1].getWidth(), barY);
		this.frameTiles[2].drawAt(graphics, 7 + width - this.frameTiles[2].getWidth(), barY);
		// The digit sprites are built lazily on the first paint; setMoney refreshes rows B and C
		// later, but row A is only ever built here.
		if (this.valueRowA == null) {
			this.valueRowA = UiPakManager.getInstance().numberSprites(this.goodsIds[0], (byte) 0);
		}
		if (this.valueRowB == null) {
			this.valueRowB = UiPakManager.getInstance().numberSprites(this.goodsIds[1], (byte) 0);
		}
		if (this.valueRowC == null) {
			this.valueRowC = UiPakManager.getInstance().numberSprites(this.goodsIds[2], (byte) 0);
		}
		int barHeight = this.frameTiles[0].getHeight();
		int zeroX = 7 + 15;
		// Each icon and digit is centred vertically in the bar by halving the height difference
		// with a shift.
		int zeroY = barY + (barHeight - this.tierZeroFont.getHeight() >> 1);
		this.tierZeroFont.drawAt(graphics, zeroX, zeroY);
		// Each group starts 3 pixels after its icon, and the next icon starts 5 pixels after the
		// last digit, so the bar reads tierZero + goodsIds[2], then tierOne + goodsIds[1], then
		// tierTwo + goodsIds[0].
		int rowCX = zeroX + (this.tierZeroFont.getWidth() + 3);
		for (int k = 0; k < this.valueRowC.length; ++k) {
			int digitY = barY + (barHeight - this.valueRowC[k].getHeight() >> 1);
			this.valueRowC[k].drawAt(graphics, rowCX, digitY);
			rowCX += this.valueRowC[k].getWidth();
		}
		int oneX = rowCX + 5;
		int oneY = barY + (barHeight - this.tierOneFont.getHeight() >> 1);
		this.tierOneFont.drawAt(graphics, oneX, oneY);
		int rowBX = oneX + (this.tierOneFont.getWidth() + 3);
		for (int k = 0; k < this.valueRowB.length; ++k) {
			int digitY = barY + (barHeight - this.valueRowB[k].getHeight() >> 1);
			this.valueRowB[k].drawAt(graphics, rowBX, digitY);
			rowBX += this.valueRowB[k].getWidth();
		}
		int twoX = rowBX + 5;
		int twoY = barY + (barHeight - this.tierTwoFont.getHeight() >> 1);
		this.tierTwoFont.drawAt(graphics, twoX, twoY);
		twoX += (this.tierTwoFont.getWidth() + 3);
		for (int m = 0; m < this.valueRowA.length; ++m) {
			int digitY = barY + (barHeight - this.valueRowA[m].getHeight() >> 1);
			this.valueRowA[m].drawAt(graphics, twoX, digitY);
			twoX += this.valueRowA[m].getWidth();
		}
		// The sell area begins 2 pixels above the bottom of the buy area, which has the same
		// height as buyHeight below.
		int topHeight = 4 * this.cellPadding + 9 + 28;
		int sellTop = topHeight + 26 - 2;
		this.drawFrame(graphics, 7, sellTop, width, height - topHeight - this.frameTiles[0].getHeight() + 3, 8086587);
		if (!this.leftFocus) {
			// The grid returns its new state word, which is stored so that the blink phases
			// alternate frame by frame and so that input handling can read the column and row
			// counts.
			this.rightCursor = this.drawSellGrid(graphics, 7, sellTop, width, height - sellTop, this.rightCursor, this.rightScroll, true);
		} else {
			this.rightCursor = this.drawSellGrid(graphics, 7, sellTop, width, height - sellTop, this.rightCursor, this.rightScroll, false);
		}
		// The buy grid is painted after the sell grid, so its frame and tooltip overlap the sell
		// area where the two meet.
		int buyHeight = 4 * this.cellPadding + 9 + 28;
		this.drawFrame(graphics, 7, 25, width, buyHeight, 8086587);
		if (this.leftFocus) {
			this.leftCursor = this.drawBuyGrid(graphics, 7, 26, width, buyHeight, this.leftCursor, this.leftScroll, true);
		} else {
			this.leftCursor = this.drawBuyGrid(graphics, 7, 26, width, buyHeight, this.leftCursor, this.leftScroll, false);
		}
	}

	public final void paintOverlay(Graphics graphics) {
		super.paintOverlay(graphics);
		// The highlight lasts one overlay pass only, giving a brief flash over the tapped page
		// arrow.
		if (this.hasHighlight) {
			this.hasHighlight = false;
			graphics.setColor(16711680);
			graphics.drawRect(this.highlightX, this.highlightY, this.highlightW, this.highlightH);
		}
	}

	/**
	 * Draws the visible window of catalog cells and returns an updated state word. Selection
	 * corners are drawn only when active is true, a tooltip appears only when the selected cell
	 * holds an item, and page arrows appear when rows lie above or below the window.
	 */
	private int drawBuyGrid(Graphics graphics, int x, int y, int width, int height, int state, int scroll, boolean active) {
		int selected = state & '\uffff';
		int blink = state >> 31 & 1;
		int upBlink = state >> 30 & 1;
		int downBlink = state >> 29 & 1;
		// Columns and rows are how many cells plus a 3-pixel gap fit after a 3-pixel inset; for
		// example, a width of 226 with 30-pixel cells gives (226 - 3) / 33 = 6 columns.
		int cols = (width - 3) / (this.cellIcon.getWidth() + 3);
		int rows = (height - 3) / (this.cellIcon.getHeight() + 3);
		// The leftover space is split evenly so that the block of cells is centred in the frame.
		int gridLeft = x + (width - (cols * this.cellIcon.getWidth() + (cols - 1) * 3)) / 2;
		int gridTop = y + (height - (rows * this.cellIcon.getHeight() + (rows - 1) * 3)) / 2;
		Item2 shown = null;
		int shownX = 0;
		int shownY = 0;
		// Iteration starts at the first index of the scrolled-to row and stops either at the end
		// of the catalog or after the last visible row.
		for (int index = scroll * cols; index < this.items.size()
				&& index / cols - scroll <= rows - 1; ++index) {
			int cellX = gridLeft + (this.cellIcon.getWidth() + 3) * (index % cols);
			int cellY = gridTop + (this.cellIcon.getHeight() + 3) * (index / cols - scroll);
			this.cellIcon.drawAt(graphics, cellX, cellY);
			Item2 item = (Item2) this.items.get(index);
			if (item != null) {
				item.paint(graphics, cellX, cellY);
			}
			if (selected == index && active) {
				if (item != null) {
					shown = item;
					shownX = cellX;
					shownY = cellY;
				}
				// Each corner is pushed 1 pixel outward when blink is 1; flipping blink afterwards
				// makes the corners pulse between frames.
				this.selTopLeft.drawAt(graphics, cellX - blink, cellY - blink);
				this.selTopRight.drawAt(graphics, cellX + this.cellPadding + blink, cellY - blink);
				this.selBottomLeft.drawAt(graphics, cellX - blink, cellY + this.cellPadding + blink);
				this.selBottomRight.drawAt(graphics, cellX + this.cellPadding + blink, cellY + this.cellPadding + blink);
				blink = ~blink & 1;
			}
		}
		if (shown != null) {
			// Comparing by price avoids rebuilding digit sprites every frame while the same price
			// stays selected.
			if (this.detailId != shown.price) {
				this.detailId = shown.price;
				this.detailIcons = UiPakManager.getInstance().numberSprites(this.detailId, (byte) 0);
			}
			// When cost is positive, it is appended in brackets between the display name and a
			// fixed suffix.
			String label = shown.cost > 0
					? new StringBuffer(String.valueOf(shown.getDisplayName())).append("[").append(shown.cost).append("\u7ea7]").toString()
					: shown.getDisplayName();
			// The tier icon in the tooltip follows the item's slot value; a slot other than 0, 1
			// or 2 gets no tooltip.
			if (shown.slot == 2) {
				Tooltip.drawTipWithIcons(graphics, label, this.tierTwoFont, this.detailIcons, shownX + (this.cellIcon.getWidth() >> 1),
						shownY + this.cellIcon.getHeight() - 5);
			} else if (shown.slot == 1) {
				Tooltip.drawTipWithIcons(graphics, label, this.tierOneFont, this.detailIcons, shownX + (this.cellIcon.getWidth() >> 1),
						shownY + this.cellIcon.getHeight() - 5);
			} else if (shown.slot == 0) {
				Tooltip.drawTipWithIcons(graphics, label, this.tierZeroFont, this.detailIcons, shownX + (this.cellIcon.getWidth() >> 1),
						shownY + this.cellIcon.getHeight() - 5);
			}
		}
		if (scroll > 0) {
			this.pageUpIcon.drawAt(graphics, x + (width - this.pageUpIcon.getWidth() >> 1), y + upBlink + 2);
			upBlink = ~upBlink & 1;
		}
		// The total row count is the ceiling of size / cols; for example, 13 items in 5 columns
		// make 3 rows, so a down arrow shows while scroll + rows < 3.
		if (scroll + rows < (this.items.size() % cols == 0 ? this.items.size() / cols
				: this.items.size() / cols + 1)) {
			this.pageDownIcon.drawAt(graphics, x + (width - this.pageDownIcon.getWidth() >> 1),
					y + height - this.pageDownIcon.getHeight() - downBlink - 2);
			downBlink = ~downBlink & 1;
		}
		// The returned word records fresh column and row counts, so a resized window is picked up
		// on the next paint.
		return packState(blink, upBlink, downBlink, cols, rows, selected);
	}

	/**
	 * Works like drawBuyGrid, but it walks the inventory's pack slots and picks its tooltip from
	 * the equipped flag rather than from cost.
	 */
	private int drawSellGrid(Graphics graphics, int x, int y, int width, int height, int state, int scroll, boolean active) {
		int selected = state & '\uffff';
		int blink = state >> 31 & 1;
		int upBlink = state >> 30 & 1;
		int downBlink = state >> 29 & 1;
		int cols = (width - 3) / (this.cellIcon.getWidth() + 3);
		int rows = (height - 3) / (this.cellIcon.getHeight() + 3);
		int gridLeft = x + (width - (cols * this.cellIcon.getWidth() + (cols - 1) * 3)) / 2;
		int gridTop = y + (height - (rows * this.cellIcon.getHeight() + (rows - 1) * 3)) / 2;
		Item2 shown = null;
		int shownX = 0;
		int shownY = 0;
		for (int index = scroll * cols; index < this.sellItems.getPackSize()
				&& index / cols - scroll <= rows - 1; ++index) {
			int cellX = gridLeft + (this.cellIcon.getWidth() + 3) * (index % cols);
			// The vertical step here is based on the cell icon's width rather than its height.
			int cellY = gridTop + (this.cellIcon.getWidth() + 3) * (index / cols - scroll);
			this.cellIcon.drawAt(graphics, cellX, cellY);
			Item2 item = this.sellItems.getItemBySlot(index);
			if (item != null) {
				item.paint(graphics, cellX, cellY);
			}
			if (selected == index && active) {
				if (item != null) {
					shown = item;
					shownX = cellX;
					shownY = cellY;
				}
				this.selTopLeft.drawAt(graphics, cellX - blink, cellY - blink);
				this.selTopRight.drawAt(graphics, cellX + this.cellPadding + blink, cellY - blink);
				this.selBottomLeft.drawAt(graphics, cellX - blink, cellY + this.cellPadding + blink);
				this.selBottomRight.drawAt(graphics, cellX + this.cellPadding + blink, cellY + this.cellPadding + blink);
				blink = ~blink & 1;
			}
		}
		if (shown != null) {
			// Items with the equipped flag get a price tooltip with a tier icon; the others get a
			// two-line tip whose second line is a fixed string.
			if (shown.equipped) {
				if (this.detailId != shown.price) {
					this.detailId = shown.price;
					this.detailIcons = UiPakManager.getInstance().numberSprites(this.detailId, (byte) 0);
				}
				if (shown.slot == 2) {
					Tooltip.drawTipWithIcons(graphics, shown.getDisplayName(), this.tierTwoFont, this.detailIcons, shownX + (this.cellIcon.getWidth() >> 1),
							shownY + this.cellIcon.getHeight() - 5);
				} else if (shown.slot == 1) {
					Tooltip.drawTipWithIcons(graphics, shown.getDisplayName(), this.tierOneFont, this.detailIcons, shownX + (this.cellIcon.getWidth() >> 1),
							shownY + this.cellIcon.getHeight() - 5);
				} else if (shown.slot == 0) {
					Tooltip.drawTipWithIcons(graphics, shown.getDisplayName(), this.tierZeroFont, this.detailIcons, shownX + (this.cellIcon.getWidth() >> 1),
							shownY + this.cellIcon.getHeight() - 5);
				}
			} else {
				Tooltip.drawTwoLineTip(graphics, shown.getDisplayName(), "\u4e0d\u53ef\u51fa\u552e", shownX + (this.cellIcon.getWidth() >> 1),
						shownY + this.cellIcon.getHeight() - 5);
			}
		}
		if (scroll > 0) {
			// Unlike in the buy grid, the arrows here have no 2-pixel inset from the frame edge.
			this.pageUpIcon.drawAt(graphics, x + (width - this.pageUpIcon.getWidth() >> 1), y + upBlink);
			upBlink = ~upBlink & 1;
		}
		if (scroll + rows < (this.sellItems.getPackSize() % cols == 0 ? this.sellItems.getPackSize() / cols
				: this.sellItems.getPackSize() / cols + 1)) {
			this.pageDownIcon.drawAt(graphics, x + (width - this.pageDownIcon.getWidth() >> 1),
					y + height - this.pageDownIcon.getHeight() - downBlink);
			downBlink = ~downBlink & 1;
		}
		return packState(blink, upBlink, downBlink, cols, rows, selected);
	}

	/**
	 * Fills the inside of a frame, then lays 10-pixel edge tiles between 15-pixel corners, with
	 * the corners drawn last so that they cover any tile overlap.
	 */
	private void drawFrame(Graphics graphics, int x, int y, int width, int height, int color) {
		graphics.setColor(8086587);
		graphics.fillRect(x + 4, y + 4, width - 8, height - 8);
		// For example, a width of 226 gives (226 - 30) / 10 = 19 tiles starting at x + 15, and one
		// extra tile at x + width - 25 closes the gap before the right corner.
		int horizontalCount = (width - 30) / 10;
		int verticalCount = (height - 30) / 10;
		for (int k = 0; k < horizontalCount; ++k) {
			this.edgeTiles[0].drawAt(graphics, x + 15 + k * 10, y);
		}
		this.edgeTiles[0].drawAt(graphics, x + width - 15 - 10, y);
		for (int m = 0; m < horizontalCount; ++m) {
			this.edgeTiles[1].drawAt(graphics, x + 15 + m * 10, y + height - 4);
		}
		this.edgeTiles[1].drawAt(graphics, x + width - 15 - 10, y + height - 4);
		for (int k = 0; k < verticalCount; ++k) {
			this.edgeTiles[2].drawAt(graphics, x, y + 15 + k * 10);
		}
		this.edgeTiles[2].drawAt(graphics, x, y + height - 15 - 10);
		for (int k = 0; k < verticalCount; ++k) {
			this.edgeTiles[3].drawAt(graphics, x + width - 4, y + 15 + k * 10);
		}
		this.edgeTiles[3].drawAt(graphics, x + width - 4, y + height - 15 - 10);
		this.cornerTiles[0].drawAt(graphics, x, y);
		this.cornerTiles[1].drawAt(graphics, x + width - 15, y);
		this.cornerTiles[2].drawAt(graphics, x, y + height - 15);
		this.cornerTiles[3].drawAt(graphics, x + width - 15, y + height - 15);
	}

	/**
	 * Tests the menu button first, then the buy area, then the sell area; the first one that hits
	 * consumes the tap.
	 */
	public final boolean handlePointerPressed(int x, int y) {
		if (super.handlePointerPressed(x, y)) {
			return true;
		}
		if (this.menuButton.overlaps(x, y, 0, 0)) {
			// Tapping the menu button is routed through handleEvent as the same -6 event that
			// opens the item menu.
			this.handleEvent(Point3.of(-6, 0));
			return true;
		}
		// This layout arithmetic must match paintContent exactly, or taps will land on the wrong
		// cells.
		int width = this.getWidth2() - 14;
		int buyHeight = 4 * this.cellPadding + 9 + 28;
		boolean handled;
		if (TextRender.isPointInRect(x, y, 7, 25, width, buyHeight)) {
			int selected = this.leftCursor & '\uffff';
			int cols = (width - 3) / (this.cellIcon.getWidth() + 3);
			int rows = (buyHeight - 3) / (this.cellIcon.getHeight() + 3);
			// Each arrow's hit box is the icon grown by 5 pixels on every side, which makes a
			// small target easier to tap.
			if (this.leftScroll > 0
					&& TextRender.isPointInRect(x, y, 7 + (width - this.pageUpIcon.getWidth() >> 1) - 5, 20,
							this.pageUpIcon.getWidth() + 10, this.pageUpIcon.getHeight() + 10)) {
				this.setHighlight(7 + (width - this.pageUpIcon.getWidth() >> 1) - 5, 20,
						this.pageUpIcon.getWidth() + 10, this.pageUpIcon.getHeight() + 10);
				// Scrolling reuses the -1 handler, which moves the cursor of whichever grid
				// currently has focus.
				this.handleEvent(Point3.of(-1, 0));
				handled = true;
			} else if (this.leftScroll + rows < (this.items.size() % cols == 0
					? this.items.size() / cols
					: this.items.size() / cols + 1)
					&& TextRender.isPointInRect(x, y, 7 + (width - this.pageDownIcon.getWidth() >> 1) - 5,
							buyHeight + 25 - this.pageDownIcon.getHeight() - 5, this.pageDownIcon.getWidth() + 10, this.pageDownIcon.getHeight() + 10)) {
				this.setHighlight(7 + (width - this.pageDownIcon.getWidth() >> 1) - 5, buyHeight + 25 - this.pageDownIcon.getHeight() - 5,
						this.pageDownIcon.getWidth() + 10, this.pageDownIcon.getHeight() + 10);
				this.handleEvent(Point3.of(-2, 0));
				handled = true;
			} else {
				int gridLeft = 7 + (width - (cols * this.cellIcon.getWidth() + (cols - 1) * 3)) / 2;
				int gridTop = 25 + (buyHeight - (rows * this.cellIcon.getHeight() + (rows - 1) * 3)) / 2;
				int index = this.leftScroll * cols;
				boolean hit = false;
				while (index < this.items.size() && index / cols - this.leftScroll <= rows - 1) {
					if (TextRender.isPointInRect(x, y, gridLeft + (this.cellIcon.getWidth() + 3) * (index % cols),
							gridTop + (this.cellIcon.getHeight() + 3) * (index / cols - this.leftScroll), this.cellIcon.getWidth(), this.cellIcon.getHeight())) {
						// A second tap on the already selected cell of the focused grid acts like
						// the -5 event; a first tap only selects it.
						if (selected == index && this.leftFocus) {
							this.handleEvent(Point3.of(-5, 0));
						} else {
							// Only the low 16 bits are replaced, which keeps the packed column and
							// row counts and the blink bits that clampScroll and the key handlers
							// read.
							this.leftCursor = (this.leftCursor >> 16 & '\uffff') << 16 | index;
							this.leftScroll = this.clampScroll(this.leftCursor, this.leftScroll);
							this.leftFocus = true;
						}
						hit = true;
						break;
					}
					++index;
				}
				handled = hit;
			}
		} else {
			handled = false;
		}
		if (handled) {
			return true;
		}
		// The sell area's bounds repeat the sell frame geometry from paintContent.
		int sellWidth = this.getWidth2() - 14;
		int height = this.getHeight2() - 26 - 31;
		int topHeight = 4 * this.cellPadding + 9 + 28;
		int sellTop = topHeight + 26 - 2;
		int sellHeight = height - topHeight - this.frameTiles[0].getHeight() + 3;
		boolean sellHandled;
		if (TextRender.isPointInRect(x, y, 7, sellTop, sellWidth, sellHeight)) {
			int selected = this.rightCursor & '\uffff';
			int cols = (sellWidth - 3) / (this.cellIcon.getWidth() + 3);
			int rows = (sellHeight - 3) / (this.cellIcon.getHeight() + 3);
			if (this.rightScroll > 0
					&& TextRender.isPointInRect(x, y, 7 + (sellWidth - this.pageUpIcon.getWidth() >> 1) - 5, sellTop - 5,
							this.pageUpIcon.getWidth() + 10, this.pageUpIcon.getHeight() + 10)) {
				this.setHighlight(7 + (sellWidth - this.pageUpIcon.getWidth() >> 1) - 5, sellTop - 5,
						this.pageUpIcon.getWidth() + 10, this.pageUpIcon.getHeight() + 10);
				this.handleEvent(Point3.of(-1, 0));
				sellHandled = true;
			} else if (this.rightScroll + rows < (this.sellItems.getPackSize()
					% cols == 0 ? this.sellItems.getPackSize() / cols : this.sellItems.getPackSize() / cols + 1)
					&& TextRender.isPointInRect(x, y, 7 + (sellWidth - this.pageDownIcon.getWidth() >> 1) - 5,
							sellTop + sellHeight - this.pageDownIcon.getHeight() - 5, this.pageDownIcon.getWidth() + 10, this.pageDownIcon.getHeight() + 10)) {
				this.setHighlight(7 + (sellWidth - this.pageDownIcon.getWidth() >> 1) - 5, sellTop + sellHeight - this.pageDownIcon.getHeight() - 5,
						this.pageDownIcon.getWidth() + 10, this.pageDownIcon.getHeight() + 10);
				this.handleEvent(Point3.of(-2, 0));
				sellHandled = true;
			} else {
				int gridLeft = 7 + (sellWidth - (cols * this.cellIcon.getWidth() + (cols - 1) * 3)) / 2;
				int gridTop = sellTop + (sellHeight - (rows * this.cellIcon.getHeight() + (rows - 1) * 3)) / 2;
				int index = this.rightScroll * cols;
				boolean hit = false;
				while (index < this.sellItems.getPackSize()
						&& index / cols - this.rightScroll <= rows - 1) {
					if (TextRender.isPointInRect(x, y, gridLeft + (this.cellIcon.getWidth() + 3) * (index % cols),
							gridTop + (this.cellIcon.getHeight() + 3) * (index / cols - this.rightScroll), this.cellIcon.getWidth(), this.cellIcon.getHeight())) {
						if (selected == index && !this.leftFocus) {
							this.handleEvent(Point3.of(-5, 0));
						} else {
							this.rightCursor = (this.rightCursor >> 16 & '\uffff') << 16 | index;
							this.rightScroll = this.clampScroll(this.rightCursor, this.rightScroll);
							// Selecting a sell cell moves focus to the lower grid, so later keys
							// and a repeated tap act on it.
							this.leftFocus = false;
						}
						hit = true;
						break;
					}
					++index;
				}
				sellHandled = hit;
			}
		} else {
			sellHandled = false;
		}
		if (sellHandled) {
			return true;
		}
		return false;
	}

	public final boolean handleEvent(Point3 event) {
		// Events of type 32 are consumed here, before the superclass sees them.
		if (event.type == 32) {
			return true;
		}
		if (super.handleEvent(event)) {
			return true;
		}
		// The x field selects the action: -1 and -2 move the cursor by one row, -3 and -4 move it
		// by one cell, -5 uses the selected item, and -6 opens its menu.
		switch (event.x) {
		case -1: {
			if (this.leftFocus) {
				int index = this.leftCursor & '\uffff';
				// Bits 22-27 hold the column count from the last paint; while it is still 0, the
				// upward step leaves the index unchanged.
				int cols = this.leftCursor >> 22 & 63;
				int high = this.leftCursor >> 16 & '\uffff';
				// Stepping up stops at the top row of the buy grid instead of wrapping.
				if (index - cols >= 0) {
					index -= cols;
				}
				this.leftCursor = high << 16 | index;
				this.leftScroll = this.clampScroll(this.leftCursor, this.leftScroll);
			} else {
				int index = this.rightCursor & '\uffff';
				int cols = this.rightCursor >> 22 & 63;
				int rows = this.rightCursor >> 16 & 63;
				int high = this.rightCursor >> 16 & '\uffff';
				if (index - cols >= 0) {
					index -= cols;
				} else {
					// leaving the top row of the sell grid moves the focus into the buy grid
					int leftHigh = this.leftCursor >> 16 & '\uffff';
					// The last buy row may be short; for example, 13 items in 5 columns leave 3 in
					// the last row.
					int lastRowCount = this.items.size() % cols;
					int target;
					// For a column past the end of the short last row, the target is the same
					// column one row up (with 13 items, column 4 gives 13 - 3 - 5 + 4 = 9),
					// provided the buy grid is scrolled to its bottom; otherwise the target is the
					// last item.
					if (index + 1 > lastRowCount) {
						int above = this.items.size() - lastRowCount - cols + index;
						if (above >= 0 && this.leftScroll + rows >= (this.items.size() + cols - 1) / cols) {
							target = above;
						} else {
							target = this.items.size() - 1;
						}
					} else {
						// For a column inside the last row, the target is that column in the last
						// row; for example, column 1 gives 10 + 1 = 11.
						target = this.items.size() - lastRowCount + index;
					}
					this.leftCursor = leftHigh << 16 | target;
					this.leftScroll = this.clampScroll(this.leftCursor, this.leftScroll);
					this.leftFocus = true;
				}
				// rightCursor is written back even after focus has moved to the buy grid, so the
				// sell grid keeps its last index.
				this.rightCursor = high << 16 | index;
				this.rightScroll = this.clampScroll(this.rightCursor, this.rightScroll);
			}
			return true;
		}
		case -2: {
			if (this.leftFocus) {
				int index = this.leftCursor & '\uffff';
				int cols = this.leftCursor >> 22 & 63;
				int rows = this.leftCursor >> 16 & 63;
				int high = this.leftCursor >> 16 & '\uffff';
				// A full step down happens only if the cell below exists; otherwise the cursor
				// jumps to the last item when more rows lie beyond the visible window.
				if (index + cols < this.items.size()) {
					index += cols;
				} else if (this.leftScroll + rows < (this.items.size() % cols == 0 ? this.items.size() / cols
						: this.items.size() / cols + 1)) {
					index = this.items.size() - 1;
				} else {
					// leaving the bottom row of the buy grid moves the focus into the sell grid
					this.rightCursor = (this.rightCursor >> 16 & '\uffff') << 16
							| index % cols;
					this.rightScroll = this.clampScroll(this.rightCursor, this.rightScroll);
					this.leftFocus = false;
				}
				this.leftCursor = high << 16 | index;
				this.leftScroll = this.clampScroll(this.leftCursor, this.leftScroll);
			} else {
				int index = this.rightCursor & '\uffff';
				int cols = this.rightCursor >> 22 & 63;
				int rows = this.rightCursor >> 16 & 63;
				int high = this.rightCursor >> 16 & '\uffff';
				// The sell grid has no grid below it, so at the bottom the cursor either snaps to
				// the last slot or stays where it is.
				if (index + cols < this.sellItems.getPackSize()) {
					index += cols;
				} else if (this.rightScroll + rows < (this.sellItems.getPackSize() % cols == 0 ? this.sellItems.getPackSize() / cols
						: this.sellItems.getPackSize() / cols + 1)) {
					index = this.sellItems.getPackSize() - 1;
				}
				this.rightCursor = high << 16 | index;
				this.rightScroll = this.clampScroll(this.rightCursor, this.rightScroll);
			}
			return true;
		}
		case -3: {
			if (this.leftFocus) {
				int index = this.leftCursor & '\uffff';
				int high = this.leftCursor >> 16 & '\uffff';
				// Moving by one cell is limited to the range 0 through size - 1, and it can cross
				// rows; clampScroll then keeps the new row visible.
				if (index > 0) {
					--index;
				}
				this.leftCursor = high << 16 | index;
				this.leftScroll = this.clampScroll(this.leftCursor, this.leftScroll);
			} else {
				int index = this.rightCursor & '\uffff';
				int high = this.rightCursor >> 16 & '\uffff';
				if (index > 0) {
					--index;
				}
				this.rightCursor = high << 16 | index;
				this.rightScroll = this.clampScroll(this.rightCursor, this.rightScroll);
			}
			return true;
		}
		case -4: {
			if (this.leftFocus) {
				int index = this.leftCursor & '\uffff';
				int high = this.leftCursor >> 16 & '\uffff';
				if (index < this.items.size() - 1) {
					++index;
				}
				this.leftCursor = high << 16 | index;
				this.leftScroll = this.clampScroll(this.leftCursor, this.leftScroll);
			} else {
				int index = this.rightCursor & '\uffff';
				int high = this.rightCursor >> 16 & '\uffff';
				if (index < this.sellItems.getPackSize() - 1) {
					++index;
				}
				this.rightCursor = high << 16 | index;
				this.rightScroll = this.clampScroll(this.rightCursor, this.rightScroll);
			}
			return true;
		}
		case -6: {
			// A menu opens with mode 1 for a buy item or mode 2 for a sell item, and for an empty
			// sell slot it opens with mode 3 and no item; an empty buy cell opens nothing.
			if (this.leftFocus) {
				Item2 item = this.selectedBuyItem();
				if (item != null) {
					new ItemMenu2(this, item, 1);
				}
			} else {
				Item2 item = this.selectedSellItem();
				if (item != null) {
					new ItemMenu2(this, item, 2);
				} else {
					new ItemMenu2(this, null, 3);
				}
			}
			return true;
		}
		case -5: {
			if (this.leftFocus) {
				Item2 item = this.selectedBuyItem();
				if (item != null) {
					// The selected item performs its own action; this window keeps no record of
					// the result.
					item.sendUse();
				}
			} else {
				Item2 item = this.selectedSellItem();
				if (item != null) {
					item.sendUse();
				}
			}
			return true;
		}
		}
		return false;
	}

	// Layout of a grid state word: bit 31 selection blink, bit 30 page-up blink, bit 29 page-down blink,
	// bits 22-27 columns, bits 16-21 rows, bits 0-15 selected index.
	private static int packState(int blink, int upBlink, int downBlink, int cols, int rows, int selected) {
		// Arguments are assumed to fit their fields: blink bits 0 or 1, columns and rows 0-63, and
		// an index below 65536; otherwise the fields overlap.
		return blink << 31 | upBlink << 30 | downBlink << 29 | cols << 22 | rows << 16 | selected;
	}

	/**
	 * Returns the catalog entry at the buy cursor's low 16 bits; the cast assumes the catalog
	 * holds only Item2 objects.
	 */
	private Item2 selectedBuyItem() {
		if (this.items == null) {
			return null;
		}
		int index = this.leftCursor & '\uffff';
		return (Item2) this.items.get(index);
	}

	private Item2 selectedSellItem() {
		if (this.sellItems == null) {
			return null;
		}
		int index = this.rightCursor & '\uffff';
		return this.sellItems.getItemBySlot(index);
	}

	/**
	 * Returns a scroll value that puts the selected row inside the window. For example, with 5
	 * columns, 3 rows, index 17 and scroll 0, the row is 3, which is past 0 + 2, so the result is
	 * 1.
	 */
	private int clampScroll(int state, int scroll) {
		int cols = state >> 22 & 63;
		int rows = state >> 16 & 63;
		int index = state & '\uffff';
		// A column count of 0 means no paint has packed the grid size yet, and returning 0 here
		// also prevents division by zero.
		if (cols == 0) {
			return 0;
		}
		int row = index / cols;
		int result = scroll;
		if (row < result) {
			result = row;
		} else if (row > result + rows - 1) {
			result = row - rows + 1;
		}
		return result;
	}

	public final void setMoney(int valueB, int valueC) {
		// Does nothing unless there are exactly three amounts; only entries 1 and 2 change, and
		// their digit sprites are rebuilt at once so that the next paint shows them.
		if (this.goodsIds == null || this.goodsIds.length != 3) {
			return;
		}
		this.goodsIds[1] = valueB;
		this.goodsIds[2] = valueC;
		this.valueRowB = UiPakManager.getInstance().numberSprites(this.goodsIds[1], (byte) 0);
		this.valueRowC = UiPakManager.getInstance().numberSprites(this.goodsIds[2], (byte) 0);
	}

	public final boolean handleKey(int key, byte type) {
		// Key 100 opens a panel built from the item manager's parsed info text and centres it in
		// this window.
		if (key == 100) {
			String text;
			RichText richText = RichText.parse(text = MmoGameScreen.getInstance()
					.getItemManager().getInfoText());
			UiComponent panel;
			(panel = new ItemListPanel2(this, null, richText)).setPosition(this
							.getWidth2() - panel.getWidth2() >> 1,
					this.getHeight2() - panel.getHeight2() >> 1);
			return true;
		}
		return false;
	}

	/**
	 * Reporting itself as a container lets the panels and menus opened from here attach to this
	 * window.
	 */
	public final boolean isContainer() {
		return true;
	}

	/**
	 * Stores the rectangle that paintOverlay outlines on its next pass.
	 */
	private void setHighlight(int x, int y, int width, int height) {
		this.hasHighlight = true;
		this.highlightX = x;
		this.highlightY = y;
		this.highlightW = width;
		this.highlightH = height;
	}
}

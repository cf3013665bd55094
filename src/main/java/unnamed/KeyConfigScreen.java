/*
 * Screen for assigning quick keys on a 3 by 7 grid of slots, plus a checkbox initialised from the
 * shared quick-key manager's direction-key setting. The constructor lays out a background menu
 * panel, the slot grid and the checkbox. paintOverlay draws row and column header sprites, a
 * framed help area and, last, the selected slot. Key events move one selection index across slots
 * 0 to 20 and the checkbox at 21, and static accessors expose private state to other package
 * classes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class KeyConfigScreen extends FrameWindow {

	private Button titleLabel2;
	private QuickKeyManager resources;
	private BaseMenuScreen menu;
	private CheckBoxButton exitButton;
	private SpriteItem[] headerIcons;
	private int margin;
	private int menuHeight;
	private int menuY;
	private int backgroundColor2;
	private SpriteItem[] cornerIcons;
	private SpriteItem[] edgeIcons;
	private SpriteItem selectIcon;
	private SpriteItem confirmIcon;
	private SpriteItem prevIcon;
	private SpriteItem nextIcon;
	/**
	 * Indexed [row][column]; a linear selection index i maps to [i / 7][i % 7].
	 */
	private ItemSlot4[][] keySlots;
	private final int itemHeight;
	/**
	 * 0 to 20 selects a slot and 21 selects the checkbox; any other value would index past the
	 * grid in paintOverlay and handleEvent.
	 */
	private int selectedIndex4;
	private String helpText;
	private String[] helpLines;
	private Catalog listener;

	public KeyConfigScreen(UiComponent parent, Catalog catalog) {
		super(parent);
		this.titleLabel2 = new Button("配置");
		this.margin = 7;
		this.menuY = 25;
		this.backgroundColor2 = 8086587;
		this.helpText = "1.使用方向按键选定一个位置;\n2.选中位置后，点击确定按键选择配置内容;\n3.点击左按键确定设置的内容;\n4.点击右按键关闭界面就可以在快捷栏上使用。\n";
		this.listener = catalog;
		this.resources = QuickKeyManager.getInstance();
		SkinnedPanel itemPanel = new SkinnedPanel(this);
		// Slot size is taken from a temporary panel's width and used as both width and height of
		// each grid cell.
		this.itemHeight = itemPanel.getWidth2();
		// Three rows of slots plus 40 extra pixels, so with itemHeight 24 the menu is 112 high.
		this.menuHeight = 3 * this.itemHeight + 40;
		this.disableWrap(false);
		this.headerIcons = new SpriteItem[8];
		this.headerIcons[0] = UiPakManager.getInstance().gameSprite(0, 11);
		this.headerIcons[1] = UiPakManager.getInstance().gameSprite(0, 12);
		this.headerIcons[2] = UiPakManager.getInstance().gameSprite(0, 13);
		this.headerIcons[3] = UiPakManager.getInstance().gameSprite(0, 14);
		this.headerIcons[4] = UiPakManager.getInstance().gameSprite(0, 15);
		this.headerIcons[5] = UiPakManager.getInstance().gameSprite(0, 16);
		this.headerIcons[6] = UiPakManager.getInstance().gameSprite(0, 17);
		this.headerIcons[7] = UiPakManager.getInstance().gameSprite(0, 18);
		this.cornerIcons = new SpriteItem[4];
		this.cornerIcons[0] = UiPakManager.getInstance().commonSprite(0, 0);
		this.cornerIcons[1] = UiPakManager.getInstance().commonSprite(0, 2);
		this.cornerIcons[2] = UiPakManager.getInstance().commonSprite(0, 1);
		this.cornerIcons[3] = UiPakManager.getInstance().commonSprite(0, 3);
		this.edgeIcons = new SpriteItem[4];
		this.edgeIcons[0] = UiPakManager.getInstance().commonSprite(0, 4);
		this.edgeIcons[1] = UiPakManager.getInstance().commonSprite(0, 5);
		this.edgeIcons[2] = UiPakManager.getInstance().commonSprite(0, 6);
		this.edgeIcons[3] = UiPakManager.getInstance().commonSprite(0, 7);
		this.prevIcon = UiPakManager.getInstance().gameSprite(0, 47);
		this.nextIcon = UiPakManager.getInstance().gameSprite(0, 48);
		this.selectIcon = UiPakManager.getInstance().gameSprite(0, 50);
		this.confirmIcon = UiPakManager.getInstance().gameSprite(0, 49);
		this.createTitleLabel("配置快捷键");
		this.setMessage("2、4、6、8为方向键");
		this.setSoftButtons(this.titleLabel2, this.backButton);
		this.menu = new BaseMenuScreen(this);
		this.addChild(this.menu);
		this.menu.setBackgroundColor(this.backgroundColor2);
		this.menu.setSize(this.width - (this.margin << 1), this.menuHeight);
		this.menu.setPosition(this.margin, this.menuY);
		this.menu.setEnabled(false);
		this.menu.setFocusedChain(false);
		// The centred block is a 15 pixel row-header column plus 7 cells and 6 gaps of 5, i.e.
		// 7*itemHeight + 45. The shift halves the leftover width because subtraction binds tighter
		// than >>. With a 226 wide menu and itemHeight 24, (226 - 168 - 45) >> 1 = 6, so the first
		// slot sits at posX + 21.
		int x = this.menu.getPosX() + (this.menu.getWidth2() - 7 * this.itemHeight - 45 >> 1) + 15;
		int y = 45;
		this.keySlots = new ItemSlot4[3][7];
		for (int i = 0; i < this.keySlots.length; ++i) {
			for (int j = 0; j < this.keySlots[i].length; ++j) {
				this.keySlots[i][j] = new ItemSlot4(this, this, i, j);
				this.keySlots[i][j].setPosition(x, y);
				this.addChild(this.keySlots[i][j]);
				x += this.itemHeight + 5;
			}
			// Rewinds to the first column before stepping down one row.
			x = this.menu.getPosX() + (this.menu.getWidth2() - 7 * this.itemHeight - 45 >> 1) + 15;
			y += this.itemHeight + 5;
		}
		this.exitButton = new CheckBoxButton(this, this, this.resources.isDirectionKeyEnabled());
		this.addChild(this.exitButton);
		// Pins the checkbox 28 pixels in from the message label's right edge and centres it
		// vertically within the label.
		this.exitButton.setPosition(this.messageLabel.getPosX() + this.messageLabel.getWidth2() - 28,
				this.messageLabel.getPosY() + (this.messageLabel.getHeight2() - this.exitButton.getHeight2() >> 1));
	}

	@Override
	public final void paintOverlay(final Graphics graphics) {
		super.paintOverlay(graphics);
		// Same column origin as the slot grid, so each header icon is centred over its column.
		int x = this.menu.getPosX() + (this.menu.getWidth2() - 7 * this.itemHeight - 45 >> 1) + 15;

		// Column headers use sprites 1 to 7, while the row loop below reuses sprites 0 to 2 as row
		// labels.
		for (int i = 1; i < 8; ++i) {
			this.headerIcons[i].drawAt(graphics, x + (this.itemHeight - this.headerIcons[i].getWidth() >> 1),
					this.menu.getPosY() + 7);
			x += this.itemHeight + 5;
		}

		int y = 45;
		// Row labels sit 15 pixels left of the first slot, in the header column reserved by the
		// layout.
		x = this.menu.getPosX() + (this.menu.getWidth2() - 7 * this.itemHeight - 45 >> 1);

		for (int i = 0; i < 3; ++i) {
			this.headerIcons[i].drawAt(graphics, x, y + (this.itemHeight - this.headerIcons[i].getHeight() >> 1));
			y += this.itemHeight + 5;
		}

		final int regionX = this.menu.getPosX();
		// The help area starts one pixel above the menu's bottom edge and reaches down to the
		// message label.
		final int regionY = this.menu.getPosY() + this.menu.getHeight2() - 1;
		final int regionWidth = this.menu.getWidth2();
		final int regionHeight = this.messageLabel.getPosY() - regionY;
		graphics.setColor(this.backgroundColor2);
		graphics.fillRect(regionX + 4, regionY + 4, regionWidth - 8, regionHeight - 8);

		// Edges are tiled in 10 pixel steps starting 15 pixels in, leaving room for the 15 pixel
		// corners. One extra tile placed flush against the far corner covers any remainder. For
		// regionWidth 226, 19 tiles span 15 to 205, the extra one covers 201 to 211, and the
		// corner starts at 211.
		int tileCount = (regionWidth - 30) / 10;
		int i;
		for (i = 0; i < tileCount; ++i) {
			this.edgeIcons[0].drawAt(graphics, regionX + 15 + i * 10, regionY);
		}

		this.edgeIcons[0].drawAt(graphics, regionX + regionWidth - 15 - 10, regionY);

		for (i = 0; i < tileCount; ++i) {
			this.edgeIcons[1].drawAt(graphics, regionX + 15 + i * 10, regionY + regionHeight - 4);
		}

		this.edgeIcons[1].drawAt(graphics, regionX + regionWidth - 15 - 10, regionY + regionHeight - 4);
		tileCount = (regionHeight - 30) / 10;

		for (i = 0; i < tileCount; ++i) {
			this.edgeIcons[2].drawAt(graphics, regionX, regionY + 15 + i * 10);
		}

		this.edgeIcons[2].drawAt(graphics, regionX, regionY + regionHeight - 15 - 10);

		for (i = 0; i < tileCount; ++i) {
			this.edgeIcons[3].drawAt(graphics, regionX + regionWidth - 4, regionY + 15 + i * 10);
		}

		this.edgeIcons[3].drawAt(graphics, regionX + regionWidth - 4, regionY + regionHeight - 15 - 10);
		// Corners are drawn after the edges so they overlap the tile ends.
		this.cornerIcons[0].drawAt(graphics, regionX, regionY);
		this.cornerIcons[1].drawAt(graphics, regionX + regionWidth - 15, regionY);
		this.cornerIcons[2].drawAt(graphics, regionX, regionY + regionHeight - 15);
		this.cornerIcons[3].drawAt(graphics, regionX + regionWidth - 15, regionY + regionHeight - 15);
		// Wrapping needs the Graphics font, so it is done on the first paint and cached for later
		// frames.
		if (this.helpLines == null) {
			this.helpLines = TextRender.wrapText(graphics.getFont(), this.helpText, '\n', this.menu.getWidth2() - 20);
		}

		if (this.helpLines != null) {
			// This sets a static colour shared by every TextRender caller, not only this screen.
			TextRender.defaultColor = 16777215;
			TextRender.drawItemList(graphics, this.helpLines, regionX + 10, regionY + 10, 0, this.messageLabel.getPosY()
					- regionY - 20, TextRender.defaultColor, 20);
		}

		// The selected slot is repainted last so its image lies over neighbouring slots; nothing
		// extra is drawn while the checkbox is selected.
		if (this.selectedIndex4 != 21) {
			final ItemSlot4 selectedSlot = this.keySlots[this.selectedIndex4 / 7][this.selectedIndex4 % 7];
			if (selectedSlot != null) {
				ItemSlot4.paintItemImage(selectedSlot, graphics, selectedSlot.getPosX(), selectedSlot.getPosY());
			}
		}
	}

	public final boolean handleEvent(final Point3 event) {
		// Events of type 32 are consumed here before the superclass sees them.
		if (event.type == 32) {
			return true;
		}

		if (super.handleEvent(event)) {
			return true;
		}

		// event.x carries a direction code: -1 and -2 move a row up or down, and -3 and -4 move
		// one cell left or right. Left and right run across row ends, e.g. right from 6 gives 7.
		// Up from the checkbox lands on slot 20, and down from the last row goes to the checkbox.
		if (event.x == -1) {
			if (this.selectedIndex4 == 21) {
				this.selectedIndex4 = 20;
			} else if (this.selectedIndex4 - 7 >= 0) {
				this.selectedIndex4 -= 7;
			}
		} else if (event.x == -2) {
			if (this.selectedIndex4 + 7 <= 20) {
				this.selectedIndex4 += 7;
			} else {
				this.selectedIndex4 = 21;
			}
		} else if (event.x == -3) {
			if (this.selectedIndex4 > 0 && this.selectedIndex4 < 21) {
				--this.selectedIndex4;
			}
		} else if (event.x == -4 && this.selectedIndex4 < 20) {
			++this.selectedIndex4;
		}

		// Selection is re-applied after every event the superclass did not handle, even one with
		// no direction code.
		if (this.selectedIndex4 == 21) {
			this.selectItem(this.exitButton);
		} else {
			final ItemSlot4 selectedSlot = this.keySlots[this.selectedIndex4 / 7][this.selectedIndex4 % 7];
			this.selectItem(selectedSlot);
		}

		// Returns false even after the selection has moved.
		return false;
	}

	public final boolean handlePointerPressed(int x, int y) {

		if (super.handlePointerPressed(x, y)) {
			return true;
		}

		// A tap on the title soft button becomes a synthetic event with x = -6 fed through
		// handleEvent. Its result is ignored and the tap counts as handled.
		if (this.titleLabel2 != null
				&& this.titleLabel2.overlaps(x, y, 0, 0)) {
			this.handleEvent(Point3.of(-6, 0));
			return true;
		} else {
			return false;
		}
	}

	public final boolean isContainer() {
		return true;
	}

	/**
	 * Releases the three child components held here and nulls the fields, so a second dispose
	 * skips them.
	 */
	public final void dispose() {
		super.dispose();
		if (this.titleLabel2 != null) {
			this.titleLabel2.dispose();
			this.titleLabel2 = null;
		}

		if (this.menu != null) {
			this.menu.dispose();
			this.menu = null;
		}

		if (this.exitButton != null) {
			this.exitButton.dispose();
			this.exitButton = null;
		}

	}

	public final void onClose() {
		super.onClose();
	}


	/**
	 * Static accessors give other package classes read and write access to private fields.
	 * setSelectedIndex does no range check, so callers must keep the index within 0 to 21.
	 */
	static QuickKeyManager getResources(KeyConfigScreen k) {
		return k.resources;
	}

	static void setSelectedIndex(KeyConfigScreen k, int s) {
		k.selectedIndex4 = s;
	}

	static SpriteItem getPrevIcon(KeyConfigScreen k) {
		return k.prevIcon;
	}

	static SpriteItem getSelectIcon(KeyConfigScreen k) {
		return k.selectIcon;
	}

	static SpriteItem getConfirmIcon(KeyConfigScreen k) {
		return k.confirmIcon;
	}

	static SpriteItem getNextIcon(KeyConfigScreen k) {
		return k.nextIcon;
	}

	static int getItemHeight(KeyConfigScreen k) {
		return k.itemHeight;
	}

	static int getSelectedIndex(KeyConfigScreen k) {
		return k.selectedIndex4;
	}

	static Catalog getListener(KeyConfigScreen k) {
		return k.listener;
	}
}

/*
 * Builds and runs a character attribute screen: a header view bound to the hero, three stat bars,
 * five counter bars capped by the data store's max values, and a two-column paged text list.
 * Current values come from GameState.playerData.dataStore. Points the player assigns are held as
 * pending counters on the counter bars and totalled in pointsSpent, which every add, remove, reset
 * and preset updates together with the counters. Pointer and key input end in handleEvent, which
 * pages the list, asks for confirmation, opens a menu, or moves one point on the focused bar.
 * paintOverlay draws guide highlights taken from the owner's entry for this view's path.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class PlayerAbilityView extends FrameWindow {
	private BeltView headerView;
	/**
	 * Pixel layout values. paintContent stacks the top box (boxHeight), the description box
	 * (descriptionHeight) and the list frame downward from topOffset.
	 */
	private int rowSpacing = 5;
	private int topOffset = 26;
	private int descriptionHeight = 50;
	private int padding = 10;
	private int boxHeight = 100;
	private FramedPanel resetButton;
	private ProgressBarPanel statBarA;
	private ProgressBarPanel statBarB;
	private ProgressBarPanel statBarC;
	private CounterBar abilityBoxA;
	private CounterBar abilityBoxB;
	private CounterBar abilityBoxC;
	private CounterBar abilityBoxD;
	private CounterBar abilityBoxE;
	private SpriteItem upButton;
	private SpriteItem rightUpButton;
	private SpriteItem leftDownButton;
	private SpriteItem rightDownButton;
	private SpriteItem cornerButtonA;
	private SpriteItem cornerButtonB;
	private SpriteItem cornerButtonC;
	private SpriteItem cornerButtonD;
	private SpriteItem confirmButton;
	/**
	 * Incremented on each paint that shows the up or down scroll arrow; its parity shifts the
	 * arrow by one pixel, so the arrow bobs.
	 */
	private int upArrowTick;
	private SpriteItem cancelButton;
	private int downArrowTick;
	/**
	 * scrollIndex is the first list row shown. visibleRows is recomputed on every paint from the
	 * frame height and font, and handleEvent pages by it.
	 */
	private int scrollIndex;
	private int visibleRows;
	/**
	 * Points assigned in this session but not yet sent; the remaining-points label shows available
	 * points minus this value.
	 */
	private int pointsSpent;
	private PlayerState abilityConfig;
	private SpriteItem selectedItem = null;
	private SpriteItem[] itemArray;
	private int titleWidth = AppMIDlet.screenWidth - 27;
	private String[] leftColumn;
	private String[] rightColumn;
	/**
	 * Set from the constructor argument, and set to true by paintOverlay whenever an owner exists;
	 * other classes read it through isFromSave.
	 */
	private boolean fromSave;
	private String[] tooltipLines;
	private String[] wrappedTooltip;
	/**
	 * Three quarters of the screen width: 180 on a 240-pixel screen. It is the wrap width for the
	 * "Z" overlay text.
	 */
	private final int tooltipWidth;
	private UiComponent helpButton;

	public PlayerAbilityView(final UiComponent component, final boolean fromSave) {
		super(component);
		this.tooltipWidth = AppMIDlet.screenWidth * 180 / 240;
		this.path = "CPlayerAbilityView";
		this.parentScreen.addSubComponent(this);
		this.createTitleLabel("角色属性");
		// Exposed through getSelectedItem and getItemArray; the array depends on the hero's
		// actionState.
		this.selectedItem = UiPakManager.getInstance().specialSprite(0, 13);
		this.itemArray = UiPakManager.getInstance()
				.numberSprites(MmoGameScreen.getInstance().hero.info.actionState, (byte) 0);
		this.abilityConfig = GameState.playerData.dataStore;
		this.resetButton = new FramedPanel(this);
		// As wide as the view minus two left-border widths, placed just under the title.
		this.resetButton.setSize(this.width - (this.leftBorder.getWidth() << 1), this.topOffset);
		this.resetButton.setPosition(12, this.titleLabel.getPosY() + this.titleLabel.getHeight2());
		final MenuRenderer menuRenderer = new MenuRenderer(this);
		menuRenderer.setFocusedChain(false);
		menuRenderer.enabled = false;
		menuRenderer.setPosition(12, this.topOffset + 2);
		this.addChild(menuRenderer);
		final int n2 = this.titleWidth;
		final int n3 = AppMIDlet.screenWidth >> 2;
		this.headerView = new BeltView();
		this.headerView.setPosition(n3 - (this.headerView.getWidth2() >> 1) - 5, this.topOffset + 5);
		this.addChild(this.headerView);
		this.headerView.setModel(MmoGameScreen.getInstance().hero);
		this.headerView.setFocusedChain(false);
		this.headerView.enabled = false;
		this.statBarA = new ProgressBarPanel(this);
		this.statBarB = new ProgressBarPanel(this);
		this.statBarC = new ProgressBarPanel(this);
		this.statBarA.setFocusedChain(false);
		this.statBarB.setFocusedChain(false);
		this.statBarC.setFocusedChain(false);
		this.statBarA.enabled = false;
		this.statBarB.enabled = false;
		this.statBarC.enabled = false;
		this.addChild(this.statBarA);
		this.addChild(this.statBarB);
		this.addChild(this.statBarC);
		// Shift binds looser than minus, so the gap is (header height - 4 × bar height) / 2. A
		// 60-pixel header and 10-pixel bars give 10, placing the bars at y 126, 146 and 166 with
		// default offsets.
		final int n4 = this.headerView.getHeight2() - (this.statBarA.getHeight2() << 2) >> 1;
		int numb19 = this.boxHeight + this.topOffset;
		this.statBarA.setPosition(12, numb19);
		numb19 = numb19 + this.statBarA.getHeight2() + n4;
		this.statBarB.setPosition(12, numb19);
		numb19 = numb19 + this.statBarA.getHeight2() + n4;
		this.statBarC.setPosition(12, numb19);
		this.statBarA.setWidth(n2);
		this.statBarA.setState(0);
		this.statBarB.setWidth(n2);
		this.statBarB.setState(1);
		this.statBarC.setWidth(n2);
		this.statBarC.setState(2);
		this.setFocusedChain(false);
		this.enabled = false;
		// Called before the counter bars exist; it touches only the three stat bars.
		this.updateStatBars();
		this.abilityBoxA = new CounterBar(this, 0);
		this.abilityBoxB = new CounterBar(this, 1);
		this.abilityBoxC = new CounterBar(this, 2);
		this.abilityBoxD = new CounterBar(this, 3);
		this.abilityBoxE = new CounterBar(this, 4);
		// 设置各技能值
		this.abilityBoxA.setWidthValue(this.abilityConfig.maxStr);
		this.abilityBoxB.setWidthValue(this.abilityConfig.maxInt);
		this.abilityBoxC.setWidthValue(this.abilityConfig.maxVit);
		this.abilityBoxD.setWidthValue(this.abilityConfig.maxAgi);
		this.abilityBoxE.setWidthValue(this.abilityConfig.maxWpr);
		// Counter bars form a right-hand column at half the screen width plus 5 (125 on a
		// 240-pixel screen). Each row starts at the previous row's y plus its height plus
		// rowSpacing.
		final int n8 = (AppMIDlet.screenWidth >> 1) + 5;
		final int n9 = this.topOffset + 2;
		this.abilityBoxA.setPosition(n8, n9);
		int y2 = n9 + this.abilityBoxA.getHeight2() + this.rowSpacing;
		this.addChild(this.abilityBoxA);
		this.abilityBoxB.setPosition(n8, y2);
		y2 = y2 + this.abilityBoxB.getHeight2() + this.rowSpacing;
		this.addChild(this.abilityBoxB);
		this.abilityBoxC.setPosition(n8, y2);
		y2 = y2 + this.abilityBoxC.getHeight2() + this.rowSpacing;
		this.addChild(this.abilityBoxC);
		this.abilityBoxD.setPosition(n8, y2);
		y2 = y2 + this.abilityBoxD.getHeight2() + this.rowSpacing;
		this.addChild(this.abilityBoxD);
		this.abilityBoxE.setPosition(n8, y2);
		this.addChild(this.abilityBoxE);
		// The paging hint depends on touch support. (width - 71) >> 1 centres a 71-pixel span,
		// e.g. x 84 in a 240-wide view, on the back button's row.
		if (AppMIDlet.touchEnabled) {
			this.helpButton = GfxUtil.addTextItem(this, "点击翻页", this.width - 71 >> 1, this.backButton.getPosY());
		} else {
			this.helpButton = GfxUtil.addTextItem(this, "按#键翻页", this.width - 71 >> 1, this.backButton.getPosY());
		}
		final PlayerAttributes playerAttributes = PlayerAttributes.getInstance();
		this.setItems(playerAttributes.getAttackTexts(), playerAttributes.getDefenseTexts());
		// Must run after all five counter bars exist, since it writes each of their count values.
		this.refreshPointValues();
		// Frame pieces for drawFrame: the first four are the top-left, top-right, bottom-left and
		// bottom-right corners; the next four tile the top, right, bottom and left edges.
		this.upButton = UiPakManager.getInstance().commonSprite(0, 0);
		this.rightUpButton = UiPakManager.getInstance().commonSprite(0, 2);
		this.leftDownButton = UiPakManager.getInstance().commonSprite(0, 1);
		this.rightDownButton = UiPakManager.getInstance().commonSprite(0, 3);
		this.cornerButtonA = UiPakManager.getInstance().commonSprite(0, 4);
		this.cornerButtonB = UiPakManager.getInstance().commonSprite(0, 7);
		this.cornerButtonC = UiPakManager.getInstance().commonSprite(0, 5);
		this.cornerButtonD = UiPakManager.getInstance().commonSprite(0, 6);
		// Drawn by paintContent as the list's up and down scroll arrows.
		this.confirmButton = UiPakManager.getInstance().gameSprite(0, 56);
		this.cancelButton = UiPakManager.getInstance().gameSprite(0, 53);
		this.fromSave = fromSave;
		// Runs after refreshPointValues, so the count value is current and the counter is still
		// zero. It puts every available point into the third bar only if the result stays under
		// the cap. Example: count 8, 3 points and cap 15 give 11 < 15, so 3 are added and
		// pointsSpent becomes 3. With cap 11, nothing is added.
		if (fromSave && this.abilityBoxC != null) {
			final int abilityPoints = PlayerAttributes.getInstance().getAbilityPoints();
			final int int2 = this.abilityBoxC.getCountValue() + abilityPoints;
			final int widthValue = this.abilityBoxC.getWidthValue();
			if (int2 < widthValue) {
				CounterBar.addToCounter(this.abilityBoxC, abilityPoints);
				this.pointsSpent += abilityPoints;
			}
		}
	}

	public final boolean isContainer() {
		return true;
	}

	public final void paintContent(final Graphics graphics) {
		super.paintContent(graphics);
		int numb2 = this.padding;
		// The top-left box is half of titleWidth wide; the remaining-points label is drawn inside
		// it at topOffset + 75.
		drawBox(graphics, numb2, this.topOffset, this.titleWidth >> 1, this.boxHeight);
		graphics.setColor(16777215);
		graphics.drawString(
				"剩余点数:" + (PlayerAttributes.getInstance().getAbilityPoints() - this.pointsSpent), 16,
				this.topOffset + 75, 0);
		final int n2 = this.topOffset;
		// Arguments are evaluated left to right, so x is still padding (10) before the embedded
		// assignment sets numb2 to boxHeight. y is 2 + 100 + 26 = 128 with the defaults.
		drawBox(graphics, numb2, 2 + (numb2 = this.boxHeight) + n2, AppMIDlet.screenWidth - 21,
				this.descriptionHeight);
		numb2 = this.padding - 2;
		// The list frame starts at 100 + 26 + 50 + 4 = 180 with the defaults, and its height
		// leaves 32 pixels at the bottom: 108 on a 320-pixel screen.
		final int y = this.boxHeight + this.topOffset + this.descriptionHeight + 4;
		final int w = AppMIDlet.screenWidth - 18;
		final int h = AppMIDlet.screenHeight - (y + 32);
		this.drawFrame(graphics, numb2, y, w, h, 3291218);
		// Example: h 108 with a 16-pixel font gives (108 - 10) / 18 = 5 rows. The value is forced
		// to at least 1 so paging always moves.
		this.visibleRows = (h - 10) / (graphics.getFont().getHeight() + 2);
		if (this.visibleRows <= 0) {
			this.visibleRows = 1;
		}
		int n3 = 0;
		if (this.visibleRows != 1) {
			// Spreads the pixels left over after full rows into the gaps between them: 98 - 5 × 18
			// = 8 over 4 gaps adds 2 pixels per row. With one row there is no gap to divide by.
			n3 = (h - 10 - (graphics.getFont().getHeight() + 2) * this.visibleRows) / (this.visibleRows - 1);
		}
		graphics.setColor(16777215);
		if (this.leftColumn != null && this.leftColumn != null) {
			int n4 = this.boxHeight + this.topOffset + this.descriptionHeight + 9;
			// Each column shows at most visibleRows rows from scrollIndex and stops at the end of
			// its own array.
			for (int i = this.scrollIndex; i < this.scrollIndex + this.visibleRows
					&& i != this.leftColumn.length; ++i) {
				graphics.drawString(this.leftColumn[i], numb2 + 10, n4, 0);
				n4 += graphics.getFont().getHeight() + 2 + n3;
			}
			n4 = this.boxHeight + this.topOffset + this.descriptionHeight + 9;
			for (int j = this.scrollIndex; j < this.scrollIndex + this.visibleRows
					&& j < this.rightColumn.length; ++j) {
				graphics.drawString(this.rightColumn[j], numb2 + (AppMIDlet.screenWidth >> 1) + 10,
						n4, 0);
				n4 += graphics.getFont().getHeight() + 2 + n3;
			}
			// The up arrow appears only once the list has been paged past its first rows.
			if (this.scrollIndex > 0) {
				final int n5 = this.boxHeight + this.topOffset + this.descriptionHeight + 4;
				final SpriteItem confirmButton = this.confirmButton;
				final int n6 = AppMIDlet.screenWidth - this.confirmButton.getWidth() >> 1;
				final int y2 = n5;
				final int n7 = this.upArrowTick++ % 2;
				confirmButton.drawAt(graphics, n6, y2 + n7);
			}
			// Whether rows remain below is judged by the left column's length alone.
			if (this.scrollIndex + this.visibleRows < this.leftColumn.length) {
				final int n9 = this.boxHeight + this.topOffset + this.descriptionHeight + 4 + h;
				final SpriteItem cancelButton = this.cancelButton;
				final int n10 = AppMIDlet.screenWidth - this.cancelButton.getWidth() >> 1;
				final int y3 = n9 - this.cancelButton.getHeight();
				final int n11 = this.downArrowTick++ % 2;
				cancelButton.drawAt(graphics, n10, y3 - n11);
			}
		}
	}

	/**
	 * Fills the whole rectangle in one colour, then a rectangle 1 pixel smaller on each side in
	 * another, leaving a 1-pixel border.
	 */
	private static void drawBox(final Graphics graphics, final int n, final int n2, final int n3,
			final int n4) {
		graphics.setColor(16769792);
		graphics.fillRect(n, n2, n3, n4);
		graphics.setColor(8086587);
		graphics.fillRect(n + 1, n2 + 1, n3 - 2, n4 - 2);
	}

	/**
	 * Draws guide annotations for the entry that owner finds under this view's path. Key "L"
	 * frames the menu button with a two-line tip, "Z" shows a centred wrapped text box, and "3"
	 * frames the third counter bar with a tip. Other keys are skipped.
	 */
	public final void paintOverlay(final Graphics graphics) {
		super.paintOverlay(graphics);
		if (this.owner != null) {
			// Set to true as soon as an owner exists, even if the lookup below finds nothing.
			this.fromSave = true;
			final ItemSlot5 entry;
			if ((entry = this.owner.findNode(this.getPath())) == null) {
				return;
			}
			if (entry.list == null) {
				return;
			}
			for (int i = 0; i < entry.list.size(); ++i) {
				final KeyValue keyValue = (KeyValue) entry.list.get(i);
				graphics.setColor(16711680);
				if (keyValue.key.equals("L")) {
					// Split once and reused on later paints, so a changed entry value is not
					// picked up by this view.
					if (this.tooltipLines == null) {
						this.tooltipLines = TextRender.splitText(keyValue.value, '\n');
					}
					graphics.drawRect(this.menuButton.getPosX() - 1, this.menuButton.getPosY() - 1,
							this.menuButton.getWidth2() + 1, this.menuButton.getHeight2() + 1);
					graphics.drawRect(this.menuButton.getPosX() - 2, this.menuButton.getPosY() - 2,
							this.menuButton.getWidth2() + 3, this.menuButton.getHeight2() + 3);
					// The tip is drawn only when the text splits into exactly two lines; the frame
					// around the button is drawn in every case.
					if (this.tooltipLines.length == 2) {
						Tooltip.drawTwoLineTipAligned(graphics, this.tooltipLines[0],
								this.tooltipLines[1],
								this.menuButton.getPosX() + (this.menuButton.getWidth2() >> 1),
								this.menuButton.getPosY(), 6);
					}
				} else if (keyValue.key.equals("Z")) {
					if (this.wrappedTooltip == null) {
						this.wrappedTooltip = TextRender.wrapText(graphics.getFont(), keyValue.value,
								'\n', this.tooltipWidth);
					}
					final String[] drawItemList = this.wrappedTooltip;
					final Graphics graphics2 = graphics;
					if (drawItemList == null) {
						continue;
					}
					int n = 0;
					for (int j = 0; j < drawItemList.length; ++j) {
						final int measureWidth;
						if ((measureWidth = TextRender.measureWidth(graphics2.getFont(),
								drawItemList[j])) > n) {
							n = measureWidth;
						}
					}
					// The box is centred on the view using the widest line and the total line
					// height. A 240-wide view with a 180-pixel widest line gives x 30.
					final int n2 = drawItemList.length * graphics2.getFont().getHeight();
					final int n3 = this.getWidth2() - n >> 1;
					final int n4 = this.getHeight2() - n2 >> 1;
					graphics2.setColor(16711680);
					// The outer fill extends 5 pixels past the text and the inner fill 3 pixels,
					// leaving a 2-pixel border.
					graphics2.fillRect(n3 - 0 - 5, n4 - 5, n + (0 << 1) + 10, n2 + 10);
					graphics2.setColor(0);
					graphics2.fillRect(n3 - 0 - 3, n4 - 3, n + (0 << 1) + 6, n2 + 6);
					TextRender.defaultColor = 16777215;
					TextRender.drawItemList(graphics2, drawItemList, n3, n4, 0, n2 + 10,
							TextRender.defaultColor, 20);
				} else {
					if (!keyValue.key.equals("3")) {
						continue;
					}
					graphics.drawRect(this.abilityBoxC.getPosX() - 1,
							this.abilityBoxC.getPosY() - 1, this.abilityBoxC.getWidth2() + 1,
							this.abilityBoxC.getHeight2() + 1);
					graphics.drawRect(this.abilityBoxC.getPosX() - 2,
							this.abilityBoxC.getPosY() - 2, this.abilityBoxC.getWidth2() + 3,
							this.abilityBoxC.getHeight2() + 3);
					Tooltip.drawTipAligned(graphics, keyValue.value,
							this.abilityBoxC.getPosX() + this.abilityBoxC.getWidth2() - 30,
							this.abilityBoxC.getPosY() + this.abilityBoxC.getHeight2(), 9);
				}
			}
		}
	}

	/**
	 * Code 0 drops all pending points, then reloads the text columns, stat bars and count values
	 * from current data. Code 2 opens a help screen with PlayerAttributes.getInfo(); if that is
	 * null, it does nothing but still returns true. Any other code returns false.
	 */
	public final boolean handleKey(int numb, final byte b) {
		switch (numb) {
		case 0: {
			this.pointsSpent = 0;
			this.abilityBoxA.resetCounter();
			this.abilityBoxB.resetCounter();
			this.abilityBoxC.resetCounter();
			this.abilityBoxD.resetCounter();
			this.abilityBoxE.resetCounter();
			final PlayerAttributes instance = PlayerAttributes.getInstance();
			this.setItems(instance.getAttackTexts(), instance.getDefenseTexts());
			this.updateStatBars();
			this.refreshPointValues();
			return true;
		}
		default:
			return false;
		case 2: {
			final String s;
			if ((s = PlayerAttributes.getInstance().getInfo()) == null) {
				break;
			}
			final String playerChange = s;
			final AbilityHelpScreen helpScreen;
			(helpScreen = new AbilityHelpScreen(this.parentScreen)).showText(playerChange);
			this.parentScreen.addSubComponent(helpScreen);
			break;
		}
		}
		return true;
	}

	private void setItems(final String[] leftColumn, final String[] rightColumn) {
		this.leftColumn = leftColumn;
		this.rightColumn = rightColumn;
	}

	/**
	 * The superclass gets first chance. Taps on the paging hint, menu button or back button become
	 * events with codes 35, -6 and -7 and are routed through handleEvent.
	 */
	public final boolean handlePointerPressed(final int x, final int y) {
		if (super.handlePointerPressed(x, y)) {
			return true;
		}
		if (this.helpButton != null && this.helpButton.overlaps(x, y, 0, 0)) {
			this.handleEvent(Point3.of(35, 0));
			return true;
		}
		if (this.menuButton != null && this.menuButton.overlaps(x, y, 0, 0)) {
			this.handleEvent(Point3.of(-6, 0));
			return true;
		}
		if (this.backButton != null && this.backButton.overlaps(x, y, 0, 0)) {
			this.handleEvent(Point3.of(-7, 0));
			return true;
		}
		return false;
	}

	/**
	 * Returns true in every case. With no pending points it shows no prompt; otherwise it builds a
	 * CommandItem2 confirmation, passing this view twice and then the parent screen.
	 */
	public final boolean confirmAssign() {
		if (this.pointsSpent <= 0) {
			return true;
		}
		UiComponent nextScreen;
		new CommandItem2(this, this,
				"确认分配属性点?", nextScreen = this.parentScreen);
		return true;
	}

	/**
	 * Maps the focused counter bar to index 0–4 (also 0 when none is focused) and prints it. It
	 * then sends a type-264 message whose seqNo is dataStore.mp, with 64 as the second argument to
	 * sendMessage.
	 */
	public final void debugDumpType() {
		int n = 0;
		final UiComponent focus = this.getFocusedChild();
		if (focus == this.abilityBoxA) {
			n = 0;
		} else if (focus == this.abilityBoxB) {
			n = 1;
		} else if (focus == this.abilityBoxC) {
			n = 2;
		} else if (focus == this.abilityBoxD) {
			n = 3;
		} else if (focus == this.abilityBoxE) {
			n = 4;
		}
		final PlayerAttributes instance = PlayerAttributes.getInstance();
		final int type = n;
		final int val = 2;
		final PlayerAttributes playerAttributes = instance;
		System.out.println("type = " + type);
		final PacketEncoder encoder;
		(encoder = new PacketEncoder()).msgType = 264;
		encoder.seqNo = GameState.playerData.dataStore.mp;
		PacketHandler.sendMessage(encoder, 64, encoder.msgType);
	}

	public final boolean handleEvent(final Point3 point3) {
		// Type 32 is consumed here before the superclass sees it.
		if (point3.type == 32) {
			return true;
		}
		if (super.handleEvent(point3)) {
			return true;
		}
		final int x = point3.x;
		final int y = point3.y;
		if (x == 35) {
			// Pages by visibleRows and wraps to the top once the next page would pass the last
			// left-column row. With 12 rows and 5 per page: 0, 5, 10, then back to 0 because 15 >
			// 11.
			if (this.scrollIndex + this.visibleRows > this.leftColumn.length - 1) {
				this.scrollIndex = 0;
			} else {
				this.scrollIndex += this.visibleRows;
			}
		} else if (x == -5) {
			this.confirmAssign();
		} else {
			// -6 opens the ability menu and returns false, as do -5 and paging.
			if (x == -6) {
				new AbilityMenu(this);
				return false;
			}
			// 按2减点
			if (y == 2) {
				if (this.tryRemovePoint()) {
					return true;
				}
			} else if (point3.y == 5 && this.tryAddPoint()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only a pending counter above zero can be lowered, so committed values never drop here, and
	 * pointsSpent falls by the same step.
	 */
	private boolean tryRemovePoint() {
		final UiComponent focusedChild;
		if ((focusedChild = this.getFocusedChild()) != null && focusedChild instanceof CounterBar) {
			final CounterBar counterBar;
			if ((counterBar = (CounterBar) focusedChild).getCounter() > 0) {
				counterBar.decrement();
				--this.pointsSpent;
				return true;
			}
		}
		return false;
	}

	/**
	 * Two limits apply: the total pending across all bars must stay below the available points,
	 * and the focused bar's count plus its counter must be under its cap. Example: count 8,
	 * counter 1 and cap 10 allow one more; at 10 the test 10 < 10 fails.
	 */
	private boolean tryAddPoint() {
		final UiComponent focusedChild;
		if ((focusedChild = this.getFocusedChild()) != null && focusedChild instanceof CounterBar) {
			final CounterBar counterBar;
			if (this.pointsSpent < PlayerAttributes.getInstance().getAbilityPoints()
					&& (counterBar = (CounterBar) focusedChild)
							.getCountValue() + counterBar.getCounter() < counterBar.getWidthValue()) {
				counterBar.increment();
				++this.pointsSpent;
				return true;
			}
		}
		return false;
	}

	/**
	 * Pending counters in bar order 0–4, matching the indices passed to the CounterBar
	 * constructors.
	 */
	public final int[] getPointValues() {
		return new int[] { this.abilityBoxA.getCounter(), this.abilityBoxB.getCounter(),
				this.abilityBoxC.getCounter(), this.abilityBoxD.getCounter(),
				this.abilityBoxE.getCounter() };
	}

	/**
	 * Each bar gets a pair of data-store fields; this runs at construction and on reset.
	 */
	private void updateStatBars() {
		this.statBarA.setProgress(this.abilityConfig.maxHp, this.abilityConfig.hpCap);
		this.statBarB.setProgress(this.abilityConfig.hp, this.abilityConfig.hpLimit);
		this.statBarC.setProgress(this.abilityConfig.attack, this.abilityConfig.maxMp);
	}

	/**
	 * Writes committed values into each bar's count value in bar order 0–4; pending counters are
	 * left alone.
	 */
	private void refreshPointValues() {
		final int[] array = { this.abilityConfig.attackPower, this.abilityConfig.critRate,
				this.abilityConfig.hitRate, this.abilityConfig.defensePower,
				this.abilityConfig.dodgeRate };
		final int[] array2 = array;
		if (array2.length == 5) {
			this.abilityBoxA.setCountValue(array2[0]);
			this.abilityBoxB.setCountValue(array2[1]);
			this.abilityBoxC.setCountValue(array2[2]);
			this.abilityBoxD.setCountValue(array2[3]);
			this.abilityBoxE.setCountValue(array2[4]);
		}
	}

	/**
	 * Fills the inside inset by 4 pixels, then tiles edge sprites every 10 pixels between corners
	 * placed 15 pixels in. One extra tile at 25 pixels from the far end closes the run. Example: a
	 * width of 222 gives 19 top tiles at n+15 through n+195, one more at n+197, and corners at n
	 * and n+207. Corners are drawn last, over the edges.
	 */
	private void drawFrame(final Graphics graphics, final int n, final int n2, final int n3,
			final int n4, final int n5) {
		graphics.setColor(3291218);
		graphics.fillRect(n + 4, n2 + 4, n3 - 8, n4 - 8);
		final int n6 = n3 - 30;
		final int n7 = n6 / 10;
		for (int i = 0; i < n7; ++i) {
			this.cornerButtonA.drawAt(graphics, n + 15 + i * 10, n2);
		}
		this.cornerButtonA.drawAt(graphics, n + n3 - 15 - 10, n2);
		final int n8 = n6;
		for (int j = 0; j < n8 / 10; ++j) {
			this.cornerButtonC.drawAt(graphics, n + 15 + j * 10, n2 + n4 - 4);
		}
		this.cornerButtonC.drawAt(graphics, n + n3 - 15 - 10, n2 + n4 - 4);
		final int n9 = n4 - 30;
		final int n10 = n9 / 10;
		for (int k = 0; k < n10; ++k) {
			this.cornerButtonD.drawAt(graphics, n, n2 + 15 + k * 10);
		}
		this.cornerButtonD.drawAt(graphics, n, n2 + n4 - 15 - 10);
		final int n11 = n9;
		for (int l = 0; l < n11 / 10; ++l) {
			this.cornerButtonB.drawAt(graphics, n + n3 - 4, n2 + 15 + l * 10);
		}
		this.cornerButtonB.drawAt(graphics, n + n3 - 4, n2 + n4 - 15 - 10);
		this.upButton.drawAt(graphics, n, n2);
		this.rightUpButton.drawAt(graphics, n + n3 - 15, n2);
		this.leftDownButton.drawAt(graphics, n, n2 + n4 - 15);
		this.rightDownButton.drawAt(graphics, n + n3 - 15, n2 + n4 - 15);
	}

	/**
	 * Walks children from the last added to the first. An enabled, unfocused child under the point
	 * gets selected. Otherwise the child is offered the press in its own coordinates and is
	 * selected if it handles it.
	 */
	public final boolean dispatchPointer(final int n, final int n2) {
		for (int i = this.getChildCount() - 1; i >= 0; --i) {
			final UiComponent child;
			if ((child = this.getChild(i)).isEnabled() && !child.isFocused()
					&& child.overlaps(n, n2, 0, 0)) {
				this.selectIndex(i);
				return true;
			}
			if (child.handlePointerPressed(n - child.getPosX(), n2 - child.getPosY())) {
				this.selectIndex(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs at least 5 unspent points, since each preset adds at most 5. Preset 0 adds 3/0/1/1/0
	 * across bars 0–4, preset 1 adds 0/3/1/0/1, and preset 2 adds 0/2/2/0/1. Each add happens only
	 * if the bar's count value plus the amount stays under its cap; pending counters are not part
	 * of that test. Other preset values change nothing.
	 */
	protected final void applyPreset(final int preset) {
		final int availablePoints;
		if ((availablePoints = PlayerAttributes.getInstance().getAbilityPoints() - this.pointsSpent) < 5) {
			return;
		}
		if (preset == 0) {
			if (this.abilityBoxA.getCountValue() + 3 < this.abilityBoxA.getWidthValue()) {
				CounterBar.addToCounter(this.abilityBoxA, 3);
				this.pointsSpent += 3;
			}
			if (this.abilityBoxC.getCountValue() + 1 < this.abilityBoxC.getWidthValue()) {
				CounterBar.addToCounter(this.abilityBoxC, 1);
				++this.pointsSpent;
			}
			if (this.abilityBoxD.getCountValue() + 1 < this.abilityBoxD.getWidthValue()) {
				CounterBar.addToCounter(this.abilityBoxD, 1);
				++this.pointsSpent;
			}
		} else if (preset == 1) {
			if (this.abilityBoxB.getCountValue() + 3 < this.abilityBoxB.getWidthValue()) {
				CounterBar.addToCounter(this.abilityBoxB, 3);
				this.pointsSpent += 3;
			}
			if (this.abilityBoxC.getCountValue() + 1 < this.abilityBoxC.getWidthValue()) {
				CounterBar.addToCounter(this.abilityBoxC, 1);
				++this.pointsSpent;
			}
			if (this.abilityBoxE.getCountValue() + 1 < this.abilityBoxE.getWidthValue()) {
				CounterBar.addToCounter(this.abilityBoxE, 1);
				++this.pointsSpent;
			}
		} else if (preset == 2) {
			if (this.abilityBoxB.getCountValue() + 2 < this.abilityBoxB.getWidthValue()) {
				CounterBar.addToCounter(this.abilityBoxB, 2);
				this.pointsSpent += 2;
			}
			if (this.abilityBoxC.getCountValue() + 2 < this.abilityBoxC.getWidthValue()) {
				CounterBar.addToCounter(this.abilityBoxC, 2);
				this.pointsSpent += 2;
			}
			if (this.abilityBoxE.getCountValue() + 1 < this.abilityBoxE.getWidthValue()) {
				CounterBar.addToCounter(this.abilityBoxE, 1);
				++this.pointsSpent;
			}
		}
		return;
	}

	/**
	 * Package-level accessors that give other classes in this package access to private fields and
	 * to the one-point add and remove logic.
	 */
	static SpriteItem getSelectedItem(final PlayerAbilityView playerAbilityViewImpl) {
		return playerAbilityViewImpl.selectedItem;
	}

	static SpriteItem[] getItemArray(final PlayerAbilityView playerAbilityViewImpl) {
		return playerAbilityViewImpl.itemArray;
	}

	static boolean removePointOf(final PlayerAbilityView playerAbilityViewImpl) {
		return playerAbilityViewImpl.tryRemovePoint();
	}

	static boolean addPointOf(final PlayerAbilityView playerAbilityViewImpl) {
		return playerAbilityViewImpl.tryAddPoint();
	}

	static boolean isFromSave(final PlayerAbilityView playerAbilityViewImpl) {
		return playerAbilityViewImpl.fromSave;
	}
}

/*
 * Hosts several ChatBaseView panels behind a row of tabs drawn at y = 25, paints only the selected
 * panel inside a content rectangle, and forwards keys, taps and decoded packets to the panels.
 * selectedIndex9 names the selected panel; each change calls onExit on the old panel and onEnter
 * on the new one, then scrollToSelected, which shifts the tab strip so the selected tab lies
 * inside the content span and rebuilds the hint label. scrollOffset and visibleCount only decide
 * whether the scroll arrows show, while tabStartX decides where tabs are drawn and hit-tested. A
 * one-shot rectangle outlines the last tapped control for a single paint.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class TabbedOptionList extends FrameWindow {

	private ChatBaseView[] tabItems;

	private final int tabHeight = (MainCanvas.smallFont.getHeight() + 6);

	private int[] bounds;

	private int selectedIndex9;

	private int scrollOffset;
	private byte visibleCount;

	private SpriteItem leftArrow;

	private int leftArrowBlink;

	private SpriteItem rightArrow;

	private int rightArrowBlink;
	private boolean focused2;
	private TextBlock hintLabel;

	private boolean highlightPending;
	private int hlX;

	private int hlY;

	private int hlW;

	private int hlH;

	private int tabStartX;

	private int minTabTextWidth;

	private int hintCommand;

	public TabbedOptionList(String title, ChatBaseView[] tabs) {
		this(MmoGameScreen.getInstance(), title, tabs);
	}

	public TabbedOptionList(UiComponent parent, String title,
			ChatBaseView[] tabs) {
		super(parent);

		minTabTextWidth = -1;
		focused2 = true;

		tabItems = tabs;
		if (parent != null) {
			// bounds holds the panel rectangle as x, y, width, height: 7 pixels in from the
			// parent's sides, below the title and, with more than one tab, below the tab row,
			// ending 30 pixels above the parent's bottom.
			bounds = new int[4];
			bounds[0] = 7;
			bounds[1] = (26 + (hasMultipleTabs() ? tabHeight
					: 0));
			bounds[2] = (parent.getWidth2() - 14);
			bounds[3] = (parent.getHeight2() - bounds[1] - 30);
		}
		this.tabStartX = (bounds[0] + 3);
		// visibleCount counts the leading tabs that fit in the content width minus 6, with 5-pixel
		// gaps between tabs; four 60-pixel tabs in a 226-pixel span give totals 65, 130, 195 and
		// 255 against a limit of 220, so three count.
		int totalWidth = 0;
		if (tabs != null) {
			for (int i = 0; i < tabs.length; i++) {
				tabs[i].setParent(this);
				if (i == tabs.length - 1)
					totalWidth += measureTab(tabs[i].getLabel());
				else {
					totalWidth += measureTab(tabs[i].getLabel()) + 5;
				}
				if (totalWidth >= bounds[2] - 6)
					continue;
				this.visibleCount += 1;
			}
		}

		createTitleLabel(title);
		this.leftArrow = UiPakManager.getInstance().gameSprite(0, 55);
		this.rightArrow = UiPakManager.getInstance().gameSprite(0, 54);
		// updateHint reads the selected panel, so the tab array must hold at least one panel by
		// this point.
		updateHint();
	}

	public final void open() {
		parentScreen.addSubComponent(this);
	}

	/**
	 * open adds itself through parentScreen, so after this call sets it to null, open can no
	 * longer be used on this instance.
	 */
	public final void onHide3() {
		parentScreen.removeSubComponent(this);
		parentScreen = null;
	}

	public final void dispose() {
		this.parentScreen = null;
		this.tabItems = null;
		super.dispose();
	}

	public final void paintContent(Graphics graphics) {
		super.paintContent(graphics);

		if (tabItems != null) {
			// Tabs are drawn from tabStartX, each advancing x by drawTab's return, which includes
			// the 5-pixel gap.
			int x = tabStartX;
			for (int i = 0; i < tabItems.length; i++) {
				if (i == selectedIndex9) {
					x += drawTab(graphics, tabItems[i].getLabel(), x,
							25, true, focused2);
					tabItems[selectedIndex9].paint(graphics, bounds[0],
							bounds[1], bounds[2], bounds[3]);
				} else {
					x += drawTab(graphics, tabItems[i].getLabel(), x,
							25, false, focused2);
				}
			}

			if (scrollOffset > 0) {
				// Each blink counter grows every paint and its parity shifts the arrow by one
				// pixel; the left arrow shows once tabs are scrolled past, the right one while
				// tabs remain beyond the visible window.
				this.leftArrow.drawAt(graphics, bounds[0] + this.leftArrowBlink
						% 2, 25 + (tabHeight >> 1)
						- (this.leftArrow.getHeight() >> 1));
				this.leftArrowBlink += 1;
			}
			if (scrollOffset + visibleCount < tabItems.length) {
				this.rightArrow
						.drawAt(graphics, bounds[0] + bounds[2]
								- this.rightArrow.getWidth()
								- this.rightArrowBlink % 2, 25
								+ (tabHeight >> 1)
								- (this.rightArrow.getHeight() >> 1));
				this.rightArrowBlink += 1;
			}
		}

		// The highlight is cleared as soon as it is drawn, so a tap's outline shows for one paint
		// only.
		if (this.highlightPending) {
			this.highlightPending = false;
			graphics.setColor(16711680);
			graphics.drawRect(this.hlX, this.hlY, this.hlW, this.hlH);
		}
	}

	private int drawTab(Graphics graphics, String label, int x, int y,
			boolean selected, boolean focused) {
		int tabWidth = 0;
		// With a single panel there is no tab strip: nothing is drawn and 0 is returned, leaving x
		// unchanged in paintContent.
		if (!hasMultipleTabs()) {
			return tabWidth;
		}
		// The clip hides tabs scrolled outside the content's horizontal span; it is reset to the
		// whole component before returning.
		graphics.setClip(bounds[0], 0, bounds[2], getHeight2());
		int textWidth = tabWidth = measureTab(label);
		// The selected tab gets a black fill offset by 4 pixels, drawn before the outline and
		// bands cover most of it.
		if (selected) {
			graphics.setColor(0);
			graphics.fillRect(x + 4, y + 4, textWidth, this.tabHeight);
		}
		graphics.setColor(0);
		graphics.drawRect(x, y, textWidth, this.tabHeight);
		// Three bands fill the tab, 3 pixels on top, tabHeight - 7 in the middle and 3 at the
		// bottom, with colours chosen by selected and then focused; unselected tabs ignore focus.
		graphics
				.setColor(selected ? focused ? 9095935
						: 6591674
						: 9654825);
		graphics.fillRect(x + 1, y + 1, textWidth - 1, 3);
		graphics.setColor(selected ? focused ? 6388423 : 4675985 : 3679260);
		graphics.fillRect(x + 1, y + 4, textWidth - 1, this.tabHeight - 7);
		graphics.setColor(selected ? focused ? 3947686 : 2894969 : 2887722);
		graphics.fillRect(x + 1, y + this.tabHeight - 3, textWidth - 1, 3);

		graphics.setColor(16777215);
		// Anchor 20 is Graphics.TOP | Graphics.LEFT; the label starts 5 pixels inside the tab and
		// is vertically centred.
		graphics
				.drawString(label, x + 5, y + this.tabHeight / 2
						- graphics.getFont().getHeight() / 2,
						20);
		graphics.setClip(0, 0, getWidth2(), getHeight2());
		return tabWidth + 5;
	}

	public final void unbindOwner() {
		super.unbindOwner();
	}

	public final boolean handleEvent(Point3 event) {
		if (event.type == 32) {
			return true;
		}
		int eventCode = event.x;
		// The back code -7 skips the superclass at first so the selected panel can consume it;
		// only if the panel declines does it reach the superclass below.
		if (eventCode != -7) {
			if (super.handleEvent(event)) {
				return true;
			}
		}

		// Left and right move the selection by one only while the strip has focus and count as
		// handled even at either end; scrollOffset moves by one to keep the selection inside the
		// window of visibleCount tabs.
		if (eventCode == -3 && this.focused2) {
			if ((this.selectedIndex9 > 0)) {
				this.tabItems[(this.selectedIndex9--)].onExit();
				this.tabItems[this.selectedIndex9].onEnter();
				if (this.selectedIndex9 < this.scrollOffset) {
					this.scrollOffset -= 1;
				}
				scrollToSelected();
			}
			return true;
		}

		if (eventCode == -4 && this.focused2) {
			if (this.selectedIndex9 < this.tabItems.length - 1) {
				this.tabItems[(this.selectedIndex9++)].onExit();
				this.tabItems[this.selectedIndex9].onEnter();
				if (this.selectedIndex9 >= this.scrollOffset
						+ this.visibleCount) {
					this.scrollOffset += 1;
				}
				scrollToSelected();
			}
			return true;
		}

		// Code 42, Canvas.KEY_STAR, cycles forward and wraps from the last panel to the first,
		// resetting scrollOffset and giving the strip focus. It does not return, so the panel
		// below still receives the key.
		if (eventCode == 42) {
			if (this.selectedIndex9 < this.tabItems.length - 1) {
				this.tabItems[(this.selectedIndex9++)].onExit();
				this.tabItems[this.selectedIndex9].onEnter();
				if (this.selectedIndex9 >= this.scrollOffset
						+ this.visibleCount) {
					this.scrollOffset += 1;
				}
			} else {
				this.tabItems[this.selectedIndex9].onExit();
				this.selectedIndex9 = 0;
				this.tabItems[this.selectedIndex9].onEnter();
				this.scrollOffset = 0;
			}
			this.focused2 = true;
			scrollToSelected();
		}

		boolean handled = false;
		if (this.tabItems != null) {
			// Every code not returned above, 42 included, is offered to the selected panel.
			handled = this.tabItems[this.selectedIndex9].handleKey(eventCode);
		}

		if ((!handled) && (eventCode == -7)) {
			handled = super.handleEvent(event);
		}

		return handled;
	}
	
	public final boolean handlePointerPressed(int x, int y) {
		// 调用父类的点击事件处理
		if (super.handlePointerPressed(x, y)) {
			return true;
		}
				
		// Each arrow's hit box is its sprite grown by 2 pixels on every side and is live only
		// while that arrow is drawn; a hit replays the matching key code and highlights the box.
		if (scrollOffset > 0) {
			int arrowX = bounds[0] - 2;
			int arrowY = 25 + (tabHeight >> 1) - (leftArrow.getHeight() >> 1) - 2;
			int arrowW = leftArrow.getWidth() + 4;
			int arrowH = leftArrow.getHeight() + 4;
			if (TextRender.isPointInRect(x, y, arrowX, arrowY, arrowW, arrowH)) {
				focused2 = true;
				handleEvent(Point3.of(-3, 0));
				setHighlight(arrowX, arrowY, arrowW, arrowH);
				return true;
			}
		}
		
		if (scrollOffset + visibleCount < tabItems.length) {
			int arrowX = bounds[0] + bounds[2] - (rightArrow.getWidth()) - 2;
			int arrowY = 25 + (tabHeight >> 1) - (rightArrow.getHeight() >> 1) - 2;
			int arrowW = rightArrow.getWidth() + 4;
			int arrowH = rightArrow.getHeight() + 4;
			if (TextRender.isPointInRect(x, y, arrowX, arrowY, arrowW, arrowH)) {
				focused2 = true;
				handleEvent(Point3.of(-4, 0));
				setHighlight(arrowX, arrowY, arrowW, arrowH);
				return true;
			}
		}

		if (tabItems.length > 1) {
			// Hit-testing repeats drawTab's layout from tabStartX, each tab measureTab wide and 5
			// pixels apart. Choosing another tab moves scrollOffset just enough to bring it into
			// the window; tapping the selected tab only restores focus and highlights it.
			int tabX = tabStartX;
			int tabY = 25;
			if (y >= tabY && y <= tabY+tabHeight) {
				for (int i = 0; i < tabItems.length; i++) {
					int tabW = measureTab(tabItems[i].getLabel());
					if (x >= tabX && x <= tabX+tabW) {
						if (selectedIndex9 != i) {
							tabItems[selectedIndex9].onExit();
							selectedIndex9 = i;
							tabItems[selectedIndex9].onEnter();
							if (selectedIndex9 < scrollOffset) {
								scrollOffset = selectedIndex9;
							} else if (selectedIndex9 >= scrollOffset + visibleCount) {
								scrollOffset = selectedIndex9 - visibleCount + 1;
							}
							scrollToSelected();
						}
						focused2 = true;
						setHighlight(tabX, tabY + 1, tabW, tabHeight-1);
						return true;
					}
					tabX += (tabW + 5);
				}
			}
		}
		
		if (menuButton != null && menuButton.overlaps(x, y, 0, 0)) {
			handleEvent(Point3.of(-6, 0));
			return true;
		}

		if (hintLabel != null && hintLabel.overlaps(x, y, 0, 0)) {
			// A tap on the hint replays the command updateHint stored with its text, such as 42 to
			// cycle tabs.
			handleEvent(Point3.of(hintCommand, 0));
			setHighlight(hintLabel.getPosX()-1,hintLabel.getPosY()-1,hintLabel.getWidth2()+1,hintLabel.getHeight2()+1);
			return true;
		}
				
		// Taps not claimed above go to the selected panel, and every tap is reported as handled.
		if (this.tabItems != null) {
			tabItems[this.selectedIndex9].handlePointer(x, y);
		}
		
		return true;
	}
	
	private int measureTab(String label) {
		// 标签宽度至少为两个汉字宽
		if (minTabTextWidth == -1) {
			// Measured once and cached; -1 marks it as not yet computed.
			minTabTextWidth = MainCanvas.smallFont.stringWidth("汉字");
		}
		int width = MainCanvas.smallFont.stringWidth(label);
		if (width < minTabTextWidth)
			width = minTabTextWidth;
		// The 10 extra pixels give 5 on each side, matching drawTab's text offset of x + 5.
		return width + 10;
	}
	
	private void setHighlight(int x, int y, int w, int h) {
		highlightPending = true;
		hlX = x;
		hlY = y;
		hlW = w;
		hlH = h;
	}

	/**
	 * Walks the tabs from tabStartX to the selected one. If its left edge is left of bounds[0],
	 * the strip moves so it starts 3 pixels inside; if its right edge passes the content's right
	 * edge, so it ends 3 pixels inside. With bounds[0] 7, width 226, 60-pixel tabs and tabStartX
	 * 10, tab 3 starts at 205 and ends past 233, so tabStartX becomes 233 - 60 - 3 - 195 = -25.
	 */
	private void scrollToSelected() {
		updateHint();
		int accumWidth = tabStartX;
		int i = 0;
		do {
			if (i >= tabItems.length) {
				break;
			}
			if (i == selectedIndex9) {
				if (accumWidth < bounds[0]) {
					tabStartX = (bounds[0] + 3);
					for (int j = i - 1; j >= 0; j--) {
						tabStartX -= (measureTab(tabItems[j].getLabel()) + 5);
					}
					break;
				}
				if (accumWidth
						+ measureTab(tabItems[i].getLabel()) > bounds[0]
						+ bounds[2]) {
					tabStartX = (bounds[0] + bounds[2]
							- measureTab(tabItems[i].getLabel()) - 3);
					for (int j = i - 1; j >= 0; j--) {
						tabStartX -= (measureTab(tabItems[j].getLabel()) + 5);
					}
					break;
				}
				break;
			}

			accumWidth += (measureTab(tabItems[i].getLabel()) + 5);
			i++;
		} while (true);
	}

	/**
	 * Offers the decoded packet to each panel in turn and stops at the first that reports it
	 * handled.
	 */
	public final void dispatchTouch(PacketDecoder packet) {
		if (this.tabItems == null) {
			return;
		}
		for (int i = 0; i < this.tabItems.length; i++) {
			if (this.tabItems[i].handleEvent(packet))
				break;
		}
	}

	public final ChatBaseView getSelected() {
		if (this.tabItems == null) {
			return null;
		}
		return this.tabItems[this.selectedIndex9];
	}

	/**
	 * Called by a panel whose content changed: the selected panel is reset to its first entry
	 * and the hint is rebuilt.
	 */
	public final void refreshPanel() {
		if (this.tabItems != null) {
			this.tabItems[this.selectedIndex9].onExit();
			this.tabItems[this.selectedIndex9].onEnter();
		}
		updateHint();
	}

	public final ChatBaseView[] getItems() {
		return this.tabItems;
	}

	public final void setFocused(boolean focused) {
		this.focused2 = focused;
	}

	/**
	 * Tab focus only counts when a tab strip exists, that is with more than one panel.
	 */
	public final boolean isTabActive() {
		if (!hasMultipleTabs()) {
			return false;
		}
		return this.focused2;
	}

	public final boolean hasMultipleTabs() {
		if ((tabItems == null) || (tabItems.length == 0))
			return false;
		if (tabItems.length > 1) {
			return true;
		}
		return false;
	}

	private void updateHint() {
		// Reads the selected panel, so tabItems must be non-null with selectedIndex9 in range.
		boolean interactive = this.tabItems[this.selectedIndex9].isActive();

		boolean touchMode = AppMIDlet.touchEnabled;
		StringBuffer buffer = new StringBuffer();

		// Without touch, 42 is stored when there are several tabs, but an active panel overrides
		// it with 0. With touch, an active panel stores 35, Canvas.KEY_POUND, for taps on the
		// hint; otherwise the text stays empty.
		if (!touchMode) {
			if (hasMultipleTabs()) {
				hintCommand = 42;
				buffer.append("按*键切换");
			}
			if (interactive) {
				hintCommand = 0;
				if (hasMultipleTabs())
					buffer.append(",#键翻页");
				else
					buffer.append("#键翻页");
			}
		} else if (interactive) {
			hintCommand = 35;
			buffer.append("点击翻页");
		} else {
			hintCommand = 0;
		}

		String text;
		// An empty hint removes any existing label, so no stale hint stays on screen.
		if ((text = buffer.toString()) == null || text.length() == 0) {
			if (hintLabel != null) {
				super.removeChild(hintLabel);
				this.hintLabel = null;
			}
			return;
		}
		// Text wider than the 70-pixel label sets the label's highlighted flag.
		boolean asBadge = MainCanvas.smallFont.stringWidth(text) > 70;
		// The label is placed only when first created, centred and 7 pixels above the bottom;
		// later calls change only its text, width and flag.
		if (hintLabel == null) {
			hintLabel = new TextBlock(text);
			hintLabel.bgColor = 1969446;
			hintLabel.borderColor = 13063949;
			hintLabel.textColor = 16752650;
			hintLabel.highlighted = asBadge;
			hintLabel.setAlignment(1);
			hintLabel.setWidth(70);
			hintLabel.setPosition(getWidth2() / 2
					- hintLabel.getWidth2() / 2, getHeight2()
					- hintLabel.getHeight2() - 7);
			addChild(hintLabel);
			return;
		}

		hintLabel.setText(text);
		hintLabel.setWidth(70);
		hintLabel.highlighted = asBadge;
	}

	public final boolean handleKey(int key, byte state) {
		if (super.handleKey(key, state)) {
			return true;
		}

		// Keys the superclass declines go to the selected panel's handleAction, or report not
		// handled when there is no panel.
		if ((tabItems == null) || (tabItems[this.selectedIndex9] == null))
			return false;
		return tabItems[this.selectedIndex9].handleAction(key);
	}

	/**
	 * These getters expose the rectangle the selected panel is painted into.
	 */
	public final int getContentX() {
		return bounds[0];
	}

	public final int getContentY() {
		return bounds[1];
	}

	public final int getContentWidth() {
		return bounds[2];
	}

	public final int getContentHeight() {
		return bounds[3];
	}

	public final boolean isContainer() {
		return true;
	}
}

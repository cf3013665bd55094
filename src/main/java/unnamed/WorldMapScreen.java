/*
 * Shows a scrollable world map with faction markers, a blinking selection cursor, a name popup and
 * a legend bar, and lets the player pick a marker to teleport to. The constructor indexes the
 * catalog's markers by id, loads the map scene from /worldmap.pak and selects the starting marker
 * without animation. selectMarker sets a scroll target that paintContent approaches by one pixel
 * per axis per frame. Taps and events -1 to -7 change the selection, open a TeleportMenu or close
 * the screen. The chosen marker waits in pendingMarker until onMenuConfirm sends its id.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

//世界地图
public final class WorldMapScreen extends UiComponent {
	private UiComponent game;

	private final GameDataTable pak;
	private final MapScene mapScene;
	private Button menuButton;
	private Button backButton;
	private Catalog catalog;
	/**
	 * Maps marker id to MapMarker; null catalog entries are skipped, and a later entry with the
	 * same id replaces an earlier one.
	 */
	private Hashtable hashtable;
	private SpriteItem cursorTopLeft;
	private SpriteItem cursorTopRight;
	private SpriteItem cursorBottomLeft;
	private SpriteItem cursorBottomRight;
	/**
	 * Alternates between 1 and 0 on each paint of the selected marker; phase 1 pushes every cursor
	 * corner one pixel outward.
	 */
	private int blinkPhase;
	/**
	 * selectMarker stores an id here only when that id is a key in hashtable.
	 */
	private int selectedId;
	private SpriteItem friendIcon;
	private SpriteItem enemyIcon;
	private SpriteItem neutralIcon;
	private TipBubble popupMenu;
	private int legendItemWidth;
	private MapMarker pendingMarker;
	/**
	 * Scroll destination for the map offset. -1 on an axis means no scroll is pending on that
	 * axis, and paintContent resets an axis to -1 once it is reached.
	 */
	private int targetX = -1;
	private int targetY = -1;

	public WorldMapScreen(final Catalog catalog, final int selectedId) {
		this.menuButton = new Button("\u83dc\u5355");
		this.backButton = new Button("\u8fd4\u56de");
		this.game = MmoGameScreen.getInstance();
		this.catalog = catalog;
		this.hashtable = new Hashtable();
		for (int i = 0; i < catalog.size(); ++i) {
			MapMarker marker;
			if ((marker = (MapMarker) catalog.get(i)) != null) {
				this.hashtable.put(new Integer(marker.id), marker);
			}
		}
		this.setPosition(0, 0);
		this.setSize(this.game.getWidth2(), this.game.getHeight2());
		this.popupMenu = new TipBubble(this);
		this.popupMenu.setType((byte) 2);
		this.popupMenu.enabled = false;
		this.addChild(this.popupMenu);
		// The pak is reloaded and its chunks are loaded for the scene before the viewport is set.
		// The scene is read from element (5, 0) by cast.
		this.pak = GameDataTable.load("/worldmap.pak", false);
		this.pak.reload();
		this.mapScene = (MapScene) this.pak.getElement(5, 0);
		this.pak.loadChunks(this.mapScene);
		this.mapScene.setViewport(0, 0, this.getWidth2(), this.getHeight2());
		// Runs after popupMenu and mapScene exist, because selectMarker moves the scene offset and
		// places the popup. It jumps without animation, so the first frame is already centred on
		// the marker.
		this.selectMarker(selectedId, false);
		this.cursorTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
		this.cursorBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
		this.cursorTopRight = UiPakManager.getInstance().specialSprite(0, 21);
		this.cursorBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
		this.friendIcon = this.pak.getItem(0, 0);
		this.enemyIcon = this.pak.getItem(0, 1);
		this.neutralIcon = this.pak.getItem(0, 2);
		// Each legend entry is an icon, a 5-pixel gap and a two-character label in the small font;
		// paintContent spaces the three entries by this width.
		this.legendItemWidth = this.friendIcon.getWidth() + MainCanvas.smallFont.stringWidth("汉字") + 5;
		final UiComponent menu = this.menuButton;
		final UiComponent back = this.backButton;
		if (menu != null) {
			menu.enabled = false;
			this.addChild(menu);
			menu.setPosition(0, this.height - menu.getHeight2());
		}
		if (back != null) {
			back.enabled = false;
			this.addChild(back);
			back.setPosition(this.width - back.getWidth2(), this.height - menu.getHeight2());
		}
	}

	public final void dispose() {
		// Clears the pak and scene children before the base dispose runs.
		this.pak.clearChildren();
		this.mapScene.clearChildren();
		super.dispose();
	}

	public final void show() {
		if (this.game != null) {
			this.game.addSubComponent(this);
		}
	}

	public final void paintContent(final Graphics graphics) {
		// 逐帧向目标位置滚动
		if (this.targetX != -1 || this.targetY != -1) {
			if (this.mapScene.offsetX == this.targetX) {
				this.targetX = -1;
			} else if (this.targetX != -1 && this.mapScene.offsetX < this.targetX) {
				++this.mapScene.offsetX;
			} else if (this.targetX != -1 && this.mapScene.offsetX > this.targetX) {
				-- this.mapScene.offsetX;
			}
			if (this.mapScene.offsetY == this.targetY) {
				this.targetY = -1;
			} else if (this.targetY != -1 && this.mapScene.offsetY < this.targetY) {
				++this.mapScene.offsetY;
			} else if (this.targetY != -1 && this.mapScene.offsetY > this.targetY) {
				-- this.mapScene.offsetY;
			}
		}
		// Fills the whole area with white before the scene is drawn.
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, this.getWidth2(), this.getHeight2());
		if (this.mapScene != null) {
			this.mapScene.drawAt(graphics, 0, 0);
			Object[] items;
			// A null array returns here, before the legend bar below is drawn.
			if ((items = this.catalog.toArray()) == null) {
				return;
			}
			for (int i = 0; i < items.length; ++i) {
				if (items[i] instanceof MapMarker) {
					final MapMarker marker;
					final int screenX = (marker = (MapMarker) items[i]).x - this.mapScene.offsetX;
					final int screenY = marker.y - this.mapScene.offsetY;
					// Markers whose centre lies outside the viewport are skipped. A faction other
					// than 1, 2 or 3 draws no icon but can still get the cursor.
					if (screenX >= 0 && screenX <= this.getWidth2() && screenY >= 0 && screenY <= this.getHeight2()) {
						switch (marker.faction) {
						case 1: {
							this.friendIcon.drawAt(graphics, screenX - this.friendIcon.getWidth() / 2,
									screenY - this.friendIcon.getHeight() / 2);
							break;
						}
						case 2: {
							this.enemyIcon.drawAt(graphics, screenX - this.enemyIcon.getWidth() / 2,
									screenY - this.enemyIcon.getHeight() / 2);
							break;
						}
						case 3: {
							this.neutralIcon.drawAt(graphics, screenX - this.neutralIcon.getWidth() / 2,
									screenY - this.neutralIcon.getHeight() / 2);
							break;
						}
						}
						if (this.selectedId == marker.id) {
							final int centerY = screenY;
							final int centerX = screenX;
							final Graphics cursorGraphics = graphics;
							// The four corners frame a 20-pixel square around the marker centre.
							// With centre (50, 40), phase 1 puts the top-left corner at (40, 30)
							// and phase 0 at (41, 31), so the frame pulses by one pixel.
							this.blinkPhase = ++this.blinkPhase % 2;
							final int phase = this.blinkPhase;
							this.cursorTopLeft.drawAt(cursorGraphics, centerX - 10 + 1 - phase, centerY - 10 + 1 - phase);
							this.cursorTopRight.drawAt(cursorGraphics,
									centerX + 10 - this.cursorTopRight.getWidth() + phase,
									centerY - 10 + 1 - phase);
							this.cursorBottomLeft.drawAt(cursorGraphics, centerX - 10 + 1 - phase,
									centerY + 10 - this.cursorBottomLeft.getHeight() + phase);
							this.cursorBottomRight.drawAt(cursorGraphics,
									centerX + 10 - this.cursorBottomRight.getWidth() + phase,
									centerY + 10 - this.cursorBottomRight.getHeight() + phase);
						}
					}
				}
			}
		}
		// The legend is a 30-pixel strip with a 2-pixel border at the top. It is drawn last, so it
		// covers any map or markers under it.
		graphics.setColor(7219724);
		graphics.fillRect(0, 0, this.getWidth2(), 30);
		graphics.setColor(16774343);
		graphics.fillRect(2, 2, this.getWidth2() - 4, 26);
		graphics.setColor(3416426);
		// gap splits the width left after two 10-pixel margins and three entries. With width 240
		// and legendItemWidth 40, gap is (240 - 20 - 120) / 2 = 50, so the neutral entry starts at
		// x 100 and the enemy entry at 190.
		final int gap = (this.getWidth2() - 10 * 2 - 3 * this.legendItemWidth) / 2;
		this.friendIcon.drawAt(graphics, 10,
				15 - this.friendIcon.getHeight() / 2);
		// Anchor 20 is Graphics.TOP | LEFT, and y is set so the text is centred on the bar's mid
		// line at 15.
		graphics.drawString("\u53cb\u65b9", 10 + this.friendIcon.getWidth() + 5,
				15 - graphics.getFont().getHeight() / 2, 20);
		final int neutralX = 10 + (gap + this.legendItemWidth);
		this.neutralIcon.drawAt(graphics, neutralX,
				15 - this.neutralIcon.getHeight() / 2);
		graphics.drawString("\u4e2d\u7acb", neutralX + this.neutralIcon.getWidth() + 5,
				15 - graphics.getFont().getHeight() / 2, 20);
		final int enemyX = neutralX + (gap + this.legendItemWidth);
		this.enemyIcon.drawAt(graphics, enemyX,
				15 - this.enemyIcon.getHeight() / 2);
		graphics.drawString("\u654c\u5bf9", enemyX + this.enemyIcon.getWidth() + 5,
				15 - graphics.getFont().getHeight() / 2, 20);
	}

	public final boolean handlePointerPressed(final int x, final int y) {
		// Children such as the popup get the tap first. The menu and back buttons raise the same
		// -6 and -7 events that handleEvent also receives.
		if (super.handlePointerPressed(x, y)) {
			return true;
		}
		if (this.menuButton.overlaps(x, y, 0, 0)) {
			this.handleEvent(Point3.of(-6, 0));
			return true;
		}
		if (this.backButton.overlaps(x, y, 0, 0)) {
			this.handleEvent(Point3.of(-7, 0));
			return true;
		}
		Object[] items;
		if ((items = this.catalog.toArray()) == null) {
			return false;
		}
		for (int i = 0; i < items.length; ++i) {
			if (items[i] instanceof MapMarker) {
				final MapMarker marker;
				final int markerX = (marker = (MapMarker) items[i]).x - this.mapScene.offsetX;
				final int markerY = marker.y - this.mapScene.offsetY;
				// The hit box is the friend icon's size grown by 5 pixels on each side, and it is
				// used for every faction. A tap on the marker that is already selected sends -5 to
				// open the teleport menu; a tap on any other marker selects it with animation.
				if (markerX >= 0 && markerX <= this.getWidth2() && markerY >= 0 && markerY <= this.getHeight2()
						&& TextRender.isPointInRect(x, y, markerX - this.friendIcon.getWidth() / 2 - 5,
								markerY - this.friendIcon.getHeight() / 2 - 5,
								this.friendIcon.getWidth() + 10, this.friendIcon.getHeight() + 10)) {
					if (this.selectedId == marker.id) {
						this.handleEvent(Point3.of(-5, 0));
						return true;
					}
					this.selectMarker(marker.id, true);
					return true;
				}
			}
		}
		return false;
	}

	public final boolean handleEvent(Point3 event) {
		// Type 32 events are consumed before the base class sees them.
		if (event.type == 32) {
			return true;
		}
		if (super.handleEvent(event)) {
			return true;
		}
		// -7 closes and disposes the screen; -6 and -5 remember the selected marker and open a
		// TeleportMenu; -1 to -4 move the selection to the marker's upId, downId, leftId or
		// rightId. The method returns true even for codes it does not act on.
		if (event.x == -7) {
			if (this.game != null) {
				this.game.removeSubComponent(this);
				this.dispose();
			}
		} else if (event.x == -6 || event.x == -5) {
			final MapMarker marker;
			if ((marker = (MapMarker) this.hashtable.get(new Integer(this.selectedId))) != null) {
				this.pendingMarker = marker;
				new TeleportMenu(this);
			}
		} else if (event.x == -1) {
			final MapMarker upMarker = (MapMarker) this.hashtable.get(new Integer(this.selectedId));
			if (upMarker != null) {
				this.selectMarker(upMarker.upId, true);
			}
		} else if (event.x == -2) {
			final MapMarker downMarker = (MapMarker) this.hashtable.get(new Integer(this.selectedId));
			if (downMarker != null) {
				this.selectMarker(downMarker.downId, true);
			}
		} else if (event.x == -3) {
			final MapMarker leftMarker = (MapMarker) this.hashtable.get(new Integer(this.selectedId));
			if (leftMarker != null) {
				this.selectMarker(leftMarker.leftId, true);
			}
		} else if (event.x == -4) {
			final MapMarker rightMarker = (MapMarker) this.hashtable.get(new Integer(this.selectedId));
			if (rightMarker != null) {
				this.selectMarker(rightMarker.rightId, true);
			}
		}
		return true;
	}

	// 选择标记
	private void selectMarker(final int selectedId, final boolean animate) {
		final MapMarker marker;
		// An id not in hashtable, such as an absent neighbour, leaves the selection and the scroll
		// unchanged.
		if ((marker = (MapMarker) this.hashtable.get(new Integer(selectedId))) == null) {
			return;
		}
		this.selectedId = selectedId;
		// Without animation, the offset jumps so the marker is centred. With animation, the
		// centred offset becomes the clamped target, and the current offset is pulled to within 5
		// pixels of it, so paintContent needs at most five frames per axis. E.g. width 240 and
		// marker.x 300 give targetX 180, and an offset of 0 becomes 175.
		if (!animate) {
			this.mapScene.offsetX = marker.x - this.getWidth2() / 2;
			this.mapScene.offsetY = marker.y - this.getHeight2() / 2;
		} else {
			this.targetX = marker.x - this.getWidth2() / 2;
			this.targetY = marker.y - this.getHeight2() / 2;
			if (this.targetX < 0) {
				this.targetX = 0;
			} else if (this.targetX > this.mapScene.originX - this.getWidth2()) {
				this.targetX = this.mapScene.originX - this.getWidth2();
			}
			if (this.targetY < 0) {
				this.targetY = 0;
			} else if (this.targetY > this.mapScene.originY - this.getHeight2()) {
				this.targetY = this.mapScene.originY - this.getHeight2();
			}
			if (this.mapScene.offsetX < this.targetX - 5) {
				this.mapScene.offsetX = this.targetX - 5;
			} else if (this.mapScene.offsetX > this.targetX + 5) {
				this.mapScene.offsetX = this.targetX + 5;
			}
			if (this.mapScene.offsetY < this.targetY - 5) {
				this.mapScene.offsetY = this.targetY - 5;
			} else if (this.mapScene.offsetY > this.targetY + 5) {
				this.mapScene.offsetY = this.targetY + 5;
			}
		}
		// Keeps each offset between 0 and originX (or originY) minus the screen size, so the view
		// never runs past the scene's edge.
		if (this.mapScene.offsetX < 0) {
			this.mapScene.offsetX = 0;
		} else if (this.mapScene.offsetX > this.mapScene.originX - this.getWidth2()) {
			this.mapScene.offsetX = this.mapScene.originX - this.getWidth2();
		}
		if (this.mapScene.offsetY < 0) {
			this.mapScene.offsetY = 0;
		} else if (this.mapScene.offsetY > this.mapScene.originY - this.getHeight2()) {
			this.mapScene.offsetY = this.mapScene.originY - this.getHeight2();
		}
		// The popup is anchored 10 pixels below the marker at its place for the final offset. When
		// animating, that place is computed from the target, not from the current offset.
		if (!animate) {
			this.showMarkerPopup(marker, marker.x - this.mapScene.offsetX, marker.y - this.mapScene.offsetY + 10);
		} else {
			this.showMarkerPopup(marker, marker.x - this.targetX, marker.y - this.targetY + 10);
		}
	}

	// 显示标记的名称和说明
	private void showMarkerPopup(final MapMarker marker, final int anchorX, final int anchorY) {
		this.popupMenu.setText(marker.name);
		this.popupMenu.setDetail(marker.description);
		int direction = 0;
		int x = anchorX;
		int y = anchorY;
		// These tests use the arrow offset left by the previous call. Near the left edge the arrow
		// moves to x itself, near the right edge it shifts by the overflow, and otherwise it is
		// 18. E.g. x 5 with offset 18 gives 5 - 18 < 0, so the offset becomes 5.
		if (x - this.popupMenu.getArrowOffset() < 0) {
			this.popupMenu.setArrowOffset(x);
		} else if (x + this.popupMenu.getWidth2() - this.popupMenu.getArrowOffset() > this.getWidth2()) {
			this.popupMenu.setArrowOffset(x + this.popupMenu.getWidth2() - this.getWidth2());
		} else {
			this.popupMenu.setArrowOffset(18);
		}
		// If the popup would run past the bottom, it switches to direction 2 and moves up by its
		// height plus 20. The anchor was 10 below the marker, so this places the popup above it.
		if (y + this.popupMenu.getHeight2() > this.getHeight2()) {
			direction = 2;
			y -= this.popupMenu.getHeight2() + 20;
		}
		this.popupMenu.placeAt(direction, x, y);
	}

	// 传送菜单确认后，发送目标地图
	public final void onMenuConfirm() {
		// Does nothing until a -5 or -6 event has stored a marker; it sends the id of the marker
		// that was selected when the menu opened.
		if (this.pendingMarker != null) {
			PacketHandler.sendMapId2(this.pendingMarker.id);
		}
	}

	public final boolean isContainer() {
		return true;
	}
}

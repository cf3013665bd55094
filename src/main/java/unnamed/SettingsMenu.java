/*
 * Vertical button menu on the login screen, built from the owner's buttons. layoutRows fits a
 * whole number of rows the size of the register button into the given height, and layoutItems
 * stacks the items with a gap between them. A first tap focuses an item and a second tap on it
 * runs onItemAction, as does the fire key; while the owner is connecting, all input is swallowed.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

final class SettingsMenu extends ScrollPanel3 {
	private int gap;
	public UiComponent lastFocus;
	private LoginScreen2 owner6;

	public SettingsMenu(LoginScreen2 owner, UiComponent container) {
		super(container);
		this.owner6 = owner;
		this.gap = 3;
		// Starts as the register button, so the first tap on that button runs its action at once.
		this.lastFocus = LoginScreen2.getRegisterButton(this.owner6);
		UiComponent menuContainer = new UiComponent();
		attachList(menuContainer);
	}

	public final void layoutRows(int availHeight) {
		int footerHeight = 6;
		// With availHeight 200, a button height of 30 and a gap of 3, this gives (200 - 6 + 3) /
		// 33 = 5 rows and a height of 5 * 33 - 3 = 162.
		int rowCount = (availHeight - footerHeight + this.gap)
				/ (LoginScreen2.getRegisterButton(this.owner6).getHeight2() + this.gap);
		this.width = LoginScreen2.getRegisterButton(this.owner6).getWidth2();
		this.height = rowCount
				* (LoginScreen2.getRegisterButton(this.owner6)
						.getHeight2() + this.gap)
				- this.gap;
		this.content.setSize(this.width,
				this.height);
	}

	public final void layoutItems(PopupPanel[] items) {
		if (items == null) {
			return;
		}

		int y = 0;
		int lastWidth = 0;

		for (int i = 0; i < items.length; i++) {
			this.currentList.addChild(items[i]);
			lastWidth = items[i].getWidth2();
			items[i].setPosition(0, y);
			y += items[i].getHeight2() + this.gap;
		}

		// The trailing gap held in y is taken off here, and the list takes the last item's width.
		this.currentList.setSize(lastWidth, y - this.gap);
	}

	/**
	 * The return value tells handleEvent whether the fire key was consumed.
	 */
	private boolean onItemAction(UiComponent selectedButton) {
		if (LoginScreen2.getBackButton(this.owner6) == selectedButton) {
			((AppMIDlet) MainCanvas.getInstance().getMidlet()).quit();
			return true;
		}

		if (LoginScreen2.getHelpButton(this.owner6) == selectedButton) {
			// Deletes every record store and then clears the saved account; returns true only when
			// there were no stores.
			try {
				String[] names = RecordStore.listRecordStores();
				if (names != null && names.length > 0) {
					for (int i = 0; i < names.length; i++) {
						RecordStore.deleteRecordStore(names[i]);
					}
					LoginForm.setAccount("", "", true);
					return false;
				}
				return true;
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		} else if (LoginScreen2.getLoginButton(this.owner6) == selectedButton) {
			// hasUpdate is given the same false value as autoLogin before the room scene opens.
			this.owner6.autoLogin = false;
			GameState.hasUpdate = this.owner6.autoLogin;
			LoginScreen2.getHost(this.owner6).showRoomScene();
		} else if (LoginScreen2.getExitButton(this.owner6) == selectedButton) {
			GameState.hasUpdate = false;
			LoginScreen2.getHost(this.owner6)
					.showMainScene();
		} else if (LoginScreen2.getForgotButton(this.owner6) == selectedButton) {
			LoginScreen2.getHost(this.owner6).showAboutScene();
		} else if (LoginScreen2.getRegisterButton(this.owner6) == selectedButton) {
			this.owner6.autoLogin = true;
			GameState.hasUpdate = true;
			// connecting takes tryLogin's result, which then blocks input in both handlers.
			this.owner6.connecting = this.owner6
					.tryLogin();
			return true;
		} else if (LoginScreen2.getSettingsButton(this.owner6) == selectedButton) {
			new NetSettingForm().open();
		}
		return false;
	}

	public final boolean handlePointerPressed(int x, int y) {
		if (this.owner6.connecting
				|| super.handlePointerPressed(x, y)) {
			return true;
		}

		UiComponent focus = this.currentList.getFocusedChild();
		if (focus != null && focus instanceof PopupPanel) {
			// Second tap on the focused item.
			if (focus.equals(this.lastFocus)) {
				onItemAction(focus);
			} else {
				this.lastFocus = focus;
			}

			return true;
		}

		return false;
	}

	public final boolean handleEvent(Point3 action) {
		if (this.owner6.connecting || action.type == 32) {
			return true;
		}

		int cmd = action.x;
		int navDir = action.y;

		if (super.handleEvent(action)) {
			UiComponent item = this.currentList.getFocusedChild();
			if (item == null) {
				return true;
			}

			// After navigation, navDir 6 centres an item whose bottom passes the panel height, and
			// navDir 1 scrolls an item above the top into view.
			if (navDir == 6) {
				int itemY = this.getItemY(item);
				if (itemY + item.getHeight2() > this.height) {
					this.centerItem(item);
				}
			} else if (navDir == 1) {
				int itemY = this.getItemY(item);
				if (itemY < 0) {
					this.ensureVisible(item);
				}
			}

			return true;
		}

		// Fire reaches the item actions only when the superclass did not consume the event.
		if (cmd == FrameWindow.KEY_FIRE
				&& this.onItemAction(this.currentList.getFocusedChild())) {
			return true;
		}

		return false;
	}
}

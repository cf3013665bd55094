/*
 * Builds and runs the login screen. The constructor loads images from a resource pack, lays out a
 * bottom-left sprite bar with a text tip beside it, and centres a scrollable SettingsMenu of seven
 * sprite buttons. Painting adds a network-mode label and an optional version string, and the
 * overlay shows a waiting message while connecting is true. Presses the base window does not take
 * are tested against four arrow zones around the menu, and tryLogin picks between closing,
 * prompting for a password and sending saved credentials.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen2 extends FrameWindow {
	public boolean autoLogin=false;
	private LoginForm host;
	private Image topImage;
	private Image bottomImage;
	private Image logoImage;
	private SpriteItem buttonBar;

	private int panelX;
	private int panelY;
	private int margin;
	private int padding;

	private TextBlock tipBox;
	private PopupPanel registerButton;
	private PopupPanel loginButton;
	private PopupPanel exitButton;
	private PopupPanel settingsButton;
	private PopupPanel helpButton;
	private PopupPanel forgotButton;
	private PopupPanel backButton2;
	private SettingsMenu buttonMenu;


	public boolean connecting;
	private int connectTextX;
	private int connectTextY;

	/**
	 * Arrow zones are 20x15 boxes just outside the menu: above and below are centred horizontally,
	 * left and right are centred vertically. For a menu at x=50 of width 100, the up zone spans x
	 * 90 to 110. A hit always sets that direction's focused flag and counts as handled, but it
	 * clears lastFocus and sends the scroll event only when the menu can scroll that way.
	 */
	public final boolean handlePointerPressed(int x, int y) {
		boolean handled;
		if ((handled = super.handlePointerPressed(x, y)) != true) {
			if (buttonMenu != null) {
				// scroll arrows above, below, left and right of the button menu
				if (UiComponent.intersects(buttonMenu.getPosX() + (buttonMenu.getWidth2() - 20 >> 1), buttonMenu.getPosY() - 15, 20, 15, x, y, 0, 0)) {
					if (buttonMenu.canScrollUp()) {
						buttonMenu.lastFocus = null;
						buttonMenu.handleEvent(Point3.of(-1, 1));
					}
					buttonMenu.upFocused=true;
					
					handled = true;
				} else if (UiComponent.intersects(buttonMenu.getPosX() + (buttonMenu.getWidth2() - 20 >> 1), buttonMenu.getPosY() + buttonMenu.getHeight2(), 20, 15, x, y, 0, 0)) {
					if (buttonMenu.canScrollDown()) {
						buttonMenu.lastFocus = null;
						buttonMenu.handleEvent(Point3.of(-2, 6));
					}
					buttonMenu.downFocused=true;
					handled = true;
				} else if (UiComponent.intersects(buttonMenu.getPosX() - 20, buttonMenu.getPosY() + (buttonMenu.getHeight2() - 15 >> 1), 20, 15, x, y, 0, 0)) {
					if (buttonMenu.canScrollLeft()) {
						buttonMenu.lastFocus = null;
						buttonMenu.handleEvent(Point3.of(-3, 2));
					}
					buttonMenu.leftFocused=true;
					handled = true;
				} else if (UiComponent.intersects(buttonMenu.getPosX() + buttonMenu.getWidth2(), buttonMenu.getPosY() + (buttonMenu.getHeight2() - 15 >> 1), 20, 15, x, y, 0, 0)) {
					if (buttonMenu.canScrollRight()) {
						buttonMenu.lastFocus = null;
						buttonMenu.handleEvent(Point3.of(-4, 5));
					}
					buttonMenu.rightFocused=true;
					handled = true;
				}
			}
		}
		return handled;
	}

	public final void paintBackground(Graphics g) {
		super.paintBackground(g);
		// The bottom image starts where the top one ends, so both must be loaded.
		if (this.topImage != null && this.bottomImage != null) {
			g.drawImage(this.topImage, 0, 0, 0);
			g.drawImage(this.bottomImage, 0, this.topImage.getHeight(), 0);
		}

		// The logo is centred horizontally with its middle at a third of the height; with height
		// 320 and a 60-pixel logo, its top is at 106 - 30 = 76.
		g.drawImage(this.logoImage, (this.width - this.logoImage.getWidth()) >> 1, (this.height) / 3 - this.logoImage.getHeight() / 2, 0);
				// The sprite bar shows only while sound is on.
				if(GameState.soundOn) this.buttonBar.drawAt(g, this.panelX, this.panelY);
		// The label is white with a black outline, anchored bottom-centre 10 pixels above the
		// bottom edge; modes other than 1, 2 and 3 draw no label.
		if(GameState.mode==2)TextRender.drawOutlinedText(g, "网络类型：WAP(普通)", this.getWidth2() >> 1, this.getHeight2()-10, 16777215, 0, 33);
		else if(GameState.mode==1)TextRender.drawOutlinedText(g, "网络类型：NET(高速)", this.getWidth2() >> 1, this.getHeight2()-10, 16777215, 0, 33);
		else if(GameState.mode==3)TextRender.drawOutlinedText(g, "网络类型：自动选择", this.getWidth2() >> 1, this.getHeight2()-10, 16777215, 0, 33);
		if(AppMIDlet.version!=null)TextRender.drawOutlinedText(g, AppMIDlet.version, 5, 5, 16777215, 0, 20);
	}

	public final void paintOverlay(Graphics g) {
		super.paintOverlay(g);
		if (this.connecting) {
			// Font and colour are saved and restored so the change does not carry into later
			// painting.
			Font font = g.getFont();
			g.setFont(MainCanvas.smallFont);
			int color = g.getColor();
			g.setColor(16777215);
			GfxUtil.drawOutlinedString(g, "正在连接服务器,请稍候...", this.connectTextX, this.connectTextY, 16777215, 255, 0);
			g.setColor(color);
			g.setFont(font);
		}

	}

	public final void unbindOwner() {
		super.unbindOwner();
	}

	public LoginScreen2(LoginForm host) {
		super(host);
		this.margin = 2;
		this.padding = 8;
		this.tipBox = new TextBlock();
		
		this.host = host;
		// Top, bottom and logo images are entries 1, 5 and 3 of the pack's first table.
		GameDataTable pak = GameDataTable.load("/ui_login.pak", true);
		this.topImage = ((ImageResFile) pak.getTables()[0].elementAt(1)).getImage();
		this.bottomImage = ((ImageResFile) pak.getTables()[0].elementAt(5)).getImage();
		this.logoImage = ((ImageResFile) pak.getTables()[0].elementAt(3)).getImage();

		this.buttonBar = UiPakManager.getInstance().loginSprite(0, 13);
		this.setSoftButtons((Button) null, (Button) null);
		this.panelX = this.leftBorder.getWidth() + this.margin;
		this.panelY = this.height - this.bottomBorder.getHeight() - this.buttonBar.getHeight() - this.margin;
		// The tip fills the space between the sprite bar and the right border. With width 240,
		// side borders of 4 and a bar width of 40, tipWidth is 240 - 8 - 40 - 2 - 8 - 2 = 180, and
		// its x is 4 + 40 + 8 + 2 = 54.
		int tipWidth = this.width - (this.leftBorder.getWidth() << 1) - this.buttonBar.getWidth() - this.margin - this.padding - this.margin;
		this.tipBox.setSize(tipWidth, TextBlock.getDefaultHeight());
		this.tipBox.setPosition(this.leftBorder.getWidth() + this.buttonBar.getWidth() + this.padding + this.margin, this.height - this.tipBox.getHeight2() - this.bottomBorder.getHeight());
		this.tipBox.enabled = false;
		this.tipBox.colorEnabled = false;
		this.tipBox.textColor3 = 16777215;
		this.tipBox.setFitText(false);
		String guildText = GameState.guildName;
		this.addChild(this.tipBox);
		String tipText = guildText;
		System.out.println(new StringBuffer("iComTip.getwidth is  ").append(this.tipBox.getWidth2()).toString());
		int maxWidth = (this.width - (this.leftBorder.getWidth() << 1) - this.buttonBar.getWidth() - this.margin - this.padding - this.margin) ;
		this.tipBox.setTextAligned(tipText, maxWidth, true);
		// The tip is highlighted only when the guild name is wider than the space it has.
		if (this.tipBox.font.stringWidth(tipText) > maxWidth) this.tipBox.setHighlighted(true);
		else this.tipBox.setHighlighted(false);

		byte group = 0;
		UiPakManager pakManager = UiPakManager.getInstance();
		this.registerButton = new PopupPanel(pakManager.loginSprite(group, 5));
		this.loginButton = new PopupPanel(pakManager.loginSprite(group, 6));
	    this.exitButton = new PopupPanel(pakManager.loginSprite(group, 7));
		this.settingsButton = new PopupPanel(pakManager.loginSprite(group, 8));
		this.helpButton = new PopupPanel(pakManager.loginSprite(group, 10));
		this.forgotButton = new PopupPanel(pakManager.loginSprite(group, 11));
		this.backButton2 = new PopupPanel(pakManager.loginSprite(group, 12));
		// Buttons use frames 5 to 12 of group 0, skipping 9; the array lists help ahead of
		// settings.
		PopupPanel[] buttons =  new PopupPanel[] { this.registerButton, this.loginButton, this.exitButton, this.helpButton, this.settingsButton, this.forgotButton, this.backButton2 };
		this.buttonMenu = new SettingsMenu(this, this);
		this.buttonMenu.layoutItems(buttons);
		// The menu is laid out using two fifths of the screen height, then centred horizontally
		// with its top at mid-screen.
		this.buttonMenu.layoutRows((this.height<<1) / 5);
		this.addChild(this.buttonMenu);
		this.buttonMenu.setPosition(this.width - this.buttonMenu.getWidth2() >> 1, this.height >> 1);

		this.connectTextX = (this.width - MainCanvas.smallFont.stringWidth("正在连接服务器,请稍候...") >> 1);
		this.connectTextY = this.height >> 1;
	}

	/**
	 * Empty means null or "". With both name and password empty it sends a close and returns true.
	 * With a name but no password it shows the room scene, alerts the user and returns false. In
	 * every other case, including a password with no name, it turns on password saving, sends both
	 * values and returns true.
	 */
	public final boolean tryLogin() {
			if ((GameState.userName == null || GameState.userName.equals("")) && (GameState.password == null || GameState.password.equals(""))) {
				SingleShotSender.sendClose();
				return true;
			}else if (GameState.userName != null && !GameState.userName.equals("") && (GameState.password == null || GameState.password.equals(""))){
				host.showRoomScene();
				new AlertDialog(this.host, "未保存密码，请输入密码登录！");
				return false;
			}
			GameState.savePassword = true;
			SingleShotSender.sendInfo(GameState.userName, GameState.password);
			return true;
	}
	/**
	 * Static accessors let other code in the package reach a screen's host and buttons.
	 */
	static PopupPanel getRegisterButton(LoginScreen2 screen) {
		return screen.registerButton;
	}

	static PopupPanel getBackButton(LoginScreen2 screen) {
		return screen.backButton2;
	}

	static PopupPanel getHelpButton(LoginScreen2 screen) {
		return screen.helpButton;
	}

	static LoginForm getHost(LoginScreen2 screen) {
		return screen.host;
	}

	static PopupPanel getLoginButton(LoginScreen2 screen) {
		return screen.loginButton;
	}

	static PopupPanel getExitButton(LoginScreen2 screen) {
		return screen.exitButton;
	}

	static PopupPanel getForgotButton(LoginScreen2 screen) {
		return screen.forgotButton;
	}

	static PopupPanel getSettingsButton(LoginScreen2 screen) {
		return screen.settingsButton;
	}
}

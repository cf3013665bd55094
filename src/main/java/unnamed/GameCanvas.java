/*
 * A singleton full-screen canvas that runs the game loop on its own thread, turns key and pointer
 * input into events for the current scene, and paints that scene with a light-effect overlay and
 * an on-screen keypad below the game area. The input callbacks only store presses, releases and
 * pointer coordinates in fields. run() picks these up about every 90 ms, passes them to the scene,
 * then repaints and waits out the rest of the frame. While an effect is active, input is dropped
 * and each paint counts the effect timer down. getHeight is reduced by the keypad image height, so
 * scenes lay out above the keypad strip.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {
	private static GameCanvas instance;
	private UiComponent scene;
	private int canvasWidth;
	private int canvasHeight;
	/**
	 * Start of the current loop iteration, used to work out how long to wait before the next
	 * frame.
	 */
	private long lastFrameTime = System.currentTimeMillis();
	private long sleepTime;
	private Thread thread;
	private boolean paused;
	private boolean stopped;
	private int effectKey;
	/**
	 * Counted in paint calls, not milliseconds.
	 */
	private int effectTimer;
	private AnimationPlayer lightEffect;
	public boolean useGameActions = false;
	public static boolean debugMode = false;
	/**
	 * One event object reused for every dispatch, so handlers get the same instance each frame.
	 */
	private Point3 keyEvent;
	private int frameCount;
	private long fpsStartTime;
	private int fps;
	public static int fpsTotal;
	public static int fpsSamples;

	private Image hudImage;
	private SpriteItem normalSprite;
	private SpriteItem selectedSprite;
	private SpriteItem[] keySprites;

	/**
	 * Index of the keypad cell under the pointer, or -1 when none is touched.
	 */
	private int selectedKey = -1;

	private Vector pendingSprites = new Vector();
	/**
	 * Direction key held for repeat events. Cleared on any release or when the canvas is hidden.
	 */
	private int heldKey;
	private int heldAction;
	private int repeatDelay;
	/**
	 * A single pending press handed from the event thread to the loop. A second press before the
	 * loop runs overwrites the first.
	 */
	private int pressedKey;
	private int pressedAction;
	private boolean effectActive;
	/**
	 * A value of -1 means no pointer press is pending. releaseX uses the same rule.
	 */
	private int pressX = -1;
	private int pressY;
	private int releaseX = -1;
	private int releaseY;
	private int dragX;
	private int dragY;
	/**
	 * Codes in either set map to action 0 in mapKeyToAction, except codes that isNonGameKey claims
	 * first.
	 */
	private static int[] keySetOne = new int[]{-6, -20, 21, -21, -1, -16, -202, 105, 57345, 2008123456};
	public static final int SENTINEL_A = keySetOne[keySetOne.length - 1];
	private static int[] keySetTwo = new int[]{-7, 22, -22, -4, -18, -203, 106, 57346, -2008123456};
	public static final int SENTINEL_B = keySetTwo[keySetTwo.length - 1];

	/**
	 * Loads /key.pak: the first entry of table 0 is the keypad background, group 1 holds the
	 * normal and selected cell backgrounds, and group 2 holds the twelve key labels. hudImage must
	 * be set here because getHeight dereferences it.
	 */
	private GameCanvas() {
		this.setFullScreenMode(true);
		this.keyEvent = new Point3();
		GameDataTable dt = GameDataTable.load("/key.pak", true);
		ImageResFile imgRes = (ImageResFile) dt.getTables()[0].elementAt(0);
		this.hudImage = imgRes.getImage();

		dt.buildIndex(true);
		normalSprite = dt.getItem(1, 0);
		selectedSprite = dt.getItem(1, 1);

		keySprites = new SpriteItem[12];
		for (int i = 0; i < keySprites.length; i++) {
			keySprites[i] = dt.getItem(2, i);
		}
	}

	public static GameCanvas getInstance() {
		if (instance == null) {
			instance = new GameCanvas();
		}
		return instance;
	}

	/**
	 * The thread is created only once, so later calls just clear the flags and resume.
	 */
	public final void start() {
		this.paused = false;
		this.stopped = false;
		if (this.thread == null) {
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	/**
	 * The loop keeps handling input and cache work but stops repainting.
	 */
	public final void pause() {
		this.paused = true;
	}

	public final void setScene(UiComponent scene) {
		this.scene = scene;
	}

	public final void showEffect(int effectKey) {
		showEffect(effectKey, 100);
	}

	/**
	 * The player is loaded on the first call only and centred in the game area as sized at that
	 * moment. Later calls only restart the timer, so showEffect(k) gives 100 paint frames.
	 */
	public final void showEffect(int effectKey, int duration) {
		this.effectKey = effectKey;
		this.effectTimer = duration;
		this.effectActive = true;

		if (this.lightEffect == null) {
			this.lightEffect = new AnimationPlayer();
			GameDataTable dt = GameDataTable.load("/light_effect_0.pak", true);
			this.lightEffect.load(dt);
			this.lightEffect.setPosition(getWidth() >> 1, getHeight() >> 1);
		}
	}

	/**
	 * Returns true only when the effect was stopped.
	 */
	public final boolean stopEffectForKey(int effectKey) {
		// 789 stops the effect regardless of which key started it
		if (effectKey == 789 || this.effectKey == effectKey) {
			stopEffect();
			return true;
		}
		return false;
	}

	public final void stopEffect() {
		this.effectKey = -1;
		this.effectActive = false;
	}

	protected final void paint(Graphics g) {
		UiComponent currentScene = this.scene;
		if (currentScene != null) {
			g.setFont(MainCanvas.smallFont);
			currentScene.paint(g);
			if (MmoGameScreen.getInstance() != null) {
				if (MmoGameScreen.getInstance().getRankList() != null) {
					MmoGameScreen.getInstance().getRankList().paintNotices(g, NoticeBoard.contentWidth);
				}
				if (MmoGameScreen.getInstance().getFriendList() != null) {
					MmoGameScreen.getInstance().getFriendList().paint(g, MessageBoard.contentHeight);
				}
			}
			if (this.effectActive && this.lightEffect != null) {
				UiComponent scene = MainCanvas.getCurrentCanvas();
				// The overlay is hidden while the login scene is connecting, but the timer still
				// counts down.
				if (!(scene instanceof LoginForm) || (scene instanceof LoginForm && !((LoginForm) scene).loginScene.connecting)) {
					this.lightEffect.paint(g);
				}
				if (this.effectTimer > 0) {
					this.effectTimer--;
				} else {
					stopEffect();
				}
			}
			// Frames since fpsStartTime times 1000 over elapsed ms. For example, 11 frames in 1000
			// ms gives 11. After more than 10 frames the window restarts and adds one sample, so
			// fpsTotal / fpsSamples is the average.
			this.fps = (int) (++this.frameCount * 1000 / (System.currentTimeMillis() - this.fpsStartTime));
			if (this.frameCount > 10) {
				this.frameCount = 0;
				this.fpsStartTime = System.currentTimeMillis();
				fpsTotal += this.fps;
				fpsSamples++;
			}
			// Records the lowest and highest positive rate in the AppMIDlet fields.
			if (this.fps < AppMIDlet.minFrameTime && this.fps > 0) {
				AppMIDlet.minFrameTime = this.fps;
			}
			if (this.fps > AppMIDlet.saveCount && this.fps > 0) {
				AppMIDlet.saveCount = this.fps;
			}
			if (this.hudImage != null) {
				// on-screen keypad below the game area: two rows of six keys
				g.translate(0, 0);
				// The clip is extended past getHeight, because getHeight excludes the keypad
				// strip. Anchor 20 is TOP|LEFT, placing the image at the top of the strip.
				g.setClip(0, 0, getWidth(), getHeight() + this.hudImage.getHeight());
				g.drawImage(this.hudImage, 0, getHeight(), 20);
				// Gaps split the leftover width into seven. For example, width 240 with 30-px
				// cells gives (240-180)/7 = 8, so cells start at x = 8, 46, 84 and so on.
				int spacingX = (getWidth() - 6 * this.normalSprite.getWidth()) / 7;
				int spacingY = (this.hudImage.getHeight() - 2 * this.normalSprite.getHeight()) / 3;
				int currentX = spacingX;
				int currentY = getHeight() + spacingY;

				int i2;
				for (i2 = 0; i2 < this.keySprites.length; i2++) {
					if (this.selectedKey == i2) {
						this.selectedSprite.drawAt(g, currentX, currentY);
					} else {
						this.normalSprite.drawAt(g, currentX, currentY);
					}
					this.keySprites[i2].drawAt(g, currentX, currentY);
					if (i2 == 5) {
						currentX = spacingX;
						currentY += spacingY + this.keySprites[0].getHeight();
					} else {
						currentX += this.keySprites[i2].getWidth() + spacingX;
					}
				}
			}
			this.pendingSprites.removeAllElements();
			return;
		}
	}

	private void resetKeys() {
		this.heldKey = 0;
		this.heldAction = 0;
	}

	public final void hideNotify() {
		super.hideNotify();
		resetKeys();
	}

	/**
	 * Only UP, LEFT, RIGHT and DOWN (1, 2, 5, 6) start a hold. A second direction pressed while
	 * one is held does not replace it.
	 */
	public final void keyPressed(int keyCode) {
		if (this.effectActive) {
			return;
		}
		int mapped = mapKeyToAction(keyCode, this.useGameActions);
		synchronized (this) {
			this.pressedKey = keyCode;
			this.pressedAction = mapped;
		}
		if (mapped == 2 || mapped == 5 || mapped == 1 || mapped == 6) {
			if (this.heldKey == 0) {
				this.heldKey = keyCode;
				this.heldAction = mapped;
				this.repeatDelay = 0;
			}
		}
	}

	/**
	 * Any release clears the hold, whichever key it was.
	 */
	public final void keyReleased(int keyCode) {
		if (this.effectActive) {
			return;
		}
		resetKeys();
	}

	/**
	 * Repeats paint's layout so a touch maps to the cell drawn there. A hit sends a synthetic key
	 * press and returns without recording a pointer press. Hits are tested against the cell size,
	 * while the advance uses the label width.
	 */
	public final void pointerPressed(int x, int y) {
		if (this.hudImage != null) {
			int spacingX = (getWidth() - 6 * this.normalSprite.getWidth()) / 7;
			int spacingY = (this.hudImage.getHeight() - 2 * this.normalSprite.getHeight()) / 3;
			int currentX = spacingX;
			int currentY = getHeight() + spacingY;

			int i;
			for (i = 0; i < this.keySprites.length; i++) {
				if (TextRender.isPointInRect(x, y, currentX, currentY, this.normalSprite.getWidth(), this.normalSprite.getHeight())) {
					// keys 0..8 are '1'..'9', then '0', '*' and '#'
					if (i <= 8) {
						keyPressed(i + 49);
					} else if (i == 9) {
						keyPressed(48);
					} else if (i == 10) {
						keyPressed(42);
					} else if (i == 11) {
						keyPressed(35);
					}
					this.selectedKey = i;
					return;
				}
				if (i == 5) {
					currentX = spacingX;
					currentY += spacingY + this.keySprites[0].getHeight();
				} else {
					currentX += this.keySprites[i].getWidth() + spacingX;
				}
			}
		}
		if (this.effectActive) {
			return;
		}
		this.pressX = x;
		this.pressY = y;
	}

	/**
	 * The highlight is cleared before the effect check, so a keypad touch always ends its hold and
	 * selection.
	 */
	public final void pointerReleased(int x, int y) {
		if (this.selectedKey != -1) {
			keyReleased(0);
		}
		this.selectedKey = -1;
		if (this.effectActive) {
			return;
		}
		this.releaseX = x;
		this.releaseY = y;
	}

	public final void pointerDragged(int x, int y) {
		if (this.effectActive) {
			return;
		}
		this.dragX = x;
		this.dragY = y;
	}

	/**
	 * Digits, '*', '#' and direction or fire keys are never counted, even if listed in the set.
	 */
	public final boolean isKeySetOne(int keyCode) {
		if (isNonGameKey(keyCode)) {
			return false;
		}
		if (GfxUtil.indexOfValue(keyCode, keySetOne) != -1) {
			return true;
		}
		return false;
	}

	public final boolean isKeySetTwo(int keyCode) {
		if (isNonGameKey(keyCode)) {
			return false;
		}
		if (GfxUtil.indexOfValue(keyCode, keySetTwo) != -1) {
			return true;
		}
		return false;
	}

	/**
	 * getGameAction throws for codes with no mapping, and such codes are treated as action 0.
	 */
	private boolean isNonGameKey(int keyCode) {
		int action = 0;
		try {
			action = super.getGameAction(keyCode);
		} catch (Exception e) {

		}
		if (keyCode == 35
				|| keyCode == 42
				|| (keyCode >= 48 && keyCode <= 57)
				|| action == 1
				|| action == 6
				|| action == 2
				|| action == 5
				|| (action == 8 && keyCode != -6 && keyCode != -7)) {
			return true;
		}
		return false;
	}

	/**
	 * Code 0 and codes in either set give 0. With mode set, digits 2, 8, 4 and 6 act like the
	 * direction codes -1 to -4, and 5 acts as FIRE. Without it, digits 1 to 9 give 0. '0' and all
	 * other codes fall through to the platform mapping.
	 */
	private int mapKeyToAction(int keyCode, boolean mode) {
		if (keyCode == 0 || isKeySetOne(keyCode) || isKeySetTwo(keyCode)) {
			return 0;
		}
		if (mode) {
			// digit keys double as direction/fire keys
			switch (keyCode) {
				case -1:
				case 50:
					return 1;
				case -2:
				case 56:
					return 6;
				case -3:
				case 52:
					return 2;
				case -4:
				case 54:
					return 5;
				case 53:
					return 8;
			}
		} else if (keyCode > 48 && keyCode <= 57) {
			return 0;
		}
		try {
			return super.getGameAction(keyCode);
		} catch (Exception e) {
			return 0;
		}
	}

	public final void run() {
		System.out.println("Canvas Thread start:");
		Object sleepLock = new Object();
		while (true) {
			this.lastFrameTime = System.currentTimeMillis();
			try {
				ResourceCache.getInstance().processPending();
				int newWidth = this.getWidth();
				int newHeight = this.getHeight();
				this.canvasWidth = newWidth;
				this.canvasHeight = newHeight;
				// Pending and held input is discarded so nothing fires when the effect ends.
				if (this.effectActive) {
					this.repeatDelay = 0;
					this.heldAction = 0;
					this.heldKey = 0;
					this.pressedAction = 0;
					this.pressedKey = 0;
				} else {
					UiComponent currentScene = this.scene;
					int newKey;
					int newAction;
					// Reading and clearing happen under the same lock as keyPressed, so a press
					// landing between the two is not lost.
					synchronized (this) {
						newKey = this.pressedKey;
						newAction = this.pressedAction;
						this.pressedAction = 0;
						this.pressedKey = 0;
					}
					// A fresh press sends a type-16 event. Otherwise a held key sends a type-32
					// event on every frame once repeatDelay reaches zero.
					if (newKey != 0) {
						if (currentScene != null) {
							this.keyEvent.y = newAction;
							this.keyEvent.x = newKey;
							this.keyEvent.type = 16;
							currentScene.handleEvent(this.keyEvent);
						}
					} else if (this.heldKey != 0) {
						if (this.repeatDelay > 0) {
							this.repeatDelay--;
						} else if (currentScene != null) {
							this.keyEvent.y = this.heldAction;
							this.keyEvent.x = this.heldKey;
							this.keyEvent.type = 32;
							currentScene.handleEvent(this.keyEvent);
						}
					}
					// Each pointer value is read and then reset to -1, so it is delivered once,
					// relative to the scene's position. Drag values are reset here without being
					// passed on.
					UiComponent clickedComp;
					if ((clickedComp = this.scene) != null) {
						int pressX = this.pressX;
						int pressY = this.pressY;
						int releaseX = this.releaseX;
						int releaseY = this.releaseY;
						this.pressY = -1;
						this.pressX = -1;
						this.dragY = -1;
						this.dragX = -1;
						this.releaseY = -1;
						this.releaseX = -1;
						if (pressX != -1) {
							clickedComp.handlePointerPressed(pressX - clickedComp.getPosX(), pressY - clickedComp.getPosY());
						}
						if (releaseX != -1) {
							clickedComp.handlePointerReleased(releaseX - clickedComp.getPosX(), releaseY - clickedComp.getPosY());
						}
					}
				}
				UiComponent currentScene;
				if ((currentScene = this.scene) != null) {
					currentScene.unbindOwner();
				}
				// serviceRepaints blocks until the pending paint completes, so painting never
				// overlaps the next loop iteration.
				if (!this.paused && this.isShown()) {
					if (this.canvasWidth > 0 && this.canvasHeight > 0) {
						this.repaint();
						this.serviceRepaints();
					}
				}
			} catch (Throwable e) {
				// Any Throwable is counted and printed, and the loop carries on.
				AppMIDlet.errorCount++;
				e.printStackTrace();
			}

			// The frame budget is 90 ms. A 30 ms frame waits 60 ms, while an 88 ms frame would
			// wait 2 ms and is clamped to 5. Nothing notifies sleepLock, so the wait is a timed
			// sleep.
			this.sleepTime = this.lastFrameTime + 90L - System.currentTimeMillis();
			synchronized (sleepLock) {
				try {
					sleepLock.wait(this.sleepTime < 5L ? 5L : this.sleepTime);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Game-area height: a 320-px canvas with a 60-px keypad image reports 300.
	 */
	public final int getHeight() {
		return super.getHeight() - this.hudImage.getHeight();
	}

	public final int getWidth() {
		return super.getWidth();
	}
}

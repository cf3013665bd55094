/*
 * Serves as the application's main canvas: on start it shows a splash screen if no canvas is
 * current yet, and it holds at most one ServerConnection, replaced by startTask and released by
 * stopTask. handleData passes incoming data to open sub-components from the topmost down, then to
 * the current canvas, then to PacketHandler, and stops at the first one that accepts it.
 * showMainMenu resets runtime state and either reuses the LoginForm already at child 0 or creates
 * and shows a new one. showMessage disconnects and, when given a message, returns to that login
 * form and opens an alert. The static helpers reach MainCanvas.resourceLoader effects only when it
 * exists.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MainCanvas
{
	private ServerConnection soundPlayer;

	static
	{
		new LoginInfo();
	}

	public GameMidlet(MIDlet midlet0)
	{
		super(midlet0);
	}

	public static final GameMidlet getInstance2()
	{
		return(GameMidlet) MainCanvas.getInstance();
	}

	public final void start()
	{
		super.start();
		UiComponent canvas0 = MainCanvas.getCurrentCanvas();
		if(canvas0 == null)
		{
			MainCanvas.show(new SplashScreen3());
		}
	}

	public final void startTask(String taskName0)
	{
		if(soundPlayer != null)
		{
			// The existing connection is disconnected before being replaced, so two are never open
			// at once.
			stopTask();
		}
		soundPlayer = new ServerConnection();
		soundPlayer.connect(taskName0);
	}

	public final void stopTask()
	{
		if(soundPlayer != null)
		{
			soundPlayer.disconnect();
			soundPlayer = null;
		}
	}

	public final void onData(byte[] data, int sampleRate)
	{
		if(soundPlayer != null)
		{
			boolean suc = soundPlayer.enqueue(data);
			// A positive second argument starts a resource-loader effect, but only when the data
			// was actually queued.
			if(suc && sampleRate > 0 && MainCanvas.resourceLoader != null)
			{
				MainCanvas.resourceLoader.showEffect(sampleRate);
			}
		}
	}

	public final void unbindOwner()
	{
		if(soundPlayer != null)
		{
			soundPlayer.dispatchMessages();
		}
		UiComponent screen0 = MainCanvas.getCurrentCanvas();
		UiComponent screen1 = screen0;
		MmoGameScreen gameScreen = null;
		// look for the game screen through at most 20 nested windows
		for(int i = 0; i < 20 && screen1 != null; i++)
		{
			if(screen1 instanceof MmoGameScreen)
			{
				gameScreen = (MmoGameScreen) screen1;
				break;
			}
			if(screen1 instanceof SoftKeyWindow)
			{
				screen1 = ((SoftKeyWindow) screen1).getFocusedChild2();
			}
		}
		// The game screen is unbound here only when it is nested under another window, not when it
		// is the current canvas itself.
		if(gameScreen != null && screen0 != gameScreen)
		{
			gameScreen.unbindOwner();
		}
		super.unbindOwner();
	}

	public static void showMainMenu()
	{
		RuntimeState.resetPaused();
		RuntimeState.resetAll();
		GameMidlet.getInstance2().stopTask();
		GameState.isPaused = false;
		// An existing LoginForm at child 0 is reused rather than replaced, and its login scene's
		// connecting and autoLogin flags are cleared.
		if(MainCanvas.getInstance().getChild(0) != null && MainCanvas.getInstance().getChild(0) instanceof LoginForm)
		{
			LoginForm loginUI = (LoginForm) MainCanvas.getInstance().getChild(0);
			loginUI.showLoginScene();
			LoginScreen2 loginScene = loginUI.loginScene;
			loginScene.connecting = false;
			loginScene.autoLogin = false;
		}
		else
		{
			LoginForm loginUI = new LoginForm();
			loginUI.initLoginScene();
			MainCanvas.show(loginUI);
		}
	}

	public final void showMessage(String msg)
	{
		if(soundPlayer != null)
		{
			soundPlayer.disconnect();
			RuntimeState.resetPaused();
		}
		if(msg != null && msg.length() > 0)
		{
			showMainMenu();
			new AlertDialog(getChild(0), msg);
		}
	}

	public final boolean handleData(int code, byte[] data)
	{
		// The waiting effect started for this reply code is stopped before dispatch.
		playSound(code);
		// Sub-components are tried from last to first, so the most recently added window gets the
		// first chance to handle the data.
		for(int i = getSubComponentCount() - 1; i >= 0; i--)
		{
			UiComponent child = getSubComponent(i);
			if(child != null && child.handleData(code, data))
			{
				return true;
			}
		}
		if(MainCanvas.getCurrentCanvas().handleData(code, data))
		{
			return true;
		}
		if(PacketHandler.dispatchMessage(code, data))
		{
			return true;
		}
		return false;
	}

	public static void playSound(int i)
	{
		if(MainCanvas.resourceLoader != null)
		{
			MainCanvas.resourceLoader.stopEffectForKey(i);
		}
	}

	public static void stopSound()
	{
		if(MainCanvas.resourceLoader != null)
		{
			MainCanvas.resourceLoader.stopEffect();
		}
	}

	public static void playBackgroundSound()
	{
		if(MainCanvas.resourceLoader != null)
		{
			MainCanvas.resourceLoader.showEffect(789, 100000);
		}
	}
}

/*
 * Parses one script action from string arguments and runs it: the constructor reads the type from
 * args[0] plus fields for that type, execute carries out the action, and refresh hands the
 * optional param to the StoryScript's step so the script can continue. For example,
 * {"1","10","20","next"} requests a move to (10,20) and later steps the script with "next".
 */
package unnamed;

/**
 * 动作命令类
 * 用于执行游戏中的各种动作命令，如移动、显示消息、打开属性面板等
 */
public final class ActionCommand implements Refreshable {
	private byte type;
	private String param;
	private StoryScript listener;
	private int argX;
	private int argY;
	private String targetName;

	/**
	 * A non-numeric args[0] throws NumberFormatException. Type 2 and unknown types keep only the
	 * type, so param stays null and refresh never steps the script.
	 */
	protected ActionCommand(String[] args) {
		// 解析动作类型
		this.type = Byte.parseByte(args[0]);
		switch (this.type) {
		case 1:
			// 位置移动命令
			this.argX = Integer.parseInt(args[1]);
			this.argY = Integer.parseInt(args[2]);
			if (args.length == 4) {
				this.param = args[3];
			}
			return;
		case 3:
			// 显示消息命令
			this.targetName = args[1];
			if (args.length == 3) {
				this.param = args[2];
			}
			return;
		case 4:
			// 打开属性面板
			if (args.length == 2) {
				this.param = args[1];
			}
			return;
		case 5:
			// 打开推荐加点面板
			if (args.length == 2) {
				this.param = args[1];
			}
			return;
		}
	}

	/**
	 * 执行动作命令
	 * 
	 * @param script 剧本对象，用于回调处理
	 */
	public final void execute(StoryScript script) {
		this.listener = script;
		UiComponent parent;
		switch (this.type) {
		case 1:
			// 执行移动命令，完成后由移动回调刷新
			MmoGameScreen game;
			if ((game = MmoGameScreen.getInstance()) == null) {
				return;
			}
			// Returns before refresh because this command is passed to requestMove as the
			// Refreshable, so the script steps only when that callback refreshes it.
			game.requestMove(this.argX, this.argY, GameState.tabIndex, this);
			return;
		case 2:
			// 发送请求737
			PacketHandler.sendRequest737();
			break;
		case 3:
			// 显示消息
			MessageBox box;
			if ((parent = MmoGameScreen.getInstance()) == null)
				return;
			UiComponent top;
			if ((top = parent.getLastSubComponent()) == null) {
				top = parent;
			}
			box = new MessageBox(top, this.targetName);
			box.show();
			break;
		case 4:
			// 打开属性面板
			PlayerAttributes.getInstance().sendRequest(1, (int[]) null);
			break;
		case 5:
			// 打开推荐加点面板
			if ((parent = MmoGameScreen.getInstance()) == null) {
				return;
			}
			// The panel opens only when the topmost sub-component is a PlayerAbilityView;
			// otherwise nothing opens, but refresh below still steps the script.
			if ((parent = parent.getLastSubComponent()) != null && parent instanceof PlayerAbilityView) {
				AttributePanel panel;
				(panel = new AttributePanel((PlayerAbilityView) parent)).open();
			}
			break;
		}

		this.refresh();
	}

	/**
	 * 刷新执行动作命令后，根据需要通知父动作，让父动作进行下一步
	 */
	public final void refresh() {
		if (this.param != null && this.listener != null) {
			this.listener.step(this.param);
		}
	}
}

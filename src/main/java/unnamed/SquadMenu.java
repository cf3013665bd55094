/*
 * A popup menu of squad actions for the member selected on the owning GroupScreen. A leader gets
 * send message, view ability, view status, transfer leadership, kick member and disband; other
 * members get the first three plus quit. onConfirm either dispatches an action code through the
 * screen's commandHandler or opens a confirmation prompt with a numeric id, and closes the menu in
 * both cases.
 */
package unnamed;

public final class SquadMenu extends MenuScreen {
	private GroupScreen screen;
	private LabelBar[] buttons;
	private LabelBar sendMessageButton;
	private LabelBar viewAbilityButton;
	private LabelBar viewStatusButton;
	private LabelBar transferLeaderButton;
	private LabelBar kickMemberButton;
	private LabelBar quitSquadButton;
	private LabelBar disbandButton;

	public SquadMenu(UiComponent owner, boolean isLeader) {
		super(owner);

		// The owner must be a GroupScreen, or this cast throws.
		this.screen = (GroupScreen)owner;
		if (isLeader) {
			this.sendMessageButton = new LabelBar(this, 1, "发送信息");
			this.viewAbilityButton = new LabelBar(this, 2, "查看能力");
			this.viewStatusButton = new LabelBar(this, 3, "查看状态");
			this.transferLeaderButton = new LabelBar(this, 4, "移交队长");
			this.kickMemberButton = new LabelBar(this, 5, "删除队员");
			this.disbandButton = new LabelBar(this, 6, "解散队伍");
			this.buttons = new LabelBar[]{this.sendMessageButton, this.viewAbilityButton, this.viewStatusButton, this.transferLeaderButton, this.kickMemberButton, this.disbandButton};
		} else {
			this.sendMessageButton = new LabelBar(this, 1, "发送信息");
			this.viewAbilityButton = new LabelBar(this, 2, "查看能力");
			this.viewStatusButton = new LabelBar(this, 3, "查看状态");
			// In the member list, quit takes id 4, which transfer leader uses in the leader list.
			this.quitSquadButton = new LabelBar(this, 4, "退出队伍");
			this.buttons = new LabelBar[]{this.sendMessageButton, this.viewAbilityButton, this.viewStatusButton, this.quitSquadButton};
		}
		this.setItems(this.buttons);
	}

	/**
	 * Items are matched by equals against the button fields, not by id, and fields left null in
	 * the current mode never match. Each matched branch closes the menu and returns true; no
	 * selection, or an item matching none of the buttons, returns false.
	 */
	protected final boolean onConfirm() {
		LabelBar label;
		if ((label = this.getSelectedItem()) == null) {
			return false;
		}
		if (label.equals(this.viewAbilityButton)) {
			// Action codes are 0 for view ability, 4 for view status and 5 for send message, each
			// passed the selected member's unit info.
			this.screen.commandHandler.dispatchAction(0, this.screen.getSelectedItem().getUnitInfo());
			super.close();
			return true;
		}
		if (label.equals(this.transferLeaderButton)) {
			// The prompts for transfer (6001) and kick (6002) embed the selected member's name in
			// the question.
			MmoGameScreen.getInstance().openPromptDialog(new StringBuffer("确认任命").append(this.screen.getSelectedItem().getUnitInfo().name).append("为队长吗？").toString(), 6001, (byte)0);
			super.close();
			return true;
		}
		if (label.equals(this.kickMemberButton)) {
			MmoGameScreen.getInstance().openPromptDialog(new StringBuffer("确认将").append(this.screen.getSelectedItem().getUnitInfo().name).append("踢出队伍吗？").toString(), 6002, (byte)0);
			super.close();
			return true;
		}
		if (label.equals(this.quitSquadButton)) {
			MmoGameScreen.getInstance().openPromptDialog("确认离开队伍吗？", 6004, (byte)0);
			super.close();
			return true;
		}
		if (label.equals(this.viewStatusButton)) {
			this.screen.commandHandler.dispatchAction(4, this.screen.getSelectedItem().getUnitInfo());
			super.close();
			return true;
		}
		if (label.equals(this.sendMessageButton)) {
			this.screen.commandHandler.dispatchAction(5, this.screen.getSelectedItem().getUnitInfo());
			super.close();
			return true;
		}
		if (label.equals(this.disbandButton)) {
			// Disband opens its prompt with id 6004, the same id that quit uses.
			MmoGameScreen.getInstance().openPromptDialog("确认解散队伍吗？", 6004, (byte)0);
			super.close();
			return true;
		}
		return false;
	}

	public final void close() {
		super.close();
	}
}

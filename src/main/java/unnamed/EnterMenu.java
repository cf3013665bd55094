/*
 * A two-option menu that passes the choice to a DungeonPanel: the first option calls onEnter2 and
 * the second calls onLeave, each after the menu has closed.
 */
package unnamed;

public final class EnterMenu extends MenuScreen {

	private DungeonPanel listener;
	private LabelBar enterOption;
	private LabelBar viewOption;

	public EnterMenu(UiComponent parent, DungeonPanel listener) {
		super(parent);
		this.listener = listener;
		this.enterOption = new LabelBar(this, 1, "进入");
		this.viewOption = new LabelBar(this, 2, "查看");
		this.menuItems = (new LabelBar[] { this.enterOption, this.viewOption });
		this.setItems(this.menuItems);
	}

	/**
	 * Returns false whether or not an option was acted on; with no listener, a choice only closes
	 * the menu.
	 */
	protected final boolean onConfirm() {
		LabelBar selected;
		if((selected = this.getSelectedItem()) == null) {
			return false;
		} else {
			if(selected.equals(this.enterOption)) {
				super.close();
				if(this.listener != null) {
					listener.onEnter2();
				}
			} else if(selected.equals(this.viewOption)) {
				super.close();
				if (listener != null) {
					listener.onLeave();
				}
			}

			return false;
		}
	}

	public final void close() {
		super.close();
	}
}

/*
 * Role list menu: tab 1 offers enter and delete, and tab 2 offers create. Confirming the selected
 * bar calls the matching RoleListScene action and closes the menu.
 */
package unnamed;

public final class RoleMenu extends MenuScreen {
	private LabelBar enterButton;
	private LabelBar createButton;
	private LabelBar deleteButton;
	private RoleListScene controller;

	public RoleMenu(RoleListScene controller, int tab) {
		super(controller);
		this.controller = controller;
		this.setTitle("菜单");
		if (tab == 1) {
			this.enterButton = new LabelBar(this, 1, "进入角色");
			this.deleteButton = new LabelBar(this, 2, "删除角色");
			this.menuItems = new LabelBar[] { this.enterButton,this.deleteButton };
		} else if (tab == 2) {
			this.createButton = new LabelBar(this, 1, "创建角色");
			this.menuItems = new LabelBar[] { this.createButton };
		}
		this.setItems(this.menuItems);
	}

	protected final boolean onConfirm() {
		LabelBar selected = this.getSelectedItem();
		if (selected == null)
			return false;
		// Bars not built for this tab stay null, so equals never matches them. onConfirm returns
		// false in every branch, including when nothing is selected.
		if (selected.equals(this.createButton)) {
			controller.openCreateRole();
			super.close();
		} else if (selected.equals(this.deleteButton)) {
			controller.confirmDelete();
			super.close();
		} else if (selected.equals(this.enterButton)) {
			controller.enterGameWithRole();
			super.close();
		}
		return false;
	}

	public final void close() {
		super.close();
	}
}

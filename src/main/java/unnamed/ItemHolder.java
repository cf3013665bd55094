/*
 * Presents an ItemAttributes record as a list entry: the icon and id come from its rank and the
 * level from its power. With no data set these fall back to null or 0, and lock state, count and
 * menu type are fixed.
 */
package unnamed;

public final class ItemHolder extends BaseItem2 {

	private ItemAttributes data;

	public final SpriteItem getIcon() {
		if (data != null)
			return UiPakManager.getInstance().iconSpriteById(data.getRank());

		return null;
	}

	public final boolean isLocked() {
		return false;
	}

	public final int getCount() {
		return 0;
	}

	public final int getMenuType() {
		return 1;
	}

	public final Object getData() {
		return data;
	}

	public final int getLevel() {
		if (data != null)
			return data.getPower();

		return 0;
	}

	/**
	 * The skill id, which is also the icon id; 0 with no data.
	 */
	public final int getId() {
		return data != null ? data.getRank() : 0;
	}

	public final void setData(ItemAttributes data) {
		this.data = data;
	}
}

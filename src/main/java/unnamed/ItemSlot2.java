/*
 * Presents an ItemAttributes source as a slot that cannot be selected and has no offset. Its icon
 * and id come from the source's rank and its level from its power. With no source, the icon is
 * null and the id and level are 0.
 */
package unnamed;

public final class ItemSlot2
extends BaseItem2 {
    private ItemAttributes source;

    public final SpriteItem getIcon() {
        return this.source != null ? UiPakManager.getInstance().iconSpriteById(this.source.getRank()) : null;
    }

    public final boolean isSelectable() {
        return false;
    }

    public final int getOffsetX() {
        return 0;
    }

    public final int getOffsetY() {
        return 0;
    }

    public final Object getData() {
        return this.source;
    }

    public final int getLevel() {
        return this.source != null ? this.source.getPower() : 0;
    }

    /**
     * The skill id, which is also the icon id; 0 with no source.
     */
    public final int getId() {
        return this.source != null ? this.source.getRank() : 0;
    }

    public final void setSource(ItemAttributes src) {
        this.source = src;
    }
}

/*
 * Adapts an ItemAttributes record to the BaseItem2 slot interface. With no item, the getters fall
 * back to 0, null or false; otherwise each forwards to one ItemAttributes accessor. getMenuType
 * combines getLimit, isFull and hasItems to choose which menu is shown.
 */
package unnamed;

public final class ItemSlot6 extends BaseItem2 {

    private ItemAttributes item;

    /**
     * Reads ItemAttributes.getLimit, which is a different value from this class's getLimit (that
     * one reads getSlot).
     */
    public final boolean hasItems() {
        if (item != null && item.getLimit() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The slot is full once getSlot has reached getQuality. For example, slot 5 with quality 5 is
     * full; slot 4 is not.
     */
    public final boolean isFull() {
        if (item != null) {
            if (item.getSlot() < item.getQuality()) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final int getCount() {
        if (item != null) {
            return item.getStars();
        }
        return 0;
    }

    public final int getMaxCount() {
        if (item != null) {
            return item.getTier();
        }
        return 0;
    }

    public final SpriteItem getIcon() {
        if (item != null) {
            return UiPakManager.getInstance().iconSpriteById(item.getRank());
        }
        return null;
    }

    public final boolean isEnabled() {
        return true;
    }

    public final int getLimit() {
        if (item != null) {
            return item.getSlot();
        }
        return 0;
    }

    /**
     * 2 (upgrade) needs a positive limit, not full, and items. 1 (learn) needs a non-positive
     * limit and items. Everything else, including a full slot, is 0 (view only).
     */
    public final int getMenuType() {
        int limit = this.getLimit();
        // Example: getSlot 3, getQuality 5 and item getLimit 1 give 2. Raising getSlot to 5 makes
        // the slot full, so the result becomes 0.
        if (limit > 0) {
            if (this.isFull()) {
                return 0;
            } else if (this.hasItems()) {
                return 2;
            } else {
                return 0;
            }
        } else if (this.hasItems()) {
            return 1;
        } else {
            return 0;
        }
    }


    public final Object getData() {
        return item;
    }

    /**
     * The skill id, which is also the icon id; 0 with no item.
     */
    public final int getId() {
        return item != null ? item.getRank() : 0;
    }

    public final int getLevel() {
        if (item != null) {
            return item.getPower();
        }
        return 0;
    }

    public final void setItem(ItemAttributes item) {
        this.item = item;
    }
}

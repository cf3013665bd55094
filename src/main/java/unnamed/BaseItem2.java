package unnamed;

/**
 * A data item shown in a slot, grid cell or menu: a skill, an item or a task. getData gives the
 * object it stands for; the menus (MenuOptions) pick their options by getMenuType.
 */
public abstract class BaseItem2 {

    public abstract int getId();

    public abstract Object getData();

    /**
     * The icon drawn in the item's slot; null draws none.
     */
    public SpriteItem getIcon() {
        return null;
    }

    /**
     * Whether the slot shows getCount as digits.
     */
    public boolean hasCount() {
        return false;
    }

    public int getCount() {
        return 0;
    }

    /**
     * Index of the option set a menu offers for this item.
     */
    public int getMenuType() {
        return 0;
    }
}

/*
 * Pairs an item id with its icon sprite; a negative id is kept but gets no icon.
 */
package unnamed;

public final class ItemSlot3 {
    public int itemId;
    public SpriteItem icon;

    public ItemSlot3(int n) {
        this.itemId = 209;
        this.itemId = n;
        if (n >= 0) {
            this.icon = UiPakManager.getInstance().iconSpriteById(n);
        }
    }
}

/*
 * Holds one list entry's data and layout rectangle on top of BaseItem.
 */
package unnamed;

public final class ListItem extends BaseItem {

    public int id;

    public byte type;

    public int count;

    public String title;

    public int x;

    public int y;

    public int width;

    public int height;

    public String subtitle;

    public byte flag;

    public boolean selected;

    public boolean visible;

    public ListItem(int id) {
        super(id, 1, 0);
        this.selected = false;
        this.visible = true;
    }

    /**
     * Selectability follows visibility, so an entry with visible set to false cannot be selected.
     */
    public final boolean isSelectable() {
        return this.visible;
    }
}

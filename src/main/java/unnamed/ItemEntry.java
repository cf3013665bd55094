package unnamed;

public final class ItemEntry extends BaseItem {
    public int minValue;
    public int maxValue;
    public int count;
    public String label;
    public String iconName;
    public String description;
    public int itemIndex;
    public boolean enabled = true;

    public ItemEntry(int index) {
        super(index, 1, 0);
    }

    /**
     * Reflects the public enabled field, which starts as true; a disabled entry is a header row.
     */
    public final boolean isSelectable() {
        return this.enabled;
    }
}

/*
 * Holds one slot's data. The id passed to BaseItem is index + 1, so slot 0 gets id 1.
 */
package unnamed;

public final class SlotItem extends BaseItem {
    public int value;
    public String text;
    public int index;
    public String hint;
    public byte kind;
    public byte flag;

    public SlotItem(int index) {
        super(index + 1, 1, 0);
        this.index = index;
    }
}

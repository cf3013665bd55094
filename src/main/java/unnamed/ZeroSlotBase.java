/*
 * A base item whose slot is always 0. getSlot is final, so subclasses keep that slot.
 */
package unnamed;

public class ZeroSlotBase
        extends BaseItem {
    public final int getSlot() {
        return 0;
    }
}

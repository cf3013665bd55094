/*
 * A BaseItem that carries a label, count, level and state (-1 by default); toString returns the
 * label, or "" if it is unset.
 */
package unnamed;

public final class NamedItem
extends BaseItem {
    public short state = -1;
    public String text;
    public int count;
    public int level;

    public NamedItem(int memberCount) {
        super(memberCount, 1, 0);
    }

    public final String toString() {
        return this.text == null ? "" : this.text;
    }
}

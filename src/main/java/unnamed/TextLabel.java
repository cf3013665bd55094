/*
 * Holds a text label that toString returns as it is, null until the label is set.
 */
package unnamed;

public final class TextLabel extends BaseItem {
    public String label;

    public TextLabel(int id) {
        super(id, 1, 0);
    }

    public final String toString() {
        return this.label;
    }
}

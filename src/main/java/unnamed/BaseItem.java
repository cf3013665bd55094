package unnamed;

/**
 * A row of a list view. An entry that takes several rows is stored as one item per row; all rows
 * share the group tag, carry the entry's span (row count) and their own offset within it.
 */
public class BaseItem {
    private int group;
    private int span = 1;
    private int offset;

    public BaseItem() {
    }

    public BaseItem(int group, int span, int offset) {
        this.group = group;
        this.span = span;
        this.offset = offset;
    }

    public boolean isSelectable() {
        return true;
    }

    public final int getGroup() {
        return group;
    }

    public final int getSpan() {
        return span;
    }

    public final int getOffsetSpan() {
        return offset;
    }

    /**
     * The number of rows of the entry this row belongs to.
     */
    public final int getLineCount() {
        return span;
    }

    /**
     * 0 for the first row of an entry, else the row's offset.
     */
    public final int getState() {
        return offset;
    }
}

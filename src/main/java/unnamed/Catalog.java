package unnamed;

import java.util.Vector;

/**
 * A growable list of objects over a Vector; the model of the list views and of the pages the
 * server sends.
 */
public class Catalog {
    private final Vector items = new Vector();

    public Catalog() {
    }

    public final void add(Object item) {
        items.addElement(item);
    }

    public final void insert(int index, Object item) {
        items.insertElementAt(item, index);
    }

    public final int size() {
        return items.size();
    }

    public final int count() {
        return size();
    }

    /** An index outside the list gives null: callers test the cursor's entry against null. */
    public final Object get(int index) {
        return index >= 0 && index < items.size() ? items.elementAt(index) : null;
    }

    public final Object elementAt(int index) {
        return get(index);
    }

    public final Object itemAt(int index) {
        return get(index);
    }

    public final Object getItem(int index) {
        return get(index);
    }

    public final boolean remove(Object item) {
        return items.removeElement(item);
    }

    public final Object remove(int index) {
        Object item = items.elementAt(index);
        items.removeElementAt(index);
        return item;
    }

    public final Object removeAt(int index) {
        return remove(index);
    }

    public final void removeAll() {
        items.removeAllElements();
    }

    public final void clear() {
        removeAll();
    }

    public final Object[] toArray() {
        return toArray(new Object[items.size()]);
    }

    /**
     * Copies the items into the given array when it is large enough, else into a new Object[].
     */
    public final Object[] toArray(Object[] array) {
        if (array.length < items.size()) {
            array = new Object[items.size()];
        }
        items.copyInto(array);
        return array;
    }

    public final Object[] getItems() {
        return toArray();
    }
}

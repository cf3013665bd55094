/*
 * Holds an id plus a column and a row as shorts.
 */
package unnamed;

public final class ItemSlot {

    public int id;
    public short column;
    public short row;

    public ItemSlot() {
        new DecodeResult();
    }

}

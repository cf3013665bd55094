/*
 * Stores a tile column and row as bytes.
 */
package unnamed;

public final class BytePoint {
    public byte tileColumn;
    public byte tileRow;

    public BytePoint() {
        new DecodeResult();
    }
}

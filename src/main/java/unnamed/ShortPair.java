/*
 * Holds two shorts, first and second, as public fields.
 */
package unnamed;

public final class ShortPair {

    public short first;
    public short second;

    public ShortPair() {
        new DecodeResult();
    }
}

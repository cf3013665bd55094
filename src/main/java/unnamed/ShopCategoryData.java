/*
 * Decodes one shop category from a byte buffer: a count byte, that many ItemRecord entries, then
 * the category name string.
 */
package unnamed;

import java.util.Vector;

public final class ShopCategoryData {
    public Vector items = new Vector();
    public String name;
    private DecodeResult reader = new DecodeResult();
    private int count;

    /**
     * remaining is the number of bytes left from offset, and the return is the bytes consumed. A
     * count of 2 with 10- and 12-byte items and a 5-byte name gives 28.
     */
    public final int decode(byte[] data, int remaining, int offset) {
        int consumed = 0;

        if (remaining <= 0) {
            throw new GameException("DemoServerInterface:ShopCategory Decode fail: buffer is too short");
        } else {
            // The count is a signed byte, so values above 127 come out negative and no items are
            // read.
            this.count = data[offset];
            ++consumed;
            --remaining;
            // Earlier items are dropped so a reused instance holds only this decode's items.
            this.items.removeAllElements();

            for (int i = 0; i < this.count; ++i) {
                ItemRecord shopItem = new ItemRecord();
                this.reader.consumed = shopItem.decode(data, remaining, offset + consumed);
                this.items.addElement(shopItem);
                consumed += this.reader.consumed;
                remaining -= this.reader.consumed;
            }

            this.reader = ProtocolCodec.decodeStr(data, remaining, offset + consumed);
            this.name = this.reader.value;
            consumed += this.reader.consumed;
            return consumed;
        }
    }
}

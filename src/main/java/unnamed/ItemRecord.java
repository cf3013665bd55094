/*
 * Decodes one shop item from a byte buffer in a fixed field order. Price and stock come first as
 * 4-byte ints, then a string via ProtocolCodec.decodeStr. After that come category and level
 * bytes, a 4-byte cost, a quality byte and a 2-byte count.
 */
package unnamed;

public final class ItemRecord {
    public int price;
    public String itemName;
    public byte level;
    public int stock;
    public byte quality;
    public byte category;
    public short count;
    public int cost;
    /**
     * Holds the string decode result; each decode replaces it.
     */
    private DecodeResult detail = new DecodeResult();

    /**
     * length is the number of bytes available from offset. Each fixed field is checked against
     * what is left, and a short buffer throws GameException. The return value is the number of
     * bytes consumed: with a name taking 6 bytes it is 8 + 6 + 1 + 1 + 4 + 1 + 2 = 23.
     */
    public final int decode(byte[] data, int length, int offset) {
        if (4 > length)
            throw new GameException("DemoServerInterface:ShopItem Decode fail: buffer is too short");
        else {
            this.price = ProtocolCodec.decodeInt(data, offset);
            length -= 4;
            if (4 > length)
                throw new GameException("DemoServerInterface:ShopItem Decode fail: buffer is too short");
            else {
                this.stock = ProtocolCodec.decodeInt(data, offset + 4);
                length -= 4;
                this.detail = ProtocolCodec.decodeStr(data, length, offset + 8);
                this.itemName = this.detail.value;
                // index counts the bytes read from offset, so every later read uses offset +
                // index.
                int index = 8 + this.detail.consumed;
                length -= this.detail.consumed;
                if (0 >= length) {
                    throw new GameException("DemoServerInterface:ShopItem Decode fail: buffer is too short");
                } else {
                    this.category = data[offset + index++];
                    --length;
                    if (0 >= length) {
                        throw new GameException("DemoServerInterface:ShopItem Decode fail: buffer is too short");
                    } else {
                        this.level = data[offset + index++];
                        --length;
                        if (4 > length) {
                            throw new GameException("DemoServerInterface:ShopItem Decode fail: buffer is too short");
                        } else {
                            this.cost = ProtocolCodec.decodeInt(data, offset + index);
                            index += 4;
                            length -= 4;
                            if (0 >= length) {
                                throw new GameException("DemoServerInterface:ShopItem Decode fail: buffer is too short");
                            } else {
                                this.quality = data[offset + index++];
                                --length;
                                // count is the last field, so length is not reduced after it is
                                // read.
                                if (2 > length) {
                                    throw new GameException("DemoServerInterface:ShopItem Decode fail: buffer is too short");
                                } else {
                                    this.count = ProtocolCodec.decodeShort(data, offset + index);
                                    index += 2;
                                    return index;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Decodes one record starting at offset: a string through ProtocolCodec.decodeStr, then a 2-byte
 * level and a 4-byte expire time. Before reading each fixed-size field it checks the remaining
 * length and throws GameException if the field does not fit.
 */
package unnamed;

public final class ApplyInfo {

    public String name;

    public short level;

    public int expireTime;

    private DecodeResult header = new DecodeResult();

    public final int decode(byte[] data, int length, int offset) {
        this.header = ProtocolCodec.decodeStr(data, length, offset);
        this.name = this.header.value;
        int pos = 0 + this.header.consumed;

        length -= this.header.consumed;

        if (2 > length) {
            throw new GameException("DemoServerInterface:ApplyInfo Decode fail: buffer is too short");
        } else {
            this.level = ProtocolCodec.decodeShort(data, offset + pos);
            pos += 2;
            length -= 2;
            if (4 > length) {
                throw new GameException("DemoServerInterface:ApplyInfo Decode fail: buffer is too short");
            } else {
                this.expireTime = ProtocolCodec.decodeInt(data, offset + pos);
                pos += 4;
                // Returns the total bytes consumed, which is the string's encoded length plus 6.
                // For example, a 9-byte string encoding gives 15, so the caller can move on to the
                // next record.
                return pos;
            }
        }
    }
}

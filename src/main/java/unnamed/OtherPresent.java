/*
 * Decodes a 5-byte record: one status byte at offset, then a 4-byte int read through
 * ProtocolCodec.decodeInt. It throws GameException when length is too short for either field and
 * returns 5 as the number of bytes consumed.
 */
package unnamed;

public final class OtherPresent {

    public byte status;

    public int value;

    public OtherPresent() {
        new DecodeResult();
    }

    public final int decode(byte[] data, int length, int offset) {
        if (length <= 0) {
            throw new GameException("DemoServerInterface:OtherPresent Decode fail: buffer is too short");
        } else {
            this.status = data[offset];
            int pos = 0 + 1;
            length--;
            if (4 > length) {
                throw new GameException("DemoServerInterface:OtherPresent Decode fail: buffer is too short");
            } else {
                this.value = ProtocolCodec.decodeInt(data, offset + pos);
                pos += 4;
                return pos;
            }
        }
    }
}

/*
 * Decodes one server message laid out from offset as int seqNo, int sessionId, a codec string, one
 * flag byte and int payloadValue, in that order. Each field is checked against the bytes left in
 * length, and a short buffer throws GameException instead of reading further.
 */
package unnamed;

public final class DemoServerPacket {

    public int seqNo;
    public int sessionId;
    public String text;
    public byte flag;
    public int payloadValue;
    private DecodeResult reader = new DecodeResult();

    // Returns the number of bytes consumed, counted from offset
    public final int decode(byte[] buf, int length, int offset) {
        if (4 > length) {
            throw new GameException("DemoServerInterface:Demand Decode fail: buffer is too short");
        } else {
            this.seqNo = ProtocolCodec.decodeInt(buf, offset);
            length -= 4;
            if (4 > length) {
                throw new GameException("DemoServerInterface:Demand Decode fail: buffer is too short");
            } else {
                this.sessionId = ProtocolCodec.decodeInt(buf, offset + 4);
                length -= 4;
                // decodeStr gets the remaining length and reports how many bytes it consumed,
                // which moves pos past the string.
                this.reader = ProtocolCodec.decodeStr(buf, length, offset + 8);
                this.text = this.reader.value;
                int pos = 8 + this.reader.consumed;
                length -= this.reader.consumed;
                if (length <= 0) {
                    throw new GameException("DemoServerInterface:Demand Decode fail: buffer is too short");
                } else {
                    this.flag = buf[offset + pos];
                    --length;
                    ++pos;
                    if (4 > length) {
                        throw new GameException("DemoServerInterface:Demand Decode fail: buffer is too short");
                    } else {
                        this.payloadValue = ProtocolCodec.decodeInt(buf, offset + pos);
                        pos += 4;
                        // pos is 8 + consumed + 1 + 4, so a string taking 6 bytes returns 19.
                        return pos;
                    }
                }
            }
        }
    }
}

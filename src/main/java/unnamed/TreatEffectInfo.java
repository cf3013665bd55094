/*
 * Reads one treat-effect record from a byte buffer in a fixed order. The record is a 4-byte effect
 * id, a 1-byte type, a 4-byte duration, a 1-byte target count, that many 4-byte target ids, then a
 * name and a description via ProtocolCodec.decodeStr. Each fixed-size field is checked against the
 * remaining byte count, and a GameException is thrown if the buffer is too short. The byte count
 * returned lets the caller advance past the record.
 */
package unnamed;

import java.util.Vector;

public final class TreatEffectInfo {
    private int targetCount;
    public String name;
    public String description;
    public int effectId;
    public int duration;
    public Vector targetIds = new Vector();
    public byte effectType;
    private DecodeResult decodedString = new DecodeResult();

    /**
     * remaining is the number of bytes available from offset. For example, with 2 targets and
     * strings using 5 and 7 bytes, the return is 4+1+4+1+8+5+7 = 30.
     */
    public final int decode(byte[] buf, int remaining, int offset) {
        int consumed = 0;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:TreatEffect Decode fail: buffer is too short");
        }
        this.effectId = ProtocolCodec.decodeInt(buf, offset);
        offset += 4;
        consumed += 4;
        remaining -= 4;
        // A one-byte field only needs one byte left, hence this check instead of 4 > remaining.
        if (remaining <= 0) {
            throw new GameException("DemoServerInterface:TreatEffect Decode fail: buffer is too short");
        }
        this.effectType = buf[offset];
        offset++;
        consumed++;
        remaining--;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:TreatEffect Decode fail: buffer is too short");
        }
        this.duration = ProtocolCodec.decodeInt(buf, offset);
        offset += 4;
        consumed += 4;
        remaining -= 4;
        if (remaining <= 0) {
            throw new GameException("DemoServerInterface:TreatEffect Decode fail: buffer is too short");
        }
        // The count is read as a signed byte, so values above 127 become negative and the loop
        // below adds no ids.
        this.targetCount = buf[offset];
        offset++;
        consumed++;
        remaining--;
        // Cleared on each decode so a reused object does not keep ids from an earlier record.
        this.targetIds.removeAllElements();
        // Checks all target ids in one go; 3 targets need 12 bytes.
        if (4 * this.targetCount > remaining) {
            throw new GameException("DemoServerInterface:TreatEffect Decode fail: buffer is too short");
        }
        for (int i = 0; i < this.targetCount; i++) {
            Vector vector = this.targetIds;
            Integer integer = new Integer(ProtocolCodec.decodeInt(buf, offset));
            vector.addElement(integer);
            offset += 4;
            consumed += 4;
            remaining -= 4;
        }
        // The strings get no length check here; the byte count passed on shrinks by what the name
        // consumed.
        this.decodedString = ProtocolCodec.decodeStr(buf, remaining, offset);
        this.name = this.decodedString.value;
        offset += this.decodedString.consumed;
        consumed += this.decodedString.consumed;
        this.decodedString = ProtocolCodec.decodeStr(buf, remaining - this.decodedString.consumed, offset);
        this.description = this.decodedString.value;
        offset += this.decodedString.consumed;
        consumed += this.decodedString.consumed;
        return consumed;
    }
}

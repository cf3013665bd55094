/*
 * Decodes one item record from a byte buffer into the public fields, in a fixed order. The order
 * is a kind byte, an 8-byte id, a 4-byte count, a name string, three shorts for attack, defense
 * and speed, then grade and level bytes. After those come a 4-byte price, quality and slot bytes,
 * a 4-byte expire time, a 2-byte durability and a flags byte. Multi-byte values go through
 * ProtocolCodec, and the name's length is whatever decodeStr reports as consumed.
 */
package unnamed;

// 16 fields
public final class ServerItem
{
    public byte kind;
    public long itemId;
    public int count;
    public String itemName;
    public short attack;
    public short defense;
    public short speed;
    public byte grade;
    public byte level;
    public int price;
    public byte quality;
    public byte slot;
    public int expireTime;
    public short durability;
    public byte flags;

    private DecodeResult decodedText = new DecodeResult();

    /**
     * Keeps remaining and offset in step and checks remaining before each fixed-width field, so a
     * short record fails with GameException at the first field that does not fit. The fixed fields
     * total 34 bytes, so the result is 34 plus the name's consumed count; a name taking 10 bytes
     * gives 44.
     */
    public final int decode(byte[] buffer, int availableLength, int off)
    {
        int remaining = availableLength;
        int offset = off;

        if(remaining <= 0) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }

        kind = buffer[offset];
        remaining--;
        offset++;
        if(8 > remaining) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }

        itemId = ProtocolCodec.decodeLong(buffer, offset);
        remaining -= 8;
        offset += 8;

        if(4 > remaining) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }
        count = ProtocolCodec.decodeInt(buffer, offset);
        remaining -= 4;
        offset += 4;

        // The name has no length check of its own here; decodeStr receives remaining as its
        // available length, and the check before attack then catches a name that leaves fewer than
        // 2 bytes.
        decodedText = ProtocolCodec.decodeStr(buffer, remaining, offset);
        itemName = decodedText.value;
        offset += decodedText.consumed;
        remaining -= decodedText.consumed;

        if(2 > remaining) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }
        attack = ProtocolCodec.decodeShort(buffer, offset);
        remaining -= 2;
        offset += 2;

        if(2 > remaining) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }
        defense = ProtocolCodec.decodeShort(buffer, offset);
        remaining -= 2;
        offset += 2;

        if(2 > remaining) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }
        speed = ProtocolCodec.decodeShort(buffer, offset);
        remaining -= 2;
        offset += 2;
        if(remaining <= 0) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }

        grade = buffer[offset];
        remaining--;
        offset++;
        if(remaining <= 0) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }

        level = buffer[offset];
        remaining--;
        offset++;

        if(4 > remaining) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }
        price = ProtocolCodec.decodeInt(buffer, offset);
        remaining -= 4;
        offset += 4;
        if(remaining <= 0) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }
        quality = buffer[offset];
        remaining--;
        offset++;
        if(remaining <= 0) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }
        slot = buffer[offset];
        remaining--;
        offset++;
        if(4 > remaining) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }
        expireTime = ProtocolCodec.decodeInt(buffer, offset);
        remaining -= 4;
        offset += 4;

        if(2 > remaining) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }
        durability = ProtocolCodec.decodeShort(buffer, offset);
        remaining -= 2;
        offset += 2;
        if(remaining <= 0) {
            throw new GameException("DemoServerInterface:ServerItem Decode fail: buffer is too short");
        }
        flags = buffer[offset];
        remaining--;
        offset++;

        // Counts from off rather than from 0, so the result is the record's length and can be
        // added to the caller's own offset.
        return offset - off;
    }

}

/*
 * Decodes a fixed 10-byte position record from a byte array. The fields are a 4-byte entity id,
 * two 2-byte coordinates, then one direction byte and one state byte. Each field is checked
 * against the bytes still remaining before it is read, and a short buffer throws GameException.
 */
package unnamed;

public final class AroundUserPos {
    public short posX;
    public short posY;
    public byte direction;
    public byte state;
    public int entityId;

    public AroundUserPos() {
        new DecodeResult();
    }

    /**
     * remaining counts the bytes available from pos onward. The result is always 10 because every
     * field has a fixed width: 4+2+2+1+1.
     */
    public final int decode(byte[] data, int remaining, int pos) {
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:PosInfo Decode fail: buffer is too short");
        }
        this.entityId = ProtocolCodec.decodeInt(data, pos);
        pos += 4;
        remaining -= 4;
        if (2 > remaining) {
            throw new GameException("DemoServerInterface:PosInfo Decode fail: buffer is too short");
        }
        this.posX = ProtocolCodec.decodeShort(data, pos);
        pos += 2;
        remaining -= 2;
        if (2 > remaining) {
            throw new GameException("DemoServerInterface:PosInfo Decode fail: buffer is too short");
        }
        this.posY = ProtocolCodec.decodeShort(data, pos);
        pos += 2;
        remaining -= 2;
        if (0 >= remaining) {
            throw new GameException("DemoServerInterface:PosInfo Decode fail: buffer is too short");
        }
        this.direction = data[pos++];
        remaining--;
        if (0 >= remaining) {
            throw new GameException("DemoServerInterface:PosInfo Decode fail: buffer is too short");
        }
        this.state = data[pos++];
        remaining--;
        return 10;
    }
}

/*
 * Decodes one place record from a byte buffer into public fields: two strings, then seven 16-bit
 * values, then one trailing byte, always in that order. decode returns how many bytes it read, so
 * a caller can move on to the next record. It throws GameException as soon as fewer bytes remain
 * than the next numeric field needs.
 */
package unnamed;

public final class PlaceData
{
    public String nameKey;
    public String descKey;
    public short posX;
    public short posY;
    public short sizeX;
    public short sizeY;
    public short offsetX;
    public short offsetY;
    public short flags;
    public byte kind;
    /**
     * Holds the result of the latest decodeStr call; its consumed count advances the read
     * position.
     */
    private DecodeResult decoded = new DecodeResult();

    public PlaceData()
    {
    }

    /**
     * length is the number of bytes available from offset; pos counts the bytes read and remaining
     * counts what is left. Example: strings that take 5 and 7 bytes leave pos at 12, the seven
     * shorts bring it to 26, and the final byte makes the return value 27.
     */
    public final int decode(byte[] buffer, int length, int offset)
    {
        decoded = ProtocolCodec.decodeStr(buffer, length, offset);
        nameKey = decoded.value;
        int pos = 0 + decoded.consumed;
        int remaining = length - decoded.consumed;
        decoded = ProtocolCodec.decodeStr(buffer, remaining, offset + pos);
        descKey = decoded.value;
        pos = pos + decoded.consumed;
        remaining = remaining - decoded.consumed;
        // Each short needs at least two bytes left. Fields decoded before a failing check keep
        // their new values when it throws.
        if (2 > remaining)
        {
            throw new GameException("DemoServerInterface:Place Decode fail: buffer is too short");
        }
        posX = ProtocolCodec.decodeShort(buffer, offset + pos);
        pos += 2;
        remaining -= 2;
        if (2 > remaining)
        {
            throw new GameException("DemoServerInterface:Place Decode fail: buffer is too short");
        }
        posY = ProtocolCodec.decodeShort(buffer, offset + pos);
        pos += 2;
        remaining -= 2;
        if (2 > remaining)
        {
            throw new GameException("DemoServerInterface:Place Decode fail: buffer is too short");
        }
        sizeX = ProtocolCodec.decodeShort(buffer, offset + pos);
        pos += 2;
        remaining -= 2;
        if (2 > remaining)
        {
            throw new GameException("DemoServerInterface:Place Decode fail: buffer is too short");
        }
        sizeY = ProtocolCodec.decodeShort(buffer, offset + pos);
        pos += 2;
        remaining -= 2;
        if (2 > remaining)
        {
            throw new GameException("DemoServerInterface:Place Decode fail: buffer is too short");
        }
        offsetX = ProtocolCodec.decodeShort(buffer, offset + pos);
        pos += 2;
        remaining -= 2;
        if (2 > remaining)
        {
            throw new GameException("DemoServerInterface:Place Decode fail: buffer is too short");
        }
        offsetY = ProtocolCodec.decodeShort(buffer, offset + pos);
        pos += 2;
        remaining -= 2;
        if (2 > remaining)
        {
            throw new GameException("DemoServerInterface:Place Decode fail: buffer is too short");
        }
        flags = ProtocolCodec.decodeShort(buffer, offset + pos);
        pos += 2;
        remaining -= 2;
        // The final byte needs only one byte left.
        if (remaining <= 0)
        {
            throw new GameException("DemoServerInterface:Place Decode fail: buffer is too short");
        }
        kind = buffer[offset + pos];
        pos++;
        return pos;
    }
}

/*
 * Decodes one present record from a byte buffer into the public fields, in this order: a 4-byte
 * id, a type byte, a string read through ProtocolCodec.decodeStr, a quality byte and a 4-byte
 * count.
 */
package unnamed;

public final class ItemPresent
{
    public int presentId;
    public byte presentType;
    public String presentName;
    public byte presentQuality;
    public int presentCount;

    private DecodeResult decodedText = new DecodeResult();

    /**
     * Checks remaining before each fixed-width field and throws GameException when it is too
     * small. Returns the bytes used: 10 plus the string's consumed count, so a string taking 7
     * bytes gives 17.
     */
    public final int decode(byte[] buffer, int availableLength, int off)
    {
        int remaining = availableLength;
        int offset = off;

        if(4 > remaining){
            throw
                    new GameException("DemoServerInterface:ItemPresent Decode fail: buffer is too short");
        }

        presentId = ProtocolCodec.decodeInt(buffer, offset);
        remaining -= 4;
        offset += 4;

        if(0 >= remaining){
            throw
                    new GameException("DemoServerInterface:ItemPresent Decode fail: buffer is too short");
        }

        presentType = buffer[offset];
        remaining--;
        offset++;

        // decodeStr is handed remaining as its available length, and its consumed count moves both
        // offset and remaining on.
        decodedText = ProtocolCodec.decodeStr(buffer, remaining, offset);
        presentName = decodedText.value;
        offset += decodedText.consumed;
        remaining -= decodedText.consumed;

        if(remaining <= 0){
            throw
                    new GameException("DemoServerInterface:ItemPresent Decode fail: buffer is too short");
        }

        presentQuality = buffer[offset];
        remaining--;
        offset++;

        if(4 > remaining){
            throw
                    new GameException("DemoServerInterface:ItemPresent Decode fail: buffer is too short");
        }

        presentCount = ProtocolCodec.decodeInt(buffer, offset);
        remaining -= 4;
        offset += 4;

        return offset - off;
    }
}

/*
 * Decodes one effect record from data starting at position, with remaining counting the bytes
 * left: a 4-byte int id, one type byte and a 4-byte int value. Each field is checked against
 * remaining before it is read, and a short buffer throws GameException; a full decode always
 * returns 9.
 */
package unnamed;

public final class EffectInfo
{
    public int effectId;
    public byte effectType;
    public int effectValue;

    public EffectInfo()
    {
        new DecodeResult();
    }

    public final int decode(byte[] data, int remaining, int position)
    {
        if(4 > remaining)
        {
            throw new GameException("DemoServerInterface:CEffect Decode fail: buffer is too short");
        }
        this.effectId = ProtocolCodec.decodeInt(data, position);
        position += 4;
        remaining -= 4;
        if(remaining <= 0)
        {
            throw new GameException("DemoServerInterface:CEffect Decode fail: buffer is too short");
        }
        this.effectType = data[position++];
        // 5 counts the 4-byte id and the type byte already read.
        int consumed = 5;
        remaining--;
        if(4 > remaining)
        {
            throw new GameException("DemoServerInterface:CEffect Decode fail: buffer is too short");
        }
        this.effectValue = ProtocolCodec.decodeInt(data, position);
        consumed += 4;
        return consumed;
    }
}

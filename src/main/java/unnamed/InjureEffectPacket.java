/*
 * Decodes one injury-effect message from a byte buffer into public fields. The order is: an int
 * id, type and level bytes, an int damage, a byte-counted list of int target ids, a string, a
 * byte-counted list of int extra ids, and another string. Before each read the remaining length is
 * checked, and a GameException is thrown when too few bytes are left.
 */
package unnamed;

import java.util.Vector;

public final class InjureEffectPacket
{

    public InjureEffectPacket()
    {
        targetIds = new Vector();
        extraIds = new Vector();
        decodedString = new DecodeResult();
    }

    /**
     * i is the number of bytes available and j the start offset. The return value is the count of
     * bytes consumed, which before the first string is 11 + 4 * count, e.g. 19 for two targets.
     * Both vectors are cleared before filling, so an instance can decode repeatedly.
     */
    public final int decode(byte abyte0[], int i, int j)
    {
        int k = 0;
        if(4 > i)
            throw new GameException("DemoServerInterface:InjureEffect Decode fail: buffer is too short");
        effectId = ProtocolCodec.decodeInt(abyte0, j);
        k += 4;
        i -= 4;
        if(i <= 0)
            throw new GameException("DemoServerInterface:InjureEffect Decode fail: buffer is too short");
        effectType = abyte0[j + k];
        k++;
        i--;
        if(i <= 0)
            throw new GameException("DemoServerInterface:InjureEffect Decode fail: buffer is too short");
        effectLevel = abyte0[j + k];
        k++;
        i--;
        if(4 > i)
            throw new GameException("DemoServerInterface:InjureEffect Decode fail: buffer is too short");
        damage = ProtocolCodec.decodeInt(abyte0, j + k);
        k += 4;
        i -= 4;
        if(i <= 0)
            throw new GameException("DemoServerInterface:InjureEffect Decode fail: buffer is too short");
        count = abyte0[j + k];
        k++;
        i--;
        targetIds.removeAllElements();
        // count is a signed byte, so a negative value passes this check and adds no ids.
        if(4 * count > i)
            throw new GameException("DemoServerInterface:InjureEffect Decode fail: buffer is too short");
        for(int l = 0; l < count; l++)
        {
            targetIds.addElement(new Integer(ProtocolCodec.decodeInt(abyte0, j + k)));
            k += 4;
            i -= 4;
        }

        // The decoder reports how many bytes the string took, and that number advances the offset
        // and shrinks the remaining length.
        decodedString = ProtocolCodec.decodeStr(abyte0, i, j + k);
        effectName = decodedString.value;
        k += decodedString.consumed;
        i -= decodedString.consumed;
        if(i <= 0)
            throw new GameException("DemoServerInterface:InjureEffect Decode fail: buffer is too short");
        count = abyte0[j + k];
        k++;
        i--;
        extraIds.removeAllElements();
        if(4 * count > i)
            throw new GameException("DemoServerInterface:InjureEffect Decode fail: buffer is too short");
        for(int i1 = 0; i1 < count; i1++)
        {
            extraIds.addElement(new Integer(ProtocolCodec.decodeInt(abyte0, j + k)));
            k += 4;
            i -= 4;
        }

        decodedString = ProtocolCodec.decodeStr(abyte0, i, j + k);
        extraName = decodedString.value;
        k += decodedString.consumed;
        return k;
    }

    public int effectId;
    public byte effectType;
    public byte effectLevel;
    public int damage;
    public Vector targetIds;
    public String effectName;
    public Vector extraIds;
    public String extraName;
    private DecodeResult decodedString;
    private int count;
}

/*
 * Decodes one status record from data starting at position, with remaining counting the bytes
 * left: six 4-byte ints in order, then a string read by ProtocolCodec.decodeStr. Each int is
 * checked against remaining before it is read, and a short buffer throws GameException.
 */
package unnamed;

public final class StatusInfo
{
    public int roleId;
    public int hp;
    public int mp;
    public int attack;
    public int defense;
    public int speed;
    public String name;
    /**
     * Reassigned by decode, so it then holds the name string's value and byte count.
     */
    private DecodeResult reader = new DecodeResult();

    public final int decode(byte[] data, int remaining, int position)
    {
        if(4 > remaining)
        {
            throw new GameException("DemoServerInterface:StatuInfo Decode fail: buffer is too short");
        }
        this.roleId = ProtocolCodec.decodeInt(data, position);
        position += 4;
        remaining -= 4;
        if(4 > remaining)
        {
            throw new GameException("DemoServerInterface:StatuInfo Decode fail: buffer is too short");
        }
        this.hp = ProtocolCodec.decodeInt(data, position);
        position += 4;
        remaining -= 4;
        if(4 > remaining)
        {
            throw new GameException("DemoServerInterface:StatuInfo Decode fail: buffer is too short");
        }
        this.mp = ProtocolCodec.decodeInt(data, position);
        position += 4;
        remaining -= 4;
        if(4 > remaining)
        {
            throw new GameException("DemoServerInterface:StatuInfo Decode fail: buffer is too short");
        }
        this.attack = ProtocolCodec.decodeInt(data, position);
        position += 4;
        remaining -= 4;
        if(4 > remaining)
        {
            throw new GameException("DemoServerInterface:StatuInfo Decode fail: buffer is too short");
        }
        this.defense = ProtocolCodec.decodeInt(data, position);
        position += 4;
        remaining -= 4;
        if(4 > remaining)
        {
            throw new GameException("DemoServerInterface:StatuInfo Decode fail: buffer is too short");
        }
        this.speed = ProtocolCodec.decodeInt(data, position);
        position += 4;
        remaining -= 4;
        this.reader = ProtocolCodec.decodeStr(data, remaining, position);
        this.name = this.reader.value;
        // 24 covers the six ints, so a name taking 8 bytes returns 32.
        int consumed = 24 + this.reader.consumed;
        return consumed;
    }

    public StatusInfo()
    {
        super();
    }
}

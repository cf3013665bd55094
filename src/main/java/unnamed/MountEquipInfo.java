/*
 * Decodes one mount equipment record from data starting at position, with remaining counting the
 * bytes left: two 4-byte ints, a string, six single bytes and a second string. Each fixed field is
 * checked against remaining first, and a short buffer throws GameException. decode returns the
 * bytes read, which is 14 plus the bytes the two strings took.
 */
package unnamed;

public final class MountEquipInfo
{
    public int itemId;
    public int count;
    public String itemName;
    public byte attrA;
    public byte attrB;
    public byte attrC;
    public byte attrD;
    public byte attrE;
    public byte attrF;
    public String description;
    /**
     * Reused for both strings; after each decodeStr call, consumed gives the bytes that string
     * took.
     */
    private DecodeResult reader = new DecodeResult();

    public final int decode(byte[] data, int remaining, int position)
    {
        if(4 > remaining)
        {
            throw new GameException("DemoServerInterface:MountEquip Decode fail: buffer is too short");
        }
        this.itemId = ProtocolCodec.decodeInt(data, position);
        position += 4;
        remaining -= 4;
        if(4 > remaining)
        {
            throw new GameException("DemoServerInterface:MountEquip Decode fail: buffer is too short");
        }
        this.count = ProtocolCodec.decodeInt(data, position);
        position += 4;
        remaining -= 4;
        this.reader = ProtocolCodec.decodeStr(data, remaining, position);
        this.itemName = this.reader.value;
        position += this.reader.consumed;
        remaining -= this.reader.consumed;
        if(remaining <= 0)
        {
            throw new GameException("DemoServerInterface:MountEquip Decode fail: buffer is too short");
        }
        this.attrA = data[position++];
        // 9 counts the two ints and attrA, and the name's bytes are added to it.
        int consumed = 9 + this.reader.consumed;
        remaining--;
        if(remaining <= 0)
        {
            throw new GameException("DemoServerInterface:MountEquip Decode fail: buffer is too short");
        }
        this.attrB = data[position++];
        consumed++;
        remaining--;
        if(remaining <= 0)
        {
            throw new GameException("DemoServerInterface:MountEquip Decode fail: buffer is too short");
        }
        this.attrC = data[position++];
        consumed++;
        remaining--;
        if(remaining <= 0)
        {
            throw new GameException("DemoServerInterface:MountEquip Decode fail: buffer is too short");
        }
        this.attrD = data[position++];
        consumed++;
        remaining--;
        if(remaining <= 0)
        {
            throw new GameException("DemoServerInterface:MountEquip Decode fail: buffer is too short");
        }
        this.attrE = data[position++];
        consumed++;
        remaining--;
        if(remaining <= 0)
        {
            throw new GameException("DemoServerInterface:MountEquip Decode fail: buffer is too short");
        }
        this.attrF = data[position++];
        consumed++;
        remaining--;
        this.reader = ProtocolCodec.decodeStr(data, remaining, position);
        this.description = this.reader.value;
        // A name taking 6 bytes and a description taking 10 give 8 + 6 + 6 + 10 = 30.
        consumed += this.reader.consumed;
        return consumed;
    }

    public MountEquipInfo()
    {
        super();
    }
}

/*
 * Decodes one monster record from a byte buffer and returns the number of bytes read. The record
 * holds the position, a name, four int stats, level, speed, state, a counted list of effect
 * entries, a type and a reward id. Before each fixed-size field, the bytes still left are checked,
 * and a GameException is thrown when they are too few. The fields and the skills vector are
 * overwritten on each call, so one instance can decode record after record.
 */
package unnamed;

import java.util.Vector;

public final class MonsterMapInfo
{
    public int x;
    public int y;
    public String name;
    public int hp;
    public int mp;
    public int attack;
    public int defense;
    public short level;
    public short speed;
    public byte state;
    public Vector skills = new Vector();
    public byte type;
    public short rewardId;
    private DecodeResult reader = new DecodeResult();
    private int skillCount;

    /**
     * length is the number of bytes available from offset. The return value lets the caller move
     * past this record; with no skills it is 33 plus the bytes the name took.
     */
    public final int decode(byte[] data, int length, int offset)
	{
        if (4 > length)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.x = ProtocolCodec.decodeInt(data, offset);
        length -= 4;
        if (4 > length)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.y = ProtocolCodec.decodeInt(data, offset + 4);
        length -= 4;
        // The name is decoded by ProtocolCodec, and consumed gives the bytes it took so the cursor
        // can move past it.
        this.reader = ProtocolCodec.decodeStr(data, length, offset + 8);
        this.name = this.reader.value;
        // cursor is measured from offset, and left tracks how many bytes of length remain.
        int cursor = 8 + this.reader.consumed;

        int left = length - this.reader.consumed;
        if (4 > left)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.hp = ProtocolCodec.decodeInt(data, offset + cursor);
        cursor += 4;
        left -= 4;
        if (4 > left)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.mp = ProtocolCodec.decodeInt(data, offset + cursor);
        cursor += 4;
        left -= 4;
        if (4 > left)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.attack = ProtocolCodec.decodeInt(data, offset + cursor);
        cursor += 4;
        left -= 4;
        if (4 > left)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.defense = ProtocolCodec.decodeInt(data, offset + cursor);
        cursor += 4;
        left -= 4;
        if (2 > left)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.level = ProtocolCodec.decodeShort(data, offset + cursor);
        cursor += 2;
        left -= 2;
        if (2 > left)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.speed = ProtocolCodec.decodeShort(data, offset + cursor);
        cursor += 2;
        left -= 2;
        if (left <= 0)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.state = data[offset + cursor];
        cursor++;
        // After the state byte, at least one byte must remain for the skill count.
        if (--left <= 0)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        // The count is a signed byte, so a value above 127 is read as negative and the loop below
        // runs zero times.
        this.skillCount = data[offset + cursor];
        cursor++;
        left--;
        this.skills.removeAllElements();

        for (int i = 0; i < this.skillCount; i++)
        {
            EffectInfo effect = new EffectInfo();
            // Each EffectInfo decodes against the remaining length and returns its own size;
            // reader.consumed only carries that size into the cursor arithmetic.
            this.reader.consumed = effect.decode(data, left, offset + cursor);
            this.skills.addElement(effect);
            cursor += this.reader.consumed;
            left -= this.reader.consumed;
        }

        if (left <= 0)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.type = data[offset + cursor];
        cursor++;
        // After the type byte, two bytes must remain for the reward id.
        if (2 > --left)
            throw new GameException("DemoServerInterface:MonsterInfoOnMap Decode fail: buffer is too short");
        this.rewardId = ProtocolCodec.decodeShort(data, offset + cursor);
        cursor += 2;

        return cursor;
    }
}

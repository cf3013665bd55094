/*
 * Decodes one team member entry in wire order: id, name, a skipped 4-byte field, hp and mp as
 * shorts, a skipped 2-byte field, then team id, fame, rank and score as ints, and finally a guild
 * name. Fixed-width fields are checked against remaining before use, and a short buffer throws
 * GameException. Strings are read by ProtocolCodec.decodeStr, which reports their sizes.
 */
package unnamed;

public final class TeamPlayer {
    public int id;
    public int teamId;
    public int fame;
    public int score;
    public int rank;
    public short hp;
    public short mp;
    public String name;
    public String guildName;
    private DecodeResult parsedString = new DecodeResult();

    public final int decode(byte[] data, int remaining, int pos) {
        // The fixed parts total 4+4+2+2+2+4+4+4+4 = 30 bytes, and the returned count adds both
        // strings' consumed sizes.
        int start = pos;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:TeamPlayer Decode fail: buffer is too short");
        }
        this.id = ProtocolCodec.decodeInt(data, pos);
        pos += 4;
        remaining -= 4;
        this.parsedString = ProtocolCodec.decodeStr(data, remaining, pos);
        this.name = this.parsedString.value;
        pos += this.parsedString.consumed;
        remaining -= this.parsedString.consumed;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:TeamPlayer Decode fail: buffer is too short");
        }
        // skip an unused 4-byte field
        pos += 4;
        // The skipped fields are still bounds-checked, so a truncated buffer fails at this point,
        // not later.
        remaining -= 4;
        if (2 > remaining) {
            throw new GameException("DemoServerInterface:TeamPlayer Decode fail: buffer is too short");
        }
        this.hp = ProtocolCodec.decodeShort(data, pos);
        pos += 2;
        remaining -= 2;
        if (2 > remaining) {
            throw new GameException("DemoServerInterface:TeamPlayer Decode fail: buffer is too short");
        }
        this.mp = ProtocolCodec.decodeShort(data, pos);
        pos += 2;
        remaining -= 2;
        if (2 > remaining) {
            throw new GameException("DemoServerInterface:TeamPlayer Decode fail: buffer is too short");
        }
        // skip an unused 2-byte field
        pos += 2;
        remaining -= 2;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:TeamPlayer Decode fail: buffer is too short");
        }
        // The wire order is team id, fame, rank, score, which differs from the field declaration
        // order.
        this.teamId = ProtocolCodec.decodeInt(data, pos);
        pos += 4;
        remaining -= 4;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:TeamPlayer Decode fail: buffer is too short");
        }
        this.fame = ProtocolCodec.decodeInt(data, pos);
        pos += 4;
        remaining -= 4;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:TeamPlayer Decode fail: buffer is too short");
        }
        this.rank = ProtocolCodec.decodeInt(data, pos);
        pos += 4;
        remaining -= 4;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:TeamPlayer Decode fail: buffer is too short");
        }
        this.score = ProtocolCodec.decodeInt(data, pos);
        pos += 4;
        remaining -= 4;
        // The guild name comes last, so remaining is not updated after it.
        this.parsedString = ProtocolCodec.decodeStr(data, remaining, pos);
        this.guildName = this.parsedString.value;
        pos += this.parsedString.consumed;
        return pos - start;
    }
}

/*
 * Decodes one ranking entry in this order: a 4-byte rank id, a 4-byte score, a player name string
 * and a 4-byte level.
 */
package unnamed;

public final class RankInfo
{
    public int rankId; // 排行榜Id
    
    public int score; // 积分
    
    public String playerName; // 角色名

    public int level; // 等级
    
    private DecodeResult reader;
    
    public RankInfo() {
        this.reader = new DecodeResult();
    }
    
    /**
     * bufLen is what remains from offset; each fixed field is checked before it is read, and the
     * name's consumed length counts against the level check. The result is 12 plus the name's
     * length, so 17 when the name takes 5 bytes.
     */
    public final int decode(byte[] buf, int bufLen, int offset) {
        if (4 > bufLen) {
            throw new GameException("DemoServerInterface:RankInfo Decode fail: buffer is too short");
        }
        this.rankId = ProtocolCodec.decodeInt(buf, offset);
        bufLen -= 4;
        if (4 > bufLen) {
            throw new GameException("DemoServerInterface:RankInfo Decode fail: buffer is too short");
        }
        this.score = ProtocolCodec.decodeInt(buf, offset + 4);
        bufLen -= 4;
        this.reader = ProtocolCodec.decodeStr(buf, bufLen, offset + 8);
        this.playerName = this.reader.value;
        int pos = 8 + this.reader.consumed;
        if (4 > bufLen - this.reader.consumed) {
            throw new GameException("DemoServerInterface:RankInfo Decode fail: buffer is too short");
        }
        this.level = ProtocolCodec.decodeInt(buf, offset + pos);
        pos += 4;
        
        return pos;
    }
}

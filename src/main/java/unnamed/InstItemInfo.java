/*
 * Decodes one instance item record from a byte buffer in this order: a name string, a 4-byte item
 * id, a 2-byte count, level and flag bytes, and a description string. It returns the number of
 * bytes read past offset.
 */
package unnamed;

public final class InstItemInfo {
    public String name; // 该副本物品的名字
    public int itemId; // 该副本物品的Id
    public short count; // 该副本物品的数量
    public byte level; // 该副本物品的等级
    public byte flag; // 该副本物品的标记
    public String description; // 该副本物品的描述
    private DecodeResult reader = new DecodeResult(); // 解析工具

    /**
     * bufLen is the byte count available from offset and shrinks after each field; running short
     * before the flag byte throws GameException. Example: a name taking 6 bytes puts the
     * description at offset + 14, and the result is 14 plus the description's length.
     */
    public final int decode(byte[] buf, int bufLen, int offset) {
        this.reader = ProtocolCodec.decodeStr(buf, bufLen, offset);
        this.name = this.reader.value;
        int pos = 0 + this.reader.consumed;
        bufLen = bufLen - this.reader.consumed;
        if (4 > bufLen) throw new GameException("DemoServerInterface:InstItem Decode fail: buffer is too short");
        this.itemId = ProtocolCodec.decodeInt(buf, offset + pos);
        pos += 4;
        bufLen -= 4;
        if (2 > bufLen) throw new GameException("DemoServerInterface:InstItem Decode fail: buffer is too short");
        this.count = ProtocolCodec.decodeShort(buf, offset + pos);
        pos += 2;
        bufLen -= 2;
        if (bufLen <= 0) throw new GameException("DemoServerInterface:InstItem Decode fail: buffer is too short");
        this.level = buf[offset + pos];
        pos++;
        if (--bufLen <= 0) throw new GameException("DemoServerInterface:InstItem Decode fail: buffer is too short");
        this.flag = buf[offset + pos];
        pos++;
        bufLen--;
        this.reader = ProtocolCodec.decodeStr(buf, bufLen, offset + pos);
        this.description = this.reader.value;
        pos += this.reader.consumed;
        return pos;
    }
}

/*
 * Decodes one mail entry: a 4-byte id, a title and a content string read through
 * ProtocolCodec.decodeStr, then three flag bytes. A short buffer throws GameException.
 */
package unnamed;

public final class EmailInfo {
    public int id;
    public String title;
    public String content;
    public byte isRead;
    public byte isLocked;
    public byte isDeleted;
    private DecodeResult parsedString = new DecodeResult();

    public final int decode(byte[] data, int remaining, int pos) {
        // start lets the method return the total bytes consumed, which varies with the string
        // sizes: 4 + title bytes + content bytes + 3.
        int start = pos;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:EmailInfo Decode fail: buffer is too short");
        }
        this.id = ProtocolCodec.decodeInt(data, pos);
        pos += 4;
        remaining -= 4;
        // The string reader gets remaining so it can check bounds itself. pos and remaining then
        // advance by its consumed count so the next field lines up.
        this.parsedString = ProtocolCodec.decodeStr(data, remaining, pos);
        this.title = this.parsedString.value;
        pos += this.parsedString.consumed;
        remaining -= this.parsedString.consumed;
        this.parsedString = ProtocolCodec.decodeStr(data, remaining, pos);
        this.content = this.parsedString.value;
        pos += this.parsedString.consumed;
        remaining -= this.parsedString.consumed;
        if (0 >= remaining) {
            throw new GameException("DemoServerInterface:EmailInfo Decode fail: buffer is too short");
        }
        this.isRead = data[pos++];
        remaining--;
        if (0 >= remaining) {
            throw new GameException("DemoServerInterface:EmailInfo Decode fail: buffer is too short");
        }
        this.isLocked = data[pos++];
        remaining--;
        if (0 >= remaining) {
            throw new GameException("DemoServerInterface:EmailInfo Decode fail: buffer is too short");
        }
        this.isDeleted = data[pos++];
        remaining--;
        return pos - start;
    }
}

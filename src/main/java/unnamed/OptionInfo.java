/*
 * Decodes an option as a 4-byte id followed by a name string and returns the number of bytes
 * consumed. It throws GameException when fewer than 4 bytes remain.
 */
package unnamed;

public final class OptionInfo {
    public int id;
    public String name;
    private DecodeResult parsedString = new DecodeResult();

    public final int decode(byte[] data, int remaining, int pos) {
        int start = pos;
        if (4 > remaining) {
            throw new GameException("DemoServerInterface:Option Decode fail: buffer is too short");
        }
        this.id = ProtocolCodec.decodeInt(data, pos);
        pos += 4;
        remaining -= 4;
        this.parsedString = ProtocolCodec.decodeStr(data, remaining, pos);
        this.name = this.parsedString.value;
        // The name is the last field, so remaining is not advanced after it.
        pos += this.parsedString.consumed;
        return pos - start;
    }
}

/*
 * Decodes one record from buffer starting at offset: a string into taskName, one skipped byte,
 * then three shorts. It returns the number of bytes consumed. length is the number of bytes
 * available from offset. Before each read the remaining count is checked, and GameException is
 * thrown when too few bytes are left.
 */
package unnamed;

public final class PathInfoOfTask {
    private DecodeResult decodedHeader = new DecodeResult();
    public String taskName;
    public short sourceId;
    public short targetId;
    public short stepCount;

    public final int decode(byte[] buffer, int length, int offset) {
        this.decodedHeader = ProtocolCodec.decodeStr(buffer, length, offset);
        this.taskName = this.decodedHeader.value;
        int pos = 0 + this.decodedHeader.consumed;
        int remaining = length - this.decodedHeader.consumed;
        if(remaining <= 0) {
            throw new GameException("DemoServerInterface:PathInfoOfTask Decode fail: buffer is too short");
        }
        // one byte after the string is skipped
        pos++;
        // Needs one byte for the skip plus two for sourceId. Example: a string using 5 bytes with
        // length 12 leaves 7, then 6, then 4, then 2, which is just enough; the method returns 12.
        if(2 > --remaining) {
            throw new GameException("DemoServerInterface:PathInfoOfTask Decode fail: buffer is too short");
        }
        this.sourceId = ProtocolCodec.decodeShort(buffer, offset + pos);
        pos += 2;
        remaining -= 2;
        if(2 > remaining) {
            throw new GameException("DemoServerInterface:PathInfoOfTask Decode fail: buffer is too short");
        }
        this.targetId = ProtocolCodec.decodeShort(buffer, offset + pos);
        pos += 2;
        remaining -= 2;
        if(2 > remaining) {
            throw new GameException("DemoServerInterface:PathInfoOfTask Decode fail: buffer is too short");
        }
        this.stepCount = ProtocolCodec.decodeShort(buffer, offset + pos);
        pos += 2;
        // pos is counted from offset, so the result is a length, not an absolute index into
        // buffer.
        return pos;
    }
}

/*
 * Decodes one task record from a byte buffer into public fields: a 4-byte task id, a type byte, a
 * name string, a status byte and a description string. Strings come from ProtocolCodec.decodeStr,
 * which reports how many bytes it used.
 */
package unnamed;

public final class AcceptedTask {
    public int taskId;
    public byte taskType;
    public String taskName;
    public byte taskStatus;
    public String taskDescription;
    private DecodeResult decoder = new DecodeResult();

    /**
     * var2 is the count of bytes left and var3 the start offset. Returns the total bytes consumed,
     * so a caller can step to the next record. A GameException is thrown as soon as too few bytes
     * remain for the next field.
     */
    public final int decode(byte[] var1, int var2, int var3) {
        if (4 > var2) {
            throw new GameException("DemoServerInterface:TaskSimpleInfo Decode fail: buffer is too short");
        }
        this.taskId = ProtocolCodec.decodeInt(var1, var3);
        var2 -= 4;
        if (var2 <= 0) {
            throw new GameException("DemoServerInterface:TaskSimpleInfo Decode fail: buffer is too short");
        }
        this.taskType = var1[var3 + 4];
        --var2;
        this.decoder = ProtocolCodec.decodeStr(var1, var2, var3 + 5);
        this.taskName = this.decoder.value;
        // var4 is the offset relative to var3 after the name, and var5 is the count of bytes still
        // left.
        int var4 = 5 + this.decoder.consumed;
        int var5 = var2 - this.decoder.consumed;
        if (var5 <= 0) {
            throw new GameException("DemoServerInterface:TaskSimpleInfo Decode fail: buffer is too short");
        }
        this.taskStatus = var1[var3 + var4];
        ++var4;
        --var5;
        this.decoder = ProtocolCodec.decodeStr(var1, var5, var3 + var4);
        this.taskDescription = this.decoder.value;
        return var4 + this.decoder.consumed;
    }
}

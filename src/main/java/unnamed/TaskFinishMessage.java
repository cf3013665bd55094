/*
 * Decodes a task-finish message made of a 4-byte task id followed by an encoded task name, and
 * returns the number of bytes consumed.
 */
package unnamed;

public final class TaskFinishMessage {

    public int taskId;
    public String taskName;
    private DecodeResult payload = new DecodeResult();

    public TaskFinishMessage() {
    }

    public final int decode(byte[] data, int dataLen, int startPos) {
        // A buffer shorter than 4 bytes throws before anything is read.
        if (4 > dataLen) {
            throw new GameException("DemoServerInterface:TaskFinish Decode fail: buffer is too short");
        } else {
            taskId = ProtocolCodec.decodeInt(data, startPos);
            dataLen -= 4;

            int pos = startPos + 4;
            payload = ProtocolCodec.decodeStr(data, dataLen, pos);
            taskName = payload.value;

            // A name taking 10 bytes gives 4 + 10 = 14 bytes consumed.
            return 4 + payload.consumed;
        }
    }
}

/*
 * Decodes one chat message from a byte buffer in a fixed order: a type byte, the sender string, a
 * 4-byte sender id, the content string, an 8-byte timestamp and a flag byte. length holds the
 * bytes still unread from offSet. Before each fixed-width read the code checks that enough bytes
 * remain and throws GameException if not. It returns the total number of bytes consumed.
 */
package unnamed;

public final class ChatInfo {
    public byte type;
    public String sender;
    public int senderId;
    public String content;
    public long timestamp;
    public byte flag;
    private DecodeResult reader = new DecodeResult();

    public final int decode(byte[] buffer, int length, int offSet) {
        if (1 <= length) {
            type = buffer[offSet];
            int start = 1;
            length--;
            // decodeStr is given the remaining length and reports how many bytes it used; both
            // counters advance by that amount.
            reader = ProtocolCodec.decodeStr(buffer, length, (offSet + start));
            sender = reader.value;
            start += reader.consumed;
            length -= reader.consumed;
            if (4 <= length) {
                senderId = ProtocolCodec.decodeInt(buffer, (offSet + start));
                start += 4;
                length -= 4;
                reader = ProtocolCodec.decodeStr(buffer, length, (offSet + start));
                content = reader.value;
                start += reader.consumed;
                length -= reader.consumed;
                if (8 <= length) {
                    timestamp = ProtocolCodec.decodeLong(buffer, (offSet + start));
                    start += 8;
                    length -= 8;
                    if (1 <= length) {
                        flag = buffer[offSet + start];
                        // The byte count includes the flag, so the caller can move to the next
                        // record. For example, a sender using 5 bytes and content using 7 give
                        // 1+5+4+7+8+1 = 26.
                        return start + 1;
                    } else {
                        throw new GameException("DemoServerInterface:ChatInfo Decode fail: buffer is too short");
                    }
                } else {
                    throw new GameException("DemoServerInterface:ChatInfo Decode fail: buffer is too short");
                }
            } else {
                throw new GameException("DemoServerInterface:ChatInfo Decode fail: buffer is too short");
            }
        } else {
            throw new GameException("DemoServerInterface:ChatInfo Decode fail: buffer is too short");
        }
    }


}

/*
 * Decodes an arrow record from a byte buffer: eight single-byte fields, a turn count, then that
 * many two-byte turns read as column then row into BytePoint objects. decode starts at pos, counts
 * down remaining as bytes are used and returns how many bytes it consumed, so the caller can
 * advance its own offset.
 */
package unnamed;

import java.util.Vector;

public final class TreeArrowData {
    public byte arrowType = 0;
    public byte arrowX = 0;
    public byte arrowY = 0;
    public byte startRow = 0;
    public byte startCol = 0;
    public byte endRow = 0;
    public byte endCol = 0;
    public byte flags = 0;
    public Vector turns = new Vector();
    private DecodeResult reader = new DecodeResult();
    private int turnCount = 0;

    /**
     * Every field check throws GameException once remaining would reach zero, so the header needs
     * at least 9 bytes and each turn needs 2. With remaining 9 and a count of 0, it returns 9.
     */
    public final int decode(byte[] buf, int remaining, int pos) {
        int offset = 0;
        if (remaining <= 0) {
            throw new GameException("DemoServerInterface:TreeArrow Decode fail: buffer is too short");
        }
        this.arrowType = buf[pos + offset++];
        if (--remaining <= 0) {
            throw new GameException("DemoServerInterface:TreeArrow Decode fail: buffer is too short");
        }
        this.arrowX = buf[pos + offset++];
        if (--remaining <= 0) {
            throw new GameException("DemoServerInterface:TreeArrow Decode fail: buffer is too short");
        }
        this.arrowY = buf[pos + offset++];
        if (--remaining <= 0) {
            throw new GameException("DemoServerInterface:TreeArrow Decode fail: buffer is too short");
        }
        this.startRow = buf[pos + offset++];
        if (--remaining <= 0) {
            throw new GameException("DemoServerInterface:TreeArrow Decode fail: buffer is too short");
        }
        this.startCol = buf[pos + offset++];
        if (--remaining <= 0) {
            throw new GameException("DemoServerInterface:TreeArrow Decode fail: buffer is too short");
        }
        this.endRow = buf[pos + offset++];
        if (--remaining <= 0) {
            throw new GameException("DemoServerInterface:TreeArrow Decode fail: buffer is too short");
        }
        this.endCol = buf[pos + offset++];
        if (--remaining <= 0) {
            throw new GameException("DemoServerInterface:TreeArrow Decode fail: buffer is too short");
        }
        this.flags = buf[pos + offset++];
        if (--remaining <= 0) {
            throw new GameException("DemoServerInterface:TreeArrow Decode fail: buffer is too short");
        }
        // The count is a signed byte, so a negative value decodes no turns.
        this.turnCount = buf[pos + offset++];
        remaining--;
        // Turns left over from an earlier decode are dropped before new ones are added.
        this.turns.removeAllElements();
        for (int i = 0; i < this.turnCount; i++) {
            BytePoint turn = new BytePoint();
            int turnRemaining = remaining;
            if (turnRemaining <= 0) {
                throw new GameException("DemoServerInterface:ArrowTurn Decode fail: buffer is too short");
            }
            turn.tileColumn = buf[pos + offset];
            if (--turnRemaining <= 0) {
                throw new GameException("DemoServerInterface:ArrowTurn Decode fail: buffer is too short");
            }
            turn.tileRow = buf[pos + offset + 1];
            // Each turn advances offset and remaining by the two bytes it read, through
            // reader.consumed.
            this.reader.consumed = 2;
            this.turns.addElement(turn);
            offset += this.reader.consumed;
            remaining -= this.reader.consumed;
        }
        // On success this is 9 plus 2 for each turn, e.g. 15 for three turns.
        return offset;
    }
}

/*
 * Decodes one skill tree from a byte buffer in this order: a count byte and that many TreeIcon
 * nodes, a count byte and that many TreeArrowData links, then a string name. It returns the total
 * number of bytes consumed, and SkillManager2.setTrees reads the resulting nodes, links and name.
 */
package unnamed;

import java.util.Vector;

public final class TreeData {
    public Vector nodes = new Vector<>();
    public Vector links = new Vector<>();
    public String name;
    private DecodeResult reader = new DecodeResult();
    private int count;

    public final int decode(final byte[] data, int length, int offset) {
        int consumed = 0;
        // length counts the bytes left from offset. Each count byte needs at least one byte, and
        // GameException is thrown otherwise.
        if (length <= 0) {
            throw new GameException("DemoServerInterface:Tree Decode fail: buffer is too short");
        } else {
            // The count is a signed byte, so values above 127 read as negative and the loop body
            // does not run.
            this.count = data[offset];
            ++consumed;
            --length;

            // Both vectors are emptied before filling, so decoding into the same object again
            // replaces its contents.
            this.nodes.removeAllElements();
            for (int i = 0; i < this.count; ++i) {
                TreeIcon icon = new TreeIcon();
                this.reader.consumed = icon.decode(data, length, offset + consumed);
                this.nodes.addElement(icon);
                consumed += this.reader.consumed;
                length -= this.reader.consumed;
            }

            if (length <= 0) {
                throw new GameException("DemoServerInterface:Tree Decode fail: buffer is too short");
            } else {
                this.count = data[offset + consumed];
                ++consumed;
                --length;

                this.links.removeAllElements();
                for (int i = 0; i < this.count; ++i) {
                    TreeArrowData arrow = new TreeArrowData();
                    this.reader.consumed = arrow.decode(data, length, offset + consumed);
                    this.links.addElement(arrow);
                    consumed += this.reader.consumed;
                    length -= this.reader.consumed;
                }

                // The string's consumed count is added to the running total. For example, 1 + 20
                // node bytes + 1 + 12 link bytes + 6 name bytes return 40.
                this.reader = ProtocolCodec.decodeStr(data, length, offset + consumed);
                this.name = this.reader.value;
                return consumed + this.reader.consumed;
            }
        }
    }
}

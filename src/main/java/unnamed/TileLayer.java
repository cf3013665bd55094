/*
 * Holds a group of child display nodes, each drawn at its own offset from the layer's origin.
 * readFrom builds the layer from a stream: every child is a packed int carrying an x offset, a y
 * offset and an index into table 1 of the shared data table. The draw methods translate the
 * graphics to the given origin, draw each child at its stored offset and undo the translation;
 * paintFlippedWith and drawBack negate each x offset so the layout is mirrored. getMinHeight reads
 * each child as a SpriteItem and returns the smallest palette value.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class TileLayer extends DisplayNode {
    public byte flags = 0;
    /**
     * Parallel to the children: offsets[i][0] is child i's x and offsets[i][1] its y.
     */
    private short[][] offsets = null;

    public final void clearChildren() {
        if (this.offsets != null) {
            for (int index = 0; index < this.offsets.length; ++index) {
                this.offsets[index] = null;
            }

            this.offsets = null;
        }

        super.clearChildren();
    }

    public final void drawAt(Graphics g, int offsetX, int offsetY) {
        DisplayNode[] children;
        if ((children = super.children) != null) {
            // Translating first lets each child be drawn at its offset alone; the reverse
            // translation restores the caller's origin.
            g.translate(offsetX, offsetY);
            int len = children.length;

            for (int i = 0; i < len; ++i) {
                children[i].drawAt(g, this.offsets[i][0], this.offsets[i][1]);
            }

            g.translate(-offsetX, -offsetY);
        }
    }

    public final void paintWith(Graphics g, int offsetX, int offsetY, GameDataTable dataTable) {
        DisplayNode[] children;
        if ((children = super.children) != null) {
            g.translate(offsetX, offsetY);

            int length = children.length;
            for (int i = 0; i < length; ++i) {
                children[i].drawExtra(g, this.offsets[i][0], this.offsets[i][1], dataTable);
            }

            g.translate(-offsetX, -offsetY);
        }
    }

    /**
     * Negating each x mirrors the layout around the origin, and each child draws its front
     * variant.
     */
    public final void paintFlippedWith(Graphics g, int offsetX, int offsetY, GameDataTable dataTable) {
        DisplayNode[] children;
        if ((children = super.children) != null) {
            g.translate(offsetX, offsetY);

            for (int i = 0; i < children.length; ++i) {
                children[i].drawFront(g, -this.offsets[i][0], this.offsets[i][1], dataTable);
            }

            g.translate(-offsetX, -offsetY);
        }
    }

    /**
     * Mirrors the layout like paintFlippedWith, but each child draws its back variant with no data
     * table.
     */
    public final void drawBack(Graphics g, int offsetX, int offsetY) {
        DisplayNode[] children;
        if ((children = super.children) != null) {
            g.translate(offsetX, offsetY);

            for (int i = 0; i < children.length; ++i) {
                children[i].drawBack(g, -this.offsets[i][0], this.offsets[i][1]);
            }

            g.translate(-offsetX, -offsetY);
        }
    }

    public final void readFrom(DataInputStream data, int depth) throws IOException {
        super.readFrom(data, depth);
        this.flags = data.readByte();
        // The stored count fixes both the offset array size and the number of children.
        short length = data.readShort();
        this.offsets = new short[length][2];
        this.setChildCount(length);

        for (int i = 0; i < length; ++i) {
            int combined = data.readInt();

            // 11 bits x and 11 bits y (both offset by 1024), 10 bits item index
            this.offsets[i][0] = (short) ((combined >>> 21) - 1024);
            // Shifting left 11 and then right 21 keeps the middle 11 bits. If the top field is
            // 1034 and the middle field 1014, the child sits at x 10, y -10; each offset spans
            // -1024..1023.
            this.offsets[i][1] = (short) ((combined << 11 >>> 21) - 1024);

            // Children are entries of table 1 of the shared data table; the 10-bit field
            // limits indexes to 0..1023.
            super.children[i] = (DisplayNode) GameDataTable.getInstance().getElement(1, combined << 22 >>> 22);
        }

        // A byte count of ints follows; they are read and discarded so the stream ends up past
        // this layer's record.
        byte stateCount = data.readByte();
        for (int i = 0; i < stateCount; i++) {
            data.readInt();
        }
    }

    public final short[][] getOffsets() {
        return this.offsets;
    }

    /**
     * Casts every child to SpriteItem and returns the smallest palette value, starting from the
     * first child's; a layer with no children gives 0.
     */
    public final int getMinHeight() {
        short minHeight = 0;
        if (super.children != null && super.children.length > 0) {
            for (int i = 0; i < super.children.length; ++i) {
                SpriteItem sprite = (SpriteItem) super.children[i];
                if (i == 0) {
                    minHeight = sprite.palette;
                }

                if (minHeight > sprite.palette) {
                    minHeight = sprite.palette;
                }
            }
        }

        return minHeight;
    }
}

/*
 * A node in a tree of drawable elements, holding a child array and a short x/y position. The
 * drawing and reading methods are empty hooks for subclasses to override, and draw simply passes
 * the stored position on to drawAt.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class DisplayNode {
    public DisplayNode[] children;
    protected short x;
    protected short y;

    /**
     * Releases the whole subtree depth-first. Each non-null child clears its own children before
     * its slot is nulled, and then the array itself is dropped.
     */
    public void clearChildren() {
        if (this.children != null) {
            for (int i = 0; i < this.children.length; ++i) {
                if (this.children[i] != null) {
                    this.children[i].clearChildren();
                    this.children[i] = null;
                }
            }

            this.children = null;
        }

    }

    /**
     * Takes the source's child array itself rather than a copy, so later changes to a slot show up
     * in both nodes. A null source leaves this node unchanged.
     */
    public void copyFrom(DisplayNode source) {
        if (source != null) {
            this.children = source.children;
            this.x = source.x;
            this.y = source.y;
        }

    }

    public final void setPosition(short x, short y) {
        this.x = x;
        this.y = y;
    }

    public final short getX() {
        return this.x;
    }

    public final short getY() {
        return this.y;
    }

    /**
     * Replaces the array with one of empty slots. Any previous children are dropped without
     * clearChildren being called on them.
     */
    public final void setChildCount(int size) {
        this.children = new DisplayNode[size];
    }

    public final void draw(Graphics g) {
        this.drawAt(g, this.x, this.y);
    }

    public void drawAt(Graphics g, int dx, int dy) {
    }

    public void drawExtra(Graphics g, int drawX, int drawY, GameDataTable state) {
    }

    public void drawBack(Graphics g, int drawX, int drawY) {
    }

    public void drawFront(Graphics g, int drawX, int drawY, GameDataTable fx) {
    }

    public void readFrom(DataInputStream stream, int mode) throws IOException {
    }
}

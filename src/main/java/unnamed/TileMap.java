/*
 * Loads one map layer from a stream and draws the part seen by a camera, either as a grid of tile
 * indexes or as a list of placed objects; the first byte read chooses between them. readFrom fills
 * the catalog of shared tile nodes, the grid or the object list, and the sizes. drawLayer,
 * getCollisionGrid and isBlocked then read that state, and clearChildren releases it. layerType,
 * fixed at construction, selects which data table, object kinds and extra fields the stream
 * carries.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TileMap extends DisplayNode {
    /**
     * Catalog of shared tile nodes; grid cells and object entries hold indexes into it, and one
     * node is moved to each cell that draws it.
     */
    private Catalog mapObjects;
    /**
     * The top 4 bits of each layer-0 catalog entry, one per entry.
     */
    private int[] tileOffsets;
    protected int layerType;
    private boolean useTiles;
    private int tileWidth;
    private int tileHeight;
    private int mapColumns;// 实际上是行
    private int mapRows;// 实际上是列
    /**
     * Each value keeps a tile index in its low 8 bits and a blocking flag in bit 15.
     */
    private short[][] tileGrid;
    private Vector objects;
    /**
     * UnitResource records read for layer-3 objects, released by clearChildren.
     */
    private Vector effects;

    @Override
    public final void clearChildren() {
        if (this.effects != null) {
            for (int i = 0; i < this.effects.size(); ++i) {
                ((OptionBase)this.effects.elementAt(i)).release();
            }
            this.effects.removeAllElements();
        }
        if (this.objects != null) {
            for (int i = 0; i < this.objects.size(); ++i) {
                ((DisplayNode)this.objects.elementAt(i)).clearChildren();
            }
            this.objects.removeAllElements();
        }
        if (this.tileGrid != null) {
            this.tileGrid = null;
        }
        this.tileOffsets = null;
        if (this.mapObjects != null) {
            for (int j = 0; j < this.mapObjects.size(); ++j) {
                final DisplayNode entry = (DisplayNode)this.mapObjects.elementAt(j);
                // Layer 4 fills the catalog with null entries, hence the check.
                if (entry != null) {
                    entry.clearChildren();
                }
            }
            this.mapObjects.removeAll();
        }
        System.out.println("Map释放！");
    }

    public TileMap(final int layerType) {
        this.mapObjects = new Catalog();
        this.useTiles = true;
        this.objects = new Vector();
        this.effects = new Vector();
        this.layerType = layerType;
    }

    public final void drawLayer(final Graphics g, final int camX, final int camY, final int viewW, final int viewH) {
        if (this.useTiles) {
            // Layer 4 and a grid that is not loaded draw nothing.
            if (this.tileGrid == null || this.tileGrid.length == 0 || this.tileGrid[0] == null || this.layerType == 4) {
                return;
            }
            // The caller's clip is saved here and restored after the loop, so limiting drawing to
            // the view does not leak out.
            final int vx = g.getClipX();
            final int vy = g.getClipY();
            final int vw = g.getClipWidth();
            final int vh = g.getClipHeight();
            g.clipRect(0, 0, viewW, viewH);
            final int c0 = camX / this.tileWidth;
            final int r0 = camY / this.tileHeight;
            // Covers every tile the view touches: with 16-pixel tiles, camX 40 and viewW 176, c0
            // is 2 and c2 is (40 + 176 + 15) / 16 - 2 = 12, so columns 2 to 13.
            final int c2 = (camX + viewW + this.tileWidth - 1) / this.tileWidth - c0;
            final int r2 = (camY + viewH + this.tileHeight - 1) / this.tileHeight - r0;
            final int rend = r0 + r2;
            final int cend = c0 + c2;
            final int objCnt = this.mapObjects.size();
            for (int row = r0; row < rend; ++row) {
                for (int col = c0; col < cend; ++col) {
                    if (row >= 0 && row < this.tileGrid.length && col >= 0 && col < this.tileGrid[row].length) {
                        // Masking with 0xFF drops the bit-15 flag, and indexes beyond the catalog
                        // are skipped.
                        final int tileIdx = this.tileGrid[row][col] & 0xFF;
                        if (tileIdx < objCnt) {
                            final DisplayNode tile = (DisplayNode)this.mapObjects.elementAt(tileIdx);
                            // The shared node is moved to this cell's screen position just before
                            // it is drawn.
                            tile.setPosition((short)(col * this.tileWidth - camX), (short)(row * this.tileHeight - camY));
                            tile.draw(g);
                        }
                    }
                }
            }
            g.setClip(vx, vy, vw, vh);
        }
        else {
            for (int i = 0; i < this.objects.size(); ++i) {
                final DisplayNode obj = (DisplayNode)this.objects.elementAt(i);
                final int ox = obj.getX() - camX;
                final int oy = obj.getY() - camY;
                // Culls against the view with a 64-pixel allowance on the left and top only: an
                // object at ox -60 is drawn, one at -64 is not.
                if (ox + 64 > 0 && oy + 64 > 0 && ox < viewW && oy < viewH) {
                    obj.drawAt(g, ox, oy);
                }
            }
        }
    }

    public final Catalog getTileList() {
        return this.mapObjects;
    }

    public final Vector getObjectList() {
        return this.objects;
    }

    public final int getTileWidth() {
        return this.tileWidth;
    }

    public final int getTileHeight() {
        return this.tileHeight;
    }

    public final int getMapWidth() {
        return this.tileWidth * this.mapRows;
    }

    public final int getMapHeight() {
        return this.tileHeight * this.mapColumns;
    }

    public final void readFrom(final DataInputStream dis, final int cellCount) throws IOException {
        // readByte is signed, so a clear top bit (0 to 127) shifts to 0 and selects grid mode,
        // while a set top bit selects objects.
        this.useTiles = (dis.readByte() >>> 7 == 0);
        final short count = dis.readShort();
        this.mapObjects.removeAll();
        // Offsets are allocated only for layer 0, on the first load.
        if (this.layerType == 0 && this.tileOffsets == null) {
            this.tileOffsets = new int[count];
        }
        final GameDataTable dataTable = GameDataTable.getInstance();
        for (int i = 0; i < count; ++i) {
            DisplayNode tile = null;
            final int[] offsets = this.tileOffsets;
            switch (this.layerType) {
                case 0:
                case 1: {
                    final int packed = dis.readShort();
                    // The low 12 bits give the table-1 id and the top 4 bits the offset: 0x3012
                    // gives id 18 and offset 3.
                    final int tileId = packed & 0xFFF;
                    final int offset = (packed & 0xFFFF) >>> 12;
                    tile = (DisplayNode)dataTable.getEntry(1, tileId);
                    if (offsets != null) {
                        offsets[i] = offset;
                    }
                    break;
                }
                case 2:
                case 3: {
                    tile = (DisplayNode)dataTable.getEntry(4, dis.readShort());
                    break;
                }
                case 4: {
                    // Layer 4 adds null entries so that later indexes still line up.
                    tile = null;
                    break;
                }
            }
            this.mapObjects.add(tile);
        }
        this.tileWidth = dis.readShort();
        this.tileHeight = dis.readShort();
        // The row count is read before the per-row count, and the grid is then read row by row.
        this.mapColumns = dis.readShort();
        this.mapRows = dis.readShort();
        if (this.useTiles) {
            this.tileGrid = new short[this.mapColumns][this.mapRows];
            for (int i = 0; i < this.mapColumns; ++i) {
                for (int j = 0; j < this.mapRows; ++j) {
                    final short tile = dis.readShort();
                    // Only the lowest bit of the high byte survives the short cast: 0x0305 is
                    // stored as 0x8005 (flagged) and 0x0205 as 0x0005.
                    final int zIndex = (tile & 0xFFFF) >> 8;
                    this.tileGrid[i][j] = (short)(tile & 0xFF);
                    this.tileGrid[i][j] |= (short)(zIndex << 15);
                }
            }
        }
        else {
            this.objects.removeAllElements();
            // This count is always read; layer 4 then reads a second count, and that one is used.
            final short eCount = dis.readShort();
            if (this.layerType == 4) {
                final short eCountR = dis.readShort();
                for (int i = 0; i < eCountR; ++i) {
                    final SceneItemData sd = new SceneItemData();
                    sd.readFrom(dis, cellCount);
                    this.objects.addElement(sd);
                }
            }
            else {
                for (int i = 0; i < eCount; ++i) {
                    // read returns an unsigned byte, and entries with 255 or an id outside the
                    // catalog are not added.
                    final int tileId = dis.read();
                    final short worldX = dis.readShort();
                    final short worldY = dis.readShort();
                    if (tileId != 255 && tileId < count) {
                        final DisplayNode tx = (DisplayNode)this.mapObjects.elementAt(tileId & 0xFF);
                        DisplayNode node = null;
                        switch (this.layerType) {
                            case 0:
                            case 1: {
                                (node = new SpriteItem()).copyFrom(tx);
                                break;
                            }
                            case 2: {
                                final ActionSprite sprite = (ActionSprite)tx;
                                final ToggleOption animOpt = new ToggleOption();
                                // Two ints and a string are read and dropped, and a final byte of
                                // 1 sets the animation option.
                                dis.readInt();
                                dis.readInt();
                                dis.readUTF();
                                animOpt.selected = (dis.readByte() == 1);
                                node = new FrameAnimation(sprite, animOpt);
                                break;
                            }
                            case 3: {
                                (node = new ActionSprite()).copyFrom(tx);
                                // The extra resource is kept in effects so that clearChildren can
                                // release it.
                                final UnitResource wrapper = new UnitResource();
                                wrapper.readFrom(dis);
                                this.effects.addElement(wrapper);
                                break;
                            }
                        }
                        node.setPosition(worldX, worldY);
                        this.objects.addElement(node);
                    }
                }
            }
        }
    }

    public final byte[][] getCollisionGrid() {
        // Needs a grid-mode load; each cell is 1 when bit 15 of its grid value is set, otherwise
        // 0.
        final byte[][] bytes = new byte[this.mapColumns][this.mapRows];
        for (int i = 0; i < bytes.length; ++i) {
            for (int j = 0; j < bytes[0].length; ++j) {
                bytes[i][j] = (byte)(((this.tileGrid[i][j] & 0xFFFF) >> 15 == 1) ? 1 : 0);
            }
        }
        return bytes;
    }

    public final boolean isBlocked(final int col, final int row) {
        boolean v = false;
        // Only layer 0 carries collision, so every other layer, and any cell outside the grid,
        // counts as blocked. col is checked against the per-row count and row against the row
        // count, to match tileGrid[row][col].
        if (this.layerType != 0) {
            return true;
        }
        if (col < 0 || row < 0 || col >= this.mapRows || row >= this.mapColumns) {
            return true;
        }
        final int zIndex = (this.tileGrid[row][col] & 0xFFFF) >> 15;
        if (zIndex == 1) {
            v = true;
        }
        return v;
    }
}

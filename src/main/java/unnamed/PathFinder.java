/*
 * Finds a route on a byte grid, where 1 marks a blocked cell, by breadth-first search in eight
 * directions from the start cell to the target cell. Nodes sit in parallel arrays in discovery
 * order, and nodeCountAtDepth holds the last node index of each depth, so each layer is the index
 * range after the previous one. Visited cells are marked by writing 1 into the caller's grid,
 * which therefore comes back modified. The route is traced back through parentIndex and turned
 * into pixel waypoints at cell centres where the direction changes, ending with the exact target
 * pixel.
 */
package unnamed;

import java.util.Vector;

public final class PathFinder {
    private byte gridWidth;
    private byte gridHeight;
    /**
     * Offsets for directions 1..8 are stored at index dir-1: (0,-1), (0,1), (-1,0), (1,0),
     * (-1,-1), (-1,1), (1,1), (1,-1).
     */
    private byte[] dx = new byte[8];
    private byte[] dy = new byte[8];
    private byte[][] grid;
    private boolean found;
    private int depth;
    private byte dir;
    private short openIndex;
    private int dirCount;
    private int lastNodeIndex;
    private byte startX;
    private byte startY;
    private byte curX;
    private byte curY;
    /**
     * Indexed by depth; depth 0 holds -1 so that layer 1 covers just index 0, the start node.
     */
    private short[] nodeCountAtDepth;
    private short[] parentIndex;
    private byte[] dirOf;
    private byte[] xs;
    private byte[] ys;
    private byte targetX;
    private byte targetY;
    private byte[] path;

    public PathFinder() {
        this.dx[2] = -1;
        this.dx[3] = 1;
        this.dx[4] = -1;
        this.dx[5] = -1;
        this.dx[6] = 1;
        this.dx[7] = 1;
        this.dy[0] = -1;
        this.dy[1] = 1;
        this.dy[4] = -1;
        this.dy[5] = 1;
        this.dy[6] = 1;
        this.dy[7] = -1;
        this.found = false;
        this.depth = 1;
        this.dirCount = 8;
    }

    public final Vector findPath(int startPixelX, int startPixelY,
                                byte[][] grid,
                                int targetPixelX, int targetPixelY,
                                int cellWidth, int cellHeight) {
        this.reset();

        // Integer division turns pixels into cell indexes, and the byte casts limit coordinates
        // and grid sizes to 127.
        this.curX = this.startX = (byte) (startPixelX / cellWidth);
        this.curY = this.startY = (byte) (startPixelY / cellHeight);
        this.targetX = (byte) (targetPixelX / cellWidth);
        this.targetY = (byte) (targetPixelY / cellHeight);
        this.gridWidth = (byte) grid[0].length;
        this.gridHeight = (byte) grid.length;

        // Only the target is bounds-checked; the start cell is used as given.
        if (this.targetX < 0 || this.targetX >= this.gridWidth ||
                this.targetY < 0 || this.targetY >= this.gridHeight) {
            return null;
        }
        if (grid[this.targetY][this.targetX] == 1) {
            return null;
        }
        this.grid = grid;

        this.nodeCountAtDepth = new short[this.gridWidth * this.gridHeight];
        this.parentIndex = new short[this.gridWidth * this.gridHeight];
        this.dirOf = new byte[this.gridWidth * this.gridHeight];
        this.xs = new byte[this.gridWidth * this.gridHeight];
        this.ys = new byte[this.gridWidth * this.gridHeight];

        this.depth = 1;
        this.nodeCountAtDepth[1] = 0;
        this.nodeCountAtDepth[0] = -1;
        this.xs[0] = this.startX;
        this.ys[0] = this.startY;
        // When the start equals the target, a one-entry path skips the search entirely.
        if (this.startX == this.targetX && this.startY == this.targetY) {
            this.path = new byte[1];
        }

        this.found = this.path != null;
        this.lastNodeIndex = 0;

        while (!this.found) {
            this.depth++;
            this.nodeCountAtDepth[this.depth] = this.nodeCountAtDepth[this.depth - 1];

            boolean foundNewNode = false;

            // Expands every node of the previous layer, from nodeCountAtDepth[depth-2]+1 to
            // nodeCountAtDepth[depth-1]; at depth 2 that range is 0..0.
            this.openIndex = (short) (this.nodeCountAtDepth[this.depth - 2] + 1);
            while (this.openIndex <= this.nodeCountAtDepth[this.depth - 1]) {
                this.dir = 1;
                while (this.dir <= this.dirCount) {
                    this.startX = (byte) (this.xs[this.openIndex] + this.dx[this.dir - 1]);
                    this.startY = (byte) (this.ys[this.openIndex] + this.dy[this.dir - 1]);

                boolean inBounds = this.startX < this.gridWidth && this.startX >= 0 &&
                                this.startY < this.gridHeight && this.startY >= 0;
                boolean available = inBounds && this.grid[this.startY][this.startX] != 1;

                    if (available && !this.found) {
                        this.nodeCountAtDepth[this.depth]++;
                        this.lastNodeIndex = this.nodeCountAtDepth[this.depth];
                        this.parentIndex[this.lastNodeIndex] = this.openIndex;
                        this.dirOf[this.lastNodeIndex] = this.dir;
                        this.xs[this.lastNodeIndex] = this.startX;
                        this.ys[this.lastNodeIndex] = this.startY;
                        // Marking the cell blocked stops it from being added again during this
                        // search.
                        this.grid[this.startY][this.startX] = 1;

                    boolean reachedTarget = this.startX == this.targetX && this.startY == this.targetY;

                        if (reachedTarget) {
                            int nodePos = this.lastNodeIndex;
                            // Walks parents from the target back to index 0 and writes directions
                            // target-first. The array has depth slots but there are depth-1 moves,
                            // so the last slot stays 0.
                            this.path = new byte[this.depth];
                            for (int k = 0; nodePos != 0; k++) {
                                this.path[k] = this.dirOf[nodePos];
                                nodePos = this.parentIndex[nodePos];
                            }
                        }

                        if (reachedTarget) {
                            this.found = true;
                        }
                        foundNewNode = true;
                    }
                    this.dir++;
                }
                this.openIndex++;
            }
            // A layer that adds no node means the target cannot be reached.
            if (!foundNewNode) {
                break;
            }
        }

        if (this.path == null) {
            this.reset();
            return null;
        }

        Vector waypoints = new Vector();

        // Replays moves from the start: i runs from length-2 down to 1, applies path[i], and emits
        // a cell centre when the next move path[i-1] differs. The last move, path[0], is not
        // replayed; the target pixel is appended instead. For right, right, down, stored as [down,
        // right, right, 0], a waypoint is emitted after the second right, then the target.
        for (int i = this.path.length - 1; --i > 0; ) {
            if (this.path[i] > 0) {
                this.curX += this.dx[this.path[i] - 1];
                this.curY += this.dy[this.path[i] - 1];
            }

            boolean dirChanged = this.path[i] != this.path[i - 1];
            if (dirChanged) {
                int px = this.curX * cellWidth + (cellWidth >> 1);
                int py = this.curY * cellHeight + (cellHeight >> 1);
                waypoints.addElement(new int[]{px, py});
            }
        }

        waypoints.addElement(new int[]{targetPixelX, targetPixelY});

        // Drops the work arrays and the grid reference, but the cells marked during the search
        // stay set in the caller's grid.
        this.reset();
        return waypoints;
    }

    private void reset() {
        this.grid = null;
        this.nodeCountAtDepth = null;
        this.parentIndex = null;
        this.dirOf = null;
        this.xs = null;
        this.ys = null;
        this.path = null;
    }
}

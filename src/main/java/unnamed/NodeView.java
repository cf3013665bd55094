/*
 * Stores one link of a skill tree copied from a TreeArrowData: the node id, a side code, two
 * endpoint values and the turn points split into parallel row and column arrays. getPosition finds
 * the link's node in SkillManager2's table for a tree and converts its grid place into the pixel
 * point on the cell side where the link attaches.
 */
package unnamed;

import java.util.Hashtable;

public final class NodeView {
    private int nodeId;
    private int edgeType;
    private int level;
    private int direction;
    private int[] sourceIndices;
    private int[] targetIndices;

    public NodeView() {
    }

    public NodeView(final TreeArrowData arrow) {
        this.nodeId = arrow.arrowType;
        this.edgeType = arrow.arrowY;
        this.direction = arrow.endCol;
        this.level = arrow.startCol;
        // Both arrays are parallel, with index i holding the i-th turn point.
        int[] rows = new int[arrow.turns.size()];
        int[] columns = new int[arrow.turns.size()];

        for (int i = 0; i < arrow.turns.size(); ++i) {
            BytePoint point = (BytePoint) arrow.turns.elementAt(i);
            rows[i] = point.tileRow;
            columns[i] = point.tileColumn;
        }

        // Turn rows are exposed through getTargetIndices and turn columns through
        // getSourceIndices.
        this.targetIndices = rows;
        this.sourceIndices = columns;
    }

    public final int getEdgeType() {
        return this.edgeType;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int[] getSourceIndices() {
        return this.sourceIndices;
    }

    public final int[] getTargetIndices() {
        return this.targetIndices;
    }

    /**
     * kind is used as the tree index for SkillManager2.getNodeTable. The method returns null when
     * that table is null or has no entry for this node id.
     */
    public final Point getPosition(int kind) {
        Hashtable table;
        if ((table = SkillManager2.getInstance().getNodeTable(kind)) == null) {
            return null;
        } else {
            ItemAttributes node;
            if ((node = (ItemAttributes) table.get(new Integer(this.nodeId))) == null) {
                return null;
            } else {
                Point position;
                (position = new Point()).x = SkillGrid.gridLeft + node.getStars() * (21 + SkillGrid.cellWidth);
                position.y = SkillGrid.gridTop + node.getTier() * (21 + SkillGrid.cellWidth);
                // Cases 0 and 1 give the top and bottom edge midpoints, and cases 2 and 3 the left
                // and right. The (cellWidth - 4) >> 1 offset centres a 4-pixel mark, so 30 gives
                // 13. Any other value returns the cell's top-left corner.
                switch (this.edgeType) {
                    case 0:
                        position.x += SkillGrid.cellWidth - 4 >> 1;
                        position.y -= 2;
                        break;
                    case 1:
                        position.x += SkillGrid.cellWidth - 4 >> 1;
                        position.y += SkillGrid.cellWidth + 2;
                        break;
                    case 2:
                        position.x -= 2;
                        position.y += SkillGrid.cellWidth - 4 >> 1;
                        break;
                    case 3:
                        position.x += SkillGrid.cellWidth + 2;
                        position.y += SkillGrid.cellWidth - 4 >> 1;
                }

                return position;
            }
        }
    }
}

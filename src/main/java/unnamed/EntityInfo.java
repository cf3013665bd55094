/*
 * Plain data holder for one placed entity's ids, name, position, facing, layer, flags and texts,
 * with an items vector that the constructor creates empty.
 */
package unnamed;

import java.util.Vector;

public final class EntityInfo {
    public int npcId = 0;
    public int templateId = 0;
    public String displayName = "";
    public short posX = 0;
    public short posY = 0;
    public byte direction = 0;
    public byte layer = 0;
    public String description = "";
    public String tooltip = " ";
    public Vector items = null;
    public byte flags = 0;

    public EntityInfo() {
        this.items = new Vector();
    }
}

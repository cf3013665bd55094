package unnamed;

/**
 * A place on the world map, from the server's place list: its name and description, its position
 * on the map, its own id, the ids of the places reached with up, down, left and right, and its
 * faction (1 friend, 2 enemy, 3 neutral).
 */
public final class MapMarker {
    public String name;
    public String description;
    public int x;
    public int y;
    public int id;
    public int upId;
    public int downId;
    public int leftId;
    public int rightId;
    public byte faction;
}

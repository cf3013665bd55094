package unnamed;

public final class GuideTarget {
    private int mapId;
    private short x;
    private short y;
    private String info;

    /**
     * Copies the destination from a task path: its map id, x, y and info. Each value is printed to
     * the console.
     */
    public final void setData(ServerTaskPath taskLog) {
        this.mapId = taskLog.mapId;
        this.x = taskLog.x;
        this.y = taskLog.y;
        this.info = taskLog.info;
        System.out.println(" TGuide SetData iToMapID = " + this.mapId);
        System.out.println(" TGuide SetData iToX = " + this.x);
        System.out.println(" TGuide SetData iToY = " + this.y);
        System.out.println(" TGuide SetData iInfo = " + this.info);
    }

    public final int getMapId() {
        return mapId;
    }

    public final short getX() {
        return x;
    }

    public final short getY() {
        return y;
    }

    public final String getInfo() {
        return info;
    }
}

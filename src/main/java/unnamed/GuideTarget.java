package unnamed;

public final class GuideTarget {
    private int mapId;
    private short x;
    private short y;
    private String info;

    /**
     * Copies the destination from a task path: taskTime becomes the map id, taskId becomes x and
     * taskType becomes y. Each value is printed to the console.
     */
    public final void setData(ServerTaskPath taskLog) {
        this.mapId = taskLog.taskTime;
        this.x = taskLog.taskId;
        this.y = taskLog.taskType;
        this.info = taskLog.taskName;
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

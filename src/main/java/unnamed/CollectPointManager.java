/*
 * Tracks the gather points on the map and the local state of one collect action. Point lists
 * arrive through setCollectPoints or packet 75; packets 76 and 77 drop a point by id, and packets
 * 76 and 78 also end collecting through reset. setCollecting(0) starts on the screen's selected
 * GatherPoint and sends a collect request, setCollecting(1) cancels and sends a break request, and
 * onIdle counts ticks and ends the collect locally once interval ticks have passed. The screen's
 * skillDelay, skillTimer and target are shared state that both starting and ending write.
 */
package unnamed;

import java.util.Vector;

public final class CollectPointManager extends PacketHandler3 {
    /**
     * Elements are cast to GatherPoint in most methods and to HitRegion in pickAt.
     */
    private Vector points;
    /**
     * Tick length of one collect: the value passed to setCollectPoints times 10, and 0 until that
     * runs.
     */
    private int interval;
    private MmoGameScreen player = MmoGameScreen.getInstance();
    public boolean collecting;
    /**
     * Ticks elapsed in the current collect; cleared by reset, by cancel and on timeout.
     */
    private int tick;
    private GatherPoint current;

    public CollectPointManager() {
        this.points = new Vector();
        this.collecting = false;
        this.tick = 0;
        this.current = null;
    }

    /**
     * Action 0 starts and 1 cancels; other values do nothing. Starting needs the screen's selected
     * target to be a GatherPoint, is ignored while a collect is running, and sends that point's
     * type value. Cancelling acts only while collecting.
     */
    public final void setCollecting(int action) {
        switch (action) {
            case 0: {
                if (this.player.selectedTarget == null || !(this.player.selectedTarget instanceof GatherPoint)) break;
                if (this.collecting) {
                    return;
                }
                this.current = (GatherPoint)this.player.selectedTarget;
                int type = this.current.getType();
                this.collecting = true;
                // skillDelay gets the same length that onIdle counts up to.
                this.player.skillDelay = this.interval;
                PacketHandler.sendCollect(type);
                break;
            }
            case 1: {
                if (!this.collecting) break;
                this.collecting = false;
                this.player.skillDelay = 0;
                this.player.skillTimer = 0;
                this.tick = 0;
                this.player.clearTarget();
                PacketHandler.sendBreakCollect();
            }
        }
    }

    /**
     * Called per idle tick. After interval ticks the collection ends locally. If setCollectPoints never
     * ran, interval is 0 and the first tick ends it.
     */
    public final void onIdle() {
        if (this.collecting) {
            ++this.tick;
            // Example: with 3 passed to setCollectPoints, interval is 30, so reset runs on the
            // 30th tick after the start.
            if (this.tick >= this.interval) {
                this.tick = 0;
                this.reset();
            }
        }
    }

    /**
     * Returns the first point in list order that contains (x, y), or null when none does or the
     * list is empty.
     */
    public final HitRegion pickAt(int x, int y) {
        if (this.points != null && this.points.size() > 0) {
            for (int i = 0; i < this.points.size(); ++i) {
                Object hit = null;
                if (((HitRegion)(hit = (HitRegion)this.points.elementAt(i))).contains(x, y)) {
                    return (HitRegion)hit;
                }
            }
        }
        return null;
    }

    /**
     * Each point's children are cleared before the list itself is emptied.
     */
    public final void clearPoints() {
        for (int i = 0; i < this.points.size(); ++i) {
            GatherPoint point = null;
            point = (GatherPoint)this.points.elementAt(i);
            point.clearChildren();
        }
        this.points.removeAllElements();
    }

    /**
     * Returns true for packet types 75 to 78, which it consumes, and false for all others so
     * another handler can take them.
     */
    public final boolean handlePacket(int type, byte[] data) {
        switch (type) {
            case 75: {
                byte[] buffer = data;
                PacketDecoder decoder = new PacketDecoder();
                int offset = 0;
                decoder.decode(buffer, buffer.length, offset);
                Vector vector = null;
                // Packet 75 appends to the existing list instead of replacing it as
                // setCollectPoints does; null entries are skipped.
                if ((vector = (Vector)decoder.values.get("flushList")) == null) return true;
                System.out.println(new StringBuffer("*************刷新列表长度为").append(vector.size()).append("************").toString());
                int i = 0;
                do {
                    if (i >= vector.size()) return true;
                    CollectionPoint collectionPoint = (CollectionPoint)vector.elementAt(i);
                    if (collectionPoint != null) {
                        this.points.addElement(new GatherPoint(collectionPoint));
                    }
                    ++i;
                } while (true);
            }
            case 76: {
                byte[] buffer = data;
                PacketDecoder decoder = new PacketDecoder();
                int offset = 0;
                decoder.decode(buffer, buffer.length, offset);
                GatherPoint point = null;
                // Packet 76 removes the point whose type equals cpID if one is found, passes the
                // list value to the rank list's notices, and then ends collecting.
                if ((point = this.findPoint(((Integer)decoder.values.get("cpID")).intValue())) != null && this.points != null) {
                    this.points.removeElement(point);
                }
                MmoGameScreen.getInstance().getRankList().addNotices((Vector)decoder.values.get("list"));
                this.reset();
                return true;
            }
            case 77: {
                this.removePoint(data);
                return true;
            }
            case 78: {
                byte[] buffer = data;
                PacketDecoder decoder = new PacketDecoder();
                int offset = 0;
                decoder.decode(buffer, buffer.length, offset);
                String s = null;
                // The error text is shown only when it is not empty, but collecting ends in either
                // case.
                if ((s = (String)decoder.values.get("errorMsg")) != null && s.length() > 0) {
                    this.player.showMessage(6, s);
                }
                this.reset();
                return true;
            }
        }
        return false;
    }

    /**
     * A null list leaves both interval and points unchanged. Otherwise interval becomes the
     * argument times 10, so 5 gives 50 ticks, and the old points are replaced.
     */
    public final void setCollectPoints(int interval, Vector vector) {
        if (vector == null) {
            return;
        }
        this.interval = interval * 10;
        this.points.removeAllElements();
        Vector vector2 = vector;
        if (vector2 != null) {
            for (int i = 0; i < vector2.size(); ++i) {
                CollectionPoint collectionPoint = (CollectionPoint)vector2.elementAt(i);
                GatherPoint point = new GatherPoint(collectionPoint);
                this.points.addElement(point);
            }
        }
        System.out.println(new StringBuffer("********获取采集点列表成功，列表长度为\t").append(this.points.size()).append("************").toString());
    }

    /**
     * Uses the same id match as findPoint and removes only the first match; an empty list returns
     * right after decoding.
     */
    private void removePoint(byte[] data) {
        byte[] buffer = data;
        PacketDecoder decoder = new PacketDecoder();
        int offset = 0;
        decoder.decode(buffer, buffer.length, offset);
        int id = (Integer)decoder.values.get("cpID");
        if (this.points == null || this.points.size() <= 0) return;
        int i = 0;
        do {
            if (i >= this.points.size()) return;
            GatherPoint point = null;
            if ((point = (GatherPoint)this.points.elementAt(i)).getType() == id) {
                this.points.removeElement(point);
                return;
            }
            ++i;
        } while (true);
    }

    /**
     * Local end of a collect: unlike cancel in setCollecting, it sends nothing to the server.
     */
    private void reset() {
        this.collecting = false;
        this.player.skillDelay = 0;
        this.player.skillTimer = 0;
        this.tick = 0;
        this.player.clearTarget();
    }

    /**
     * Linear search returning the first point whose getType() equals id, or null.
     */
    private GatherPoint findPoint(int id) {
        GatherPoint point = null;
        if (this.points != null && this.points.size() > 0) {
            for (int i = 0; i < this.points.size(); ++i) {
                point = (GatherPoint)this.points.elementAt(i);
                if (point.getType() == id) return point;
            }
        }
        return null;
    }

    /**
     * Returns the live list itself, so changes a caller makes show up in this manager.
     */
    public final Vector getPoints() {
        return this.points;
    }
}

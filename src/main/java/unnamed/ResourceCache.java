/*
 * Singleton that tracks requested resource keys and caches downloaded byte arrays. Keys are kept
 * both in a map for lookup and in an ordered list. processPending asks PacketHandler for the head
 * key, at most one request at a time, and never within 500 ms of the last removeRequest. cacheData
 * stores bytes by key and empties the whole cache when memory runs low or a limit is passed.
 */
package unnamed;

public final class ResourceCache {
    private static ResourceCache instance = new ResourceCache();
    private ObjectMap requests;
    private Catalog pendingKeys;
    private ObjectMap dataCache = new ObjectMap();
    private long lastRemoveTime;
    private long cacheBytes;

    private ResourceCache() {
        this.requests = new ObjectMap();
        this.pendingKeys = new Catalog();
    }

    public static ResourceCache getInstance() {
        return instance;
    }

    /**
     * The head key stays pending after it is sent; only removeRequest takes it off the list.
     */
    public final void processPending() {
        if (this.pendingKeys.size() <= 0) {
            return;
        }

        if (System.currentTimeMillis() - this.lastRemoveTime < 500L) {
            return;
        }

        // Nothing is sent while PacketHandler reports a request already in flight.
        if (!PacketHandler.pakRequested) {
            String s = null;
            if ((s = (String) this.pendingKeys.get(0)) == null) {
                return;
            }

            PacketHandler.sendPakRequest(s);
        }
    }

    public final boolean hasRequest(String s) {
        if (this.requests.get(s) == null) {
            return false;
        }
        return true;
    }

    public final void addRequest(String s) {
        if (s == null) {
            return;
        }
        this.requests.put(s, new Object());
        this.pendingKeys.add(s);
        System.out.println(new StringBuffer("添加一项申请后台资源的记录，Key ： ").append(s).toString());
    }

    public final void removeRequest(String s) {
        if (s == null) {
            return;
        }

        // The timestamp is taken even when the key is unknown, so every removal restarts the 500
        // ms wait.
        this.lastRemoveTime = System.currentTimeMillis();
        this.pendingKeys.remove(s);
        Object o = null;

        if ((o = this.requests.remove(s)) == null) {
            System.out.println(new StringBuffer("移除记录失败....不存在该记录!!!!!!!!!!，Key ：  ").append(s).toString());
        } else {
            System.out.println(new StringBuffer("移除一项申请后台资源的记录，Key ： ").append(s).toString());
        }
    }

    public final void clear() {
        this.requests.clear();
        this.pendingKeys.clear();
    }

    public final void cacheData(String s, byte[] bs) {
        if (s == null || bs == null) {
            return;
        }

        Runtime runtime = Runtime.getRuntime();

        // Drop the whole cache when memory is low or the cache has grown too large.
        if (runtime.freeMemory() < 307200L || this.cacheBytes > 204800L || this.dataCache.size() > 20) {
            this.dataCache.clear();
            System.gc();
            this.cacheBytes = 0L;
            System.out.println("清理临时数据.........................................");
        }

        this.dataCache.put(s, bs);
        this.cacheBytes += (long) bs.length;
    }

    public final byte[] getData(String s) {
        if (s == null) {
            return null;
        } else {
            return (byte[]) this.dataCache.get(s);
        }
    }
}

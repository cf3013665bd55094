/*
 * Holds process-wide static tables for item, icon, main and name lookups. initCaches creates all
 * six containers together the first time it runs, then calls MmoGameScreen.sendLogout. clearCaches
 * empties each container and sets it to null, so a later initCaches builds fresh ones.
 * forwardCommand passes a key straight to the MmoGameScreen singleton.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class DataCache {

    public static Hashtable itemCache;

    public static Hashtable iconCache;

    public static Hashtable mainCache;

    private static Vector mainList;

    public static Hashtable nameCache;

    private static Vector nameList;

    public final void initCaches(int type) {
        // the mode is fixed, so only the 101 branch ever runs
        int mode = 101;
        switch (mode) {
            case 101:
                // Only mainCache is tested, so the six containers are created or kept as one
                // group.
                if (mainCache == null) {
                    mainCache = new Hashtable();
                    mainList = new Vector();
                    nameCache = new Hashtable();
                    nameList = new Vector();
                    itemCache = new Hashtable();
                    iconCache = new Hashtable();
                }

                // Runs on every call, whether or not the caches were just created, and then falls
                // through to the return.
                MmoGameScreen.sendLogout();
            default:
                return;
        }
    }

    public static void forwardCommand(int key, byte type) {
        MmoGameScreen.getInstance().handleKey(key, type);
    }

    public final void clearCaches() {
        if (itemCache != null) {
            itemCache.clear();
            itemCache = null;
        }

        if (iconCache != null) {
            iconCache.clear();
            iconCache = null;
        }

        if (mainCache != null) {
            mainCache.clear();
            mainCache = null;
        }

        if (mainList != null) {
            mainList.removeAllElements();
            mainList = null;
        }

        if (nameCache != null) {
            nameCache.clear();
            nameCache = null;
        }

        if (nameList != null) {
            nameList.removeAllElements();
            nameList = null;
        }

    }
}

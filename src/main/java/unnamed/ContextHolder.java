package unnamed;

import java.util.Vector;

public final class ContextHolder {
    /**
     * Created at construction, so dataStore is non-null from the start.
     */
    public PlayerState dataStore = new PlayerState();
    /**
     * The hero's record as the packet handlers fill it; the same object as dataStore.
     */
    public PlayerState info = dataStore;

    public ContextHolder() {
        new Vector();
        new Vector();
        new Vector();
    }
}

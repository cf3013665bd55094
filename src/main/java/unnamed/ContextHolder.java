package unnamed;

import java.util.Vector;

public final class ContextHolder {
    /**
     * Created at construction, so dataStore is non-null from the start.
     */
    public PlayerState dataStore = new PlayerState();

    public ContextHolder() {
        new Vector();
        new Vector();
        new Vector();
    }
}

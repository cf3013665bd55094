package unnamed;

/**
 * Base of the option and effect data that a map keeps beside its tiles; TileMap.clearChildren
 * releases each one. Holds nothing itself, so its release has nothing to free.
 */
public class OptionBase {
    public void release() {
    }
}

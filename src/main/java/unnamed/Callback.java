/*
 * Single-method callback that receives a Player.
 */
package unnamed;

public interface Callback {
    void invoke(Player p);
}

/*
 * A FixedSizeBox built by passing sx, sy and dx to its superclass.
 */
package unnamed;

public final class ScrollableItem extends FixedSizeBox {

    public ScrollableItem(int sx, int sy, int dx, int dy) {
        super(sx, sy, dx);
    }
}

/*
 * A box whose constructor passes x, y and w on to FixedSizeBox.
 */
package unnamed;

public final class PositionedItem extends FixedSizeBox {

    public PositionedItem( int x, int y, int w, int h ) {
        super( x, y, w );
    }
}

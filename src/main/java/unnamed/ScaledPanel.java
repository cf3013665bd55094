/*
 * A FixedSizeBox built from a width, a height and a scale, adding nothing of its own.
 */
package unnamed;

public final class ScaledPanel extends FixedSizeBox {

    public ScaledPanel(int width, int height, int scale) {
        super(width, height, scale);
    }
}

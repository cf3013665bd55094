/*
 * Mutable integer x/y pair with public fields, defaulting to zero.
 */
package unnamed;

public final class Point2 {
    public int x;
    public int y;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point2() {
        this.x = 0;
        this.y = 0;
    }
}

/*
 * Holds two ints and a type byte; the public constructor gives all zeros, while of and create both
 * set type 16.
 */
package unnamed;

public final class Point3 {
    public int x;
    public int y;
    public byte type;

    public Point3() {
        this(0, 0, (byte) 0);
    }

    private Point3(final int x, final int y, final byte type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    public static Point3 of(final int x, final int y) {
        final byte defaultType = 16;
        return new Point3(x, y, defaultType);
    }

    public static Point3 create(final int x, final int y) {
        return of(x, y);
    }
}

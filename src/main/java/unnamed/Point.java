/*
 * Mutable holder for a pair of integer coordinates with public fields.
 */
package unnamed;

public final class Point {
    public int x;
    public int y;
}

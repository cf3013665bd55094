/*
 * Creates a FixedSizeBox from x, y and width only.
 */
package unnamed;

public final class FixedBox extends FixedSizeBox
{
	public FixedBox(int x, int y, int width, int height)
	{
		super(x, y, width);
	}
}

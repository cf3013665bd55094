/*
 * Holds a decoded string and the number of buffer bytes its encoding took.
 */
package unnamed;

public final class DecodeResult {
	public int consumed;
	public String value;
}

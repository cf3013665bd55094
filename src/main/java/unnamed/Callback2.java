/*
 * A callback that receives one result of four kinds: an object, a failure value, a byte or a
 * boolean.
 */
package unnamed;

public interface Callback2 {
	void onObject(Object value);
	void onFailure(Object value);
	void onByteValue(byte value);
	void onBoolean(boolean value);
}

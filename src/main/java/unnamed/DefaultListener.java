/*
 * A ZeroSlotBase subclass that adds no members of its own.
 */
package unnamed;

public class DefaultListener extends ZeroSlotBase {
}

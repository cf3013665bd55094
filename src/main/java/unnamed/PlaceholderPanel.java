/*
 * A final DefaultListener subclass that adds nothing to what it inherits.
 */
package unnamed;

public final class PlaceholderPanel extends DefaultListener {}

/*
 * Holds one mutable string; getText returns null until setText is called, and again after clear.
 */
package unnamed;

public final class StringHolder {

    private String text;

    public final void clear() {
        text = null;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}

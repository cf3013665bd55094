/*
 * Adds a public selected flag, starting false, to OptionBase.
 */
package unnamed;

public final class ToggleOption extends OptionBase {
    public boolean selected = false;

    public ToggleOption() {
        this.selected = false;
    }
}

/*
 * Menu option pairing a display label, returned by toString, with a ChatMessage command and three
 * integers handed to BaseItem.
 */
package unnamed;

final class LabeledOption extends BaseItem
{
    private final String label;
    public ChatMessage command;

    public LabeledOption(String label, int v1, int v2, int v3, ChatMessage command) {
        super(v1, v2, v3);
        this.label = label;
        this.command = command;
    }

    public final String toString() {
        return this.label;
    }
}

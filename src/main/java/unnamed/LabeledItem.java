package unnamed;

/**
 * Pairs a ChatMessage with the text shown for it.
 */
final class LabeledItem
{
    private final String label;
    public ChatMessage value;
    
    public LabeledItem(final MessageManager messageManager, String label, ChatMessage value) {
        this.label = label;
        this.value = value;
    }
    
    /**
     * The label is returned, so lists that show entries through toString display it.
     */
    public final String toString() {
        return this.label;
    }
}

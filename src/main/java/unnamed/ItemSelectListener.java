package unnamed;

/**
 * Receives the code that a picker (EmojiPickerScreen) hands back when an entry is chosen.
 */
public interface ItemSelectListener {
    void onItemSelected(String code);
}

/*
 * Gives a menu its option ids and labels for an item, and runs the option picked by index.
 */
package unnamed;

public interface MenuOptions {
    int[] getOptionIds(BaseItem2 item);

    String[] getOptionLabels(BaseItem2 item);

    void execute(int optionIndex, BaseItem2 item);
}

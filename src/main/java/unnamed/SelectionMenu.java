/*
 * Builds a menu from the option ids and labels that a MenuOptions supplies for one data item. On
 * confirm it hands the chosen option's id and that item back to the same MenuOptions. create is
 * the only way to build one.
 */
package unnamed;

/**
 * 选择菜单 - 用于显示选项列表并处理选择
 */
public final class SelectionMenu extends MenuScreen {
    private BaseItem2 sourceData;
    private MenuOptions loader;
    private int[] indices;
    private String[] names;

    private SelectionMenu(UiComponent parent) {
        super(parent);
    }

    public static SelectionMenu create(UiComponent parent, BaseItem2 data, MenuOptions manager) {
        SelectionMenu menu = new SelectionMenu(parent);
        menu.sourceData = data;
        menu.loader = manager;
        menu.indices = menu.loader.getOptionIds(data);
        menu.names = menu.loader.getOptionLabels(data);
        
        // Labels and ids are parallel arrays. Each bar carries the 1-based position i + 1, which
        // onConfirm turns back into indices[i].
        LabelBar[] items = new LabelBar[menu.names.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new LabelBar(menu, i + 1, menu.names[i]);
        }
        
        menu.setItems(items);
        return menu;
    }

    /**
     * 确认选择
     */
    protected final boolean onConfirm() {
        // The menu is detached before the callback and disposed after it, so execute still
        // receives the data item.
        parentScreen.removeSubComponent(this);
        LabelBar selected = getSelectedItem();
        loader.execute(indices[selected.getValue() - 1], sourceData);
        dispose();
        return true;
    }

    /**
     * 清理资源
     */
    public final void dispose() {
        super.dispose();
        sourceData = null;
        
        indices = null;
        if (names != null) {
            names = null;
        }
        
        loader = null;
        if (sourceData != null) {
            BaseItem2 temp = sourceData;
            sourceData = null;
        }
    }
}

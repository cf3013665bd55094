/*
 * A chat view whose rows are drawn by ButtonRenderer over a catalog. Choosing a NamedItem stores
 * it and opens a visit menu. confirm then closes a TabbedOptionList parent and asks the game
 * screen to move using the stored item's count, level and state.
 */
package unnamed;

public final class ListButton extends ChatBaseView {
    private NamedItem target;

    public ListButton(String text, Catalog catalog) {
        super(text);
        content = new ButtonRenderer();
        setDataSource(catalog);
    }

    public final void onObject(Object o) {
        if (o == null) return;
        
        if (o instanceof NamedItem) {
            target = (NamedItem) o;
            new VisitPersonMenu(parent, this);
        }
    }

    public final void onFailure(Object o) {
    }

    public final void onByteValue(byte b) {
    }

    public final void onBoolean(boolean b) {
    }

    public final void confirm() {
        if (target == null) return;
        
        if (parent instanceof TabbedOptionList) {
            parent.onHide3();
            MmoGameScreen.getInstance().requestMove(target.count, target.level, target.state, GameState.menuTheme);
        }
    }
    
    public final boolean isActive() {
        return false;
    }
}

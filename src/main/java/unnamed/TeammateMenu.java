/*
 * Vertical, scrollable list of LevelInfoPanel rows for a group screen, stacking rows top to bottom
 * with a fixed gap. The viewport is sized to a whole number of rows, using the first row panel
 * taken from the group screen. Key handling scrolls so the focused row stays visible.
 */
package unnamed;

final class TeammateMenu extends ScrollPanel3 {

    /**
     * Vertical gap in pixels between stacked rows, also counted once per row when fitting rows
     * into the viewport.
     */
    private int itemSpacing;
    private GroupScreen groupScreen;
    private LevelInfoPanel[] items;

    public TeammateMenu( GroupScreen groupScreen, UiComponent upper) {
        super( upper);
        this.groupScreen = groupScreen;
        itemSpacing = 3;
        items = null;
        attachList(new UiComponent());
    }

    public final void updateLayout(int i) {
        // The group screen must return at least one item; its first item's size sets the row size
        // for the viewport.
        int j = GroupScreen.getItems(groupScreen)[0].getHeight2();
        System.out.println((new StringBuffer())
                .append("iTeammateItemArray[0].getHeight()").append(j).toString());

        // Rows that fit in height i after a 3-pixel margin on each side; the trailing gap is added
        // back because the last row needs none. For example, i=100 and row height 20 give
        // (100-6+3)/23 = 4 rows, so height = 4*23-3 = 89.
        int l = ( i - 3 - 3 + itemSpacing) / (GroupScreen.getItems(groupScreen)[0].getHeight2() + itemSpacing);

        width = GroupScreen.getItems(groupScreen)[0].getWidth2();
        height = l * (GroupScreen.getItems(groupScreen)[0].getHeight2() + itemSpacing) - itemSpacing;

        content.setSize(width, height);
    }

    /**
     * A null array leaves the list unchanged. Each row is added to the list and placed at the
     * running y offset, which then grows by the row height plus the gap.
     */
    public final void setItems(LevelInfoPanel[] menupane) {
        if (menupane == null) {
            return;
        }
        items = menupane;
        int i = 0;
        int j = 0;
        for (int k = 0; k < menupane.length; k++) {
            UiComponent uicomponent1 = menupane[k];
            currentList.addChild(uicomponent1);
            j = menupane[k].getWidth2();
            menupane[k].setPosition(0, i);
            System.out.println((new StringBuffer()).append(i).append("*********** ty and itemHeight **********")
                    .append(menupane[k].getHeight2()).toString());
            i += menupane[k].getHeight2() + itemSpacing;
        }

        // The list width comes from the last row's width; the height drops the gap added after the
        // last row.
        currentList.setSize(j, i - itemSpacing);
    }

    public final boolean handleEvent(Point3 keyevent) {
        // Events of type 32 are consumed here and never passed to the scroll panel.
        if (keyevent.type == 32) {
            return true;
        }
        if (super.handleEvent(keyevent)) {
            // The key code is read from the event's y field, and scrolling only follows events the
            // scroll panel has already handled.
            int i = keyevent.y;

            UiComponent uicomponent;
            if ((uicomponent = currentList.getFocusedChild()) == null) {
                return true;
            }
            switch (i) {
            	// The log labels code 6 as down: if the focused row's bottom passes the viewport
            	// height, the row is centred.
            	case 6: System.out.println((new StringBuffer()).append(getItemY(uicomponent)).append("***************  CMainMenuView  keyPressed DOWN  ****************").append(height).toString());
                    if (getItemY(uicomponent) + uicomponent.getHeight2() > height) { centerItem( uicomponent); }
                    break;

                // For code 1, a focused row whose top lies above the viewport is scrolled back
                // into view.
                case 1: if (getItemY(uicomponent) < 0) {ensureVisible( uicomponent); }
                    break;

                default: break;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null when no row has focus.
     */
    public final LevelInfoPanel getSelectedItem() {
        return (LevelInfoPanel) currentList.getFocusedChild();
    }

	public final LevelInfoPanel[] getItems() {
		return this.items;
	}
}

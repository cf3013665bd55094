/*
 * Lays out a vertical list of clickable member items with 3 px spacing. Its visible height is cut
 * to a whole number of rows. Up and down key events scroll the list so that the focused item stays
 * in view. Row sizes come from the first item held by the MemberStatusPage.
 */
package unnamed;

final class GroupMemberLayout extends ScrollPanel3 {
    private int spacing;
    private MemberStatusPage groupManager;

    public GroupMemberLayout(MemberStatusPage paramMemberStatusPage, UiComponent paramUiComponent) {
        super(paramUiComponent);

        this.groupManager = paramMemberStatusPage;
        this.spacing = 3;

        attachList(new UiComponent());
    }

    public final void updateLayout(int paramInt) {
        // Fits as many whole rows as possible into paramInt less 6 px. Example: paramInt 100, row
        // height 20 and spacing 3 give (100 − 6 + 3) / 23 = 4 rows and a height of 4 × 23 − 3 =
        // 89. The page must already hold at least one item.
        int columns = (paramInt - 6 + this.spacing) / (MemberStatusPage.getItems(this.groupManager)[0].getHeight2() + this.spacing);

        this.width = MemberStatusPage.getItems(this.groupManager)[0].getWidth2();
        this.height = (columns * (MemberStatusPage.getItems(this.groupManager)[0].getHeight2() + this.spacing) - this.spacing);

        this.content.setSize(this.width, this.height);
    }

    /**
     * Stacks the items top to bottom with spacing between them. Example: three 20 px items sit at
     * y = 0, 23 and 46, and the list is 66 px tall. The width is taken from the last item.
     */
    public final void arrangeItems(ClickableItemView[] items) {
        if (items == null) {
            return;
        }

        int totalHeight = 0;
        int itemWidth = 0;

        for (int i = 0; i < items.length; i++) {
            this.currentList.addChild(items[i]);

            itemWidth = items[i].getWidth2();

            items[i].setPosition(0, totalHeight);

            totalHeight += items[i].getHeight2() + this.spacing;
        }

        this.currentList.setSize(itemWidth, totalHeight - this.spacing);
    }

    /**
     * Type 32 events are consumed without action. If the parent handled the event, the result is
     * true whether or not a scroll happened.
     */
    public final boolean handleEvent(Point3 event) {
        if (event.type == 32) {
            return true;
        }

        if (super.handleEvent(event)) {
            UiComponent selectedChild;

            if ((selectedChild = this.currentList.getFocusedChild()) == null) {
                return true;
            }

            int scrollDirection;

            // The list scrolls only when the focused child passes an edge: centred when its bottom
            // passes the height, shown when it rises above 0.
            if ((scrollDirection = event.y) == 6) {
                if (getItemY(selectedChild) + selectedChild.getHeight2() > this.height) {
                    centerItem(selectedChild);
                }
            } else if ((scrollDirection == 1) && (getItemY(selectedChild) < 0)) {
                ensureVisible(selectedChild);
            }

            return true;
        }

        return false;
    }
}

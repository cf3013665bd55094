/*
 * Scrolling panel that stacks the MenuItems it is given in a vertical column with a 3 px gap, and
 * keeps the focused item in view after key events. The first item serves as the row-height
 * template for scrollToEnd, so scrollToEnd relies on setItems having set it.
 */
package unnamed;

import java.util.Vector;

final class ListMenuView extends ScrollPanel3 {

    private MenuItem itemTemplate;
    private FriendListScreen owner26;
    private int gap;

    public ListMenuView(FriendListScreen owner, UiComponent parent) {
        super(parent);
        owner26 = owner;
        gap = 3;
        attachList(new UiComponent());
    }

    /**
     * Takes height first, then width, and gives the content area the same size.
     */
    public void setScratch(int newHeight, int newWidth) {
        width = newWidth;
        height = newHeight;
        content.setSize(newWidth, height);
    }

    public void setItems(Vector itemCanvas) {
        new MenuItem(owner26);
        if (itemCanvas != null && itemCanvas.size() > 0) {
            int nextY = 0;
            int itemWidth = 0;
            itemTemplate = (MenuItem) itemCanvas.elementAt(0);

            for (int index = 0; index < itemCanvas.size(); ++index) {
                UiComponent item = (MenuItem) itemCanvas.elementAt(index);
                currentList.addChild(item);
                itemWidth = item.getWidth2();
                item.setPosition(0, nextY);
                // Three items 20 high land at y 0, 23 and 46. The list is then sized 66 high,
                // dropping the trailing gap, and as wide as the last item.
                nextY = nextY + item.getHeight2() + gap;
            }

            currentList.setSize(itemWidth, nextY - gap);
        }
    }

    public void scrollToEnd() {
        if (currentList != null && currentList.children != null && currentList.children.size() > 0) {
            UiComponent last = (UiComponent) currentList.children.lastElement();
            // Acts only when the last item starts below the visible content; otherwise everything
            // fits and nothing moves.
            if (last.getPosY() >= content.getHeight2()) {
                int visibleSpan = content.getHeight2() - currentList.getPosY();
                int visibleCount;
                // Counts whole template rows that fit below the list's y. Content 100 high with
                // 20-high items and a gap of 3 gives 4, so index 3 is scrolled to and selected.
                int lastIndex = (visibleCount = visibleSpan / (itemTemplate.getHeight2() + gap)) - 1;
                scrollToIndex(lastIndex);
                currentList.selectIndex(visibleCount - 1);
            }
        }
    }

    public boolean handleEvent(Point3 event) {
        if (event.type == 32) {
            return true;
        } else if (super.handleEvent(event)) {
            UiComponent select = this.currentList.getFocusedChild();
            if (select == null) {
                return true;
            } else {
                switch (event.y) {
                    case 6:
                        System.out.println(new StringBuffer().append(this.getItemY(select)).append("***************  CMainMenuView  keyPressed DOWN  ****************").append(this.height).toString());
                        // For y 6 the focused item is centered when its bottom passes the panel
                        // height. For y 1 it is brought into view when its top is above 0.
                        if (this.getItemY(select) + select.getHeight2() > this.height) {
                            this.centerItem(select);
                        }
                        break;
                    case 1:
                        if (this.getItemY(select) < 0) {
                            this.ensureVisible(select);
                        }
                        break;
                    default:
                        break;
                }

                return true;
            }
        } else {
            return false;
        }
    }
}

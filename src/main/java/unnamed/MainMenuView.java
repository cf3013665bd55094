/*
 * Lays out a vertical list of text blocks inside a scrolling panel, and scrolls so the focused
 * block stays in view after the panel handles a key. layoutItems fills the list that the
 * constructor attaches, and handleEvent reads focus from that same list.
 */
package unnamed;

import java.util.Vector;

final class MainMenuView extends ScrollPanel3 {
    private int itemSpacing = 3;
    private TextBlock selectedItem;

    public MainMenuView(MailViewForm mailView, UiComponent parent) {
        super(parent);
        this.attachList(new UiComponent());
    }

    /**
     * The first argument becomes the height and the second becomes the width, and the content is
     * resized to match.
     */
    public final void setScratch(int h, int w) {
        this.width = w;
        this.height = h;
        this.content.setSize(w, this.height);
    }

    /**
     * Items are stacked from y 0 with itemSpacing between them, and the first item becomes
     * selectedItem. For example, items 20 and 30 high sit at 0 and 23, y ends at 56, and the list
     * is sized 53 high because the last spacing is taken back. A null or empty vector changes
     * nothing.
     */
    public final void layoutItems(Vector items) {
        new TextBlock();
        if (items != null && items.size() > 0) {
            int y = 0;
            int maxWidth = 0;
            this.selectedItem = (TextBlock) items.elementAt(0);

            for (int idx = 0; idx < items.size(); ++idx) {
                UiComponent item = (TextBlock) items.elementAt(idx);
                this.currentList.addChild(item);
                maxWidth = Math.max(maxWidth, item.getWidth2());
                item.setPosition(0, y);
                y = y + item.getHeight2() + this.itemSpacing;
            }

            this.currentList.setSize(maxWidth, y - this.itemSpacing);
        }
    }

    public final boolean handleEvent(Point3 event) {
        if (event.type == 32) {
            return true;
        } else if (super.handleEvent(event)) {
            UiComponent focused;
            if ((focused = this.currentList.getFocusedChild()) == null) {
                return true;
            }

            int key;
            if ((key = event.y) == 6) {
                System.out.println(String.valueOf(this.getItemY(focused))
                        + "***************  CMainMenuView  keyPressed DOWN  ****************"
                        + this.height);
                if (this.getItemY(focused) + focused.getHeight2() > this.height) {
                    this.centerItem(focused);
                }
            } else if (key == 1 && this.getItemY(focused) < 0) {
                this.ensureVisible(focused);
            }

            return true;
        } else {
            return false;
        }
    }
}

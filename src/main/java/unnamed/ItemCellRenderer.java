/*
 * Paints list rows for item entries. Each row gets a frame of nested filled rectangles with four
 * corner sprites, and ItemRef entries then get their id, name and count in three columns. drawItem
 * paints an ordinary row and drawItemOverlay the highlighted one, whose name scrolls inside a 97
 * px clip. The renderer remembers the last highlighted item so the scroll offset carries across
 * repaints, and getItemHeight sizes rows from the small font.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

final class ItemCellRenderer implements ItemRenderer {
    /**
     * Corner sprites from common group 4. Their placement in the draw methods makes index 0
     * top-left, 1 bottom-left, 2 top-right and 3 bottom-right.
     */
    private SpriteItem[] corners = new SpriteItem[4];
    /**
     * Scroll position of the highlighted name, fed back into drawScrollingText on each repaint.
     */
    private int textOffset;
    /**
     * Identity of the item last drawn highlighted, compared by reference to detect a change of
     * selection.
     */
    private Object lastItem;

    public ItemCellRenderer() {
        this.corners[0] = UiPakManager.getInstance().commonSprite(4, 0);
        this.corners[1] = UiPakManager.getInstance().commonSprite(4, 1);
        this.corners[2] = UiPakManager.getInstance().commonSprite(4, 2);
        this.corners[3] = UiPakManager.getInstance().commonSprite(4, 3);
    }

    public final void drawItem(Graphics g, BaseItem item, int x, int y, int w, int h) {
        // Three fills, each inset one pixel more than the last, build the frame. The cell's
        // outermost pixel ring is left unpainted here, whereas drawItemOverlay fills it first.
        g.setColor(4868153);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(16776687);
        g.fillRect(x + 2, y + 2, w - 4, h - 4);
        g.setColor(16771711);
        g.fillRect(x + 3, y + 3, w - 6, h - 6);
        this.corners[0].drawAt(g, x + 1, y + 1);
        this.corners[1].drawAt(g, x + 1, y + h - 1 - this.corners[1].getHeight());
        this.corners[2].drawAt(g, x + w - 1 - this.corners[2].getWidth(), y + 1);
        this.corners[3].drawAt(g, x + w - 1 - this.corners[3].getWidth(), y + h - 1 - this.corners[3].getHeight());
        // Entries that are not ItemRef get the frame only.
        if (!(item instanceof ItemRef)) {
            return;
        } else {
            ItemRef shopItem = (ItemRef) item;
            g.setColor(0);
            // The text top is y plus (h - fontHeight) >> 1, because the subtraction binds before
            // the shift; with h = 20 and a 12 px font that is y + 4. Anchor 17 is TOP|HCENTER
            // around x + 20, 20 is TOP|LEFT and 24 is TOP|RIGHT.
            g.drawString((new StringBuffer()).append(shopItem.itemId).toString(), x + 20, y + (h - g.getFont().getHeight() >> 1), 17);
            // Confines the name to a 97 px column starting at x + 53. The next reset restores the
            // full screen, not any clip the caller had set.
            g.setClip(x + 53, y, 97, h);
            g.drawString(shopItem.itemName, x + 53, y + (h - g.getFont().getHeight() >> 1), 20);
            g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
            g.drawString((new StringBuffer()).append(shopItem.itemCount).toString(), x + w - 5, y + (h - g.getFont().getHeight() >> 1), 24);
        }
    }

    public final void drawItemOverlay(Graphics g, BaseItem item, int x, int y, int w, int h) {
        g.setColor(16773120);
        g.fillRect(x, y, w, h);
        g.setColor(4868153);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(16776687);
        g.fillRect(x + 2, y + 2, w - 4, h - 4);
        g.setColor(14976347);
        g.fillRect(x + 3, y + 3, w - 6, h - 6);
        this.corners[0].drawAt(g, x + 1, y + 1);
        this.corners[1].drawAt(g, x + 1, y + h - 1 - this.corners[1].getHeight());
        this.corners[2].drawAt(g, x + w - 1 - this.corners[2].getWidth(), y + 1);
        this.corners[3].drawAt(g, x + w - 1 - this.corners[3].getWidth(), y + h - 1 - this.corners[3].getHeight());
        if (!(item instanceof ItemRef)) {
            return;
        } else {
            // A newly selected item restarts the scrolling name at offset 0.
            if (this.lastItem != item) {
                this.lastItem = item;
                this.textOffset = 0;
            }

            ItemRef u = (ItemRef) item;
            g.setColor(0);
            g.drawString((new StringBuffer()).append(u.itemId).toString(), x + 20, y + (h - g.getFont().getHeight() >> 1), 17);
            g.setClip(x + 53, y, 97, h);
            TextRender.defaultColor = 0;
            // The returned offset is stored, so the next repaint continues the scroll from where
            // this one stopped.
            this.textOffset = TextRender.drawScrollingText(g, u.itemName, x + 53, y + (h - g.getFont().getHeight() >> 1), 97, TextRender.defaultColor, this.textOffset, 20);
            g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
            g.drawString((new StringBuffer()).append(u.itemCount).toString(), x + w - 5, y + (h - g.getFont().getHeight() >> 1), 24);
        }
    }

    public final int getItemHeight(int w) {
        int l = MainCanvas.smallFont.getHeight() + 5;
        // Spreads the leftover height among the rows. For example, with a font 12 px high l is 17
        // and w = 100 gives 17 + 15 / 5 = 20. A w below l adds nothing.
        return l + (w / l == 0 ? 0 : w % l / (w / l));
    }
}

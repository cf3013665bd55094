/*
 * Contract for painting an item and its overlay inside a rectangle, and for giving an item height
 * for a width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface ItemRenderer {
    void drawItem(Graphics graphics, BaseItem item, int x, int y, int width, int height);
    void drawItemOverlay(Graphics graphics, BaseItem item, int x, int y, int width, int height);
    int getItemHeight(int width);
}

/*
 * Paints list entries as framed boxes with corner sprites. drawItem paints normal rows with
 * clipped static text, and drawItemOverlay paints the highlighted row with text that scrolls from
 * one paint to the next. getItemHeight stretches rows so that whole rows fill a given height.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

final class FrameBorderPainter implements ItemRenderer {

    private SpriteItem[] cornerImages;
    /**
     * Holds the item last passed to drawItemOverlay and its scroll position; a different item
     * starts again at offset 0.
     */
    private Object lastItem;
    private int scrollOffset;

    protected FrameBorderPainter() {
        cornerImages = new SpriteItem[4];
        cornerImages[0] = UiPakManager.getInstance().commonSprite(4, 0);
        cornerImages[1] = UiPakManager.getInstance().commonSprite(4, 1);
        cornerImages[2] = UiPakManager.getInstance().commonSprite(4, 2);
        cornerImages[3] = UiPakManager.getInstance().commonSprite(4, 3);
    }

    public void drawItem(Graphics g, BaseItem item, int x, int y, int w, int h) {
        g.setColor(4868153);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(16776687);
        g.fillRect(x + 2, y + 2, w - 4, h - 4);
        g.setColor(16771711);
        g.fillRect(x + 3, y + 3, w - 6, h - 6);
        cornerImages[0].drawAt(g, x + 1, y + 1);
        cornerImages[1].drawAt(g, x + 1, y + h - 1 - cornerImages[1].getHeight());
        cornerImages[2].drawAt(g, x + w - 1 - cornerImages[2].getWidth(), y + 1);
        cornerImages[3].drawAt(g, x + w - 1 - cornerImages[3].getWidth(), y + h - 1 - cornerImages[3].getHeight());
        // Clips the text 10 px short of the right edge, then restores a full-screen clip rather
        // than the caller's previous clip.
        g.setClip(x, y, w - 10, h);
        g.setColor(3291218);
        TextRender.drawColoredText(g, item.toString(), x + 10, y + h / 2 - g.getFont().getHeight() / 2, g.getColor(), 20);
        g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
    }

    public void drawItemOverlay(Graphics g, BaseItem item, int x, int y, int w, int h) {
        if (lastItem != item) {
            lastItem = item;
            scrollOffset = 0;
        }

        g.setColor(16773120);
        g.fillRect(x, y, w, h);
        g.setColor(4868153);
        g.fillRect(x + 1, y + 1, w - 2, h - 2);
        g.setColor(16776687);
        g.fillRect(x + 2, y + 2, w - 4, h - 4);
        g.setColor(14976347);
        g.fillRect(x + 3, y + 3, w - 6, h - 6);
        cornerImages[0].drawAt(g, x + 1, y + 1);
        cornerImages[1].drawAt(g, x + 1, y + h - 1 - cornerImages[1].getHeight());
        cornerImages[2].drawAt(g, x + w - 1 - cornerImages[2].getWidth(), y + 1);
        cornerImages[3].drawAt(g, x + w - 1 - cornerImages[3].getWidth(), y + h - 1 - cornerImages[3].getHeight());
        // Sets the shared static TextRender.defaultColor, which PagedMessageView also writes
        // before drawing.
        TextRender.defaultColor = 3291218;
        // The returned offset is kept so that the next paint continues the scroll.
        scrollOffset = TextRender.drawScrollingText(g, item.toString(), x + 10, y + h / 2 - g.getFont().getHeight() / 2, w - 20, TextRender.defaultColor, scrollOffset, 20);
        g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
    }

    public int getItemHeight(int minHeight) {
        int lineH = MainCanvas.smallFont.getHeight() + 5;
        int rows = minHeight / lineH;
        int leftover = minHeight % lineH;
        // Spreads the leftover over the rows. A font height of 12 gives lineH 17, and minHeight 60
        // then gives 3 rows, leftover 9 and height 20; any minHeight below 17 returns 17.
        return rows == 0 ? lineH : lineH + leftover / rows;
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints the rows of the activity list: one framed row per ServerEntry with the activity name
 * (roleName), in gold, or orange with a yellow outline when selected.
 */
final class ItemRenderer2 implements ItemRenderer {

    public final void drawItem(Graphics g, BaseItem item, int x, int y, int width, int height) {
        drawRow(g, item, x, y, width, height, 0xffea7f);
    }

    public final void drawItemOverlay(Graphics g, BaseItem item, int x, int y, int width, int height) {
        g.setColor(0xfff000);
        g.fillRect(x, y, width, height);
        drawRow(g, item, x, y, width, height, 0xe4855b);
    }

    private void drawRow(Graphics g, BaseItem item, int x, int y, int width, int height, int fill) {
        g.setColor(0x4a4839);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(0xfffdef);
        g.fillRect(x + 2, y + 2, width - 4, height - 4);
        g.setColor(fill);
        g.fillRect(x + 3, y + 3, width - 6, height - 6);
        String name = ((ServerEntry) item).roleName;
        if (name != null) {
            g.setColor(0x323852);
            g.drawString(name, x + 10, y + (height - g.getFont().getHeight() >> 1), 20);
        }
    }

    /**
     * One small-font line plus 5 px of frame.
     */
    public final int getItemHeight(int width) {
        return MainCanvas.smallFont.getHeight() + 5;
    }
}

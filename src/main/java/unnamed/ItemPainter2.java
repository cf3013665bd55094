/*
 * Renders LabeledOption list rows as a single shared, stateless instance. drawItem draws the row
 * label vertically centred in the command's colour. drawItemOverlay first fills a dark background,
 * with a one-pixel yellow top line when the option state is 0. getItemHeight gives a row height
 * based on the small font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemPainter2 implements ItemRenderer {
    protected static final ItemPainter2 INSTANCE = new ItemPainter2();

    private ItemPainter2() {
    }

    @Override
    public final void drawItem(final Graphics g, BaseItem item, int ix, int iy, int iw, int ih) {
        BaseItem item1;
        LabeledOption option;
        item1 = item;
        option = (LabeledOption) item;
        // TextRender.defaultColor is a shared static, so this colour stays set for later text
        // drawing until something changes it.
        TextRender.defaultColor = option.command.getColor();
        // Vertical centring uses (ih - fontHeight) >> 1. Anchor 20 is Graphics.TOP |
        // Graphics.LEFT.
        TextRender.drawColoredText(g, item1.toString(), ix, iy + ((ih - g.getFont().getHeight()) >> 1), TextRender.defaultColor, 20);
    }

    @Override
    public final void drawItemOverlay(final Graphics g, BaseItem item, int ix, int iy, int iw, int ih) {
        LabeledOption listItem;
        listItem = (LabeledOption) item;
        if (listItem.getState() == 0) {
            g.setColor(0xFFFF00);
            g.fillRect(ix, iy, iw, 1);
            g.setColor(0x541233);
            g.fillRect(ix, iy + 1, iw, ih - 1);
        } else {
            g.setColor(0x541233);
            g.fillRect(ix, iy, iw, ih);
        }

        TextRender.defaultColor = listItem.command.getColor();
        TextRender.drawColoredText(g, item.toString(), ix, iy + ((ih - g.getFont().getHeight()) >> 1), TextRender.defaultColor, 20);
    }

    @Override
    public final int getItemHeight(final int width) {
        int h;
        h = MainCanvas.smallFont.getHeight();
        // Adds (width % h) / (width / h) to the font height. For example, width 100 and font 12
        // give 8 rows, remainder 4 and 4 / 8 = 0, so 12. A width below h skips the division and
        // returns h.
        return h + (width / h == 0 ? 0 : (width % h) / (width / h));
    }
}

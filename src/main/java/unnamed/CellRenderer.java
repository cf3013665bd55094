/*
 * Paints one list row as a framed cell: three nested fills, four corner sprites loaded once in the
 * constructor, a status word picked by the slot's kind, the slot's flag number and its hint text.
 * drawItem and drawItemOverlay share that layout; the overlay uses another inner fill and draws
 * the hint through TextRender's scrolling routine, keeping the returned offset in a field so the
 * scroll resumes on the next call.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

final class CellRenderer implements ItemRenderer {
    /**
     * Corner sprites from group 4 of the shared UI sprites, placed top-left, bottom-left,
     * top-right and bottom-right in that index order.
     */
    private SpriteItem[] cells = new SpriteItem[4];
    /**
     * Offset returned by the last scrolling hint draw and passed into the next one; a single value
     * for the whole renderer, not one per item.
     */
    private int scrollOffset;

    public CellRenderer() {
        this.cells[0] = UiPakManager.getInstance().commonSprite(4, 0);
        this.cells[1] = UiPakManager.getInstance().commonSprite(4, 1);
        this.cells[2] = UiPakManager.getInstance().commonSprite(4, 2);
        this.cells[3] = UiPakManager.getInstance().commonSprite(4, 3);
    }

    public final void drawItem(Graphics graphics, BaseItem item, int x, int y, int width, int height) {
        if (item == null) {
            return;
        } else {
            SlotItem slot;
            // Throws ClassCastException for any item that is not a SlotItem.
            slot = (SlotItem)item;
            graphics.setColor(4868153);
            // Each fill is inset one more pixel per side, leaving one-pixel rings; a 100x30 cell
            // gets fills of 98x28, 96x26 and 94x24.
            graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
            graphics.setColor(16776687);
            graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
            graphics.setColor(16771711);
            graphics.fillRect(x + 3, y + 3, width - 6, height - 6);
            this.cells[0].drawAt(graphics, x + 1, y + 1);
            this.cells[1].drawAt(graphics, x + 1, y + height - 1 - this.cells[1].getHeight());
            this.cells[2].drawAt(graphics, x + width - 1 - this.cells[2].getWidth(), y + 1);
            this.cells[3].drawAt(graphics, x + width - 1 - this.cells[3].getWidth(), y + height - 1 - this.cells[3].getHeight());
            // The clip ends 10 pixels before the right edge, the same x the status word is
            // right-anchored to, so the status ends flush with the clip.
            graphics.setClip(x, y, width - 10, height);
            // Anchor 24 is Graphics.RIGHT | Graphics.TOP, and (height - fontHeight) >> 1 centres
            // the text vertically: height 30 with a 14-pixel font gives y + 8. Kinds outside -1 to
            // 3 draw no status word.
            if (slot.kind == -1) {
                graphics.setColor(12923956);
                graphics.drawString("维护", x + width - 10, y + (height - graphics.getFont().getHeight() >> 1), 24);
            } else if (slot.kind == 0) {
                graphics.setColor(3905585);
                graphics.drawString("流畅", x + width - 10, y + (height - graphics.getFont().getHeight() >> 1), 24);
            } else if (slot.kind == 1) {
                graphics.setColor(3905585);
                graphics.drawString("正常", x + width - 10, y + (height - graphics.getFont().getHeight() >> 1), 24);
            } else if (slot.kind == 2) {
                graphics.setColor(5717015);
                graphics.drawString("繁忙", x + width - 10, y + (height - graphics.getFont().getHeight() >> 1), 24);
            } else if (slot.kind == 3) {
                graphics.setColor(5717015);
                graphics.drawString("爆满", x + width - 10, y + (height - graphics.getFont().getHeight() >> 1), 24);
            }

            // The flag is drawn as decimal text at x = (x + width) / 2, for example 55 when x is
            // 10 and width is 100, with anchor 20 (LEFT | TOP).
            TextRender.drawOutlinedText(graphics, new StringBuffer().append(slot.flag).toString(), (x + width) / 2, y + (height - graphics.getFont().getHeight() >> 1), 16777215, 0, 20);
            graphics.setColor(3291218);
            TextRender.drawColoredText(graphics, slot.hint, x + 20, y + height / 2 - graphics.getFont().getHeight() / 2, 6627172, 20);
            // Resets the clip to the full screen so later painting is not confined to this cell.
            graphics.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
        }
    }

    /**
     * Unlike drawItem, this sets no clip before the text. The hint scrolls inside width - 30
     * pixels, starting from scrollOffset, and the returned offset is stored for the next call.
     */
    public final void drawItemOverlay(Graphics graphics, BaseItem item, int x, int y, int width, int height) {
        if (item == null) {
            return;
        } else {
            SlotItem slot;
            slot = (SlotItem)item;
            graphics.setColor(4868153);
            graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
            graphics.setColor(16776687);
            graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
            graphics.setColor(14976347);
            graphics.fillRect(x + 3, y + 3, width - 6, height - 6);
            this.cells[0].drawAt(graphics, x + 1, y + 1);
            this.cells[1].drawAt(graphics, x + 1, y + height - 1 - this.cells[1].getHeight());
            this.cells[2].drawAt(graphics, x + width - 1 - this.cells[2].getWidth(), y + 1);
            this.cells[3].drawAt(graphics, x + width - 1 - this.cells[3].getWidth(), y + height - 1 - this.cells[3].getHeight());
            if (slot.kind == -1) {
                graphics.setColor(12923956);
                graphics.drawString("维护", x + width - 10, y + (height - graphics.getFont().getHeight() >> 1), 24);
            } else if (slot.kind == 0) {
                graphics.setColor(3905585);
                graphics.drawString("流畅", x + width - 10, y + (height - graphics.getFont().getHeight() >> 1), 24);
            } else if (slot.kind == 1) {
                graphics.setColor(3905585);
                graphics.drawString("正常", x + width - 10, y + (height - graphics.getFont().getHeight() >> 1), 24);
            } else if (slot.kind == 2) {
                graphics.setColor(5717015);
                graphics.drawString("繁忙", x + width - 10, y + (height - graphics.getFont().getHeight() >> 1), 24);
            } else if (slot.kind == 3) {
                graphics.setColor(5717015);
                graphics.drawString("爆满", x + width - 10, y + (height - graphics.getFont().getHeight() >> 1), 24);
            }

            TextRender.drawOutlinedText(graphics, new StringBuffer().append(slot.flag).toString(), (x + width) / 2, y + (height - graphics.getFont().getHeight() >> 1), 16777215, 0, 20);
            // The colour goes into TextRender's static defaultColor, which keeps this value after
            // the call returns.
            TextRender.defaultColor = 3291218;
            this.scrollOffset = TextRender.drawScrollingText(graphics, slot.hint, x + 20, y + height / 2 - graphics.getFont().getHeight() / 2, width - 30, 6627172, this.scrollOffset, 20);
            graphics.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
        }
    }

    public final int getItemHeight(int index) {
        int rowHeight;
        rowHeight = MainCanvas.smallFont.getHeight() + 5;
        // Once index reaches the base height, index % base / (index / base) is added to it. With a
        // 15-pixel font the base is 20, so index 5 gives 20 and index 45 gives 20 + 5 / 2 = 22.
        return rowHeight + (index / rowHeight == 0 ? 0 : index % rowHeight / (index / rowHeight));
    }
}

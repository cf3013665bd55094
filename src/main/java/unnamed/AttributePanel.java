/*
 * Shows a centered pop-up that lists preset point-allocation options for the hero's faction,
 * highlights one row and reports the chosen row to a PlayerAbilityView. The constructor sizes the
 * panel from the small font and loads the frame sprites. paintContent draws the frame, a title and
 * one row per option, passing the highlighted row to a scrolling-text painter. Key and pointer
 * handling share selectedIndex3; confirming removes the panel from its listener and then calls
 * applyPreset with that index. open must be called to attach the panel to its listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AttributePanel extends UiComponent {
    /**
     * Read once from the hero's faction when the panel is built; it picks the row of options, so
     * it must be 0 or 1, the two rows that exist.
     */
    private final int typeIndex = MmoGameScreen.getInstance().hero.info.faction;
    private PlayerAbilityView listener;
    /**
     * One row of three option strings per faction value; the index within a row is the preset
     * index passed to applyPreset.
     */
    private String[][] options = new String[][]{{"\u6b66\u795e\uff1a3\u795e\u529b1\u8089\u4f531\u611f\u77e5", "\u6563\u4ed9\uff1a3\u7075\u529b1\u8089\u4f531\u667a\u6167", "\u7075\u4f53\uff1a2\u7075\u529b2\u8089\u4f531\u667a\u6167"}, {"\u715e\u795e\uff1a3\u795e\u529b1\u8089\u4f531\u611f\u77e5", "\u9b54\u9b42\uff1a3\u7075\u529b1\u8089\u4f531\u667a\u6167", "\u5723\u9b42\uff1a2\u7075\u529b2\u8089\u4f531\u667a\u6167"}};
    private int panelWidth;
    private int panelHeight;
    private SpriteItem[] borderImages;
    private SpriteItem[] cornerImages;
    /**
     * Compared by reference in paintSelectedRow, so the scroll restarts whenever a different
     * String object is highlighted.
     */
    private Object lastText;
    private int scrollOffset;
    /**
     * Small font height plus 4 px of padding, shared by the painting and the pointer hit test.
     */
    private final int rowHeight;
    /**
     * Index of the highlighted row; it starts at 0 and the up/down keys keep it within 0 to the
     * row count minus 1.
     */
    private int selectedIndex3;

    public AttributePanel(PlayerAbilityView listener) {
        rowHeight = MainCanvas.smallFont.getHeight() + 4;
        path = "FreeAttribute";
        this.listener = listener;
        int optionCount = options[this.typeIndex].length;
        int totalHeight;
        // Height is 8 top margin, 7, the option rows with 5-px gaps, one title row and 8 bottom
        // margin; rows are dropped until it fits in 160. With a 12-px font, rowHeight is 16 and
        // three options give 8+7+48+10+16+8 = 97. optionCount only sets the height; the drawing
        // and hit-test loops use the full array length.
        while ((totalHeight = 8 + 7 + optionCount * this.rowHeight + (optionCount - 1) * 5 + this.rowHeight + 8) > 160) {
            --optionCount;
        }
        this.panelWidth = 180;
        this.panelHeight = totalHeight;
        // paintFrame draws these as top-left, top-right, bottom-left and bottom-right, which is
        // why sheet entries 2 and 1 are swapped here.
        this.cornerImages = new SpriteItem[4];
        this.cornerImages[0] = UiPakManager.getInstance().commonSprite(0, 0);
        this.cornerImages[1] = UiPakManager.getInstance().commonSprite(0, 2);
        this.cornerImages[2] = UiPakManager.getInstance().commonSprite(0, 1);
        this.cornerImages[3] = UiPakManager.getInstance().commonSprite(0, 3);
        // paintFrame tiles these along the top, bottom, left and right edges, in that order.
        this.borderImages = new SpriteItem[4];
        this.borderImages[0] = UiPakManager.getInstance().commonSprite(0, 4);
        this.borderImages[1] = UiPakManager.getInstance().commonSprite(0, 5);
        this.borderImages[2] = UiPakManager.getInstance().commonSprite(0, 6);
        this.borderImages[3] = UiPakManager.getInstance().commonSprite(0, 7);
    }

    public final void open() {
        if (this.listener != null) {
            this.listener.addSubComponent(this);
        }
    }

    public final void paintContent(Graphics g) {
        // Shift binds more loosely than subtraction, so this is (width - panelWidth) / 2; a 240-px
        // wide screen gives panelX = 30.
        int panelX = this.width - this.panelWidth >> 1;
        int panelY = this.height - this.panelHeight >> 1;
        this.paintFrame(g, panelX, panelY, this.panelWidth, this.panelHeight);
        panelY += 8;
        g.setColor(16777215);
        g.drawString("\u63a8\u8350\u52a0\u70b9", this.width >> 1, panelY, 17);
        // Rows start one row height below the title and are inset 7 px on each side, the same
        // layout handlePointerPressed tests against.
        int rowY = panelY + this.rowHeight;
        for (int i = 0; i < this.options[this.typeIndex].length; i++) {
            if (i == this.selectedIndex3) {
                this.paintSelectedRow(g, this.options[this.typeIndex][i], panelX + 7, rowY, this.panelWidth - 14);
            } else {
                this.paintRow(g, this.options[this.typeIndex][i], panelX + 7, rowY, this.panelWidth - 14);
            }
            rowY += this.rowHeight + 5;
        }
    }

    // Fills the panel background and draws its tiled edges and corners.
    private void paintFrame(Graphics g, int x, int y, int w, int h) {
        // The fill is inset 4 px so that the 4-px border tiles cover the outer edge.
        g.setColor(2560530);
        g.fillRect(x + 4, y + 4, w - 8, h - 8);
        // Edge tiles are 10 px long and run between 15-px corners. For w = 180 this gives 15 tiles
        // from x+15 to x+165, and the extra tile at x+w-25 covers any remainder the division
        // drops.
        int columns = (w - 30) / 10;
        for (int i = 0; i < columns; i++) {
            this.borderImages[0].drawAt(g, x + 15 + i * 10, y);
        }
        this.borderImages[0].drawAt(g, x + w - 15 - 10, y);
        for (int i = 0; i < columns; i++) {
            this.borderImages[1].drawAt(g, x + 15 + i * 10, y + h - 4);
        }
        this.borderImages[1].drawAt(g, x + w - 15 - 10, y + h - 4);
        // Same tiling down the sides; for h = 97, 6 tiles cover y+15 to y+75 and the extra tile at
        // y+72 reaches y+82 = h-15.
        int rows = (h - 30) / 10;
        for (int i = 0; i < rows; i++) {
            this.borderImages[2].drawAt(g, x, y + 15 + i * 10);
        }
        this.borderImages[2].drawAt(g, x, y + h - 15 - 10);
        for (int i = 0; i < rows; i++) {
            this.borderImages[3].drawAt(g, x + w - 4, y + 15 + i * 10);
        }
        this.borderImages[3].drawAt(g, x + w - 4, y + h - 15 - 10);
        // Corners are drawn last so that they cover the ends of the edge tiles.
        this.cornerImages[0].drawAt(g, x, y);
        this.cornerImages[1].drawAt(g, x + w - 15, y);
        this.cornerImages[2].drawAt(g, x, y + h - 15);
        this.cornerImages[3].drawAt(g, x + w - 15, y + h - 15);
    }

    // The selected row scrolls its text; the offset restarts when the text changes.
    private void paintSelectedRow(Graphics g, String text, int x, int y, int w) {
        if (this.lastText != text) {
            this.lastText = text;
            this.scrollOffset = 0;
        }
        g.setColor(16777215);
        g.fillRect(x, y, w, this.rowHeight);
        g.setColor(16771711);
        g.fillRect(x + 1, y + 1, w - 2, this.rowHeight - 2);
        int textX = x + 2;
        // Centers the current font's height inside the row.
        int textY = y + (this.rowHeight - g.getFont().getHeight() >> 1);
        // This works out to w - 7: the 2-px left inset plus a 5-px right margin.
        int clipWidth = w - textX + x - 5;
        g.setClip(textX, y, clipWidth, this.rowHeight);
        // Sets the shared TextRender.defaultColor, which keeps this value after the call.
        TextRender.defaultColor = 2962252;
        // drawScrollingText returns the next offset, which is stored so the text keeps scrolling
        // over successive frames.
        this.scrollOffset = TextRender.drawScrollingText(g, text, textX, textY, clipWidth, TextRender.defaultColor, this.scrollOffset, 20);
        // Restores a full-panel clip so that later drawing is not cut to this row.
        g.setClip(0, 0, this.width, this.height);
    }

    /**
     * Unselected rows draw their text once without scrolling, so text wider than the clip is cut
     * off.
     */
    private void paintRow(Graphics g, String text, int x, int y, int w) {
        g.setColor(16777215);
        g.fillRect(x, y, w, this.rowHeight);
        g.setColor(14976347);
        g.fillRect(x + 1, y + 1, w - 2, this.rowHeight - 2);
        int textX = x + 2;
        int textY = y + (this.rowHeight - g.getFont().getHeight() >> 1);
        g.setClip(textX, y, w - textX + x - 5, this.rowHeight);
        g.setColor(2962252);
        g.drawString(text, textX, textY, 20);
        g.setClip(0, 0, this.width, this.height);
    }

    public final boolean handleEvent(Point3 e) {
        // Type-32 events are consumed before the superclass sees them.
        if (e.type == 32) {
            return true;
        }
        if (super.handleEvent(e)) {
            return true;
        }
        // The key code is carried in e.x: -7 closes without applying, -1 and -2 move the highlight
        // with clamping at the ends, and -5 or -6 apply the highlighted preset.
        switch (e.x) {
            case -7: {
                this.listener.removeSubComponent(this);
                break;
            }
            case -1: {
                if (this.selectedIndex3 > 0) {
                    --this.selectedIndex3;
                    break;
                }
                break;
            }
            case -2: {
                if (this.selectedIndex3 < this.options[this.typeIndex].length - 1) {
                    ++this.selectedIndex3;
                    break;
                }
                break;
            }
            case -5:
            case -6: {
                // The panel is removed from the listener before applyPreset runs.
                this.listener.removeSubComponent(this);
                this.listener.applyPreset(this.selectedIndex3);
                break;
            }
            // Unhandled keys return false so that the caller can process them.
            default: {
                return false;
            }
        }
        return true;
    }

    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        }
        int panelX = this.width - this.panelWidth >> 1;
        int panelY = this.height - this.panelHeight >> 1;
        // Walks the rows with the same origin, inset and spacing as paintContent, so a tap maps to
        // the row drawn under it.
        int seek = panelY + 8 + this.rowHeight;
        int i = 0;
        while (i < this.options[this.typeIndex].length) {
            if (TextRender.isPointInRect(x, y, panelX + 7, seek, this.panelWidth - 14, this.rowHeight)) {
                // Tapping the highlighted row confirms it through a synthetic -6 key event;
                // tapping another row only highlights it. A tap outside every row returns false.
                if (this.selectedIndex3 == i) {
                    this.handleEvent(Point3.of(-6, 0));
                } else {
                    this.selectedIndex3 = i;
                }
                return true;
            }
            seek += this.rowHeight + 5;
            ++i;
        }
        return false;
    }
}

/*
 * Draws a centred, framed, scrollable list of SecretaryData entries inside an MmoGameScreen and
 * routes key and pointer input to it. The constructor sizes the panel once from the item count.
 * paintContent lays out rows starting at scrollOffset, and handleEvent and handlePointerPressed
 * share selectedIndex and scrollOffset, so keys and taps move the same selection. Choosing an
 * entry removes the panel from the host before activateItem dispatches on the entry's rank. Taps
 * on a scroll arrow store a rectangle through setHighlight, and drawHighlight outlines it on the
 * next paint only.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Item list panel - handles secretary/task list display
 */
public final class ItemListScreen extends UiComponent {

    /**
     * Screen the panel is attached to; activateItem also uses it to call requestMove and to open
     * the tabbed chat list.
     */
    private MmoGameScreen host;
    /**
     * Entries to show; null or non-SecretaryData entries are skipped when painting and hit
     * testing, but key handling casts every entry to SecretaryData.
     */
    private Vector items;

    /**
     * Index into items of the highlighted row; the up and down keys keep it within 0..size-1.
     */
    private int selectedIndex;
    /**
     * Index of the first drawn row; it moves by one whenever selectedIndex leaves the window of
     * visibleCount rows.
     */
    private int scrollOffset;
    /**
     * Number of rows that fit; set only in the constructor, so it stays 0 when items is null.
     */
    private int visibleCount;
    /**
     * Starting upper bound on list height; the constructor replaces it with the height actually
     * used.
     */
    private int listHeight = 160;
    /**
     * Font height plus 4 pixels of padding; rows are spaced rowHeight + 5 apart.
     */
    private final int rowHeight;
    private SpriteItem[] cornerTiles;
    private SpriteItem[] edgeTiles;
    private int panelWidth;
    private int panelHeight;
    /**
     * Marquee position for the selected row's name. drawMarqueeText returns it each frame, and it
     * resets when a different entry becomes selected.
     */
    private int textScroll;
    /**
     * Entry that the marquee position belongs to, compared by identity.
     */
    private Object selectedItem;
    private SpriteItem scrollUpArrow;
    private SpriteItem scrollDownArrow;
    /**
     * Alternates between 1 and -1 on each paint, so the scroll arrows shift by one pixel back and
     * forth.
     */
    private int arrowPhase;
    private SpriteItem leftIcon;
    private SpriteItem rightIcon;
    /**
     * Set by setHighlight and cleared by drawHighlight, so the outline appears for a single paint.
     */
    private boolean highlightPending;
    private int highlightX;
    private int highlightY;
    private int highlightWidth;
    private int highlightHeight;
    /**
     * Tooltip lines split once from the first "L" value seen and then cached; later values are not
     * split again.
     */
    private String[] textLines;

    public ItemListScreen(MmoGameScreen host, Vector items) {
        this.arrowPhase = 1;
        // rowHeight must be set before the sizing loop below uses it.
        this.rowHeight = MainCanvas.smallFont.getHeight() + 4;
        this.path = "Secretary";
        this.host = host;
        this.items = items;
        if (items != null) {
            int calculatedHeight;
            int count;
            // Shrink the number of visible rows until the list fits in the maximum height
            for (calculatedHeight = 30 + (count = items.size()) * this.rowHeight + (count - 1) * 5; calculatedHeight > this.listHeight; --count, calculatedHeight = 30 + count * this.rowHeight + (count - 1) * 5) {
            }
            // Example: with rowHeight 16 and 10 items, the height starts at 30 + 160 + 45 = 235.
            // Count 7 gives 172, still too tall, and count 6 gives 30 + 96 + 25 = 151, which fits
            // in 160. So visibleCount becomes 6 and listHeight 151.
            this.listHeight = calculatedHeight;
            this.visibleCount = count;
            this.panelWidth = 180;
            // The 23 extra pixels leave room below the list for the footer icons, which are drawn
            // at listHeight - 1 from the top.
            this.panelHeight = this.listHeight + 23;
        }
        // drawPanel places these as top-left, top-right, bottom-left and bottom-right.
        this.cornerTiles = new SpriteItem[4];
        this.cornerTiles[0] = UiPakManager.getInstance().commonSprite(0, 0);
        this.cornerTiles[1] = UiPakManager.getInstance().commonSprite(0, 2);
        this.cornerTiles[2] = UiPakManager.getInstance().commonSprite(0, 1);
        this.cornerTiles[3] = UiPakManager.getInstance().commonSprite(0, 3);
        // drawPanel draws these as the top, bottom, left and right edges.
        this.edgeTiles = new SpriteItem[4];
        this.edgeTiles[0] = UiPakManager.getInstance().commonSprite(0, 4);
        this.edgeTiles[1] = UiPakManager.getInstance().commonSprite(0, 5);
        this.edgeTiles[2] = UiPakManager.getInstance().commonSprite(0, 6);
        this.edgeTiles[3] = UiPakManager.getInstance().commonSprite(0, 7);
        this.scrollUpArrow = UiPakManager.getInstance().gameSprite(0, 56);
        this.scrollDownArrow = UiPakManager.getInstance().gameSprite(0, 53);
        // Tapping the left icon acts like the choose key (-6), and tapping the right icon like the
        // close key (-7).
        this.leftIcon = UiPakManager.getInstance().gameSprite(5, 0);
        this.rightIcon = UiPakManager.getInstance().gameSprite(5, 3);
    }

    /**
     * Attaches the panel to the host; handleEvent detaches it on close or when an entry is chosen.
     */
    public final void showSelf() {
        this.host.addSubComponent(this);
    }

    public final void paintContent(Graphics g) {
        // Centres the panel; >> 1 halves the leftover width and height.
        int left = (this.width - this.panelWidth) >> 1;
        int top = (this.height - this.panelHeight) >> 1;
        int scrollY = top + 3;
        int footerY = top + this.listHeight;
        // Only the list area is framed; the footer icons sit at footerY, just below it.
        this.drawPanel(g, left, top, this.panelWidth, this.listHeight);
        int rowY = top + 15;
        // Stops after visibleCount slots or at the end of items. A skipped entry uses a slot but
        // does not advance rowY.
        for (int i = this.scrollOffset; i < this.visibleCount + this.scrollOffset && i != this.items.size(); ++i) {
            Object item;
            if ((item = this.items.elementAt(i)) != null && item instanceof SecretaryData) {
                if (i == this.selectedIndex) {
                    this.drawSelectedItem(g, item, left, rowY);
                } else {
                    this.drawUnselectedItem(g, item, left, rowY);
                }
                rowY += this.rowHeight + 5;
            }
        }
        // The up arrow appears only when rows are hidden above, and the down arrow only when rows
        // remain below.
        if (this.scrollOffset > 0) {
            this.scrollUpArrow.drawAt(g, ((this.width - this.scrollUpArrow.getWidth()) >> 1), scrollY + this.arrowPhase);
        }
        if (this.scrollOffset + this.visibleCount < this.items.size()) {
            this.scrollDownArrow.drawAt(g, ((this.width - this.scrollDownArrow.getWidth()) >> 1), footerY - this.scrollDownArrow.getHeight() - 3 - this.arrowPhase);
        }
        // Flipped after use, so the next paint offsets the arrows the other way.
        this.arrowPhase = -this.arrowPhase;
        if (this.leftIcon != null) {
            this.leftIcon.drawAt(g, left + 3, footerY - 1);
        }
        if (this.rightIcon != null) {
            this.rightIcon.drawAt(g, left + this.panelWidth - this.rightIcon.getWidth() - 3, footerY - 1);
        }
        // Drawn last so the outline sits over the rows and icons.
        this.drawHighlight(g);
    }

    private void drawPanel(Graphics g, int x, int y, int width, int height) {
        // The fill is inset 4 pixels, matching the offset at which the bottom and right edge tiles
        // are drawn.
        g.setColor(2560530);
        g.fillRect(x + 4, y + 4, width - 8, height - 8);
        // Edge tiles step 10 pixels between 15-pixel corners; for width 180 that gives (180-30)/10
        // = 15 tiles from x+15 to x+165.
        int horizontalTiles = (width - 30) / 10;
        int verticalTiles;
        int i;
        for (verticalTiles = 0; verticalTiles < horizontalTiles; ++verticalTiles) {
            this.edgeTiles[0].drawAt(g, x + 15 + verticalTiles * 10, y);
        }
        // One extra tile flush against the far corner covers any remainder left by the integer
        // division. For height 151, (151-30)/10 = 12 tiles reach y+135, and the extra tile at
        // y+126 closes the gap to the corner at y+136.
        this.edgeTiles[0].drawAt(g, x + width - 15 - 10, y);
        for (verticalTiles = 0; verticalTiles < horizontalTiles; ++verticalTiles) {
            this.edgeTiles[1].drawAt(g, x + 15 + verticalTiles * 10, y + height - 4);
        }
        this.edgeTiles[1].drawAt(g, x + width - 15 - 10, y + height - 4);
        verticalTiles = (height - 30) / 10;
        for (i = 0; i < verticalTiles; ++i) {
            this.edgeTiles[2].drawAt(g, x, y + 15 + i * 10);
        }
        this.edgeTiles[2].drawAt(g, x, y + height - 15 - 10);
        for (i = 0; i < verticalTiles; ++i) {
            this.edgeTiles[3].drawAt(g, x + width - 4, y + 15 + i * 10);
        }
        this.edgeTiles[3].drawAt(g, x + width - 4, y + height - 15 - 10);
        // Corners are drawn after the edges so they overlap the tile ends.
        this.cornerTiles[0].drawAt(g, x, y);
        this.cornerTiles[1].drawAt(g, x + width - 15, y);
        this.cornerTiles[2].drawAt(g, x, y + height - 15);
        this.cornerTiles[3].drawAt(g, x + width - 15, y + height - 15);
    }

    /**
     * Draws the focused row with the same layout as drawUnselectedItem, except that the name
     * scrolls as a marquee inside its clip.
     */
    private void drawSelectedItem(Graphics g, Object item, int left, int rowY) {
        SecretaryData menuItem;
        // Switching to another entry restarts the marquee at 0.
        if (this.selectedItem != (menuItem = (SecretaryData) item)) {
            this.selectedItem = menuItem;
            this.textScroll = 0;
        }
        g.setColor(16777215);
        g.fillRect(left + 7, rowY, this.panelWidth - 14, this.rowHeight);
        g.setColor(16771711);
        g.fillRect(left + 8, rowY + 1, this.panelWidth - 14 - 2, this.rowHeight - 2);
        // Centres the font vertically in the row; the subtraction binds before >>.
        int textY = rowY + (this.rowHeight - g.getFont().getHeight() >> 1);
        g.setColor(5728433);
        // A 14-pixel block at the row's left holds the entry's type number, centred within it.
        g.fillRect(left + 7 + 1, rowY + 1, 14, this.rowHeight - 2);
        g.setColor(16777215);
        g.drawString(menuItem.type + "", left + 7 + (14 - g.getFont().stringWidth(menuItem.type + "") >> 1) + 1, textY, 20);
        int textX = left + 7 + 14 + 2;
        int textWidth;
        // flags -1 means no status label, so the name gets the full row width minus 5 pixels of
        // padding.
        if (menuItem.flags == -1) {
            textWidth = this.panelWidth - 14;
            g.setClip(textX, rowY, left + 7 + textWidth - 5 - textX, this.rowHeight);
            TextRender.defaultColor = 2962252;
            this.textScroll = TextRender.drawMarqueeText(g, menuItem.name, textX, textY, left + 7 + textWidth - 5 - textX, TextRender.defaultColor, this.textScroll, 20);
            g.setClip(0, 0, this.width, this.height);
        } else {
            textWidth = 0;
            switch (menuItem.flags) {
            case 0:
                // Anchor 24 is Graphics.RIGHT | Graphics.TOP, so the label ends 5 pixels inside
                // the row; its width then narrows the name clip.
                TextRender.drawOutlinedText(g, "(\u672a\u5b8c\u6210)", left + 7 + (this.panelWidth - 14) - 5, textY, 13707344, 2884869, 24);
                textWidth = g.getFont().stringWidth("(\u672a\u5b8c\u6210)");
                break;
            case 1:
                TextRender.drawOutlinedText(g, "(\u5b8c\u6210)", left + 7 + (this.panelWidth - 14) - 5, textY, 776803, 602147, 24);
                textWidth = g.getFont().stringWidth("(\u5b8c\u6210)");
                break;
            case 2:
                TextRender.drawOutlinedText(g, "(\u53ef\u63a5)", left + 7 + (this.panelWidth - 14) - 5, textY, 10997222, 1843256, 24);
                textWidth = g.getFont().stringWidth("(\u53ef\u63a5)");
            }
            // The name clip ends 10 pixels before the label. A flags value outside -1 to 2 leaves
            // textWidth at 0 and draws no label.
            g.setClip(textX, rowY, left + 7 + (this.panelWidth - 14) - textWidth - 10 - textX, this.rowHeight);
            TextRender.defaultColor = 2962252;
            this.textScroll = TextRender.drawMarqueeText(g, menuItem.name, textX, textY, left + 7 + (this.panelWidth - 14) - textWidth - 10 - textX, TextRender.defaultColor, this.textScroll, 20);
            // Resets the clip to the whole component so later drawing is not cut off.
            g.setClip(0, 0, this.width, this.height);
        }
    }

    /**
     * Same layout as the selected row, but with a different fill and a plain, non-scrolling name
     * cut off by its clip.
     */
    private void drawUnselectedItem(Graphics g, Object item, int left, int rowY) {
        SecretaryData menuItem = (SecretaryData) item;
        g.setColor(16777215);
        g.fillRect(left + 7, rowY, this.panelWidth - 14, this.rowHeight);
        g.setColor(14976347);
        g.fillRect(left + 7 + 1, rowY + 1, this.panelWidth - 14 - 2, this.rowHeight - 2);
        int textY = rowY + (this.rowHeight - g.getFont().getHeight() >> 1);
        g.setColor(5728433);
        g.fillRect(left + 7 + 1, rowY + 1, 14, this.rowHeight - 2);
        g.setColor(16777215);
        g.drawString(menuItem.type + "", left + 7 + (14 - g.getFont().stringWidth(menuItem.type + "") >> 1) + 1, textY, 20);
        int textX = left + 7 + 14 + 2;
        if (menuItem.flags == -1) {
            g.setClip(textX, rowY, left + 7 + (this.panelWidth - 14) - 5 - textX, this.rowHeight);
            g.setColor(2962252);
            g.drawString(menuItem.name, textX, textY, 20);
            g.setClip(0, 0, this.width, this.height);
        } else {
            int statusWidth = 0;
            switch (menuItem.flags) {
            case 0:
                TextRender.drawOutlinedText(g, "(\u672a\u5b8c\u6210)", left + 7 + (this.panelWidth - 14) - 5, textY, 13707344, 2884869, 24);
                statusWidth = g.getFont().stringWidth("(\u672a\u5b8c\u6210)");
                break;
            case 1:
                TextRender.drawOutlinedText(g, "(\u5b8c\u6210)", left + 7 + (this.panelWidth - 14) - 5, textY, 776803, 602147, 24);
                statusWidth = g.getFont().stringWidth("(\u5b8c\u6210)");
                break;
            case 2:
                TextRender.drawOutlinedText(g, "(\u53ef\u63a5)", left + 7 + (this.panelWidth - 14) - 5, textY, 10997222, 1843256, 24);
                statusWidth = g.getFont().stringWidth("(\u53ef\u63a5)");
            }
            g.setClip(textX, rowY, left + 7 + (this.panelWidth - 14) - statusWidth - 10 - textX, this.rowHeight);
            g.setColor(2962252);
            g.drawString(menuItem.name, textX, textY, 20);
            g.setClip(0, 0, this.width, this.height);
        }
    }

    /**
     * Outlines the last scroll-arrow tap once, then clears the flag.
     */
    private void drawHighlight(Graphics g) {
        if (this.highlightPending) {
            this.highlightPending = false;
            g.setColor(16711680);
            g.drawRect(this.highlightX, this.highlightY, this.highlightWidth, this.highlightHeight);
        }
    }

    /**
     * When the owner's node for this path has an "L" entry, draws two red frames around the left
     * icon and a tooltip of one or two lines.
     */
    public final void paintOverlay(Graphics g) {
        super.paintOverlay(g);
        if (this.owner != null) {
            ItemSlot5 slot;
            if ((slot = this.owner.findNode(this.getPath())) == null) {
                return;
            }
            if (slot.list == null) {
                return;
            }
            for (int i = 0; i < slot.list.size(); ++i) {
                KeyValue item;
                // Each "L" entry redraws the frames, but the cached textLines always come from the
                // first one.
                if ((item = (KeyValue) slot.list.get(i)).key.equals("L")) {
                    g.setColor(16711680);
                    int centeredX = (this.width - this.panelWidth) >> 1;
                    int centeredY = (this.height - this.panelHeight) >> 1;
                    int bottomBarY = centeredY + this.listHeight;
                    g.drawRect(centeredX + 3 - 1, bottomBarY - 1 - 1, this.leftIcon.getWidth() + 1, this.leftIcon.getHeight() + 1);
                    g.drawRect(centeredX + 3 - 2, bottomBarY - 1 - 2, this.leftIcon.getWidth() + 3, this.leftIcon.getHeight() + 3);
                    if (this.textLines == null) {
                        this.textLines = TextRender.splitText(item.value, '\n');
                    }
                    // If the split gives any other number of lines, the frames are drawn with no
                    // tooltip.
                    if (this.textLines.length == 2) {
                        Tooltip.drawTwoLineTipAligned(g, this.textLines[0], this.textLines[1], centeredX + 3 + (this.leftIcon.getWidth() >> 1), bottomBarY - 1 + this.leftIcon.getHeight(), 5);
                    } else if (this.textLines.length == 1) {
                        Tooltip.drawTipAligned(g, this.textLines[0], centeredX + 3 + (this.leftIcon.getWidth() >> 1), bottomBarY - 1 + this.leftIcon.getHeight(), 5);
                    }
                }
            }
        }
    }

    /**
     * Reads the key code from event.x: -1 and -2 move the selection, -5 and -6 choose, -7 closes,
     * and digit codes choose by type.
     */
    public final boolean handleEvent(Point3 event) {
        // Events of type 32 are consumed before the superclass sees them.
        if (event.type == 32) {
            return true;
        }
        if (super.handleEvent(event)) {
            return true;
        }
        switch (event.x) {
        case -7: {
            this.host.removeSubComponent(this);
            return true;
        }
        case -1: {
            // Moving above the first visible row scrolls by one; selectedIndex 3 with scrollOffset
            // 3 becomes 2 and 2.
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
                if (this.selectedIndex < this.scrollOffset) {
                    --this.scrollOffset;
                }
            }
            return true;
        }
        case -2: {
            // Moving below the last visible row scrolls by one; with visibleCount 6 and
            // scrollOffset 0, selecting index 6 makes scrollOffset 1.
            if (this.selectedIndex < this.items.size() - 1) {
                ++this.selectedIndex;
                if (this.selectedIndex >= this.scrollOffset + this.visibleCount) {
                    ++this.scrollOffset;
                }
            }
            return true;
        }
        case -6:
        case -5: {
            // The panel is removed even when there is no entry to activate.
            this.host.removeSubComponent(this);
            if (this.items != null && this.selectedIndex < this.items.size()) {
                this.activateItem((SecretaryData) this.items.elementAt(this.selectedIndex));
            }
            return true;
        }
        default: {
            // Number keys 0-9 pick an entry by its number
            if (event.x >= 48 && event.x <= 57) {
                if (this.items != null) {
                    int index = 0;
                    // The loop does not stop at a match. Every entry whose type equals the digit
                    // is activated, each after its own removal from the host. A digit with no match is
                    // still consumed.
                    while (index < this.items.size()) {
                        SecretaryData item3;
                        if ((item3 = (SecretaryData) this.items.elementAt(index)).type == event.x - 48) {
                            this.host.removeSubComponent(this);
                            this.activateItem(item3);
                        }
                        ++index;
                    }
                    return true;
                }
                return true;
            }
            return false;
        }
        }
    }

    /**
     * Tests regions in order: the hint block, superclass handling, scroll arrows, footer icons,
     * then rows. The first hit wins and consumes the tap.
     */
    public final boolean handlePointerPressed(int x, int y) {
        int centeredX = (this.width - this.panelWidth) >> 1;
        int centeredY = (this.height - this.panelHeight) >> 1;
        int topY = centeredY + 3;
        int bottomY = centeredY + this.listHeight;
        int leftIconX;
        int leftIconY;
        int leftIconWidth;
        int leftIconHeight;
        // While the owner has a node for this path, every tap outside the left icon is consumed
        // here.
        if (this.owner != null && this.owner.findNode(this.getPath()) != null && !TextRender.isPointInRect(x, y, leftIconX = centeredX + 3, leftIconY = bottomY - 1, leftIconWidth = this.leftIcon.getWidth(), leftIconHeight = this.leftIcon.getHeight())) {
            return true;
        }
        if (super.handlePointerPressed(x, y)) {
            return true;
        }
        if (this.scrollOffset > 0) {
            // The arrow hit box extends 5 pixels past the arrow on each side; the four variables
            // are reused for every region tested.
            leftIconX = ((this.width - this.scrollUpArrow.getWidth()) >> 1) - 5;
            leftIconY = topY - 5;
            leftIconWidth = this.scrollUpArrow.getWidth() + 10;
            leftIconHeight = this.scrollUpArrow.getHeight() + 10;
            if (TextRender.isPointInRect(x, y, leftIconX, leftIconY, leftIconWidth, leftIconHeight)) {
                this.setHighlight(leftIconX, leftIconY, leftIconWidth, leftIconHeight);
                // Sends a key event instead of changing state directly, so the scrolling rules
                // stay in handleEvent.
                this.handleEvent(Point3.of(-1, 0));
                return true;
            }
        }
        if (this.scrollOffset + this.visibleCount < this.items.size()) {
            leftIconX = ((this.width - this.scrollDownArrow.getWidth()) >> 1) - 5;
            leftIconY = bottomY - this.scrollDownArrow.getHeight() - 3 - 5;
            leftIconWidth = this.scrollDownArrow.getWidth() + 10;
            leftIconHeight = this.scrollDownArrow.getHeight() + 10;
            if (TextRender.isPointInRect(x, y, leftIconX, leftIconY, leftIconWidth, leftIconHeight)) {
                this.setHighlight(leftIconX, leftIconY, leftIconWidth, leftIconHeight);
                this.handleEvent(Point3.of(-2, 0));
                return true;
            }
        }
        if (this.leftIcon != null && TextRender.isPointInRect(x, y, leftIconX = centeredX + 3, leftIconY = bottomY - 1, leftIconWidth = this.leftIcon.getWidth(), leftIconHeight = this.leftIcon.getHeight())) {
            this.handleEvent(Point3.of(-6, 0));
            return true;
        }
        if (this.rightIcon != null && TextRender.isPointInRect(x, y, leftIconX = centeredX + this.panelWidth - this.rightIcon.getWidth() - 3, leftIconY = bottomY - 1, leftIconWidth = this.rightIcon.getWidth(), leftIconHeight = this.rightIcon.getHeight())) {
            this.handleEvent(Point3.of(-7, 0));
            return true;
        }
        int rowY = centeredY + 15;
        for (int i = this.scrollOffset; i < this.visibleCount + this.scrollOffset && i != this.items.size(); ++i) {
            Object item;
            if ((item = this.items.elementAt(i)) != null && item instanceof SecretaryData) {
                if (TextRender.isPointInRect(x, y, leftIconX = centeredX + 7, leftIconY = rowY, leftIconWidth = this.panelWidth - 14, leftIconHeight = this.rowHeight)) {
                    // Tapping the selected row chooses it; tapping any other row only selects it.
                    if (this.selectedIndex == i) {
                        this.handleEvent(Point3.of(-6, 0));
                    } else {
                        this.selectedIndex = i;
                    }
                    return true;
                }
                rowY += this.rowHeight + 5;
            }
        }
        return false;
    }

    /**
     * Dispatches on item.rank: 0 calls requestMove on the host, 4 opens a tabbed list of four chat
     * views, and any other rank goes to PacketHandler.sendEvent. A null item does nothing.
     */
    private void activateItem(SecretaryData item) {
        if (item == null) {
            return;
        }
        switch (item.rank) {
        case 0: {
            if (this.host != null) {
                // Passes the values in the order valueB, valueC, valueA.
                this.host.requestMove(item.valueB, item.valueC, item.valueA, this.host);
                break;
            }
            break;
        }
        case 4: {
            if (this.host != null) {
                ChatMessageView[] chatViews = new ChatMessageView[]{new ChatMessageView((byte) 1), new ChatMessageView((byte) 2), new ChatMessageView((byte) 3), new ChatMessageView((byte) 4)};
                TabbedOptionList tabs;
                (tabs = new TabbedOptionList(this.host, "\u804a\u5929\u9891\u9053", chatViews)).open();
                break;
            }
            break;
        }
        default: {
            PacketHandler.sendEvent(item.rank);
            break;
        }
        }
    }

    /**
     * Stores a rectangle for drawHighlight to outline on the next paint.
     */
    private void setHighlight(int hx, int hy, int hw, int hh) {
        this.highlightPending = true;
        this.highlightX = hx;
        this.highlightY = hy;
        this.highlightWidth = hw;
        this.highlightHeight = hh;
    }
}

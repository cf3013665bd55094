/*
 * Inlay screen for one piece of equipment. It shows the equipment's cost as sprite digits, a row
 * of inlay slots filled from server entries, a scrolling list of distinct type-10 items from the
 * pack, and a hint box. One cursor field covers both rows: 0 to 4 pick a slot and 5 upward pick a
 * list cell. paintContent, handleEvent and handlePointerPressed all read and move that cursor. Key
 * and tap actions first set selectedItem and then open a GemMenu or send a request. setSlot and
 * clearSlot replace slot contents and the hint text.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 镶嵌（装备）界面：显示装备 + 5 个镶嵌槽 + 宝石背包，可装上 / 卸下宝石
public final class EquipScreen extends FrameWindow {
    private SpriteItem slotFrame;
    private SpriteItem slotBackground;
    private SpriteItem[] cornerFrames;
    private SpriteItem[] edgeFrames;
    private SpriteItem cursorTopLeft;
    private SpriteItem cursorTopRight;
    private SpriteItem cursorBottomLeft;
    private SpriteItem cursorBottomRight;
    /**
     * Toggles between 0 and 1 on each paint of the cursor cell, so the cursor corners shift out by
     * one pixel on alternate frames.
     */
    private int blinkPhase;
    private SpriteItem arrowLeft;
    private SpriteItem arrowRight;
    /**
     * Each counter is incremented on every paint while its arrow is visible; taking it modulo 2
     * nudges the arrow one pixel back and forth.
     */
    private int arrowLeftPhase;
    private int arrowRightPhase;
    private SpriteItem titleImage;
    private SpriteItem[] digitImages;
    /**
     * Decimal text of equipment.cost; paintContent maps each character to a digit sprite.
     */
    private String levelDigits;
    /**
     * Horizontal inset of the slot row inside the title area; the gap between slots is computed
     * from it.
     */
    private int slotMargin = 25;
    /**
     * Offset from a cell's top-left to its right and bottom cursor corners; it can be set only
     * after loadImages has loaded slotFrame.
     */
    private final int cursorSize;
    /**
     * Number of list cells that fit in the pack frame. paintContent recomputes it, so key handling
     * before the first paint sees 0.
     */
    private int visibleCount;
    private Inventory itemRegistry;
    private Item2 equipment; // 要镶嵌的装备
    private Item2[] slots; // 5 个镶嵌槽位（null 表示空）
    private String hintText; // 镶嵌说明
    private String[] wrappedLines;
    private Catalog visibleIds; // 背包里的镶嵌石（去重）
    private int cursor = 5; // >=5 选背包；0..4 选镶嵌槽
    /**
     * Index in visibleIds of the first list cell drawn; cursor - 5 stays within scrollOffset ..
     * scrollOffset + visibleCount - 1.
     */
    private int scrollOffset;
    private Item2 selectedItem; // 当前选中的物品
    /**
     * Pack cursor to restore when the down key leaves the slot row; it is stored whenever the
     * cursor moves from the list into a slot.
     */
    private int savedCursor;

    public EquipScreen(UiComponent owner, Item2 item, byte slotCount, Vector vector, String hint) {
        super(owner);
        equipment = item;
        hintText = hint;
        levelDigits = String.valueOf(item.cost);
        slots = new Item2[slotCount];

        for (int i = 0; i < vector.size(); i++) {
            Item2 entry;
            entry = Item2.fromNetData((ServerItem) vector.elementAt(i));
            // Each server entry goes into the slot its extra field names, so extra must be below
            // slotCount. Entries with the same extra overwrite one another.
            slots[entry.extra] = entry;
        }

        visibleIds = new Catalog();
        itemRegistry = Inventory.getInstance();

        Item2 theItem;
        // Scans the whole pack and keeps each resId of a type-10 item once, in the order first
        // seen. For example, three items with resId 501 and one with 502 give [501, 502]. Later
        // code turns each id back into an item with findByTemplate.
        for (int i = 0; i < itemRegistry.getPackSize(); i++) {
            if ((theItem = itemRegistry.getItemBySlot(i)) != null && theItem.type == 10) {
                boolean found = false;

                int stoneId;
                for (int i2 = 0; i2 < visibleIds.size(); i2++) {
                    if ((stoneId = ((Integer) visibleIds.get(i2)).intValue()) == theItem.resId) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    visibleIds.add(new Integer(theItem.resId));
                }
            }
        }

        createTitleLabel("\u9576\u5d4c\u5b9d\u77f3");
        loadImages();
        // Must come after loadImages, because slotFrame is null until then.
        cursorSize = slotFrame.getWidth() - 6;

    }

    /**
     * Fetches every sprite used by paint and hit testing: the slot frame, the frame corners and
     * edges, the four cursor corners, the slot background, the arrows, the title and the ten digit
     * sprites indexed 0 to 9.
     */
    private void loadImages() {
        slotFrame = UiPakManager.getInstance().boxSprite(1, 6);
        cornerFrames = new SpriteItem[4];
        cornerFrames[0] = UiPakManager.getInstance().commonSprite(0, 0);
        cornerFrames[1] = UiPakManager.getInstance().commonSprite(0, 2);
        cornerFrames[2] = UiPakManager.getInstance().commonSprite(0, 1);
        cornerFrames[3] = UiPakManager.getInstance().commonSprite(0, 3);
        edgeFrames = new SpriteItem[4];
        edgeFrames[0] = UiPakManager.getInstance().commonSprite(0, 4);
        edgeFrames[1] = UiPakManager.getInstance().commonSprite(0, 5);
        edgeFrames[2] = UiPakManager.getInstance().commonSprite(0, 6);
        edgeFrames[3] = UiPakManager.getInstance().commonSprite(0, 7);
        cursorTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
        cursorBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
        cursorTopRight = UiPakManager.getInstance().specialSprite(0, 21);
        cursorBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
        slotBackground = UiPakManager.getInstance().specialSprite(9, 0);
        arrowLeft = UiPakManager.getInstance().specialSprite(9, 1);
        arrowRight = UiPakManager.getInstance().specialSprite(9, 2);
        titleImage = UiPakManager.getInstance().specialSprite(0, 13);
        digitImages = new SpriteItem[10];

        for (int i = 0; i < digitImages.length; i++) {
            digitImages[i] = UiPakManager.getInstance().gameSprite(0, i);
        }
    }

    /**
     * Paints top to bottom: the title area with cost digits, the slot row, the equipment name, the
     * scrolling pack list with arrows, and the hint box. The tooltip for the highlighted cell is
     * drawn last so it sits above everything. The local variables digitX, digit and idx are reused
     * for different widths and positions as painting proceeds.
     */
    @Override
    public final void paintContent(Graphics g) {
        super.paintContent(g);
        // Width of the content area inside 8-pixel side margins; the slot spacing is derived from
        // it.
        int innerW = getWidth2() - 16;

        // 装备等级标题区
        g.setColor(6321797);
        g.fillRect(8, 26, innerW, 86);
        g.setColor(3294032);
        g.fillRect(9, 27, innerW - 2, 84);

        int digitX;
        int digit;
        if (digitImages != null) {
            titleImage.drawAt(g, 12, 30);
            digitX = 8 + titleImage.getWidth() + 5;

            for (int k = 0; k < levelDigits.length(); k++) {
                // Subtracting 48 turns an ASCII digit into a sprite index, so the text "125" draws
                // sprites 1, 2 and 5 side by side.
                digit = levelDigits.charAt(k) - 48;
                digitImages[digit].drawAt(g, digitX, 32);
                digitX += digitImages[digit].getWidth();
            }
        }

        // 5 个镶嵌槽
        Item2 highlighted = null;
        int hx = 0, hy = 0;

        if (slotBackground != null) {
            // Here digit is the gap between slots: the width left after both margins and five
            // backgrounds, split into four gaps. With innerW 224, margin 25 and background width
            // 30, that is (224 - 50 - 150) / 4 = 6.
            digit = (innerW - 2 * slotMargin - 5 * slotBackground.getWidth()) / 4;
            digitX = 8 + slotMargin;

            for (int i = 0; i < slots.length; i++) {
                // Draws the 1-based slot number centred above each slot background; the >> 1
                // halves the width difference.
                digitImages[i + 1].drawAt(g, digitX + (slotBackground.getWidth() - digitImages[i + 1].getWidth() >> 1), 44);
                slotBackground.drawAt(g, digitX, 53);
                int ix = digitX + (slotBackground.getWidth() - slotFrame.getWidth() >> 1);
                int iy = 44 + (slotBackground.getHeight() - slotFrame.getHeight() >> 1) + 9;
                slotFrame.drawAt(g, ix, iy);
                if (slots[i] != null) {
                    slots[i].paint(g, ix, iy);
                }

                digitX += slotBackground.getWidth() + digit;
                if (cursor == i) {
                    if (slots[i] != null) {
                        highlighted = slots[i];
                        hx = ix;
                        hy = iy;
                    }

                    // A filled slot under the cursor becomes the tooltip target, and the four
                    // corners are drawn around the cell whether or not it is empty.
                    blinkPhase = ++blinkPhase % 2;
                    cursorTopLeft.drawAt(g, ix - blinkPhase, iy - blinkPhase);
                    cursorTopRight.drawAt(g, ix + cursorSize + blinkPhase, iy - blinkPhase);
                    cursorBottomLeft.drawAt(g, ix - blinkPhase, iy + cursorSize + blinkPhase);
                    cursorBottomRight.drawAt(g, ix + cursorSize + blinkPhase, iy + cursorSize + blinkPhase);
                }
            }
        }

        // 装备名
        TextRender.defaultColor = 16777215;
        TextRender.drawColoredText(g, "\u9576\u5d4c\u88c5\u5907\uff1a" + equipment.getDisplayName(), 12, 108, TextRender.defaultColor, 36);

        // 背包镶嵌石列表
        digitX = getWidth2() - 14;
        // digitX now holds the pack frame width, which the visible-cell count, the right arrow and
        // the hint box all reuse.
        drawFrame(g, 7, 112, digitX, 40, 8086587);
        // Cells are slot-frame width plus a 3-pixel gap, inside the frame less 23 pixels. With
        // frame width 226 and slot width 30: 203 / 33 = 6 cells.
        visibleCount = (digitX - 3 - 20) / (slotFrame.getWidth() + 3);
        // Centres the run of cells on the screen, because the shift binds after the subtraction.
        // With screen width 240 and 6 cells of 30 plus 5 gaps of 3: (240 - 195) >> 1 = 22.
        int startX = getWidth2() - (visibleCount * slotFrame.getWidth() + (visibleCount - 1) * 3) >> 1;

        int idx;
        for (int i2 = scrollOffset; i2 < scrollOffset + visibleCount; i2++) {
            digit = startX + (slotFrame.getWidth() + 3) * (i2 - scrollOffset);
            idx = 112 + (40 - slotFrame.getHeight() >> 1);
            slotFrame.drawAt(g, digit, idx);
            Item2 listItem = null;
            // Cells past the end of visibleIds, or whose id no longer matches a pack item, are
            // drawn as empty frames.
            if (visibleIds != null && i2 < visibleIds.size() && (listItem = itemRegistry.findByTemplate(((Integer) visibleIds.get(i2)).intValue())) != null) {
                listItem.paint(g, digit, idx);
            }

            // Cursor values from 5 upward map to list index cursor - 5, so this matches only the
            // selected list cell.
            if (i2 == cursor - 5) {
                if (listItem != null) {
                    highlighted = listItem;
                    hx = digit;
                    hy = idx;
                }

                blinkPhase = ++blinkPhase % 2;
                cursorTopLeft.drawAt(g, digit - blinkPhase, idx - blinkPhase);
                cursorTopRight.drawAt(g, digit + cursorSize + blinkPhase, idx - blinkPhase);
                cursorBottomLeft.drawAt(g, digit - blinkPhase, idx + cursorSize + blinkPhase);
                cursorBottomRight.drawAt(g, digit + cursorSize + blinkPhase, idx + cursorSize + blinkPhase);
            }
        }

        // 滚动箭头
        if (scrollOffset > 0) {
            // The left arrow appears only when scrollOffset is above 0, and the right arrow only
            // when ids lie past the last visible cell.
            arrowLeft.drawAt(g, 17 - ++arrowLeftPhase % 2, idx = 112 + (40 - arrowLeft.getHeight() >> 1));
        }

        if (scrollOffset + visibleCount < visibleIds.size()) {
            arrowRight.drawAt(g, digitX - arrowRight.getWidth() + ++arrowRightPhase % 2 - 3, 112 + (40 - arrowRight.getHeight() >> 1));
        }

        // 镶嵌说明
        idx = getHeight2() - 151 - 30;
        // The hint box fills the space from y 151 down to 30 pixels above the bottom; the inner
        // panel is 18 pixels shorter than the box.
        drawFrame(g, 7, 151, digitX, idx, 4927766);
        idx -= 18;
        digitX = getWidth2() - 32;
        g.setColor(7033921);
        g.fillRect(16, 160, digitX, idx);
        g.setColor(3413781);
        g.fillRect(17, 161, digitX - 2, idx - 2);
        if (hintText != null && !hintText.equals("")) {
            // Wrapping is cached; setSlot and clearSlot reset the cache so a new hint is wrapped
            // again on the next paint.
            if (wrappedLines == null) {
                wrappedLines = TextRender.wrapText(g.getFont(), hintText, '\n', digitX);
            }

            if (wrappedLines != null) {
                TextRender.defaultColor = 16777215;
                TextRender.drawItemList(g, wrappedLines, 21, 160, 0, idx, TextRender.defaultColor, 20);
            }
        } else {
            g.setColor(16777215);
            // Anchor 17 is Graphics.HCENTER | Graphics.TOP, which centres the placeholder text
            // horizontally in the inner panel.
            g.drawString("\u6682\u65e0\u9576\u5d4c", 16 + (digitX >> 1), 160 + (idx - g.getFont().getHeight() >> 1), 17);
        }

        if (highlighted != null) {
            Tooltip.drawTip(g, highlighted.getDisplayName(), hx + (slotFrame.getWidth() >> 1), hy + slotFrame.getHeight() - 5);
        }

    }

    /**
     * Draws a framed box: it fills the interior inset by 4 pixels, tiles 10-pixel edge sprites
     * between 15-pixel corners, and places one last edge piece flush against the far corner to
     * cover the remainder. The corners are drawn last, over the edge ends.
     */
    private void drawFrame(Graphics g, int x, int y, int w, int h, int color) {
        g.setColor(color);
        g.fillRect(11, y + 4, w - 8, h - 8);
        // Number of whole edge tiles between the corners. With w 226: (226 - 30) / 10 = 19 tiles
        // from x 22, then one closing tile at 226 + 7 - 25 = 208.
        int cols = (w - 30) / 10;

        int rows;
        for (rows = 0; rows < cols; rows++) {
            edgeFrames[0].drawAt(g, 22 + rows * 10, y);
        }

        edgeFrames[0].drawAt(g, w + 7 - 15 - 10, y);

        for (rows = 0; rows < cols; rows++) {
            edgeFrames[1].drawAt(g, 22 + rows * 10, y + h - 4);
        }

        edgeFrames[1].drawAt(g, w + 7 - 15 - 10, y + h - 4);
        rows = (h - 30) / 10;

        int j;
        for (j = 0; j < rows; j++) {
            edgeFrames[2].drawAt(g, 7, y + 15 + j * 10);
        }

        edgeFrames[2].drawAt(g, 7, y + h - 15 - 10);

        for (j = 0; j < rows; j++) {
            edgeFrames[3].drawAt(g, w + 7 - 4, y + 15 + j * 10);
        }

        edgeFrames[3].drawAt(g, w + 7 - 4, y + h - 15 - 10);
        cornerFrames[0].drawAt(g, 7, y);
        cornerFrames[1].drawAt(g, w + 7 - 15, y);
        cornerFrames[2].drawAt(g, 7, y + h - 15);
        cornerFrames[3].drawAt(g, w + 7 - 15, y + h - 15);
    }

    /**
     * Events of type 32 are consumed before the superclass sees them. The remaining keys come from
     * event.x: left and right move within the current row, up and down switch rows, and the left
     * soft key and fire act on the cell under the cursor. Up while in the slot row and down while
     * in the list fall through and return false.
     */
    @Override
    public final boolean handleEvent(Point3 event) {
        if (event.type == 32) {
            return true;
        } else if (super.handleEvent(event)) {
            return true;
        } else {

            int key;
            if ((key = event.x) == -3) { // left
                if (cursor > 5) {
                    --cursor;
                    // Moving left past the first visible cell scrolls the window back by one, so
                    // the cursor stays visible.
                    if (cursor - 5 < scrollOffset) {
                        --scrollOffset;
                    }
                } else if (cursor > 0 && cursor < 5) {
                    // In the slot row, cursor stops at 0; left from the first list cell does
                    // nothing, because that case needs cursor > 5.
                    --cursor;
                }

                return true;
            } else if (key == -4) { // right
                if (cursor >= 5) {
                    // While items lie beyond the window the cursor may advance; otherwise it stops
                    // at the last visible cell, cursor scrollOffset + visibleCount + 4.
                    if (scrollOffset + visibleCount < visibleIds.size()) {
                        ++cursor;
                    } else if (cursor < scrollOffset + visibleCount + 5 - 1) {
                        ++cursor;
                    }

                    // Scrolls forward once the cursor passes the last visible cell. With
                    // visibleCount 4, scrollOffset 0 and cursor 8, a right press gives cursor 9;
                    // since 9 - 5 >= 4, scrollOffset becomes 1.
                    if (cursor - 5 >= scrollOffset + visibleCount) {
                        ++scrollOffset;
                    }
                } else if (cursor < slots.length - 1) {
                    ++cursor;
                }
                return true;
            } else if (key == -1 && cursor >= 5) { // up：跳到第一个镶嵌槽
                // Up works only when at least one slot exists; otherwise the key is consumed and
                // nothing changes.
                if (slots.length > 0) {
                    savedCursor = cursor;
                    cursor = 0;
                }
                return true;
            } else if (key == -2 && cursor < 5) { // down：恢复之前在背包中的位置
                cursor = savedCursor;
                return true;
            } else if (key == -6) { // 左软键：更多功能
                // Stores the item under the cursor in selectedItem before opening the menu. Mode 1
                // is for an existing pack item, mode 2 for a filled slot, and mode 3 for an empty
                // or missing cell.
                if (cursor >= 5) {
                    if ((key = cursor - 5) < visibleIds.size()) {
                        selectedItem = itemRegistry.findByTemplate(((Integer) visibleIds.get(key)).intValue());
                        if (selectedItem != null) {
                            new GemMenu(this, 1);
                        } else {
                            new GemMenu(this, 3);
                        }
                    } else {
                        new GemMenu(this, 3);
                    }

                    return true;
                } else {
                    selectedItem = slots[cursor];
                    if (selectedItem != null) {
                        new GemMenu(this, 2);
                    } else {
                        new GemMenu(this, 3);
                    }

                    return true;
                }
            } else if (key != -5) { // fire：使用选中物品
                return false;
            } else {
                // Resolves selectedItem the same way as the left soft key, but sends a use request
                // directly instead of opening a menu.
                if (cursor >= 5) {
                    if ((key = cursor - 5) < visibleIds.size()) {
                        selectedItem = itemRegistry.findByTemplate(((Integer) visibleIds.get(key)).intValue());
                    } else {
                        selectedItem = null;
                    }
                } else {
                    selectedItem = slots[cursor];
                }

                useSelected();
                return true;
            }
        }
    }

    /**
     * Hit tests reuse paintContent's geometry: the left soft button, then the slot row, then the
     * scroll arrows, then the list cells. A tap on the cell already under the cursor acts like the
     * left soft key, and a tap on any other cell only moves the cursor.
     */
    @Override
    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        } else {
            int vx;
            int vIndex;
            if (leftSoftButton.overlaps(x, y, 0, 0)) {
                handleEvent(Point3.of(-6, 0));
                return true;
            } else {

                // The slot spacing repeats paintContent's formula, so a hit test matches the drawn
                // slot backgrounds only while both use the same margin and sprite sizes.
                vx = getWidth2() - 16;
                if (slotBackground != null) {
                    vIndex = (vx - 2 * slotMargin - 5 * slotBackground.getWidth()) / 4;
                    vx = 8 + slotMargin;

                    for (int i = 0; i < slots.length; i++) {
                        if (TextRender.isPointInRect(x, y, vx, 53, slotBackground.getWidth(), slotBackground.getHeight())) {
                            if (i == cursor) {
                                handleEvent(Point3.of(-6, 0));
                            } else {
                                if (cursor >= 5) {
                                    // Remembers the list position only when coming from the list,
                                    // so a later down key returns there rather than to another
                                    // slot.
                                    savedCursor = cursor;
                                }

                                cursor = i;
                            }

                            return true;
                        }

                        vx += slotBackground.getWidth() + vIndex;
                    }
                }

                vx = getWidth2() - 14;
                if (cursor >= 5) {
                    // Arrow hit areas are 5 pixels larger than the sprite on every side. They are
                    // checked only while the cursor is in the list, and they scroll by sending
                    // synthetic left and right key events.
                    if (scrollOffset > 0 && TextRender.isPointInRect(x, y, 12, 112 + (40 - arrowLeft.getHeight() >> 1) - 5, arrowLeft.getWidth() + 10, arrowLeft.getHeight() + 10)) {
                        handleEvent(Point3.of(-3, 0));
                        return true;
                    }

                    if (scrollOffset + visibleCount < visibleIds.size() && TextRender.isPointInRect(x, y, vx - arrowRight.getWidth() - 3 - 5, 112 + (40 - arrowRight.getHeight() >> 1) - 5, arrowRight.getWidth() + 10, arrowRight.getHeight() + 10)) {
                        handleEvent(Point3.of(-4, 0));
                        return true;
                    }
                }

                // Same centring as in paintContent, using the visibleCount from the last paint.
                vx = getWidth2() - (visibleCount * slotFrame.getWidth() + (visibleCount - 1) * 3) >> 1;

                for (vIndex = scrollOffset; vIndex < scrollOffset + visibleCount; vIndex++) {
                    if (TextRender.isPointInRect(x, y, vx + (slotFrame.getWidth() + 3) * (vIndex - scrollOffset), 112 + (40 - slotFrame.getHeight() >> 1), slotFrame.getWidth(), slotFrame.getHeight())) {
                        if (cursor == vIndex + 5) {
                            handleEvent(Point3.of(-6, 0));
                        } else {
                            cursor = vIndex + 5;
                        }

                        return true;
                    }
                }

                // The tap missed every control, so it is left to the caller.
                return false;
            }
        }
    }

    /**
     * Sends the equipment id together with the selected item's resId; nothing is sent when either
     * is null.
     */
    protected final void equipSelected() {
        if (equipment != null && selectedItem != null) {
            PacketHandler.sendEquipStone(equipment.itemId, selectedItem.resId);
        }

    }

    /**
     * Puts the item into the slot named by its extra field and replaces the hint; clearing
     * wrappedLines makes the next paint wrap the new text.
     */
    public final void setSlot(Item2 item, String hint) {
        slots[item.extra] = item;
        hintText = hint;
        wrappedLines = null;
    }

    /**
     * Sends the equipment id and the slot index held in the selected item's extra field.
     */
    protected final void unequipSelected() {
        if (equipment != null && selectedItem != null) {
            PacketHandler.sendEquip2009(equipment.itemId, selectedItem.extra);
        }

    }

    /**
     * Empties the slot at the given index and replaces the hint; the wrap cache is cleared for the
     * same reason as in setSlot.
     */
    public final void clearSlot(int index, String hint) {
        slots[index] = null;
        wrappedLines = null;
        hintText = hint;
    }

    protected final void useSelected() {
        if (selectedItem != null) {
            selectedItem.sendUse();
        }

    }

    @Override
    public final boolean handleKey(int keyCode, byte action) {
        // Key code 100 opens an ItemListPanel2 built from the item manager's info text, centred on
        // this screen. Any other code is left unhandled.
        if (keyCode == 100) {
            String text;
            RichText info = RichText.parse(text = MmoGameScreen.getInstance().getItemManager().getInfoText());
            UiComponent popup;
            (popup = new ItemListPanel2(this, null, info)).setPosition(getWidth2() - popup.getWidth2() >> 1, getHeight2() - popup.getHeight2() >> 1);
            return true;
        } else {
            return false;
        }
    }

    public final boolean isContainer() {
        return true;
    }
}

/*
 * Shows an inventory screen with nine equipment slots in a square frame, a column of five
 * attribute values beside it, a scrollable backpack grid below, and a bar of three numbers at the
 * bottom. One integer, selectedIndex5, drives both key and touch input: values 0 to 8 address the
 * quickSlots table, and values from 9 address backpack slot selectedIndex5 minus 9. paintContent
 * recomputes the grid's columns and visible rows on every paint. handleEvent, clampScroll and the
 * arrows in paintOverlay read those values, and handlePointerPressed recomputes them as well. A
 * pending item id puts the screen into placement mode, where the selected backpack slot becomes
 * the target of a move.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public  final class BackpackScreen extends FrameWindow {

    /**
     * Same parent that is passed to super; open adds this screen to it, and onExit clears its
     * children in select mode.
     */
    private UiComponent navigator;
    private Player hero;
    private Inventory bag;
    /**
     * Maps Integer slot keys 0 to 8 to Item2 objects. The table is the caller's own object, so
     * addItem and removeItem change what the caller sees too.
     */
    private Hashtable quickSlots;

    /**
     * When non-null, the left soft button hands the selected backpack item to this host and shows
     * its Displayable instead of opening an item menu.
     */
    private DisplayHost itemPicker;
    private BeltView infoPanel = new BeltView();

    private final int panelWidth;
    private final int panelHeight;

    private SpriteItem[] cornerFrames;
    private SpriteItem[] borderFrames;

    private SpriteItem cursorTopLeft;
    private SpriteItem cursorTopRight;
    private SpriteItem cursorBottomLeft;
    private SpriteItem cursorBottomRight;

    private SpriteItem scrollUpArrow;
    private SpriteItem scrollDownArrow;

    /**
     * Advanced on each overlay paint while the matching arrow is shown; the counter's parity
     * shifts the arrow by one pixel so it bobs.
     */
    private int upArrowTick;
    private int downArrowTick;

    private SpriteItem[] slotIcons;
    private SpriteItem slotFrame;

    private SpriteItem[] statIcons;
    private String[] statLabels;

    private final int iconInset;

    /**
     * First backpack row drawn. clampScroll keeps the selected row between scrollRow and scrollRow
     * plus visibleRows minus 1.
     */
    private int scrollRow;
    /**
     * columns and visibleRows are recomputed from the screen size in paintContent and
     * handlePointerPressed, and they stay zero until one of those has run.
     */
    private int columns;
    private int visibleRows;
    // 0-8: equipment slots, 9 and up: backpack slots
    private int selectedIndex5;

    /**
     * Three numbers shown in the bottom bar. drawTitleBar draws index 2 first, then 1, then 0, and
     * turns each into digit sprites only once.
     */
    private int[] categoryIds;
    private SpriteItem[] titleFrames;

    private SpriteItem thirdLabel;
    private SpriteItem[] thirdValues;

    private SpriteItem secondLabel;
    private SpriteItem[] secondValues;

    private SpriteItem firstLabel;
    private SpriteItem[] firstValues;

    /**
     * The money digits are built once in the constructor, so a later change in the hero's money
     * shows only on a newly built screen.
     */
    private SpriteItem moneyIcon = null;
    private SpriteItem[] moneyDigits;

    /**
     * Id of an item waiting to be placed. Any value above zero makes keys -5 and -6 place it and
     * makes that item blink in the grid; -1 means none.
     */
    private long pendingItemId = -1L;

    /**
     * Flipped each time the pending item is painted, so that item is drawn only on every second
     * frame.
     */
    private boolean blinkOn;
    /**
     * Set by setHighlight when a scroll arrow is tapped and cleared by the next paintOverlay, so
     * the red box shows for a single overlay paint.
     */
    private boolean highlightPending;
    private int highlightX;
    private int highlightY;
    private int highlightWidth;
    private int highlightHeight;

    /**
     * When true, the selected backpack cell gets a double red frame instead of the corner cursor,
     * and onExit clears the navigator's children.
     */
    private boolean selectMode;

    /**
     * Alternates between 0 and 1 each time the cursor is drawn, pushing the four corners one pixel
     * outward on every other frame.
     */
    private int cursorPhase;
    /**
     * Stays -1 until the first paint computes the vertical gap between attribute icons; after that
     * it is reused.
     */
    private int statSpacing = -1;

    /**
     * Wrapped guidance text for the left soft button. It is computed on first use and then reused,
     * even if the node's text changes later.
     */
    private String[] tooltipLines;
    /**
     * Equipment slot remembered when the cursor leaves the left or right column. Moving up from
     * the top backpack row and down from slot 0 return to it; -1 means none has been stored yet.
     */
    private int savedIndex = -1;

    /**
     * Builds every sprite up front and starts the selection on backpack slot 0, which is index 9.
     * With a picker, the left soft button is replaced. With pick set, the selection moves to the
     * first backpack item whose type is 20: slot 3 holding such an item gives selectedIndex5 12.
     * ids must hold at least three values for drawTitleBar.
     */
    public BackpackScreen(UiComponent parent, Hashtable slots, int[] ids, short[] statVals, DisplayHost picker, boolean pick) {
        super(parent);

        path = "CaBackpackUI";
        createTitleLabel("\u7269\u54c1\u80cc\u5305");
        itemPicker = picker;

        if (picker != null) {
            setSoftButtons(new Button("\u63d2\u5165"), rightSoftButton);
        }

        navigator = parent;
        quickSlots = slots;
        categoryIds = ids;
        selectedIndex5 = 9;
        bag = Inventory.getInstance();

        UiPakManager ui = UiPakManager.getInstance();

        slotFrame = ui.boxSprite(1, 6);

        cornerFrames = new SpriteItem[4];
        cornerFrames[0] = ui.commonSprite(0, 0);
        cornerFrames[1] = ui.commonSprite(0, 2);
        cornerFrames[2] = ui.commonSprite(0, 1);
        cornerFrames[3] = ui.commonSprite(0, 3);

        borderFrames = new SpriteItem[4];
        borderFrames[0] = ui.commonSprite(0, 4);
        borderFrames[1] = ui.commonSprite(0, 5);
        borderFrames[2] = ui.commonSprite(0, 6);
        borderFrames[3] = ui.commonSprite(0, 7);

        statIcons = new SpriteItem[5];
        statIcons[0] = ui.specialSprite(2, 0);
        statIcons[1] = ui.specialSprite(2, 2);
        statIcons[2] = ui.specialSprite(2, 3);
        statIcons[3] = ui.specialSprite(2, 1);
        statIcons[4] = ui.specialSprite(2, 4);

        titleFrames = new SpriteItem[3];
        titleFrames[0] = ui.commonSprite(0, 16);
        titleFrames[1] = ui.commonSprite(0, 18);
        titleFrames[2] = ui.commonSprite(0, 17);

        cursorTopLeft = ui.specialSprite(0, 19);
        cursorBottomLeft = ui.specialSprite(0, 20);
        cursorTopRight = ui.specialSprite(0, 21);
        cursorBottomRight = ui.specialSprite(0, 22);

        scrollUpArrow = ui.gameSprite(0, 56);
        scrollDownArrow = ui.gameSprite(0, 53);

        thirdLabel = ui.iconSpriteById(800);
        secondLabel = ui.iconSpriteById(801);
        firstLabel = ui.iconSpriteById(802);

        moneyIcon = ui.specialSprite(0, 13);

        int moneyValue = MmoGameScreen.getInstance().hero.getInfo().money;
        moneyDigits = ui.numberSprites(moneyValue,  (byte) 0);

        loadStatText(statVals);
        slotIcons = new SpriteItem[9];

        // offset of the cursor corners from the slot origin
        iconInset = slotFrame.getWidth() - 6;
        // The equipment panel is square: five slot widths plus 20 pixels. A 24-pixel slot gives
        // 120 plus 20, so the panel is 140 by 140 and iconInset is 18.
        int contentSize = 5 * slotFrame.getWidth();
        panelHeight = contentSize + 4 * 5;
        panelWidth = panelHeight;

        hero = MmoGameScreen.getInstance().hero;
        // The info panel is centred in the equipment panel and sits 15 pixels above its bottom
        // edge. With a 140 panel and a 40 by 30 info panel, x is 70 + 7 - 20 - 3 = 54 and y is 25
        // + 140 - 30 - 15 = 120.
        infoPanel.setModel(hero);
        infoPanel.setPosition(
            panelWidth / 2 + 7 - infoPanel.getWidth2() / 2 - 3,
            25 + panelHeight - infoPanel.getHeight2() - 15);
        infoPanel.setEnabled(false);
        addChild(infoPanel);

        selectMode = pick;
        // selectedIndex5 is still 9 here, so adding slot i gives 9 plus i, and break keeps the
        // first match only.
        if (pick && bag != null) {
            int size = bag.getPackSize();
            for (int i = 0; i < size; i++) {
                Item2 it = bag.getItemBySlot(i);
                if (it != null && it.type == 20) {
                    selectedIndex5 += i;
                    break;
                }
            }
        }
    }

    /**
     * Registers this screen under the navigator; nothing is shown until this is called.
     */
    public final void open() {
        navigator.addSubComponent(this);
    }

    /**
     * Draws the equipment panel, the attribute column, the backpack grid with its cursor and
     * tooltip, and the bottom bar, in that order. Later parts paint over earlier ones.
     */
    public final void paintContent(Graphics g) {

        super.paintContent(g);

        // The origin 7,25 is repeated as literals in paintOverlay and handlePointerPressed, so
        // moving the panel means changing those too.
        int panelX0 = 7;
        int panelY0 = 25;
        int slotX = 0;
        int slotY = 0;

        drawFrame(
            g,
            panelX0 ,
            panelY0,
            panelWidth, panelHeight,
            0x7b643b);

        // Money row inside the panel's top-left corner; each digit sprite is placed at the running
        // x and then advances it by its own width.
        int moneyX = panelX0 + 10;
        int moneyY = panelY0 + 10;
        moneyIcon.drawAt(g, moneyX, moneyY);
        moneyX = moneyX + (moneyIcon.getWidth() + 1);

        for(int i = 0; i < moneyDigits.length; i++) {
            moneyDigits[i].drawAt(g, moneyX, moneyY + 1);
            moneyX += moneyDigits[i].getWidth();
        }

        // Slot 0 is centred at the top, slots 1 to 4 form the left column and 5 to 8 the right
        // column, each row 2 pixels apart. handlePointerPressed repeats this layout for hit
        // testing.
        for (int i = 0; i < 9; i++) {
            if (i == 0) {
                    slotX = panelWidth / 2 + panelX0 - slotFrame.getWidth() / 2;
                slotY = panelY0 + 6;
            } else if (i < 5) {
                slotX = panelX0 + 10;
                slotY = panelY0 + 8 + slotFrame.getHeight() + (i - 1) * (slotFrame.getHeight() + 2);
            } else if (i < 9) {
                slotX = panelX0 + panelWidth - 10 - slotFrame.getWidth();
                slotY = panelY0 + 8
                    + slotFrame.getHeight()
                    + (i - 5) * (slotFrame.getHeight() + 2);
            }

            slotFrame.drawAt(g, slotX,  slotY);
            Item2 item;
            // An equipped item paints itself. An empty slot shows a placeholder icon from pakIds,
            // loaded only the first time it is needed.
            if ((item = (Item2) quickSlots.get(new Integer(i))) != null) {
                item.paint(g, slotX, slotY);
            } else {
                if (slotIcons[i] == null) {
                    slotIcons[i] =  UiPakManager.getInstance()
                        .iconSpriteById(UiPakManager.pakIds[i]);
                }
                slotIcons[i].drawAt(g, slotX, slotY);
            }

            // The corner sprites sit at the slot origin and at iconInset from it, and cursorPhase
            // pushes them one pixel outward on alternate frames.
            if (selectedIndex5 == i) {
                cursorPhase = ++cursorPhase % 2;
                cursorTopLeft.drawAt(g, slotX - cursorPhase, slotY - cursorPhase);
                cursorTopRight.drawAt(g, slotX + iconInset + cursorPhase, slotY - cursorPhase);
                cursorBottomLeft.drawAt(g, slotX  - cursorPhase, slotY + iconInset + cursorPhase);
                cursorBottomRight.drawAt(g, slotX + iconInset + cursorPhase,  slotY + iconInset + cursorPhase);
            }
        }

        int sx = panelWidth + panelX0 + 4;
        int sy = panelY0 + 6;
        // Spreads the five icons over the panel height. With a 140 panel and 16-pixel icons, (140
        // - 80 - 12) / 4 = 12 pixels per gap.
        if (statSpacing == -1) {
                statSpacing = (panelHeight -statIcons.length
                * statIcons[0].getHeight() - 12) / 4;
        }

        for (int i = 0; i < statIcons.length; ++i) {
                statIcons[i].drawAt(g, sx, sy);
                int tx = sx + statIcons[i].getWidth() + 5;
                int ty = sy + statIcons[i].getHeight() / 2;

            // Each label is drawn to the right of its icon and centred vertically on it by taking
            // half the font height off the icon's midline.
            if (statLabels[i] != null) {
                TextRender.drawColoredText(
                    g,
                    statLabels[i],
                    tx,
                    ty - g.getFont().getHeight() / 2,
                    0xffffff,
                    20);
            }

                sy += statIcons[i].getHeight() + statSpacing;
        }

        // The backpack area fills the width minus 7 pixels on each side, from the panel bottom
        // down to 48 pixels above the screen bottom.
        int listY = panelY0 + panelHeight;
        int listWidth = getWidth2() - 14;
        int listHeight = getHeight2() - listY - 48;

        drawFrame(g, 7, listY, listWidth, listHeight, 0x7b643b);
        // With a 226-pixel-wide area and 24-pixel slots, (226 - 3) / 27 = 8 columns. The grid then
        // spans 8·24 + 7·3 = 213 pixels, centred, so startX on a 240 screen is 13.
        columns = (listWidth - 3) / (slotFrame.getWidth() + 3);
        visibleRows = (listHeight - 3) / (slotFrame.getHeight() + 3);
        int startX = (getWidth2() - (columns * slotFrame.getWidth() + (columns - 1) * 3)) / 2;
        int startY = listY + (listHeight - (visibleRows * slotFrame.getHeight() + (visibleRows - 1) * 3)) / 2;

        Item2 hoveredItem = null;
        int hoverX = 0;
        int hoverY = 0;

        // Starts at the first slot of scrollRow and stops at the pack end or after the last
        // visible row. With 8 columns and scrollRow 1, slots 8 up to 8 + 8·visibleRows - 1 are
        // drawn.
        for (int index = scrollRow * columns; index < bag.getPackSize() && (index
        / columns
        - scrollRow) <= (visibleRows
        - 1); index++) {

            slotX = startX
            + (slotFrame.getWidth() + 3)
            * (index % columns);

            slotY = startY
            + (slotFrame.getWidth() + 3)
            * (index
            / columns
            - scrollRow);

            slotFrame.drawAt(g, slotX,  slotY);
            Item2 item = bag.getItemBySlot(index);

            if (item != null) {
                // The pending item blinks, while every other item is drawn on each frame.
                if (item.itemId == pendingItemId) {
                    blinkOn = !blinkOn;
                    if (blinkOn) {
                        item.paint(g, slotX, slotY);
                    }
                } else {
                    item.paint(g, slotX, slotY);
                }
            }

            // Backpack index 0 matches selectedIndex5 9. Only a non-empty selected cell records a
            // position for the tooltip, but the cursor is drawn either way.
            if (selectedIndex5 >= 9 && selectedIndex5 - 9 == index) {
                if (item != null) {
                    hoveredItem = item;
                    hoverX = slotX;
                    hoverY = slotY;
                }

                if (selectMode) {
                    g.setColor(0xff0000);
                    g.drawRect(slotX - 1, slotY - 1,
                    slotFrame.getWidth() + 1, slotFrame.getHeight() + 1);
                    g.drawRect(slotX - 2, slotY - 2,
                    slotFrame.getWidth() + 3, slotFrame.getHeight() + 3);
                } else {
                    cursorPhase = ++cursorPhase % 2;
                    cursorTopLeft.drawAt(g, slotX - cursorPhase, slotY - cursorPhase);
                    cursorTopRight.drawAt(g, slotX
                    + iconInset
                    + cursorPhase,  slotY - cursorPhase);

                    cursorBottomLeft.drawAt(g, slotX - cursorPhase, slotY
                    + iconInset + cursorPhase);

                    cursorBottomRight.drawAt(g, slotX
                    + iconInset
                    + cursorPhase, slotY + iconInset
                    + cursorPhase);
                }
            }
        }

        // Types 0, 2, 6, 7 and 20 get a second line built from cost, type 5 gets a fixed second
        // line, and any other type shows its name alone. Each tip is anchored at the horizontal
        // centre of the slot, 5 pixels above its bottom.
        if (hoveredItem != null) {
            String restrict = new StringBuffer("\u9700\u8981").append(hoveredItem.cost).append("\u7ea7").toString();
            if (hoveredItem.type != 0
                && hoveredItem.type != 6
                && hoveredItem.type != 7
                && hoveredItem.type != 2
                && hoveredItem.type != 20) {
                if (hoveredItem.type == 5) {
                    Tooltip.drawTwoLineTip(
                        g,
                        hoveredItem.getDisplayName(),
                        "\u4efb\u52a1\u7269\u54c1",
                        hoverX + (slotFrame.getWidth() >> 1),
                        hoverY + slotFrame.getHeight() - 5);
                } else {
                    Tooltip.drawTip(
                        g,
                        hoveredItem.getDisplayName(),
                        hoverX + (slotFrame.getWidth() >> 1),
                        hoverY + slotFrame.getHeight() - 5);}
            } else {
                Tooltip.drawTwoLineTip(
                    g,
                    hoveredItem.getDisplayName(),
                    restrict,
                    hoverX + (slotFrame.getWidth() >> 1),
                    hoverY + slotFrame.getHeight() - 5);
            }
        }

        // The bottom bar sits 49 pixels above the screen bottom, just below the backpack frame,
        // which ends 48 pixels up.
        drawTitleBar(g, 7, getHeight2() - 49, getWidth2() - 14);
    }

    /**
     * Draws the scroll arrows, a one-shot tap highlight, and any guidance marks that the owner
     * holds for this screen's path.
     */
    public final void paintOverlay(Graphics g) {

        int width = getWidth2() - 14;
        int height = getHeight2() - 25 - panelHeight - 48;
        int x = 7 + ((width - scrollUpArrow.getWidth()) >> 1);
        int y = 25 + panelHeight - 3;


        if (scrollRow > 0) {
            ++upArrowTick;
            scrollUpArrow.drawAt(g, x, y - (upArrowTick % 2));
        }

        // Total rows is packSize divided by columns, rounded up: 30 slots in 8 columns gives 3,
        // plus 1 for the remainder of 6, so 4 rows. The down arrow shows while scrollRow plus
        // visibleRows is below that.
        int rows = bag.getPackSize() / columns;
        if (scrollRow + visibleRows < (bag.getPackSize() % columns == 0 ? rows : rows + 1)) {
            ++downArrowTick;
            int downX = 7 + ((width - scrollDownArrow.getWidth()) >> 1);
            scrollDownArrow.drawAt(g, downX, y + height + (downArrowTick % 2));
        }

        int highX = highlightX;
        int highY = highlightY;
        int highW = highlightWidth;
        int highH = highlightHeight;

        // Cleared before drawing, so each tap on an arrow shows its red box for a single overlay
        // paint.
        if (highlightPending) {
            highlightPending = false;
            g.setColor(0xff0000);
            g.drawRect(highX, highY, highW, highH);
        }
        ItemSlot5 kv = null;
        // Returns early when the owner has no node under this screen's path or the node has no
        // list, so guidance marks appear only when one is registered.
        if (owner != null) {
            String bg = getPath();
            if ((kv = owner.findNode(bg)) == null) {
                return;
            }

            if (kv.list == null) {
                return;
            }

            for (int i = 0; i < kv.list.size(); i++) {
                KeyValue pair = (KeyValue) kv.list.get(i);
                g.setColor(0xff0000);
                // Only entries keyed "L" are drawn: a double red frame around the left soft button
                // and a tip centred on it.
                if (pair.key.equals("L")) {
                    g.drawRect(
                        leftSoftButton.getPosX() - 1,
                        leftSoftButton.getPosY() - 1,
                        leftSoftButton.getWidth2() + 1,
                        leftSoftButton.getHeight2() + 1);
                    g.drawRect(
                        leftSoftButton.getPosX() - 2,
                        leftSoftButton.getPosY() - 2,
                        leftSoftButton.getWidth2() + 3,
                        leftSoftButton.getHeight2() + 3);

                    if (tooltipLines == null) {
                        tooltipLines = TextRender.wrapText(g.getFont(),
                        pair.value,  '\n',  AppMIDlet.screenWidth);
                    }

                    // The tip is drawn only when wrapping yields exactly two lines.
                    if (tooltipLines.length == 2) {
                        Tooltip.drawTwoLineTipAligned(
                            g,
                            tooltipLines[0],
                            tooltipLines[1],
                            leftSoftButton.getPosX() + (leftSoftButton.getWidth2() >> 1),
                            leftSoftButton.getPosY(),
                            6);

                    }

                }
            }
        }
    }

    /**
     * Fills the interior 4 pixels in from each edge, then lays 10-pixel edge tiles between
     * 15-pixel corners and draws the corners last, on top. For width 140, (140 - 30) / 10 = 11 top
     * tiles at x 22 to 122, and one more tile is placed flush at 140 + 7 - 25 = 122 to close any
     * gap left by the integer division.
     */
    private void drawFrame(Graphics g, int x, int y, int width, int height, int color) {

        int color2 = 0x7b643b;
        int x0 = 11;
        int y0 = y + 4;
        int w = width - 4 - 4;
        int h = height - 4 - 4;

        g.setColor(color2);
        g.fillRect(x0, y0, w, h);

        int edgeTileCount = (width - 30) / 10;

        int topTile = 0;
        for (int i = 0; i < edgeTileCount; ++i) {
            borderFrames[topTile].drawAt(g, 22 + i * 10, y);
        }

        borderFrames[topTile].drawAt(g, width + 7 - 15 - 10, y);

        topTile = 1;

        for (int i = 0; i < edgeTileCount; ++i) {
            borderFrames[topTile].drawAt(g, 22 + i * 10, y + height - 4);
        }

        borderFrames[topTile].drawAt(g, width + 7 - 15 - 10, y + height - 4);

        edgeTileCount = (height - 30) / 10;
        topTile = 2;

        for (int i = 0; i < edgeTileCount; ++i) {
            borderFrames[topTile].drawAt(g, 7, y + 15 + i * 10);
        }

        borderFrames[topTile].drawAt(g, 7, y + height - 15 - 10);

        topTile = 3;

        for (int i = 0; i < edgeTileCount; ++i) {
            borderFrames[topTile].drawAt(g, width + 7 - 4, y + 15 + i * 10);
        }

        borderFrames[topTile].drawAt(g, width + 7 - 4, y + height - 15 - 10);

        x0 = 7;
        y0 = y;
        cornerFrames[0].drawAt(g, x0, y0);

        x0 = width + 7 - 15;
        y0 = y;
        cornerFrames[1].drawAt(g, x0, y0);

        x0 = 7;
        y0 = y + height - 15;
        cornerFrames[2].drawAt(g, x0, y0);

        x0 = width + 7 - 15;
        y0 = y + height - 15;
        cornerFrames[3].drawAt(g, x0, y0);
    }

    /**
     * Draws the left cap at x 7, as many middle tiles as fit between the caps, one more middle
     * tile flush against the right cap, and the right cap. For width 226 with 10-pixel caps and
     * 8-pixel middles, (226 - 20) / 8 = 25 tiles. The three label and number groups follow.
     */
    private void drawTitleBar(Graphics g, int x, int y, int width) {

        titleFrames[0].drawAt(g, 7, y);

        byte count = (byte) ((width
        - titleFrames[0].getWidth()
        - titleFrames[2].getWidth())
        / titleFrames[1].getWidth());

        for (byte i = 0; i < count; i++) {
            titleFrames[1].drawAt(g,
            7 + titleFrames[0].getWidth()
            + titleFrames[1].getWidth()
            * i, y);
        }

        titleFrames[1].drawAt(g,
        width + 7
        - titleFrames[2].getWidth()
        - titleFrames[1].getWidth(), y);

        titleFrames[2].drawAt(g, width + 7
        - titleFrames[2].getWidth(), y);

        if (thirdValues == null) {
            thirdValues = UiPakManager.getInstance().numberSprites(categoryIds[0],
                (byte) 0);
        }

        if (secondValues == null) {
            secondValues = UiPakManager.getInstance().numberSprites(categoryIds[1],
                (byte) 0);
        }

        if (firstValues == null) {
            firstValues = UiPakManager.getInstance().numberSprites(categoryIds[2],
                (byte) 0);
        }

        int height = titleFrames[0].getHeight();

        // Subtraction binds tighter than the shift, so each sprite is centred as y + ((height -
        // spriteHeight) >> 1). Groups run left to right with 3 pixels after each label and 5
        // pixels between groups.
        int iconX = 22;
        int iconY = y + (height - firstLabel.getHeight() >> 1);
        firstLabel.drawAt(g, iconX, iconY);

        int valueX = iconX + (firstLabel.getWidth() + 3);
        for (int i = 0; i < firstValues.length; i++) {
            int valueY = y + (height - firstValues[i].getHeight() >> 1);
            firstValues[i].drawAt(g, valueX, valueY);
            valueX += firstValues[i].getWidth();
        }

        valueX += 5;
        int secondY = y + (height - secondLabel.getHeight() >> 1);
        secondLabel.drawAt(g, valueX, secondY);

        int secondValueX = valueX + (secondLabel.getWidth() + 3);
        for (int i = 0; i < secondValues.length; i++) {
            int thirdY = y + (height - secondValues[i].getHeight() >> 1);
            secondValues[i].drawAt(g, secondValueX, thirdY);
            secondValueX += secondValues[i].getWidth();
        }

        secondValueX += 5;
        int thirdY = y + (height - thirdLabel.getHeight() >> 1);
        thirdLabel.drawAt(g, secondValueX, thirdY);

        int thirdValueX = secondValueX + (thirdLabel.getWidth() + 3);
        for (int i = 0; i < thirdValues.length; i++) {
            int valueY = y + (height - thirdValues[i].getHeight() >> 1);
            thirdValues[i].drawAt(g, thirdValueX, valueY);
            thirdValueX += thirdValues[i].getWidth();
        }
    }

    /**
     * Handles navigation and action keys and always reports the event as consumed. Keys -3 and -4
     * move along a row, -1 and -2 move between rows, -5 uses or places, -6 opens menus, inserts or
     * places, and -7 cancels placement.
     */
    public final boolean handleEvent(Point3 event) {

        // Events of type 32 are swallowed before any other handling.
        if (event.type == 32) {
            return true;
        } else if (event.x != -7) {
            if (super.handleEvent(event)) {
                return true;
            }
        }
        int key = event.x;

        // With a picker, a backpack item is handed over only after a -7 is sent to this screen,
        // which runs the superclass handling and shows the picker's Displayable; the picker is
        // then shown again. Equipment slots are ignored here.
        if (key == -6) {
            if (itemPicker != null) {

                if (selectedIndex5 >= 9) {
                    Item2 item = getSelectedItem();
                    if (item != null) {
                        handleEvent(Point3.of(-7, 0));
                        itemPicker.setEventHandler(item);
                        Displayable displayable = itemPicker.getDisplayable();
                        if (displayable != null) {
                            MainCanvas.show(displayable);
                        }
                    }
                }

                return true;
            } else if (pendingItemId > 0) {
                placeItem(pendingItemId);
            } else {

                Item2 item = getSelectedItem();

                if (selectedIndex5 < 9) {
                    if (item != null) {
                        new ItemMenu3(this, item, true);
                    }
                } else {
                    new ItemMenu3(this, item, false);
                }
            }
        } else if (key == -7) {
            if (pendingItemId > 0) {
                pendingItemId = -1;
            } else {

                super.handleEvent(event);

                Displayable dp;
                if (itemPicker != null && (dp = itemPicker.getDisplayable())
                != null) {
                    MainCanvas.show(dp);
                }
            }
        } else if (key == -5) {
            if (pendingItemId > 0) {
                placeItem(pendingItemId);
            } else {
                Item2 item = getSelectedItem();
                if (item != null) {
                    item.sendUse();
                }
            }
        } else if (key == -3) {
            if (selectedIndex5 < 9) {
                if (selectedIndex5 > 4) {
                    selectedIndex5 -= 4;
                }
            } else if (selectedIndex5 <= 9) {
            } else {
                selectedIndex5--;
                clampScroll();
            }
        } else if (key == -4) {
            if (selectedIndex5 < 9) {
                if (selectedIndex5 > 0 && selectedIndex5 < 5) {
                    selectedIndex5 += 4;
                }

            } else if (selectedIndex5 >= bag.getPackSize() + 8) {
            } else {
                selectedIndex5++;
                clampScroll();
            }
        } else if (key == -1) {
            if (selectedIndex5 < 9) {
                if (selectedIndex5 > 0) {
                    if (selectedIndex5 != 1 && selectedIndex5 != 5) {
                        selectedIndex5--;
                    } else {
                        savedIndex = selectedIndex5;
                        selectedIndex5 = 0;
                    }
                }
            } else {

                // selectedIndex5 - columns below 9 means the selection is already in backpack row
                // 0, for example index 12 with 8 columns.
                if (selectedIndex5 - columns < 9) {
                    if (pendingItemId == -1) {
                            if (savedIndex == -1) {
                                selectedIndex5 = 4;
                            } else {
                                selectedIndex5 = savedIndex;
                            }
                    }
                } else {selectedIndex5 -= columns; clampScroll();}
            }
        } else if (key == -2) {

            if (selectedIndex5 < 9) {
                if (selectedIndex5 == 0) {
                    if (savedIndex == -1) {
                            selectedIndex5 = 1;
                    } else {
                        selectedIndex5 = savedIndex;
                    }
                } else if (selectedIndex5 == 4 || selectedIndex5 == 8) {
                    savedIndex = selectedIndex5;
                    selectedIndex5 = 9;
                } else {
                    selectedIndex5++;
                }
            } else {
                // With 30 slots and 8 columns, index 35 (slot 26) plus 8 gives 43, which is not
                // below 39. If rows remain hidden below the view, the selection jumps to 38, the
                // last slot; otherwise it stays put.
                if (selectedIndex5 + columns
                < bag.getPackSize() + 9) {
                        selectedIndex5 += columns;
                } else if (scrollRow + visibleRows < (bag.getPackSize() + columns - 1) / columns) {
                    selectedIndex5 = bag.getPackSize() + 8;
                }
                clampScroll();
            }
        }

        return true;
    }

    /**
     * Maps taps to selection changes and synthetic key events, and consumes every tap.
     */
    public final boolean handlePointerPressed(int mx, int my) {

        // While a guidance node exists for this path, every tap is swallowed except one on the
        // left soft button, which acts as key -6.
        if (owner != null && owner.findNode(getPath()) != null) {
            if (leftSoftButton.overlaps(mx, my, 0, 0)) {
                handleEvent(Point3.of(-6, 0));
            }

            return true;
        }

        if (super.handlePointerPressed(mx, my)) {
            return true;
        } else if (leftSoftButton.overlaps(mx, my, 0, 0)) {
            handleEvent(Point3.of(-6, 0));
            return true;
        } else {

            int areaWidth = getWidth2() - 14;
            int areaHeight = getHeight2() - 25 - panelHeight - 48;

            // The arrow hit boxes extend 5 pixels beyond each sprite on every side. A hit flashes
            // the box and sends -1 or -2, so the tap moves the selection by one row, and
            // clampScroll scrolls when that row leaves the view.
            if (scrollRow > 0) {
                int upX = 7 + ((areaWidth - scrollUpArrow.getWidth()) >> 1) - 5;
                int upY = 25 + panelHeight - 3 - 5;
                if (TextRender.isPointInRect(
                    mx,
                    my,
                    upX,
                    upY,
                    scrollUpArrow.getWidth() + 10,
                    scrollUpArrow.getHeight() + 10)) {
                    setHighlight(
                        upX,
                        upY,
                        scrollUpArrow.getWidth() + 10,
                        scrollUpArrow.getHeight() + 10);

                    handleEvent(Point3.of(-1, 0));
                    return true;
                }
            }

            int rows = bag.getPackSize() / columns;
            if (scrollRow + visibleRows < (bag.getPackSize() % columns == 0 ? rows : rows + 1)) {
                int downX = 7 + ((areaWidth - scrollDownArrow.getWidth()) >> 1) - 5;
                int downY = 25 + panelHeight + areaHeight - 3 - 5;
                if (TextRender.isPointInRect(
                    mx,
                    my,
                    downX,
                    downY,
                    scrollDownArrow.getWidth() + 10,
                    scrollDownArrow.getHeight() + 10)) {
                    setHighlight(
                        downX,
                    downY,
                    scrollDownArrow.getWidth() + 10,
                    scrollDownArrow.getHeight() + 10);
                    handleEvent(Point3.of(-2, 0));
                    return true;
                }
            }

            int px = 0;
            int py = 0;

            // The same layout as paintContent with the origin folded in: 31 is 25 + 6, 17 is 7 +
            // 10 and 33 is 25 + 8.
            for (int i = 0; i < 9; ++i) {
                if (i == 0) {
                    px = 7 + panelWidth / 2 - slotFrame.getWidth() / 2;
                    py = 31;
                } else if (i < 5) {
                    px = 17;
                    py = 33 + slotFrame.getHeight() + (i - 1) * (slotFrame.getHeight() + 2);
                } else if (i < 9) {
                    px = 7 + panelWidth - 10 - slotFrame.getWidth();
                    py = 33 + slotFrame.getHeight() + (i - 5) * (slotFrame.getHeight() + 2);
                }

                if (TextRender.isPointInRect(
                    mx,
                    my,
                    px,
                    py,
                    slotFrame.getWidth(),
                    slotFrame.getHeight())) {
                    // The first tap on a slot selects it, and a second tap on the already selected
                    // slot acts as key -5.
                    if (selectedIndex5 == i) {
                        handleEvent(Point3.of(-5,  0));
                    } else {
                        selectedIndex5 = i;
                    }

                    return true;
                }
            }

            int listY = 25 + panelHeight;
            int listWidth = getWidth2() - 14;
            int listHeight = getHeight2() - listY - 48;
            // Recomputed here so that hit testing matches the last painted grid, even if no paint
            // has run yet.
            columns = (listWidth - 3) / (slotFrame.getWidth() + 3);
            visibleRows = (listHeight - 3) / (slotFrame.getHeight() + 3);

            int startX = (getWidth2() - (columns * slotFrame.getWidth() + (columns - 1) * 3)) / 2;
            int startY = listY + (listHeight - (visibleRows * slotFrame.getHeight() + (visibleRows - 1) * 3)) / 2;

            for (int idx = scrollRow * columns; idx < bag.getPackSize() && idx / columns - scrollRow <= visibleRows - 1; ++idx) {
                if (TextRender.isPointInRect(
                    mx,
                    my,
                    startX + (slotFrame.getWidth() + 3) * (idx % columns),
                    startY + (slotFrame.getWidth() + 3) * (idx / columns - scrollRow),
                    slotFrame.getWidth(),
                    slotFrame.getHeight())) {

                    if (selectedIndex5 == idx + 9) {
                        handleEvent(Point3.of(-5, 0));
                    } else {
                        selectedIndex5 = idx + 9;
                    }
                    return true;
                }
            }

            // A tap outside every target still counts as handled, so it never reaches anything
            // behind this screen.
            return true;}
    }

    /**
     * Scrolls just enough to keep the selected backpack row visible. With 8 columns and 3 visible
     * rows, index 9 + 30 is row 3; from scrollRow 0 this becomes 3 - 3 + 1 = 1.
     */
    private void clampScroll() {
        if (selectedIndex5 < 9) {
            return;
        }

        int row = (selectedIndex5 - 9) / columns;
        if (row < scrollRow) {
            scrollRow = row;
            return;
        }

        if (row > scrollRow + visibleRows - 1) {
            scrollRow = row - visibleRows + 1;
        }
    }

    /**
     * Reads from quickSlots for indexes below 9 and from the pack for the rest; either lookup can
     * return null for an empty slot.
     */
    private Item2 getSelectedItem() {
        return selectedIndex5 < 9 ? (Item2) quickSlots.get(new Integer(selectedIndex5)) : bag.getItemBySlot(selectedIndex5 - 9);
    }

    /**
     * Rebuilds the five attribute labels from the current player data. Each label is the stat
     * value, with the increment appended only when it is non-zero.
     */
    public final void loadStatText(short[] vals) {

        if (vals == null) {
            return;
        }

        // vals must hold at least five entries, the increments of str, agi, vit, intel and wpr.
        // A null vals leaves the previous labels in place.
        statLabels = new String[vals.length];

        // For example, str 12 with an increment of 3 gives "12/C03+3", and an increment of 0 gives
        // "12".
        if (vals[0] != 0) {
            statLabels[0] = new StringBuffer(String.valueOf(GameState.playerData.info.str)).append("/C03+")
            .append(vals[0]).toString();
        } else {
            statLabels[0] = new StringBuffer(String.valueOf(GameState.playerData.info.str)).toString();
        }

        if (vals[1] != 0) {
            statLabels[1] = new StringBuffer(String.valueOf(GameState.playerData.info.agi)).append("/C03+")
            .append(vals[1]).toString();
        } else {
            statLabels[1] = new StringBuffer(String.valueOf(GameState.playerData.info.agi)).toString();
        }

        if (vals[2] != 0) {
            statLabels[2] = new StringBuffer(String.valueOf(GameState.playerData.info.vit)).append("/C03+")
            .append(vals[2]).toString();
        } else {
            statLabels[2] = new StringBuffer(String.valueOf(GameState.playerData.info.vit)).toString();
        }

        if (vals[3] != 0) {
            statLabels[3] = new StringBuffer(String.valueOf(GameState.playerData.info.intel)).append("/C03+")
            .append(vals[3]).toString();
        } else {
            statLabels[3] = new StringBuffer(String.valueOf(GameState.playerData.info.intel)).toString();
        }

        if (vals[4] != 0) {
            statLabels[4] = new StringBuffer(String.valueOf(GameState.playerData.info.wpr)).append("/C03+")
            .append(vals[4])
            .toString();
        } else {statLabels[4] = new StringBuffer(String.valueOf(GameState.playerData.info.wpr)).toString();}
    }

    /**
     * Stores the item under the slot number in its extra field, replacing whatever was equipped
     * there; null is ignored.
     */
    public final void addItem(Item2 item) {
        if (item == null) {
            return;
        }
        quickSlots.put(new Integer(item.extra), item);
    }

    /**
     * Frees the equipment slot so paintContent shows the placeholder icon again.
     */
    public final void removeItem(byte slotIndex) {
        quickSlots.remove(new Integer(slotIndex));
    }

    /**
     * Any id above zero starts placement mode, and -1 ends it.
     */
    public final void setPendingItem(long id) {
        pendingItemId = id;
    }

    /**
     * Moves the pending item to the selected backpack slot. Placement mode ends only when moveItem
     * succeeds, and an id missing from the pack leaves it unchanged.
     */
    private void placeItem(long id) {
        Item2 item = bag.getItemById(id);

        if (item == null) {
            return;
        }

        if (bag.moveItem(item, selectedIndex5 - 9)) {
            pendingItemId = -1;
        }
    }

    /**
     * Key code 100 opens a help panel built from the item manager's help text and centred on this
     * screen; any other code is left unhandled.
     */
    public final boolean handleKey(int keyCode, byte param2) {

        if (keyCode == 100) {

            RichText content = RichText.parse(MmoGameScreen.getInstance().getItemManager()
                .getHelpText());

            UiComponent popup = new ItemListPanel2(this, null, content);
            popup.setPosition((getWidth2()
            - popup.getWidth2()) >> 1,
            (getHeight2()
            - popup.getHeight2()) >> 1);

            return true;
        } else {
            return false;
        }
    }

    public final boolean isContainer() {
        return true;
    }

    /**
     * Records a rectangle for paintOverlay to outline once in red.
     */
    private void setHighlight(int x, int y, int width, int height) {

        highlightPending = true;
        highlightX = x;
        highlightY = y;
        highlightWidth = width;
        highlightHeight = height;
    }

    /**
     * In select mode, leaving this screen also removes every child of the navigator, not only this
     * screen.
     */
    protected final void onExit() {
        if (selectMode && navigator != null) {
            navigator.clearSubComponents();
        }
    }
}

/*
 * A popup menu of LabelBar options. It adds itself to the parent screen when it is built and
 * removes itself in close. setItems places the options in a ListLayout and works out the menu
 * height from the row pitch, up to three quarters of the screen. Keys, digit shortcuts and taps
 * all lead to onConfirm, which subclasses override. When the owner has a node for this menu's
 * path, that node's list chooses which options can be tapped, and paintOverlay outlines those
 * options in red and draws their hint tips. paintBackground tiles a fill sprite, draws the top and
 * bottom images, and draws the inherited edge and corner sprites.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * 快捷栏界面类
 */
public class ShortcutMenu extends BaseMenuScreen {
    private int maxHeight;
    /**
     * Public and static, so one change applies to every ShortcutMenu. handleEvent compares key
     * codes against these fields.
     */
    public static int softKeyLeft = -6;
    public static int softKeyRight = -7;
    public static int fireKey = -5;
    private int selectColor;

    /**
     * The value of the focused LabelBar from the last tap. A second tap on an item with the same
     * value confirms it.
     */
    private int state;
    /**
     * The gap in pixels used in the height sums of setItems and below the top image.
     */
    private int margin;
    private SpriteItem topImage;
    private SpriteItem bottomImage;
    private SpriteItem tileImage;
    private ListLayout menuList;
    /**
     * Not filled in by this class. dispose disposes each non-null entry if a subclass sets the
     * array.
     */
    protected LabelBar[] menuItems;
    private TextBlock titleLabel;
    /**
     * The array passed to setItems. Hint keys, read as numbers starting at 1, index into it.
     */
    private LabelBar[] options;
    /**
     * Scratch space that paintOverlay fills again for each hinted option.
     */
    private String[] hintLines;

    public ShortcutMenu(UiComponent parent) {
        super(parent);

        // The menu's total height is capped at three quarters of AppMIDlet.screenHeight. For example, 320
        // gives 240.
        this.maxHeight = (AppMIDlet.screenHeight * 3) / 4;
        this.selectColor = 0xFFDD33;
        this.titleLabel = new TextBlock();
        this.path = "CaListMenu";
        this.state = 1;
        this.margin = 2;

        // The width of this bar sets both the menu's starting width (plus 8 px for the 4 px border
        // on each side) and the title width.
        LabelBar ms = new LabelBar(this, 1, "配置快键");
        this.width = 8 + ms.getWidth2();
        this.titleLabel.setWidth(ms.getWidth2());
        this.titleLabel.setFitText(true);
        this.titleLabel.leading = 0;
        this.titleLabel.focusColor = this.selectColor;
        this.titleLabel.enabled = false;
        addChild(this.titleLabel);
        this.parentScreen = parent;
        this.topImage = UiPakManager.getInstance().commonSprite(2, 0);
        this.bottomImage = UiPakManager.getInstance().commonSprite(2, 1);
        this.tileImage = UiPakManager.getInstance().commonSprite(3, 0);
        // Registering here means that building the menu puts it on the parent screen. close and an
        // outside tap remove it again.
        this.parentScreen.addSubComponent(this);
        setFocusedChain(true);
    }

    public final void setTitle(String title) {
        if (this.titleLabel == null) {
            this.titleLabel = new TextBlock(title);
            addChild(this.titleLabel);
        } else {
            this.titleLabel.setText(title);
        }
        this.titleLabel.enabled = false;
        this.titleLabel.textColor3 = this.selectColor;
        // Centred across the width and centred on the top image's height, moved down 4 px past the
        // border.
        this.titleLabel.setPosition((width - this.titleLabel.getWidth2()) >> 1, ((this.topImage.getHeight() - this.titleLabel.getHeight2()) >> 1) + 4);
    }

    public final boolean handlePointerPressed(int i, int j) {
        ItemSlot5 keyv = null;
        // In hint mode, taps are handled only here and the method always returns true. Only
        // options whose number is in the node's list respond. Tapping the option that is already
        // selected sends the -5 confirm key, and tapping another one selects it through the
        // superclass.
        if (this.owner != null
                && (keyv = this.owner.findNode(getPath())) != null) {
            if (keyv.list != null) {
                IntHashtable vct = new IntHashtable();
                for (int k = 0; k < keyv.list.size(); k++) {
                    KeyValue keyv1;
                    // The keys must be decimal strings, because Integer.parseInt throws on
                    // anything else. Key "1" maps to option 0.
                    int l = Integer.parseInt((keyv1 = (KeyValue) keyv.list.get(k)).key) - 1;
                    vct.put(l, keyv1);
                }

                for (int k = 0; k < this.options.length; k++) {
                    if (TextRender.isPointInRect(i, j, this.menuList.getPosX() + this.options[k].getPosX(),
                            this.menuList.getPosY() + this.options[k].getPosY(),
                            this.options[k].getWidth2(),
                            this.options[k].getHeight2())
                            && vct.get(k) != null) {
                        if (getSelectedItem() == this.options[k]) {
                            handleEvent(Point3.of(-5, 0));
                        } else {
                            super.handlePointerPressed(i, j);
                        }
                        break;
                    }
                }
            }
            // A tap outside the menu sends the -7 key only if the node's map has an entry for -7.
            // handleEvent handles -7 as softKeyRight, which closes the menu.
            if (keyv.map.get(-7) != null && !UiComponent.intersects(0, 0, this.width, this.height, i, j, 0, 0)) {
                handleEvent(Point3.of(-7, 0));
            }
            return true;
        } else if (super.handlePointerPressed(i, j)) {
            return true;
        } else if (!UiComponent.intersects(0, 0, this.width, this.height, i, j, 0, 0)) {
            this.parentScreen.removeSubComponent(this);
            dispose();
            return true;
        } else if (getFocusedChild() != null && getFocusedChild() instanceof LabelBar) {
            int selectedValue = ((LabelBar) getFocusedChild()).getValue();
            // The first tap on a focused item only records its value. A second tap confirms, but
            // only if it lands inside that item. Otherwise the method returns false.
            if (selectedValue == this.state) {
                if (!getFocusedChild().overlaps(i, j, 0, 0)) {
                    return false;
                }
                onConfirm();
            } else {
                this.state = selectedValue;
            }
            return true;
        } else if (this.menuList != null) {
            int menuListX = this.menuList.getPosX();
            int menuListWidth = this.menuList.getWidth2();
            int menuListHeight = this.menuList.getHeight2();
            // The arrow hit zones are 20×15 px. The up zone is centred 15 px above the list and
            // the down zone is centred just below it. The left and right zones sit beside the list
            // at half its height.
            int centerX = menuListX + ((menuListWidth - 20) >> 1);
            int topY = this.menuList.getPosY() - 15;
            int bottomY = this.menuList.getPosY() + this.menuList.getHeight2();

            // Up arrow area
            if (UiComponent.intersects(centerX, topY, 20, 15, i, j, 0, 0)) {
                // The scroll event is sent only when the list can move that way. The arrow is
                // marked focused either way, and the tap is consumed.
                if (this.menuList.canScrollUp()) {
                    handleEvent(Point3.of(-1, 1));
                }
                this.menuList.upFocused = true;
                return true;
            }
            // Down arrow area
            if (UiComponent.intersects(centerX, bottomY, 20, 15, i, j, 0, 0)) {
                if (this.menuList.canScrollDown()) {
                    handleEvent(Point3.of(-2, 6));
                }
                this.menuList.downFocused = true;
                return true;
            }

            // Left arrow area
            int leftX = this.menuList.getPosX() - 20;
            int leftY = this.menuList.getPosY() + ((menuListHeight - 15) >> 1);
            if (UiComponent.intersects(leftX, leftY, 20, 15, i, j, 0, 0)) {
                if (this.menuList.canScrollLeft()) {
                    handleEvent(Point3.of(-3, 2));
                }
                this.menuList.leftFocused = true;
                return true;
            }
            // Right arrow area
            int rightX = this.menuList.getPosX() + menuListWidth;
            int rightY = this.menuList.getPosY() + ((menuListHeight - 15) >> 1);
            if (UiComponent.intersects(rightX, rightY, 20, 15, i, j, 0, 0)) {
                if (this.menuList.canScrollRight()) {
                    handleEvent(Point3.of(-4, 5));
                }
                this.menuList.rightFocused = true;
                return true;
            }
        }
        return false;
    }

    public boolean handleEvent(Point3 keyEvent) {
        // Events of type 32 are consumed here without any action. Children and the superclass get
        // every other event first.
        if (keyEvent.type == 32) {
            return true;
        }
        if (super.handleEvent(keyEvent)) {
            return true;
        }
        int keyCode = keyEvent.x;
        // Returns whatever onConfirm returns, so in this base class, which returns false, the key
        // is not consumed.
        if (keyCode == fireKey || keyCode == softKeyLeft) {
            if (onConfirm()) {
                return true;
            }
            return false;
        }
        if (keyCode == softKeyRight) {
            close();
            return true;
        }
        int listSize = this.menuList.getList().getChildCount();
        // Key codes are character codes. '1' (49) to '9' (57) map to indexes 0 to 8, and '0' (48)
        // gives -1, which is changed to 9. Other codes are not consumed. A digit beyond the list
        // size is still consumed.
        int index = keyCode - 49; // Convert key code to index
        if (index == -1) {
            index = 9;
        }
        if (index < 0 || index > 9) {
            return false;
        }
        if (index < listSize) {
            this.menuList.getList().selectIndex(index);
            if (onConfirm()) {
                return true;
            }
        }
        return true;
    }

    /**
     * A hook for subclasses to act on the selected item. Returning true reports that the input was
     * consumed.
     */
    protected boolean onConfirm() {
        return false;
    }

    /**
     * Returns null until setItems has built the list. Otherwise it returns the list's focused
     * child.
     */
    public final LabelBar getSelectedItem() {
        if (this.menuList == null) {
            return null;
        }
        if (this.menuList.getList() == null) {
            return null;
        }
        return (LabelBar) this.menuList.getList().getFocusedChild();
    }

    /**
     * Every row is sized from items[0], so all items are assumed to share its width and height.
     * Null or empty input leaves the menu as it was.
     */
    public void setItems(LabelBar[] items) {
        if (items == null || items.length <= 0) {
            return;
        }
        this.options = items;
        this.menuList = new ListLayout(this, this);
        this.menuList.layoutItems(items);

        int calculatedHeight = this.maxHeight;
        int gridHeight;
        // The row pitch is the item height plus the list spacing. Example: maxHeight 240, top and
        // bottom images 20 px each, margin 2, item height 16, spacing 4 and five items. The
        // content, 100 - 4 = 96, is less than 240 - 40 - 4 = 196, so the height is 40 + 100 + 10 =
        // 150.
        if ((items[0].getHeight2() + ListLayout.getSpacing(this.menuList)) * items.length
                - (this.margin << 1) < this.maxHeight - this.topImage.getHeight()
                - this.bottomImage.getHeight() - (this.margin << 1)) {
            // If content is short, calculate sufficient view height
            calculatedHeight = this.topImage.getHeight() + this.bottomImage.getHeight()
                    + (items[0].getHeight2() + ListLayout.getSpacing(this.menuList)) * items.length
                    + this.margin * 5;
            gridHeight = this.menuList.layoutGrid(
                    (items[0].getHeight2() + ListLayout.getSpacing(this.menuList)) * items.length
                            + (this.margin << 1),
                    items[0].getHeight2(),
                    items[0].getWidth2());
        } else {
            // Content that does not fit gets the full space left under the height cap, and the
            // list scrolls inside it.
            gridHeight = this.menuList.layoutGrid(
                    this.maxHeight - this.topImage.getHeight() - this.bottomImage.getHeight()
                            - (this.margin << 1),
                    items[0].getHeight2(),
                    items[0].getWidth2());
        }
        addChild(this.menuList);
        // Centred on the width in effect at this point. The width is only reset to the item width
        // plus the 8 px border on the next line.
        this.menuList.setPosition((getWidth2() - items[0].getWidth2()) >> 1,
                this.topImage.getY() + this.topImage.getHeight() + this.margin);

        this.width = 8 + items[0].getWidth2();
        // The final height subtracts the value layoutGrid returns from the calculated height.
        this.height = calculatedHeight - gridHeight;
    }

    public final void paintOverlay(Graphics graphics) {
        super.paintOverlay(graphics);
        if (this.options == null || this.options.length == 0) {
            return;
        }
        if (this.owner == null) {
            return;
        }
        ItemSlot5 keyv;
        if ((keyv = this.owner.findNode(getPath())) == null) {
            return;
        }
        if (keyv.list == null) {
            return;
        }
        // The translation is cleared and the clip set to the whole screen, so the frames and tips
        // can be drawn in absolute screen coordinates outside the menu. Only the translation is
        // restored at the end.
        int translateX = graphics.getTranslateX();
        int translateY = graphics.getTranslateY();
        graphics.translate(-translateX, -translateY);
        graphics.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
        graphics.setColor(0xFF0000);
        for (int i = 0; i < keyv.list.size(); i++) {
            KeyValue keyv1;
            int j;
            // Entries whose number is outside the options array, or that point at a null option,
            // are skipped here.
            if ((j = Integer.parseInt((keyv1 = (KeyValue) keyv.list.get(i)).key) - 1) >= 0
                    && j < this.options.length && this.options[j] != null) {

                int k = getPosX() + this.menuList.getPosX()
                        + this.options[j].getPosX();
                int i1 = getPosY() + this.menuList.getPosY()
                        + this.options[j].getPosY();

                // Two red rectangles, 1 px and 2 px outside the option, make a frame 2 px thick.
                graphics.drawRect(k - 1, i1 - 1, this.options[j].getWidth2() + 1,
                        this.options[j].getHeight2() + 1);
                graphics.drawRect(k - 2, i1 - 2, this.options[j].getWidth2() + 3,
                        this.options[j].getHeight2() + 3);

                // The hint text of each option is split into hintLines. Only one or two lines
                // produce a tip.
                this.hintLines = TextRender.splitText(keyv1.value, '\n');
                // The tip is anchored at the option's bottom centre. Hints with more than two
                // lines draw no tip.
                if (this.hintLines.length == 1) {
                    Tooltip.drawTipAligned(graphics, this.hintLines[0],
                            k + (this.options[j].getWidth2() >> 1),
                            i1 + this.options[j].getHeight2(), 9);
                } else if (this.hintLines.length == 2) {
                    Tooltip.drawTwoLineTipAligned(graphics, this.hintLines[0],
                            this.hintLines[1],
                            k + (this.options[j].getWidth2() >> 1),
                            i1 + this.options[j].getHeight2(), 9);
                }
            }
        }
        graphics.translate(translateX, translateY);
    }

    public void paintBackground(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0);

        int tileW = this.tileImage.getWidth();
        int tileH = this.tileImage.getHeight();
        // Fills the area inside the 4 px border with whole tiles, starting at x = 4 and y = 0. The
        // remainders are covered with partial frames. Example: width 130 and a 16 px tile give 7
        // columns plus a 10 px strip.
        int colCount = (width - 8) / tileW;
        int rowCount = (height - 8) / tileH;

        for (int j = 0; j < rowCount; j++) {
            for (int i = 0; i < colCount; i++) {
                this.tileImage.drawAt(g, i * tileW + 4, j * tileH);
            }
            this.tileImage.drawFrame(g, colCount * tileW + 4, j * tileH,
                    (width - 8) % tileW, tileH);
        }

        for (int i = 0; i < colCount; i++) {
            this.tileImage.drawFrame(g, i * tileW + 4, rowCount * tileH, tileW,
                    (height - 8) % tileH);
        }
        this.tileImage.drawFrame(g, colCount * tileW + 4, rowCount * tileH,
                (width - 8) % tileW, (height - 8) % tileH);

        // Fills the body between the top and bottom images with black.
        g.fillRect(4, 4 + this.topImage.getHeight(), width - 8,
                height - 8 - this.topImage.getHeight() - this.bottomImage.getHeight());

        if (this.topImage != null) {
            this.topImage.drawAt(g, width - this.topImage.getWidth() >> 1, 4);
            this.bottomImage.drawAt(g, width - this.bottomImage.getWidth() >> 1,
                    height - 4 - this.bottomImage.getHeight());
        }

        // The border uses the inherited edge sprites, insets and tileSize. With no top edge
        // sprite, the method returns after restoring the colour, and no border parts are drawn.
        int topBarCount = (width - (this.horizontalInset << 1)) / this.tileSize;
        if (this.topEdgeImage == null) {
            g.setColor(oldColor);
            return;
        }

        for (int i = 0; i < topBarCount; i++) {
            this.topEdgeImage.drawAt(g, this.horizontalInset + i * this.tileSize, 0);
        }
        // As with the fill, one extra tile aligned to the far edge covers whatever the whole tiles
        // left over.
        this.topEdgeImage.drawAt(g, width - this.horizontalInset - this.tileSize, 0);

        for (int i = 0; i < topBarCount; i++) {
            this.bottomEdgeImage.drawAt(g, this.horizontalInset + i * this.tileSize,
                    height - 4);
        }
        this.bottomEdgeImage.drawAt(g, width - this.horizontalInset - this.tileSize,
                height - 4);

        int sideBorderCount = (height - (this.verticalInset << 1)) / this.tileSize;
        for (int i = 0; i < sideBorderCount; i++) {
            this.leftEdgeImage.drawAt(g, 0, this.verticalInset + i * this.tileSize);
        }
        this.leftEdgeImage.drawAt(g, 0, height - this.verticalInset - this.tileSize);

        for (int i = 0; i < sideBorderCount; i++) {
            this.rightEdgeImage.drawAt(g, width - 4, this.verticalInset + i * this.tileSize);
        }
        this.rightEdgeImage.drawAt(g, width - 4,
                height - this.verticalInset - this.tileSize);

        // The corners are drawn last so they cover the ends of the edge strips.
        this.topLeftImage.drawAt(g, 0, 0);
        this.topRightImage.drawAt(g, width - this.horizontalInset, 0);
        this.bottomLeftImage.drawAt(g, 0, height - this.verticalInset);
        this.bottomRightImage.drawAt(g, width - this.horizontalInset, height - this.verticalInset);

        g.setColor(oldColor);
    }

    /**
     * Detaches the menu from its parent before disposing of it. Any code that closes the menu
     * should use this path.
     */
    public void close() {
        parentScreen.removeSubComponent(this);
        dispose();
    }

    /**
     * 清理资源
     */

    public void dispose() {
        super.dispose();
        if (titleLabel != null) {
            titleLabel.dispose();
            titleLabel = null;
        }
        topImage = null;
        bottomImage = null;
        tileImage = null;
        if (menuItems != null) {
            for (int i = 0; i < menuItems.length; i++) {
                if (menuItems[i] != null) {
                    menuItems[i].dispose();
                    menuItems[i] = null;
                }
            }
            menuItems = null;
        }
    }

    /**
     * Static accessors that let other code read and set the private state value.
     */
    static int getState(ShortcutMenu shortcutMenu) {
        return shortcutMenu.state;
    }

    static void setState(ShortcutMenu shortcutMenu, int state) {
        shortcutMenu.state = state;
    }
}

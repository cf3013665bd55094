/*
 * Trade window over the game screen: the top panel splits into the player's half and the partner's
 * half, each with an amount row, a 4-by-2 grid of offered items and a lock bar, and a paged
 * inventory grid sits below it. A single integer, selection, ties painting and input together: 0
 * is the player's amount row, 1–8 and 9–16 the left and right offer slots, 17 the lock bar, and 18
 * onward an inventory slot plus 18. Taps and key codes move or act on that selection through
 * TradeMenu pop-ups or packets. Every state setter except setLockState also clears both lock
 * flags.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TradePanel extends FrameWindow implements ActionListener {
    private UiComponent navigator;
    private SpriteItem slotFrame;
    private Inventory itemBag;
    /**
     * Indexed by each item's extra field in setItems; the left half is drawn under ownerName, the
     * right half under partnerName.
     */
    private Item2[] leftSlots = new Item2[8];
    private Item2[] rightSlots = new Item2[8];
    private final int lineHeight = MainCanvas.smallFont.getHeight();
    private int slotHeight = 20;
    /**
     * Kept as passed, not copied: counts[0], counts[1] and counts[2] are drawn after countLabel,
     * maxLabel and inputLabel in the bottom bar, and setAmountRange overwrites counts[2].
     */
    private int[] counts;
    private SpriteItem[] titleBorder;
    private SpriteItem countLabel;
    private SpriteItem[] countDigits;
    private SpriteItem maxLabel;
    private SpriteItem[] maxDigits;
    private SpriteItem inputLabel;
    private SpriteItem[] inputDigits;
    private SpriteItem cursorTopLeft;
    private SpriteItem cursorTopRight;
    private SpriteItem cursorBottomLeft;
    private SpriteItem cursorBottomRight;
    private SpriteItem pageUpArrow;
    private SpriteItem pageDownArrow;
    private int upArrowTick;
    private int downArrowTick;
    private String ownerName;
    private int minAmount;
    private int maxAmount;
    /**
     * Value drawn in the player's amount row; each paint copies minAmount into it after drawing.
     */
    private int selectedAmount;
    private String partnerName;
    private int pendingAmount;
    /**
     * Value drawn in the partner's amount row; each paint copies pendingAmount into it.
     */
    private int confirmedAmount;
    private final int marginX;
    private final int marginY;
    private final int panelWidth;
    private final int panelHeight;
    /**
     * 0 or 1, set through setLockState; 1 changes the bar colour and label on that side.
     */
    private byte leftLocked;
    private byte rightLocked;
    private final int cursorOffset;
    /**
     * Index of the first inventory row shown; clampPageOffset moves it to keep the selection
     * visible.
     */
    private int pageOffset;
    /**
     * columns and rows are assigned only in paintContent, so pointer and key handling that divides
     * by columns expects at least one paint to have run.
     */
    private int columns;
    private int rows;
    /**
     * Starts on inventory slot 0.
     */
    private int selection = 18;
    /**
     * Toggles between 0 and 1 on each cursor draw, pushing the four corner sprites 1 px outward on
     * alternate frames.
     */
    private int blinkPhase;
    private long lastLockTime;
    private boolean highlightVisible;
    private int highlightX;
    private int highlightY;
    private int highlightWidth;
    private int highlightHeight;

    /**
     * var3 needs at least three entries; counts[2] also seeds maxAmount until setAmountRange runs.
     */
    public TradePanel(MmoGameScreen var1, String var2, int[] var3) {
        super(var1);
        setTitle("交易");
        this.navigator = var1;
        this.counts = var3;
        this.maxAmount = var3[2];
        this.ownerName = var1.hero.info.playerName;
        this.partnerName = var2;
        this.itemBag = Inventory.getInstance();
        this.slotFrame = UiPakManager.getInstance().boxSprite(1, 6);
        this.slotHeight = this.slotFrame.getHeight();
        this.titleBorder = new SpriteItem[3];
        this.titleBorder[0] = UiPakManager.getInstance().commonSprite(0, 16);
        this.titleBorder[1] = UiPakManager.getInstance().commonSprite(0, 18);
        this.titleBorder[2] = UiPakManager.getInstance().commonSprite(0, 17);
        this.cursorTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
        this.cursorBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
        this.cursorTopRight = UiPakManager.getInstance().specialSprite(0, 21);
        this.cursorBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
        this.pageUpArrow = UiPakManager.getInstance().gameSprite(0, 56);
        this.pageDownArrow = UiPakManager.getInstance().gameSprite(0, 53);
        this.countLabel = UiPakManager.getInstance().iconSpriteById(800);
        this.maxLabel = UiPakManager.getInstance().iconSpriteById(801);
        this.inputLabel = UiPakManager.getInstance().iconSpriteById(802);
        this.marginX = 8;
        this.marginY = 26;
        this.panelWidth = getWidth2() - 2 * this.marginX;
        // Mirrors the paint layout: 5 px inset, name line plus 3, 20 px amount row plus 3, two
        // slot rows each plus 3, lock bar of lineHeight plus 2, and 5 px below. For example,
        // lineHeight 12 and slotHeight 24 give 24 + 20 + 48 + 24 = 116.
        this.panelHeight = (this.lineHeight << 1) + 20 + 2 * this.slotHeight + 12 + 12;
        // Distance from a slot's left or top edge to where the right and bottom corner sprites are
        // drawn.
        this.cursorOffset = this.slotFrame.getWidth() - 6;
    }

    public final void open() {
        this.navigator.addSubComponent(this);
    }

    /**
     * Detaches from the navigator before releasing resources.
     */
    public final void close() {
        this.navigator.removeSubComponent(this);
        this.dispose();
    }

    public final void paintContent(Graphics var1) {
        super.paintContent(var1);
        int var2 = this.marginX - 1;
        // Bottom bar starts 49 px above the window bottom; the inventory area and its hit test
        // both end at that same line.
        int var3 = getHeight2() - 49;
        int var4 = getWidth2() - var2 * 2;
        int var5 = var3;
        int var6 = var2;
        Graphics var14 = var1;
        this.titleBorder[0].drawAt(var14, var6, var5);
        // Counts how many whole middle tiles fit between the end caps. With width 226, caps 10 px
        // each and tiles 16 px, (226 − 20) / 16 = 12 tiles cover 192 of the 206 px.
        byte var12 = (byte)((var4 - this.titleBorder[0].getWidth() - this.titleBorder[2].getWidth()) / this.titleBorder[1].getWidth());

        int var13;
        for (var13 = 0; var13 < var12; ++var13) {
            this.titleBorder[1].drawAt(var14, var6 + this.titleBorder[0].getWidth() + this.titleBorder[1].getWidth() * var13, var5);
        }

        // One extra middle tile, aligned to the right cap, covers the remainder left by the
        // integer division (14 px in the example), overlapping the last full tile.
        this.titleBorder[1].drawAt(var14, var6 + var4 - this.titleBorder[2].getWidth() - this.titleBorder[1].getWidth(), var5);
        this.titleBorder[2].drawAt(var14, var6 + var4 - this.titleBorder[2].getWidth(), var5);
        // Digit sprites are built on first paint and then reused; only inputDigits is rebuilt
        // elsewhere, by setAmountRange.
        if (this.countDigits == null) {
            this.countDigits = UiPakManager.getInstance().numberSprites(this.counts[0], (byte)0);
        }

        if (this.maxDigits == null) {
            this.maxDigits = UiPakManager.getInstance().numberSprites(this.counts[1], (byte)0);
        }

        if (this.inputDigits == null) {
            this.inputDigits = UiPakManager.getInstance().numberSprites(this.counts[2], (byte)0);
        }

        var13 = this.titleBorder[0].getHeight();
        int var8 = var6 + 15;
        // (border height − sprite height) >> 1 centres each label and digit vertically in the bar.
        int var9 = var5 + (var13 - this.inputLabel.getHeight() >> 1);
        this.inputLabel.drawAt(var1, var8, var9);
        var8 += this.inputLabel.getWidth() + 3;

        int var10;
        for (var10 = 0; var10 < this.inputDigits.length; ++var10) {
            var9 = var5 + (var13 - this.inputDigits[var10].getHeight() >> 1);
            this.inputDigits[var10].drawAt(var1, var8, var9);
            var8 += this.inputDigits[var10].getWidth();
        }

        var8 += 5;
        var9 = var5 + (var13 - this.maxLabel.getHeight() >> 1);
        this.maxLabel.drawAt(var1, var8, var9);
        var8 += this.maxLabel.getWidth() + 3;

        for (var10 = 0; var10 < this.maxDigits.length; ++var10) {
            var9 = var5 + (var13 - this.maxDigits[var10].getHeight() >> 1);
            this.maxDigits[var10].drawAt(var1, var8, var9);
            var8 += this.maxDigits[var10].getWidth();
        }

        var8 += 5;
        var9 = var5 + (var13 - this.countLabel.getHeight() >> 1);
        this.countLabel.drawAt(var1, var8, var9);
        var8 += this.countLabel.getWidth() + 3;

        for (var10 = 0; var10 < this.countDigits.length; ++var10) {
            var9 = var5 + (var13 - this.countDigits[var10].getHeight() >> 1);
            this.countDigits[var10].drawAt(var1, var8, var9);
            var8 += this.countDigits[var10].getWidth();
        }

        var6 = this.marginX;
        var5 = this.marginY;
        var1.setColor(6317686);
        var1.fillRect(var6, var5, this.panelWidth, this.panelHeight);
        var1.setColor(3027789);
        // Half width of the top panel; the right half starts 3 px after it, with the divider drawn
        // at var11 + 1. With panelWidth 224, var11 is 111 and the right half begins 114 px in.
        int var11 = (this.panelWidth - 2) / 2;
        var1.fillRect(var6 + 1, var5 + 1, var11 - 1, this.panelHeight - 2);
        var1.fillRect(var6 + var11 + 3, var5 + 1, this.panelWidth - (var11 + 3) - 1, this.panelHeight - 2);
        var8 = var6 + 5;
        int var15 = var5 + 5;
        var1.setColor(257241);
        // Anchor 20 is TOP | LEFT in MIDP Graphics.
        var1.drawString(this.ownerName, var8, var15, 20);
        var1.drawString(this.partnerName, var8 + (var11 + 3), var15, 20);
        var8 = var6 + 5;
        var15 += this.lineHeight + 3;

        int var16;
        for (var16 = 0; var16 < 2; ++var16) {
            // Only the player's half can show the selection highlight; the partner's row is never
            // selectable.
            if (var16 == 0 && this.selection == 0) {
                var1.setColor(16763904);
                var1.fillRect(var8 - 1, var15 - 1, var11 - 8, 22);
            }

            var1.setColor(983848);
            var1.fillRect(var8, var15, var11 - 10, 20);
            var1.setColor(6317686);
            var1.fillRect(var8 + 20, var15 + 1, var11 - 30 - 1, 18);
            this.inputLabel.drawAt(var1, var8, var15);
            // drawAmount draws the current shown value and returns true when it built new sprites;
            // with null passed it always does, so the shown value then catches up to minAmount for
            // the next frame.
            if (var16 == 0 && drawAmount(var1, var8 + 23, var15 + 10, this.minAmount, this.selectedAmount, null)) {
                this.selectedAmount = this.minAmount;
            } else if (var16 == 1 && drawAmount(var1, var8 + 23, var15 + 10, this.pendingAmount, this.confirmedAmount, null)) {
                this.confirmedAmount = this.pendingAmount;
            }

            var8 += var11 + 3;
        }

        // Spreads four slots across the half width minus 10 px with three equal gaps. A half of
        // 110 and slots 20 px wide give (100 − 80) / 3 = 6 px.
        var10 = (var11 - 10 - 4 * this.slotFrame.getWidth()) / 3;
        int var17;
        var9 = var17 = var6 + 5;
        var15 += 23;
        int var18 = var15;

        // left column holds selections 1..8, right column 9..16
        for (int var20 = 0; var20 < 2; ++var20) {
            for (var16 = 0; var16 < 8; ++var16) {
                this.slotFrame.drawAt(var1, var9, var15);
                if (var20 == 0 && this.leftSlots[var16] != null) {
                    this.leftSlots[var16].paint(var1, var9, var15);
                } else if (var20 == 1 && this.rightSlots[var16] != null) {
                    this.rightSlots[var16].paint(var1, var9, var15);
                }

                // Maps grid position to selection number: right half (var20 = 1), slot 5 gives 8 +
                // 5 + 1 = 14.
                if (this.selection == (var20 << 3) + var16 + 1) {
                    ++this.blinkPhase;
                    this.blinkPhase %= 2;
                    this.cursorTopLeft.drawAt(var1, var9 - this.blinkPhase, var15 - this.blinkPhase);
                    this.cursorTopRight.drawAt(var1, var9 + this.cursorOffset + this.blinkPhase, var15 - this.blinkPhase);
                    this.cursorBottomLeft.drawAt(var1, var9 - this.blinkPhase, var15 + this.cursorOffset + this.blinkPhase);
                    this.cursorBottomRight.drawAt(var1, var9 + this.cursorOffset + this.blinkPhase, var15 + this.cursorOffset + this.blinkPhase);
                }

                var9 += this.slotFrame.getWidth() + var10;
                // After the fourth slot, drawing wraps to the second row of the same half.
                if (var16 == 3) {
                    var9 = var17;
                    var15 += this.slotFrame.getHeight() + 3;
                }
            }

            // Moves the start x to the right half and resets y to the first slot row.
            var9 = var17 += var11 + 3;
            var15 = var18;
        }

        var9 = var6 + 5;
        // Skips the two slot rows to reach the lock bars.
        var15 += 2 * (this.slotFrame.getHeight() + 3);

        for (var16 = 0; var16 < 2; ++var16) {
            if (var16 == 0 && this.selection == 17) {
                var1.setColor(16763904);
                var1.fillRect(var9 - 1, var15 - 1, var11 - 8, this.lineHeight + 4);
            }

            var1.setColor(4209968);
            var1.fillRect(var9, var15, var11 - 10, this.lineHeight + 2);
            if (var16 == 0 && this.leftLocked == 1 || var16 == 1 && this.rightLocked == 1) {
                var1.setColor(16747824);
            } else {
                var1.setColor(12566463);
            }

            var1.fillRect(var9 + 1, var15 + 1, var11 - 12, this.lineHeight);
            if (var16 == 0 && this.leftLocked == 0 || var16 == 1 && this.rightLocked == 0) {
                // Label text is centred at half of the bar width (anchor 17 is TOP | HCENTER).
                TextRender.drawOutlinedText(var1, "未锁定", var9 + (var11 - 10 >> 1), var15 + 1, 16777215, 1978166, 17);
            } else {
                TextRender.drawOutlinedText(var1, "已锁定", var9 + (var11 - 10 >> 1), var15 + 1, 16777215, 1978166, 17);
            }

            var9 += var11 + 3;
        }

        var1.setColor(0);
        // Vertical divider between the two halves, at the 1 px after the left half plus its
        // border.
        var1.drawLine(var6 + var11 + 1, var5, var6 + var11 + 1, var5 + this.panelHeight);
        var15 = this.marginY + this.panelHeight + 1;
        var9 = this.panelWidth;
        var10 = getHeight2() - var15 - 49;
        var1.setColor(8283709);
        var1.fillRect(var2, var15, var9, var10);
        // How many slots with 3 px gaps fit in the area. For example, width 224 and slots 24 px
        // give 221 / 27 = 8 columns.
        this.columns = (var9 - 3) / (this.slotFrame.getWidth() + 3);
        this.rows = (var10 - 3) / (this.slotFrame.getHeight() + 3);
        // The grid is centred across the whole window width, not just the panel width.
        var17 = (getWidth2() - (this.columns * this.slotFrame.getWidth() + (this.columns - 1) * 3)) / 2;
        var15 += (var10 - (this.rows * this.slotFrame.getHeight() + (this.rows - 1) * 3)) / 2;
        Item2 var19 = null;
        var16 = 0;
        var18 = 0;

        // Starts at the first slot of row pageOffset and stops after the last visible row or the
        // end of the pack.
        for (int var21 = this.pageOffset * this.columns; var21 < this.itemBag.getPackSize() && var21 / this.columns - this.pageOffset <= this.rows - 1; ++var21) {
            int var22 = var17 + (this.slotFrame.getWidth() + 3) * (var21 % this.columns);
            int var23 = var15 + (this.slotFrame.getWidth() + 3) * (var21 / this.columns - this.pageOffset);
            this.slotFrame.drawAt(var1, var22, var23);
            Item2 var24;
            if ((var24 = this.itemBag.getItemBySlot(var21)) != null) {
                var24.paint(var1, var22, var23);
            }

            // Inventory selection maps back to slot index by subtracting 18; only an occupied slot
            // gets a tooltip, but the cursor is drawn either way.
            if (this.selection >= 18 && this.selection - 18 == var21) {
                if (var24 != null) {
                    var19 = var24;
                    var16 = var22;
                    var18 = var23;
                }

                ++this.blinkPhase;
                this.blinkPhase %= 2;
                this.cursorTopLeft.drawAt(var1, var22 - this.blinkPhase, var23 - this.blinkPhase);
                this.cursorTopRight.drawAt(var1, var22 + this.cursorOffset + this.blinkPhase, var23 - this.blinkPhase);
                this.cursorBottomLeft.drawAt(var1, var22 - this.blinkPhase, var23 + this.cursorOffset + this.blinkPhase);
                this.cursorBottomRight.drawAt(var1, var22 + this.cursorOffset + this.blinkPhase, var23 + this.cursorOffset + this.blinkPhase);
            }
        }

        if (var19 != null) {
            String var25 = new StringBuffer("需要").append(var19.cost).append("级").toString();
            // Types 0, 2, 6, 7 and 20 show a second line built from cost; type 5 shows a fixed
            // second line; any other type shows only the name.
            if (var19.type != 0 && var19.type != 6 && var19.type != 7 && var19.type != 2 && var19.type != 20) {
                if (var19.type == 5) {
                    Tooltip.drawTwoLineTip(var1, var19.getDisplayName(), "任务物品", var16 + (this.slotFrame.getWidth() >> 1), var18 + this.slotFrame.getHeight() - 5);
                } else {
                    Tooltip.drawTip(var1, var19.getDisplayName(), var16 + (this.slotFrame.getWidth() >> 1), var18 + this.slotFrame.getHeight() - 5);
                }
            } else {
                Tooltip.drawTwoLineTip(var1, var19.getDisplayName(), var25, var16 + (this.slotFrame.getWidth() >> 1), var18 + this.slotFrame.getHeight() - 5);
            }
        }

        int var26;
        // The up arrow appears only when earlier rows are hidden; upArrowTick makes it bob by 1 px
        // each paint.
        if (this.pageOffset > 0) {
            var26 = this.marginX + (var9 - this.pageUpArrow.getWidth() >> 1);
            var18 = this.marginY + this.panelHeight - 3;
            ++this.upArrowTick;
            var18 -= this.upArrowTick % 2;
            this.pageUpArrow.drawAt(var1, var26, var18);
        }

        // Total inventory rows, rounded up: 30 slots over 8 columns give 3 rows with 6 left over,
        // so 4. With 3 visible rows at pageOffset 0, 0 + 3 < 4 shows the down arrow.
        var18 = this.itemBag.getPackSize() / this.columns;
        var18 = this.itemBag.getPackSize() % this.columns == 0 ? var18 : var18 + 1;
        if (this.pageOffset + this.rows < var18) {
            var26 = this.marginX + (var9 - this.pageDownArrow.getWidth() >> 1);
            var18 = this.marginY + this.panelHeight + var10 - 3;
            ++this.downArrowTick;
            var18 += this.downArrowTick % 2;
            this.pageDownArrow.drawAt(var1, var26, var18);
        }

        // The tap highlight from showHighlight is drawn for a single frame and then cleared.
        if (this.highlightVisible) {
            this.highlightVisible = false;
            var1.setColor(16711680);
            var1.drawRect(this.highlightX, this.highlightY, this.highlightWidth, this.highlightHeight);
        }

    }

    /**
     * Builds digit sprites for var4 when none are given or var4 differs from var3, draws them left
     * to right centred on y = var2, and returns whether it had to build them.
     */
    private static boolean drawAmount(Graphics var0, int var1, int var2, int var3, int var4, SpriteItem[] var5) {
        boolean var6 = false;
        if (var5 == null || var4 != var3) {
            var6 = true;
            var5 = UiPakManager.getInstance().numberSprites(var4, (byte)0);
        }

        int var8 = var1;

        for (int var7 = 0; var7 < var5.length; ++var7) {
            var5[var7].drawAt(var0, var8, var2 - (var5[var7].getHeight() >> 1));
            var8 += var5[var7].getWidth();
        }

        return var6;
    }

    /**
     * The right soft button is tested before FrameWindow's own pointer handling, and the left soft
     * button after it; they map to event codes −7 and −6.
     */
    public final boolean handlePointerPressed(int var1, int var2) {
        if (this.rightSoftButton.overlaps(var1, var2, 0, 0)) {
            this.handleEvent(Point3.of(-7, 0));
            return true;
        }

        if (super.handlePointerPressed(var1, var2)) {
            return true;
        }

        if (this.leftSoftButton.overlaps(var1, var2, 0, 0)) {
            this.handleEvent(Point3.of(-6, 0));
            return true;
        }

        boolean var3 = false;
        int var4 = (this.panelWidth - 2) / 2;
        int var5 = this.marginX + 5;
        // Same y as the amount row in paintContent: marginY + 5 + lineHeight + 3.
        int var6 = this.marginY + this.lineHeight + 8;
        int var7;
        int var8;
        // On each target, the first tap selects it and a tap on the item already selected fires
        // event −5.
        if (TextRender.isPointInRect(var1, var2, var5, var6, var4 - 10, 20)) {
            if (this.selection == 0) {
                this.handleEvent(Point3.of(-5, 0));
            } else {
                this.selection = 0;
            }

            var3 = true;
        } else {
            var6 += 23;
            var7 = (var4 - 10 - 4 * this.slotFrame.getWidth()) / 3;
            int var9;
            var8 = var9 = this.marginX + 5;
            int var10 = var6;

            // The break only leaves the inner loop; the !var3 test stops the outer loop too.
            for (int var15 = 0; var15 < 2 && !var3; ++var15) {
                for (int var11 = 0; var11 < 8; ++var11) {
                    if (TextRender.isPointInRect(var1, var2, var9, var6, this.slotFrame.getWidth(), this.slotFrame.getHeight())) {
                        var3 = true;
                        // Uses the same index mapping as paintContent: left half 1–8, right half
                        // 9–16.
                        int var12 = (var15 << 3) + var11 + 1;

                        if (this.selection == var12) {
                            this.handleEvent(Point3.of(-5, 0));
                        } else {
                            this.selection = var12;
                        }
                        break;
                    }

                    var9 += this.slotFrame.getWidth() + var7;
                    if (var11 == 3) {
                        var9 = var8;
                        var6 += this.slotFrame.getHeight() + 3;
                    }
                }

                var9 = var8 += var4 + 3;
                var6 = var10;
            }

            if (!var3) {
                var6 += 2 * (this.slotFrame.getHeight() + 3);
                if (TextRender.isPointInRect(var1, var2, this.marginX + 5, var6, var4 - 10, this.lineHeight + 2)) {
                    var3 = true;
                    if (this.selection == 17) {
                        this.handleEvent(Point3.of(-5, 0));
                    } else {
                        this.selection = 17;
                    }
                }
            }
        }

        if (var3) {
            return true;
        }

        var6 = this.marginY + this.panelHeight + 1;
        // Uses the bottom bar width (marginX − 1 on each side) to centre the arrows, as
        // paintContent does.
        var7 = getWidth2() - 2 * (this.marginX - 1);
        var8 = getHeight2() - var6 - 49;
        int var13;
        if (this.pageOffset > 0) {
            // The arrow's hit box is padded by 5 px on each side.
            var13 = this.marginX + (var7 - this.pageUpArrow.getWidth() >> 1) - 5;
            var5 = this.marginY + this.panelHeight - 8;
            if (TextRender.isPointInRect(var1, var2, var13, var5, this.pageUpArrow.getWidth() + 10, this.pageUpArrow.getHeight() + 10)) {
                this.showHighlight(var13, var5, this.pageUpArrow.getWidth() + 10, this.pageUpArrow.getHeight() + 10);
                // A tap on an arrow reuses the up-key navigation, so it moves the selection rather
                // than only scrolling.
                this.handleEvent(Point3.of(-1, 0));
                return true;
            }
        }

        // Total rows rounded up, as in paintContent, to decide whether the down arrow is shown and
        // hittable.
        var13 = this.itemBag.getPackSize() / this.columns;
        var13 = this.itemBag.getPackSize() % this.columns == 0 ? var13 : var13 + 1;
        if (this.pageOffset + this.rows < var13) {
            var13 = this.marginX + (var7 - this.pageDownArrow.getWidth() >> 1) - 5;
            var5 = this.marginY + this.panelHeight + var8 - 8;
            if (TextRender.isPointInRect(var1, var2, var13, var5, this.pageDownArrow.getWidth() + 10, this.pageDownArrow.getHeight() + 10)) {
                this.showHighlight(var13, var5, this.pageDownArrow.getWidth() + 10, this.pageDownArrow.getHeight() + 10);
                this.handleEvent(Point3.of(-2, 0));
                return true;
            }
        }

        var13 = (getWidth2() - (this.columns * this.slotFrame.getWidth() + (this.columns - 1) * 3)) / 2;
        var8 = var6 + (var8 - (this.rows * this.slotFrame.getHeight() + (this.rows - 1) * 3)) / 2;

        for (int var14 = this.pageOffset * this.columns; var14 < this.itemBag.getPackSize() && var14 / this.columns - this.pageOffset <= this.rows - 1; ++var14) {
            // Slot positions repeat the paint formula, including the row stride, so hits match
            // what was drawn.
            if (TextRender.isPointInRect(var1, var2, var13 + (this.slotFrame.getWidth() + 3) * (var14 % this.columns), var8 + (this.slotFrame.getWidth() + 3) * (var14 / this.columns - this.pageOffset), this.slotFrame.getWidth(), this.slotFrame.getHeight())) {
                if (this.selection == var14 + 18) {
                    this.handleEvent(Point3.of(-5, 0));
                } else {
                    this.selection = var14 + 18;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Handles key codes in var1.x: −7 back, −6 menu, −5 act, −1 up, −2 down, −3 left and −4 right.
     * Events of type 32 are consumed without action.
     */
    public final boolean handleEvent(Point3 var1) {
        if (var1.type == 32) {
            return true;
        } else {
            int var2;
            // −7 skips FrameWindow handling here so the close branch below decides first.
            if ((var2 = var1.x) != -7 && super.handleEvent(var1)) {
                return true;
            } else if (var2 == -7) {
                // With no sub-window open, −7 closes the trade and sends request 908; otherwise
                // FrameWindow handles it, which goes to the open sub-window.
                if (getLastSubComponent() == null) {
                    this.close();
                    PacketHandler.sendRequest908();
                } else {
                    super.handleEvent(var1);
                }

                return true;
            } else if (var2 == -6) {
                Item2 var3;
                // Menu mode follows the selection: 5 or 6 for an inventory slot with or without an
                // item, 2 or 3 for the left slots, 7 or 8 for the right slots, 1 for the amount
                // row and 4 for the lock bar.
                if (this.selection >= 18) {
                    if ((var3 = this.itemBag.getItemBySlot(this.selection - 18)) != null) {
                        new TradeMenu(this, var3, 5);
                    } else {
                        new TradeMenu(this, null, 6);
                    }
                } else if (this.selection > 0 && this.selection <= 8) {
                    if ((var3 = this.leftSlots[this.selection - 1]) != null) {
                        new TradeMenu(this, var3, 2);
                    } else {
                        new TradeMenu(this, null, 3);
                    }
                } else if (this.selection >= 9 && this.selection <= 16) {
                    if ((var3 = this.rightSlots[this.selection - 9]) != null) {
                        new TradeMenu(this, var3, 7);
                    } else {
                        new TradeMenu(this, null, 8);
                    }
                } else if (this.selection == 0) {
                    new TradeMenu(this, null, 1);
                } else if (this.selection == 17) {
                    new TradeMenu(this, null, 4);
                }

                return true;
            } else if (var2 == -5) {
                Item2 var4;
                // −5 uses the selected item, opens the amount dialog on the amount row, or toggles
                // the lock on the lock bar; empty slots do nothing.
                if (this.selection >= 18) {
                    if ((var4 = this.itemBag.getItemBySlot(this.selection - 18)) != null) {
                        var4.sendUse();
                    }
                } else if (this.selection > 0 && this.selection <= 8) {
                    if (this.leftSlots[this.selection - 1] != null) {
                        this.leftSlots[this.selection - 1].sendUse();
                    }
                } else if (this.selection >= 9 && this.selection <= 16) {
                    if (this.rightSlots[this.selection - 9] != null) {
                        this.rightSlots[this.selection - 9].sendUse();
                    }
                } else if (this.selection == 0) {
                    this.openInputDialog();
                } else if (this.selection == 17) {
                    this.toggleLock();
                }

                return true;
            } else if (var2 == -1) {
                // Up: the left top row goes to the amount row, second rows move up 4, the lock bar
                // goes to slot 5, and the right top row stays. In the inventory, moving up a row
                // past the first row lands on the lock bar: with 8 columns, selection 20 gives 12
                // < 18, so 17.
                if (this.selection > 0 && this.selection <= 4) {
                    this.selection = 0;
                } else if (this.selection >= 5 && this.selection <= 8 || this.selection >= 13 && this.selection <= 16) {
                    this.selection -= 4;
                } else if (this.selection == 17) {
                    this.selection = 5;
                } else if (this.selection >= 18) {
                    if (this.selection - this.columns >= 18) {
                        this.selection -= this.columns;
                        this.clampPageOffset();
                    } else {
                        this.selection = 17;
                    }
                }

                return true;
            } else if (var2 == -2) {
                // Down: the amount row goes to slot 1, top rows move down 4, the left second row
                // goes to the lock bar, and the lock bar goes to inventory slot 0. The right
                // second row stays.
                if (this.selection == 0) {
                    this.selection = 1;
                } else if (this.selection > 0 && this.selection <= 4 || this.selection >= 9 && this.selection <= 12) {
                    this.selection += 4;
                } else if (this.selection >= 5 && this.selection <= 8) {
                    this.selection = 17;
                } else if (this.selection == 17) {
                    this.selection = 18;
                } else if (this.selection >= 18) {
                    // When a full row down would run past the pack but more rows are hidden, the
                    // selection jumps to the last slot. For example, 30 slots and 8 columns:
                    // selection 43 + 8 = 51 ≥ 48, so it becomes 47.
                    if (this.selection + this.columns < this.itemBag.getPackSize() + 18) {
                        this.selection += this.columns;
                        this.clampPageOffset();
                    } else {
                        int var5 = this.itemBag.getPackSize() / this.columns;
                        var5 = this.itemBag.getPackSize() % this.columns == 0 ? var5 : var5 + 1;
                        if (this.pageOffset + this.rows < var5) {
                            this.selection = this.itemBag.getPackSize() + 17;
                            this.clampPageOffset();
                        }
                    }
                }

                return true;
            } else if (var2 == -3) {
                // Left: slots 9 and 13 cross to the left half's right column (4 and 8). Slots 1
                // and 5 are left edges and stay, as do 17 and 18.
                if (this.selection == 9) {
                    this.selection = 4;
                } else if (this.selection == 13) {
                    this.selection = 8;
                } else if (this.selection != 5 && this.selection > 1 && this.selection <= 16) {
                    --this.selection;
                } else if (this.selection > 18) {
                    --this.selection;
                    this.clampPageOffset();
                }

                return true;
            } else if (var2 == -4) {
                // Right: the amount row and slot 4 go to 9, and slot 8 and the lock bar go to 13.
                // Slots 12 and 16 are right edges and stay; inventory moves up to the last slot,
                // packSize + 17.
                if (this.selection != 0 && this.selection != 4) {
                    if (this.selection != 8 && this.selection != 17) {
                        if (this.selection != 12 && this.selection > 0 && this.selection < 16) {
                            ++this.selection;
                        } else if (this.selection >= 18 && this.selection < this.itemBag.getPackSize() + 17) {
                            ++this.selection;
                            this.clampPageOffset();
                        }
                    } else {
                        this.selection = 13;
                    }
                } else {
                    this.selection = 9;
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * var1 picks the side (0 left, 1 right); null entries are skipped and each item lands at its
     * extra index. Slots not in the vector keep their items. Both lock flags are then cleared.
     */
    public final void setItems(byte var1, Vector var2) {
        for (int var4 = 0; var4 < var2.size(); ++var4) {
            ServerItem var3;
            if ((var3 = (ServerItem) var2.elementAt(var4)) != null) {
                Item2 var5 = Item2.fromNetData(var3);
                if (var1 == 0) {
                    this.leftSlots[var5.extra] = var5;
                } else if (var1 == 1) {
                    this.rightSlots[var5.extra] = var5;
                }
            }
        }

        this.leftLocked = 0;
        this.rightLocked = 0;
    }

    /**
     * Empties one slot on side var1 at index var2 and clears both lock flags.
     */
    public final void clearSlot(byte var1, byte var2) {
        if (var1 == 0) {
            this.leftSlots[var2] = null;
        } else if (var1 == 1) {
            this.rightSlots[var2] = null;
        }

        this.leftLocked = 0;
        this.rightLocked = 0;
    }

    /**
     * Scrolls just enough to bring the selected inventory row into view. With 8 columns, 3 rows
     * and pageOffset 0, selection 44 is row 3 > 2, so pageOffset becomes 3 − 3 + 1 = 1. It is
     * skipped while columns is still 0.
     */
    private void clampPageOffset() {
        if (this.columns != 0) {
            int var1;
            if ((var1 = (this.selection - 18) / this.columns) < this.pageOffset) {
                this.pageOffset = var1;
            } else if (var1 > this.pageOffset + this.rows - 1) {
                this.pageOffset = var1 - this.rows + 1;
            }

        }
    }

    /**
     * Input length is capped at the digit count of maxAmount, e.g. 5 for 12345, and the prompt
     * shows the range 0 to maxAmount.
     */
    public final void openInputDialog() {
        InputForm var1;
        (var1 = new InputForm("输入灵石", new StringBuffer("输入数量(0~").append(this.maxAmount).append(")").toString(), "0", this, (new StringBuffer()).append(this.maxAmount).toString().length(), 5, false, null)).show();
    }

    public final void onInput(String var1) {
        // Input that is not a number counts as -1 and gets the error message.
        int var2 = InputForm.parseCount(var1, -1);
        // A value equal to minAmount is ignored; values from 0 to maxAmount are sent as message
        // 909 with the amount under copper, and anything else shows an error message.
        if (this.minAmount != var2) {
            if (var2 >= 0 && var2 <= this.maxAmount) {
                PacketEncoder var3 = new PacketEncoder();
                var3.msgType = 909;
                var3.seqNo = GameState.playerData.info.cid;
                var3.params.put("copper", new Integer(var2));
                PacketHandler.sendMessage(var3, 64);
            } else {
                MmoGameScreen.getInstance().showMessage(6, "请输入正确数量");
            }
        }
    }

    /**
     * Also sets counts[2] to the width of the range and rebuilds its digits: a range of 200 to
     * 1000 shows 800. Both lock flags are cleared.
     */
    public final void setAmountRange(int var1, int var2) {
        this.minAmount = var1;
        this.maxAmount = var2;
        this.counts[2] = var2 - var1;
        this.inputDigits = UiPakManager.getInstance().numberSprites(this.counts[2], (byte)0);
        this.leftLocked = 0;
        this.rightLocked = 0;
    }

    /**
     * Sets the value shown in the partner's amount row and clears both lock flags.
     */
    public final void setPendingAmount(int var1) {
        this.pendingAmount = var1;
        this.leftLocked = 0;
        this.rightLocked = 0;
    }

    /**
     * Ignores calls within 1000 ms of the last one. It sends message 911 asking for the opposite
     * of the current left lock state and does not change the local flag; that changes only through
     * setLockState.
     */
    public final void toggleLock() {
        if (System.currentTimeMillis() - this.lastLockTime < 1000L) {
            return;
        }

        this.lastLockTime = System.currentTimeMillis();
        PacketEncoder var1;
        (var1 = new PacketEncoder()).msgType = 911;
        var1.seqNo = GameState.playerData.info.cid;
        if (this.leftLocked == 0) {
            var1.params.put("lockUp", new Integer(1));
        } else if (this.leftLocked == 1) {
            var1.params.put("lockUp", new Integer(0));
        }

        PacketHandler.sendMessage(var1, 64);
    }

    /**
     * var1 of 0 sets the left flag and any other value the right; any nonzero var2 counts as
     * locked.
     */
    public final void setLockState(byte var1, byte var2) {
        if (var1 == 0) {
            this.leftLocked = var2 == 0 ? (byte)0 : 1;
        } else {
            this.rightLocked = var2 == 0 ? (byte)0 : 1;
        }
    }

    /**
     * Key code 100 opens an ItemListPanel2 built from the item manager's text, centred on this
     * window; any other key is not handled here.
     */
    public final boolean handleKey(int var1, byte var2) {
        UiComponent var4;
        if (var1 == 100) {
            RichText var3 = RichText.parse(MmoGameScreen.getInstance().getItemManager().getText());
            var4 = new ItemListPanel2(this, null, var3);
            int var6 = this.getWidth2() - var4.getWidth2() >> 1;
            int var7 = this.getHeight2() - var4.getHeight2() >> 1;
            var4.setPosition(var6, var7);
            return true;
        } else {
            return false;
        }
    }

    public final boolean isContainer() {
        return true;
    }

    /**
     * Stores a rectangle that paintContent outlines on its next frame only.
     */
    private void showHighlight(int var1, int var2, int var3, int var4) {
        this.highlightVisible = true;
        this.highlightX = var1;
        this.highlightY = var2;
        this.highlightWidth = var3;
        this.highlightHeight = var4;
    }
}

/*
 * Shows a scrollable grid of 54 face icons cut from one shared sprite image, plus a label frame
 * that follows the focused cell and shows a slash and that face's code. The static cells array
 * holds one SpriteSheet per face: loadCell fills it lazily, the constructor wraps each face in a
 * bordered cell laid out by addCell, and drawCell paints a face for other callers. Focus moves by
 * key steps in handleKey or by two digit presses in handleEvent, and each move then goes through
 * selectIndex, which scrolls the cell into view, and onFocusChanged, which relabels and moves the
 * frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EmojiPanel extends ScrollPanel2 {
    private int cursorX;
    private int cursorY;
    private int originX;
    private int columns;
    /**
     * Index i here is frame i of the sprite sheet, because loadCell shows frame index for face
     * index.
     */
    public static final String[] faceCodes;
    private static int maxCodeLength;
    private TextBlock frame;
    /**
     * 22 until the first image load sets them to the image size divided by the 9 by 6 grid.
     */
    public static int cellWidth;
    public static int cellHeight;
    /**
     * Shared by every panel and by drawCell; an entry stays null until loadCell fills it.
     */
    private static UiComponent[] cells;
    /**
     * Holds the width of the first bordered cell, not an index.
     */
    private int firstCell;
    /**
     * True between the first and second digit of a handleEvent selection.
     */
    private boolean selecting;
    /**
     * columns / 3, so 1, 2 or 3 blocks of three columns per row; the digit jump uses it.
     */
    private int step;

    static {
        faceCodes = new String[] { "wx", "pz", "se", "fd", "dy", "ll", "hx", "bz", "shui", "dk", "gg", "fn", "tp", "cy", "jy", "ng", "kuk", "feid", "zk", "tu", "tx", "ka", "baiy", "am", "jie", "kun", "jk", "lh", "hanx", "db", "fendou", "zhm", "yiw", "xu", "yun", "zhem", "shuai", "kl", "qiao", "zj", "shan", "fad", "aiq", "tiao", "zhao", "mm", "zhd", "dao", "qiang", "ruo", "ws", "shl", "fw", "oh" };
        EmojiPanel.maxCodeLength = 3;
        // Scans for the longest code, starting from 3; fendou gives 6, so the increment below
        // leaves 7.
        for (int i = EmojiPanel.faceCodes.length - 1; i >= 0; --i) {
            if (EmojiPanel.maxCodeLength < EmojiPanel.faceCodes[i].length()) {
                EmojiPanel.maxCodeLength = EmojiPanel.faceCodes[i].length();
            }
        }
        ++EmojiPanel.maxCodeLength;
        EmojiPanel.cellWidth = 22;
        EmojiPanel.cellHeight = 22;
        EmojiPanel.cells = new UiComponent[54];
    }

    public EmojiPanel() {
        // -1 tells addCell that the grid has not been measured yet.
        this.originX = -1;
        final String[] array = { "微笑", "撇嘴", "色", "发呆", "得意", "流泪", "憨笑", "闭嘴", "睡", "大哭", "尴尬", "愤怒", "调皮", "呲牙", "惊讶", "难过", "酷", "非典", "抓狂", "吐", "偷笑", "可爱", "白眼", "傲慢", "饥饿", "困", "惊恐", "流汗", "憨笑", "大兵", "奋斗", "咒骂", "疑问", "嘘", "晕", "折磨", "衰", "骷髅", "敲打", "再见", "闪人", "发抖", "爱情", "跳", "找", "美眉", "炸弹", "刀", "强", "弱", "握手", "胜利", "飞吻", "窝火" };
        this.frame = new TextBlock();
        this.firstCell = 0;
        this.selecting = false;
        this.step = 0;
        // Every face is loaded before wrapping; only the first load reads the pack file, and later
        // ones share its image.
        for (int i = 0; i < 54; ++i) {
            loadCell(i);
        }
        for (int j = 0; j < 54; ++j) {
            final UiComponent child = cells[j];
            final UiComponent cell = new UiComponent();
            cell.focusBorderColor = 8765164;
            // Each wrapper is 4 pixels larger than its face and holds it at (2,2), which leaves a
            // 2-pixel margin for the focus border.
            cell.setSize(child.getWidth2() + 4, child.getHeight2() + 4);
            child.setPosition(2, 2);
            cell.addChild(child);
            this.addCell(cell);
            // firstCell is 0 only until the first wrapper is added, so it keeps that wrapper's
            // width, the face width plus 4.
            if (this.firstCell == 0) {
                this.firstCell = cell.getWidth2();
            }
        }
        this.frame.bgColor = 1388356;
        this.frame.borderColor = 8377069;
        this.frame.enabled = false;
        this.frame.textColor3 = 8377069;
        this.frame.setText(imagePath(this.getSelectedIndex()));
        // Padding of 8 by 2 pixels around the label text; onFocusChanged repeats this on each
        // move.
        this.frame.setSize(this.frame.getWidth2() + 8, this.frame.getHeight2() + 2);
        this.frame.setAlignment(1);
        final UiComponent fc = this.getFocusedChild();
        this.frame.setPosition(this.applyDefaultColor(fc), this.cellY(fc));
        this.addChild(this.frame);
        this.setNavKeys(0, 0);
    }

    // Lays the cells out in a grid of 3, 6 or 9 columns, centred horizontally
    private void addCell(final UiComponent cell) {
        final int scrollBarWidth = this.getScrollbarWidth();
        // The layout is fixed on the first call: width 176, scrollbar 4 and 26-pixel cells give
        // 172 / 26 = 6 columns, originX (172 - 156) / 2 = 8 and step 2. A count under 6 becomes 3
        // even when three cells do not fit.
        if (this.originX == -1) {
            this.columns = (this.getWidth2() - scrollBarWidth) / cell.getWidth2();
            if (this.columns >= 9) {
                this.columns = 9;
            }
            else if (this.columns >= 6) {
                this.columns = 6;
            }
            else {
                this.columns = 3;
            }
            this.originX = (this.getWidth2() - scrollBarWidth - this.columns * cell.getWidth2()) / 2;
            this.cursorX = this.originX;
            this.step = this.columns / 3;
        }
        // Starts a new row when the next cell would pass the last column.
        if (this.cursorX + cell.getWidth2() > this.originX + this.columns * cell.getWidth2()) {
            // With originX 8 and six 26-pixel columns the limit is 164, so the seventh cell, at
            // cursorX 164, starts row two at y 26.
            this.cursorX = this.originX;
            this.cursorY += cell.getHeight2();
        }
        cell.setPosition(this.cursorX, this.cursorY);
        this.cursorX += cell.getWidth2();
        // After each cell the content height is the bottom of the last row, scrolling moves one
        // row at a time, and the final size adds contentPadding above and below.
        this.setSize(this.getWidth2(), this.cursorY + cell.getHeight2());
        this.addChild(cell);
        this.setContentHeight(this.cursorY + cell.getHeight2());
        this.setScrollStep(cell.getHeight2());
        this.setSize(this.getWidth2(), this.getContentHeight() + 2 * this.contentPadding);
    }

    /**
     * Indexes outside 0 to 53 are ignored. If any face is already loaded, its image is reused for
     * a new sheet on frame index; only when none is loaded is image 0 read from /comm.pak, and
     * that also sets cellWidth and cellHeight.
     */
    private static void loadCell(final int index) {
        if (index < 0 || index >= 54) {
            return;
        }
        // The first non-null entry may be cells[index] itself, which is then replaced by a fresh
        // sheet on the same image.
        for (int i = 0; i < 54; ++i) {
            if (EmojiPanel.cells[i] != null) {
                final SpriteSheet cloned = new SpriteSheet();
                final Image img = ((SpriteSheet) EmojiPanel.cells[i]).getImage();
                cloned.load(img, 0, 0, img.getWidth(), img.getHeight(), 9, 6);
                cloned.setFrame(index);
                EmojiPanel.cells[index] = cloned;
                break;
            }
        }
        if (EmojiPanel.cells[index] == null) {
            final Image[] images = FixedSizeBox.loadImages(new int[] { 0 }, "/comm.pak");
            final SpriteSheet cloned2 = new SpriteSheet();
            final Image img2 = images[0];
            cloned2.load(img2, 0, 0, img2.getWidth(), img2.getHeight(), 9, 6);
            cloned2.setFrame(index);
            EmojiPanel.cells[index] = cloned2;
            EmojiPanel.cellWidth = images[0].getWidth() / 9;
            EmojiPanel.cellHeight = images[0].getHeight() / 6;
        }
    }

    /**
     * Loads the face on first use, then paints it; indexes outside 0 to 53 draw nothing.
     */
    public static void drawCell(final Graphics g, final int index) {
        if (index < 0 || index >= 54) {
            return;
        }
        if (EmojiPanel.cells[index] == null) {
            loadCell(index);
        }
        EmojiPanel.cells[index].paint(g);
    }

    @Override
    public final void unbindOwner() {
        super.unbindOwner();
        this.onScrollChanged();
    }

    /**
     * Builds the frame's label: index 0 gives /wx, and an index outside faceCodes gives an empty
     * string.
     */
    private static String imagePath(final int faceIndex) {
        String path = "";
        if (faceIndex >= 0 && faceIndex < EmojiPanel.faceCodes.length) {
            path = new StringBuffer(String.valueOf('/')).append(EmojiPanel.faceCodes[faceIndex]).toString();
        }
        return path;
    }

    @Override
    public final boolean handleKey(final int mid, final int keyCode) {
        // Codes 1 and 6 jump back or forward by columns + 1, and codes 2 and 5 step by one, all
        // wrapping within 54; each case calls onFocusChanged so the frame follows.
        int index = this.getSelectedIndex();
        switch (keyCode) {
            case 1: {
                // Going back past 0 wraps by 55: with 9 columns, 5 gives 5 - 10 + 55 = 50. Only
                // index equal to columns reaches 54, and it is pulled back again, so 9 gives 44.
                if ((index -= this.columns + 1) < 0) {
                    index += 54;
                    if (++index >= 54) {
                        index -= this.columns + 1;
                    }
                }
                this.selectIndex(index);
                this.onFocusChanged(null, this.getFocusedChild());
                return true;
            }
            case 6: {
                // Index 47 always jumps to 6. Any other index moves forward columns+1, and from 54
                // on it wraps by 55, moving forward columns+1 again if negative; with 9 columns,
                // 50 gives 5.
                if (index == 47) {
                    this.selectIndex(6);
                    this.onFocusChanged(null, this.getFocusedChild());
                    return true;
                }
                if ((index += this.columns + 1) >= 54) {
                    index -= 54;
                    --index;
                    if (index < 0) {
                        index += this.columns + 1;
                    }
                }
                this.selectIndex(index);
                this.onFocusChanged(null, this.getFocusedChild());
                return true;
            }
            case 2: {
                // Index 0 wraps to the last face, 53, and in case 5 the last face wraps to 0.
                if (index == 0) {
                    index = EmojiPanel.faceCodes.length - 1;
                }
                else {
                    --index;
                }
                this.selectIndex(index);
                this.onFocusChanged(null, this.getFocusedChild());
                return true;
            }
            case 5: {
                if (index == EmojiPanel.faceCodes.length - 1) {
                    index = 0;
                }
                else {
                    ++index;
                }
                this.selectIndex(index);
                this.onFocusChanged(null, this.getFocusedChild());
                return true;
            }
            default: {
                return super.handleKey(mid, keyCode);
            }
        }
    }

    @Override
    public final void selectIndex(final int index) {
        super.selectIndex(index);
        // Scrolls only far enough to show the whole cell in the window from scrollOffset to
        // scrollOffset + contentHeight. A cell at y 88, height 26, with offset 0 and contentHeight
        // 100 gives endClip 14, so the offset becomes 14. If both edges clip, the top edge wins.
        final int startClip = this.getFocusedChild().getPosY() - this.getScrollOffset();
        final int endClip = this.getFocusedChild().getPosY() + this.getFocusedChild().getHeight2() - (this.getScrollOffset() + this.contentHeight);
        if (startClip < 0) {
            this.setScrollOffset(this.getScrollOffset() + startClip);
        }
        else if (endClip > 0) {
            this.setScrollOffset(this.getScrollOffset() + endClip);
        }
    }

    @Override
    public final void onFocusChanged(final UiComponent lostFocus, final UiComponent gainFocus) {
        super.onFocusChanged(lostFocus, gainFocus);
        final int focusedIndex = this.getSelectedIndex();
        this.frame.setText(imagePath(focusedIndex));
        this.frame.setSize(this.frame.getWidth2() + 8, this.frame.getHeight2() + 2);
        final UiComponent fc = this.getFocusedChild();
        // index + 1 being a multiple of columns marks the last cell of a row (8, 17 and so on with
        // 9 columns), so the frame is pinned 4 pixels from the right edge.
        if ((focusedIndex + 1) % this.columns == 0) {
            this.frame.setPosition(this.width - this.frame.getWidth2() - 4, this.cellY(fc));
        }
        else {
            this.frame.setPosition(this.applyDefaultColor(fc), this.cellY(fc));
        }
    }

    @Override
    public final boolean handleEvent(final Point3 event) {
        int buttonIndex = -1;
        // digit keys '1'..'9'
        if (event.x >= 49 && event.x <= 57) {
            buttonIndex = event.x - 49;
        }
        if (buttonIndex != -1) {
            if (this.selecting) {
                // Second press: the digit moves around the current cell like a keypad, with 5
                // staying put, 1 going up-left and 9 down-right; 10 with 9 columns and digit 9
                // gives 20.
                this.selecting = false;
                int index = this.getSelectedIndex();
                switch (buttonIndex + 1) {
                    case 1: {
                        index -= this.columns + 1;
                        break;
                    }
                    case 2: {
                        index -= this.columns;
                        break;
                    }
                    case 3: {
                        index = index - this.columns + 1;
                        break;
                    }
                    case 4: {
                        --index;
                        break;
                    }
                    case 5: {
                        break;
                    }
                    case 6: {
                        ++index;
                        break;
                    }
                    case 7: {
                        index = index + this.columns - 1;
                        break;
                    }
                    case 8: {
                        index += this.columns;
                        break;
                    }
                    case 9: {
                        index = index + this.columns + 1;
                        break;
                    }
                }
                // selecting is already cleared, so a move outside 0 to 53 ends the entry and the
                // event goes on to the superclass.
                if (index >= 0 && index < 54) {
                    this.selectIndex(index);
                    this.onFocusChanged(null, this.getFocusedChild());
                    return true;
                }
            }
            else if (buttonIndex < 6) {
                this.selecting = true;
                // First press: digits 1 to 6 select the centre of one of six 3-by-3 blocks. With 9
                // columns (step 3), digit 1 gives 0 + 9 + 2 - 1 = 10 and digit 4 gives 27 + 9 + 2
                // - 1 = 37; with 3 columns, digit 2 gives 13. Digits 7 to 9 are passed on.
                int index = buttonIndex / this.step * (9 * this.step) + (3 * this.step + (buttonIndex % this.step * 3 + 2));
                if (--index >= 0 && index < 54) {
                    this.selectIndex(index);
                    this.onFocusChanged(null, this.getFocusedChild());
                    return true;
                }
            }
        }
        return super.handleEvent(event);
    }

    /**
     * Frame x is one pixel right of the cell, or flush to its left if that would pass the panel
     * width: a cell at 150, 26 wide, with a 40-pixel frame and width 200 gives 217 > 200, so 110.
     */
    private int applyDefaultColor(final UiComponent anchor) {
        int leftX;
        if ((leftX = anchor.getPosX() + anchor.getWidth2() + 1) + this.frame.getWidth2() > this.width) {
            leftX = anchor.getPosX() - this.frame.getWidth2();
        }
        return leftX;
    }

    /**
     * Frame y sits just above the cell, or just below it when above would be negative, as in the
     * top row.
     */
    private int cellY(final UiComponent anchor) {
        int topY;
        if ((topY = anchor.getPosY() - this.frame.getHeight2()) < 0) {
            topY = anchor.getPosY() + anchor.getHeight2();
        }
        return topY;
    }
}

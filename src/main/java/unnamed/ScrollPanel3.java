/*
 * A viewport onto one list component, held in a content child. It scrolls by moving the list's
 * position: a list at y=-100 shows its content from 100 pixels down. Every scroll method writes
 * the negated offset into the position. The canScroll checks and the arrow drawing compare that
 * position with the panel's size to tell whether content lies beyond each edge. Several methods
 * use currentList without a null check, so attachList or replaceList must come first. The size
 * setters keep content the same size as the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollPanel3 extends UiComponent {
    public UiComponent content;
    protected UiComponent owner5;
    protected UiComponent currentList;
    private SpriteItem upArrow;
    private SpriteItem downArrow;
    private SpriteItem leftArrow;
    private SpriteItem rightArrow;
    private boolean showArrows;
    private int blinkPhase;
    public boolean upFocused;
    public boolean downFocused;
    public boolean leftFocused;
    public boolean rightFocused;

    public ScrollPanel3(UiComponent owner) {
        // The measured height is discarded; only the call happens.
        GfxUtil.measureHeight("国", MainCanvas.smallFont, false);
        this.content = new UiComponent();
        this.showArrows = true;
        this.blinkPhase = 0;
        this.upFocused = false;
        this.downFocused = false;
        this.leftFocused = false;
        this.rightFocused = false;
        this.owner5 = owner;
        // The panel starts at 5 by 5 until setSize, setWidth or setHeight is called.
        super.height = 5;
        super.width = 5;
        this.upArrow = UiPakManager.getInstance().gameSprite(0, 56);
        this.downArrow = UiPakManager.getInstance().gameSprite(0, 53);
        this.leftArrow = UiPakManager.getInstance().gameSprite(0, 55);
        this.rightArrow = UiPakManager.getInstance().gameSprite(0, 54);
        this.addChild(this.content);
        this.content.setClipping(true);
    }

    /**
     * Disposes content and the current list and clears the references. Afterwards replaceList only
     * records the list, and the methods that use currentList without a check must not be called.
     */
    public void dispose() {
        super.dispose();
        this.owner5 = null;
        if(this.content != null) {
            this.content.dispose();
            this.content = null;
        }

        if(this.currentList != null) {
            this.currentList.dispose();
            this.currentList = null;
        }

        this.upArrow = null;
        this.downArrow = null;
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        this.content.setSize(width, height);
    }

    public final void setWidth(int width) {
        super.setWidth(width);
        this.content.setWidth(width);
    }

    public final void setHeight(int height) {
        super.setHeight(height);
        this.content.setHeight(height);
    }

    /**
     * Unlike replaceList, this adds the list without removing content's earlier children.
     */
    public final void attachList(UiComponent list) {
        this.currentList = list;
        this.content.addChild(list);
    }

    public void replaceList(UiComponent list) {
        this.currentList = list;
        if(this.content == null) {
        } else {
            this.content.clearChildren();
            this.content.addChild(list);
        }
    }

    public final void scrollUp(int offset) {
        if(this.currentList != null) {
            // Example: scrollUp(40) puts the list at y=-40, so its row at y 40 shows at the
            // panel's top. The x position is kept.
            this.currentList.setPosition(this.currentList.getPosX(), -offset);
        }

    }

    public final void scrollLeft(int offset) {
        if(this.currentList != null) {
            this.currentList.setPosition(-offset, this.currentList.getPosY());
        }

    }

    public final void scrollToColumn(int columnX, int columnWidth) {
        // Lines the column's right edge up with the panel's right edge. Example: columnX 200,
        // columnWidth 120 and panel width 150 give offset 170, so the column spans 30 to 150.
        this.scrollLeft(columnX - this.width + columnWidth);
    }

    public final void ensureVisible(UiComponent item) {
        if(this.currentList.indexOfChild(item) >= 0) {
            // Brings the item's top to the panel's top. Items not in the list are ignored.
            this.scrollUp(item.getPosY());
        }

    }

    public final void scrollToIndex(int index) {
        UiComponent child;
        if((child = this.currentList.getChild(index)) != null) {
            this.scrollUp(child.getPosY());
        }

    }

    public final void scrollItemIntoView(UiComponent item, int margin) {
        if(this.currentList.indexOfChild(item) >= 0) {
            int itemY = item.getPosY();
            int bottom = item.getHeight2() + margin;
            // Brings the item's bottom, plus margin, to the panel's bottom. Example: item at y 300
            // with height 20, margin 0 and panel height 150 gives offset 170, so the item occupies
            // 130 to 150.
            this.scrollUp(itemY - this.height + bottom);
        }

    }

    public final void centerItem(UiComponent item) {
        // Uses margin 0, so the item's bottom lines up with the panel's bottom; it is not
        // centered.
        this.scrollItemIntoView(item, 0);
    }

    public final int getItemY(UiComponent item) {
        // Converts the item's position within the list into panel coordinates by adding the list's
        // current offset.
        return this.currentList.getPosY() + item.getPosY();
    }

    public final int getItemX(UiComponent item) {
        return this.currentList.getPosX() + item.getPosX();
    }

    public final UiComponent getFocused() {
        return this.currentList.getFocusedChild();
    }

    public final void scrollToTop() {
        if(this.currentList != null) {
            this.currentList.setPosition(this.currentList.getPosX(), 0);
        }

    }

    public final int getScrollY() {
        // 10000 is returned when no list is attached.
        return this.currentList == null?10000:this.currentList.getPosY();
    }

    /**
     * The first pass runs from the selected index to the end and picks the first child whose top
     * lies in [0, height). If none is found, the second pass runs from 0 up to the start index and
     * picks the first child whose top is at 0 or below, without checking the lower bound.
     */
    public final void selectNextVisible() {
        if(this.currentList == null) {
        } else {
            int start;
            for(int index = start = this.currentList.getSelectedIndex(); index < this.currentList.getChildCount(); ++index) {
                UiComponent child = this.currentList.getChild(index);
                if(this.getItemY(child) >= 0 && this.getItemY(child) < super.height) {
                    this.currentList.selectIndex(index);
                    return;
                }
            }

            for(int index = 0; index < start; ++index) {
                if(this.getItemY(this.currentList.getChild(index)) >= 0) {
                    this.currentList.selectIndex(index);
                    return;
                }
            }

        }
    }

    public final void nextPage() {
        if(this.currentList != null && this.currentList.getHeight2() > super.height) {
            // Pages down by one panel height, and wraps to the top once the page bottom reaches
            // the list's end. Example: list 400 high, panel 150: y goes 0, then -150, then -300.
            // From -300, since 300+150 is not less than 400, it goes back to 0.
            if(-this.currentList.getPosY() + super.height < this.currentList.getHeight2()) {
                this.scrollUp(-this.currentList.getPosY() + super.height);
            } else {
                this.currentList.setPosition(this.currentList.getPosX(), 0);
            }
        }
    }

    public final UiComponent getList() {
        return this.currentList;
    }

    public final void paintBackground(Graphics graphics) {
        super.paintBackground(graphics);
        // No arrows are drawn unless the list is taller than the panel. This vertical test also
        // gates the left and right arrows.
        if(this.currentList != null && this.showArrows && this.currentList.getHeight2() > super.height) {
            // Toggles between 0 and 1 on each paint, moving the arrows outward by one pixel on
            // alternate frames so they blink.
            ++this.blinkPhase;
            this.blinkPhase %= 2;
            graphics.setColor(0xFF0000);
            if(this.currentList.getPosY() < 0) {
                // The arrows sit outside the panel: above at negative y, below at height+5, left
                // at negative x, right past width. The focus boxes frame them there.
                this.upArrow.drawAt(graphics, super.width - this.upArrow.getWidth() >> 1, -this.blinkPhase - this.upArrow.getHeight() - 5);
                if(this.upFocused) {
                    graphics.drawRect((super.width - this.upArrow.getWidth() >> 1) + this.upArrow.getWidth() / 2 - 10, -this.blinkPhase - 15, 20, 15);
                }
            }

            if(-this.currentList.getPosY() + super.height < this.currentList.getHeight2()) {
                this.downArrow.drawAt(graphics, super.width - this.downArrow.getWidth() >> 1, this.blinkPhase + super.height + 5);
                if(this.downFocused) {
                    graphics.drawRect(this.getWidth2() - 20 >> 1, this.getHeight2(), 20, 15);
                }
            }

            if(this.currentList.getPosX() < 0) {
                this.leftArrow.drawAt(graphics, -this.blinkPhase - this.leftArrow.getWidth(), super.height - this.leftArrow.getHeight() >> 1);
                if(this.leftFocused) {
                    graphics.drawRect(-20, this.getHeight2() - 15 >> 1, 20, 15);
                }
            }

            if(-this.currentList.getPosX() + super.width < this.currentList.getWidth2()) {
                this.rightArrow.drawAt(graphics, this.blinkPhase + super.width, super.height - this.leftArrow.getHeight() >> 1);
                if(this.rightFocused) {
                    graphics.drawRect(this.getWidth2(), this.getHeight2() - 15 >> 1, 20, 15);
                }
            }
        }

    }

    /**
     * These four checks dereference currentList and need a list to be attached.
     */
    public final boolean canScrollUp() {
        return this.currentList.getPosY() < 0;
    }

    public final boolean canScrollDown() {
        return -this.currentList.getPosY() + super.height < this.currentList.getHeight2();
    }

    public final boolean canScrollLeft() {
        return this.currentList.getPosX() < 0;
    }

    public final boolean canScrollRight() {
        return -this.currentList.getPosX() + super.width < this.currentList.getWidth2();
    }

    /**
     * Clears all four arrow focus flags, so their highlight boxes vanish on the next paint, and
     * returns false.
     */
    public final boolean handlePointerReleased(int x, int y) {
        this.upFocused = false;
        this.downFocused = false;
        this.leftFocused = false;
        this.rightFocused = false;
        return false;
    }
}

/*
 * Vertically scrolling container. Children are painted shifted up by scrollOffset inside a clip,
 * and pointer positions are shifted down by the same amount before they reach the children. The
 * owner sets the total content height with setContentHeight, and setSize records the visible
 * height; canScroll compares the two. Keys, game actions and taps all move the offset through
 * setScrollOffset, which floors it at 0 and calls the onScrollChanged hook for subclasses. A
 * scrollbar is drawn when scrollbarWidth is positive. With width 0, blinking arrows and tap zones
 * at the top and bottom edges are used instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollPanel2 extends SoftKeyWindow {

    /**
     * Counter that alternates the arrow offset between 1 and 2 pixels on each paint.
     */
    private byte touchState;
    // position of the scrollbar
    private int clipX;
    private int clipY;
    private int scrollbarWidth;
    /**
     * Copy of super.contentHeight taken in setSize. It is compared with contentHeight2 to decide
     * whether scrolling is possible.
     */
    private int viewHeight;
    private int contentHeight2;
    private int scrollOffset;
    private int scrollStep;
    private boolean enabled2;
    /**
     * When true, neither the scrollbar nor the arrows are drawn and getVisibleWidth keeps the full
     * width; scrolling still works.
     */
    public boolean hidden;

    public void dispose() {
        super.dispose();
        System.out.println("ScrollPanel释放!");
    }

    public ScrollPanel2() {
        this.touchState = 0;
        this.scrollbarWidth = 9;
        this.scrollStep = 20;
        this.enabled2 = true;
        this.marginY = 2;
        this.marginX = 5;
        this.setItemSize(0, 0);
        // Runs setSize once so that clipX, clipY and viewHeight are initialised from the inherited
        // size.
        this.setSize(super.width, super.height);
    }

    public final int getVisibleWidth() {
        // The scrollbar's width is subtracted only while the bar is shown.
        return this.contentWidth - (this.canScroll() && !this.hidden? this.scrollbarWidth : 0);
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        // Example: width 200 with the default 9-pixel bar puts the bar at x 189.
        this.clipX = width - this.scrollbarWidth - 2;
        this.clipY = super.contentY;
        this.viewHeight = super.contentHeight;
    }

    public final void setScrollOffset(int offset) {
        // Only the lower bound is enforced here; the callers in this class clamp the upper bound
        // themselves.
        if(offset < 0) {
            offset = 0;
        }

        this.scrollOffset = offset;
        this.onScrollChanged();
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    public final void setContentHeight(int height) {
        this.contentHeight2 = height;
    }

    public final int getContentHeight() {
        return this.contentHeight2;
    }

    public final int getScrollbarWidth() {
        return this.scrollbarWidth;
    }

    public final void setScrollStep(int step) {
        this.scrollStep = step;
    }

    public boolean handleEvent(Point3 event) {
        if(super.handleEvent(event)) {
            return true;
        } else {
            int keyCode = event.x;
            int gameAction = event.y;
            if(this.canScroll() && this.enabled2) {
                // '1': one page up
                if(keyCode == 49) {
                    int offset = this.scrollOffset - super.contentHeight;
                    if(offset < 0) {
                        offset = 0;
                    }

                    this.setScrollOffset(offset);
                    return true;
                }

                // '4': one page down
                if(keyCode == 52) {
                    // Page size is the inherited contentHeight. Example: content 500, page 200 and
                    // offset 250 give 450, which is clamped to 300.
                    int offset = this.scrollOffset + super.contentHeight;
                    if(offset > this.contentHeight2 - super.contentHeight) {
                        offset = this.contentHeight2 - super.contentHeight;
                    }

                    this.setScrollOffset(offset);
                    return true;
                }

                // '3': to the top
                if(keyCode == 51) {
                    this.setScrollOffset(0);
                    return true;
                }

                // '6': to the bottom
                if(keyCode == 54) {
                    // If the content is shorter than the page, this target is negative and
                    // setScrollOffset raises it to 0.
                    this.setScrollOffset(this.contentHeight2 - super.contentHeight);
                    return true;
                }
            }

            return this.handleKey(keyCode, gameAction);
        }
    }

    public boolean handleKey(int keyCode, int gameAction) {
        // Game actions 1 and 6 are the MIDP Canvas UP and DOWN codes. Each moves scrollStep
        // pixels, 20 by default, and returns false when nothing moved.
        switch(gameAction) {
            case 1: {
                boolean handled = false;
                if(this.canScroll() && this.scrollOffset > 0) {
                    int offset = this.scrollOffset - this.scrollStep;
                    if(offset < 0) {
                        offset = 0;
                    }

                    this.setScrollOffset(offset);
                    handled = true;
                }

                return handled;
            }
            case 6: {
                boolean handled = false;
                if(this.canScroll()) {
                    if(this.scrollOffset + super.contentHeight < this.contentHeight2) {
                        int offset = this.scrollOffset + this.scrollStep;
                        if(offset + super.contentHeight > this.contentHeight2) {
                            offset = this.contentHeight2 - super.contentHeight;
                        }

                        this.setScrollOffset(offset);
                        handled = true;
                    }
                }

                return handled;
            }
            default:
                return false;
        }
    }

    public void onScrollChanged() {
    }

    public final boolean canScroll() {
        return this.scrollOffset > 0 || this.viewHeight < this.contentHeight2;
    }

    public boolean handlePointerPressed(int x, int y) {
        // Taps scroll only when no sub-component is open. After arrow-zone scrolling the tap is
        // still passed to the superclass, whose result is returned; only a scrollbar tap returns
        // true directly.
        if(this.getSubComponentCount() == 0 && this.canScroll()) {
            if(this.scrollbarWidth > 0) {
                // The hit strip extends 8 pixels left of the bar and covers the full view height.
                if(UiComponent.intersects(this.clipX - 8, this.clipY, this.scrollbarWidth + 14, this.viewHeight, x, y, 0, 0)) {
                    // jump so that the scrollbar thumb is centred on the pointer
                    int thumbHeight = (this.viewHeight * this.viewHeight + this.contentHeight2 - 1) / this.contentHeight2;
                    int offset = (y - this.clipY - thumbHeight / 2) * this.contentHeight2 / this.viewHeight;
                    if(offset > this.contentHeight2 - this.viewHeight) {
                        offset = this.contentHeight2 - this.viewHeight;
                    }

                    if(offset < 0) {
                        offset = 0;
                    }

                    this.setScrollOffset(offset);
                    return true;
                }
            } else {
                int centerX = this.width / 2;
                // Without a scrollbar, 28-by-16 zones centred on the top and bottom edges act as
                // arrows. Each works only while there is more content in its direction.
                if(this.scrollOffset > 0 && UiComponent.intersects(centerX - 14, 0, 28, 16, x, y, 0, 0)) {
                    this.scrollBy(true);
                }

                if(this.scrollOffset + this.viewHeight < this.contentHeight2 && UiComponent.intersects(centerX - 14, this.height - 16, 28, 16, x, y, 0, 0)) {
                    this.scrollBy(false);
                }
            }
        }

        return super.handlePointerPressed(x, y);
    }

    private void scrollBy(boolean up) {
        int step = 30;
        if(up) {
            step = -30;
        }

        int offset;
        // Moves 30 pixels and clamps to contentHeight2 - viewHeight. The lower bound is applied
        // last, so content shorter than the view ends at 0.
        if((offset = this.scrollOffset + step) > this.contentHeight2 - this.viewHeight) {
            offset = this.contentHeight2 - this.viewHeight;
        }

        if(offset < 0) {
            offset = 0;
        }

        this.setScrollOffset(offset);
    }

    public final boolean dispatchPointer(int x, int y) {
        // Converts a view position to a content position, matching the -scrollOffset translation
        // used when painting.
        return super.dispatchPointer(x, y + this.scrollOffset);
    }

    public void paintContent(Graphics g) {
        super.paintContent(g);
        boolean scrollable = this.canScroll();
        int offset = this.scrollOffset;
        int savedClipX = g.getClipX();
        int savedClipY = g.getClipY();
        int savedClipWidth = g.getClipWidth();
        int savedClipHeight = g.getClipHeight();
        if(scrollable) {
            // Children are clipped to the content area, 4 pixels wider than the visible width. The
            // clip and translation are restored afterwards so the scrollbar and later drawing are
            // unaffected.
            g.clipRect(super.contentX, super.contentY, this.getVisibleWidth() + 4, super.contentHeight);
            g.translate(0, -offset);
        }

        this.paintItems(g);
        if(scrollable) {
            g.translate(0, offset);
            g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
        }

        if(this.canScroll() && !this.hidden) {
            if(this.scrollbarWidth > 0) {
                GfxUtil.drawScrollbar(g, this.clipX, this.clipY, this.scrollbarWidth, this.viewHeight, this.scrollOffset, this.contentHeight2);
            } else {
                // blinking arrows at the top and bottom edges
                ++this.touchState;
                int centerX = this.width / 2;
                g.setColor(176381);
                if(this.scrollOffset > 0) {
                    for(int row = 0; row < 6; ++row) {
                        // The top triangle widens downward, pointing up, and is drawn above the
                        // panel's top edge. The bottom one mirrors it below the bottom edge, and
                        // each is shifted by touchState so they blink.
                        g.drawLine(centerX - row, row - 5 - this.touchState, centerX + row, row - 5 - this.touchState);
                    }
                }

                if(this.scrollOffset + this.viewHeight < this.contentHeight2) {
                    for(int row = 0; row < 6; ++row) {
                        g.drawLine(centerX - row, this.height - row + 5 + this.touchState, centerX + row, this.height - row + 5 + this.touchState);
                    }
                }

                if(this.touchState > 1) {
                    this.touchState = 0;
                }
            }

        }
    }

    public void paintItems(Graphics g) {
        for(int index = 0; index < this.getChildCount(); ++index) {
            this.getChild(index).paint(g);
        }

    }

    /**
     * Left empty; children are painted only by paintItems, inside the clip and translation set in
     * paintContent.
     */
    public final void paintChildren(Graphics g) {
    }
}

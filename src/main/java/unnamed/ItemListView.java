/*
 * A scrolling single-selection list that draws a Catalog's BaseItem entries through an
 * ItemRenderer and reports to a Callback2 listener. paint records the list rectangle, row height
 * and visible row count. It must run before pointer input, since handlePointer divides by
 * rowHeight and tests rows against those stored values. Key and pointer handlers move the
 * selection through setSelectedIndex, which scrolls topIndex and calls onFailure with the
 * selection. Reaching the top or bottom edge sends byte 32 or 64, confirming calls onObject, and
 * activation changes call onBoolean.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class ItemListView {
    /**
     * These are captured from the screen size when the class loads; paint restores the full-screen
     * clip with them after drawing the rows.
     */
    private static int clipWidth = AppMIDlet.screenWidth;
    private static int clipHeight = AppMIDlet.screenHeight;
    private Callback2 listener;
    private ItemRenderer renderer;
    private Catalog model;
    private int topIndex;
    private int selectedIndex;
    private int rowHeight;
    /**
     * This stays -1 until the first paint sets it to the number of whole rows that fit in the list
     * height.
     */
    private int visibleCount = -1;

    private SpriteItem upArrow;
    private SpriteItem downArrow;
    /**
     * paint flips the sign of this on every call, so the arrows are drawn one pixel up, then one
     * pixel down, on alternate frames.
     */
    private int arrowOffset = 1;
    /**
     * The value -1 means the arrow positions are not computed yet; paint fills them once from the
     * first rectangle it receives and keeps them afterwards.
     */
    private int upArrowX = -1, upArrowY = -1;
    private int downArrowX = -1, downArrowY = -1;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    /**
     * A pointer tap on an arrow sets this rectangle; the next paint draws it once in red and then
     * clears it.
     */
    private boolean focusVisible;
    private int focusX;
    private int focusY;
    private int focusWidth;
    private int focusHeight;
    /**
     * When inactive, keys are ignored, arrow taps scroll topIndex directly, and tapping a row
     * selects it and reactivates the list.
     */
    private boolean active = true;

    public ItemListView(Catalog model, ItemRenderer renderer,Callback2 listener) {
        this.renderer = renderer;
        this.listener = listener;
        upArrow = UiPakManager.getInstance().gameSprite(0, 56);
        downArrow = UiPakManager.getInstance().gameSprite(0, 53);
        setModel(model);
    }

    public final void setModel(Catalog model) {
        // The first selectable BaseItem is assigned directly, without scrolling or a listener
        // callback; if there is none, selectedIndex keeps its previous value.
        this.model = model;
        this.topIndex = 0;
        if (model != null) {
            for (int i = 0; i < model.size(); i++) {
                Object o=model.get(i);
                if ((o instanceof BaseItem) && ((BaseItem)o).isSelectable()) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    public final void paint(Graphics g, int x, int y, int w, int h) {
        if (this.renderer == null) return;
        if (this.model == null) {
            return;
        }
        // The arrows are centred horizontally, 3 px above and below the list, e.g. x=10, w=100 and
        // a 20 px arrow give arrow x = 10+50-10 = 50.
        if (this.upArrowX == -1 || this.upArrowY == -1 || this.downArrowX == -1 || this.downArrowY == -1) {
            this.upArrowX = x + w / 2 - this.upArrow.getWidth() / 2;
            this.upArrowY = y - this.upArrow.getHeight() -3;
            this.downArrowX = x + w / 2 - this.downArrow.getWidth() / 2;
            this.downArrowY = y + h +3;
        }
        this.listX=x;
        this.listY=y;
        this.listWidth=w;
        this.listHeight=h;
        // This clamps the selection into range, but setSelectedIndex ignores an unselectable
        // target, so the index can stay out of range.
        if (selectedIndex < 0) {
            setSelectedIndex(0);
        } else if (selectedIndex > this.model.size() - 1) {
            setSelectedIndex(this.model.size() - 1);
        }
        Object[] itms = this.model.getItems();
        // Clipping is limited to the list's vertical band but uses the full screen width.
        g.setClip(0, y, ItemListView.clipWidth, h);
        rowHeight = this.renderer.getItemHeight(h);
        // The leftover pixels go one each to the first rows, e.g. h=92 and rowHeight=30 give 3
        // rows of 31, 31 and 30 px.
        visibleCount = h / rowHeight;
        int extra = h % rowHeight;
        int curY = 0, lastGroup = 0;
        for (int i = topIndex; (i < topIndex + visibleCount) && (i != itms.length); i++) {
            // Entries that are not BaseItems take no space and no row height.
            if (!(itms[i] instanceof BaseItem)) {
                continue;
            }
            BaseItem ri = (BaseItem) itms[i];
            // While active, the overlay style applies to the selected row and to any row whose
            // group equals lastGroup. lastGroup starts at 0 and then tracks the last overlaid row,
            // so rows after the selection in the same group form one highlighted block.
            if ((i == selectedIndex || lastGroup == ri.getGroup()) && this.active) {
                lastGroup = ri.getGroup();
                renderer.drawItemOverlay(g, ri, x, y + curY, w, extra > 0 ? rowHeight + 1 : rowHeight);
                curY += extra > 0 ? rowHeight + 1 : rowHeight;
                if (extra > 0) extra--;
            } else {
                renderer.drawItem(g, ri, x, y + curY, w, extra > 0 ? rowHeight + 1 : rowHeight);
                curY += extra > 0 ? rowHeight + 1 : rowHeight;
                if (extra > 0) extra--;
                // Only the plain-row branch stops early once the accumulated height passes the
                // list height.
                if (curY > h) break;
            }
        }
        g.setClip(0, 0, ItemListView.clipWidth, ItemListView.clipHeight);
        // The up arrow shows only when rows are scrolled off the top, and the down arrow only when
        // rows remain below the last visible one.
        if (topIndex > 0) this.upArrow.drawAt(g, this.upArrowX, this.upArrowY + this.arrowOffset);
        if (topIndex + visibleCount < itms.length ) this.downArrow.drawAt(g, this.downArrowX, this.downArrowY - this.arrowOffset);
        this.arrowOffset = -this.arrowOffset;
        if (this.focusVisible) {
            this.focusVisible = false;
            g.setColor(0xff0000);
            g.drawRect(this.focusX, this.focusY, this.focusWidth, this.focusHeight);
        }
    }

    private Object getSelected() {
        // This returns null for a missing or empty model, and handleKey passes that null to
        // onObject on confirm.
        if(this.model==null||(this.model.size()==0)){
            return null;
        }
        return this.model.get(this.selectedIndex);
    }

    private void setFocusRect(int x, int y, int w, int h) {
        this.focusVisible = true;
        this.focusX = x;
        this.focusY = y;
        this.focusWidth = w;
        this.focusHeight = h;
    }

    // key event: moves the selection up or down, or passes the selected item to the listener
    public final boolean handleKey(int keyCode) {
        if (!this.active) {
            return false;
        }
        // Codes -1 and 50 move up, -2 and 56 move down, -5 and -6 confirm, and any other code
        // returns false; an up or down code returns true even if nothing moved.
        if (keyCode == -1||keyCode==50) {
            boolean siteFlag;
            int curSel, tempSel;
            siteFlag = false;
            // The loop scans backwards for the previous BaseItem, skipping unselectable ones and
            // marking siteFlag, unless the scan has already reached index 0.
            tempSel = curSel = this.selectedIndex;
            if (curSel > 0) {
                while (tempSel > 0) {
                    Object obj;
                    if((obj = this.model.get(--tempSel)) != null && (obj instanceof BaseItem)){
                       if(!((BaseItem) obj).isSelectable()){
                           siteFlag = true;
                            if(tempSel > 0) continue;
                       }
                        // Byte 32 is sent when skipping unselectable rows ran into index 0 while
                        // the list was already scrolled to the top.
                        if (siteFlag && (this.topIndex == 0) && tempSel == 0 && this.listener != null){
                            this.listener.onByteValue((byte)32);
                        }
                        // The selection lands on the first row of a multi-row item, e.g. a found
                        // item at 5 with span 3 selects index 3.
                        setSelectedIndex(tempSel - (((BaseItem) obj).getSpan() - 1));
                        return true;
                    }
                }
            } else if (curSel == 0 && this.listener != null){
                    this.listener.onByteValue((byte)32);
            }
        }else if (keyCode == -2||keyCode==56) {
            boolean siteFlag=false;
            Object obj;
            int curSel=this.selectedIndex;
            int tempSel=this.selectedIndex;
            // prevSel remembers the last BaseItem index passed, and its span decides how far the
            // selection jumps.
            int prevSel = tempSel;
            if (tempSel < this.model.size() - 1) {
                while (tempSel < this.model.size() - 1) {
                    if (this.model.get(tempSel) instanceof BaseItem) prevSel = tempSel;
                    if((obj=this.model.get(++tempSel))!= null && (obj instanceof BaseItem)){
                        if(!((BaseItem) obj).isSelectable()){
                            siteFlag=true;
                            if(tempSel<this.model.size()-1)continue;
                        }
                        // Byte 64 is sent when skipping unselectable rows reached the last entry
                        // and the list already shows its end.
                        if (siteFlag && (this.topIndex + this.visibleCount == this.model.size())
                                &&  tempSel == this.model.size() - 1 && this.listener != null){
                            this.listener.onByteValue((byte)64);
                        }
                        // The next selection skips the rows covered by the item at prevSel, e.g.
                        // prevSel 4 with span 2 selects 6.
                        setSelectedIndex(prevSel + ( (BaseItem)this.model.get(prevSel)).getSpan());
                        break;
                    }
                }
            } else if (curSel == this.model.size() - 1 && this.listener != null){
                    this.listener.onByteValue((byte)64);
            }

        } else {
            if (keyCode != -5 && keyCode != -6) {
                return false;
            }
            Object obj;
            if (this.listener != null){
                obj=getSelected();
                this.listener.onObject(obj);
            }
        }
        return true;
    }

    //pointer event
    // -1|outside the list or not selectable;0|selection changed;1|tap on the selected row
    public final boolean handlePointer(int pointerX, int pointerY) {
        int i = 0, j = 0;
        // The up arrow's hit box is padded 4 px around the arrow and is tested only while rows are
        // hidden above.
        if (this.topIndex > 0) {
            i = this.upArrowX - 4;
            j = this.upArrowY - 4;
            int k = this.upArrow.getWidth() + 8;
            int i1 = this.downArrow.getHeight() + 8;
            if (TextRender.isPointInRect(pointerX, pointerY, i, j, k, i1)) {
                // When inactive, an arrow tap scrolls one row without changing the selection; when
                // active, it acts like the matching arrow key.
                if (!this.active) {
                    if (this.topIndex > 0) {
                        --this.topIndex;
                    } else if (this.listener != null) {
                        listener.onByteValue((byte) 32);
                    }
                } else {
                    this.handleKey(-1);
                }
                this.setFocusRect(i, j, k, i1);
                return true;
            }
        }
        // The down arrow's hit box is tested only while rows remain below the visible ones.
        if (this.topIndex + this.visibleCount < this.model.size()) {
            i = this.downArrowX - 4;
            j = this.downArrowY - 4;
            int k = this.upArrow.getWidth() + 8;
            int i1 = this.downArrow.getHeight() + 8;
            if (TextRender.isPointInRect(pointerX, pointerY, i, j, k, i1)) {
                if (!this.active) {
                    if (this.topIndex + this.visibleCount < this.model.size()) {
                        ++this.topIndex;
                    } else if (this.listener != null) {
                        this.listener.onByteValue((byte) 64);
                    }
                } else {
                    this.handleKey(-2);
                }
                this.setFocusRect(i, j, k, i1);
                return true;
            }
        }
        int action = 0;
        if (model == null || model.size() == 0) {
            action = -1;
        } else if ((pointerY < this.listY) || (pointerY > this.listY + this.listHeight)) {
            action = -1;
        } else {
            int selIdx = -1;
            // Row heights are rebuilt with the same extra-pixel spread as paint, so each hit test
            // matches the drawn row.
            int extra = this.listHeight % this.rowHeight;
            int flexHeight = 0;
            Object[] items = this.model.getItems();
            for (int row = this.topIndex; (row < this.visibleCount + this.topIndex) && (row != items.length); row++) {
                if (TextRender.isPointInRect(pointerX, pointerY, this.listX, this.listY + flexHeight, this.listWidth, extra > 0 ? this.rowHeight + 1 : this.rowHeight)) {
                    selIdx = row - this.topIndex;
                    break;
                }
                flexHeight += extra > 0 ? this.rowHeight + 1 : this.rowHeight;
                if (extra > 0) extra--;
                if (flexHeight > this.listHeight) break;
            }
            if (selIdx == -1) {
                action = -1;
            } else {
                if (items[selIdx + this.topIndex] instanceof BaseItem) {
                    BaseItem ri = (BaseItem) items[selIdx + this.topIndex];
                    // A tap on an unselectable row returns false at once, with no selection change
                    // or callback.
                    if(!ri.isSelectable()){
                        return false;
                    }
                    // Subtracting the offset span maps a tap on a continuation row of a multi-row
                    // item back to that item's first row.
                    selIdx -= ri.getOffsetSpan();
                }
                // On an inactive list, a tap selects the row, reactivates the list and reports the
                // change to onBoolean.
                if (!this.active && selIdx + this.topIndex < this.model.size()) {
                    this.setSelectedIndex(this.topIndex + selIdx);
                    this.active = true;
                    if (listener != null) {
                        listener.onBoolean(this.active);
                    }
                    action = 0;
                } else if (selIdx + this.topIndex == this.selectedIndex) {
                    action = 1;
                } else {
                    if (selIdx + this.topIndex < this.model.size()) {
                        this.setSelectedIndex(this.topIndex + selIdx);
                    }
                    action = 0;
                }
            }
        }
        if (action != 0) {
            // Action -1, or action 1 with no listener, returns false so the caller can handle the
            // pointer event.
            if (action != 1 || this.listener == null) {
                return false;
            }
            Object o = this.getSelected();
            this.listener.onObject(o);
        }
        return true;
    }

    public final int getRowHeight() {
        // The renderer is asked again with the list height stored by the last paint; the result is
        // 0 when there is no renderer.
        if (this.renderer == null) return 0;
        return this.renderer.getItemHeight(this.listHeight);
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int idx) {
        // Calls are ignored for a missing model, an out-of-range index, or the index that is
        // already selected.
        if ((this.model == null) || (idx < 0) || (idx >= this.model.size()) || (this.selectedIndex == idx)) return;
        Object o=this.model.get(idx);
        if(!(o instanceof BaseItem))return;
        // For an unselectable BaseItem, selectedIndex is unchanged, but the list still scrolls
        // toward idx and the listener is still notified.
        if((((BaseItem) o)).isSelectable()){
            this.selectedIndex = idx;
        }
        if (this.model == null || this.model.size() == 0) return;
        boolean refresh = false;
        // If idx is above the view, topIndex steps back until idx becomes the top row.
        while (idx < this.topIndex) {
            refresh = true;
            this.topIndex--;
        }
        if (!refresh) {
            // Otherwise topIndex advances until the item's last covered row is visible, e.g. idx
            // 8, span 3, topIndex 5 and visibleCount 4 give endIdx 10 and topIndex 7.
            int endIdx = idx + (((BaseItem) this.model.get(idx)).getSpan() - ((BaseItem) this.model.get(idx)).getOffsetSpan() - 1);
            while (endIdx >= this.topIndex + this.visibleCount) {
                this.topIndex++;
            }
        }
        if (this.listener != null) {
            // The listener's onFailure receives the currently selected object after every accepted
            // call.
            this.listener.onFailure(getSelected());
        }
    }

    public void setActive(boolean status) {
        this.active = status;
        if (this.listener != null) {
            this.listener.onBoolean(this.active);
        }
    }
}

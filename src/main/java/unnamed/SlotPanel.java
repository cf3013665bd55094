package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Horizontal slot bar made of frame cells, with scroll arrows shown when
 * the content exceeds the viewport.
 */
public final class SlotPanel extends ViewportPanel {

    /** Left scroll arrow (freed via release()) */
    private BlinkArrow leftArrow = new BlinkArrow(2);
    /** Right scroll arrow (freed via release()) */
    private BlinkArrow rightArrow = new BlinkArrow(3);

    /**
     * Pixel gap between cells. It is also the edge margin used when a focused slot is scrolled
     * back into view.
     */
    private int slotGap = 9;
    /** Width of each slot cell. */
    private int slotWidth = 28;

    /**
     * setItems does nothing while this is null.
     */
    protected CornerFrame[] slots;
    /** Inner container holding slot cells. */
    private ItemListLayout slotList;

    private int visibleCount = 1;
    /** Item collection the panel displays (set via setItems, cleared via dispose). */
    private BaseItem2[] slotItems;

	/** Slot sprite; its width sets the slot width. */
	private SpriteItem source;

    /**
     * Slot width follows the box sprite when it loads and otherwise stays 28. Width stays 10 until
     * scrollTo sets it.
     */
    public SlotPanel(UiComponent parentComponent) {
        super(parentComponent);
		this.source = UiPakManager.getInstance().boxSprite(1, 2);
        if (this.source != null) {
            this.slotWidth = this.source.getWidth();
        }

        slotList = new ItemListLayout(this);
        setContent(slotList);
        height = slotList.getHeight2();
        width = 10;
    }

    /**
     * Cells are reused by index and new ones are created for the rest; every cell ends up
     * unhidden. A count of 0 gives an empty list, and a negative count throws.
     */
    public final void setSlotCount(int count) {
        CornerFrame[] newSlots = new CornerFrame[count];
        for (int i = 0; i < count; i++) {
            if (slots != null && i < slots.length && slots[i] != null) {
                newSlots[i] = slots[i];
                newSlots[i].visible = true;
            } else {
                newSlots[i] = new CornerFrame(this);
                newSlots[i].visible = true;
            }
        }
        slotList.setItems(newSlots);
    }

    public final void scrollTo(int position) {
        setWidth(position);
        // Half the remainder of (position - gap) over one cell pitch. With gap 9 and width 28,
        // position 100 gives (91 % 37) >> 1 = 17 >> 1 = 8.
        setPadding((position - this.slotGap) % (this.slotGap + this.slotWidth) >> 1);
    }

    // =========================================================================
    //  UI drawing overrides
    // =========================================================================

    public final void paintBackground(Graphics g) {
        // Without content there is nothing to overflow, so no arrows are drawn.
        if (this.content == null) {
            return;
        }
        int arrowY = (this.height - this.leftArrow.getHeight()) >> 1;

		// An arrow shows only when content overflows that side. Once the padding exceeds 5, both
		// arrows move inward by padding - 5.
		if (this.content.getPosX() < 0) {
			if (this.padding > 5) {
				this.leftArrow.draw(g, this.padding - 5 - this.leftArrow
						.getWidth(), arrowY);
			} else {
				this.leftArrow.draw(g, -this.leftArrow.getWidth(), arrowY);
			}
		}

		if (this.content.getPosX() + this.content.getWidth2() > this.viewport
				.getWidth2()) {
			if (this.padding > 5) {
				this.rightArrow.draw(g, this.width + 5 - this.padding, arrowY);
			} else {
				this.rightArrow.draw(g, this.width, arrowY);
			}
		}

	}

    public final boolean handleEvent(Point3 action) {
        // Type 32 events are consumed with no effect.
        if (action.type == 32)
        {
            return true;
        }
        // After the superclass moves focus, a focused slot that has crossed either viewport edge
        // is moved back inside, one gap from the edge.
        if (super.handleEvent(action)) {
            UiComponent sel = this.slotList.getFocusedChild();
            if (sel != null) {
                int dir = action.y;

				if (dir == 2) {
					if (this.getAbsoluteX(sel) < 0) {
						this.scrollToChild(sel, this.slotGap, 0);
					}
				} else if (dir == 5) {
					if (this.getAbsoluteX(sel) + sel.getWidth2() > this.viewport.getWidth2()) {
						this.scrollToChild(sel, this.viewport.getWidth2()
								- sel.getWidth2() - this.slotGap, 0);
					}
				}
			}
			return true;
		}

        return false;
    }

    /**
     * Set the displayed item collection and synchronize slot states.
     */
    public final void setItems(BaseItem2[] items) {
        // Cells beyond items.length are cleared. items must not be null once slots exist.
        this.slotItems = items;
        if (this.slots == null) {
            return;
        }
        for (int i = 0; i < this.slots.length; i++) {
            if (i < items.length) {
                this.slots[i].setSource(items[i]);
            } else {
                this.slots[i].setSource((BaseItem2) null);
            }
        }

   }

   public final BaseItem2 getSelectedItem()
    {
      Object obj = null;
      if(this.slotList.getFocusedChild() != null)
      {
    	  // The focused child must be a CornerFrame or the cast throws.
    	  BaseItem2 item = ((CornerFrame)this.slotList.getFocusedChild()).getSource();
    	  obj = item;
      }
      return ((BaseItem2) (obj));
    }


    /**
     * Release all resources held by this SlotPanel:
     * - Source sprite and arrows: source, leftArrow, rightArrow
     * - Slot cells: each CornerFrame calls its own dispose(), then slots set null
     * - slotList: dispose
     * - slotItems: only cleared
     */
    public final void dispose() {
        // The superclass runs first. Arrows are released and cells and slotList disposed; items
        // are only dereferenced, not disposed.
        super.dispose();

        // Source sprites
        if (this.source != null) {
            this.source = null;
        }
        if (this.leftArrow != null) {
            this.leftArrow.release();
            this.leftArrow = null;
        }
        if (this.rightArrow != null) {
            this.rightArrow.release();
            this.rightArrow = null;
        }

        // Slot cells — each CornerFrame calls its own dispose()
        if (this.slots != null) {
            for (int i = 0; i < this.slots.length; i++) {
                if (this.slots[i] != null) {
                    this.slots[i].dispose();
                    this.slots[i] = null;
                }
            }
            this.slots = null;
        }

        // Inner container
        if (this.slotList != null) {
            this.slotList.dispose();
            this.slotList = null;
        }

        // Item collection — only clear references
        if (this.slotItems != null) {
            for (int i = 0; i < this.slotItems.length; i++) {
                BaseItem2 item = this.slotItems[i];
                this.slotItems[i] = null;
            }
            this.slotItems = null;
        }
    }

    /**
     * Returns the current scroll position.
     */
    public final int getPosition() {
        return this.padding;
    }

    // ======================== Cross-Class Private Access ========================

    static int slotWidthOf(SlotPanel p) { return p.slotWidth; }
    static int visibleCountOf(SlotPanel p) { return p.visibleCount; }
    static int slotGapOf(SlotPanel p) { return p.slotGap; }
}

/*
 * Shows a pop-up that lays out the items of a RichText, mixing text runs and sprite icons, inside
 * a content panel scrolled by a ScrollPanel3. When the content is taller than the available view,
 * a footer hint is added, and tapping it or pressing key 35 pages the content. A tap outside the
 * panel closes it when it is the top sub-component, and the soft keys or fire remove it from its
 * parent. dispose clears the RichText it was given.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Vector;

public final class ItemListPanel2 extends BorderedScreen {
    private RichText richText;
    private BaseItem2 header;
    private int topMargin;
    private int marginX;
    private int marginY;
    private int viewHeight;
    private UiComponent contentPanel;
    private ScrollPanel3 scrollBar;
    private TextBlock footerLabel;

    public ItemListPanel2(UiComponent parent, BaseItem2 headerItem, RichText richText) {
        super(parent);

        this.header = null;
        this.topMargin = 14;
        this.marginX = 10;
        this.marginY = 10;
        this.contentPanel = new UiComponent();

        this.richText = richText;
        // The view height is the shared defaultHeight less 40. The width scales with the screen at
        // 170/240, so a 240-pixel screen gives 170 and a 176-pixel screen gives 124.
        this.viewHeight = defaultHeight - 40;
        this.width = AppMIDlet.screenWidth * 170 / 240;
        this.parent2.addSubComponent(this);
        this.scrollBar = new ScrollPanel3(this);
        this.addChild(this.scrollBar);
        // contentPanel is scrolled by changing its posY; the paging code below relies on this.
        this.scrollBar.attachList(this.contentPanel);
        Vector items = this.richText.getItems();
        int rowY = 0;
        int rowHeight = 0;
        int cursorX = 0;
        int textWidth = 0;
        int innerWidth = this.width - (this.marginX << 1);

        // rowY is the top of the current row, rowHeight is the height recorded for that row, and
        // cursorX is the next free x on the row. Elements that are neither TaskKey nor
        // KeySlotState are skipped.
        for (int index = 0; index < items.size(); ++index) {
            Object element = items.elementAt(index);
            if (element instanceof TaskKey) {
                TaskKey key = (TaskKey) element;
                TextBlock text;
                // Text wider than the inner width is rewrapped at the inner width; otherwise it is
                // laid out at its own natural width.
                if ((textWidth = (text = new TextBlock(key.getName())).getWidth2()) > innerWidth) {
                    text.setTextAligned(key.getName(), innerWidth, true);
                } else {
                    text.setTextAligned(key.getName(), textWidth, true);
                }

                // An enabled key starts a new row at x = 0, below the previous row plus
                // key.getCount() as a gap. For example, rowY 0, rowHeight 14 and count 2 put the
                // row at 16.
                if (key.isEnabled()) {
                    rowY = rowY + rowHeight + key.getCount();
                    this.contentPanel.addChild(text);
                    text.setPosition(0, rowY);
                    rowHeight = text.getHeight2();
                    cursorX = text.getWidth2() + 0;
                } else {
                    this.contentPanel.addChild(text);
                    text.setPosition(cursorX, rowY);
                    cursorX += text.getWidth2();
                    rowHeight = text.getHeight2() + key.getIndex();
                }
            } else if (element instanceof KeySlotState) {
                KeySlotState slot = (KeySlotState) element;
                UiComponent icon = new SpriteView(UiPakManager.getInstance().iconSpriteById(slot.getIndex()));
                // A selected slot starts a new row like an enabled key. The cursor after it also
                // skips topMargin, which is 14 pixels.
                if (slot.isSelected()) {
                    rowY = rowY + rowHeight + slot.getLength();
                    this.contentPanel.addChild(icon);
                    icon.setPosition(0, rowY);
                    rowHeight = icon.getHeight2();
                    cursorX = this.topMargin + icon.getWidth2() + 0;
                } else {
                    this.contentPanel.addChild(icon);
                    // An unselected slot's offset is added before the icon and also to the
                    // recorded row height.
                    cursorX += slot.getOffset();
                    icon.setPosition(cursorX, rowY);
                    cursorX += icon.getWidth2();
                    rowHeight = icon.getHeight2() + slot.getOffset();
                }
            }
        }

        this.contentPanel.setWidth(innerWidth);
        // The content height is the bottom of the last row, rowY + rowHeight.
        this.contentPanel.setHeight(rowY + rowHeight);
        this.scrollBar.setWidth(innerWidth);

        int footerHeight;
        // The footer and paging are only needed when the content is taller than the view height
        // less both vertical margins. The hint names the '#' key on non-touch devices and asks for
        // a tap on touch devices.
        if (this.viewHeight - (this.marginY << 1) < rowY + rowHeight) {
            this.footerLabel = new TextBlock();
            this.footerLabel.setEnabled(false);
            this.footerLabel.textColor3 = 16711680;
            String footerText;
            if (!AppMIDlet.touchEnabled) {
                footerText = "#键切换";
            } else {
                footerText = "点此翻页";
            }

            this.footerLabel.setText(footerText);
            this.addChild(this.footerLabel);
            footerHeight = this.footerLabel.getHeight2();
            // The scroll area gets whatever the margins and footer leave, so the panel height
            // comes back to the view height. For example, view 200, margin 10 and footer 16 give a
            // 164-pixel scroll area and a 200-pixel panel.
            this.scrollBar.setHeight(this.viewHeight - (this.marginY << 1) - footerHeight);
            this.setHeight((this.marginY << 1) + this.scrollBar.getHeight2() + footerHeight);
            this.footerLabel.setPosition(this.width - this.footerLabel.getWidth2() >> 1, this.getHeight2() - footerHeight);
        } else {
            // When everything fits, the scroll area matches the content exactly and no footer is
            // created, so footerLabel stays null.
            this.scrollBar.setHeight(rowY + rowHeight);
            this.setHeight((this.marginY << 1) + this.scrollBar.getHeight2());
        }

        this.scrollBar.setPosition(this.marginX, this.marginY);
        this.setBackgroundShade(33);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The reference is nulled after clearing, so a second dispose call skips this step.
        if (this.richText != null) {
            this.richText.clear();
            this.richText = null;
        }

        if (this.header != null) {
            BaseItem2 previous = this.header;
            this.header = null;
        }

    }

    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        } else if (this.footerLabel != null && this.footerLabel.overlaps(x, y, 0, 0)) {
            // Paging only applies when the content is taller than the view. While content remains
            // below the view, posY moves up by one view height less one default line, keeping a
            // line visible; otherwise it wraps back to 0. For example, content 400, view 164 and a
            // 16-pixel line give posY -148, then -296, then 0.
            if (this.contentPanel.getHeight2() > this.scrollBar.getHeight2()) {
                if (this.contentPanel.getHeight2() + this.contentPanel.getPosY() > this.scrollBar.getHeight2()) {
                    this.contentPanel.setPosY(this.contentPanel.getPosY() - this.scrollBar.getHeight2() + TextBlock.getDefaultHeight());
                } else {
                    this.contentPanel.setPosY(0);
                }
            }

            return true;
        } else {
            // A tap outside the panel's own bounds closes it only if it is the last sub-component
            // of its parent. It is then removed and disposed.
            if (!intersects(0, 0, this.width, this.height, x, y, 0, 0) && this.parent2.getLastSubComponent() == this) {
                this.parent2.removeSubComponent(this);
                this.dispose();
                return true;
            }

            return false;
        }
    }

    public final boolean handleEvent(Point3 event) {
        int key;
        // The soft keys and fire only remove the panel from its parent, without calling dispose.
        // Key 35 repeats the footer paging, and every path returns false.
        if ((key = event.x) != keySoftLeft && key != keySoftRight && key != keyFire) {
            if (key == 35 && this.contentPanel.getHeight2() > this.scrollBar.getHeight2()) {
                if (this.contentPanel.getHeight2() + this.contentPanel.getPosY() > this.scrollBar.getHeight2()) {
                    this.contentPanel.setPosY(this.contentPanel.getPosY() - this.scrollBar.getHeight2() + TextBlock.getDefaultHeight());
                } else {
                    this.contentPanel.setPosY(0);
                }
            }
        } else {
            this.parent2.removeSubComponent(this);
        }

        return false;
    }
}

/*
 * Shows wrapped text inside the owner screen's info panel one page at a time, with bobbing arrows
 * while lines lie above or below the page. setText wraps new text to the info panel's width and
 * returns to the top. paintContent2 draws from scrollIndex and stores in pageSize how many rows
 * fit. The key, pointer and paging handlers use pageSize as their limit, so their down limit is
 * only exact after a paint has run.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class ScrollTextPanel extends ImageBackgroundScreen {
    private String text;
    private String[] lines;
    /**
     * Index of the first wrapped line drawn; the single-line down steps never push it past
     * lines.length - pageSize.
     */
    private int scrollIndex;
    /**
     * Row count returned by the last drawItemList call; stays 0 until a paint with lines, and is
     * -1 if scrollIndex is past the end.
     */
    private int pageSize;
    private SpriteItem upArrow;
    /**
     * Counts paints that drew the up arrow; its parity shifts the arrow by one pixel so it bobs,
     * as downArrowTick does for the down arrow.
     */
    private int upArrowTick;
    private SpriteItem downArrow;
    private int downArrowTick;
    private CreateRoleScreen owner;

    public ScrollTextPanel(CreateRoleScreen owner, UiComponent component) {
        super(component);
        this.owner = owner;
        this.text = "";
        this.upArrow = UiPakManager.getInstance().gameSprite(0, 56);
        this.downArrow = UiPakManager.getInstance().gameSprite(0, 53);
    }

    public final void paintContent2(Graphics g) {
        super.paintContent2(g);
        if (this.lines != null) {
            TextRender.defaultColor = 16777215;
            // Lines are drawn from (10, 10) down to 10 px above the info panel's bottom; anchor 20
            // is TOP|LEFT.
            this.pageSize = TextRender.drawItemList(g, this.lines, 10, 10, this.scrollIndex, CreateRoleScreen.getInfoPanel(this.owner).getHeight2() - 10, TextRender.defaultColor, 20);
        }

        if (this.scrollIndex > 0) {
            // Subtraction binds tighter than the shift, so (screenWidth - width) >> 1 centers the
            // arrow.
            this.upArrow.drawAt(g, AppMIDlet.screenWidth - this.upArrow.getWidth() >> 1, 4 + (this.upArrowTick % 2));
            ++this.upArrowTick;
        }

        // Shown only while the last line is below the page: with 25 lines and pageSize 10,
        // scrollIndex 14 shows it (24 < 25), and 15 hides it.
        if (this.lines != null && this.scrollIndex + this.pageSize < this.lines.length) {
            this.downArrow.drawAt(g, AppMIDlet.screenWidth - this.downArrow.getWidth() >> 1, (CreateRoleScreen.getInfoPanel(this.owner).getHeight2() - 10) - this.downArrowTick % 2);
            ++this.downArrowTick;
        }

    }

    public final boolean handlePointerPressed(int x, int y) {
        // The owner's button rectangle is rewritten on every press, before the base handler runs:
        // 71x25, centered in this panel's width, at the back button's y.
        this.owner.buttonX = this.width - 71 >> 1;
        this.owner.buttonY = this.owner.backButton.getPosY();
        this.owner.buttonWidth = 71;
        this.owner.buttonHeight = 25;
        if (super.handlePointerPressed(x, y)) {
            return true;
        }

        // Hit boxes reach three pixels past each side of the arrow. A hit moves one line, yet the
        // press is still reported as unhandled.
        if (TextRender.isPointInRect(x, y, (AppMIDlet.screenWidth - this.upArrow.getWidth() >> 1) - 3, 7, this.upArrow.getWidth() + 6, this.upArrow.getHeight() + 6)) {
            if (this.scrollIndex > 0) {
                --this.scrollIndex;
            }
        }

        int downArrowY = CreateRoleScreen.getInfoPanel(this.owner).getHeight2() - 10;
        if (TextRender.isPointInRect(x, y, (AppMIDlet.screenWidth - this.downArrow.getWidth() >> 1) - 3, downArrowY - 4, this.downArrow.getWidth() + 6, this.downArrow.getHeight() + 2)) {
            if (this.lines != null && this.scrollIndex + this.pageSize < this.lines.length) {
                ++this.scrollIndex;
            }
        }

        return false;
    }

    public final boolean handleEvent(Point3 keyEvent) {
        if (super.handleEvent(keyEvent)) {
            return true;
        } else {
            int keyCode;
            // Key code -1 scrolls up, -2 down and 35 ('#') pages. At the top, -1 returns false so
            // the key is not consumed, while -2 is consumed even at the end.
            switch (keyCode = keyEvent.x) {
                case -1:
                    if (this.scrollIndex <= 0) {
                        return false;
                    }

                    --this.scrollIndex;
                    break;
                case -2:
                    if (this.lines != null && this.scrollIndex + this.pageSize < this.lines.length) {
                        ++this.scrollIndex;
                    }
                    break;
                case 35:
                    if (this.lines == null || this.scrollIndex + this.pageSize > this.lines.length - 1) {
                        this.scrollIndex = 0;
                    } else {
                        this.scrollIndex += this.pageSize;
                    }
                    break;
                default:
                    return false;
            }

            return true;
        }
    }

    /**
     * Wraps to 0 once the last line is already visible: with 25 lines and pageSize 10, scrollIndex
     * goes 0, 10, 20, then 0 because 30 > 24.
     */
    public final void scrollToNextPage() {
        if (this.lines == null || this.scrollIndex + this.pageSize > this.lines.length - 1) {
            this.scrollIndex = 0;
        } else {
            this.scrollIndex += this.pageSize;
        }
    }

    /**
     * Null, empty or identical text changes nothing, so the scroll position is kept. New text is
     * split at '\n' and wrapped to the panel width minus 20, which leaves 10 px on each side to
     * match the drawing x of 10.
     */
    static void setText(ScrollTextPanel panel, String newText) {
        if (newText != null && newText.length() != 0) {
            if (!panel.text.equals(newText)) {
                panel.text = newText;
                panel.lines = TextRender.wrapText(MainCanvas.smallFont, panel.text, '\n', CreateRoleScreen.getInfoPanel(panel.owner).getWidth2() - 20);
                panel.scrollIndex = 0;
            }

        }
    }
}

/*
 * Shows a list of entries on the left and, for the selected ItemEntry, two text boxes on the
 * right: an upper summary of its count values and a lower, pageable description. The selection
 * lives in copy. The constructor preselects the second catalog entry, and onObject and onFailure
 * replace it. paint rewraps the text whenever the selection's itemIndex differs from lastCopyId.
 * handleKey pages the description by visibleLines, which only paint sets, so paging follows the
 * last drawn frame. Requests go out through PacketHandler: onEnter2 and onLeave send them for the
 * current copy, and setDetail turns a matching reply into a paged message window.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DungeonPanel extends ChatBaseView
{

    /**
     * Three up and three down frames, items 0 to 5 of group 6 in the common pack, filled by
     * loadFrames and handed to the list renderer.
     */
    private SpriteItem[] upFrames, downFrames;
    /**
     * descLines holds the wrapped two-line count summary and detailLines the wrapped description;
     * both stay null until a selected copy is first painted.
     */
    private String[] descLines, detailLines;
    private ItemEntry copy;
    /**
     * lastCopyId starts at -1 so that the first paint with a selected copy wraps its text.
     * fontHeight is read once from the small font when the panel is built.
     */
    private int lastCopyId = -1, fontHeight = MainCanvas.smallFont.getHeight();
    /**
     * scrollOffset is the first description line drawn. visibleLines is the count returned by the
     * last description draw, and handleKey uses it as its page size.
     */
    private int scrollOffset, visibleLines;
    private ActionSprite arrow;
    /**
     * Increases on every paint that draws the arrow, so the arrow alternates between frames 0 and
     * 1.
     */
    private int arrowFrame;

    /**
     * On leaving, sends request 1106 for the current copy; nothing is sent when no copy was ever
     * selected.
     */
    protected final void onLeave()
    {
        if (copy != null)
            PacketHandler.sendInst1106(copy.itemIndex);
    }

    @Override
    public final void onByteValue(byte act)
    {
    }

    @Override
    public final void onBoolean(boolean flag)
    {
    }

    public DungeonPanel(Catalog source)
    {
        super("副本");
        super.paddingY = 9;
        super.content = new BorderedListRenderer(upFrames, downFrames);
        setDataSource(source);

        // Preselects the second catalog entry, so a catalog with zero or one entry starts with no
        // copy and paint draws empty boxes until one is chosen.
        if (source.size() > 1)
        {
            this.copy = (ItemEntry)source.get(1);
        }

        // loadGameUi loads the game pack on first use and otherwise increments its reference
        // count. Sprite 4,3 is the arrow drawn when the description has more lines, and its chunks
        // are loaded once here.
        GameDataTable gameUi;
        if ((gameUi = UiPakManager.getInstance().loadGameUi()) != null)
        {

            arrow = (ActionSprite) gameUi.getSprite(4, 3);
            gameUi.loadChunks(arrow);
        }
    }

    protected final void loadFrames()
    {
        super.loadFrames();
        this.upFrames = new SpriteItem[3];
        this.upFrames[0] = UiPakManager.getInstance().commonSprite(6, 0);
        this.upFrames[1] = UiPakManager.getInstance().commonSprite(6, 1);
        this.upFrames[2] = UiPakManager.getInstance().commonSprite(6, 2);
        this.downFrames = new SpriteItem[3];
        this.downFrames[0] = UiPakManager.getInstance().commonSprite(6, 3);
        this.downFrames[1] = UiPakManager.getInstance().commonSprite(6, 4);
        this.downFrames[2] = UiPakManager.getInstance().commonSprite(6, 5);
    }

    public final void paint(Graphics graphics, int x, int y, int width, int height)
    {
        // Insets the area by 2 px on every side, then paints an outer and an inner fill. The list
        // goes in a 98 px column at the left, and the two boxes start 102 px right of the inset
        // edge.
        x += 2;
        width -= 4;
        y += 2;
        height -= 4;
        int boxX = x + 102;
        int boxY = y + this.paddingY;
        int boxWidth = width - boxX + 6;
        int boxHeight = 65;
        graphics.setColor(13414262);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(8086587);
        graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
        if (super.content != null)
        {
            super.contentView.paint(graphics, x + 2, y + this.paddingY, 98, height - 2 * this.paddingY);
        }

        graphics.setColor(5782543);
        graphics.fillRect(boxX, boxY, boxWidth, boxHeight);
        graphics.setColor(3082497);
        graphics.fillRect(boxX + 2, boxY + 2, boxWidth - 4, boxHeight - 4);
        // Text is rewrapped only when the copy id changes, so new counts for the same id are not
        // shown. scrollOffset goes back to the first line.
        if (this.copy != null && this.lastCopyId != this.copy.itemIndex)
        {
            this.lastCopyId = this.copy.itemIndex;
            this.scrollOffset = 0;
            StringBuffer summary;
            (summary = new StringBuffer()).append("总次数：").append(this.copy.maxValue).append("\n");
            summary.append("基本次数：").append(this.copy.minValue);
            this.descLines = TextRender.wrapText(graphics.getFont(), summary.toString(), '\n', boxWidth - 10);
            this.detailLines = TextRender.wrapText(graphics.getFont(), this.copy.description, '\n', boxWidth - 10);
        }

        if (this.descLines != null)
        {
            TextRender.defaultColor = 16777215;
            TextRender.drawItemList(graphics, this.descLines, boxX + 5, boxY + 2 + 30, 0, this.fontHeight << 1, TextRender.defaultColor, 6);
        }

        // The lower box begins 2 px under the fixed 65 px upper box and reaches down to the bottom
        // padding.
        boxY = y + this.paddingY + boxHeight + 2;
        boxHeight = y + height - this.paddingY - boxY;
        graphics.setColor(5782543);
        graphics.fillRect(boxX, boxY, boxWidth, boxHeight);
        graphics.setColor(3082497);
        graphics.fillRect(boxX + 2, boxY + 2, boxWidth - 4, boxHeight - 4);
        if (this.detailLines != null)
        {
            TextRender.defaultColor = 16777215;
            // The return value becomes visibleLines. The arrow appears only while that count is
            // below the description's total line count.
            this.visibleLines = TextRender.drawItemList(graphics, this.detailLines, boxX + 5, boxY + 5, this.scrollOffset, boxHeight - 23, TextRender.defaultColor, 20);
            if (this.arrow != null && this.visibleLines < this.detailLines.length)
            {
                this.arrow.drawFrame(graphics, boxX + boxWidth - 20, boxY + boxHeight - 5, 0, this.arrowFrame++ % 2);
            }
        }
    }

    public final boolean handleKey(int keyCode)
    {
        // The base view sees the key first; only keys it leaves unhandled reach the paging below.
        if (super.handleKey(keyCode))
        {
            return true;
        }
        else
        {
            // Key code 35, the MIDP pound key, pages the description; the key is consumed whenever
            // description lines exist, even if the offset ends unchanged.
            if (keyCode == 35 && this.detailLines != null)
            {
                // The last visible line becomes the first line of the next page, so pages overlap
                // by one line. Example with 20 lines and 8 visible: offset 0 moves to 7 because
                // 7+8 fits; 14 is then clamped to 12 so the last page is full; 19 is not below 19,
                // so the offset wraps back to 0.
                int nextOffset = this.scrollOffset + this.visibleLines - 1;
                if (nextOffset < this.detailLines.length - 1)
                {
                    if (nextOffset + this.visibleLines <= this.detailLines.length)
                    {
                        this.scrollOffset = nextOffset;
                    }
                    else
                    {
                        this.scrollOffset = this.detailLines.length - this.visibleLines;
                    }
                }
                else
                {
                    this.scrollOffset = 0;
                }

                return true;
            }

            return false;
        }
    }

    public final boolean isActive()
    {
        return false;
    }

    public final void onObject(Object value)
    {
        // An ItemEntry becomes the current copy and opens an EnterMenu for it on the same parent;
        // other values are ignored.
        if (value instanceof ItemEntry)
        {
            this.copy = (ItemEntry)value;
            new EnterMenu(super.parent, this);
        }
    }

    public final void onFailure(Object value)
    {
        // Records the entry as the current copy without opening a menu, so the next paint shows
        // its text.
        if (value instanceof ItemEntry)
        {
            this.copy = (ItemEntry)value;
        }

    }

    /**
     * Closes the parent window on the game screen before sending the enter request for the current copy.
     */
    protected final void onEnter2()
    {
        // With no copy selected, nothing is removed or sent.
        if (this.copy != null)
        {
            MmoGameScreen.getInstance().removeSubComponent(super.parent);
            PacketHandler.sendInst1200(this.copy.itemIndex);
        }

    }

    public final void setDetail(int copyId, String description)
    {
        // Replies for any copy other than the current one are dropped.
        if (this.copy != null && this.copy.itemIndex == copyId)
        {
            StringBuffer text;
            (text = new StringBuffer()).append("/C19【主要怪物】/C88").append('\n');
            text.append(this.copy.description).append("\n\n");
            text.append("/C19【副本描述】/C88").append('\n');
            text.append(description);
            PagedMessageView view;
            (view = new PagedMessageView(super.parent, this.copy.label, text.toString())).onBack();
        }

    }
}

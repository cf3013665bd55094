/*
 * Shows a bordered activity list filled from a Catalog, and turns a picked ServerEntry into an
 * action menu. onObject stores the entry and opens an ActivityMenu on the parent. onOpen, onClose
 * and setDetail then act on that stored entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ActivityPanel extends ChatBaseView {
    private ServerEntry target;

    public ActivityPanel(Catalog deck) {
        super("活动");

        content = new ItemRenderer2();

        setDataSource(deck);
    }

    /**
     * Insets the area by 2 px on every side, then draws a 1 px border by filling an inner
     * rectangle over an outer one. The content gets 8 px of margin at top and bottom. Example: a
     * width of 100 becomes 96 outer and 94 inner.
     */
    public final void paint(Graphics g, int x, int y, int width, int height) {
        x += 2;
        width -= 4;
        y += 2;
        height -= 4;

        g.setColor(13414262);
        g.fillRect(x, y, width, height);

        g.setColor(8086587);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);

        if (contentView != null)
            contentView.paint(g, x + 1, y + 8, width - 2, height - 16);
    }

    /**
     * Only ServerEntry objects are kept. target must be set here before onOpen, onClose or
     * setDetail are used.
     */
    public final void onObject(Object paramObject) {
        if ((paramObject == null) || (!(paramObject instanceof ServerEntry)))
            return;
        this.target = ((ServerEntry) paramObject);

        new ActivityMenu(this.parent, this);
    }

    public final void onByteValue(byte b) {
    }

    public final boolean isActive() {
        return false;
    }

    public final void onFailure(Object obj) {
    }

    public final void onBoolean(boolean z) {
    }

    /**
     * Sends the stored entry's slot, then hides the parent. Does nothing until onObject has stored
     * an entry.
     */
    protected final void onOpen() {
        if (this.target != null) {
            PacketHandler.sendEvent(this.target.slot);
            this.parent.onHide3();
        }
    }

    /**
     * Reports the stored entry by its serverId rather than its slot.
     */
    protected final void onClose() {
        if (this.target != null)
            PacketHandler.sendActivity(this.target.serverId);
    }

    /**
     * Opens a paged text view titled with the entry's roleName and showing the given text.
     */
    public final void setDetail(String paramString) {
        PagedMessageView localPagedMessageView;
        (localPagedMessageView = new PagedMessageView(this.parent, this.target.roleName, paramString)).onBack();
    }
}

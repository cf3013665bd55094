/*
 * Abstract base for a page of a tabbed option list. It loads eight border sprites from the common
 * UI pak and paints a filled panel framed by tiled edges and corners. The inner area is handed to
 * an ItemListView. That view is built by setDataSource once a subclass has set `content`. Key and
 * pointer input goes to the same view, and subclasses define isActive and may override the other
 * hooks.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public abstract class ChatBaseView implements Callback2 {
    protected TabbedOptionList parent;
    private String label;
    protected ItemRenderer content;
    protected ItemListView contentView;
    protected Catalog dataSource;
    /**
     * Despite its name, paint passes this as the fill colour of the panel interior.
     */
    protected int borderColor = 0x2E334D;
    protected int paddingX = 10;
    protected int paddingY = 15;
    private SpriteItem topLeftCorner;
    private SpriteItem topRightCorner;
    private SpriteItem bottomLeftCorner;
    private SpriteItem bottomRightCorner;
    private SpriteItem topEdge;
    private SpriteItem rightEdge;
    private SpriteItem bottomEdge;
    private SpriteItem leftEdge;

    public ChatBaseView() {
        this("");
    }

    public ChatBaseView(String label) {
        this.label = label;
        loadFrames();
    }

    public final void setParent(TabbedOptionList parent) {
        this.parent = parent;
    }

    protected void loadFrames() {
        // The first argument selects group 0 of the common sprites. Indices 0 to 3 are the corners
        // and 4 to 7 are the edge tiles.
        topLeftCorner = UiPakManager.getInstance().commonSprite(0, 0);
        topRightCorner = UiPakManager.getInstance().commonSprite(0, 2);
        bottomLeftCorner = UiPakManager.getInstance().commonSprite(0, 1);
        bottomRightCorner = UiPakManager.getInstance().commonSprite(0, 3);
        topEdge = UiPakManager.getInstance().commonSprite(0, 4);
        rightEdge = UiPakManager.getInstance().commonSprite(0, 7);
        bottomEdge = UiPakManager.getInstance().commonSprite(0, 5);
        leftEdge = UiPakManager.getInstance().commonSprite(0, 6);
    }

    public final void setLabel(String label) {
        if (label != null) {
            this.label = label;
        }
    }

    /**
     * The call is ignored until a subclass has set content, and each accepted call replaces the
     * list view with a new one.
     */
    public final void setDataSource(Catalog dataSource) {
        if (content != null) {
            this.dataSource = dataSource;
            contentView = new ItemListView(this.dataSource, content, this);
        }
    }

    /**
     * The list area is inset by the padding on both sides, so a 200 by 100 panel gives the list
     * 180 by 70.
     */
    public void paint(Graphics g, int x, int y, int w, int h) {
        drawFrame(g, x, y, w, h, borderColor);
        if (content != null) {
            contentView.paint(
                    g,
                    x + paddingX,
                    y + paddingY,
                    w - 2 * paddingX,
                    h - 2 * paddingY);
        }
    }

    public final int getInnerWidth() {
        if (parent != null) {
            return parent.getContentWidth() - 2 * paddingX;
        }
        // Without a parent, the width comes from the screen. For example, a 240-pixel screen gives
        // 240 - 14 - 20 = 206.
        return AppMIDlet.screenWidth - 14 - 2 * paddingX;
    }

    protected final void drawFrame(Graphics g, int x, int y, int w, int h, int fillColor) {
        // Draw filled rect background
        g.setColor(fillColor);
        // The fill is inset 4 pixels so the border sprites cover its outer edge.
        g.fillRect(x + 4, y + 4, w - 8, h - 8);

        // Draw top and bottom edges using sprite tiling
        int topWidth = w - 15 - 15;
        // The 15-pixel corners are left out and 10-pixel tiles fill the span. For example, w = 103
        // leaves 73, which gives 7 tiles ending at x + 85.
        int topSegments = topWidth / 10;

        for (int i = 0; i < topSegments; i++) {
            topEdge.drawAt(g, x + 15 + i * 10, y);
        }
        // One extra tile placed flush against the right corner covers any remainder. In the w =
        // 103 case it spans x + 78 to x + 88, which is exactly w - 15.
        topEdge.drawAt(g, x + w - 15 - 10, y);

        for (int i = 0; i < topSegments; i++) {
            bottomEdge.drawAt(g, x + 15 + i * 10, y + h - 4);
        }
        bottomEdge.drawAt(g, x + w - 15 - 10, y + h - 4);

        // Draw left and right edges
        int sideHeight = h - 15 - 15;
        // Vertical tiling uses the same arithmetic as the top edge, with the extra tile ending at
        // the bottom corner.
        int sideSegments = sideHeight / 10;

        for (int i = 0; i < sideSegments; i++) {
            leftEdge.drawAt(g, x, y + 15 + i * 10);
        }
        leftEdge.drawAt(g, x, y + h - 15 - 10);

        for (int i = 0; i < sideSegments; i++) {
            rightEdge.drawAt(g, x + w - 4, y + 15 + i * 10);
        }
        rightEdge.drawAt(g, x + w - 4, y + h - 15 - 10);

        // Draw corners
        topLeftCorner.drawAt(g, x, y);
        // Corners are drawn last so they cover the overlapping ends of the edge tiles.
        topRightCorner.drawAt(g, x + w - 15, y);
        bottomLeftCorner.drawAt(g, x, y + h - 15);
        bottomRightCorner.drawAt(g, x + w - 15, y + h - 15);
    }

    /**
     * By default no event is consumed, so a subclass must override this to react to packets.
     */
    public boolean handleEvent(PacketDecoder event) {
        return false;
    }

    public boolean handleKey(int keyCode) {
        if (contentView != null && contentView.handleKey(keyCode)) {
            return true;
        }
        return false;
    }

    public boolean handleAction(int action) {
        return false;
    }

    public boolean handlePointer(int x, int y) {
        if (contentView != null) {
            // The pointer is reported as handled whenever a list view exists, whatever the view
            // does with it.
            contentView.handlePointer(x, y);
            return true;
        }
        return false;
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public abstract boolean isActive();

    /**
     * This never returns null, because a null label yields an empty string.
     */
    public final String getLabel() {
        if (label == null) {
            return "";
        }
        return label;
    }
}

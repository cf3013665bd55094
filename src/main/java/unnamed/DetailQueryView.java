/*
 * Shows a framed window with two stacked toggle tabs and OK/back soft buttons. Activating the
 * focused tab opens RechargeQueryForm for detailTab or ConsumeRecordForm for recordTab.
 * paintContent fills a panel and tiles a sprite border around it. Pointer presses are turned into
 * the same -6 event that the keys send, so both input paths open forms through handleEvent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DetailQueryView extends FrameWindow {

    private Button detailTab;
    private Button recordTab;
    private Button okButton;
    /**
     * Border geometry in pixels: corner sprite side, spacing between edge tiles, inset of the
     * bottom and right edge tiles, left margin of the frame, and the header and bottom-bar heights
     * the frame sits between.
     */
    private int cornerSide = 15;
    private int edgeSpacing = 10;
    private int edgeInset = 4;
    private int contentInset = 7;
    private int headerHeight = 26;
    private int bottomBarHeight = 31;
    private int childGap = 20;
    private SpriteItem[] cornerImages;
    private SpriteItem[] edgeImages;

    public DetailQueryView(UiComponent parent) {
        super(parent);
        okButton = new Button("\u786e\u5b9a");
        detailTab = new ToggleButton(this, "\u5145\u503c\u8bb0\u5f55");
        recordTab = new ToggleButton(this, "\u6d88\u8d39\u8bb0\u5f55");
        setTitle("\u660e\u7ec6\u67e5\u8be2");
        setSoftButtons(okButton, backButton);
        cornerImages = new SpriteItem[4];
        cornerImages[0] = UiPakManager.getInstance().commonSprite(0, 0);
        cornerImages[1] = UiPakManager.getInstance().commonSprite(0, 2);
        cornerImages[2] = UiPakManager.getInstance().commonSprite(0, 1);
        cornerImages[3] = UiPakManager.getInstance().commonSprite(0, 3);
        edgeImages = new SpriteItem[4];
        edgeImages[0] = UiPakManager.getInstance().commonSprite(0, 4);
        edgeImages[1] = UiPakManager.getInstance().commonSprite(0, 5);
        edgeImages[2] = UiPakManager.getInstance().commonSprite(0, 6);
        edgeImages[3] = UiPakManager.getInstance().commonSprite(0, 7);
        int x = getWidth2() - detailTab.getWidth2() >> 1;
        // Centers both tabs plus the gap as one block: a 200-high window with 30-high tabs gives y
        // = (200 - 80) >> 1 = 60, and the second tab lands at 110.
        int y = getHeight2() - (detailTab.getHeight2() * 2 + childGap) >> 1;
        detailTab.setPosition(x, y);
        y += detailTab.getHeight2() + childGap;
        recordTab.setPosition(x, y);
        addChild(detailTab);
        addChild(recordTab);
    }

    public void paintContent(Graphics g) {
        super.paintContent(g);
        int borderWidth = getWidth2() - contentInset * 2;
        int borderHeight = getHeight2() - headerHeight - bottomBarHeight;
        int x = 11;
        int y = 30;
        int w = borderWidth - 8;
        int h = borderHeight - 8;
        g.setColor(8086587);
        g.fillRect(x, y, w, h);
        // Edge tiles start after the top-left corner, one every edgeSpacing. With width 240,
        // borderWidth is 226 and count is 19, so the tiles cover x = 22 to 202.
        int count = (borderWidth - edgeSpacing * 3) / edgeSpacing;
        int i;
        for (i = 0; i < count; ++i) {
            edgeImages[0].drawAt(g, contentInset + cornerSide + i * edgeSpacing, headerHeight);
        }

        // One more tile, placed edgeSpacing before the right corner (x = 208 in that example),
        // covers whatever the whole tiles left short.
        edgeImages[0].drawAt(g, borderWidth + contentInset - cornerSide - edgeSpacing, headerHeight);

        for (i = 0; i < count; ++i) {
            edgeImages[1].drawAt(g, contentInset + cornerSide + i * edgeSpacing, borderHeight + headerHeight - edgeInset);
        }

        edgeImages[1].drawAt(g, borderWidth + contentInset - cornerSide - edgeSpacing, borderHeight + headerHeight - edgeInset);
        count = (borderHeight - edgeSpacing * 3) / edgeSpacing;

        for (i = 0; i < count; ++i) {
            edgeImages[2].drawAt(g, contentInset, headerHeight + cornerSide + i * edgeSpacing);
        }

        edgeImages[2].drawAt(g, contentInset, borderHeight + headerHeight - cornerSide - edgeSpacing);

        for (i = 0; i < count; ++i) {
            edgeImages[3].drawAt(g, contentInset + borderWidth - edgeInset, headerHeight + cornerSide + i * edgeSpacing);
        }

        edgeImages[3].drawAt(g, contentInset + borderWidth - edgeInset, borderHeight + headerHeight - cornerSide - edgeSpacing);
        // Corners are drawn after the edges so that they cover the ends of the edge rows.
        cornerImages[0].drawAt(g, contentInset, headerHeight);
        cornerImages[1].drawAt(g, contentInset + borderWidth - cornerSide, headerHeight);
        cornerImages[2].drawAt(g, contentInset, borderHeight + headerHeight - cornerSide);
        cornerImages[3].drawAt(g, contentInset + borderWidth - cornerSide, borderHeight + headerHeight - cornerSide);
    }

    public boolean handlePointerPressed(int x, int y) {
        if (okButton.overlaps(x, y, 0, 0)) {
            handleEvent(Point3.create(-6, 0));
        } else if (detailTab.overlaps(x, y, 0, 0) && getFocusedChild() == detailTab) {
            handleEvent(Point3.create(-6, 0));
        } else {
            if (!recordTab.overlaps(x, y, 0, 0) || getFocusedChild() != recordTab) {
                return super.handlePointerPressed(x, y);
            }

            handleEvent(Point3.create(-6, 0));
        }

        return true;
    }

    public boolean handleEvent(Point3 evt) {
        if (evt.type == 32) {
            return true;
        } else if (super.handleEvent(evt)) {
            return true;
        } else {
            switch (evt.x) {
                case -6:
                case -5:
                    UiComponent focused;
                    if ((focused = getFocusedChild()) == detailTab) {
                        (new RechargeQueryForm()).show();
                    } else if (focused == recordTab) {
                        (new ConsumeRecordForm()).open();
                    }
            }

            // Returns false even after opening a form, so callers see the -5/-6 key as unhandled.
            return false;
        }
    }

    public boolean isContainer() {
        return true;
    }
}

/*
 * Shows a long text in a framed window one page of wrapped lines at a time, with arrow sprites, a
 * paging hint added on first need, and OK/back soft buttons. paintContent draws the frame, draws
 * lines from pageStart and records in pageSize how many fit. handleEvent uses that count to step
 * by line or by page. Taps on the arrows, the OK button and the hint are turned into the same
 * events.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class PagedMessageView extends FrameWindow {

    /**
     * Lines are wrapped once at construction to the window width minus a 13 px margin on each
     * side.
     */
    private String[] lines;
    private int pageStart;
    /**
     * Holds the number of lines that fit in the last paint. It is 0 until the first paint, and
     * both handleEvent and handlePointerPressed read it.
     */
    private int pageSize;
    private TextBlock moreHint;
    private Button okButton;
    private SpriteItem[] cornerImages;
    private int cornerSide = 15;
    private int edgeSpacing = 10;
    private int edgeInset = 4;
    private int contentInset = 7;
    private int headerHeight = 26;
    private int bottomBarHeight = 31;
    private SpriteItem[] edgeImages;
    /**
     * Paint counters whose parity shifts each arrow one pixel back and forth on alternate paints.
     */
    private int blinkA;
    private int blinkB;
    private SpriteItem prevButton;
    private SpriteItem nextButton;

    public PagedMessageView(UiComponent parent, String title, String text) {
        super(parent);
        okButton = new Button("\u786e\u5b9a");
        setTitle(title);
        lines = TextRender.wrapText(MainCanvas.smallFont, text, '\n', getWidth2() - 13 - 13);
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
        prevButton = UiPakManager.getInstance().gameSprite(0, 56);
        nextButton = UiPakManager.getInstance().gameSprite(0, 53);
        setSoftButtons(okButton, backButton);
    }

    /**
     * Shows this view over its parent; every caller calls it right after construction.
     */
    public void onBack() {
        parentScreen.addSubComponent(this);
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
        // Same tiling as DetailQueryView.paintContent: whole tiles after the top-left corner, then
        // one extra tile edgeSpacing before the far corner, with the corners drawn last over the
        // edge ends.
        int count = (borderWidth - edgeSpacing * 3) / edgeSpacing;
        int i;
        for (i = 0; i < count; ++i) {
            edgeImages[0].drawAt(g, contentInset + cornerSide + i * edgeSpacing, headerHeight);
        }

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
        cornerImages[0].drawAt(g, contentInset, headerHeight);
        cornerImages[1].drawAt(g, contentInset + borderWidth - cornerSide, headerHeight);
        cornerImages[2].drawAt(g, contentInset, borderHeight + headerHeight - cornerSide);
        cornerImages[3].drawAt(g, contentInset + borderWidth - cornerSide, borderHeight + headerHeight - cornerSide);
        TextRender.defaultColor = 16777215;
        // Draws lines from pageStart, starting at y 38, in a band getHeight2() - 83 high; the
        // returned count of drawn lines becomes pageSize.
        pageSize = TextRender.drawItemList(g, lines, 13, 38, pageStart, getHeight2() - 38 - 45, TextRender.defaultColor, 20);
        // The hint is built once, on the first paint where the text does not fit, and then stays
        // as a child. Its text depends on whether touch input is enabled.
        if (moreHint == null && pageSize < lines.length) {
            boolean touch = AppMIDlet.touchEnabled;
            StringBuffer buf = new StringBuffer();

            if (!touch) {
                buf.append("#\u952e\u7ffb\u9875");
            } else {
                buf.append("\u70b9\u51fb\u7ffb\u9875");
            }

            String hint = buf.toString();
            // A hint wider than the fixed 70 px box is marked highlighted.
            boolean tooWide = MainCanvas.smallFont.stringWidth(hint) > 70;
            moreHint = new TextBlock(hint);
            moreHint.bgColor = 1969446;
            moreHint.borderColor = 13063949;
            moreHint.textColor = 16752650;
            moreHint.highlighted = tooWide;
            moreHint.setAlignment(1);
            moreHint.setWidth(70);
            moreHint.setPosition(getWidth2() / 2 - moreHint.getWidth2() / 2, getHeight2() - moreHint.getHeight2() - 8);
            addChild(moreHint);
        }

        if (pageStart > 0) {
            // '-' binds before '>>', which centers the arrow, and the pre-increment makes y
            // alternate between 34 and 35.
            prevButton.drawAt(g, getWidth2() - prevButton.getWidth() >> 1, 35 - ++blinkA % 2);
        }

        if (pageStart + pageSize < lines.length) {
            nextButton.drawAt(g, getWidth2() - nextButton.getWidth() >> 1, getHeight2() - 45 - 3 + ++blinkB % 2);
        }
    }

    public boolean handleEvent(Point3 evt) {
        if (evt.type == 32) {
            return true;
        } else if (super.handleEvent(evt)) {
            return true;
        } else {
            switch (evt.x) {
                case -6:
                    // The OK button closes the view as back does in FrameWindow.
                    parentScreen.removeSubComponent(this);
                    onClose();
                    dispose();
                    break;
                default:
                    break;
                // -2 advances one line while lines remain past the page, and -1 goes back one line
                // while pageStart is above 0.
                case -2:
                    if (pageStart + pageSize < lines.length) {
                        ++pageStart;
                    }
                    break;
                case -1:
                    if (pageStart > 0) {
                        --pageStart;
                    }
                    break;
                case 35:
                    int lastLine;
                    if ((lastLine = pageStart + pageSize - 1) < lines.length - 1) {
                        if (lastLine + pageSize <= lines.length) {
                            pageStart = lastLine;
                        } else {
                            pageStart = lines.length - pageSize;
                        }
                    } else {
                        pageStart = 0;
                    }
                    break;
            }

            // Returns false even for handled keys, as DetailQueryView does.
            return false;
        }
    }

    public boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        } else {
            // Hit boxes extend 5 px around each arrow sprite, and an arrow counts only while it is
            // drawn.
            if (pageStart > 0 && TextRender.isPointInRect(x, y, (getWidth2() - prevButton.getWidth() >> 1) - 5, 30, prevButton.getWidth() + 10, prevButton.getHeight() + 10)) {
                handleEvent(Point3.create(-1, 0));
                return true;
            }

            if (pageStart + pageSize < lines.length && TextRender.isPointInRect(x, y, (getWidth2() - nextButton.getWidth() >> 1) - 5, getHeight2() - 45 - 3 - 5, nextButton.getWidth() + 10, nextButton.getHeight() + 10)) {
                handleEvent(Point3.create(-2, 0));
                return true;
            }

            if (okButton.overlaps(x, y, 0, 0)) {
                handleEvent(Point3.create(-6, 0));
            } else {
                if (moreHint == null || !moreHint.overlaps(x, y, 0, 0)) {
                    return false;
                }

                // A tap on the hint acts like the 35 key and jumps a page.
                handleEvent(Point3.create(35, 0));
            }

            return true;
        }
    }

    public boolean isContainer() {
        return true;
    }
}

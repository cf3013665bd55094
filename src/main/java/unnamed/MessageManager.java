/*
 * Keeps three kinds of overlay text for the game screen. The first is chat lines, wrapped to the
 * screen width. The second is a queue of system ticker strings. The third is a toast box, centred
 * on the screen, that hides itself after a set time. paint draws the toast, then at most two chat
 * rows just above the baseY it is given, then the ticker strip above those rows, and ends each
 * call with scroll. scroll uses the shared timestamps to move the chat rows up 2 px at a time and
 * the ticker left 4 px at a time, and it drops entries once they are fully out of view.
 * showSystemMessage both queues a ticker string and passes a matching ChatMessage to the chat
 * manager.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * 聊天信息类
 */
public final class MessageManager {

    private final int width; // 聊天框宽度
    /**
     * The y value of the last paint call. Chat rows and the ticker are drawn upward from it.
     */
    private int baseY;
    /**
     * Set by paint to the row height. scroll removes the top chat line once the upward offset
     * passes it, so the value stays 0 until the first paint.
     */
    private int scrollLimit;
    private Catalog systemMessages;
    private Catalog lines;
    /**
     * The toast's wrapped lines. A non-null value means the toast is showing, and setting it to
     * null hides it.
     */
    private String[] wrappedLines;
    private int boxWidth; // 弹出框宽度
    private int boxHeight; // 弹出框高度
    private int msgX;
    private long hideAt;
    /**
     * The time the last chat line was removed, or the time the list last went from empty to
     * filled. scroll pauses 1 s after this.
     */
    private long nextScrollAt;
    /**
     * Set only when a line is added to an empty list. Scrolling starts 3 s later and then keeps
     * going until the list is empty.
     */
    private long lastScrollTime;
    private long lastStartTime;
    /**
     * The upward pixel shift of the chat rows. It is zero or negative and goes back to 0 each time
     * a line is removed.
     */
    private int scrollOffset;

    private MessageManager() {
        // msgX starts at AppMIDlet.screenWidth, so each system message enters from that x and moves left.
        this.width = AppMIDlet.screenWidth;
        this.msgX = AppMIDlet.screenWidth;
        this.systemMessages = new Catalog();
        this.lines = new Catalog();
    }

    // 单例实例存储字段
    private static MessageManager instance;

    // 获取单例方法
    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * 显示系统消息
     */
    public final void showSystemMessage(String text) {
        // Returns without queueing anything if the text is null, there is no game screen or the
        // screen has no item manager.
        if (text == null) {
            return;
        }
        MmoGameScreen app;
        if ((app = MmoGameScreen.getInstance()) == null) {
            return;
        }
        ItemManager itemManager = app.getItemManager();
        if (itemManager == null) {
            return;
        }
        // The ticker timer is restarted only when the queue is empty. A message that is already
        // moving is not restarted by new arrivals.
        if (this.systemMessages.size() == 0) {
            this.lastStartTime = System.currentTimeMillis();
        }
        this.systemMessages.add(new StringBuffer("[系统]").append(text).toString());
        ChatManager chatManager = itemManager.getChatManager();
        ChatInfo info;
        (info = new ChatInfo()).type = 6;
        info.senderId = -1;
        info.sender = new StringBuffer("[系统]").append(text).toString();
        chatManager.addMessage(new ChatMessage(info));
    }

    /**
     * 添加聊天信息
     */
    public final void addMessage(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        if (this.lines.size() == 0) {
            this.lastScrollTime = this.nextScrollAt = System.currentTimeMillis();
        }
        // Each wrapped piece becomes its own row that points back to the same msg. A message that
        // wraps into three pieces therefore fills three rows and scrolls off one row at a time.
        String[] v = TextRender.wrapText(MainCanvas.smallFont, msg.name, '\n',
                this.width);
        for (int i = 0; i < v.length; i++) {
            this.lines.add(new LabeledItem(this, v[i], msg));
        }
    }

    /**
     * 2秒后自动消失的文本框
     */
    public final void showToast(String text, int stopTime) {
        if (text == null) {
            return;
        }
        // Wraps at 80% of the chat width. For example, 240 px gives 192.
        this.wrappedLines = TextRender.wrapText(MainCanvas.smallFont, text, '\n', (this.width * 80) / 100);
        if (this.wrappedLines == null) {
            return;
        }
        // Finds the widest wrapped line. The box adds 5 px of padding on each side, and its height
        // is the line count times the font height plus 10. Example: three 13 px lines give a
        // height of 49.
        int i = 0;
        for (int j = 0; j < this.wrappedLines.length; j++) {
            int k;
            if (i < (k = TextRender.measureWidth(MainCanvas.smallFont,
                    this.wrappedLines[j]))) {
                i = k;
            }
        }

        this.boxWidth = i + 5 + 5;
        this.boxHeight = this.wrappedLines.length * MainCanvas.smallFont.getHeight() + 5 + 5;
        // The toast hides 2000 ms from now. The check happens only inside paint.
        this.hideAt = System.currentTimeMillis() + 2000L;

    }

    /**
     * 监听焦点时操作
     */
    public final boolean handleKey(Point3 ev) {
        // Consumes a key only while the toast is showing. Events of type 32 are let through. Only
        // -6 and -5, the values ShortcutMenu names softKeyLeft and fireKey, close the toast.
        if (this.wrappedLines == null) {
            return false;
        }
        if (ev.type == 32) {
            return false;
        }
        if (ev.x != -6 && ev.x != -5) {
            return false;
        }
        this.wrappedLines = null;
        return true;
    }

    /**
     * 滚动
     */
    private void scroll() {
        long tickNow = System.currentTimeMillis();
        if (this.lines.size() > 0) {
            // After the 3 s start delay, the rows move 2 px per call unless a line was removed
            // less than 1 s ago. With an 18 px row, the offset reaches -20 on the tenth call, and
            // that call removes the line.
            if (tickNow - this.lastScrollTime > 3000L && tickNow - this.nextScrollAt > 1000L) {
                this.scrollOffset -= 2;
                if (-this.scrollOffset > this.scrollLimit) {
                    this.lines.remove(0);
                    this.scrollOffset = 0;
                    this.nextScrollAt = tickNow;
                }
            }
        }
        if (this.systemMessages.size() > 0) {
            String a2;
            a2 = (String) this.systemMessages.get(0);
            if (tickNow - this.lastStartTime > 0L) {
                // The ticker moves 4 px per call and is removed once it has passed fully beyond x
                // = 0. The next message then starts again from AppMIDlet.screenWidth.
                this.msgX -= 4;
                // Example: on a 240 px screen with a 100 px message, 240 - 4n first drops below
                // -100 when n = 86. The message is removed on that call and the next one starts
                // again from the right edge.
                if (-this.msgX > TextRender.measureWidth(MainCanvas.smallFont, a2)) {
                    this.systemMessages.remove(0);
                    this.msgX = AppMIDlet.screenWidth;
                    this.lastStartTime = tickNow;
                }
            }
        }
    }

    public final void paint(Graphics g, int i, UiComponent ui) {
        this.baseY = i;
        int oldx = g.getTranslateX();
        int oldy = g.getTranslateY();
        // Clears the current translation so that everything below is drawn in screen coordinates.
        // The saved offsets are put back before each return.
        g.translate(-oldx, -oldy);
        if (this.wrappedLines != null) {
            int x = (AppMIDlet.screenWidth - this.boxWidth) >> 1;
            int y = (AppMIDlet.screenHeight - this.boxHeight) >> 1;
            int w = this.boxWidth;
            int h = this.boxHeight;
            g.setColor(0xFFF4C7);
            g.fillRect(x, y, w, h);
            g.setColor(0x4A1311);
            g.drawLine(x, y, x + w, y);
            g.setColor(0x4A1311);
            g.drawLine(x, y + 1, x + w, y + 1);
            g.drawLine(x, y, x, y + h);
            g.drawLine(x + w, y, x + w, y + h);
            g.setColor(0x4A1311);
            g.drawLine(x + 1, y, x + 1, y + h);
            g.drawLine(x + w - 1, y, x + w - 1, y + h);
            g.setColor(0x4A1311);
            g.drawLine(x, y + h - 1, x + w, y + h - 1);
            g.drawLine(x, y + h, x + w, y + h);
            // Small squares in the fill colour are painted at each corner and then outlined, which
            // gives the double border notched corners.
            g.setColor(0xFFF4C7);
            g.fillRect(x + 1, y + 1, 2, 2);
            g.fillRect(x + 1, y + h - 2, 2, 2);
            g.fillRect(x + w - 2, y + 1, 2, 2);
            g.fillRect(x + w - 2, y + h - 2, 2, 2);
            g.setColor(0x4A1311);
            g.drawRect(x, y, 3, 3);
            g.drawRect(x, y + h - 3, 3, 3);
            g.drawRect(x + w - 3, y, 3, 3);
            g.drawRect(x + w - 3, y + h - 3, 3, 3);

            // Anchor 20 is Graphics.TOP | Graphics.LEFT. The colour is set through TextRender's
            // shared static defaultColor, which other drawing code also writes.
            TextRender.defaultColor = 0x000000;
            TextRender.drawItemList(g, this.wrappedLines, x + 5,
                    y + 5, 0, this.boxHeight, TextRender.defaultColor,
                    20);

            if (System.currentTimeMillis() > this.hideAt) {
                this.wrappedLines = null;
            }
        }

        // 聊天界面中只滚动不绘制
        ChatBaseView view;
        // When the selected tab is a chat view, the overlay rows are not drawn, but scroll still
        // runs so both queues keep moving.
        if (ui != null && ui instanceof TabbedOptionList
                && (view = ((TabbedOptionList) ui).getSelected()) != null
                && view instanceof ChatBaseView) {
            g.translate(oldx, oldy);
            scroll();
            return;
        }
        // One row is the font height plus 5. Storing it as scrollLimit ties removal to exactly one
        // row of movement.
        int l = g.getFont().getHeight() + 5;
        this.scrollLimit = l;

        int m = 0;
        int n;
        if ((n = this.lines.size()) > 0) {
            // At most two rows are shown, starting at m = -(n·l) above baseY. The loop draws n + 1
            // rows inside the clip, so the next row shows up as scrollOffset moves the list
            // upward.
            if (n > 2) {
                n = 2;
            }
            m = -(n * l);
            g.setClip(0, this.baseY + m, this.width, n * l);
            GfxUtil.dimArea(g, 0, this.baseY + m, this.width, n * l, -1342177280);
            int row = 0;
            while (row < n + 1) {
                if (row < this.lines.size()) {
                    LabeledItem u;
                    u = (LabeledItem) this.lines.get(row);
                    TextRender.defaultColor = u.value.getColor();
                    TextRender.drawColoredText(g, u.toString(), 0,
                            this.baseY + m + l * row + (l - g.getFont().getHeight() >> 1) + this.scrollOffset,
                            TextRender.defaultColor, 20);
                }
                row++;
            }
        }
        if (this.systemMessages.size() > 0) {
            int sy;
            // The ticker strip sits one row above baseY when there are no chat rows. Otherwise it
            // sits one row plus 1 px above them. Example: l = 18 with two rows gives sy = -36 - 19
            // = -55.
            if (m == 0) {
                sy = m - l;
            } else {
                sy = m - (l + 1);
            }
            String a3 = (String) this.systemMessages.get(0);
            g.setClip(0, this.baseY + sy, this.width, l);
            GfxUtil.dimArea(g, 0, this.baseY + sy, this.width, l, -1342177280);
            TextRender.defaultColor = 0xFA1010;
            TextRender.drawColoredText(g, a3, this.msgX, this.baseY + sy + (l - g.getFont().getHeight() >> 1),
                    TextRender.defaultColor, 20);
        }
        // Resets the clip to the whole screen and restores the translation. scroll then runs once
        // per paint call, so frame rate sets the scroll speed.
        g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
        g.translate(oldx, oldy);
        scroll();
    }
}

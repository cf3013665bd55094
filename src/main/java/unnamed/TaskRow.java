/*
 * One row of a task list: a type tag, the task text and a done/not-done status laid out left to
 * right over a framed background. Each setter fills a label and then calls layout to reposition
 * the labels against the row width. paintBackground draws the highlighted frame only when both
 * this row and its source panel have focus. An event that the superclass leaves unhandled and
 * whose y is 8 selects this row's task in the owner and sends command 1005 with the task id.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

final class TaskRow extends FrameScreen2 {
    private OptionPanel source;
    /**
     * Last value given to setState; only 0 and 1 change the status label.
     */
    private int state;
    private TextBlock titleLabel;
    private TextBlock valueLabel;
    private TextBlock statusLabel;
    /**
     * gapSize and padding are the horizontal spacings that layout uses.
     */
    private int gapSize;
    private int padding;
    /**
     * Frame corners: top-left, bottom-left, top-right, bottom-right, as paintBackground places
     * them.
     */
    private SpriteItem[] stateIcons;
    private TaskListScreen owner;

    public TaskRow(TaskListScreen owner,OptionPanel source) {
    	this.owner = owner;
        titleLabel = new TextBlock();
        valueLabel = new TextBlock();
        statusLabel = new TextBlock();
        gapSize = 2;
        padding = 6;
        
        this.source = source;
        stateIcons = new SpriteItem[4];
        stateIcons[0] = UiPakManager.getInstance().commonSprite(4, 0);
        stateIcons[1] = UiPakManager.getInstance().commonSprite(4, 1);
        stateIcons[2] = UiPakManager.getInstance().commonSprite(4, 2);
        stateIcons[3] = UiPakManager.getInstance().commonSprite(4, 3);
        // The height is replaced below by the default text height, so only the width taken from
        // the source carries over.
        setWidth(this.source.getWidth2());
        setHeight(this.source.getHeight2());
        
        addChild(titleLabel);
        addChild(valueLabel);
        addChild(statusLabel);
        
        titleLabel.enabled = false;
        titleLabel.textColor3 = TaskListScreen.getHeaderBgColor(owner);
        valueLabel.enabled = false;
        valueLabel.textColor3 = TaskListScreen.getHeaderBorderColor(owner);
        statusLabel.enabled = false;
        
        // Each label starts one wide character wide and one line high; layout then widens the
        // value label.
        int charWidth = TaskListScreen.getFont(owner).stringWidth("国");
        int lineHeight = TaskListScreen.getFont(owner).getHeight();
        
        titleLabel.setSize(charWidth, lineHeight);
        titleLabel.setPosition(padding, 0);
        valueLabel.setSize(charWidth, lineHeight);
        valueLabel.setScrollTarget(true, this);
        
        statusLabel.setSize(charWidth, lineHeight);
        setWidth(this.source.getWidth2());
        setHeight(TextBlock.getDefaultHeight());
        statusLabel.colorEnabled = true;
        
        layout();
    }

    public final void dispose() {
        super.dispose();
        source = null;
        
        if (titleLabel != null) {
            titleLabel.dispose();
            titleLabel = null;
        }
        
        if (valueLabel != null) {
            valueLabel.dispose();
            valueLabel = null;
        }
        
        if (statusLabel != null) {
            statusLabel.dispose();
            statusLabel = null;
        }
    }

    public final void paintBackground(Graphics g) {
        // The frame width comes from the screen width minus 30, not from the row's own width.
        int w = AppMIDlet.screenWidth - 30;
        g.getColor();
        
        // source is null after dispose, which falls back to the unfocused look.
        if (source != null && source.isFocused() && isFocused()) {
            // 聚焦状态：绘制样式1
            g.setColor(0xfff000);
            g.setColor(0x4a4839);
            // The focused rings start one pixel further left than the unfocused ones; the vertical
            // insets are the same.
            g.fillRect(0, 1, w - 2, height);
            
            g.setColor(0xfffdef);
            g.fillRect(1, 2, w - 4, height - 2);
            
            g.setColor(0xe4855b);
            g.fillRect(2, 3, w - 6, height - 4);
            
            g.setColor(0xe011ed);
            stateIcons[0].drawAt(g, 1, 1);
            stateIcons[1].drawAt(g, 1, height - stateIcons[1].getHeight());
            stateIcons[2].drawAt(g, w - 1 - stateIcons[2].getWidth(), 1);
            stateIcons[3].drawAt(g, w - 1 - stateIcons[3].getWidth(), height - stateIcons[3].getHeight());
        } else {
            // 未聚焦状态：绘制样式2
            g.setColor(0xfff000);
            g.setColor(0x4a4839);
            g.fillRect(1, 1, w - 2, height);
            
            g.setColor(0xfffdef);
            g.fillRect(2, 2, w - 4, height - 2);
            
            g.setColor(0xffea7f);
            g.fillRect(3, 3, w - 6, height - 4);
            
            g.setColor(0xffc822);
            stateIcons[0].drawAt(g, 1, 1);
            stateIcons[1].drawAt(g, 1, height - stateIcons[1].getHeight());
            stateIcons[2].drawAt(g, w - 1 - stateIcons[2].getWidth(), 1);
            stateIcons[3].drawAt(g, w - 1 - stateIcons[3].getWidth(), height - stateIcons[3].getHeight());
        }
    }

    public final boolean handleEvent(Point3 point) {
        if (point.type == 32) {
            return true;
        }
        
        // The superclass sees the event first. Only events it leaves unhandled reach the task
        // check, and that check still returns false, so callers may handle the event too.
        if (super.handleEvent(point)) {
            return true;
        }
        
        // Both calls read the task id through OptionPanel.getData(source).
        if (point.y == 8) {
            TaskListScreen.setSelectedIndex(owner, OptionPanel.getData(source).getTaskId());
            MmoGameScreen.getInstance().getEventManager().handleCommand(1005, OptionPanel.getData(source).getTaskId());
        }
        
        return false;
    }

    public final void setStatusIcon(int iconIndex) {
        switch (iconIndex) {
            case 0:
                titleLabel.setText("  主");
                break;
            case 1:
                titleLabel.setText("  支");
                break;
            case 2:
                titleLabel.setText("  日");
                break;
            case 3:
                titleLabel.setText("  教");
                break;
            case 4:
                titleLabel.setText("  特");
                break;
            case 5:
            // Values 5 and 6 share a tag. Any value not listed leaves only the two leading spaces.
            case 6:
                titleLabel.setText("  环");
                break;
            case 7:
                titleLabel.setText("  活");
                break;
            default:
                titleLabel.setText("  ");
                break;
        }
        
        layout();
    }

    public final void setState(int newState) {
        state = newState;
        
        // Other states keep the previous status text and colour.
        switch (state) {
            case 0:
                statusLabel.setText("(未完)");
                statusLabel.textColor = 0xd1286c;
                break;
            case 1:
                statusLabel.setText("(完成)");
                statusLabel.textColor = 0x28d1a7;
                break;
        }
        
        layout();
    }

    public final void setValue(String value) {
        valueLabel.setText(value);
        layout();
    }

    private void layout() {
        titleLabel.setPosition(padding, 0);
        // The value label starts after the title, one gap and two paddings. With a title 12 wide,
        // gap 2 and padding 6: x = 2 + 12 + 12 = 26.
        valueLabel.setPosition(gapSize + titleLabel.getWidth2() + (padding << 1), 0);
        // The width also leaves room on the right for a sample status string with trailing spaces.
        valueLabel.setWidth(width - gapSize - titleLabel.getWidth2() - (padding << 1) - TaskListScreen.getFont(owner).stringWidth("(未完成)    "));
        
        // The status label is right-aligned, gap plus 10 pixels in from the row's right edge. It
        // uses the measured width of its first line when there is one, otherwise its own width.
        // For row width 200 and text width 40: 200 - 2 - 40 - 10 = 148.
        int textWidth = statusLabel.getWidth2();
        if (statusLabel.getFirstLine() != null) {
            textWidth = TaskListScreen.getFont(owner).stringWidth(statusLabel.getFirstLine());
        }
        
        statusLabel.setPosition(width - gapSize - textWidth - 10, 0);
    }
}

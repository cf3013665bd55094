/*
 * A focusable card that shows a GuideTarget's info text and sends the player toward that target.
 * The constructor sizes it to the parent's width minus the style's item gap and adds a disabled
 * TextBlock child that fills it. setItem must be called before any input arrives, because both
 * input handlers read item. paintBackground fills the card with the style's header colour and adds
 * a yellow outline while focused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 卡片
 */
final class CardPanel extends UiComponent {

    private TaskListScreen style;

    private TextBlock panel;

    private UiComponent parent3;

    private GuideTarget item;

    public CardPanel(TaskListScreen style, UiComponent parent) {
        this.style = style;
        this.panel = new TextBlock();
        this.focused = null;
        this.parent3 = parent;
        // The card is narrower than the parent by the style's item gap, and its height is the
        // TextBlock default.
        this.setWidth(this.parent3.getWidth2() - TaskListScreen.getItemGap(this.style));
        this.setHeight(TextBlock.getDefaultHeight());
        this.addChild(this.panel);
        this.panel.setSize(this.width, this.height);
        this.panel.textColor = TaskListScreen.getHeaderBorderColor(this.style);
        this.panel.enabled = false;
    }

    /**
     * 析构函数
     */
    public final void dispose() {
        if (this.panel != null) {
            this.panel.dispose();
            this.panel = null;
        }
        // This only drops references to the parent and the item; they are not disposed here.
        this.parent3 = null;
        this.item = null;
    }

    public final CardPanel setItem(GuideTarget item) {
        this.item = item;
        this.panel.setText(this.item.getInfo());
        return this;
    }

    public final void paintBackground(Graphics g) {
        // The caller's colour is saved and restored so that drawing after this background keeps
        // its own colour.
        int temp = g.getColor();
        g.setColor(TaskListScreen.getHeaderBgColor(this.style));
        g.fillRect(0, 0, width, height);
        g.setColor(temp);
        if (isFocused()) {
            g.setColor(0xfff000);
            // The outline starts one pixel above the card and is height+1 tall, so it covers rows
            // -1 through height.
            g.drawRect(0, -1, width - 1, height + 1);
        }
    }

    private UiComponent focused;

    public final boolean handlePointerPressed(int px, int py) {
        if (super.handlePointerPressed(px, py)) {
            return true;
        }
        UiComponent child = getFocusedChild();
        // Only a tap that lands on a TextBlock child counts, and it is consumed whether or not it
        // triggers the move.
        if (child != null && (child instanceof TextBlock)) {
            // a second tap on the same child starts moving to the target
            if (this.focused != null && this.focused.equals(child)) {
                GuideTarget target = this.item;
                MmoGameScreen.getInstance().clearTarget();
                MmoGameScreen.getInstance().requestMove(target.getX(), target.getY(), (short) target.getMapId(), GameState.menuTheme);
            } else {
                // The first tap only remembers the child, so a single tap never starts movement.
                this.focused = child;
            }
            return true;
        }

        return false;
    }

    public final boolean handleEvent(Point3 keyEvent) {
        // Held-key events (type 32) are consumed without action.
        if (keyEvent.type == 32) {
            return true;
        }
        // Game action 8 (FIRE) starts the move but still returns false, so the event is not
        // treated as handled.
        if (keyEvent.y == 8) {
            GuideTarget target = this.item;
            MmoGameScreen.getInstance().clearTarget();
            MmoGameScreen.getInstance().requestMove(target.getX(), target.getY(), (short) target.getMapId(), GameState.menuTheme);
        }
        return false;
    }

}

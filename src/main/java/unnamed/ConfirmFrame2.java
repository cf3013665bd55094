/*
 * Centred confirmation box, 170 by 100, with a message above a confirm button on the left and a
 * return button on the right; the constructor adds it to parent2 as a sub-component. Layout runs
 * when the buttons are set and again when the text is set, growing the height if the message needs
 * it and centring the box in parent2. A soft key the superclass does not consume removes the frame
 * from parent2. Pointer presses on the buttons are forwarded to handleEvent as Point3.of(-6, 0)
 * and Point3.of(-7, 0).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ConfirmFrame2 extends BorderedScreen
{
    protected Button confirmButton = new Button("确认", 1);

    protected Button cancelButton = new Button("返回", 1);

    protected Button leftButton;

    protected Button rightButton;

    private int bgColor2 = 0x7D673D;

    private int padding = 14;

    private TextBlock messageText = new TextBlock();

    /**
     * setContent must follow initLayout, because it measures the text against the width set there:
     * 170 minus twice the padding, which is 142.
     */
    public ConfirmFrame2(UiComponent owner, String content) {
        super(owner);
        this.path = "CaConfirmFrame";
        parent2.addSubComponent(this);
        this.initLayout();
        this.setContent(content);
    }

    /**
     * Each part is disposed once and then nulled, so a second dispose call skips it.
     */
    public final void dispose() {
        super.dispose();
        if (this.confirmButton != null) {
            this.confirmButton.dispose();
            this.confirmButton = null;
        }
        if (this.cancelButton != null) {
            this.cancelButton.dispose();
            this.cancelButton = null;
        }
        if (this.leftButton != null) {
            this.leftButton.dispose();
            this.leftButton = null;
        }
        if (this.rightButton != null) {
            this.rightButton.dispose();
            this.rightButton = null;
        }
        if (this.messageText != null) {
            this.messageText.dispose();
            this.messageText = null;
        }
    }

    protected void initLayout() {
        this.addChild(this.messageText);
        this.messageText.enabled = false;
        this.messageText.textColor3 = this.bgColor2;
        this.setButtons(this.confirmButton, this.cancelButton);
        this.setSize(170, 100);
    }

    /**
     * Height only grows, to fit the message, two paddings and one button height; then the message
     * is centred in the area above the buttons. Example: with padding 14, a message 30 high and
     * buttons 20 high, 30 + 28 + 20 = 78, so the height stays 100. The content area is then 142 by
     * 52, and the message top lands at (52 - 30) / 2 + 14 = 25.
     */
    private void layout() {
        int prefHeight = this.messageText.getHeight2() + (this.padding << 1) + this.confirmButton.getHeight2();
        if (prefHeight > this.height) {
            this.height = prefHeight;
        }
        int contentWidth = this.width - (this.padding << 1);
        int contentHeight = this.height - (this.padding << 1) - this.confirmButton.getHeight2();
        this.messageText.setPosition(this.padding + ((contentWidth - this.messageText.getWidth2()) >> 1), ((contentHeight - this.messageText.getHeight2()) >> 1)
                + this.padding);
        this.leftButton.setPosition(4, this.height - 4 - this.leftButton.getHeight2());
        this.rightButton.setPosition(this.width - 4 - this.rightButton.getWidth2(), this.height - 4 - this.leftButton.getHeight2());
        this.setPosition(((this.parent2.getWidth2() - this.width) >> 1), ((this.parent2.getHeight2() - this.height) >> 1));
    }

    private void setButtons(Button confirmBtn, Button cancelBtn) {
        final Button targetA = confirmBtn;
        final Button targetB = cancelBtn;
        // The old buttons are removed as children first, so a repeat call does not leave them
        // attached.
        if (this.leftButton != null) {
            this.removeChild(this.leftButton);
        }
        if (this.rightButton != null) {
            this.removeChild(this.rightButton);
        }
        this.leftButton = null;
        this.rightButton = null;
        this.leftButton = targetA;
        this.rightButton = targetB;
        this.addChild(this.leftButton);
        this.addChild(this.rightButton);
        this.layout();
    }

    /**
     * Text wider than the 142-pixel area is passed to setTextAligned at that width with fit mode
     * on; shorter text is set directly.
     */
    private void setContent(String text) {
        String val = text;
        int textAreaWidth = this.width - (this.padding << 1);
        if (this.messageText.font.stringWidth(val) > textAreaWidth) {
            this.messageText.setFitText(true);
            this.messageText.setTextAligned(val, this.width - (this.padding << 1), false);
        } else {
            this.messageText.setText(val);
        }
        this.layout();
    }

    public final void paintOverlay(Graphics g) {
        super.paintOverlay(g);
        if (this.owner == null) {
            return;
        }
        ItemSlot5 node = this.owner.findNode(this.getPath());
        if (node == null) {
            return;
        }
        if (node.list == null) {
            return;
        }
        for (int k = 0; k < node.list.size(); ++k) {
            KeyValue attr = (KeyValue) node.list.elementAt(k);
            g.setColor(0xff0000);
            // Only the key "L" is handled: its value becomes a tooltip centred under the confirm
            // button, drawn inside two red rectangles.
            if (attr.key.equals("L")) {
                g.drawRect(this.confirmButton.getPosX() - 1, this.confirmButton.getPosY() - 1, this.confirmButton.getWidth2() + 1, this.confirmButton.getHeight2() + 1);
                g.drawRect(this.confirmButton.getPosX() - 2, this.confirmButton.getPosY() - 2, this.confirmButton.getWidth2() + 3, this.confirmButton.getHeight2() + 3);
                Tooltip.drawTipAligned(g, attr.value, this.confirmButton.getPosX() + (this.confirmButton.getWidth2() >> 1), this.confirmButton.getPosY()
                        + this.confirmButton.getHeight2(), 5);
            }
        }
    }

    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        }
        if ((this.confirmButton != null) && this.confirmButton.overlaps(x, y, 0, 0)) {
            this.handleEvent(Point3.of(-6, 0));
            return true;
        }
        if ((this.cancelButton != null) && this.cancelButton.overlaps(x, y, 0, 0)) {
            ItemSlot5 node;
            // When the owner has a node for this path and that node's map holds nothing under -7,
            // the press is consumed without forwarding the cancel event.
            if ((this.owner != null) && ((node = this.owner.findNode(this.getPath())) != null) && (node.map.get(-7) == null)) {
                return true;
            }
            this.handleEvent(Point3.of(-7, 0));
            return true;
        }
        return false;
    }

    /**
     * 键盘按键
     */
    public final boolean handleEvent(Point3 tip) {
        // Events of type 32 are swallowed before the superclass sees them.
        if (tip.type == 32) {
            return true;
        }
        if (super.handleEvent(tip)) {
            return true;
        }
        int k = tip.x;
        if (k == BorderedScreen.keySoftRight) {
            if (this.onButtonPressed(this.rightButton)) {
                return true;
            }
        } else if (k == BorderedScreen.keySoftLeft) {
            if (this.onButtonPressed(this.leftButton)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both branches remove the frame from parent2 and report the press as handled; the button
     * passed in is not otherwise used.
     */
    protected boolean onButtonPressed(Button button) {
        if (button == null) {
            this.parent2.removeSubComponent(this);
            return true;
        }
        this.parent2.removeSubComponent(this);
        return true;
    }

}

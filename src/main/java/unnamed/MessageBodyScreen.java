/*
 * Shows a mail body as read-only wrapped text inside a bordered, scrollable frame below a black
 * title. The constructor and setSize both run layout, which sizes the frame and scroll panel from
 * the screen size and attaches them once. setText wraps the text to the current width and gives
 * its height to the scroll panel, which uses it to decide how far it can scroll. Selecting the
 * focused frame, by key or by tap, opens a menu form that is created on first use and then reused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MessageBodyScreen extends BaseMenuScreen {
    private String titleText;
    private int textX;
    private int textY;
    private int frameX;
    private int frameY;
    private int textWidth;
    private int textHeight;
    private int paddingX;
    private int paddingY;
    private int gap;
    private int bottomMargin;
    private TextBlock textField;
    private ScrollPanel2 scrollPanel;
    private BorderFramePainter frame;
    private Object menu;
    private MailEditPage mailInfo;

    public MessageBodyScreen(MailEditPage mailInfo, UiComponent parent) {
        super(parent);
        this.mailInfo = mailInfo;
        this.titleText = "正文";
        GfxUtil.measureWidth(this.titleText, mailInfo.font, false);
        this.paddingX = 8;
        this.paddingY = 10;
        this.gap = 3;
        this.bottomMargin = 40;
        this.scrollPanel = new ScrollPanel2();
        this.textField = new TextBlock();
        this.textField.enabled = false;
        this.textField.textColor3 = 0;
        this.frame = new BorderFramePainter();
        // paddingY is added horizontally and paddingX vertically throughout; the frame starts
        // below the mail's label height plus the gap.
        this.textX = this.paddingY + super.leftEdgeImage.getWidth();
        this.textY = this.paddingX + super.topEdgeImage.getHeight();
        this.frameX = this.paddingY + super.leftEdgeImage.getWidth();
        this.frameY = this.paddingX + this.mailInfo.labelHeight + this.gap;
        this.textField.setPosition(6, 3);
        this.frame.setPosition(this.frameX, this.frameY);
        this.scrollPanel.setPosition(0, 0);
        this.layout();
        this.frame.setFocusedChain(false);
    }

    private void layout() {
        // Example: width 240 with 5-pixel edge images gives 240 - 20 - 10 = 210. Height 320 with
        // 5-pixel top edges and labelHeight 16 gives 320 - 10 - 40 - 8 - 3 - 16 = 243.
        this.textWidth = super.width - (this.paddingY << 1) - (super.leftEdgeImage.getWidth() << 1);
        this.textHeight = super.height - (super.topEdgeImage.getHeight() << 1) - this.bottomMargin - this.paddingX - this.gap - this.mailInfo.labelHeight;
        this.frame.setSize(this.textWidth, this.textHeight);
        this.scrollPanel.setSize(this.textWidth, this.textHeight);
        // The contains checks stop repeated layout calls from adding the frame or the scroll panel
        // a second time.
        if(super.children == null || !super.children.contains(this.frame)) {
            this.addChild(this.frame);
        }

        if(this.frame.children == null || !this.frame.children.contains(this.scrollPanel)) {
            this.frame.addChild(this.scrollPanel);
        }
        // re-wrap the current text for the new size
        if(this.scrollPanel.children != null && this.scrollPanel.children.contains(this.textField)) {
            // During the constructor's layout call the text field has not been added yet, so
            // nothing is re-wrapped until setText has run once.
            this.setText(this.textField.getText());
        }

    }

    public final void setText(String text) {
        GfxUtil.measureWidth(text, this.mailInfo.font, false);
        // Text is wrapped and sized 15 pixels narrower than the frame. The field is then resized
        // to the wrapped height, which also becomes the panel's content height.
        this.textField.setTextWrapped(text, this.textWidth - 15, this.textWidth - 15, false);
        this.textField.setFitText(true);
        this.textField.setSize(this.textWidth - 15, this.textField.getHeight2());
        this.textField.setHighlighted(false);
        // Clearing first keeps the text field as the panel's only child when setText runs again,
        // as it does from layout after a resize.
        this.scrollPanel.clearChildren();
        this.scrollPanel.addChild(this.textField);
        this.scrollPanel.setClipping(true);
        this.scrollPanel.setContentHeight(this.textField.getHeight2());
    }

    public final String getText() {
        return this.textField == null?"":this.textField.getText();
    }

    public final boolean handlePointerPressed(int x, int y) {
        if(super.handlePointerPressed(x, y)) {
            return true;
        } else {
            // A tap on the frame acts only if the frame already has focus, and it is replayed
            // through handleEvent as key code -5.
            if(this.frame.overlaps(x, y, 0, 0) && this.getFocusedChild() == this.frame) {
                this.handleEvent(Point3.of(-5, 0));
                return true;
            }
            return false;
        }
    }

    public final boolean handleEvent(Point3 event) {
        // Events of type 32 are consumed before the superclass sees them.
        if(event.type == 32) {
            return true;
        } else if(super.handleEvent(event)) {
            return true;
        } else {
            if(event.x == BaseMenuScreen.KEY_SELECT && this.getFocusedChild().equals(this.frame)) {
                // The menu form is built once with this screen as its parent and shown again on
                // later selections.
                if(this.menu == null) {
                    this.menu = new MessageForm("", this);
                }

                MainCanvas.show(this.menu);
                return true;
            } else {
                return false;
            }
        }
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        this.layout();
    }

    public final void paintText(Graphics g) {
        super.paintText(g);
        int color = g.getColor();
        g.setColor(0);
        // The title is drawn in colour 0, and the caller's colour is restored afterwards so later
        // painting is unaffected.
        g.drawString(this.titleText, this.textX, this.textY, 0);
        g.setColor(color);
    }
}

/*
 * Builds a mail-composing window: a recipient and title form above a body text area, with two soft
 * keys. The constructor measures one character of the small font to size the rows, gives the upper
 * form a fixed height, and gives the body the vertical space that remains. handleEvent lets the
 * base window try each event first. The right soft key closes the page, and the left one checks
 * that recipient, title and body are all non-empty before passing them to the mail manager in a
 * ServerRecord.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class MailEditPage
        extends FrameWindow {
    public MailComposer recipientField;
    private MessageBodyScreen contentField;
    private int rowHeight;

    private Button sendButton;
    int spacing   = 10;
    int marginX   = 10;
    int marginY   = 10;
    int labelHeight;
    Font font = MainCanvas.smallFont;

    public MailEditPage(UiComponent parent) {
        super(parent);
        GfxUtil.measureWidth("\u56fd", this.font, false);
        // Row height is this one-character height plus 6 pixels.
        this.labelHeight = GfxUtil.measureHeight("\u56fd", this.font, false);
        this.sendButton = new Button("\u53d1\u9001");
        parent.addSubComponent(this);
        this.createTitleLabel("\u7f16\u8f91\u90ae\u4ef6");
        this.setSoftButtons(this.sendButton, this.backButton);
        this.rowHeight = this.labelHeight + 6;
        // Upper form height is 2*spacing + marginY + 2*rowHeight + 8. With a 12-pixel font,
        // rowHeight is 18, giving 20 + 10 + 36 + 8 = 74.
        int contentHeight = (this.spacing << 1) + this.marginY + (this.rowHeight << 1) + 8;
        // The body gets the window height left after the title's bottom edge, the back button, the
        // bottom border and the upper form.
        int formHeight = this.height - this.titleLabel.getPosY() - this.titleLabel.getHeight2() - this.backButton.getHeight2() - this.bottomBorder.getHeight() - contentHeight;
        this.recipientField = new MailComposer(this, this);
        this.contentField = new MessageBodyScreen(this, this);
        this.recipientField.setPosition(this.leftBorder.getWidth(), this.titleLabel.getPosY() + this.titleLabel.getHeight2());
        this.recipientField.setSize(this.width - (this.leftBorder.getWidth() << 1), contentHeight);
        // The body starts directly under the form, contentHeight below the form's top edge.
        this.contentField.setPosition(this.leftBorder.getWidth(), this.recipientField.getPosY() + contentHeight);
        this.contentField.setSize(this.width - (this.leftBorder.getWidth() << 1), formHeight);
        this.addChild(this.recipientField);
        this.addChild(this.contentField);
    }

    public final boolean handleEvent(Point3 event) {
        if (super.handleEvent(event)) {
            return true;
        }
        int keyCode = event.x;
        if (keyCode == MailEditPage.KEY_RIGHT_SOFT) {
            // Closing needs the right soft key to currently hold the back button and this page to
            // be the parent's last sub-component. Otherwise the event falls through and false is
            // returned.
            if (this.rightSoftButton == this.backButton && this.parentScreen.getLastSubComponent() == this) {
                this.parentScreen.removeSubComponent(this);
                this.onClose();
                this.dispose();
                return true;
            }
        } else if (keyCode == MailEditPage.KEY_LEFT_SOFT) {
            ServerRecord mailRecord = new ServerRecord();
            mailRecord.recordName = this.recipientField.getRecipient();
            mailRecord.recordValue = this.recipientField.getTitle();
            mailRecord.recordExtra = this.contentField.getText();
            // Checks run in the order recipient, title, body. The first empty one is reported as a
            // type-6 message, and nothing is sent.
            if (mailRecord.recordName != null && mailRecord.recordName.length() > 0) {
                if (mailRecord.recordValue != null && mailRecord.recordValue.length() > 0) {
                    if (mailRecord.recordExtra != null && mailRecord.recordExtra.length() > 0) {
                        MmoGameScreen.getInstance().getItemManager()
                                .getMailManager()
                                .onActNotify(0, 0, 0, 0, mailRecord);
                    } else {
                        MmoGameScreen.getInstance().showMessage(6, "内容不能为空");
                    }
                } else {
                    MmoGameScreen.getInstance().showMessage(6, "标题不能为空");
                }
            } else {
                MmoGameScreen.getInstance().showMessage(6, "收件人不能为空");
            }
        }
        // A successful send also reaches this line, so the caller sees the left soft key as
        // unhandled.
        return false;
    }

}

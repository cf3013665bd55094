/*
 * A framed window that shows one mail. The constructor adds itself to root, fits a scroll pane
 * inside the borders, title and menu button, and derives the text width and visible height from
 * that pane. showMail then wraps the sender, subject, body, send time and expiry into TextBlocks
 * at that width and puts them in the pane. handleEvent swallows type 32 events and opens a
 * MailActionMenu when the parent leaves the left soft key unhandled.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class MailViewForm extends FrameWindow {
    private MainMenuView contentList;
    private Font font = MainCanvas.smallFont;
    private BaseMenuScreen scrollPane;
    private int leftPadding;
    private int topPadding;
    private int viewHeight;
    private int textWidth;
    private int centerX;
    private int centerY;

    public MailViewForm(UiComponent root) {
        super(root);
        GfxUtil.measureHeight("国", this.font, false);
        root.addSubComponent(this);
        this.createTitleLabel("查看邮件");
        this.contentList = new MainMenuView(this, this);
        this.scrollPane = new BaseMenuScreen(this);
        this.scrollPane.setBackgroundColor(0x18071f);
        this.leftPadding = this.leftBorder.getWidth();
        this.topPadding = this.topBorder.getHeight() + this.titleLabel.getHeight2();
        this.scrollPane.setPosition(this.leftPadding, this.topPadding);
        // The width loses one left-border width on each side, and the height loses two top-border
        // heights plus the title and the menu button. For example, a 240x320 window with 8-pixel
        // borders, a 20-pixel title and a 20-pixel button gives 224x264.
        this.scrollPane.setSize(this.width - (this.leftBorder.getWidth() << 1), this.height - (this.topBorder.getHeight() << 1) - this.titleLabel.getHeight2() - this.menuButton.getHeight2());

        // Half the pane's corner image is the list's inset inside the pane.
        this.centerX = this.scrollPane.getBottomLeftImage().getWidth() >> 1;
        this.centerY = this.scrollPane.getBottomLeftImage().getHeight() >> 1;

        // The full corner image size is subtracted, which is the inset on both sides.
        this.viewHeight = this.scrollPane.getHeight2() - this.scrollPane.getBottomLeftImage().getHeight();
        this.textWidth = this.scrollPane.getWidth2() - this.scrollPane.getBottomLeftImage().getWidth();
        this.contentList.setPosition(this.centerX, this.centerY);

        this.addChild(this.scrollPane);
    }

    /**
     * Type 32 events are consumed before the parent sees them. Other events go to the parent
     * first, and only an unhandled left soft key opens the action menu in mode 3.
     */
    public final boolean handleEvent(Point3 event) {
        if (event.type == 32) {
            return true;
        }

        if (super.handleEvent(event)) {
            return true;
        }

        if (event.x == FrameWindow.KEY_LEFT_SOFT) {
            new MailActionMenu(this, (byte) 3);
            return true;
        }
        return false;
    }

    /**
     * A null mail leaves the view unchanged. Each block starts with a meta tag setting its colour
     * and small font and is wrapped to textWidth.
     */
    public final void showMail(ServerRecord mail) {
        if (mail == null) {
            return;
        }

        Vector items = new Vector();
        TextBlock from = new TextBlock();
        from.setTextAligned(new StringBuffer("[meta fontColor=\"0x00caab\" fontSize=\"small\" /]发件人：").append(mail.recordName).toString(), this.textWidth, true);
        from.setFitText(true);
        from.textColor3 = 0x00caab;
        items.addElement(from);

        TextBlock subject = new TextBlock();
        subject.setTextAligned(new StringBuffer("[meta fontColor=\"0x00caab\" fontSize=\"small\" /]标题：").append(mail.recordValue).toString(), this.textWidth, true);
        subject.setFitText(true);
        subject.textColor = 0x00caab;
        items.addElement(subject);

        TextBlock body = new TextBlock();
        body.setTextAligned(new StringBuffer("[meta fontColor=\"0xffffff\" fontSize=\"small\" /]内容：").append(mail.recordExtra).toString(), this.textWidth, true);
        body.setFitText(true);
        body.textColor = 0xffffff;
        items.addElement(body);

        TextBlock date = new TextBlock();
        date.setTextAligned(new StringBuffer("[meta fontColor=\"0x00caab\" fontSize=\"small\" /]发送时间：").append(mail.recordTag).toString(), this.textWidth, true);
        date.setFitText(true);
        date.textColor = 0x00caab;
        items.addElement(date);

        TextBlock expiry = new TextBlock();
        expiry.setTextAligned(new StringBuffer("[meta fontColor=\"0x00caab\" fontSize=\"small\" /]邮件过期时间").append(mail.recordLevel).append("天").toString(), this.textWidth, true);
        expiry.setFitText(true);
        expiry.textColor = 0x00caab;
        items.addElement(expiry);

        // The list is laid out and given the view height and text width before it is added to the
        // pane.
        this.contentList.layoutItems(items);
        this.contentList.setScratch(this.viewHeight, this.textWidth);
        this.scrollPane.addChild(this.contentList);
    }
}

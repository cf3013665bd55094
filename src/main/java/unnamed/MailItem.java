/*
 * One row in a mail list. setMail copies an EmailInfo and buildText rebuilds the child text
 * blocks. Those blocks show sender and title in a colour chosen by read state and mail kind,
 * behind a "【收藏】" label when the mail is a favourite. setSize reruns buildText because the layout
 * depends on width and height. Tapping a row makes it the owner's current mail; tapping it again
 * while it is current asks the mail manager to act on it with code 4.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MailItem extends FrameScreen2 {
    private SpriteItem normalIcon;
    private SpriteItem favoriteIcon;
    private TextBlock mainText;
    private TextBlock favoriteText;
    private int id;
    private int mailType;
    private int textX;
    private int textWidth;
    private int textY;
    private int iconX;
    private String content;
    private boolean read;//是否已经阅读
    private boolean favorite;//是否已经收藏
    private MailScreen2 owner;

    String sender;
    String title;

    public MailItem(MailScreen2 owner) {
        this.owner = owner;
        normalIcon = UiPakManager.getInstance().specialSprite(5, 0);
        favoriteIcon = UiPakManager.getInstance().specialSprite(5, 1);
        content = "";
    }

    //根据邮件类型设置相应信息
    private void buildText() {
        // Unread mail gets one colour per kind, and read mail a single colour. Unread mail of any
        // other kind keeps the previous content.
        if (!read) {
            if (mailType == MailScreen2.KIND_SYSTEM) {
                content = "[meta fontColor=\"0x077d08\" /]【" + sender + "】" + title;
            } else if (mailType == MailScreen2.KIND_PLAYER) {
                content = "[meta fontColor=\"0xff0301\" /]【" + sender + "】" + title;
            }
        } else {
            content = "[meta fontColor=\"0x767676\" /]【" + sender + "】" + title;
        }
        if (content == null || content.length() <= 0) {
            return;
        }

        // Old children are removed first, so repeated calls from setSize and setMail don't stack
        // text blocks.
        if (mainText != null) {
            this.removeChild(mainText);
            mainText = null;
        }
        if (favoriteText != null) {
            this.removeChild(favoriteText);
            favoriteText = null;
        }

        mainText = new TextBlock();

        if (favorite) {
            favoriteText = new TextBlock();
            favoriteText.enabled = false;//不可点击
            favoriteText.textColor3 = 6357442;
        }
        if (favoriteText == null) {
            // The text starts after the left border tile, or after the icon plus a 3 px gap, and
            // leaves room for the right border. For example, a tile width of 8, a row width of 200
            // and an icon width of 16 give textX 27 and textWidth 200-16-3-16 = 165.
            textX = topLeftTile.getWidth();
            textWidth = width - (textX << 1);
            if (normalIcon != null) {
                iconX = topLeftTile.getWidth();
                textX = iconX + 3 + normalIcon.getWidth();
                textWidth = width - (topLeftTile.getWidth() << 1) - 3 - normalIcon.getWidth();
            }

            mainText.setTextWrapped(content, 0, 0, true);
            // When the text is wider than the room left, its width is clamped and it is marked
            // highlighted.
            if (mainText.getWidth2() >= textWidth) {
                mainText.setWidth(textWidth);
                mainText.setHighlighted(true);
            }
            mainText.setPosition(textX, (height - mainText.getHeight2() >> 1) + 2);
            addChild(mainText);
        } else {
            // In this branch textY holds the label's x position; the main text then starts right
            // after the label, and its width shrinks by the label's width.
            textY = height - favoriteText.getHeight2() >> 1;
            if (normalIcon != null) {
                iconX = topLeftTile.getWidth();
                textY = iconX + 3 + normalIcon.getWidth();
                textWidth = width - (topLeftTile.getWidth() << 1) - 3 - normalIcon.getWidth();
            }

            favoriteText.setTextWrapped("【收藏】", 0, 0, true);
            favoriteText.setPosition(textY, (height - favoriteText.getHeight2() >> 1) + 2);
            addChild(favoriteText);

            textX = favoriteText.getPosX() + favoriteText.getWidth2();
            textWidth -= favoriteText.getWidth2();

            mainText.setTextWrapped(content, 0, 0, true);
            if (mainText.getWidth2() >= textWidth) {
                mainText.setWidth(textWidth);
                mainText.setHighlighted(true);
            }
            mainText.setPosition(textX, (height - mainText.getHeight2() >> 1) + 2);
            addChild(mainText);
        }
    }

    public final boolean handlePointerPressed(int px, int py) {
        System.out.println("************触摸到邮件Item**********");
        // Children get the press first; the row only reacts to presses no child consumed.
        if (super.handlePointerPressed(px, py)) {
            return true;
        } else if (overlaps(px, py, 0, 0)) {
            // A second tap on the row that is already current opens it; the first tap only selects
            // it and returns false.
            if (owner.currentMail != null && owner.currentMail.equals(this)) {
                //发送阅读邮件请求
                owner.menuBar.mailManager.onActNotify(4, owner.getSelectedId(), owner.getSelectedFolder(), 0, null);
                return true;
            }
            owner.currentMail = this;
        }
        return false;
    }

    public final void setSize(int w, int h) {
        super.setSize(w, h);
        buildText();
    }

    public final void setMail(EmailInfo mail) {
        // The fields are mapped as written: isRead gives the kind, isLocked 0 means read,
        // isDeleted 0 means favourite, title becomes the sender and content the title.
        mailType = mail.isRead;
        id = mail.id;
        read = mail.isLocked == 0;
        favorite = mail.isDeleted == 0;
        sender = mail.title;
        title = mail.content;
        buildText();
    }

    public final void paintBackground(Graphics graphics) {
        super.paintBackground(graphics);
    }

    public final void paintText(Graphics graphics) {
        super.paintText(graphics);
        // Read mail shows favoriteIcon and unread mail normalIcon. Both are drawn at iconX, which
        // is set only when normalIcon exists.
        if (read) {
            if (favoriteIcon != null)
                favoriteIcon.drawAt(graphics, iconX, (height - favoriteIcon.getHeight()) >> 1);
        } else {
            if (normalIcon != null)
                normalIcon.drawAt(graphics, iconX, (height - normalIcon.getHeight()) >> 1);
        }
    }

    /**
     * A static accessor that reads the private id of another row.
     */
    static int getMailId(MailItem item) {
        return item.id;
    }

}

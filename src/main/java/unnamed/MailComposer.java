/*
 * Lays out and drives the header of a mail compose page: a recipient box, a title box and a friend
 * tab, with their labels. The constructor fixes the label positions from the page margins and edge
 * images. relayout, which every setSize reruns, places the boxes and the tab, adds them as
 * children once and rebuilds any text already shown. Direction keys move focus between the three.
 * Selecting a box opens a RecipientForm or TitleInputForm prefilled with the current text, and
 * selecting the tab opens a FriendListScreen. setRecipient and setTitle replace the text child on
 * each call, and getRecipient and getTitle read it back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MailComposer extends BaseMenuScreen {
    private int recipientLabelX;
    private int recipientLabelY;
    private int titleLabelX;
    private int titleLabelY;
    private int recipientBoxX;
    private int recipientBoxY;
    private int recipientBoxWidth;
    private int recipientBoxHeight;
    private int titleBoxX;
    private int titleBoxY;
    private int titleBoxWidth;
    private int titleBoxHeight;
    private int friendTabX;
    private int friendTabY;
    private String friendLabel;
    private String recipientLabel;
    private int recipientLabelWidth;
    private String titleLabel;
    private BorderFramePainter recipientBox;
    private BorderFramePainter titleBox;
    private TitledTab friendTab;
    private TextBlock recipientText;
    private TextBlock titleText;
    private RecipientForm recipientForm;
    private TitleInputForm titleForm;
    private MailEditPage page;

    public MailComposer(MailEditPage mailPage, UiComponent parent) {
        super(parent);

        this.page = mailPage;
        this.friendLabel = "好友";
        this.recipientLabel = "收件人";
        this.recipientLabelWidth = GfxUtil.measureWidth(this.recipientLabel, this.page.font, false);
        this.titleLabel = "标题";
        GfxUtil.measureWidth(this.titleLabel, this.page.font, false);
        this.recipientForm = null;
        this.titleForm = null;
        this.recipientBox = new BorderFramePainter();
        this.titleBox = new BorderFramePainter();
        this.friendTab = new TitledTab(this.friendLabel);
        this.recipientText = new TextBlock();
        // These placeholder blocks exist only until setRecipient or setTitle replaces them.
        this.recipientText.enabled = false;
        this.titleText = new TextBlock();
        this.titleText.enabled = false;
        this.recipientText.textColor3 = 0;
        this.titleText.textColor3 = 0;
        // Labels sit just inside the left edge image and 3 pixels below the top margin and edge.
        this.recipientLabelX = this.page.marginX + this.leftEdgeImage.getWidth();
        this.recipientLabelY = this.page.marginY + 3 + this.topEdgeImage.getHeight();
        this.titleLabelX = this.page.marginX + this.leftEdgeImage.getWidth();
        // The title label is placed label height + 6 + spacing below the recipient label, the same
        // stride relayout uses between the recipient and title boxes.
        this.titleLabelY = this.recipientLabelY + this.page.labelHeight + this.page.spacing + 6;
        // Must run after the label fields are set, because relayout reads recipientLabelX and
        // recipientLabelWidth.
        relayout();
    }

    private void relayout() {
        // The friend tab is right-aligned against the right edge image and the page margin, 2
        // pixels above the boxes' top.
        this.friendTabX = this.getWidth2() - this.rightEdgeImage.getWidth() - this.page.marginX - this.friendTab.getWidth2();
        this.friendTabY = this.page.marginY - 2 + this.topEdgeImage.getHeight();
        this.friendTab.setPosition(this.friendTabX, this.friendTabY);
        // The recipient box fills the space between its label and the friend tab. For example,
        // width 240, tab 40, label 36, marginX 4 and edge 5 give 240-40-36-8-6-10 = 140.
        this.recipientBoxWidth = this.getWidth2() - this.friendTab.getWidth2() - this.recipientLabelWidth - 2 * this.page.marginX - 6 - (this.rightEdgeImage.getWidth() << 1);
        this.recipientBoxHeight = this.page.labelHeight + 6;
        // Boxes start 2 pixels right of the recipient label, so both boxes share this left edge.
        this.recipientBoxX = this.recipientLabelX + this.recipientLabelWidth + 2;
        this.recipientBoxY = this.page.marginY + this.topEdgeImage.getHeight();
        this.recipientBox.setPosition(this.recipientBoxX, this.recipientBoxY);
        this.recipientBox.setSize(this.recipientBoxWidth, this.recipientBoxHeight);

        // Containment checks keep repeated relayouts from adding the same child twice.
        if (this.children == null || !this.children.contains(this.recipientBox)) {
            this.addChild(this.recipientBox);
        }

        if (this.children == null || !this.children.contains(this.friendTab)) {
            this.addChild(this.friendTab);
        }

        this.titleBoxX = this.recipientBoxX;
        this.titleBoxY = this.recipientBoxY + this.recipientBoxHeight + this.page.spacing;
        // No tab sits beside the title box, so it runs from recipientBoxX to 10 pixels plus the
        // edge image short of the right side.
        this.titleBoxWidth = this.getWidth2() - this.recipientBoxX - 10 - this.rightEdgeImage.getWidth();
        this.titleBoxHeight = this.recipientBoxHeight;
        this.titleBox.setPosition(this.titleBoxX, this.titleBoxY);
        this.titleBox.setSize(this.titleBoxWidth, this.titleBoxHeight);

        if (this.children == null || !this.children.contains(this.titleBox)) {
            this.addChild(this.titleBox);
        }

        // Texts already shown are rebuilt so they take the new box positions and widths.
        if (this.children != null && this.children.contains(this.recipientText)) {
            this.setRecipient(this.recipientText.getText());
        }

        if (this.children != null && this.children.contains(this.titleText)) {
            this.setTitle(this.titleText.getText());
        }
    }

    public final void setRecipient(String text) {
        // Null text is only logged, and the current text block stays.
        if (text == null) {
            System.out.println("接收人名字为空");
        } else {
            // The old block is removed before a new one is added, so repeated calls do not stack
            // text blocks.
            if (this.children != null && this.children.contains(this.recipientText)) {
                this.removeChild(this.recipientText);
            }

            this.recipientText = new TextBlock();
            this.recipientText.enabled = false;
            this.recipientText.textColor3 = 0;
            this.recipientText.setTextWrapped(text, 0, 0, false);
            this.recipientText.setFitText(false);

            // Text as wide as the box or wider is cut to the box width and marked with
            // setHighlighted(true).
            if (this.recipientText.getWidth2() >= this.recipientBoxWidth) {
                this.recipientText.setWidth(this.recipientBoxWidth);
                this.recipientText.setHighlighted(true);
            }

            this.recipientText.setPosition(this.recipientBoxX + 2, this.recipientBoxY);
            this.addChild(this.recipientText);
        }
    }

    public final String getRecipient() {
        // Returns an empty string rather than null when no block exists.
        return this.recipientText == null ? "" : this.recipientText.getText();
    }

    public final String getTitle() {
        return this.titleText == null ? "" : this.titleText.getText();
    }

    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        } else {
            // A tap counts only when it lands on the element that already has focus. It then sends
            // a synthetic event built from -5 through handleEvent. A tap on an unfocused element
            // returns false.
            if (this.recipientBox.overlaps(x, y, 0, 0) && this.getFocusedChild() == this.recipientBox) {
                this.handleEvent(Point3.of(-5, 0));
                return true;
            } else if (this.titleBox.overlaps(x, y, 0, 0) && this.getFocusedChild() == this.titleBox) {
                this.handleEvent(Point3.of(-5, 0));
                return true;
            } else if (this.friendTab.overlaps(x, y, 0, 0) && this.getFocusedChild() == this.friendTab) {
                this.handleEvent(Point3.of(-5, 0));
                return true;
            } else {
                return false;
            }
        }
    }

    public final boolean handleEvent(Point3 event) {
        // Events of type 32 are swallowed without any action.
        if (event.type == 32) {
            return true;
        } else {
            int keyCode = event.x;

            // Direction keys move the focus between the recipient box, the title box and the friend tab
            if (keyCode == -2) {
                // -2 moves from the recipient box to the title box. At the title box it returns
                // false at once, skipping the superclass.
                if (this.getFocusedChild().equals(this.titleBox)) {
                    return false;
                } else if (this.getFocusedChild().equals(this.recipientBox)) {
                    this.selectItem(this.titleBox);
                    return true;
                }
            } else if (keyCode == -1) {
                if (this.getFocusedChild().equals(this.titleBox)) {
                    this.selectItem(this.recipientBox);
                    return true;
                }
            } else if (keyCode == -3) {
                if (this.getFocusedChild().equals(this.friendTab)) {
                    this.selectItem(this.recipientBox);
                    return true;
                }
            } else if (keyCode == -4 && this.getFocusedChild().equals(this.recipientBox)) {
                this.selectItem(this.friendTab);
                return true;
            }

            // The select key is examined only after the superclass declines the event.
            if (super.handleEvent(event)) {
                return true;
            } else {
                if (keyCode == BaseMenuScreen.KEY_SELECT) {
                    UiComponent focused = this.getFocusedChild();

                    if (focused.equals(this.recipientBox)) {
                        // Forms are created once and reused; each opening refreshes them with the
                        // current text first.
                        if (this.recipientForm == null) {
                            this.recipientForm = new RecipientForm("", this);
                        }

                        this.recipientForm.setRecipient(this.getRecipient());

                        MainCanvas.show(this.recipientForm);
                        return true;
                    } else if (focused.equals(this.titleBox)) {
                        if (this.titleForm == null) {
                            this.titleForm = new TitleInputForm("", this);
                        }

                        this.titleForm.setTitleText(this.getTitle());

                        MainCanvas.show(this.titleForm);
                        return true;
                    } else if (focused.equals(this.friendTab)) {
                        // A new friend list is built on every selection, with this composer passed
                        // to it.
                        new FriendListScreen(MmoGameScreen.getInstance(), this);
                        return true;
                    }
                }

                return false;
            }
        }
    }

    public final void setTitle(String text) {
        if (text == null) {
            System.out.println("接收人名字为空");
        } else {
            if (this.children != null && this.children.contains(this.titleText)) {
                this.removeChild(this.titleText);
            }

            this.titleText = new TextBlock();
            this.titleText.enabled = false;
            this.titleText.textColor3 = 0;
            this.titleText.setTextWrapped(text, 0, 0, false);

            // Unlike the recipient, an over-wide title is cut to 5 pixels less than the box width.
            if (this.titleText.getWidth2() >= this.titleBoxWidth) {
                System.out.println("*********settitle********");
                this.titleText.setWidth(this.titleBoxWidth - 5);
                this.titleText.setHighlighted(true);
            }

            // Placed 2 pixels inside the title box, as the recipient text is in its box.
            this.titleText.setPosition(this.titleBoxX + 2, this.titleBoxY);
            this.addChild(this.titleText);
        }
    }

    public final void setSize(int width, int height) {
        // relayout must follow, because the tab position and both box widths derive from
        // getWidth2.
        super.setSize(width, height);
        this.relayout();
    }

    public final void paintText(Graphics g) {
        // Labels are drawn in colour 0 after the superclass text, then the caller's colour is
        // restored.
        super.paintText(g);
        int color = g.getColor();
        g.setColor(0);
        g.drawString(this.recipientLabel, this.recipientLabelX, this.recipientLabelY, 0);
        g.drawString(this.titleLabel, this.titleLabelX, this.titleLabelY, 0);
        g.setColor(color);
    }
}

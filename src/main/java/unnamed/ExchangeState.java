/*
 * Shows an exchange window where the player types a numeric amount and sends it for the currently
 * selected target. The constructor stacks an input box, a currency panel and a paged text list
 * under the title, sizes the list to fill the space left, and places a paging hint next to the
 * back button. Key events append or delete digits in the input string, page the list on '#', and
 * on key -6 send the parsed amount. A tap on the hint also pages the list. The child panels
 * receive this window when they are constructed.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class ExchangeState extends FrameWindow {
    int textColor4 = 0xffffff;
    /**
     * Holds the digits typed so far. appendDigit keeps it to at most 8 digits with no leading
     * zero, so the largest value is 99999999 and Integer.parseInt cannot overflow an int.
     */
    String input = "";
    private Font font = MainCanvas.smallFont;
    /**
     * Line height measured from a single CJK glyph in the small font.
     */
    int lineHeight = GfxUtil.measureHeight("国", font, false);
    private CurrencyPanel pager;
    private KeyTip keyHint;
    private Button actionButton = new Button("兑换");
    private int accentColor = 5654599;
    private TextListPanel list;

    public ExchangeState(UiComponent parentView) {
        super(parentView);
        this.createTitleLabel("兑换");
        parentView.addSubComponent(this);
        this.setSoftButtons(this.actionButton, this.backButton);
        ExchangeInputBox walletPanel = new ExchangeInputBox(this, this);
        walletPanel.setPosition(this.titleLabel.getPosX(), this.titleLabel.getPosY() + this.titleLabel.getHeight2());
        this.addChild(walletPanel);
        this.pager = new CurrencyPanel(this, this);
        this.pager.setPosition(this.titleLabel.getPosX(), walletPanel.getPosY() + walletPanel.getHeight2());
        this.addChild(this.pager);
        // The width is the parent screen's width minus 14. The height is this window's height
        // minus 14 and minus the heights of the title, back button, input box and currency panel,
        // so the list fills the remaining space.
        this.list = new TextListPanel(this, this, this.parentScreen.getWidth2() - 14, this.getHeight2() - 14 - this.titleLabel.getHeight2() - this.backButton.getHeight2() - walletPanel.getHeight2() - this.pager.getHeight2());
        this.list.setPosition(this.titleLabel.getPosX(), this.pager.getPosY() + this.pager.getHeight2());
        this.addChild(this.list);
        // The hint text differs for touch and key devices; both are centered using a width of 71
        // and placed at the back button's y.
        if (AppMIDlet.touchEnabled) {
            this.keyHint = GfxUtil.addTextItem(this, "点击翻页", this.width - 71 >> 1, this.backButton.getPosY());
        } else {
            this.keyHint = GfxUtil.addTextItem(this, "按#键翻页", this.width - 71 >> 1, this.backButton.getPosY());
        }
    }

    public final void setItems(Vector items) {
        this.list.setItems(items);
    }

    public final void refresh() {
        this.pager.reloadSprites();
    }

    public final boolean handleEvent(Point3 event) {
        // Type-32 events are consumed here, before the frame ever sees them.
        if (event.type == 32) {
            return true;
        } else if (super.handleEvent(event)) {
            return true;
        } else {
            int keyCode = event.x;
            if (keyCode == '0') {
                return this.appendDigit(0);
            } else if (keyCode == '1') {
                return this.appendDigit(1);
            } else if (keyCode == '2') {
                return this.appendDigit(2);
            } else if (keyCode == '3') {
                return this.appendDigit(3);
            } else if (keyCode == '4') {
                return this.appendDigit(4);
            } else if (keyCode == '5') {
                return this.appendDigit(5);
            } else if (keyCode == '6') {
                return this.appendDigit(6);
            } else if (keyCode == '7') {
                return this.appendDigit(7);
            } else if (keyCode == '8') {
                return this.appendDigit(8);
            } else if (keyCode == '9') {
                return this.appendDigit(9);
            } else if (keyCode == -3) {
                if (this.input.length() <= 0) {
                    return true;
                } else {
                    this.input = this.input.substring(0, this.input.length() - 1);
                    return true;
                }
            } else if (keyCode == '#') {
                this.list.nextPage();
                return true;
            } else if (keyCode == -6) {
                // Sent only when the selected target is a SpriteSlot and an amount has been typed;
                // otherwise the key is just consumed.
                if (this.input.length() > 0 && MmoGameScreen.getInstance().selectedTarget instanceof SpriteSlot) {
                    PacketHandler.sendNpcMoney(((SpriteSlot) MmoGameScreen.getInstance().selectedTarget).getId(), Integer.parseInt(this.input));
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Tapping the paging hint does the same as the '#' key on a keypad.
     */
    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        } else if (this.keyHint != null && this.keyHint.overlaps(x, y, 0, 0)) {
            this.list.nextPage();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always returns true, so every digit key is consumed even when it is ignored. A leading zero
     * is dropped and a ninth digit is refused: typing 0, 5, 0 gives "", then "5", then "50".
     */
    private boolean appendDigit(int digit) {
        if (digit == 0 && this.input.length() == 0) {
            return true;
        } else if (this.input.length() >= 8) {
            return true;
        } else {
            String currentInput = this.input;
            this.input = (new StringBuffer(String.valueOf(currentInput))).append(digit).toString();
            return true;
        }
    }

    public final boolean isContainer() {
        return true;
    }

    /**
     * Static package-level accessors for private fields.
     */
    static int getAccentColor(ExchangeState e) {
        return e.accentColor;
    }

    static Font getFont(ExchangeState state) {
        return state.font;
    }
}

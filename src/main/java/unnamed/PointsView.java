/*
 * Shows a window with four stacked mode buttons inside a box framed by tiled border sprites, and
 * runs the recharge flow. Fire, the left soft key, or a tap on the focused button acts on
 * whichever mode button has focus: recharge opens an input form, balance sends a request, and
 * detail and help open further views. On channel 1 onInput checks the amount, sets rechargeResult
 * and shows a confirmation or error box with this view as listener; onShow2 reads rechargeResult
 * to decide whether to send the recharge or reopen the input. Other channels send the raw input
 * with the channel number prefixed.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class PointsView extends FrameWindow implements ActionListener, LifecycleListener {
    private Button confirmButton = new Button("确定");
    /**
     * Corner sprites in the order top-left, top-right, bottom-left, bottom-right, as paintContent
     * draws them; edgeImages holds the top, bottom, left and right edge tiles in that order.
     */
    private SpriteItem[] cornerImages;
    private SpriteItem[] edgeImages;
    private Button rechargeButton = new ModeButton(this, "账户充值");
    private Button balanceButton = new ModeButton(this, "查询余额");
    private Button detailButton = new ModeButton(this, "明细查询");
    private Button helpButton = new ModeButton(this, "点数帮助");
    /**
     * Set to -1 after invalid input and 1 after a valid amount, and 0 until onInput sets it;
     * onShow2 reads it.
     */
    private byte rechargeResult;
    /**
     * Amount entered on channel 1; the confirmation multiplies it by 100 to give the points.
     */
    private int rechargeAmount;

    public PointsView(UiComponent parent) {
        super(parent);
        this.setTitle("点数专区");
        this.setSoftButtons(this.confirmButton, this.backButton);
        this.cornerImages = new SpriteItem[4];
        this.cornerImages[0] = UiPakManager.getInstance().commonSprite(0, 0);
        this.cornerImages[1] = UiPakManager.getInstance().commonSprite(0, 2);
        this.cornerImages[2] = UiPakManager.getInstance().commonSprite(0, 1);
        this.cornerImages[3] = UiPakManager.getInstance().commonSprite(0, 3);
        this.edgeImages = new SpriteItem[4];
        this.edgeImages[0] = UiPakManager.getInstance().commonSprite(0, 4);
        this.edgeImages[1] = UiPakManager.getInstance().commonSprite(0, 5);
        this.edgeImages[2] = UiPakManager.getInstance().commonSprite(0, 6);
        this.edgeImages[3] = UiPakManager.getInstance().commonSprite(0, 7);
        // The buttons are centred horizontally, and the stack of four with three 20-pixel gaps is
        // centred vertically using the recharge button's height for all four. For a 300-high
        // window with 30-high buttons, the stack starts at (300-180)>>1 = 60, then continues at
        // 110, 160 and 210.
        int x = this.getWidth2() - this.rechargeButton.getWidth2() >> 1;
        int y = this.getHeight2() - (4 * this.rechargeButton.getHeight2() + 60) >> 1;
        this.rechargeButton.setPosition(x, y);
        y += this.rechargeButton.getHeight2() + 20;
        this.balanceButton.setPosition(x, y);
        y += this.balanceButton.getHeight2() + 20;
        this.detailButton.setPosition(x, y);
        y += this.detailButton.getHeight2() + 20;
        this.helpButton.setPosition(x, y);
        this.addChild(this.rechargeButton);
        this.addChild(this.balanceButton);
        this.addChild(this.detailButton);
        this.addChild(this.helpButton);
    }

    public final void closeView() {
        this.parentScreen.addSubComponent(this);
    }

    /**
     * The box spans the window minus 14 in width and minus 57 in height; its frame's top-left is
     * at (7,26), and the fill sits 4 pixels inside the frame.
     */
    public final void paintContent(Graphics graphics) {
        super.paintContent(graphics);
        int width2 = this.getWidth2() - 14;
        int height2 = this.getHeight2() - 26 - 31;
        int fillColor = 8086587;
        int boxHeight = height2;
        int boxWidth = width2;
        int margin = 26;
        int inset = 7;
        Graphics gfx = graphics;
        PointsView self = this;
        gfx.setColor(8086587);
        gfx.fillRect(11, 30, boxWidth - 8, boxHeight - 8);
        int hCount;
        int k;
        // Edge tiles are 10 apart, starting at x 22, just past the 15-pixel top-left corner. One
        // extra tile placed 10 before the far corner closes any gap left by the integer division.
        // For a 240-wide window boxWidth is 226, so 19 tiles run from x 22 to 202, the extra tile
        // sits at 208 and the right corners at 218.
        for (hCount = (boxWidth - 30) / 10, k = 0; k < hCount; ++k) {
            self.edgeImages[0].drawAt(gfx, 22 + k * 10, 26);
        }

        self.edgeImages[0].drawAt(gfx, boxWidth + 7 - 15 - 10, 26);

        for (k = 0; k < hCount; ++k) {
            self.edgeImages[1].drawAt(gfx, 22 + k * 10, boxHeight + 26 - 4);
        }

        self.edgeImages[1].drawAt(gfx, boxWidth + 7 - 15 - 10,
                boxHeight + 26 - 4);
        int vCount;
        int m;
        // The side edges repeat the same scheme downward from y 41, with the extra tile 10 above
        // the bottom corners.
        for (vCount = (boxHeight - 30) / 10, m = 0; m < vCount; ++m) {
            self.edgeImages[2].drawAt(gfx, 7, 41 + m * 10);
        }

        self.edgeImages[2].drawAt(gfx, 7, boxHeight + 26 - 15 - 10);

        for (m = 0; m < vCount; ++m) {
            self.edgeImages[3].drawAt(gfx, boxWidth + 7 - 4, 41 + m * 10);
        }

        self.edgeImages[3].drawAt(gfx, boxWidth + 7 - 4, boxHeight + 26 - 15 - 10);
        self.cornerImages[0].drawAt(gfx, 7, 26);
        self.cornerImages[1].drawAt(gfx, boxWidth + 7 - 15, 26);
        self.cornerImages[2].drawAt(gfx, 7, boxHeight + 26 - 15);
        self.cornerImages[3].drawAt(gfx, boxWidth + 7 - 15, boxHeight + 26 - 15);
    }

    /**
     * A tap on the confirm button, or on a mode button that already has focus, is sent as event
     * -6, the code handleEvent takes for a selection. Any other tap goes to
     * super.handlePointerPressed.
     */
    public final boolean handlePointerPressed(int x, int y) {
        if (this.confirmButton.overlaps(x, y, 0, 0)) {
            this.handleEvent(Point3.of(-6, 0));
        } else if (this.rechargeButton.overlaps(x, y, 0, 0)
                && this.getFocusedChild() == this.rechargeButton) {
            this.handleEvent(Point3.of(-6, 0));
        } else if (this.balanceButton.overlaps(x, y, 0, 0)
                && this.getFocusedChild() == this.balanceButton) {
            this.handleEvent(Point3.of(-6, 0));
        } else if (this.detailButton.overlaps(x, y, 0, 0)
                && this.getFocusedChild() == this.detailButton) {
            this.handleEvent(Point3.of(-6, 0));
        } else {
            if (!this.helpButton.overlaps(x, y, 0, 0)
                    || this.getFocusedChild() != this.helpButton) {
                if (super.handlePointerPressed(x, y)) {
                    return true;
                }

                return false;
            }

            this.handleEvent(Point3.of(-6, 0));
        }

        return true;
    }

    public final boolean handleEvent(Point3 event) {
        if (event.type == 32) {
            return true;
        } else if (super.handleEvent(event)) {
            return true;
        } else {
            int ev = event.x;
            // Codes -6 and -5 act on the focused mode button; any other focus does nothing, and
            // the method returns false even after acting.
            if (ev == -6 || ev == -5) {
                UiComponent focused;
                if ((focused = this.getFocusedChild()) == this.rechargeButton) {
                    this.showRechargeDialog();
                } else if (focused == this.balanceButton) {
                    PacketHandler.sendRequest1005();
                } else if (focused == this.detailButton) {
                    FrameWindow window = new DetailQueryView(
                            this.parentScreen);
                    DetailQueryView detailView = (DetailQueryView) window;
                    window.parentScreen.addSubComponent(window);
                } else if (focused == this.helpButton) {
                    PagedMessageView help;
                    (help = new PagedMessageView(this.parentScreen, "点数帮助",
                            "【游戏点数】游戏点数是移动梦网游戏频道的为用户提供的一种游戏支付方式，用户可以使用账户中的点数来购买游戏或消费游戏道具。\n\n【点数充值】每个用户在移动梦网游戏频道都有自己的账户，用户可以通过话费购买点数的方式给自己的账户充值，1元话费可购买100点点数，每月最多可以购买100元即10000点点数。\n\n【点数账户】每个用户的手机号码在移动梦网游戏频道都有一个固定的点数账户，用户可以使用账户内的点数购买游戏和在不同的游戏中购买道具，点数账户并不是用户在某款游戏中的游戏账户。"))
                            .onBack();
                }
            }

            return false;
        }
    }

    public final boolean isContainer() {
        return true;
    }

    /**
     * Channel 1 asks for an amount in an input form built with this view; every other channel
     * shows RechargeForm instead.
     */
    private void showRechargeDialog() {
        switch (AppMIDlet.channel) {
            case 1:
                InputForm form;
                (form = new InputForm("账户充值", "请输入“1-100”任意整数金额", null,
                        this, 3, 5, false,
                        "[提示：1元钱可充值100点点数，每月充值上限为10000点]"))
                        .show();
                break;
            default:
                RechargeForm rechargeForm;
                (rechargeForm = new RechargeForm(this)).showForm();
                break;
        }

    }

    /**
     * Null or empty input is ignored. On channel 1, input with a dot after its first character is
     * rejected. An integer from 1 to 100 gets a confirmation stating amount times 100 points and
     * the amount itself, so 5 gives 500 points; any other number gets an error box.
     */
    public final void onInput(String input) {
        if (input != null && input.length() != 0) {
            switch (AppMIDlet.channel) {
                case 1:
                    if (input.indexOf(".") > 0) {
                        this.rechargeResult = -1;
                        MessageBox box;
                        (box = new MessageBox(this, "请输入整数金额!"))
                                .setListener((LifecycleListener) this);
                        box.show();
                        return;
                    }

                    this.rechargeAmount = Integer.parseInt(input);
                    MessageDialog dialog;
                    if (this.rechargeAmount > 0
                            && this.rechargeAmount <= 100) {
                        this.rechargeResult = 1;
                        (dialog = new MessageDialog(this,
                                new StringBuffer(
                                        "尊敬的客户，您即将对您的点数账户进行充值游戏点/C02")
                                        .append(this.rechargeAmount * 100)
                                        .append("/C88。\n")
                                        .append("资费说明：\n此次点数充值共需要/C02")
                                        .append(this.rechargeAmount)
                                        .append("元/C88人民币。\n")
                                        .append("点击“确认”按钮确认充值。\n")
                                        .append("中国移动").toString()))
                                .setListener((LifecycleListener) this);
                        dialog.show();
                    } else {
                        this.rechargeResult = -1;
                        MessageBox box;
                        (box = new MessageBox(this,
                                "请输入正确的充值金额!")).setListener((LifecycleListener) this);
                        box.show();
                    }
                    break;
                default:
                    // Other channels send the input prefixed by the channel number and a hyphen;
                    // channel 2 with input "abc" sends "2-abc".
                    PacketHandler.sendInfo(
                            new StringBuffer(String.valueOf(AppMIDlet.channel))
                                    .append("-").append(input).toString());
            }

        }
    }

    /**
     * Acts on rechargeResult from onInput: -1 reopens the recharge prompt, 1 sends "1-" plus the
     * amount (for example "1-5"), and 0 does nothing.
     */
    public final void onShow2() {
        switch (this.rechargeResult) {
            case -1:
                this.showRechargeDialog();
                break;
            case 1:
                PacketHandler
                        .sendInfo(new StringBuffer("1-").append(this.rechargeAmount)
                                .toString());
        }

    }

    public final void onHide2() {
    }
}

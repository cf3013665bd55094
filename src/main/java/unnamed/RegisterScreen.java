package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Register form with ID and password fields. The left soft key sends the registration request;
 * back returns to the login form, which is also where a successful registration lands.
 */
public final class RegisterScreen extends LoginScreen {
    private ScrollPanel idInput = new ScrollPanel("输入ID", TextField.ANY, 12);
    private ScrollPanel passwordInput = new ScrollPanel("输入密码", TextField.PASSWORD, 12);
    private Button confirmBtn = new Button("确认");
    private String title = "注册账号";
    private int padding2 = 25;
    private int titleColor = 0xFFFFFF;
    private LoginForm controller;

    public RegisterScreen(LoginForm loginForm) {
        super(loginForm);
        controller = loginForm;
        // Both fields centred as one block, as in LoginScene.
        int x = this.width - idInput.getWidth2() >> 1;
        int y = (height - idInput.getHeight2() - passwordInput.getHeight2() - padding2) / 2;
        idInput.setPosition(x, y);
        passwordInput.setPosition(x, y + idInput.getHeight2() + padding2);
        setSoftButtons(confirmBtn, backButton);
        addChild(idInput);
        addChild(passwordInput);
    }

    /**
     * Called once the server has accepted the account: the login form shows it, ready to log in.
     */
    public final void onRegistered(String account, String password) {
        controller.showRoomScene();
        controller.getRoomScene().setAccountFields(account, password);
    }

    private void submit() {
        String username = idInput.getText();
        String password = passwordInput.getText();
        if (username == null || username.equals("")) {
            new AlertDialog(this, "用户名不能为空！");
        } else if (password == null || password.equals("")) {
            new AlertDialog(this, "密码不能为空！");
        } else {
            SingleShotSender.sendWarning(username, password);
        }
    }

    public final void paintBackground(Graphics graphics) {
        super.paintBackground(graphics);
        // Anchor 17 is HCENTER | TOP, placed as LoginScene places its title.
        if (AppMIDlet.screenHeight <= 240) {
            TextRender.drawOutlinedText(graphics, title, getWidth2() >> 1, 10, titleColor, 0, 17);
        } else {
            TextRender.drawOutlinedText(graphics, title, getWidth2() >> 1, getHeight2() / 6, titleColor, 0, 17);
        }
    }

    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        } else if (leftSoftButton != null && leftSoftButton.overlaps(x, y, 0, 0)) {
            submit();
        }
        return true;
    }

    public final boolean handleEvent(Point3 event) {
        if (super.handleEvent(event)) {
            return true;
        }
        if (event.x == FrameWindow.KEY_RIGHT_SOFT) {
            controller.showRoomScene();
        } else if (event.x == FrameWindow.KEY_LEFT_SOFT) {
            submit();
        }
        return false;
    }

    public final void dispose() {
        super.dispose();
        if (idInput != null) {
            idInput.dispose();
            idInput = null;
        }
        if (passwordInput != null) {
            passwordInput.dispose();
            passwordInput = null;
        }
        if (confirmBtn != null) {
            confirmBtn.dispose();
            confirmBtn = null;
        }
        controller = null;
    }
}

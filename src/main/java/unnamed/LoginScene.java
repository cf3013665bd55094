/*
 * Lays out and runs the account login form: ID and password fields, a save-password box, a login
 * button and a register button, with confirm and back soft buttons. The fields start from the
 * credentials held in GameState. A login from the confirm soft button, the login button or the
 * fire key goes through the same check: a non-empty ID, then a non-empty password, then storing
 * both and the box state into GameState before sending them. Back returns to the login scene, and
 * register opens the main scene through the controller.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

public final class LoginScene extends LoginScreen
{
    private ScrollPanel idInput = new ScrollPanel("输入ID", TextField.ANY, 12);
    private ScrollPanel passwordInput = new ScrollPanel("输入密码", TextField.PASSWORD, 12);
    private CheckBox2 savePasswordBox = new CheckBox2("保存密码");
    private Button registerBtn = new ToggleButton2(this, "注册账号");
    private Button confirmBtn = new Button("确认");
    private FramedTextBox loginBtn = new FramedTextBox("登录");

    private String gameTitle = "登录游戏";
    private int rowGap = 20;
    private int padding2 = 25;
    private int titleColor = 0xFFFFFF;
    private int shadowColor = 0x000000;

    private LoginForm controller;

    /**
     * Disposes each child and nulls it, so a second call finds nulls and skips them; the
     * controller reference is dropped as well.
     */
    public final void dispose() {
        super.dispose();
        if (idInput != null) {
            ((ScrollPanel2) idInput).dispose();
            idInput = null;
        }

        if (passwordInput != null) {
            ((ScrollPanel2) passwordInput).dispose();
            passwordInput = null;
        }

        if (savePasswordBox != null) {
            savePasswordBox.dispose();
            savePasswordBox = null;
        }

        if (registerBtn != null) {
            registerBtn.dispose();
            registerBtn = null;
        }

        if (confirmBtn != null) {
            confirmBtn.dispose();
            confirmBtn = null;
        }

        if (loginBtn != null) {
            loginBtn.dispose();
            loginBtn = null;
        }

        if (controller != null) {
            controller = null;
        }

        System.out.println("CMainMenuScene\u91ca\u653e\uff01");
    }

    public LoginScene(LoginForm loginForm) {
        super(loginForm);
        controller = loginForm;
        // Shift binds looser than minus, so this is (width - field width) / 2, which centers the
        // ID field. With width 240 and field width 160 it is 40.
        int w1 = this.width - ((UiComponent) idInput).getWidth2() >> 1;
        // Total height of the stacked rows (two fields, the box and the register button) plus the
        // gaps. It is used to center the whole block vertically at (height - h1) / 2.
        int h1 = ((UiComponent) idInput).getHeight2() + ((UiComponent) passwordInput).getHeight2()
                + savePasswordBox.getHeight2() + registerBtn.getHeight2() + rowGap + (padding2 << 1);
        int i = (height - h1) / 2;
        ((UiComponent) idInput).setPosition(w1, i);
        i += ((UiComponent) idInput).getHeight2() + padding2;
        ((UiComponent) passwordInput).setPosition(w1, i);
        i += ((UiComponent) passwordInput).getHeight2() + padding2;
        int iCheck = i;
        // Right-aligns the save-password box with the right edge of the password field.
        int iLogin_CMD = w1 + ((UiComponent) passwordInput).getWidth2() - savePasswordBox.getWidth2();
        System.out.println(iLogin_CMD + "*****iCheck****" + iCheck);
        savePasswordBox.setPosition(iLogin_CMD, iCheck);
        i = iCheck + (savePasswordBox.getHeight2() + rowGap);
        w1 = width - registerBtn.getWidth2() >> 1;
        int iReGist = i;
        System.out.println(w1 + "*****iReGist****" + iReGist + "******" + h1);
        registerBtn.setPosition(w1, iReGist);
        // The x that would center a row as wide as the box and the login button together; the
        // login button is placed there on the box's row.
        iLogin_CMD = width - savePasswordBox.getWidth2() - loginBtn.getWidth2() >> 1;
        // the login button shares the row of the save-password box
        iReGist = iCheck;
        System.out.println(iLogin_CMD + "*****iLogin_CMD****" + iReGist);
        loginBtn.setPosition(iLogin_CMD, iReGist);
        loginBtn.enabled = true;
        setSoftButtons(confirmBtn, backButton);
        // This initial check is overwritten at the end of the constructor by
        // GameState.savePassword, after both fields are prefilled from the stored credentials.
        savePasswordBox.setChecked(true);
        addChild(idInput);
        addChild(passwordInput);
        addChild(loginBtn);
        addChild(savePasswordBox);
        addChild(registerBtn);
        ((MultiTapField) idInput).setText(GameState.userName);
        ((MultiTapField) passwordInput).setText(GameState.password);
        savePasswordBox.setChecked(GameState.savePassword);
    }

    public final void setAccountFields(String account, String password) {
        ((MultiTapField) idInput).setText(account);
        ((MultiTapField) passwordInput).setText(password);
    }

    public final void paintBackground(Graphics graphics) {
        super.paintBackground(graphics);
        // On screens 240 pixels tall or less the title sits 10 pixels from the top; otherwise it
        // sits at one sixth of the height. Anchor 17 is HCENTER | TOP.
        if (AppMIDlet.screenHeight <= 240) {
            TextRender.drawOutlinedText(graphics, gameTitle,
                    getWidth2() >> 1, 10,
                    titleColor, 0, 17);
        } else {
            TextRender.drawOutlinedText(graphics, gameTitle,
                    getWidth2() >> 1, getHeight2() / 6,
                    titleColor, 0, 17);
        }
    }

    /**
     * Checks in order: superclass, back button, left soft button, register button, login button,
     * and the first hit wins. Any press not handled by them is still reported as consumed.
     */
    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        } else if (backButton != null && backButton.overlaps(x, y, 0, 0)) {
            // Back only acts while the right soft button is the back button; the press is consumed
            // either way.
            if (rightSoftButton == backButton) {
                controller.showLoginScene();
            }

            return true;
        } else if (leftSoftButton != null && leftSoftButton.overlaps(x, y, 0, 0)) {
            if (leftSoftButton == confirmBtn) {
                String username = ((TextInputScreen) idInput).getText();
                String password = ((TextInputScreen) passwordInput).getText();
                // The ID is checked before the password, so when both are empty only the ID alert
                // appears. On success the credentials are stored in GameState whether or not the
                // box is checked, and the box state is recorded alongside them.
                if (username != null && !username.equals("")) {
                    if (password != null && !password.equals("")) {
                        GameState.userName = username;
                        GameState.password = password;
                        GameState.savePassword = savePasswordBox.isChecked();
                        SingleShotSender.sendInfo(username, password);
                    } else {
                        new AlertDialog(this, "密码不能为空！");
                    }
                } else {
                    new AlertDialog(this, "用户名不能为空！");
                }
            }

            return true;
        } else if (registerBtn != null && registerBtn.overlaps(x, y, 0, 0)) {
            controller.showMainScene();
            return true;
        } else {
            if (loginBtn != null) {
                if (loginBtn.overlaps(x, y, 0, 0)) {
                    String username = ((TextInputScreen) idInput).getText();
                    String password = ((TextInputScreen) passwordInput).getText();
                    if (username != null && !username.equals("")) {
                        if (password != null && !password.equals("")) {
                            GameState.userName = username;
                            GameState.password = password;
                            GameState.savePassword = savePasswordBox.isChecked();
                            SingleShotSender.sendInfo(username, password);
                        } else {
                            new AlertDialog(this, "密码不能为空！");
                        }
                    } else {
                        new AlertDialog(this, "用户名不能为空！");
                    }

                    return true;
                }
            }

            return true;
        }
    }

    /**
     * Key handling mirrors the pointer paths: right soft goes back, left soft submits, and fire
     * acts on whichever of the register or login button has focus. Returns false once the
     * superclass declines, even when a key acted here.
     */
    public final boolean handleEvent(Point3 event) {
        if (super.handleEvent(event)) {
            return true;
        }

        int keyCode = event.x;
        if (keyCode == FrameWindow.KEY_RIGHT_SOFT) {
            if (rightSoftButton == backButton) {
                controller.showLoginScene();
            }
        } else if (keyCode == FrameWindow.KEY_LEFT_SOFT) {
            if (leftSoftButton == confirmBtn) {
                String username = ((TextInputScreen) idInput).getText();
                String password = ((TextInputScreen) passwordInput).getText();
                if (username != null && !username.equals("")) {
                    if (password != null && !password.equals("")) {
                        GameState.userName = username;
                        GameState.password = password;
                        GameState.savePassword = savePasswordBox.isChecked();
                        SingleShotSender.sendInfo(username, password);
                    } else {
                        new AlertDialog(this, "密码不能为空！");
                    }
                } else {
                    new AlertDialog(this, "用户名不能为空！");
                }
            }
        } else if (keyCode == FrameWindow.KEY_FIRE) {
            // Fire does nothing when focus is on any other child, such as an input field.
            if (getFocusedChild() == registerBtn) {
                controller.showMainScene();
            } else if (getFocusedChild() == loginBtn) {
                String username = ((TextInputScreen) idInput).getText();
                String password = ((TextInputScreen) passwordInput).getText();
                if (username != null && !username.equals("")) {
                    if (password != null && !password.equals("")) {
                        GameState.userName = username;
                        GameState.password = password;
                        GameState.savePassword = savePasswordBox.isChecked();
                        SingleShotSender.sendInfo(username, password);
                    } else {
                        new AlertDialog(this, "密码不能为空！");
                    }
                } else {
                    new AlertDialog(this, "用户名不能为空！");
                }
            }
        }

        return false;
    }
}

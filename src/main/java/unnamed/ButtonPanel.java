/*
 * Shows a two-button bar at the bottom of a parent component and closes it when its back button is
 * tapped or the right soft key arrives. The constructor places the menu and back buttons through
 * setButtons. Input goes to the superclass first, and only what it leaves unhandled can close the
 * bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ButtonPanel extends UiComponent {
    protected Button menuButton = new Button("\u83dc\u5355");
    protected Button backButton = new Button("\u8fd4\u56de");
    protected Button okButton = new Button("\u786e\u5b9a");
    /**
     * keyLeftSoft and keyFire are public and static, so other code can read these key codes;
     * keyRightSoft is used only by handleEvent here.
     */
    public static int keyLeftSoft = -6;
    private static int keyRightSoft = -7;
    public static int keyFire = -5;
    private Button leftButton;
    private Button rightButton;
    /**
     * Parent that gets removeSubComponent(this) when the bar closes; dispose sets it to null.
     */
    protected UiComponent owner;

    public void dispose() {
        super.dispose();
        owner = null;
        if (menuButton != null) {
            menuButton.dispose();
            menuButton = null;
        }

        if (backButton != null) {
            backButton.dispose();
            backButton = null;
        }

        if (leftButton != null) {
            leftButton.dispose();
            leftButton = null;
        }

        if (rightButton != null) {
            rightButton.dispose();
            rightButton = null;
        }

    }

    // 底部"菜单 / 返回"双按钮条，供各窗口作为底栏，同时响应软键
    public ButtonPanel(UiComponent parent) {
        this.owner = parent;
        setButtons(this.menuButton, this.backButton);
    }

    /**
     * A tap closes the bar only if the superclass did not claim it and it lands inside backButton;
     * overlaps with a zero size treats the tap as a single point.
     */
    public boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        } else if (backButton.overlaps(x, y, 0, 0)) {
            owner.removeSubComponent(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same order as for taps: the superclass sees the event first, and only an unhandled
     * right-soft key code closes the bar.
     */
    public boolean handleEvent(Point3 event) {
        if (super.handleEvent(event)) {
            return true;
        } else if (event.x == keyRightSoft) {
            owner.removeSubComponent(this);
            return true;
        } else {
            return false;
        }
    }

    public final void paintBackground(Graphics graphics) {
    }

    /**
     * Removes the default menu and back pair before adding the new pair, so those buttons are not
     * left as extra children. The new buttons are then placed against the bar's current width and
     * height, so calling this before the bar is sized places them against a smaller box.
     */
    public final void setButtons(Button left, Button right) {
        removeChild(menuButton);
        removeChild(backButton);
        leftButton = left;
        rightButton = right;
        addChild(leftButton);
        addChild(rightButton);
        leftButton.setPosition(0, height - leftButton.getHeight2());
        rightButton.setPosition(width - leftButton.getWidth2(), height - leftButton.getHeight2());
    }
}

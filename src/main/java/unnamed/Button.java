/*
 * Draws a fixed 73×24 button from two common sprites with a text label centered on it. The
 * constructor creates the label and adds it as a child. paintBackground picks a sprite from the
 * focus flag and the state value, and setText re-centers the label after the text changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Button extends UiComponent {
    /**
     * Used as the label's text color, which is set once in the constructor.
     */
    private int background = 16777215;
    private TextBlock content;
    private int state;
    protected SpriteItem normalImage;
    protected SpriteItem focusImage;

    public Button(String label, int state) {
        this(label, state, false);
    }

    private Button(String label, int state, boolean bold) {
        this.normalImage = UiPakManager.getInstance().commonSprite(1, 0);
        this.focusImage = UiPakManager.getInstance().commonSprite(1, 1);
        this.width = 73;
        this.height = 24;
        this.setSize(73, 24);
        this.content = new TextBlock(label);
        this.content.textColor3 = this.background;
        this.content.enabled = false;
        this.addChild(this.content);
        // Subtraction binds tighter than >>, so this is (73 - textWidth) / 2; a label 41 pixels
        // wide lands at x = 16, and the same applies vertically with 24.
        this.content.setPosition(this.width - this.content.getWidth2() >> 1, this.height - this.content.getHeight2() >> 1);
        this.enabled = false;
        this.state = state;
    }

    public Button(String label) {
        this(label, 0);
    }

    public void paintBackground(Graphics g) {
        // Focus always draws the focus sprite; state 1 draws the other one, and any state but 0
        // or 1 draws nothing.
        if (this.isFocused()) {
            this.focusImage.drawAt(g, 0, 0);
        } else if (this.state == 0) {
            this.normalImage.drawAt(g, 0, 0);
        } else if (this.state == 1) {
            this.focusImage.drawAt(g, 0, 0);
        }
    }

    /**
     * Only the label child is disposed. The sprites are obtained from UiPakManager rather than
     * created here, so only their references are dropped.
     */
    public final void dispose() {
        super.dispose();
        if (this.normalImage != null) {
            this.normalImage = null;
        }
        if (this.focusImage != null) {
            this.focusImage = null;
        }
        if (this.content != null) {
            this.content.dispose();
            this.content = null;
        }
    }

    /**
     * Re-centers because the new text can have a different size. This must not be called after
     * dispose, which sets content to null.
     */
    public final void setText(String label) {
        this.content.setText(label);
        this.content.setPosition(this.width - this.content.getWidth2() >> 1, this.height - this.content.getHeight2() >> 1);
    }
}

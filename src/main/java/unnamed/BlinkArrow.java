/*
 * Draws a directional arrow sprite that bobs by one pixel: each draw call alternates between the
 * given point and a point pushed one pixel in the arrow's direction. The constructor picks one of
 * four sprites from UiPakManager by direction 0 to 3, and draw flips the toggle after every call.
 * release drops the sprite reference, so it must come after the last getWidth, getHeight or draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BlinkArrow {
    private SpriteItem sprite;
    private int offset;
    private int direction;
    private boolean toggled;

    private BlinkArrow(int dir, int offset) {
        this.direction = dir;
        this.offset = 1;
        // A direction outside 0 to 3 matches no case and leaves sprite null.
        switch (this.direction) {
            case 0: // 上箭头
                this.sprite = UiPakManager.getInstance().gameSprite(0, 56);
                break;
            case 1: // 下箭头
                this.sprite = UiPakManager.getInstance().gameSprite(0, 53);
                break;
            case 2: // 左箭头
                this.sprite = UiPakManager.getInstance().gameSprite(0, 55);
                break;
            case 3: // 右箭头
                this.sprite = UiPakManager.getInstance().gameSprite(0, 54);
        }
    }

    public BlinkArrow(int dir) {
        this(dir, 1);
    }

    public final int getWidth() {
        return this.sprite.getWidth();
    }

    public final int getHeight() {
        return this.sprite.getHeight();
    }

    public final void draw(Graphics g, int x, int y) {
        // Frames alternate starting unshifted. For example, direction 2 with offset 1 at x=50
        // draws at 50, then 49, then 50 again.
        if (this.toggled) {
            switch (this.direction) {
                case 0:
                    // 上
                    this.sprite.drawAt(g, x, y - this.offset);
                    break;
                case 1:
                    // 下
                    this.sprite.drawAt(g, x, y + this.offset);
                    break;
                case 2:
                    // 左
                    this.sprite.drawAt(g, x - this.offset, y);
                    break;
                case 3:
                    // 右
                    this.sprite.drawAt(g, x + this.offset, y);
            }
        } else {
            this.sprite.drawAt(g, x, y);
        }

        // Flipped after both branches, so the next call takes the other branch whichever one ran.
        this.toggled = !this.toggled;
    }

    public final void release() {
        if (this.sprite != null) {
            this.sprite = null;
        }

    }
}

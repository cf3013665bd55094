/*
 * A 15 by 15 focusable toggle that flips its checked flag on one key code, draws an icon only
 * while checked and draws a two-pixel white outline while focused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class CheckBox extends UiComponent {
    /**
     * Drawn only while checked; dispose drops the reference.
     */
    private SpriteItem icon = UiPakManager.getInstance().specialSprite(0, 23);
    private int color = 2695191;
    protected boolean checked;

    public CheckBox(UiComponent parent) {
        this.width = 15;
        this.height = 15;
        this.enabled = true;
    }

    /**
     * Events of type 32 are consumed with no change; key code -5 toggles and consumes, and any
     * other key returns false so it can pass on.
     */
    public boolean handleEvent(Point3 point3) {
        Point3 evt = point3;
        if (point3.type == 32) {
            return true;
        }
        evt = point3;
        if (point3.x == -5) {
            this.checked = !this.checked;
            return true;
        }
        return false;
    }

    @Override
    public final void paintBackground(Graphics graphics) {
        int savedColor = graphics.getColor();
        graphics.setColor(this.color);
        graphics.fillRect(0, 0, this.width, this.height);
        if (this.checked) {
            // The offsets center an 11 by 9 box; at the default 15 by 15 size they are 2 and 3.
            this.icon.drawAt(graphics, this.width - 11 >> 1, this.height - 9 >> 1);
        }
        if (this.isFocused()) {
            graphics.setColor(0xFFFFFF);
            // Both outlines lie outside the component bounds, one and two pixels out.
            graphics.drawRect(0 - 1, 0 - 1, this.width + 2, this.height + 2);
            graphics.drawRect(0 - 2, 0 - 2, this.width + 4, this.height + 4);
        }
        graphics.setColor(savedColor);
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.icon = null;
    }
}

/*
 * A full-size, clipped overlay that darkens what lies behind it and scrolls a white text block
 * upward until the text leaves the top, then hides itself. Each unbindOwner call is one tick. The
 * text waits 32 ticks, then moves up one pixel per tick for one line height plus one, and repeats.
 * The text therefore advances line by line with pauses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends SoftKeyWindow {
    private TextBlock titleLabel = null;
    private int scrollY = 0;
    private int pauseTicks = 32;
    private int holdTicks = 0;
    private int holdDuration = 0;
    private int phase = 0;

    public SplashScreen() {
        this.setClipping(true);
        this.setItemSize(-1, -1);
        this.titleLabel = new TextBlock();
        this.titleLabel.setPosition(0, 0);
        this.titleLabel.focusColor = 0xFFFFFF;
        this.titleLabel.setFitText(true);
        this.addChild(this.titleLabel);
    }

    public final void unbindOwner() {
        // Hidden windows skip ticking, so once the text is gone nothing moves.
        if (!this.visible) {
            return;
        }
        super.unbindOwner();
        if (this.phase == 0) {
            this.pauseTicks--;
            if (this.pauseTicks <= 0) {
                this.pauseTicks = 32;
                this.phase = 1;
                // The step length is one line of the title's font, so each scroll burst shifts
                // about one text line.
                this.holdDuration = GfxUtil.lineHeightOf("\u56fd", this.titleLabel.font, true);
            }
            return;
        }
        this.holdTicks++;
        if (this.holdTicks > this.holdDuration) {
            this.holdTicks = 0;
            this.phase = 0;
        }
        this.scrollY--;
        this.titleLabel.setPosition(0, this.scrollY);
        // Hides once the text's bottom edge is above the top, i.e. scrollY plus its height is
        // below zero.
        if (this.scrollY + this.titleLabel.getHeight2() < 0) {
            this.visible = false;
        }
    }

    public final void paintChildren(Graphics graphics) {
        GfxUtil.dimArea(graphics, 0, 0, this.width, this.height, 0xB0000000);
        super.paintChildren(graphics);
    }

    public final void dispose() {
        this.titleLabel.dispose();
        this.titleLabel = null;
    }
}

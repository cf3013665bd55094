/*
 * Draws an experience bar and a health bar between two cap sprites taken from the shared
 * SpriteCache map, loading the game UI map first when none is cached.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class StatusBar {
    private SpriteItem leftCap;// 左端
    private SpriteItem rightCap;// 右端
    private SpriteItem expBar;// 经验
    private SpriteItem hpBar;// 血条

    public StatusBar() {
        if (SpriteCache.peekMap() == null) SpriteCache.setMap(UiPakManager.getInstance().getGameUi());
        this.leftCap = SpriteCache.peekMap().getItem(1, 1);
        this.rightCap = SpriteCache.peekMap().getItem(4, 1);
        this.expBar = SpriteCache.peekMap().getItem(4, 2);
        this.hpBar = SpriteCache.peekMap().getItem(4, 3);
    }

    public final void drawBars(Graphics g, int startX, int startY, int expCur, int expMax, int hpCur, int hpMax) {
        // Rows sit at startY and 8, 9 and 13 below it.
        this.leftCap.drawAt(g, startX, startY);
        int barX1 = startX + (this.leftCap.getWidth() - 2);
        this.rightCap.drawAt(g, barX1, startY + 8);
        // A zero maximum becomes 100, so the divisions below cannot fail.
        if (expMax == 0) expMax = 100;
        if (hpMax == 0) hpMax = 100;
        barX1++;
        // Each bar is clipped to a width in proportion to current over maximum: a 60-pixel bar at
        // 30 of 120 shows 15 pixels. Afterwards the clip is reset to the full screen, not to
        // whatever clip was set before.
        g.setClip(barX1, startY + 9, (this.expBar.getWidth() * expCur / expMax), 20);
        this.expBar.drawAt(g, barX1, startY + 9);
        g.setClip(barX1, startY + 13, (this.hpBar.getWidth() * hpCur / hpMax), 20);
        this.hpBar.drawAt(g, barX1, startY + 13);
        g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
    }

    public final int getWidth() {
        // The width is 0 unless both caps are loaded.
        if (this.leftCap != null && this.rightCap != null) return this.leftCap.getWidth() + this.rightCap.getWidth();
        return 0;
    }

    public final int getHeight() {
        return this.leftCap.getHeight();
    }
}

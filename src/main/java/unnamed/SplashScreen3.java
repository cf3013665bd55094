/*
 * Splash shown before login: channel 1 adds a SplashScreen2 child, and otherwise a SplashLogo is
 * added only when sound is on. goNext initialises the LoginForm scene and shows it.
 */
package unnamed;

import client.main.AppMIDlet;

public final class SplashScreen3 extends SoftKeyWindow {
    private LoginForm mainPanel = new LoginForm();
    private long lastTime;

    public SplashScreen3() {
        this.setItemSize(-1, -1);
        if (AppMIDlet.channel == 1) addChild(new SplashScreen2(this));
        else if (GameState.soundOn) addChild(new SplashLogo());
    }

    public final void dispose() {
        super.dispose();
    }

    /**
     * Channel 1 never advances from here. With sound on, the first call stamps the time and a
     * later call advances once more than 3000 ms have passed; with sound off, the first call
     * advances.
     */
    public final void unbindOwner() {
        super.unbindOwner();
        if (AppMIDlet.channel == 1) return;
        if (GameState.soundOn) {
            if (this.lastTime == 0) {
                this.lastTime = System.currentTimeMillis();
                return;
            }
            if ((System.currentTimeMillis() - this.lastTime) <= 3000L) return;
        }
        this.goNext();
    }

    public final void goNext() {
        this.mainPanel.initLoginScene();
        MainCanvas.show(this.mainPanel);
    }

}

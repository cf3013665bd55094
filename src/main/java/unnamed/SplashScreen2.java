package unnamed;

/**
 * Start logo of channel 1. SplashScreen3 never advances for that channel, so this one moves on to
 * the login form itself after 3000 ms.
 */
public final class SplashScreen2 extends SplashLogo {
    private SplashScreen3 host;
    private long startTime;

    public SplashScreen2(SplashScreen3 host) {
        this.host = host;
    }

    public final void unbindOwner() {
        super.unbindOwner();
        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - this.startTime > 3000L) {
            this.goNext();
        }
    }

    private void goNext() {
        // Only once: the splash ticks may still reach this component before the switch.
        if (this.host != null) {
            SplashScreen3 next = this.host;
            this.host = null;
            next.goNext();
        }
    }
}

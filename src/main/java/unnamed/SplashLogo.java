package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen start logo: the game logo from the login pak, centred on black. SplashScreen3 decides
 * how long it stays.
 */
public class SplashLogo extends UiComponent {
    private Image logoImage;

    public SplashLogo() {
        this.setSize(AppMIDlet.screenWidth, AppMIDlet.screenHeight);
        this.bgColor = 0x000000;
        GameDataTable pak = GameDataTable.load("/ui_login.pak", true);
        this.logoImage = ((ImageResFile) pak.getTables()[0].elementAt(2)).getImage();
    }

    public void paintBackground(Graphics graphics) {
        super.paintBackground(graphics);
        if (this.logoImage != null) {
            // Anchor 3 is HCENTER | VCENTER.
            graphics.drawImage(this.logoImage, this.width >> 1, this.height >> 1, 3);
        }
    }

    public void dispose() {
        super.dispose();
        this.logoImage = null;
    }
}

/*
 * Full-screen login backdrop. It loads sprites from the UI packs and three images from the login
 * pak. Each paint stacks a top and a bottom image from the origin and puts a logo centred above
 * the soft-button row. The height of the area above the content is computed at construction and
 * again on every paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoginScreen extends FrameWindow {

    public int contentHeight = 0;
    private int padding = 4;
    private int gap = 8;
    protected int totalHeight;
    private SpriteItem bannerIcon;
    private SpriteItem inputIcon;
    private SpriteItem fieldIcon;
    private SpriteItem buttonIcon;
    private SpriteItem frameIcon;
    private Image topImage;
    private Image bottomImage;
    private Image logoImage;

    public LoginScreen(final UiComponent parent) {
        super(parent);
        this.bannerIcon = UiPakManager.getInstance().loadingSprite(0, 4);
        this.inputIcon = UiPakManager.getInstance().loadingSprite(0, 5);
        this.fieldIcon = UiPakManager.getInstance().loadingSprite(0, 2);
        this.buttonIcon = UiPakManager.getInstance().loadingSprite(0, 3);
        this.frameIcon = UiPakManager.getInstance().commonSprite(0, 4);
        // Images come from fixed positions 1, 5 and 2 of the pak's first table; the casts require
        // those elements to be ImageResFile entries.
        GameDataTable uiPak2 = GameDataTable.load("/ui_login.pak", true);
        this.topImage = ((ImageResFile) uiPak2.getTables()[0].elementAt(1)).getImage();
        this.bottomImage = ((ImageResFile) uiPak2.getTables()[0].elementAt(5)).getImage();
        this.logoImage = ((ImageResFile) uiPak2.getTables()[0].elementAt(2)).getImage();
        this.totalHeight = this.topBorder.getHeight() + this.bannerIcon.getHeight() + this.padding;
    }

    public final void paintBackgroundTiles(final Graphics graphics) {
        super.paintBackgroundTiles(graphics);
        if (this.topImage != null && this.bottomImage != null) {
            graphics.drawImage(this.topImage, 0, 0, 0);
            graphics.drawImage(this.bottomImage, 0, this.topImage.getHeight(), 0);
        }

        // The logo is centred horizontally, and vertically within the height left above the right
        // soft button; subtraction binds before >>.
        graphics.drawImage(this.logoImage,
                this.width - this.logoImage.getWidth() >> 1,
                this.height - this.logoImage.getHeight() - this.rightSoftButton.getHeight2() >> 1,
                0);
        // Recomputed every frame with the same formula as totalHeight.
        this.contentHeight = this.topBorder.getHeight() + this.bannerIcon.getHeight() + this.padding;
    }

    public boolean handleEvent(final Point3 event) {
        // Type 32 events are reported as unhandled without reaching the superclass.
        if (event.type == 32) {
            return false;
        }

        return super.handleEvent(event);
    }
}

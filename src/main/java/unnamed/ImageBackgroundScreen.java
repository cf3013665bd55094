/*
 * Fills the whole screen with one solid colour and draws a login sprite centred on it; input is
 * left to the base class.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ImageBackgroundScreen extends BaseMenuScreen {

    private SpriteItem background;

    public ImageBackgroundScreen(UiComponent parent)
    {
        super(parent);
        transparent = true;

        background = UiPakManager.getInstance().loginSprite(0, 26);
    }

    public void paintContent2(Graphics g) {
        g.setColor(8086587);
        g.fillRect(0, 0, width, height);
        // Subtraction binds tighter than the shift, so each offset is (screen − image) / 2.
        // Example: width 240 and image width 200 give x = 20.
        if(background != null)
            background.drawAt(g, width - background.getWidth() >> 1, height - background.getHeight() >> 1);
    }

    /**
     * Returns exactly what the base handler returns.
     */
    public boolean handleEvent(Point3 input)
    {
        if (super.handleEvent(input))
            return true;

        return false;
    }
}

/*
 * Draws a full-screen framed window and manages its title bar, message bar and two bottom soft
 * buttons as child components, all laid out inside a 7-pixel margin. Tiles fill the background,
 * edge sprites run along each side and corner sprites are drawn over their ends. The right soft
 * key, or a tap on the back button, closes the window only while it is the last sub-component of
 * parentScreen: the window is removed there, then onClose runs, then dispose.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public class FrameWindow extends UiComponent
{

    /**
     * The size is set before setSoftButtons because the button positions are computed from width
     * and height.
     */
    public FrameWindow(UiComponent parent)
    {
        backgroundColor = 0xa09c82;
        menuButton = new Button("\u83DC\u5355");
        backButton = new Button("\u8FD4\u56DE");
        parentScreen = parent;
        topLeftCorner = UiPakManager.getInstance().commonSprite(0, 8);
        topRightCorner = UiPakManager.getInstance().commonSprite(0, 10);
        bottomLeftCorner = UiPakManager.getInstance().commonSprite(0, 9);
        bottomRightCorner = UiPakManager.getInstance().commonSprite(0, 11);
        topBorder = UiPakManager.getInstance().commonSprite(0, 12);
        rightBorder = UiPakManager.getInstance().commonSprite(0, 15);
        bottomBorder = UiPakManager.getInstance().commonSprite(0, 13);
        leftBorder = UiPakManager.getInstance().commonSprite(0, 14);
        tile = UiPakManager.getInstance().commonSprite(3, 0);
        setSize(AppMIDlet.screenWidth, AppMIDlet.screenHeight);
        setSoftButtons(menuButton, backButton);
    }

    /**
     * An existing title bar is reused with new text, its focus chain cleared and enabled set to
     * false. Otherwise a new bar is created.
     */
    public final void setTitle(String s)
    {
        if(titleLabel != null)
        {
            titleLabel.setText(s);
            titleLabel.setFocusedChain(false);
            titleLabel.enabled = false;
            return;
        } else
        {
            createTitleLabel(s);
            return;
        }
    }

    /**
     * Any old title bar is removed first, so only one is ever attached. The new one spans the
     * width inside the margin (width - 14), is 19 pixels high and sits at (7, 7).
     */
    public final void createTitleLabel(String title)
    {
        if(titleLabel != null)
        {
            removeChild(titleLabel);
            titleLabel = null;
        }
        titleLabel = new MessageBar(title, this);
        addChild(titleLabel);
        titleLabel.setSize(width - 14, 19);
        titleLabel.setPosition(7, 7);
    }

    /**
     * The bar sits just above the soft-button row: with height 320, a 20-pixel back button and the
     * 19-pixel bar, y = 320 - 20 - 19 - 7 = 274. Size and position are reapplied on every call.
     */
    public final void setMessage(String s)
    {
        if(messageLabel == null)
        {
            messageLabel = new MessageBar(s, this);
            addChild(messageLabel);
        } else
        {
            messageLabel.setText(s);
        }
        messageLabel.setSize(width - 14, 19);
        messageLabel.setPosition(7, (height - backButton.getHeight2()) - messageLabel.getHeight2() - 7);
    }

    /**
     * Either argument may be null to leave that corner empty. For example, a 40-pixel-wide right
     * button on a 240-pixel frame lands at x = 240 - 7 - 40 = 193.
     */
    public final void setSoftButtons(Button imagebutton, Button imagebutton1)
    {
        if(leftSoftButton != null)
            removeChild(leftSoftButton);
        if(rightSoftButton != null)
            removeChild(rightSoftButton);
        leftSoftButton = imagebutton;
        rightSoftButton = imagebutton1;
        if(leftSoftButton != null)
        {
            leftSoftButton.enabled = false;
            addChild(leftSoftButton);
            leftSoftButton.setPosition(7, (height - 7) - leftSoftButton.getHeight2());
        }
        if(rightSoftButton != null)
        {
            rightSoftButton.enabled = false;
            addChild(rightSoftButton);
            rightSoftButton.setPosition((width - 7) - rightSoftButton.getWidth2(), (height - 7) - rightSoftButton.getHeight2());
        }
    }

    public boolean handleEvent(Point3 point3d)
    {
        if(point3d.type == 32)
            return true;
        if(super.handleEvent(point3d))
            return true;
        // Two conditions must hold to close: the right slot must hold backButton, and this frame
        // must be parentScreen's last sub-component. A frame with another component stacked above
        // it therefore stays open.
        if(point3d.x == KEY_RIGHT_SOFT)
        {
            if(rightSoftButton == backButton)
            {
                if(parentScreen.getLastSubComponent() == this)
                {
                    parentScreen.removeSubComponent(this);
                    onClose();
                    dispose();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hook that runs after the frame has left parentScreen and before dispose. It does nothing
     * here.
     */
    public void onClose()
    {
    }

    public boolean handlePointerPressed(int i, int j)
    {
        if(super.handlePointerPressed(i, j))
            return true;
        // The tap is turned into a right-soft-key event, so it goes through the same closing
        // checks as the key.
        if(backButton != null && backButton.overlaps(i, j, 0, 0))
        {
            handleEvent(Point3.of(-7, 0));
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * The previous graphics color is put back afterwards, so later painting keeps its own color.
     */
    public void paintBackground(Graphics g)
    {
        int i = g.getColor();
        g.setColor(backgroundColor);
        paintBackgroundTiles(g);
        paintBorders(g);
        g.setColor(i);
    }

    /**
     * One extra tile per row and column covers what the integer division leaves over. A final tile
     * at width - tileWidth lines each row up with the right edge: for width 240 and 32-pixel
     * tiles, tiles go at x = 0, 32, ..., 224 and again at 208.
     */
    public void paintBackgroundTiles(Graphics g)
    {
        int i = tile.getWidth();
        int j = tile.getHeight();
        int k = height / j;
        int l = width / i;
        for(int i1 = 0; i1 < k + 1; i1++)
        {
            for(int j1 = 0; j1 < l + 1; j1++)
                tile.drawAt(g, j1 * i, i1 * j);

            tile.drawAt(g, width - i, i1 * j);
        }

    }

    /**
     * Edge segments are 10 pixels long and start 7 pixels in, with (width - 14) / 10 of them. One
     * more segment ends at width - 7 to cover any remainder: width 240 gives 22 segments reaching
     * x = 227, plus one at 223. Side edges end with a segment at height - 10. Corners go at width
     * - 21 and height - 21 and are drawn last, so they lie over the segment ends.
     */
    public void paintBorders(Graphics g)
    {
        int i = (width - 14) / 10;
        for(int j = 0; j < i; j++)
            topBorder.drawAt(g, 7 + j * 10, 0);

        topBorder.drawAt(g, (width - 7) - 10, 0);
        for(int k = 0; k < i; k++)
            bottomBorder.drawAt(g, 7 + k * 10, height - bottomBorder.getHeight());

        bottomBorder.drawAt(g, (width - 7) - 10, height - bottomBorder.getHeight());
        int l = (height - 14) / 10;
        for(int i1 = 0; i1 < l; i1++)
            leftBorder.drawAt(g, 0, 7 + i1 * 10);

        leftBorder.drawAt(g, 0, (7 + height - 7) - 10);
        for(int j1 = 0; j1 < l; j1++)
            rightBorder.drawAt(g, width - rightBorder.getWidth(), 7 + j1 * 10);

        rightBorder.drawAt(g, width - rightBorder.getWidth(), (7 + height - 7) - 10);
        topLeftCorner.drawAt(g, 0, 0);
        topRightCorner.drawAt(g, width - 21, 0);
        bottomLeftCorner.drawAt(g, 0, height - 21);
        bottomRightCorner.drawAt(g, width - 21, height - 21);
    }

    /**
     * Child bars and buttons are disposed before their fields are cleared. Sprite and parentScreen
     * references are only set to null.
     */
    public void dispose()
    {
        super.dispose();
        System.out.println("CaFrame   releaseSelf");
        if(titleLabel != null)
        {
            titleLabel.dispose();
            titleLabel = null;
        }
        if(messageLabel != null)
        {
            messageLabel.dispose();
            messageLabel = null;
        }
        if(menuButton != null)
        {
            menuButton.dispose();
            menuButton = null;
        }
        if(backButton != null)
        {
            backButton.dispose();
            backButton = null;
        }
        if(leftSoftButton != null)
        {
            leftSoftButton.dispose();
            leftSoftButton = null;
        }
        if(rightSoftButton != null)
        {
            rightSoftButton.dispose();
            rightSoftButton = null;
        }
        if(leftSoftButton != null)
        {
            leftSoftButton.dispose();
            leftSoftButton = null;
        }
        if(topLeftCorner != null)
            topLeftCorner = null;
        if(topRightCorner != null)
            topRightCorner = null;
        if(bottomLeftCorner != null)
            bottomLeftCorner = null;
        if(bottomRightCorner != null)
            bottomRightCorner = null;
        if(topBorder != null)
            topBorder = null;
        if(rightBorder != null)
            rightBorder = null;
        if(bottomBorder != null)
            bottomBorder = null;
        if(leftBorder != null)
            leftBorder = null;
        if(parentScreen != null)
            parentScreen = null;
    }

    /**
     * Key codes compared against an event's x value.
     */
    public static int KEY_LEFT_SOFT = -6;
    public static int KEY_RIGHT_SOFT = -7;
    public static int KEY_FIRE = -5;
    private SpriteItem topLeftCorner;
    private SpriteItem topRightCorner;
    private SpriteItem bottomLeftCorner;
    private SpriteItem bottomRightCorner;
    protected SpriteItem topBorder;
    private SpriteItem rightBorder;
    protected SpriteItem bottomBorder;
    protected SpriteItem leftBorder;
    private SpriteItem tile;
    private int backgroundColor;
    protected MessageBar titleLabel;
    protected MessageBar messageLabel;
    protected Button menuButton;
    protected Button backButton;
    protected Button leftSoftButton;
    protected Button rightSoftButton;
    /**
     * The component whose sub-component stack holds this frame; it is checked and changed when the
     * frame closes.
     */
    public UiComponent parentScreen;
}

/*
 * Root UI component bound to a MIDlet, drawn as the scene of the static GameCanvas singleton. show
 * either swaps which UiComponent is child 0 or hands a plain Displayable to the Display. show and
 * getCurrentCanvas read the static instance, so setInstance must run before show.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class MainCanvas extends UiComponent {

    private MIDlet midlet;

    protected static final GameCanvas resourceLoader = GameCanvas.getInstance();

    private static Font defaultFont;

    public static final Font smallFont;

    public static int chineseWidth;

    private static MainCanvas instance;

    static {
        // Font.getFont(0, 0, 8) requests the system face, plain style, small size. chineseWidth
        // stores the measured height of one character.
        defaultFont = smallFont = Font.getFont(0, 0, 8);
        chineseWidth = GfxUtil.measureHeight("国", smallFont, false);
    }

    public MainCanvas(MIDlet midlet) {
        this.midlet = midlet;
        // Size is taken from the GameCanvas, so the root component covers the area that canvas
        // draws.
        defaultWidth = resourceLoader.getWidth();
        defaultHeight = resourceLoader.getHeight();
        this.setSize(defaultWidth, defaultHeight);
        this.setFocusedChain(true);
    }

    public static final void setInstance(MainCanvas canvas) {
        instance = canvas;
    }

    public static final MainCanvas getInstance() {
        return instance;
    }

    public final MIDlet getMidlet() {
        return this.midlet;
    }

    public final Display getDisplay() {
        return Display.getDisplay(this.midlet);
    }

    public static GameCanvas getResourceLoader() {
        return resourceLoader;
    }

    public void start() {
        resourceLoader.setScene(this);
        resourceLoader.start();
    }

    public static void releaseResources() {
        resourceLoader.pause();
    }

    /**
     * Swap order: hide both components, install the new child, let the old one run onHide and
     * dispose, then call onShow on the new one, which becomes visible only after that. Showing the
     * current component again skips the swap but still makes the GameCanvas current.
     */
    public static final void show(Object obj) {
        MainCanvas canvas = instance;

        Display d = Display.getDisplay(instance.midlet);

        if (obj instanceof UiComponent) {
            UiComponent currentComp = getCurrentCanvas();
            UiComponent component = (UiComponent) obj;
            if (component != currentComp) {
                if (currentComp != null) {
                    currentComp.visible = false;
                }

                component.visible = false;
                canvas.setFirstChild(component, 0);
                if (currentComp != null) {
                    currentComp.onHide();
                    currentComp.dispose();
                }

                component.onShow();
                component.visible = true;
            }

            if (d.getCurrent() != resourceLoader) {
                d.setCurrent(resourceLoader);
            }
        } else if (obj instanceof Displayable) {
            d.setCurrent((Displayable) obj);
        }

        System.gc();
    }

    public static final UiComponent getCurrentCanvas() {
        if (instance != null) {
            return instance.getChild(0);
        }
        return null;
    }
}

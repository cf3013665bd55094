/*
 * A ShortcutMenu used as a dialog. setItems centres it horizontally and puts it at the parent's
 * bottom edge, and the first paintBackground moves it to the vertical centre. close detaches it
 * from the parent and disposes it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 对话框菜单
 * <p>
 * 通用对话框，只包含带按钮的标签列表。在父组件中水平居中，首次绘制时垂直居中。
 * </p>
 **/
public class MenuScreen extends ShortcutMenu {
    private boolean firstFrame = true;

    public MenuScreen(UiComponent parent) {
        super(parent);
    }

    public final void paintBackground(Graphics graphics) {
        if (this.firstFrame) {
            this.firstFrame = false;
            // For example, a parent 320 high and a menu 120 high give posY = 100.
            this.posY = (this.parentScreen.getHeight2() - this.getHeight2())
                    >> 1;
        }
        super.paintBackground(graphics);
    }

    public final boolean handleEvent(Point3 event) {
        return super.handleEvent(event);
    }

    public final void setItems(LabelBar[] items) {
        super.setItems(items);
        // y starts at the parent's full height, below the visible area, until the first paint
        // recentres it.
        this.setPosition((this.parentScreen.getWidth2() - this.width) >> 1,
                this.parentScreen.getHeight2());
    }

    public void close() {
        this.parentScreen.removeSubComponent(this);
        this.dispose();
    }

    public void dispose() {
        super.dispose();
    }
}

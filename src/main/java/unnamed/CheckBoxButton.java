/*
 * A check box on the key config screen whose toggle also pushes the new state to
 * setDirectionKeyEnabled on that screen's resources.
 */
package unnamed;

final class CheckBoxButton extends CheckBox {
    private KeyConfigScreen screen;

    public CheckBoxButton(KeyConfigScreen configScreen, UiComponent parent, boolean checked) {
        super(parent);
        this.screen = configScreen;
        this.checked = checked;
    }

    @Override
    public final boolean handleEvent(Point3 point3) {
        Point3 evt = point3;
        if (point3.type == 32) {
            return true;
        }
        evt = point3;
        int keyCode = point3.x;
        // Unlike the base class, this returns false even after toggling, so the key stays open to
        // enclosing handlers.
        if (keyCode == FrameWindow.KEY_LEFT_SOFT || keyCode == FrameWindow.KEY_FIRE) {
            this.checked = !this.checked;
            KeyConfigScreen.getResources(this.screen).setDirectionKeyEnabled(this.checked);
        }
        return false;
    }

    @Override
    public final boolean handlePointerPressed(int x, int y) {
        super.handlePointerPressed(x, y);
        // A tap is fed through handleEvent as key code -5, which toggles only if that code matches
        // one of the two keys tested there; the screen's selection becomes item 21 either way.
        this.handleEvent(Point3.of(-5, 0));
        KeyConfigScreen.setSelectedIndex(this.screen, 21);
        return true;
    }
}

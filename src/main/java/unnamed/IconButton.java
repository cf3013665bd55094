package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A 36x36 option box of the character creation screen. index 0/1 are the race pair and 2/3 the
 * gender pair; the screen keeps one of each pair selected. A selected box shows the check icon,
 * a focused one a white double outline.
 */
public final class IconButton extends UiComponent {
    private final int index;
    private boolean selected;
    private SpriteItem checkIcon = UiPakManager.getInstance().specialSprite(0, 23);

    public IconButton(UiComponent parent, int index) {
        this.index = index;
        this.width = 36;
        this.height = 36;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isHighlighted() {
        return selected;
    }

    public final void paintBackground(Graphics g) {
        int savedColor = g.getColor();
        // The race pair and the gender pair get different fills.
        g.setColor(index < 2 ? 0x29201B : 0x1B2029);
        g.fillRect(0, 0, width, height);
        g.setColor(selected ? 0xFFFF00 : 0x808080);
        g.drawRect(0, 0, width - 1, height - 1);
        if (selected && checkIcon != null) {
            checkIcon.drawAt(g, width - 11 >> 1, height - 9 >> 1);
        }
        if (isFocused()) {
            g.setColor(0xFFFFFF);
            g.drawRect(-1, -1, width + 1, height + 1);
            g.drawRect(-2, -2, width + 3, height + 3);
        }
        g.setColor(savedColor);
    }

    public final void dispose() {
        super.dispose();
        checkIcon = null;
    }
}

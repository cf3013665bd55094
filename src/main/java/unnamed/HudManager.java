package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The floating damage numbers and texts over a player or monster. They start one after another,
 * so that they do not overlap while rising.
 */
public final class HudManager {
    private Vector effects = new Vector();

    /**
     * A number in one of FloatingEffect's display types (0-9, 11).
     */
    public final void showNumber(int value, byte type) {
        this.effects.addElement(new FloatingEffect(value, type));
    }

    /**
     * A text; FloatingEffect draws type 10 as text.
     */
    public final void showMessage(String text, byte type) {
        this.effects.addElement(new FloatingEffect(text, type));
    }

    /**
     * Ticks the started effects and drops finished ones. The next waiting effect starts once the
     * last started one has risen for 3 ticks.
     */
    public final void update() {
        FloatingEffect last = null;
        for (int i = 0; i < this.effects.size(); ++i) {
            FloatingEffect effect = (FloatingEffect) this.effects.elementAt(i);
            if (effect.getLife() < 10 || last == null || last.getLife() <= 7) {
                if (effect.getLife() == 10) {
                    effect.start(false);
                }
                effect.tick();
                if (effect.isFinished()) {
                    this.effects.removeElementAt(i--);
                    continue;
                }
                last = effect;
            } else {
                return;
            }
        }
    }

    public final void draw(Graphics g, int x, int y) {
        for (int i = 0; i < this.effects.size(); ++i) {
            ((FloatingEffect) this.effects.elementAt(i)).drawEffect(g, x, y);
        }
    }
}

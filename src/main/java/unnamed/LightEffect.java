/*
 * Holds one light effect whose id selects a frame and an animation group in the game screen's
 * light effect pak. If the pak is missing, animation stays null and frame and group keep 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LightEffect {
    public int effectId;
    public ActionSprite animation;
    private int group;
    public int frame;
    public boolean ready;
    public byte layer;
    public byte priority;
    public byte ticks;
    protected boolean hidden;
    int startFrame;

    public LightEffect(int effectId) {
        this.animation = null;
        this.ready = false;
        this.hidden = false;
        this.startFrame = -1;
        this.ticks = 0;
        this.effectId = effectId;
        int id = effectId;
        if (MmoGameScreen.getInstance().getLightEffectPak() == null) {
            System.out.println("CLightEffect   InitAnim  空光效动画  ***********");
        } else {
            this.frame = id % 100;
            // Frame is the last two digits and group is the hundreds digit. For example, id 1234
            // gives frame 34 and group (234 - 34) / 100 = 2, while any id below 100 uses group 0.
            this.group = id > 99 ? (id % 1000 - id % 100) / 100 : 0;
            this.animation = (ActionSprite) MmoGameScreen.getInstance().getLightEffectPak().getResource(4, this.group);
        }
    }

    /**
     * Draws nothing at this level.
     */
    public void render(Graphics graphics, int centerX, int centerY) {
    }

    /**
     * The animation is the light effect pak's shared entry, so only the reference is dropped.
     */
    public void dispose() {
        this.animation = null;
    }

    /**
     * ticks goes from 0 to 1 to 2 and then stays at 2.
     */
    public void tick() {
        if (this.ticks <= 1) {
            ++this.ticks;
        }
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}

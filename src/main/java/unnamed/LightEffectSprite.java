/*
 * Draws a light-effect animation and asks the game screen to exit through the target's channel
 * when the hero walks into its area. The sprite is loaded once in the constructor, and update
 * checks the hero's position on every eighth call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LightEffectSprite extends DisplayNode {

    public OnlineLoginClient target;
    private MmoGameScreen effectCache;
    private ActionSprite effect;
    private boolean wasInside;
    private int frameCounter;

    public final void clearChildren() {
        effect = null;
        effectCache = null;
        super.clearChildren();
    }

    public LightEffectSprite(OnlineLoginClient target) {
        this.target = null;
        this.effectCache = MmoGameScreen.getInstance();
        this.effect = null;
        this.wasInside = false;
        this.frameCounter = 0;
        this.target = target;
        if (this.target == null) {
            this.target = new OnlineLoginClient(0);
        }

        GameDataTable pak;
        // Falls back to the game screen's pak when the file does not load. If both are null the
        // effect stays null and drawAt draws nothing.
        if ((pak = GameDataTable.load("/light_effect_0.pak", true)) == null) {
            pak = effectCache.getLightEffectPak();
        }

        if (pak != null) {
            effect = (ActionSprite) pak.getEntry(4, 0);
        }
    }

    public final void update() {
        ++frameCounter;
        if (frameCounter >= 8) {
            frameCounter = 0;
            // A 16x16 box centered on the hero is tested against a 36x24 box centered on this
            // node. Only the change from outside to inside triggers a single exit request.
            if (!GfxUtil.hitTest(effectCache.hero.x - 8, effectCache.hero.y - 8, 16, 16, x - 18, y - 12, 36, 24)) {
                wasInside = false;
            } else {
                if (!wasInside) {
                    wasInside = true;
                    if (!effectCache.isExitRequested()) {
                        effectCache.requestExit(target.channel);
                    }
                }

            }
        }
    }

    public final void drawAt(Graphics graphics, int drawX, int drawY) {
        if (effect != null) {
            effect.drawAction(graphics, 5, drawX, drawY);
        }
    }
}

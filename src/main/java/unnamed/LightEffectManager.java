/*
 * Keeps a list of active effects and drives them. addEffect builds an effect object from a type
 * code and a resource index. updateEffects ticks every effect once and then drops those flagged
 * ready. drawEffects renders them all at an offset. Both loops cast each element to LightEffect.
 * An effect whose animation is null is never added.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LightEffectManager {

    /**
     * A public field, so outside code can change the list directly.
     */
    public Vector effects;

    public LightEffectManager() {
        effects = new Vector();
    }

    public final void addEffect(byte bEffectType, int id, int x, int y, int startX, int startY, int z) {
        // Passes x,y as the start point and startX,startY as the end point, ignores z, and uses no
        // bound and no start delay.
        addEffect(bEffectType, id, x, y, startX, startY, false, 0);
    }

    /**
     * 添加特效到队列中
     *
     * @param bEffectType
     * @param effectIndex
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     */
    public final void addEffect(byte bEffectType, int effectIndex, int startX, int startY, int endX, int endY, boolean bound, int startDelay) {
        // A negative index adds nothing.
        if (effectIndex < 0)
            return;
        AnimatedSprite spriteEffect;
        BulletLightEffect bulletLightEffect;
        AnimatedIcon animatedIcon;
        // Code 0 gives a sprite using bound; 1 an effect moving from the start point to the end
        // point; 2 an animation at the start point with a fixed 5; 4 an icon using bound and
        // startDelay. Any other code, including 3, gives a plain effect built from the index
        // alone.
        switch (bEffectType) {
            case 0:
                spriteEffect = new AnimatedSprite(effectIndex, bound);
                if (spriteEffect.animation == null) {
                    return;
                }
                effects.addElement(spriteEffect);
                break;
            case 1:
                bulletLightEffect = new BulletLightEffect(effectIndex, startX, startY, endX, endY);
                if (bulletLightEffect.animation == null) {
                    return;
                }
                effects.addElement(bulletLightEffect);
                break;
            case 2:
                EffectAnimation effectanimation = new EffectAnimation(effectIndex, startX, startY, 5);
                if (effectanimation.animation == null) {
                    return;
                }
                effects.addElement(effectanimation);
                break;
            case 4:
                animatedIcon = new AnimatedIcon(effectIndex, bound, startDelay);
                if (animatedIcon.animation == null)
                    return;
                effects.addElement(animatedIcon);
                break;
            default:
                LightEffect lighteffect = new LightEffect(effectIndex);
                if (lighteffect.animation == null) {
                    return;
                }
                effects.addElement(lighteffect);
        }
    }


    public final void addEffectObject(LightEffect lighteffect) {
        if (effects == null) {
            return;
        }
        // The same null-animation rule as addEffect applies to objects built elsewhere.
        if (lighteffect.animation == null) {
            return;
        }
        effects.addElement(lighteffect);
    }

    /**
     * 移除指定的特效
     *
     * @param effectId 特效id
     */
    public final void removeEffect(int effectId, int duration) {
        if (effects == null) {
            return;
        }
        // Removes only the first match and stops there. When duration is positive the effect's
        // startFrame must also equal it; otherwise any effect with the id matches.
        for (int i = 0; i < effects.size(); i++) {
            LightEffect lighteffect = (LightEffect) effects.elementAt(i);
            if (duration > 0) {
                if (lighteffect != null && lighteffect.effectId == effectId && lighteffect.startFrame == duration) {
                    effects.removeElementAt(i);
                    return;
                }
            } else {
                if (lighteffect != null && lighteffect.effectId == effectId) {
                    effects.removeElementAt(i);
                    return;
                }
            }
        }
        // This is reached only when nothing was removed.
        System.out.println((new StringBuffer("*********CLightEffectManager has not LightEffect with id  ***********")).append(effectId).toString());
    }

    public final void updateEffects() {
        // Every effect ticks before any is removed, so each one advances exactly once per call.
        for (int i = 0; i < effects.size(); i++) {
            LightEffect lighteffect = (LightEffect) effects.elementAt(i);
            lighteffect.tick();
        }

        //清除不用动画
        for (int i = 0; i < effects.size(); i++) {
            LightEffect lighteffect = (LightEffect) effects.elementAt(i);
            if (lighteffect.ready) {
                effects.removeElement(lighteffect);
                // After a removal the later elements shift down one place, so the index steps back
                // to check the element that moved into this slot.
                i--;
            }
        }
    }

    public final void drawEffects(Graphics graphics, int startX, int startY) {
        for (int i = 0; i < effects.size(); i++) {
            LightEffect lighteffect = (LightEffect) effects.elementAt(i);
            lighteffect.render(graphics, startX, startY);
        }

    }
}

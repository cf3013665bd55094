/*
 * Holds one effect marker: a type, a position and an effect sprite looked up from the UI pak by
 * id. Either setter fills the fields and then reloads the sprite, so the getters reflect whichever
 * setter ran last.
 */
package unnamed;

public final class EffectTarget {

    private byte type;
    private int posX;
    private int posY;
    private int effectId;
    private SpriteItem effect;

    public final void setFromPacket(OtherPresent packet) {
        type = packet.status;
        posY = packet.value;
        // Types 0 to 3 pick ids 800 to 803. Any other type keeps the previous effectId, and posX
        // is never touched here.
        switch (type) {
            case 0:
                effectId = 800;
                break;
            case 1:
                effectId = 801;
                break;
            case 2:
                effectId = 802;
                break;
            case 3:
                effectId = 803;
                break;
            default:
                break;
        }

        loadEffect();
    }

    public final void setFromPosition(ItemPresent present) {
        type = 4;
        posX = present.presentId;
        posY = present.presentType;
        effectId = present.presentCount;
        loadEffect();
    }

    private void loadEffect() {
        effect = UiPakManager.getInstance().iconSpriteById(effectId);
    }

    public final byte getType() {
        return type;
    }

    public final int getPosX() {
        return posX;
    }

    public final int getPosY() {
        return posY;
    }

    public final SpriteItem getEffect() {
        return effect;
    }
}

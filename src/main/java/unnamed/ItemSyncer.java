/*
 * Keeps one LightEffectSprite for each channel in buffs and moves it to the latest position from
 * each update.
 */
package unnamed;

import java.util.Vector;

public final class ItemSyncer {
    public Vector buffs = null;

    public ItemSyncer() {
        this.buffs = new Vector();
    }

    /**
     * For each incoming entry, searches buffs for a sprite whose target has the same channel. If
     * one is found it is moved; otherwise a new sprite is added. Entries with a repeated channel
     * end at the last entry's position.
     */
    public final void applyBuffs(Vector paramVector) {
        DisplayNode localSprite = null;
        for (int i = 0; i < paramVector.size(); i++) {
            OnlineLoginClient it = (OnlineLoginClient) paramVector.elementAt(i);
            int channelId = it.channel;

            int k = 0;
            for (int j = 0; j < this.buffs.size(); j++) {
                localSprite = (DisplayNode) this.buffs.elementAt(j);

                if (((LightEffectSprite) localSprite).target.channel == channelId) {
                    k = 1;

                    break;
                }

            }

            if (k == 0) {
                localSprite = new LightEffectSprite(it);
                this.buffs.addElement(localSprite);

                // The position comes from stateCode and retries, cast to short. Values outside the
                // short range wrap.
                localSprite.setPosition((short) it.stateCode, (short) it.retries);
            } else {
                localSprite.setPosition((short) it.stateCode, (short) it.retries);
            }

        }

    }
}

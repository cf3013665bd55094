/*
 * Holds a character profile, either with fixed defaults or copied field by field from a
 * MonsterMapInfo.
 */
package unnamed;

import java.util.Vector;

public final class ProfileData {
    public int id;
    public String name;
    public byte sex;
    public int level;
    public byte job;
    public byte rank;
    public int maxHp;
    public int maxMp;
    public int maxSp;
    public int maxEp;
    public short attack;
    public short defense;
    public int skillCount;
    public Vector items;

    public ProfileData() {
        this.id = 0;
        this.level = 0;
        this.name = "";
        this.maxHp = 100;
        this.attack = 0;
        this.defense = 0;
        this.sex = 0;
        this.job = 1;
        this.maxMp = 100;
        this.maxSp = 100;
        this.maxEp = 100;
        this.skillCount = 4;
    }

    /**
     * A null info returns before any assignment. That leaves Java defaults (zeros and null name
     * and items), not the 100s and empty name of the no-arg constructor.
     */
    public ProfileData(MonsterMapInfo info) {
        if (info == null) {
            return;
        }

        // Fields are not matched by name: x becomes id, mp becomes maxHp and hp becomes maxSp,
        // among others. Keep this mapping in step when either class changes.
        this.id = info.x;
        this.level = info.y;
        this.name = info.name;
        this.attack = info.level;
        this.defense = info.speed;
        // The cast keeps only the low 8 bits of rewardId.
        this.job = (byte) info.rewardId;
        this.maxHp = info.mp;
        this.maxMp = info.attack;
        this.maxSp = info.hp;
        this.maxEp = info.defense;
        this.skillCount = info.state;
        this.rank = info.type;
        // Shares the same Vector object, so changes through either reference show in both.
        this.items = info.skills;
    }
}

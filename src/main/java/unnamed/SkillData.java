/*
 * Holds a skill's id, power and cooldown as public fields.
 */
package unnamed;

public final class SkillData {
    public int skillId;
    public short power;
    public short cooldown;

    public SkillData() {
        new DecodeResult();
    }
}

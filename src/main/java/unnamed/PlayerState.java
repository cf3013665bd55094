/*
 * Mutable record of one player's level, stats, position, equipment and appearance model ids, read
 * and written directly through public fields. The three sharedValue fields are static, so one copy
 * is shared by every instance. The constructor sets starting defaults, and every other field keeps
 * Java's zero or null.
 */
package unnamed;

public final class PlayerState {

    public int level;
    public int experience;

    public String playerName;
    public byte gender;
    public byte faction;

    public int hp;
    public int maxHp;
    public int hpLimit;
    public int hpCap;
    public int mp;
    public int maxMp;
    public byte vipLevel;
    public int actionState;

    public int stamina;
    public int strength;
    public int agility;
    public int attack;
    public int defense;
    public int magic;
    public int spirit;

    public short moveSpeed;

    public int targetId;
    public int statusCode;
    /**
     * Static, so writing through any instance changes the value seen by all.
     */
    public static int sharedValueA;
    public static int sharedValueB;
    public static int sharedValueC;
    public int money;
    public int maxHp2;

    public int cid;
    public int posX;
    public int posY;
    public byte direction;
    public byte state;
    public int curExp;
    public int upLevelExp;
    public short str;
    public short agi;
    public short vit;
    public short intel;
    public short wpr;
    public short maxStr;
    public short maxAgi;
    public short maxVit;
    public short maxInt;
    public short maxWpr;
    public int equipSlot1;
    public int equipSlot2;
    public int equipSlot3;
    public int equipSlot4;
    public int equipSlot5;
    public int selectedId;
    public int pendingId;
    public int focusId;
    public int lastActionId;

    public short attackPower;
    public short defensePower;
    public short hitRate;
    public short dodgeRate;
    public short critRate;
    public short critDamage;
    public short resistance;
    public short fireResist;
    public short iceResist;
    public short poisonResist;

    /** Player.drawAt: the selection marker by relation to the hero. */
    public int relation;
    /** Appearance model ids of Player's part slots. */
    public byte dressType;
    public int dressId;
    public int weaponId;
    public int headId;
    public int wingId;
    public int mountId;
    public int handId;
    public int bodyDressId;
    public int legDressId;
    public int armDressId;

    /**
     * Starting values: hp 0 while maxHp, hpLimit and hpCap are 120, and mp 0 against maxMp 100.
     * targetId is −1, stamina, strength and agility are 2, moveSpeed is 6 and actionState is 1.
     * Fields not named here, such as attack, mp and the equipment ids, stay 0.
     */
    public PlayerState() {
        this.level = 0;
        this.experience = 0;
        this.gender = 0;
        this.hp = 0;
        this.money = 0;
        this.playerName = null;
        this.stamina = 2;
        this.strength = 2;
        this.agility = 2;
        this.defense = 0;
        this.magic = 0;
        this.spirit = 0;
        this.targetId = -1;
        this.statusCode = 0;
        this.hpCap = 120;
        this.hpLimit = 120;
        this.moveSpeed = 6;
        this.maxMp = 100;

        this.maxHp = 120;
        this.faction = (byte)2;
        this.vipLevel = (byte)0;
        this.actionState = 1;
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * In the world, as a user plays it: quick start onto map 1 (the hero at 160,160, the
 * NPC beside him, a boar, a herb, a wolf further off, a teleport point to map 2 at 400,256), then
 * the direction keys, '*' and fire.
 */
public class WorldTest {
    private static final int LEFT = -3, RIGHT = -4, STAR = 42, POUND = 35, KEY_1 = 49, KEY_2 = 50;
    private ClientRun client;
    private Object game;

    @Before
    public void start() throws Exception {
        client = new ClientRun(2, "");
        game = client.quickStartToMap();
    }

    @After
    public void stop() throws Exception {
        client.close();
    }

    private Object hero() throws Exception {
        return ClientRun.field(game, "hero");
    }

    private int heroAt(String axis) throws Exception {
        return ((Short) ClientRun.field(hero(), axis)).intValue();
    }

    /** Presses the key until the hero's x or y passes the value (or the map changes). */
    private void walk(int key, String axis, int to) throws Exception {
        short map = mapId();
        for (int i = 0; i < 80 && mapId() == map; i++) {
            int at = heroAt(axis);
            if (key == ClientRun.DOWN || key == RIGHT ? at >= to : at <= to) {
                return;
            }
            client.key(key);
        }
    }

    private short mapId() throws Exception {
        return ((Short) client.get("unnamed.GameState", "mapId")).shortValue();
    }

    /** Pressing '*' until the target picked is the one with this name. */
    private void target(String name) throws Exception {
        for (int i = 0; i < 8; i++) {
            client.key(STAR);
            Object picked = ClientRun.field(game, "selectedTarget");
            if (picked != null && name.equals(nameOf(picked))) {
                return;
            }
        }
    }

    private static String nameOf(Object target) throws Exception {
        String kind = target.getClass().getName();
        if (kind.endsWith("Monster")) {
            return (String) ClientRun.field(ClientRun.field(target, "data"), "name");
        }
        if (kind.endsWith("SpriteSlot")) {
            return (String) ClientRun.field(ClientRun.field(target, "data"), "displayName");
        }
        return (String) ClientRun.field(target, "name");
    }

    /** Walking (job 12) onto the teleport point leads to map 2. */
    private void walkToMap2() throws Exception {
        walk(ClientRun.DOWN, "y", 200);
        walk(RIGHT, "x", 240);
        assertTrue(heroAt("y") >= 200);
        assertTrue(heroAt("x") >= 240);
        walk(ClientRun.DOWN, "y", 256);
        walk(RIGHT, "x", 400);
        for (long end = System.currentTimeMillis() + 20000; mapId() != 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertEquals(2, mapId());
        assertTrue(client.heldSoon("\"map\": 2"));
        Thread.sleep(2000);
        game = client.screen();
    }

    /** Map 2 by its teleport point; the guide's teleport (job 15) back. */
    @Test
    public void walkToTheTeleportPointThenTakeTheGuidesTeleportBack() throws Exception {
        walkToMap2();
        target("Guide");
        client.keys(new int[] { ClientRun.FIRE });
        Thread.sleep(1500);
        client.key(ClientRun.FIRE);
        Thread.sleep(1500);
        client.key(ClientRun.FIRE);
        for (long end = System.currentTimeMillis() + 20000; mapId() != 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertEquals(1, mapId());
    }

    /** On map 2 the secretary's "回到出生点" (job 12 across maps): the hero walks to the teleport
     * point the stand-in names, crosses to map 1 and walks on to 160,160. */
    @Test
    public void walkingHomeFromMap2CrossesTheTeleportPoint() throws Exception {
        walkToMap2();
        client.key(ClientRun.LEFT_SOFT);
        Thread.sleep(1500);
        client.key(KEY_1);
        for (long end = System.currentTimeMillis() + 30000; mapId() != 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertEquals(1, mapId());
        game = client.screen();
        for (long end = System.currentTimeMillis() + 20000; heroAt("x") != 160 && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertEquals(160, heroAt("x"));
        assertEquals(160, heroAt("y"));
    }

    /** Fire on the boar (job 13) until it dies: it leaves the map and the hero has its exp. */
    @Test
    public void fightingTheBoarKillsItForExp() throws Exception {
        target("Boar");
        for (int i = 0; i < 10 && !holds("\"exp\": 20"); i++) {
            client.key(ClientRun.FIRE);
            Thread.sleep(900);
        }
        assertEquals(20, ((Integer) ClientRun.field(ClientRun.field(hero(), "info"), "curExp")).intValue());
        java.util.Vector monsters = (java.util.Vector) ClientRun.field(ClientRun.field(game, "monsterManager"), "items");
        for (long end = System.currentTimeMillis() + 10000; monsters.size() > 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertEquals("Wolf", nameOf(monsters.elementAt(0)));
        assertEquals(1, monsters.size());
    }

    private boolean holds(String text) throws Exception {
        return client.held().indexOf(text) >= 0;
    }

    /** Fire on the herb (job 27): the hero walks there, gathers it, and the point is gone. */
    @Test
    public void gatheringTheHerbRemovesThePoint() throws Exception {
        target("Herb");
        client.key(ClientRun.FIRE);
        Object collector = ClientRun.field(ClientRun.field(game, "itemManager"), "collectManager");
        java.util.Vector points = (java.util.Vector) ClientRun.field(collector, "points");
        for (long end = System.currentTimeMillis() + 10000; points.size() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertEquals(0, points.size());
    }

    /** The wolf kills the hero (job 43): the revive prompt opens, and "原地" revives him in place. */
    @Test
    public void deathOpensTheRevivePromptAndRevivingInPlaceRestoresHp() throws Exception {
        walk(ClientRun.DOWN, "y", 200);
        walk(RIGHT, "x", 240);
        target("Wolf");
        for (int i = 0; i < 12 && !holds("\"hp\": 0,"); i++) {
            client.key(ClientRun.FIRE);
            Thread.sleep(900);
        }
        Thread.sleep(1000);
        assertEquals(Boolean.FALSE, ClientRun.field(hero(), "active"));
        java.util.Vector windows = (java.util.Vector) ClientRun.field(game, "subComponents");
        Object prompt = windows.lastElement();
        assertEquals("unnamed.ConfirmFrame", prompt.getClass().getName());
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(client.heldSoon("\"hp\": 100,"));
        Thread.sleep(1000);
        assertEquals(Boolean.TRUE, ClientRun.field(hero(), "active"));
    }

    /** Menu, "角色", "配置按键" (job 14): the first key gets the entry picked, and the stand-in keeps it. */
    private void configureFirstKey(int[] pick) throws Exception {
        client.keys(new int[] { KEY_1, ClientRun.DOWN, ClientRun.FIRE, ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE });
        assertNotNull(client.window("KeyConfigScreen"));
        client.key(ClientRun.FIRE);
        assertNotNull(client.window("ItemGridMenu"));
        client.keys(pick);
    }

    @Test
    public void configuringAQuickKeyIsKept() throws Exception {
        configureFirstKey(new int[] { ClientRun.FIRE });
        assertTrue(client.heldSoon("\"keys\": [[0, 0, -1]]"));
    }

    /** How many potions (res 1001) the client's bag holds. */
    private int potions() throws Exception {
        Object[] slots = (Object[]) ClientRun.field(client.get("unnamed.Inventory", "instance"), "slots");
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && ((Integer) ClientRun.field(slots[i], "resId")).intValue() == 1001) {
                return ((Number) ClientRun.field(slots[i], "count")).intValue();
            }
        }
        return 0;
    }

    /** The potion put on the first key (the bag comes as the hero enters): key 2 uses one (739). */
    @Test
    public void aPotionOnTheFirstKeyIsUsed() throws Exception {
        configureFirstKey(new int[] { RIGHT, RIGHT, ClientRun.FIRE, ClientRun.RIGHT_SOFT });
        assertTrue(client.heldSoon("\"keys\": [[0, 0, 1001]]"));
        assertEquals(5, potions());
        client.key(KEY_2);
        for (long end = System.currentTimeMillis() + 10000; potions() == 5 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertEquals(4, potions());
    }

    /** The ride skill put on the first key (job 44), then key 2 away from the NPC: the hero rides,
     * still a few seconds later; fire on the boar leaves the mounted states and gets him off. */
    @Test
    public void theRideKeyMountsTheHeroAndAnAttackGetsHimOff() throws Exception {
        configureFirstKey(new int[] { RIGHT, ClientRun.FIRE, ClientRun.RIGHT_SOFT });
        assertTrue(client.heldSoon("\"keys\": [[0, 0, 45]]"));
        walk(LEFT, "x", 130);
        Thread.sleep(1000);
        client.key(KEY_2);
        assertTrue(client.heldSoon("\"riding\": true"));
        Thread.sleep(3000);
        assertEquals(1, ((Integer) ClientRun.field(ClientRun.field(hero(), "info"), "mountId")).intValue());
        int riding = ((Integer) ClientRun.field(hero(), "state")).intValue();
        assertTrue(client.held().indexOf("\"riding\": true") >= 0 && (riding == 2 || riding == 3));
        target("Boar");
        client.key(ClientRun.FIRE);
        assertTrue(client.heldSoon("\"riding\": false"));
        int state = ((Integer) ClientRun.field(hero(), "state")).intValue();
        assertTrue(state != 2 && state != 3);
    }

    /** Menu, "角色", "技能" (job 26): once the skill tree is shown, each row of keys learns a skill,
     * the next after the client has taken the learn (145 spends a point); closed, the first key gets
     * the entry picked (job 14). */
    private void learnThenSetTheFirstKey(int[][] learn, String learned, int[] pick, int skill) throws Exception {
        client.keys(new int[] { KEY_1, ClientRun.DOWN, ClientRun.FIRE, ClientRun.DOWN, ClientRun.FIRE });
        assertNotNull(client.window("SkillTreeView"));
        Object skills = client.get("unnamed.SkillManager2", "instance");
        for (int i = 0; i < learn.length; i++) {
            Object points = ClientRun.field(skills, "skillPoints");
            client.keys(learn[i]);
            for (long end = System.currentTimeMillis() + 10000; points.equals(ClientRun.field(skills, "skillPoints"))
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
            }
        }
        assertTrue(client.heldSoon(learned));
        client.key(ClientRun.RIGHT_SOFT);
        configureFirstKey(pick);
        assertTrue(client.heldSoon("\"keys\": [[0, 0, " + skill + "]]"));
    }

    /** A skill learned in the skill tree (job 26) and put on the first key (job 14): with the boar
     * picked, key 2 closes in and strikes it with the skill, 10 harder than a plain hit (12 at
     * level 1). */
    @Test
    public void aLearnedSkillOnTheFirstKeyStrikesTheBoar() throws Exception {
        learnThenSetTheFirstKey(new int[][] { { ClientRun.UP, ClientRun.LEFT_SOFT, ClientRun.FIRE, ClientRun.LEFT_SOFT } },
                "\"600\": 1", new int[] { RIGHT, RIGHT, ClientRun.FIRE, ClientRun.RIGHT_SOFT }, 600);
        target("Boar");
        Object data = ClientRun.field(ClientRun.field(game, "selectedTarget"), "data");
        client.key(KEY_2);
        int hp = 60;
        boolean skillHit = false;
        for (long end = System.currentTimeMillis() + 10000; !skillHit && hp > 0 && System.currentTimeMillis() < end; ) {
            int now = ((Integer) ClientRun.field(data, "maxHp")).intValue();
            skillHit = hp - now == 22;
            hp = now;
            Thread.sleep(20);
        }
        assertTrue(skillHit);
    }

    /** 601 learned after 600 and put on the first key: key 2 strikes the boar, 100 px away, and
     * leaves the wolf further off untouched. */
    @Test
    public void anAreaSkillStrikesTheMonstersAroundTheHero() throws Exception {
        learnThenSetTheFirstKey(new int[][] { { ClientRun.UP, ClientRun.LEFT_SOFT, ClientRun.FIRE, ClientRun.LEFT_SOFT },
                { ClientRun.DOWN, ClientRun.LEFT_SOFT, ClientRun.FIRE, ClientRun.LEFT_SOFT } }, "\"601\": 1",
                new int[] { RIGHT, RIGHT, RIGHT, ClientRun.FIRE, ClientRun.RIGHT_SOFT }, 601);
        java.util.Vector monsters = (java.util.Vector) ClientRun.field(ClientRun.field(game, "monsterManager"), "items");
        Object boar = ClientRun.field(monsters.elementAt(0), "data"), wolf = ClientRun.field(monsters.elementAt(1), "data");
        client.key(KEY_2);
        for (long end = System.currentTimeMillis() + 10000; ((Integer) ClientRun.field(boar, "maxHp")).intValue() == 60
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertEquals(38, ((Integer) ClientRun.field(boar, "maxHp")).intValue());
        assertEquals(900, ((Integer) ClientRun.field(wolf, "maxHp")).intValue());
    }

    /** 603, learned in the second tree ('*' switches to "辅助") and put on the first key, heals the
     * hero after the boar's four blows back: 68 hp, then 98. */
    @Test
    public void theHealingSkillGivesHpBack() throws Exception {
        learnThenSetTheFirstKey(new int[][] { { STAR, ClientRun.UP, ClientRun.LEFT_SOFT, ClientRun.FIRE, ClientRun.LEFT_SOFT } },
                "\"603\": 1", new int[] { RIGHT, RIGHT, ClientRun.FIRE, ClientRun.RIGHT_SOFT }, 603);
        woundedThenHealedByKey2();
    }

    /** 604, learned after 603, heals all around the hero (159) from the first key. */
    @Test
    public void theAreaHealingSkillGivesHpBack() throws Exception {
        learnThenSetTheFirstKey(new int[][] { { STAR, ClientRun.UP, ClientRun.LEFT_SOFT, ClientRun.FIRE, ClientRun.LEFT_SOFT },
                { ClientRun.DOWN, ClientRun.LEFT_SOFT, ClientRun.FIRE, ClientRun.LEFT_SOFT } }, "\"604\": 1",
                new int[] { RIGHT, RIGHT, RIGHT, ClientRun.FIRE, ClientRun.RIGHT_SOFT }, 604);
        woundedThenHealedByKey2();
    }

    /** Fights the boar to its death (its four blows back leave the hero 68 hp), then key 2 heals. */
    private void woundedThenHealedByKey2() throws Exception {
        target("Boar");
        for (int i = 0; i < 10 && !holds("\"exp\": 20"); i++) {
            client.key(ClientRun.FIRE);
            Thread.sleep(900);
        }
        Object info = ClientRun.field(hero(), "info");
        assertEquals(68, ((Integer) ClientRun.field(info, "hp")).intValue());
        client.key(KEY_2);
        for (long end = System.currentTimeMillis() + 10000; ((Integer) ClientRun.field(info, "hp")).intValue() == 68
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertEquals(98, ((Integer) ClientRun.field(info, "hp")).intValue());
    }

    /** '#', "锁定" (key '#' in the panel) locks the boar as the target while the hero walks past
     * the herb; locked again off, walking lets the nearer herb take its place. */
    @Test
    public void theTargetLockKeepsTheBoarWhileWalking() throws Exception {
        target("Boar");
        client.keys(new int[] { POUND, POUND });
        assertEquals(Boolean.TRUE, ClientRun.field(game, "targetLocked"));
        walk(LEFT, "x", 110);
        assertEquals("Boar", nameOf(ClientRun.field(game, "selectedTarget")));
        client.keys(new int[] { POUND, POUND });
        walk(RIGHT, "x", 120);
        Object picked = ClientRun.field(game, "selectedTarget");
        assertEquals("Herb", nameOf(picked));
    }
}

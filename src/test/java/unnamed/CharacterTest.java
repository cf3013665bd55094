package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The character's own screens, as a user reaches them: quick start onto the map, then
 * key 1 (the menu) or '#' (the panel). The stand-in's role starts with a potion (5), a sword
 * (STR+5), a cap and ore in its bag, 10 in each attribute with 5 points left, one buff, and 3
 * skill points.
 */
public class CharacterTest {
    private static final int LEFT = -3, RIGHT = -4, KEY_1 = 49, POUND = 35;
    private ClientRun client;

    @Before
    public void start() throws Exception {
        client = new ClientRun(2, "");
        client.quickStartToMap();
    }

    @After
    public void stop() throws Exception {
        client.close();
    }

    /**
     * Backpack: the sword equipped from its menu moves to the body and adds 5 to STR; a potion used
     * leaves 4, and "查看" shows its detail.
     */
    @Test
    public void equippingTheSwordRaisesStrengthAndUsingThePotionSpendsOne() throws Exception {
        client.keys(new int[] { KEY_1, ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE });
        Object bag = client.window("BackpackScreen");
        assertNotNull(bag);
        client.keys(new int[] { RIGHT, ClientRun.LEFT_SOFT, ClientRun.FIRE });
        assertTrue(client.heldSoon("\"worn\": {\"3\": {\"id\": 2"));
        Thread.sleep(500);
        assertTrue(((String[]) ClientRun.field(bag, "statLabels"))[0].endsWith("+5"));
        client.keys(new int[] { LEFT, ClientRun.LEFT_SOFT, ClientRun.FIRE });
        // until the toast of the use has gone
        Thread.sleep(2500);
        Object potion = ((Object[]) ClientRun.field(ClientRun.field(bag, "bag"), "slots"))[0];
        assertEquals(new Short((short) 4), ClientRun.field(potion, "count"));
        client.keys(new int[] { ClientRun.LEFT_SOFT, ClientRun.DOWN, ClientRun.FIRE });
        assertNotNull(client.window("ItemListPanel2"));
    }

    /** Personal info: the signature written in its editor is shown and kept by the server. */
    @Test
    public void signatureEditedOnThePersonalInfo() throws Exception {
        client.keys(new int[] { KEY_1, ClientRun.DOWN, ClientRun.FIRE, ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN,
                ClientRun.FIRE });
        Object profile = client.window("ProfileScreen");
        assertNotNull(profile);
        client.keys(new int[] { ClientRun.LEFT_SOFT, ClientRun.FIRE });
        client.type("hello");
        assertTrue(client.heldSoon("\"signature\": \"hello\""));
        assertEquals("hello", ClientRun.field(profile, "signature"));
    }

    /** Attributes: two points put into STR and confirmed leave 3 points; the buff list shows the role's buff and its detail. */
    @Test
    public void pointsAllocatedAndTheBuffListed() throws Exception {
        client.keys(new int[] { KEY_1, ClientRun.DOWN, ClientRun.FIRE, ClientRun.FIRE });
        assertNotNull(client.window("PlayerAbilityView"));
        client.keys(new int[] { RIGHT, RIGHT, ClientRun.FIRE, ClientRun.LEFT_SOFT });
        assertTrue(client.heldSoon("\"STR\": 12"));
        Thread.sleep(500);
        assertEquals(new Integer(3), ClientRun.field(client.get("unnamed.PlayerAttributes", "instance"), "abilityPoints"));
        client.keys(new int[] { ClientRun.RIGHT_SOFT, POUND, ClientRun.FIRE });
        Object status = client.window("MemberStatusPage");
        assertNotNull(status);
        assertEquals(1, ((Object[]) ClientRun.field(status, "items")).length);
        // fire on the buff asks for its detail (788), shown in a panel
        client.key(ClientRun.FIRE);
        assertNotNull(client.window("ItemListPanel2"));
    }

    /** Skill tree: the first skill learned spends one of the 3 points, and forgetting returns it. */
    @Test
    public void skillLearnedThenForgotten() throws Exception {
        client.keys(new int[] { KEY_1, ClientRun.DOWN, ClientRun.FIRE, ClientRun.DOWN, ClientRun.FIRE });
        assertNotNull(client.window("SkillTreeView"));
        Object skills = client.get("unnamed.SkillManager2", "instance");
        client.keys(new int[] { ClientRun.UP, ClientRun.LEFT_SOFT, ClientRun.FIRE, ClientRun.LEFT_SOFT });
        assertTrue(client.heldSoon("\"skills\": {\"600\": 1}"));
        Thread.sleep(500);
        assertEquals(new Integer(2), ClientRun.field(skills, "skillPoints"));
        // menu, "遗忘技能", confirm
        client.keys(new int[] { ClientRun.LEFT_SOFT, ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE, ClientRun.LEFT_SOFT });
        assertTrue(client.heldSoon("\"skills\": {}"));
    }
}

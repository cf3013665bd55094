package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The NPC's services and tasks, as a user reaches them: quick start onto the map, '*'
 * picks the NPC beside the hero, fire talks to it. Its list holds the options (shop, strengthen,
 * exchange, nickname, redeem code, password), then the task it offers. The role starts with 10
 * spirit stones and 100 copper; the bag holds a potion, a sword, a cap, refining ore and 3 gems.
 */
public class NpcServicesTest {
    private static final int RIGHT = -4, STAR = 42, KEY_1 = 49, KEY_2 = 50, KEY_3 = 51;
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

    /** Talks to the NPC ('*' picks it, unless it is picked already) and fires on the option that many rows down its list. */
    private void option(int row) throws Exception {
        if (ClientRun.field(client.screen(), "selectedTarget") == null) {
            client.key(STAR);
        }
        client.key(ClientRun.FIRE);
        Thread.sleep(1000);
        for (int i = 0; i < row; i++) {
            client.key(ClientRun.DOWN);
        }
        client.key(ClientRun.FIRE);
        Thread.sleep(1000);
    }

    /** Shop: the potion (20 copper) bought from the shop's menu lands in the bag, until the copper runs out; a good is viewed. */
    @Test
    public void buyingAtTheShopLowersTheMoneyAndAddsTheItem() throws Exception {
        option(0);
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_1 });
        assertTrue(client.heldSoon("\"id\": 6, \"kind\": 0, \"res\": 1001"));
        assertTrue(client.heldSoon("\"copper\": 80"));
        // four more spend the rest, the sixth is refused with the stand-in's text
        for (int copper = 60; copper >= 0; copper -= 20) {
            client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_1 });
            assertTrue(client.heldSoon("\"copper\": " + copper));
        }
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_1 });
        assertTrue(client.waitFor("\u94dc\u94b1\u4e0d\u8db3"));
        // the box closed, 9 of the bag's 5 potions offered for sale: refused with the stand-in's text
        client.keys(new int[] { ClientRun.FIRE, ClientRun.DOWN, ClientRun.LEFT_SOFT, KEY_1 });
        client.type("9");
        assertTrue(client.waitFor("\u6ca1\u6709\u8fd9\u4e2a\u7269\u54c1"));
        // the box closed, "查看物品" on the second good, which the bag does not hold: its name in a panel on the shop
        client.keys(new int[] { ClientRun.FIRE, ClientRun.UP, RIGHT, ClientRun.LEFT_SOFT, KEY_2 });
        Thread.sleep(1000);
        Object shop = ((Vector) ClientRun.field(client.screen(), "subComponents")).lastElement();
        assertTrue(((Vector) ClientRun.field(shop, "subComponents")).lastElement().getClass().getName().endsWith("ItemListPanel2"));
        assertTrue(String.valueOf(ClientRun.field(ClientRun.field(client.screen(), "itemManager"), "info")).indexOf("\u6cd5\u529b\u836f\u6c34") > 0);
    }

    /** Tasks: the offered task is shown and accepted with the left soft key, then abandoned from the list. */
    @Test
    public void taskAcceptedAtTheNpcThenAbandonedFromTheList() throws Exception {
        option(6);
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(client.heldSoon("\"tasks\": {\"1\": 1}"));
        // menu, "任务", the row's menu, "删除"
        client.keys(new int[] { ClientRun.RIGHT_SOFT, KEY_1, 53 });
        Thread.sleep(1000);
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_2 });
        assertTrue(client.heldSoon("\"tasks\": {}"));
    }

    /** Strengthen: the sword put in and strengthened spends 20 copper and one ore. */
    @Test
    public void strengtheningTheSwordRaisesItsLevel() throws Exception {
        // the bag opened once so that the client holds it
        client.keys(new int[] { KEY_1, KEY_3 });
        Thread.sleep(1000);
        client.key(ClientRun.RIGHT_SOFT);
        option(1);
        client.keys(new int[] { RIGHT, ClientRun.LEFT_SOFT, KEY_1 });
        Thread.sleep(500);
        client.keys(new int[] { ClientRun.UP, ClientRun.LEFT_SOFT, ClientRun.LEFT_SOFT });
        assertTrue(client.heldSoon("\"streng\": 1"));
        assertTrue(client.heldSoon("\"copper\": 80"));
    }

    /** Exchange: 2 spirit stones typed into the panel and confirmed become 200 copper. */
    @Test
    public void exchangingSpiritStonesGivesCopper() throws Exception {
        option(2);
        client.keys(new int[] { KEY_2, ClientRun.LEFT_SOFT });
        Thread.sleep(500);
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(client.heldSoon("\"gold\": 8"));
        assertTrue(client.heldSoon("\"copper\": 300"));
    }

    /** Nickname and redeem code: the forms the options open rename the role and turn a code into copper. */
    @Test
    public void nicknameFormRenamesTheRoleAndACodeIsRedeemed() throws Exception {
        option(3);
        client.type("newbie");
        assertTrue(client.heldSoon("\"name\": \"newbie\""));
        option(4);
        client.type("GIFT1");
        assertTrue(client.heldSoon("\"copper\": 600"));
    }

    /** Password: the new password, typed twice, replaces the account's (and the saved one is rewritten). */
    @Test
    public void passwordFormChangesTheAccountsPassword() throws Exception {
        option(5);
        assertTrue(client.waitFor("ChangePasswordForm"));
        Form form = (Form) Display.getDisplay(client.midlet).getCurrent();
        ((TextField) form.get(0)).setString("pa5word");
        ((TextField) form.get(1)).setString("pa5word");
        client.command("\u786e\u5b9a");
        assertTrue(client.heldSoon("\"pass\": \"pa5word\""));
    }

    /** Gems: from the bag, the sword's "镶嵌" shows its sockets and a gem is set in the first. */
    @Test
    public void gemInlaidFromTheBag() throws Exception {
        client.keys(new int[] { KEY_1, KEY_3 });
        Thread.sleep(1000);
        client.keys(new int[] { RIGHT, ClientRun.LEFT_SOFT, KEY_3 });
        Thread.sleep(1000);
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_1 });
        assertTrue(client.heldSoon("\"stones\": {\"0\": 4001}"));
    }
}

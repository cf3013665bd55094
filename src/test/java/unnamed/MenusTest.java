package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The menu jobs, as a user reaches them: quick start onto map 1, then key 1 (the game
 * menu), the left soft key (the secretary) or '#' (the panel), and the keys of each screen. The
 * stand-in's billing answers unpaid, so the points balance starts at 0; one test starts it paid.
 */
public class MenusTest {
    private static final int RIGHT = -4, STAR = 42, KEY_1 = 49, KEY_3 = 51, POUND = 35;
    private ClientRun client;
    private Process paid;
    private Object game;
    private int channel = 2;

    private void start(boolean paidBilling) throws Exception {
        start(paidBilling, "");
    }

    /** Quick start onto the map; paid: the stand-in with its billing set to paid (tests only). */
    private void start(boolean paidBilling, String held) throws Exception {
        File state = new File("target/test-state-paid.json");
        state.delete();
        if (paidBilling) {
            paid = new ProcessBuilder(new String[] { "python3", "src/test/resources/paid_stand_in.py", "--state",
                    state.getPath() }).redirectErrorStream(true).redirectOutput(new File("target/test-stub-paid.log")).start();
            for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(100)) {
                try {
                    new Socket("127.0.0.1", 18080).close();
                    break;
                } catch (IOException e) {
                    assertTrue(System.currentTimeMillis() < end);
                }
            }
        }
        client = new ClientRun(channel, paidBilling ? null : held);
        game = client.quickStartToMap();
    }

    @After
    public void stop() throws Exception {
        try {
            if (client != null) {
                client.close();
            }
        } finally {
            if (paid != null) {
                paid.destroy();
                paid.waitFor();
            }
        }
    }

    /** Key 1, then the main menu's entry that many rows down, then the submenu's entry. */
    private void menu(int row, int subRow) throws Exception {
        client.key(KEY_1);
        for (int i = 0; i < row; i++) {
            client.key(ClientRun.DOWN);
        }
        client.key(ClientRun.FIRE);
        for (int i = 0; i < subRow; i++) {
            client.key(ClientRun.DOWN);
        }
        if (subRow >= 0) {
            client.key(ClientRun.FIRE);
        }
        Thread.sleep(1500);
    }

    /** Class name of the window on top of the game screen, with its first tab's class for tab lists. */
    private String top() throws Exception {
        Vector subs = (Vector) ClientRun.field(game, "subComponents");
        if (subs == null || subs.isEmpty()) {
            return "";
        }
        Object top = subs.lastElement();
        String name = top.getClass().getName().replaceFirst(".*\\.", "");
        if (name.equals("TabbedOptionList")) {
            name += "/" + ((Object[]) ClientRun.field(top, "tabItems"))[0].getClass().getName().replaceFirst(".*\\.", "");
        }
        return name;
    }

    private boolean heldSoon(String text) throws Exception {
        return ClientRun.holdsSoon(paid != null ? new File("target/test-state-paid.json") : client.state, text);
    }

    /** 36: the mall opens on its catalogue; a purchase is refused for lack of points; favourites. */
    @Test
    public void mallRefusesAPurchaseWithoutPointsAndKeepsAFavourite() throws Exception {
        start(false);
        menu(0, 0);
        assertEquals("TabbedOptionList/ItemGridPanel", top());
        client.keys(new int[] { ClientRun.LEFT_SOFT, ClientRun.FIRE, ClientRun.LEFT_SOFT });
        Thread.sleep(1000);
        assertEquals("\u70b9\u6570\u4e0d\u8db3\uff0c\u8bf7\u5148\u5145\u503c", client.toast());
        // fire dismisses each toast
        client.keys(new int[] { ClientRun.FIRE, ClientRun.LEFT_SOFT, ClientRun.DOWN, ClientRun.FIRE });
        assertTrue(heldSoon("\"mall_fav\": [6001]"));
        client.keys(new int[] { ClientRun.FIRE, ClientRun.LEFT_SOFT, ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE });
        Thread.sleep(1000);
        assertEquals("ItemGridPanel", top().replaceFirst(".*/", ""));
        assertTrue(heldSoon("\"mall_bought\": []"));
    }

    /** 37: a recharge is refused by the unpaid billing; the balance is 0 points. */
    @Test
    public void rechargeIsRefusedAndTheBalanceIsZero() throws Exception {
        start(false);
        menu(0, 1);
        assertEquals("PointsView", top());
        client.key(ClientRun.FIRE);
        assertTrue(client.waitFor("RechargeForm"));
        fillCard();
        assertTrue(client.waitFor("\u5145\u503c\u5931\u8d25\uff1a\u672a\u4ed8\u8d39"));
        client.keys(new int[] { ClientRun.FIRE, ClientRun.DOWN, ClientRun.FIRE });
        assertTrue(client.waitFor("\u60a8\u7684\u70b9\u6570\u4f59\u989d\uff1a0\u70b9"));
    }

    /** 37 on channel 1: the amount must be 1 to 100 yuan; 5 yuan then goes to billing, which refuses. */
    @Test
    public void channelOneRechargeChecksTheAmountThenIsRefused() throws Exception {
        channel = 1;
        start(false);
        menu(0, 1);
        client.key(ClientRun.FIRE);
        client.type("200");
        assertTrue(client.waitFor("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5145\u503c\u91d1\u989d!"));
        client.key(ClientRun.FIRE);
        client.type("5");
        Thread.sleep(1000);
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(client.waitFor("\u5145\u503c\u5931\u8d25\uff1a\u672a\u4ed8\u8d39"));
    }

    private void fillCard() throws Exception {
        Form form = (Form) MIDletBridge.getMIDletAccess(client.midlet).getDisplayAccess().getCurrent();
        ((TextField) form.get(2)).setString("1234");
        ((TextField) form.get(3)).setString("5678");
        client.command("\u786e\u5b9a");
    }

    /** 37 with billing paid (tests only): 10 yuan gives 1000 points, a purchase spends 200 and is recorded. */
    @Test
    public void paidRechargeBuysInTheMallAndIsRecorded() throws Exception {
        start(true);
        menu(0, 1);
        client.key(ClientRun.FIRE);
        assertTrue(client.waitFor("RechargeForm"));
        fillCard();
        assertTrue(client.waitFor("\u5145\u503c\u6210\u529f\uff0c\u83b7\u5f971000\u70b9"));
        client.keys(new int[] { ClientRun.FIRE, ClientRun.RIGHT_SOFT });
        menu(0, 0);
        client.keys(new int[] { ClientRun.LEFT_SOFT, ClientRun.FIRE, ClientRun.LEFT_SOFT });
        assertTrue(heldSoon("\"mall_points\": 800"));
        assertTrue(heldSoon("\"res\": 6001"));
        // fire dismisses the toast "购买成功"
        client.keys(new int[] { ClientRun.FIRE, ClientRun.RIGHT_SOFT });
        menu(0, 1);
        client.keys(new int[] { ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE, ClientRun.DOWN, ClientRun.FIRE });
        assertTrue(client.waitFor("ConsumeRecordForm"));
        client.command("\u786e\u5b9a");
        Thread.sleep(1500);
        assertEquals("PointRecordScreen", top());
    }

    /** 38: the world map shows the places; teleport to map 2 from its menu. */
    @Test
    public void worldMapTeleportsToTheNextMap() throws Exception {
        start(false);
        menu(6, 2);
        assertEquals("WorldMapScreen", top());
        client.keys(new int[] { RIGHT, ClientRun.LEFT_SOFT, ClientRun.FIRE });
        assertTrue(heldSoon("\"map\": 2"));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && ((Short) client.get("unnamed.GameState", "mapId")).shortValue() != 2; Thread.sleep(200)) {
        }
        assertEquals(2, ((Short) client.get("unnamed.GameState", "mapId")).shortValue());
    }

    /** 39: the task accepted at the NPC is listed by its name; the NPC tab walks the hero to the NPC at 200,160. */
    @Test
    public void navigationWalksToTheNpc() throws Exception {
        start(false);
        // '*' picks the NPC, fire talks to it; its task, 6 rows down, is accepted with the left soft
        // key, and the right one closes the task
        client.keys(new int[] { STAR, ClientRun.FIRE, ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN,
                ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE, ClientRun.LEFT_SOFT });
        assertTrue(heldSoon("\"tasks\": {\"1\": 1}"));
        client.key(ClientRun.RIGHT_SOFT);
        menu(6, 0);
        assertEquals("TabbedOptionList/ListButton", top());
        Object tasks = ((Object[]) ClientRun.field(((Vector) ClientRun.field(game, "subComponents")).lastElement(), "tabItems"))[1];
        Vector rows = (Vector) ClientRun.field(ClientRun.field(ClientRun.field(tasks, "contentView"), "model"), "items");
        assertEquals("\u9001\u4fe1", ClientRun.field(rows.elementAt(0), "text"));
        client.keys(new int[] { ClientRun.LEFT_SOFT, ClientRun.FIRE });
        assertTrue(heldSoon("\"x\": 200"));
    }

    /** 40: the left soft key opens the secretary; its key 3 fires the event that opens the mall. */
    @Test
    public void secretaryOpensTheMall() throws Exception {
        start(false);
        client.key(ClientRun.LEFT_SOFT);
        Thread.sleep(1500);
        assertEquals("ItemListScreen", top());
        client.key(KEY_3);
        Thread.sleep(1500);
        assertEquals("TabbedOptionList/ItemGridPanel", top());
    }

    /** 41: '#', "活动": the battlefield tab signs the role up. */
    @Test
    public void battlefieldSignUp() throws Exception {
        start(false);
        client.keys(new int[] { POUND, ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE });
        Thread.sleep(1500);
        assertEquals("TabbedOptionList/ActivityPanel", top());
        client.keys(new int[] { RIGHT, RIGHT, ClientRun.LEFT_SOFT, ClientRun.FIRE });
        assertTrue(heldSoon("\"arena\": 1"));
    }

    /** 42: the rankings open on the lists computed from the roles held; down past the first page
     * asks for the next one, "我的排行" for the page holding the hero, last of 16. */
    @Test
    public void rankingsPageOnAndFindTheHero() throws Exception {
        StringBuffer roles = new StringBuffer();
        for (int i = 0; i < 15; i++) {
            roles.append(i == 0 ? "" : ", ").append("\"" + (2001 + i) + "\": {\"id\": " + (2001 + i)
                    + ", \"account\": 99, \"name\": \"r" + i + "\", \"race\": 0, \"gender\": 0, \"level\": " + (2 + i)
                    + ", \"title\": \"\", \"slot\": 0, \"equips\": [0, 0, 0, 0, 0, 0], \"map\": 1, \"x\": 100, \"y\": 100,"
                    + " \"dir\": 0, \"exp\": 0, \"hp\": 100, \"mp\": 50}");
        }
        start(false, "{\"accounts\": {\"other\": {\"pass\": \"x\", \"id\": 99}}, \"roles\": {" + roles
                + "}, \"next\": [100, 1001, 1]}");
        menu(8, -1);
        assertEquals("TabbedOptionList/RankingPanel", top());
        Vector subs = (Vector) ClientRun.field(game, "subComponents");
        Object panel = ((Object[]) ClientRun.field(subs.lastElement(), "tabItems"))[0];
        // "财富排行" counts each role's copper: 100 as the roles start
        Object wealth = ((Object[]) ClientRun.field(subs.lastElement(), "tabItems"))[2];
        Vector rich = (Vector) ClientRun.field(ClientRun.field(ClientRun.field(wealth, "contentView"), "model"), "items");
        assertEquals(new Integer(100), ClientRun.field(rich.elementAt(0), "itemCount"));
        for (int i = 0; i < 16 && ((Integer) ClientRun.field(panel, "scrollOffset")).intValue() == 0; i++) {
            client.key(ClientRun.DOWN);
        }
        assertTrue(((Integer) ClientRun.field(panel, "scrollOffset")).intValue() > 0);
        client.keys(new int[] { ClientRun.LEFT_SOFT, ClientRun.FIRE });
        Thread.sleep(1500);
        Vector shown = (Vector) ClientRun.field(ClientRun.field(ClientRun.field(panel, "contentView"), "model"), "items");
        assertEquals(new Integer(16), ClientRun.field(shown.lastElement(), "itemId"));
    }

    /** 11: "退出" ends the MIDlet, and its report (message 16) reaches the stand-in. */
    @Test
    public void exitSendsTheReport() throws Exception {
        start(false);
        menu(9, -1);
        assertTrue(heldSoon("\"exit_report\""));
        assertTrue(client.destroyed());
    }
}

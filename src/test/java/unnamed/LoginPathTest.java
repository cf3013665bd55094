/*
 * Walks the client through each route from the login menu into the game, against server state
 * seeded from JSON, and checks both what the client shows and what the server then holds. Each
 * test passes a channel and the starting state to ClientRun: ANN or ANN_BOB, an empty string, or
 * null, which the last test uses for a server that refuses. The helpers chain: logIn fills and
 * submits the account form, and roleList builds on it to pass the server choice and return the
 * role slots. Results are read through reflected fields, GameState statics, screen names, prompt
 * texts and held().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The way into the game against the stand-in: quick start, log in, register, pick a
 * server, create, delete and choose a role, the channel-1 login; and the rules and error paths
 * these rest on.
 */
public class LoginPathTest {
    /** The stand-in holds account ann (password pw), with no role. */
    private static final String ANN = "{\"accounts\": {\"ann\": {\"pass\": \"pw\", \"id\": 1}}, \"roles\": {}, \"next\": [2, 1001, 1]}";
    /** As ANN, with the role Bob in slot 0 on map 1. */
    private static final String ANN_BOB = "{\"accounts\": {\"ann\": {\"pass\": \"pw\", \"id\": 1}}, \"roles\": {\"1001\": "
            + "{\"id\": 1001, \"account\": 1, \"name\": \"Bob\", \"race\": 0, \"gender\": 1, \"level\": 1, \"title\": \"\", \"slot\": 0, "
            + "\"equips\": [0, 0, 0, 0, 0, 0], \"map\": 1, \"x\": 160, \"y\": 160, \"dir\": 0, \"exp\": 0, \"hp\": 100, \"mp\": 50}}, "
            + "\"next\": [2, 1002, 1]}";

    /**
     * Created by each test with its own channel and state; the After method closes it if set.
     */
    private ClientRun client;

    @After
    public void stop() throws Exception {
        if (client != null) {
            client.close();
        }
    }

    /** Login menu, second entry: the account form; ID and password typed, the left soft key. */
    private void logIn(String user, String password) throws Exception {
        assertTrue(client.waitFor("LoginScreen2"));
        // One down from quick start reaches log in.
        client.keys(new int[] { ClientRun.DOWN, ClientRun.FIRE });
        assertTrue(client.waitFor("LoginScene"));
        // Fire on a field opens it for typing; down then fire moves on to the password field.
        client.key(ClientRun.FIRE);
        client.type(user);
        client.keys(new int[] { ClientRun.DOWN, ClientRun.FIRE });
        client.type(password);
        // The left soft key submits the form, and callers wait for the next screen themselves.
        client.key(ClientRun.LEFT_SOFT);
    }

    /** Logs ann in and enters the server offered ("进入"): the role list. */
    private Object[] roleList() throws Exception {
        logIn("ann", "pw");
        assertTrue(client.waitFor("ServerSelectScreen"));
        // The left soft key enters the server offered, whereas the right soft key backs out, as
        // the saved-account test uses.
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(client.waitFor("RoleListScene"));
        // Role slots by index, with null for an empty slot.
        return (Object[]) ClientRun.field(client.screen(), "roles");
    }

    @Test
    public void quickStartRegistersAGuestAndReachesTheMap() throws Exception {
        // Empty state, so quick start has no saved account and registers one, whose name must also
        // show up in held().
        client = new ClientRun(2, "");
        assertTrue(client.waitFor("LoginScreen2"));
        client.key(ClientRun.FIRE);
        assertTrue(client.waitFor("MmoGameScreen"));
        assertEquals("Map 1", client.get("unnamed.GameState", "mapName"));
        assertEquals("guest1", client.get("unnamed.GameState", "userName"));
        assertTrue(client.held().indexOf("\"guest1\"") >= 0);
    }

    @Test
    public void quickStartWithTheSavedAccountLogsItInAndEntersItsRole() throws Exception {
        client = new ClientRun(2, ANN_BOB);
        logIn("ann", "pw");
        assertTrue(client.waitFor("ServerSelectScreen"));
        // After ann's login, two right soft keys back out to the menu, where up from log in is
        // quick start; it now logs ann in and enters Bob, id 1001.
        client.key(ClientRun.RIGHT_SOFT);
        assertTrue(client.waitFor("LoginScene"));
        client.key(ClientRun.RIGHT_SOFT);
        assertTrue(client.waitFor("LoginScreen2"));
        client.keys(new int[] { ClientRun.UP, ClientRun.FIRE });
        assertTrue(client.waitFor("MmoGameScreen"));
        assertEquals(new Integer(1001), client.get("unnamed.GameState", "currentCid"));
    }

    @Test
    public void loginWithAccountAndPasswordOffersTheServers() throws Exception {
        client = new ClientRun(2, ANN);
        logIn("ann", "pw");
        assertTrue(client.waitFor("ServerSelectScreen"));
    }

    @Test
    public void anOutdatedClientIsOfferedTheUpdateAndQuitsForIt() throws Exception {
        // replaceFirst inserts a version field before the final brace, so the server reports
        // 1.0.1, above the client's V1.0.0.
        client = new ClientRun(2, ANN.replaceFirst("\\}$", ", \"version\": \"1.0.1\"}"));
        logIn("ann", "pw");
        assertTrue(client.waitFor("\u5ba2\u6237\u7aef\u7248\u672c\u8fc7\u4f4e\uff0c\u662f\u5426\u66f4\u65b0\uff1f"));
        // centred on the scene shown, not off its top left corner
        Object prompt = ((java.util.Vector) ClientRun.field(client.screen(), "subComponents")).lastElement();
        assertTrue(((Integer) ClientRun.field(prompt, "posX")).intValue() > 0);
        // The left soft key accepts the update; the MIDlet is then destroyed, polled for up to 5
        // seconds.
        client.key(ClientRun.LEFT_SOFT);
        for (long end = System.currentTimeMillis() + 5000; !client.destroyed() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertTrue(client.destroyed());
    }

    @Test
    public void wrongPasswordShowsTheFailure() throws Exception {
        client = new ClientRun(2, ANN);
        logIn("ann", "nope");
        assertTrue(client.waitFor("\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef"));
        // The failure leaves the login form on screen.
        assertEquals("LoginScene", client.screenName());
    }

    @Test
    public void emptyNameOrPasswordIsRefusedBeforeSending() throws Exception {
        client = new ClientRun(2, ANN);
        assertTrue(client.waitFor("LoginScreen2"));
        client.keys(new int[] { ClientRun.DOWN, ClientRun.FIRE });
        assertTrue(client.waitFor("LoginScene"));
        // Submitting with both fields empty is refused for the name first; fire dismisses that
        // prompt and a second fire opens the name field, so only the password is empty on the next
        // submit.
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(client.waitFor("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff01"));
        client.key(ClientRun.FIRE);
        client.key(ClientRun.FIRE);
        client.type("ann");
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(client.waitFor("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01"));
    }

    @Test
    public void registerKeepsTheAccountAndFillsTheLoginForm() throws Exception {
        client = new ClientRun(2, "");
        assertTrue(client.waitFor("LoginScreen2"));
        // Two downs reach register, the third entry.
        client.keys(new int[] { ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE });
        assertTrue(client.waitFor("RegisterScreen"));
        client.key(ClientRun.FIRE);
        client.type("newbie");
        client.keys(new int[] { ClientRun.DOWN, ClientRun.FIRE });
        client.type("pw9");
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(client.waitFor("LoginScene"));
        // The account is held with its password, and GameState keeps the name for the login form.
        assertTrue(client.held().indexOf("\"newbie\": {\"pass\": \"pw9\"") >= 0);
        assertEquals("newbie", client.get("unnamed.GameState", "userName"));
    }

    @Test
    public void pickingTheServerShowsTheAccountsRoles() throws Exception {
        client = new ClientRun(2, ANN_BOB);
        Object[] roles = roleList();
        assertEquals("Bob", ClientRun.field(roles[0], "name"));
        // ANN_BOB holds Bob in slot 0 only, so slot 1 is null.
        assertNull(roles[1]);
    }

    @Test
    public void choosingARoleEntersItsMap() throws Exception {
        client = new ClientRun(2, ANN_BOB);
        roleList();
        // Fire on the first slot, which holds Bob, enters his role.
        client.key(ClientRun.FIRE);
        assertTrue(client.waitFor("MmoGameScreen"));
        assertEquals("Map 1", client.get("unnamed.GameState", "mapName"));
        assertEquals(new Integer(1001), client.get("unnamed.GameState", "currentCid"));
    }

    @Test
    public void createRoleAddsItToTheList() throws Exception {
        client = new ClientRun(2, ANN);
        roleList();
        // ANN has no role, so fire on the empty first slot opens role creation.
        client.key(ClientRun.FIRE);
        assertTrue(client.waitFor("CreateRoleScreen"));
        // the description panel's picture shows in its middle: no pixel there has the panel's fill
        Object panel = ClientRun.field(client.screen(), "infoPanel");
        int x = middle(panel, "posX", "width"), y = middle(panel, "posY", "height");
        // Checks 25 pixels, with d%5-2 and d/5-2 each running from -2 to 2 for a 5 by 5 square
        // around the middle; for example d = 7 checks (x, y-1).
        for (int d = 0; d < 25; d++) {
            assertFalse(client.pixel(x + d % 5 - 2, y + d / 5 - 2) == 0x7b643b);
        }
        client.key(ClientRun.LEFT_SOFT);
        // The left soft key opens the name entry, and typing Ann submits it.
        client.type("Ann");
        assertTrue(client.waitFor("RoleListScene"));
        assertNotNull(((Object[]) ClientRun.field(client.screen(), "roles"))[0]);
        assertTrue(client.held().indexOf("\"name\": \"Ann\"") >= 0);
        // the same name again, in the next slot: the create screen's refusal, no second role
        client.keys(new int[] { ClientRun.DOWN, ClientRun.FIRE, ClientRun.LEFT_SOFT });
        client.type("Ann");
        assertTrue(client.waitFor("\u6635\u79f0\u5df2\u5b58\u5728"));
        assertEquals("CreateRoleScreen", client.screenName());
        // Equal first and last index means the quoted name occurs only once in the held state.
        assertEquals(client.held().indexOf("\"Ann\""), client.held().lastIndexOf("\"Ann\""));
    }

    /**
     * Centre along one axis: position plus half the size, using integer division, so posX 10 and
     * width 25 give 22.
     */
    private static int middle(Object c, String at, String size) throws Exception {
        return ((Integer) ClientRun.field(c, at)).intValue() + ((Integer) ClientRun.field(c, size)).intValue() / 2;
    }

    @Test
    public void deleteRoleAfterConfirmRemovesIt() throws Exception {
        client = new ClientRun(2, ANN_BOB);
        roleList();
        // The left soft key, then down and fire, picks the role's delete entry; the following left
        // soft key confirms it.
        client.key(ClientRun.LEFT_SOFT);
        client.keys(new int[] { ClientRun.DOWN, ClientRun.FIRE });
        client.key(ClientRun.LEFT_SOFT);
        // Polls for up to 10 seconds until Bob is gone from the held state, since the deletion can
        // land after the keys return.
        for (long end = System.currentTimeMillis() + 10000; client.held().indexOf("Bob") >= 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertFalse(client.held().indexOf("Bob") >= 0);
        assertTrue(client.waitFor("\u89d2\u8272\u5df2\u5220\u9664"));
        assertNull(((Object[]) ClientRun.field(client.screen(), "roles"))[0]);
    }

    @Test
    public void channelOneSignsInThroughThePlatformAndReachesTheMap() throws Exception {
        // Channel 1 with empty state, where quick start signs in through the platform rather than
        // registering a guest.
        client = new ClientRun(1, "");
        assertTrue(client.waitFor("LoginScreen2"));
        client.key(ClientRun.FIRE);
        assertTrue(client.waitFor("MmoGameScreen"));
    }

    @Test
    public void aServerThatRefusesShowsTheNetworkError() throws Exception {
        // With null state the server refuses, so quick start shows the network error text and
        // stays on the login menu.
        client = new ClientRun(2, null);
        assertTrue(client.waitFor("LoginScreen2"));
        client.key(ClientRun.FIRE);
        assertTrue(client.waitFor("\u7f51\u7edc\u65ad\u5f00,\u8bf7\u91cd\u8bd5![97]"));
        assertEquals("LoginScreen2", client.screenName());
    }
}

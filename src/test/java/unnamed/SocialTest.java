package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The social jobs, as a user plays them: quick start onto map 1 as h1001, while a second
 * role, bob, is in play on the stand-in through its own socket (the other party), sending and reading
 * the frames a second client would.
 */
public class SocialTest {
    private static final int RIGHT = -4, KEY_0 = 48, KEY_1 = 49, KEY_2 = 50, KEY_3 = 51, KEY_4 = 52, KEY_5 = 53,
            KEY_6 = 54, KEY_7 = 55;
    private static final String BOB = "{\"accounts\": {\"bob\": {\"pass\": \"pw\", \"id\": 50}}, \"roles\": {\"2001\": "
            + "{\"id\": 2001, \"account\": 50, \"name\": \"bob\", \"race\": 0, \"gender\": 1, \"level\": 3, \"title\": \"\", "
            + "\"slot\": 0, \"equips\": [0, 0, 0, 0, 0, 0], \"map\": 1, \"x\": 170, \"y\": 160, \"dir\": 0, \"exp\": 0, "
            + "\"hp\": 100, \"mp\": 50}}, \"next\": [51, 1001, 1]}";
    private ClientRun client;
    private Object game;
    private Peer bob;

    @Before
    public void start() throws Exception {
        client = new ClientRun(2, BOB);
        game = client.quickStartToMap();
        bob = new Peer("bob", "pw", 2001);
    }

    @After
    public void stop() throws Exception {
        if (bob != null) {
            bob.close();
        }
        client.close();
    }

    private Object manager(String name) throws Exception {
        return ClientRun.field(ClientRun.field(game, "itemManager"), name);
    }

    /** The lines a chat list of the client holds. */
    private String lines(String list) throws Exception {
        Vector v = (Vector) ClientRun.field(ClientRun.field(manager("chatManager"), list), "items");
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            all.append(ClientRun.field(v.elementAt(i), "name")).append('\n');
        }
        return all.toString();
    }

    private Form form() {
        return (Form) Display.getDisplay(client.midlet).getCurrent();
    }

    /** Fills the form's text fields in order, and picks the entry of its choice. */
    private void fill(String[] texts, int choice) {
        Form f = form();
        for (int i = 0, t = 0; i < f.size(); i++) {
            if (f.get(i) instanceof TextField && t < texts.length) {
                ((TextField) f.get(i)).setString(texts[t++]);
            } else if (f.get(i) instanceof ChoiceGroup && choice >= 0) {
                ((ChoiceGroup) f.get(i)).setSelectedIndex(choice, true);
            }
        }
    }

    /** Waits until the topmost window over the game screen is of this class. */
    private boolean open(String name) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            Object top = game;
            for (Vector v; (v = (Vector) ClientRun.field(top, "subComponents")) != null && v.size() > 0; ) {
                top = v.lastElement();
            }
            if (top.getClass().getName().equals("unnamed." + name)) {
                Thread.sleep(300);
                return true;
            }
        }
        return false;
    }

    private boolean soon(String list, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            if (lines(list).indexOf(text) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** bob may read the server's answer before h1001's client has taken its own. */
    private boolean inTeamSoon(Boolean state) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            if (state.equals(ClientRun.field(manager("teamManager"), "inTeam"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void worldLineReachesTheOtherRoleAndTheHistory() throws Exception {
        client.key(KEY_0);
        assertTrue(open("TabbedOptionList"));
        client.keys(new int[] { ClientRun.FIRE, KEY_2 });
        assertTrue(client.waitFor("ChatSendForm"));
        fill(new String[] { "hello" }, 1);
        // an emoji picked from the grid goes into the text as its code
        client.command("\u63d2\u5165\u8868\u60c5");
        assertTrue(open("EmojiPickerScreen"));
        client.keys(new int[] { RIGHT, ClientRun.FIRE });
        assertTrue(client.waitFor("ChatSendForm"));
        client.command("\u53d1\u9001");
        assertTrue(bob.expect(412).indexOf("[\u4e16\u754c]h1001:") >= 0);
        assertTrue(soon("allMessages", "/:01"));
        assertTrue(soon("allMessages", "hello"));
        // the band over the map shows the line too, not its speaker's name
        assertTrue(ClientRun.field(ClientRun.field(client.get("unnamed.MessageManager", "instance"), "lines"), "items").toString().indexOf("hello") >= 0);
    }

    @Test
    public void whisperGoesToTheNamedRoleOnlyAndItsAnswerLandsInThePrivateTab() throws Exception {
        client.key(KEY_0);
        assertTrue(open("TabbedOptionList"));
        client.keys(new int[] { ClientRun.FIRE, KEY_1 });
        assertTrue(client.waitFor("PrivateChatForm"));
        fill(new String[] { "bob", "psst" }, -1);
        client.command("\u53d1\u9001");
        assertTrue(bob.expect(412).indexOf("h1001\u5bf9\u4f60\u8bf4:psst") >= 0);
        bob.send(401, new Object[] { "h1001", "hi back", new Long(0), new Byte((byte) 0), new Byte((byte) 0) });
        assertTrue(soon("channelTwo", "bob\u5bf9\u4f60\u8bf4:hi back"));
        // a name that is in play nowhere: the client is told so
        bob.send(401, new Object[] { "nobody", "x", new Long(0), new Byte((byte) 0), new Byte((byte) 0) });
        assertTrue(bob.expect(366).indexOf("nobody") >= 0);
    }

    @Test
    public void privateChannelSwitchedOffKeepsWhispersOut() throws Exception {
        client.key(KEY_0);
        assertTrue(open("TabbedOptionList"));
        client.keys(new int[] { ClientRun.FIRE, KEY_3 });
        assertTrue(open("ChannelSettingsScreen"));
        client.keys(new int[] { ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE, ClientRun.LEFT_SOFT });
        assertTrue(client.heldSoon("\"talk\": {\"1\": 0, \"2\": 0, \"3\": 0, \"4\": 1, \"5\": 0}"));
        bob.send(401, new Object[] { "h1001", "unheard", new Long(0), new Byte((byte) 0), new Byte((byte) 0) });
        bob.send(408, new Object[] { "heard", new Long(0), new Byte((byte) 0), new Byte((byte) 0) });
        assertTrue(soon("allMessages", "bob:heard"));
        assertEquals(-1, lines("allMessages").indexOf("unheard"));
    }

    @Test
    public void mailIsListedReadKeptAndAnswered() throws Exception {
        bob.send(451, new Object[] { new Integer(1001), "h1001", "Greetings", "see you" });
        bob.expect(451);
        bob.send(451, new Object[] { new Integer(1001), "h1001", "Second note", "later" });
        bob.expect(451);
        client.keys(new int[] { KEY_1, KEY_6, KEY_3 });
        assertTrue(open("MailScreen2"));
        client.keys(new int[] { RIGHT, ClientRun.LEFT_SOFT, KEY_1 });
        Thread.sleep(1000);
        assertEquals("see you", ClientRun.field(ClientRun.field(manager("mailManager"), "currentMail"), "recordExtra"));
        // the open mail's own menu keeps, then deletes it, though reading it re-sorted the list below
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_2 });
        assertTrue(client.heldSoon("\"content\": \"see you\", \"read\": 1, \"kept\": 1"));
        Thread.sleep(2500);
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_1, ClientRun.LEFT_SOFT });
        Thread.sleep(2500);
        assertEquals(-1, client.held().indexOf("Greetings"));
        client.keys(new int[] { ClientRun.RIGHT_SOFT, ClientRun.LEFT_SOFT, KEY_5 });
        assertTrue(client.heldSoon("\"content\": \"later\", \"read\": 0, \"kept\": 1"));
        Thread.sleep(2500);
        // the answer, written through the recipient, title and text forms
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_2 });
        assertTrue(open("MailEditPage"));
        client.keys(new int[] { ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE });
        fill(new String[] { "thanks" }, -1);
        client.command("\u786e\u5b9a");
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(client.heldSoon("\"from\": \"h1001\", \"title\": \"\\u56de\\u590d\\uff1aSecond note\", \"content\": \"thanks\""));
    }

    @Test
    public void friendAddedByNameMovesToTheBlacklist() throws Exception {
        client.keys(new int[] { KEY_1, KEY_6, KEY_2 });
        assertTrue(open("FriendListScreen"));
        // a name that no role has: the refusal in a toast, as the client shows the others
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_1 });
        assertTrue(client.waitFor("MessageForm2"));
        fill(new String[] { "nobody" }, -1);
        client.command("\u53d1\u9001");
        Thread.sleep(1500);
        assertEquals("\u73a9\u5bb6\u4e0d\u5b58\u5728", client.toast());
        Thread.sleep(2500);
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_1 });
        assertTrue(client.waitFor("MessageForm2"));
        fill(new String[] { "bob" }, -1);
        client.command("\u53d1\u9001");
        assertTrue(client.heldSoon("\"friends\": [2001]"));
        Thread.sleep(2500); // the toast takes the keys while it shows
        client.keys(new int[] { RIGHT, ClientRun.LEFT_SOFT, KEY_1 });
        assertTrue(client.waitFor("MessageForm2"));
        fill(new String[] { "bob" }, -1);
        client.command("\u53d1\u9001");
        assertTrue(client.heldSoon("\"friends\": [], \"black\": [2001]"));
        Thread.sleep(500);
        assertEquals(0, ((Vector) ClientRun.field(manager("socialManager"), "friends")).size());
        // a blacklisted role's mail is refused
        bob.send(451, new Object[] { new Integer(1001), "h1001", "hey", "x" });
        assertTrue(bob.expect(451).indexOf("\u62d2\u6536") >= 0);
    }

    @Test
    public void invitationAcceptedThenTheTeamLeft() throws Exception {
        bob.send(301, new Object[] { new Integer(1001) });
        assertTrue(open("ConfirmFrame"));
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(bob.expect(304).indexOf("h1001") >= 0);
        assertTrue(inTeamSoon(Boolean.TRUE));
        Thread.sleep(2500);
        client.keys(new int[] { KEY_1, KEY_4 });
        assertTrue(open("GroupScreen"));
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_4, ClientRun.LEFT_SOFT });
        bob.expect(307);
        assertTrue(inTeamSoon(Boolean.FALSE));
    }

    /** In a team with bob, h1001 kills the boar: its pelt is put up to the team (202); h1001 demands
     * it in the demand panel (fire on its first row, 需求), bob gives it up (203), and it comes into h1001's bag. */
    @Test
    public void theBoarsDropDemandedInTheTeam() throws Exception {
        bob.send(301, new Object[] { new Integer(1001) });
        assertTrue(open("ConfirmFrame"));
        client.key(ClientRun.LEFT_SOFT);
        bob.expect(304);
        for (int i = 0; i < 8 && !String.valueOf(ClientRun.field(game, "selectedTarget")).startsWith("unnamed.Monster"); i++) {
            client.key(42);
        }
        Vector demands = (Vector) ClientRun.field(ClientRun.field(client.get("unnamed.DemandPanel", "instance"), "demands"), "items");
        for (int i = 0; i < 10 && demands.isEmpty(); i++) {
            client.key(ClientRun.FIRE);
            Thread.sleep(900);
        }
        assertTrue(open("DemandPanel"));
        client.key(ClientRun.FIRE);
        bob.send(203, new Object[] { new Integer(1), new Byte((byte) -1) });
        assertTrue(client.heldSoon("\"res\": 5001"));
    }

    @Test
    public void tradeAcceptedAndLockedMovesTheMoney() throws Exception {
        // bob, come into play after h1001 and standing still, is picked with '*'; 7 in his menu asks him to trade
        pickBob();
        client.keys(new int[] { ClientRun.FIRE, KEY_7 });
        assertTrue(bob.expect(902).indexOf("h1001") >= 0);
        bob.send(904, new Object[] { new Integer(1001), new Byte((byte) 0) });
        bob.expect(905);
        assertTrue(open("TradePanel"));
        // up from the bag's first item to the amount box, where 1.5 is refused with a toast; then back down
        client.keys(new int[] { ClientRun.UP, ClientRun.UP, ClientRun.UP, ClientRun.UP, ClientRun.FIRE });
        assertTrue(client.waitFor("InputForm"));
        fill(new String[] { "1.5" }, -1);
        client.command("\u786e\u5b9a");
        Thread.sleep(500);
        assertEquals("\u8bf7\u8f93\u5165\u6b63\u786e\u6570\u91cf", client.toast());
        Thread.sleep(2500); // the toast takes the keys while it shows
        client.keys(new int[] { ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN });
        bob.send(906, new Object[] { new Long(1), new Byte((byte) 2) });
        bob.send(909, new Object[] { new Integer(30) });
        bob.send(911, new Object[] { new Byte((byte) 1) });
        // the menu on the bag's first item: 1 放入交易, 2 查看详情, 3 整理背包, 4 锁定交易
        client.keys(new int[] { ClientRun.LEFT_SOFT, KEY_4 });
        assertTrue(bob.expect(908).indexOf("\u4ea4\u6613\u6210\u529f") >= 0);
        assertTrue(client.heldSoon("\"copper\": 130"));
        // two of bob's five potions, under the next id of h1001's bag
        assertTrue(client.heldSoon("\"id\": 6, \"kind\": 0, \"res\": 1001, \"name\": \"\\u751f\\u547d\\u836f\\u6c34\", \"icon\": 0, \"num\": 2"));
    }

    /** bob, shown 30 px below h1001, challenges him for 10 copper; accepted, bob is the target, and fire
     * fights him (151) until the duel is won: the stake comes to h1001 and bob is told he lost. */
    @Test
    public void duelChallengeAcceptedAndWon() throws Exception {
        bob.send(61, new Object[] { new Short((short) 160), new Short((short) 190), new Byte((byte) 0), new Byte((byte) 0), new Long(0) });
        Thread.sleep(3000);
        bob.send(181, new Object[] { new Integer(1001), new Integer(10) });
        assertTrue(open("ConfirmFrame"));
        client.key(ClientRun.LEFT_SOFT);
        assertTrue(bob.expect(184).indexOf("h1001") >= 0);
        Thread.sleep(500);
        assertEquals(Boolean.TRUE, client.get("unnamed.GameState", "inDuel"));
        assertEquals(new Integer(2001), client.get("unnamed.GameState", "duelOpponentId"));
        for (int i = 0; i < 20 && client.held().indexOf("\"copper\": 110") < 0; i++) {
            client.key(ClientRun.FIRE);
            Thread.sleep(900);
        }
        assertTrue(bob.expect(187).indexOf("\u5207\u78cb\u5931\u8d25") >= 0);
        assertEquals(Boolean.FALSE, client.get("unnamed.GameState", "inDuel"));
        assertTrue(client.heldSoon("\"copper\": 110"));
        // the duel over, bob can still be picked
        pickBob();
    }

    /** bob, come into play after h1001, walks (61): h1001's client is told (62), asks for his look (271), shows him there and offers his menu. */
    @Test
    public void theOtherRoleIsShownWhereItWalks() throws Exception {
        bob.send(61, new Object[] { new Short((short) 200), new Short((short) 176), new Byte((byte) 0), new Byte((byte) 0), new Long(0) });
        Object seen = null;
        for (long end = System.currentTimeMillis() + 10000; seen == null && System.currentTimeMillis() < end; Thread.sleep(200)) {
            Vector players = (Vector) ClientRun.field(ClientRun.field(game, "playerManager"), "entities");
            for (int i = 0; i < players.size(); i++) {
                Object p = players.elementAt(i);
                if (ClientRun.field(p, "spawned").equals(Boolean.TRUE) && "bob".equals(ClientRun.field(ClientRun.field(p, "info"), "playerName"))) {
                    seen = p;
                }
            }
        }
        assertTrue(seen != null);
        for (int i = 0; i < 10; i++, Thread.sleep(100)) {
            assertEquals(200, ((Short) ClientRun.field(seen, "x")).intValue());
        }
        // 40 px further he is walked there
        bob.send(61, new Object[] { new Short((short) 240), new Short((short) 176), new Byte((byte) 0), new Byte((byte) 0), new Long(0) });
        for (long end = System.currentTimeMillis() + 10000; ((Short) ClientRun.field(seen, "x")).intValue() != 240
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertEquals(240, ((Short) ClientRun.field(seen, "x")).intValue());
        // picked with '*', his menu's last entry asks him to trade
        pickBob();
        client.key(ClientRun.FIRE);
        assertTrue(open("PlayerActionMenu"));
        client.keys(new int[] { ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE });
        assertTrue(bob.expect(902).indexOf("h1001") >= 0);
    }

    /** Presses '*' until bob is the target (the NPC, the boar and the herb are picked in turn). */
    private void pickBob() throws Exception {
        for (int i = 0; i < 8 && !"bob".equals(name(ClientRun.field(game, "selectedTarget"))); i++) {
            client.key(42);
        }
        assertEquals("bob", name(ClientRun.field(game, "selectedTarget")));
    }

    private static String name(Object target) throws Exception {
        return target != null && target.getClass().getName().equals("unnamed.Player")
                ? (String) ClientRun.field(ClientRun.field(target, "info"), "playerName") : null;
    }

    /** The other party: a role in play on the stand-in through its own socket, in the client's framing. */
    private static final class Peer {
        private final Socket socket;
        private final DataInputStream in;
        private final int id;

        Peer(String user, String pass, int role) throws IOException {
            socket = new Socket("127.0.0.1", 18081);
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            id = role;
            send(1, new Object[] { user, pass });
            expect(1);
            send(64, new Object[0]);
            expect(64);
        }

        /** One frame: length, type, the role id, flag 0, then the fields big-endian, strings UTF-8 + 0. */
        void send(int type, Object[] fields) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(bytes);
            for (int i = 0; i < fields.length; i++) {
                Object f = fields[i];
                if (f instanceof String) {
                    body.write(((String) f).getBytes("UTF-8"));
                    body.write(0);
                } else if (f instanceof Long) {
                    body.writeLong(((Long) f).longValue());
                } else if (f instanceof Short) {
                    body.writeShort(((Short) f).shortValue());
                } else if (f instanceof Byte) {
                    body.writeByte(((Byte) f).byteValue());
                } else {
                    body.writeInt(((Integer) f).intValue());
                }
            }
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(11 + bytes.size());
            out.writeShort(type);
            out.writeInt(id);
            out.writeByte(0);
            out.write(bytes.toByteArray());
            out.flush();
        }

        /** Reads frames until one of this type comes, and gives its body as text. */
        String expect(int type) throws IOException {
            while (true) {
                in.readShort();
                int length = in.readInt();
                int t = in.readShort();
                in.readInt();
                in.readByte();
                byte[] body = new byte[length - 15];
                in.readFully(body);
                in.readShort();
                if (t == type) {
                    return new String(body, "UTF-8");
                }
            }
        }

        void close() throws IOException {
            socket.close();
        }
    }
}

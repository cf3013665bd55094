/*
 * Drives the client through the login menu by key presses and checks its offline results: the
 * splash screen followed by the menu, the network type chosen on its form and read back from RMS,
 * clearing every record store, and exit. Each test starts its own client on channel 2 with no held
 * state, and the After method closes it so the next test starts fresh. The key sequences depend on
 * the entry order given in the class comment.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/**
 * The offline jobs of the login menu: start, network type, clear saved data, exit. The
 * menu's entries, top to bottom: quick start, log in, register, clear data, network type, about,
 * exit.
 */
public class LoginMenuTest {
    /**
     * Set by each test; it stays null only if a test fails before creating it, which the After
     * method checks.
     */
    private ClientRun client;

    @After
    public void stop() throws Exception {
        if (client != null) {
            client.close();
        }
    }

    private Object readNetType() throws Exception {
        // Loads the network form through the MIDlet's own class loader and calls its static
        // no-argument readNetType by reflection, so the value comes from the class copy the
        // running client uses.
        return client.midlet.getClass().getClassLoader().loadClass("unnamed.NetSettingForm")
                .getMethod("readNetType", new Class[0]).invoke(null, new Object[0]);
    }

    /** Down to the entry, fire on it; the network form then gets WAP (its second choice). */
    private void setNetType() throws Exception {
        // Four downs from the top entry reach the fifth one, network type.
        client.keys(new int[] { ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN, ClientRun.DOWN, ClientRun.FIRE });
        assertTrue(client.waitFor("NetSettingForm"));
        client.pick(1);
        client.command("\u786e\u5b9a");
        // Callers go on from the menu this wait returns to.
        assertTrue(client.waitFor("LoginScreen2"));
    }

    @Test
    public void startShowsSplashThenLoginMenuWithSevenEntriesAndVersion() throws Exception {
        client = new ClientRun(2, null);
        assertTrue(client.waitFor("SplashScreen3"));
        assertTrue(client.waitFor("LoginScreen2"));
        Object menu = ClientRun.field(client.screen(), "buttonMenu");
        // Seven children in the menu's current list, one per entry.
        assertEquals(7, ((Vector) ClientRun.field(ClientRun.field(menu, "currentList"), "children")).size());
        assertEquals("V1.0.0", client.get("client.main.AppMIDlet", "version"));
        // no saved setting: automatic, as the menu's label shows it
        assertEquals(new Byte((byte) 3), client.get("unnamed.GameState", "mode"));
    }

    @Test
    public void networkTypeIsSavedInRms() throws Exception {
        client = new ClientRun(2, null);
        assertTrue(client.waitFor("LoginScreen2"));
        setNetType();
        // Byte 2 both in GameState and as read back from RMS, where 3 is the unset value the first
        // test sees.
        assertEquals(new Byte((byte) 2), client.get("unnamed.GameState", "mode"));
        assertEquals(new Byte((byte) 2), readNetType());
    }

    @Test
    public void clearSavedDataDeletesEveryRecordStore() throws Exception {
        client = new ClientRun(2, null);
        assertTrue(client.waitFor("LoginScreen2"));
        setNetType();
        // Up from network type lands on clear data, one row above.
        client.keys(new int[] { ClientRun.UP, ClientRun.FIRE });
        // listRecordStores gives null when the MIDlet has no record store, so null means every
        // store is gone, and readNetType falls back to 3 as with nothing saved.
        assertNull(RecordStore.listRecordStores());
        assertEquals(new Byte((byte) 3), readNetType());
    }

    @Test
    public void exitFromLoginMenuDestroysTheMidlet() throws Exception {
        client = new ClientRun(2, null);
        assertTrue(client.waitFor("LoginScreen2"));
        // Six downs from quick start reach exit, the seventh entry.
        for (int i = 0; i < 6; i++) {
            client.key(ClientRun.DOWN);
        }
        client.key(ClientRun.FIRE);
        // Polls every 100 ms for up to 5 seconds, since the MIDlet may be destroyed after the key
        // call returns.
        for (long end = System.currentTimeMillis() + 5000; !client.destroyed() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertTrue(client.destroyed());
    }
}

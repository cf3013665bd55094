package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Test helper: starts the stand-in (stubs/server.py) on 127.0.0.1:18080/18081 with a fresh state
 * file, then the MIDlet in MicroEmulator's headless host inside this JVM, as start.sh starts it
 * (same descriptor, device and proxy setting, RMS in memory). Keys go in through the host's
 * DisplayAccess. The MIDlet's classes live in the host's own class loader, so the client's state
 * is read by reflection (fields only) through that loader.
 */
public final class ClientRun {
    public static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private Process stub;
    public final File state;
    public final MIDlet midlet;
    /** Kept from the start: a key that ends the MIDlet must still be released. */
    private DisplayAccess display;

    /**
     * channel: the descriptor's channel property. held: what the stand-in holds at start (its state
     * file as JSON, "" for nothing), or null to start no stand-in at all.
     */
    public ClientRun(int channel, String held) throws Exception {
        // Files of their own, as other test runs may share target/.
        state = File.createTempFile("stub-state-", ".json", new File("target"));
        state.delete();
        if (held != null) {
            if (held.length() > 0) {
                write(state, held);
            }
            stub = new ProcessBuilder(new String[] { "python3", "stubs/server.py", "--state", state.getPath() })
                    .redirectErrorStream(true).redirectOutput(new File(state.getPath().replaceFirst("json$", "log"))).start();
            for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(100)) {
                try {
                    new Socket("127.0.0.1", 18080).close();
                    break;
                } catch (IOException e) {
                    if (System.currentTimeMillis() > end) {
                        throw e;
                    }
                }
            }
        }
        String jad = new String(read(new File("host/client.jad")), "UTF-8").replaceAll("channel: \\d+", "channel: " + channel);
        File jadFile = File.createTempFile("client-", ".jad", new File("target"));
        jadFile.deleteOnExit();
        write(jadFile, jad);
        // As start.sh: the channel-1 operator platform's fixed address is reached through this proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "18080");
        final String[] args = { "--logCallLocation", "false", "--device", "device/device.xml", "--rms", "memory",
                "--appclasspath", "target/classes", "client.main.AppMIDlet", "--propertiesjad", jadFile.getPath() };
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        new Thread() {
            public void run() {
                Headless.main(args);
            }
        }.start();
        MIDlet started = null;
        for (long end = System.currentTimeMillis() + 15000; started == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m != null && m != before && m.getClass().getName().equals("client.main.AppMIDlet")
                    && MIDletBridge.getMIDletAccess(m) != null && MIDletBridge.getMIDletAccess(m).getDisplayAccess() != null) {
                started = m;
            }
        }
        if (started == null) {
            close();
            throw new IllegalStateException("the MIDlet did not start");
        }
        display = MIDletBridge.getMIDletAccess(started).getDisplayAccess();
        midlet = started;
    }

    /** Ends the MIDlet (unless it ended itself) and the stand-in. */
    public void close() throws Exception {
        MIDletContext context = midlet == null ? null : MIDletBridge.getMIDletContext(midlet);
        if (context != null) {
            MIDletBridge.getMicroEmulator().notifyDestroyed(context);
        }
        if (stub != null) {
            stub.destroy();
            stub.waitFor();
        }
    }

    public boolean destroyed() {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    private DisplayAccess display() {
        return display;
    }

    /** Presses and releases a key; the release waits until the game loop has taken the press. */
    public void key(int code) throws Exception {
        display().keyPressed(code);
        Object canvas = get("unnamed.GameCanvas", "instance");
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end
                && !new Integer(0).equals(field(canvas, "pressedKey")); ) {
            Thread.sleep(20);
        }
        display().keyReleased(code);
        Thread.sleep(250);
    }

    public void keys(int[] codes) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            key(codes[i]);
        }
    }

    /** Enters text into the text box or input form the client shows, and confirms it. */
    public void type(String text) throws Exception {
        waitFor("TextBox|InputForm");
        Displayable d = display().getCurrent();
        if (d instanceof TextBox) {
            ((TextBox) d).setString(text);
        } else {
            ((TextField) ((Form) d).get(0)).setString(text);
        }
        command("\u786e\u5b9a");
    }

    /** Picks an entry of the choice on the form the client shows. */
    public void pick(int index) {
        ((ChoiceGroup) ((Form) display().getCurrent()).get(0)).setSelectedIndex(index, true);
    }

    /** Presses the command with this label on the shown LCDUI screen, as its soft key does. */
    public void command(String label) throws Exception {
        Displayable d = display().getCurrent();
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(d);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            if (c.getLabel().equals(label)) {
                display().commandAction(c, d);
                Thread.sleep(250);
                return;
            }
        }
        throw new IllegalStateException("no command " + label + " on " + d);
    }

    /** A static field of a client class. */
    public Object get(String className, String name) throws Exception {
        return field(midlet.getClass().getClassLoader().loadClass(className), null, name);
    }

    /** A field of a client object, looked up through its superclasses. */
    public static Object field(Object o, String name) throws Exception {
        return field(o.getClass(), o, name);
    }

    private static Object field(Class c, Object o, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** MainCanvas.getCurrentCanvas(). */
    public Object canvas() throws Exception {
        Vector children = (Vector) field(get("unnamed.MainCanvas", "instance"), "children");
        return children == null || children.isEmpty() ? null : children.elementAt(0);
    }

    /** Quick start from the login menu (fire on its first entry) until the hero stands on the
     * map; returns the game screen. */
    public Object quickStartToMap() throws Exception {
        if (!waitFor("LoginScreen2")) {
            throw new AssertionError("no login menu");
        }
        key(FIRE);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            Object game = screen();
            if (game != null && game.getClass().getName().equals("unnamed.MmoGameScreen")
                    && ((Integer) field(game, "sceneState")).intValue() == 2) {
                Thread.sleep(500);
                return game;
            }
        }
        throw new AssertionError("the hero did not reach the map");
    }

    /** The login form's scene shown, else the canvas's current screen. */
    public Object screen() throws Exception {
        Object canvas = canvas();
        if (canvas != null && canvas.getClass().getName().equals("unnamed.LoginForm")) {
            return field(canvas, "currentScene");
        }
        return canvas;
    }

    /** Name of what is shown: an LCDUI screen, else the screen on the game canvas. */
    public String screenName() throws Exception {
        Object shown = display().getCurrent();
        if (shown != null && shown.getClass().getName().startsWith("unnamed.GameCanvas")) {
            shown = screen();
        }
        return shown == null ? "" : shown.getClass().getName().replaceFirst(".*\\.", "");
    }

    /** The first line of the toast shown, or "" for none. */
    public String toast() throws Exception {
        String[] lines = (String[]) field(get("unnamed.MessageManager", "instance"), "wrappedLines");
        return lines == null || lines.length == 0 ? "" : lines[0];
    }

    /** The colour (0xRRGGBB) the device's screen shows at this point. */
    public int pixel(int x, int y) {
        int[] rgb = new int[1];
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** The text of the message or confirm box shown on the current screen, or null. */
    public String message() throws Exception {
        return findMessage(canvas());
    }

    private static String findMessage(Object c) throws Exception {
        if (c == null) {
            return null;
        }
        for (Class k = c.getClass(); k != null; k = k.getSuperclass()) {
            if (k.getName().equals("unnamed.MessageBox")) {
                return (String) field(c, "text");
            }
            if (k.getName().equals("unnamed.ConfirmFrame2")) {
                String[] lines = (String[]) field(field(c, "messageText"), "lines");
                StringBuffer text = new StringBuffer();
                for (int i = 0; lines != null && i < lines.length; i++) {
                    text.append(lines[i]);
                }
                return text.toString();
            }
        }
        String[] lists = { "subComponents", "children" };
        for (int l = 0; l < lists.length; l++) {
            Vector v = (Vector) field(c, lists[l]);
            for (int i = 0; v != null && i < v.size(); i++) {
                String text = findMessage(v.elementAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The first window of this class on the game screen, waited for up to 10 s. */
    public Object window(String name) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            Object found = find(screen(), "unnamed." + name);
            if (found != null) {
                Thread.sleep(400);
                return found;
            }
        }
        return null;
    }

    private static Object find(Object c, String name) throws Exception {
        if (c == null || c.getClass().getName().equals(name)) {
            return c;
        }
        String[] lists = { "subComponents", "children" };
        for (int l = 0; l < lists.length; l++) {
            Vector v = (Vector) field(c, lists[l]);
            for (int i = 0; v != null && i < v.size(); i++) {
                Object found = find(v.elementAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits up to 20 s until the screen shown matches the pattern or the message shown is the text. */
    public boolean waitFor(String pattern) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            String text = message();
            String name = screenName();
            if (name.equals(pattern) || name.matches(pattern) || pattern.equals(text)) {
                // lets the screen just shown settle before keys go to it
                Thread.sleep(400);
                return true;
            }
        }
        return false;
    }

    /** The stand-in's state file as text. */
    public String held() throws IOException {
        return state.exists() ? new String(read(state), "UTF-8") : "";
    }

    /** Whether what the stand-in holds comes to contain the text within 10 s. */
    public boolean heldSoon(String text) throws Exception {
        return holdsSoon(state, text);
    }

    static boolean holdsSoon(File file, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            if (file.exists() && new String(read(file), "UTF-8").indexOf(text) >= 0) {
                return true;
            }
        }
        return false;
    }

    static byte[] read(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                n += in.read(data, n, data.length - n);
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static void write(File f, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}

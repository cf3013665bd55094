/*
 * Starts the application and collects its settings. The constructor first reads a bundled config
 * text and the JAD properties into static fields, then builds the GameMidlet, records the size of
 * the resource-loader canvas and registers the midlet with MainCanvas. startApp starts the
 * MainCanvas instance and shows either the current screen or the loader canvas, and pauseApp
 * releases MainCanvas resources. destroyApp derives averages from counters in ServerConnection and
 * GameCanvas and sends them, together with this class's public static counters, through
 * PacketHandler. quit runs that report before telling the platform the MIDlet is gone.
 */
package client.main;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Catalog;
import unnamed.GameCanvas;
import unnamed.GameMidlet;
import unnamed.MainCanvas;
import unnamed.PacketHandler;
import unnamed.ServerConnection;
import unnamed.SingleShotSender;

public class AppMIDlet extends MIDlet {

    /**
     * Set at the start of loadConfig. destroyApp subtracts it from the current time to get the run
     * time in milliseconds.
     */
    private static long startTimeMillis;

    /**
     * Starts at Integer.MAX_VALUE, as minFrameTime does, so destroyApp reports that maximum unless
     * the value is lowered elsewhere.
     */
    public static int minPing = Integer.MAX_VALUE;
    public static int loadCount = 0;
    public static byte channel;
    public static boolean touchEnabled;

    public static int errorCount = 0;
    public static int minFrameTime = Integer.MAX_VALUE;
    public static int saveCount = 0;
    public static String version;
    public static String series;

    public static int screenWidth;
    public static int screenHeight;


    public AppMIDlet() {
        // loadConfig runs first, so channel, version, series and touchEnabled are already set when
        // GameMidlet is constructed.
        loadConfig();
        GameMidlet midlet = new GameMidlet(this);
        // The screen size comes from the resource-loader canvas, which startApp also shows when
        // nothing is current.
        screenWidth = MainCanvas.getResourceLoader().getWidth();
        screenHeight = MainCanvas.getResourceLoader().getHeight();
        MainCanvas.setInstance(midlet);
    }

    private void loadConfig() {
        startTimeMillis = System.currentTimeMillis();
        InputStream stream = "".getClass().getResourceAsStream("/config/config.txt");

        String lastMessage = null;
        if (stream != null) {
            try {
                // Reads as many bytes as available() reports, one read() per byte. Any exception
                // leaves lastMessage null, which skips all the parsing below.
                byte[] data = new byte[stream.available()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) stream.read();
                }
                lastMessage = new String(data);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        if (lastMessage != null) {
            Catalog lines = new Catalog();
            StringBuffer buff = new StringBuffer();
            // Splits on CR and LF and drops empty runs, so "a\r\n\r\nb" yields "a" and "b". The
            // last buffer is added even when it is empty.
            for (int i = 0; i < lastMessage.length(); i++) {
                char ch = lastMessage.charAt(i);
                if (ch == '\n' || ch == '\r') {
                    if (buff.length() != 0) {
                        lines.add(buff.toString());
                        buff = new StringBuffer();
                    }
                } else {
                    buff.append(ch);
                }
            }
            lines.add(buff.toString());
            // the first line with text before any '#', '(' or ')' wins
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.get(i);
                StringBuffer name = new StringBuffer();
                // Keeps the prefix before the first '#', '(' or ')'; "abc(1)" gives "abc", while
                // "#x" gives nothing and the next line is tried. If no line yields a prefix,
                // lastMessage keeps the whole file text.
                for (int j = 0; j < line.length(); j++) {
                    char ch = line.charAt(j);
                    if (ch != '#' && ch != '(' && ch != ')') {
                        name.append(ch);
                    } else {
                        break;
                    }
                }
                if (name.length() > 0) {
                    lastMessage = name.toString();
                    break;
                }
            }
            SingleShotSender.lastMessage = lastMessage;
        }

        String channelProp = getAppProperty("channel");
        // The channel property must be present and numeric, or parseInt throws out of the
        // constructor. The byte cast keeps only the low 8 bits, so 200 becomes -56.
        channel = (byte) Integer.parseInt(channelProp);

        StringBuffer vb = new StringBuffer("V");
        vb.append(getAppProperty("MIDlet-Version"));
        // The result is "V" followed by the MIDlet-Version property.
        version = vb.toString();

        series = getAppProperty("series");


        String touch = getAppProperty("touch");
        // Touch stays on unless the property is exactly "false"; an absent property or any other
        // value enables it.
        if (touch != null && touch.equals("false")) {
           touchEnabled = false;
        } else {
            touchEnabled = true;
        }
    }

    protected void startApp() {
        MainCanvas.getInstance().start();

        Display display = Display.getDisplay(this);
        // On resume, the screen that was already current is shown again. The loader canvas appears
        // only when nothing is current.
        if (display.getCurrent() != null) {
            display.setCurrent(display.getCurrent());
        } else {
            display.setCurrent(MainCanvas.getResourceLoader());
        }
    }

    protected void pauseApp() {
        MainCanvas.releaseResources();
    }

    protected void destroyApp(boolean unconditional) {
        try {
            int avgPing = 0;
            // The total time divided by the count gives the average ping, for example 1500 / 3 =
            // 500. The guard avoids dividing by zero.
            if (ServerConnection.lastCode > 0) {
                avgPing = (int) (ServerConnection.lastTime / ServerConnection.lastCode);
            }
            // Elapsed milliseconds are cast to int, so a run longer than Integer.MAX_VALUE ms
            // (about 24.8 days) wraps negative.
            int runTime = (int) (System.currentTimeMillis() - startTimeMillis);
            int avgFps = 0;
            if (GameCanvas.fpsSamples > 0) {
                avgFps = GameCanvas.fpsTotal / GameCanvas.fpsSamples;
            }
            PacketHandler.sendPerfStats(minPing, AppMIDlet.loadCount, avgPing, runTime, errorCount, minFrameTime, saveCount, avgFps, series);
            // Waits 200 ms before returning. Any exception from building the stats, sending them
            // or sleeping is swallowed, so shutdown continues.
            Thread.sleep(200);
        } catch (Exception ex) {
        }
    }

    public final void quit() {
        // The stats are reported here because MIDP does not call destroyApp after notifyDestroyed.
        destroyApp(true);
        notifyDestroyed();
    }
}

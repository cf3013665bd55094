/*
 * Manages one stream socket to the game server on background threads. connect starts a thread that
 * runs run, which retries openConnection and, once the streams are open, starts a PacketReaderTask
 * thread and a SendThread thread. Each worker is given this connection and can reach its streams
 * and queues through the static accessors. enqueue adds outgoing packets to sendQueue and wakes
 * waiters; dispatchMessages hands up to five queued incoming packets per call to the main screen.
 * state is 1 while opening, 2 once open and 3 after disconnect.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class ServerConnection implements Runnable {
    private String url;
    private StreamConnection connection = null;
    private DataInputStream input = null;
    private DataOutputStream output = null;
    private Thread readerThread = null;
    private Thread writerThread = null;
    private volatile boolean closed = false;
    private final Vector sendQueue = new Vector();
    private final Vector receiveQueue = new Vector();
    private int state = 0;
    private int retryCount = 0;
    public static String loginStatus = "未登录";
    public static int sessionCount = 0;
    public static long lastTime = 0L;
    public static int lastCode = 0;

    /**
     * Refused once closed; the notifyAll under the queue lock wakes any thread waiting on
     * sendQueue.
     */
    public final boolean enqueue(byte[] data) {
        if (closed) {
            return false;
        }
        synchronized (sendQueue) {
            sendQueue.addElement(data);
            sendQueue.notifyAll();
        }
        return true;
    }

    /**
     * Only starts from state 0 or 3, so calls while opening or open are ignored; clearing closed
     * lets a disconnected instance reconnect.
     */
    public final void connect(String url) {
        if (state != 0 && state != 3) {
            return;
        }
        this.url = url;
        closed = false;
        new Thread(this).start();
    }

    public final void disconnect() {
        if (closed) {
            return;
        }
        // closed and state change under the sendQueue lock so that waiters woken here see them. A
        // close that throws is printed, and the remaining steps, including the cache clear, still
        // run.
        synchronized (sendQueue) {
            try {
                closed = true;
                state = 3;
                sendQueue.notifyAll();
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (connection != null) {
                        connection.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // After the closes, this resets the pause state, plays sound 789 and clears the
                // resource request records, leaving processPending nothing to send.
                RuntimeState.resetPaused();
                GameMidlet.playSound(789);
                ResourceCache.getInstance().clear();
            } catch (Throwable t) {}
        }
    }

    /**
     * Success resets retryCount and leaves the loop, and code 42, a security refusal, gives up at
     * once. Any other code retries, so codes 43, 43, 43 give up on the third failure with a
     * disconnect and an alert showing the code.
     */
    public final void run() {
        while (!closed) {
            try {
                int code = openConnection(this.url);
                if (code == 0) {
                    retryCount = 0;
                    break;
                }
                retryCount++;
                if (code == 42) {
                    disconnect();
                    retryCount = 0;
                    logMessage(new StringBuffer("建立连接被取消![").append(code).append("]").toString(), true);
                    return;
                }
                if (retryCount < 3) {
                    continue;
                }
                disconnect();
                retryCount = 0;
                logMessage(new StringBuffer("建立连接失败![").append(code).append("]").toString(), true);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both workers run at maximum priority; writerThread holds the PacketReaderTask and
        // readerThread holds the SendThread.
        writerThread = new Thread(new PacketReaderTask(this));
        writerThread.setPriority(Thread.MAX_PRIORITY);
        writerThread.start();
        readerThread = new Thread(new SendThread(this));
        readerThread.setPriority(Thread.MAX_PRIORITY);
        readerThread.start();
    }

    // Returns 0 on success, otherwise an error code identifying the failing step.
    private int openConnection(String url) {
        try {
            state = 1;
            // Mode 3 is Connector.READ_WRITE and false asks for no timeout exceptions. Codes 40 to
            // 44 stand for illegal argument, not found, security, I/O and other failures.
            connection = (StreamConnection) Connector.open(url, 3, false);
            System.out.println(new StringBuffer(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Open Url: ").append(url).toString());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 40;
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
            return 41;
        } catch (SecurityException e) {
            e.printStackTrace();
            return 42;
        } catch (IOException e) {
            e.printStackTrace();
            return 43;
        } catch (Exception e) {
            e.printStackTrace();
            return 44;
        }
        // If a stream fails to open, everything opened so far is closed and code 45 or 46 is
        // returned.
        try {
            output = connection.openDataOutputStream();
            input = connection.openDataInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            closeStreams();
            return 45;
        } catch (Exception e) {
            e.printStackTrace();
            closeStreams();
            return 46;
        }
        state = 2;
        return 0;
    }

    /**
     * Closes output, input and connection in turn, ignoring errors, then nulls the fields so later
     * close attempts skip them.
     */
    private void closeStreams() {
        try { if (output != null) output.close(); } catch (IOException e) {}
        try { if (input != null) input.close(); } catch (IOException e) {}
        try { if (connection != null) connection.close(); } catch (IOException e) {}
        output = null;
        input = null;
        connection = null;
    }

    /**
     * Shown only when the game is paused or forceShow is set. The screen is fetched before
     * showMainMenu runs, and the alert is attached to that screen's first child.
     */
    private static void logMessage(String message, boolean forceShow) {
        if (GameState.isPaused || forceShow) {
            UiComponent screen = GameMidlet.getInstance2();
            GameMidlet.showMainMenu();
            new AlertDialog(screen.getChild(0), message);
        }
    }

    /**
     * Takes packets oldest first and returns as soon as the queue is empty, capping work at five
     * packets per call.
     */
    public final void dispatchMessages() {
        for (int i = 0; i < 5; i++) {
            byte[] data = null;
            if (receiveQueue.size() > 0) {
                byte[] first = (byte[]) receiveQueue.elementAt(0);
                receiveQueue.removeElementAt(0);
                data = first;
            }
            if (data == null) {
                return;
            }

            byte[] current = data;
            int packetType;
            // Types 61, 62, 24, 315, 72, 73 and 154 skip the log line; every packet is still
            // passed to handleData.
            if ((packetType = PacketHandler.getPackageType(current)) != 61 && packetType != 62 && packetType != 24 && packetType != 315 && packetType != 72 && packetType != 73 && packetType != 154) {
                System.out.println(new StringBuffer("收到信息 CMD:").append(packetType).toString());
            }
            GameMidlet.getInstance2().handleData(packetType, current);
        }
    }

    /**
     * Static accessors expose the closed flag, streams and queues to code holding a reference to a
     * connection.
     */
    static boolean isClosed(ServerConnection conn) {
        return conn.closed;
    }

    static DataInputStream getInput(ServerConnection conn) {
        return conn.input;
    }

    static Vector getReceiveQueue(ServerConnection conn) {
        return conn.receiveQueue;
    }

    static void showMessage(ServerConnection conn, String message, boolean forceShow) {
        logMessage(message, forceShow);
    }

    static Vector getSendQueue(ServerConnection conn) {
        return conn.sendQueue;
    }

    static DataOutputStream getOutput(ServerConnection conn) {
        return conn.output;
    }
}

/*
 * Sends one account request over HTTP on its own thread and hands the reply to the rest of the
 * client. startRequest builds the URL for the task's type from SingleShotSender.lastMessage,
 * starts the thread, schedules a MountRefreshTask holding the task, records the current GameMidlet
 * and starts the background sound. run fetches the URL up to three times and splits the UTF-8 body
 * on '&'. It then shows a prompt or an alert, or passes the second field to PacketHandler
 * according to type. setTimedOut and closeConnection act on a task from outside, and run picks its
 * error message from the timedOut flag.
 */
package unnamed;

import client.main.AppMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class LoginTask implements Runnable {
    /**
     * 1, 2 or 3; selects both the URL path in startRequest and the PacketHandler call in run.
     */
    private byte type;
    private String userName;
    private String userPass;
    private String version;
    private String series;
    private int netType;
    private StringBuffer requestUrl;
    private HttpConnection connection;
    private boolean timedOut = false;
    /**
     * Assigned in startRequest only after the thread has started, which is why run tests it for
     * null before using it.
     */
    private GameMidlet screen;

    public LoginTask(byte type, String userName, String userPass) {
        this.type = type;
        this.userName = userName;
        this.userPass = userPass;
        // Drops the first character of AppMIDlet.version; a null series becomes an empty string.
        this.version = AppMIDlet.version.substring(1);
        this.series = AppMIDlet.series == null ? "" : AppMIDlet.series;
        this.netType = GameState.mode;
    }

    public final void run() {
        String[] parts;
        try {
            boolean success = false;

            // retries only while the server answers 200 with an unusable body
            for (int attempt = 0; attempt < 3 && !success; ++attempt) {
                String targetUrl = this.requestUrl.toString();
                String encodedUrl;
                // Only spaces are escaped, each becoming %20, so "a b" becomes "a%20b"; every
                // other character in the parameters goes into the URL unchanged.
                if (targetUrl.indexOf(32) >= 0) {
                    String[] urlParts = TextRender.splitText(targetUrl, ' ');
                    StringBuffer urlBuffer = new StringBuffer();
                    for (int i = 0; i < urlParts.length; ++i) {
                        urlBuffer.append(urlParts[i]);
                        if (i < urlParts.length - 1) {
                            urlBuffer.append("%20");
                        }
                    }
                    encodedUrl = urlBuffer.toString();
                } else {
                    encodedUrl = targetUrl;
                }

                if (this.connection != null) {
                    try {
                        this.connection.close();
                    } catch (IOException closeEx) {
                    }
                }
                // Mode 1 is Connector.READ, and true asks the connection to throw on timeouts.
                this.connection = (HttpConnection)Connector.open(encodedUrl, 1, true);
                if (this.connection.getResponseCode() == 200) {
                    InputStream responseStream = this.connection.openInputStream();
                    byte[] responseBytes;
                    try {
                        responseBytes = readStream(responseStream);
                    } finally {
                        if (responseStream != null) {
                            responseStream.close();
                        }
                    }
                    String response = new String(responseBytes, "UTF-8");
                    // A reply is usable only with exactly two '&'-separated fields; anything else
                    // lets the loop try again. A first field of -1 or 0 resets the login scene
                    // before its prompt is shown.
                    if ((parts = TextRender.splitText(response, '&')).length == 2) {
                        success = true;
                        if (parts[0].equals("-1")) {
                            resetLoginScreen();
                            if (this.screen != null) {
                                // On the scene shown, since the prompt centres itself on its parent and the
                                // login form has no size of its own.
                                new UpdatePrompt(this, this.screen.getChild(0).getChild(0), "客户端版本过低，是否更新？", parts);
                            }
                        } else if (parts[0].equals("0")) {
                            resetLoginScreen();
                            if (this.screen != null) {
                                new AlertDialog(this.screen.getChild(0), parts[1]);
                            }
                        } else if (this.type == 1) {
                            PacketHandler.onServerList(parts[1]);
                        } else if (this.type == 2) {
                            PacketHandler.onLoginServer(parts[1]);
                        } else if (this.type == 3) {
                            PacketHandler.onSocketServer(parts[1]);
                        }
                    }
                } else {
                    // A non-200 status ends the task at once without a retry; the finally block
                    // still runs.
                    showMessage("网络断开,请重试![98]");
                    return;
                }
            }

            if (!success) showMessage("服务器异常,请重试!");
        } catch (Exception ex) {
            // A timedOut flag set through setTimedOut switches the message from disconnect to
            // timeout.
            if (!this.timedOut) {
                showMessage("网络断开,请重试![97]");
            } else {
                showMessage("网络超时,请重试!");
            }

            ex.printStackTrace();
        } finally {
            // Runs on every exit, including the early return: it stops the sound, clears busy flag
            // 0 and closes the last connection.
            GameMidlet.stopSound();
            SingleShotSender.clearBusy((byte)0);

            try {
                if (this.connection != null) {
                    this.connection.close();
                }
            } catch (IOException ioEx) {
            }
        }
    }

    /**
     * Acts only when a LoginForm is the current canvas. hasUpdate is cleared and then, being
     * false, copied into the scene's autoLogin and connecting flags.
     */
    private static void resetLoginScreen() {
        Object current;
        if (!((current = MainCanvas.getCurrentCanvas()) instanceof LoginForm)) {
            return;
        }

        GameState.hasUpdate = false;

        LoginScreen2 scene;
        if ((scene = ((LoginForm)current).loginScene) != null) {
            scene.autoLogin = GameState.hasUpdate;
            scene.connecting = GameState.hasUpdate;
        }
    }

    /**
     * Looks the screen up at call time and does nothing when the screen or the message is null.
     */
    private static void showMessage(String message) {
        GameMidlet screen = GameMidlet.getInstance2();
        if (message != null && screen != null) {
            GameMidlet.stopSound();
            screen.showMessage(message);
        }
    }

    /**
     * Reads byte by byte into a buffer that doubles when full: it grows to 2048 after the 1024th
     * byte, then to 4096 after the 2048th, and an exact-length copy is returned. A null stream
     * throws NullPointerException, which run's catch turns into the disconnect message.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new NullPointerException("RegisterLogin decode Error: InputStream == null");
        } else {
            int readByte;
            int length = 0;
            byte[] buffer = new byte[1024];

            while ((readByte = inputStream.read()) != -1) {
                buffer[length++] = (byte)readByte;
                if (length == buffer.length) {
                    byte[] grown = new byte[2 * buffer.length];
                    System.arraycopy(buffer, 0, grown, 0, buffer.length);
                    buffer = grown;
                }
            }

            byte[] result = new byte[length];
            System.arraycopy(buffer, 0, result, 0, length);
            return result;
        }
    }

    /**
     * Sets the flag to true whatever value is passed.
     */
    static void setTimedOut(LoginTask task, boolean value) {
        task.timedOut = true;
    }

    /**
     * Clears the busy flag before closing, and prints an IOException from close rather than
     * rethrowing it.
     */
    static void closeConnection(LoginTask task) {
        try {
            SingleShotSender.clearBusy((byte)0);
            if (task.connection != null) {
                task.connection.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    static void startRequest(LoginTask task) {
        task.requestUrl = new StringBuffer();
        if (task.type == 1) {
            task.requestUrl.append(SingleShotSender.lastMessage).append("/LoginCheck");
            task.requestUrl.append("?userName=").append(task.userName);
            task.requestUrl.append("&userPass=").append(task.userPass);
            task.requestUrl.append("&version=").append(task.version);
            task.requestUrl.append("&series=").append(task.series);
            task.requestUrl.append("&netType=").append(task.netType);
        } else if (task.type == 2) {
            task.requestUrl.append(SingleShotSender.lastMessage).append("/Register");
            task.requestUrl.append("?userName=").append(task.userName);
            task.requestUrl.append("&userPass=").append(task.userPass);
        } else if (task.type == 3) {
            task.requestUrl.append(SingleShotSender.lastMessage).append("/QuickRegister");
            task.requestUrl.append("?version=").append(task.version);
            task.requestUrl.append("&series=").append(task.series);
            task.requestUrl.append("&netType=").append(task.netType);
        }

        new Thread(task).start();
        // 20000 ms after the thread starts, the timer runs a MountRefreshTask built with this
        // task.
        new Timer().schedule(new MountRefreshTask(task), 20000L);
        task.screen = GameMidlet.getInstance2();
        GameMidlet.playBackgroundSound();
    }
}

/*
 * Lets only one LoginTask request run at a time. Each send method starts a task with its type code
 * (1, 2 or 3) only while busy is 0, and sets busy to 1 first. Calls made while busy are dropped
 * silently. busy stays 1 until clearBusy is called, and clearBusy ignores its argument.
 */
package unnamed;

public final class SingleShotSender {
    private static byte busy;
    public static String lastMessage = "";

    public static void sendInfo(String account, String password) {
        if(busy != 0) {
        } else {
            busy = 1;
            LoginTask.startRequest(new LoginTask((byte)1, account, password));
        }
    }

    public static void sendWarning(String account, String password) {
        if(busy != 0) {
        } else {
            busy = 1;
            LoginTask.startRequest(new LoginTask((byte)2, account, password));
        }
    }

    public static void sendClose() {
        if(busy != 0) {
        } else {
            busy = 1;
            LoginTask.startRequest(new LoginTask((byte)3, null, null));
        }
    }

    static byte getBusy() {
        return busy;
    }

    static void clearBusy(byte state) {
        busy = 0;
    }
}

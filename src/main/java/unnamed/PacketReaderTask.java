/*
 * Runs as a background reader for a server connection. It loops reading whole packets from the
 * connection's input, appends each to the receive queue, adds its length to a shared byte counter
 * and resets runtime state. It stops once the connection is closed or on any failure. A failure
 * disconnects and shows a message chosen by the exception text.
 */
package unnamed;

import java.io.IOException;

final class PacketReaderTask
        implements Runnable {
    private ServerConnection owner;

    PacketReaderTask(ServerConnection connection) {
        this.owner = connection;
    }

    public final void run() {
        byte[] payload;
        do {
            if (ServerConnection.isClosed(this.owner)) {
                return;
            }
            try {
                if ( (payload = PacketHandler.readPackage(ServerConnection.
                        getInput(this.owner))) != null) {
                    ServerConnection.getReceiveQueue(this.owner).addElement(
                            payload);
                    ServerConnection.sessionCount = ServerConnection.sessionCount +
                            payload.length;

                    RuntimeState.resetAll();
                } else {
                    // A null packet becomes an IOException with message 99, so it takes the same
                    // exit as a read error.
                    throw new IOException("99");
                }
            } catch (Throwable ex) {
                this.owner.disconnect();
                String msg = ex.getMessage();
                // Message 1 gets the logged-in-elsewhere text. Message 99 and all others get a
                // network-lost text, and only the last case passes false to showMessage.
                if (msg != null && msg.equals("1")) {
                    ServerConnection.showMessage(this.owner, "您的帐号在别处登录!", true);
                } else if (msg != null && msg.equals("99")) {
                    ServerConnection.showMessage(this.owner,
                                                 "网络断开,请重新登录![99]",
                                                 true);
                } else {
                    ServerConnection.showMessage(this.owner,
                                                 "网络断开,请重新登录!", false);
                }
                ex.printStackTrace();
                return;
            }
        } while (true);
    }
}

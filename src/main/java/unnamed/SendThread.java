/*
 * A background loop that writes queued byte arrays from a ServerConnection to its output stream
 * until the connection reports closed. It flushes after each array and adds its length to
 * ServerConnection.sessionCount. When the queue is empty it waits on the queue's monitor for up to
 * 5 seconds, so a notify on the queue wakes it sooner.
 */
package unnamed;

final class SendThread implements Runnable {
	private ServerConnection owner;

	SendThread(ServerConnection connection) {
		this.owner = connection;
	}

	public final void run() {
		while (!ServerConnection.isClosed(this.owner)) {
			try {
				byte[] data = null;
				// One array is sent per pass, oldest first.
				if (!ServerConnection.getSendQueue(this.owner).isEmpty()) {
					data = (byte[])ServerConnection.getSendQueue(this.owner).elementAt(0);
					ServerConnection.getSendQueue(this.owner).removeElementAt(0);
				}
				if (data != null) {
					ServerConnection.getOutput(this.owner).write(data, 0, data.length);
					ServerConnection.getOutput(this.owner).flush();
					ServerConnection.sessionCount += data.length;
				}
			} catch (Throwable t) {
				this.owner.disconnect();
				ServerConnection.showMessage(this.owner, "建立连接失败![-1]", true);
				break;
			}
			// The emptiness check and the wait are done while holding the queue's lock, which wait
			// requires.
			synchronized (ServerConnection.getSendQueue(this.owner)) {
				if (ServerConnection.getSendQueue(this.owner).isEmpty()) {
					try {
						ServerConnection.getSendQueue(this.owner).wait(5000L);
					} catch (Throwable ignored) {}
				}
			}
		}
		System.out.println("[Thread] SendThread end");
	}
}

/*
 * Base for packet handlers. sendCommand passes the command to the game screen's handleKey with a
 * zero byte.
 */
package unnamed;

public abstract class PacketHandler3 {
   public abstract boolean handlePacket(int id, byte[] data);

   public void onIdle() {
   }

   public static void sendCommand(int command, byte value) {
      MmoGameScreen.getInstance().handleKey(command, (byte)0);
   }
}

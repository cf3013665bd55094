/*
 * A packet handler that returns false for every packet type and payload.
 */
package unnamed;

public final class PacketHandler2 extends PacketHandler3 {

    public final boolean handlePacket(int packetType, byte[] payload) {
        return false;
    }
}

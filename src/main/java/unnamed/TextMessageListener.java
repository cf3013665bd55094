/*
 * Passes each entered string unchanged to PacketHandler.sendCode.
 */
package unnamed;

final class TextMessageListener implements ActionListener {
    TextMessageListener(ServerMessageHandler handler) {
    }

    public final void onInput(String code) {
        PacketHandler.sendCode(code);
    }
}

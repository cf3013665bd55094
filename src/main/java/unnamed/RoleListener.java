/*
 * Lifecycle hook for one role: showing sends the 2003 arena request with roleId, and hiding sends
 * request 2002.
 */
package unnamed;

final class RoleListener implements LifecycleListener {
    private final int roleId;

    RoleListener(int roleId) {
        this.roleId = roleId;
    }

    public final void onShow2() {
        PacketHandler.sendArena2003(this.roleId);
    }

    public final void onHide2() {
        PacketHandler.sendRequest2002();
    }
}

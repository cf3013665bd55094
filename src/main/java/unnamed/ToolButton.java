/*
 * Holds the data for one tool button: its index, a slot id, a label, an icon sprite looked up by
 * id and a badge sprite chosen from the state byte. select passes the slot to Item2.sendRemove
 * with true.
 */
package unnamed;

/**
 * 道具按钮
 */
public final class ToolButton {
    public final int index;
    private int slot;
    public final String label;
    public SpriteItem icon;
    public SpriteItem badge;
    protected long timestamp;

    public ToolButton(int idx, int id, String txt, int spriteId, byte state) {
        index = idx;
        slot = id;
        label = txt;
        icon = UiPakManager.getInstance().iconSpriteById(spriteId);
        // States 1 to 4 each map to their own badge sprite. Any other value, including 0, falls
        // back to sprite 600.
        switch (state) {
            case 1:
                badge = UiPakManager.getInstance().iconSpriteById(601);
                break;
            case 2:
                badge = UiPakManager.getInstance().iconSpriteById(602);
                break;
            case 3:
                badge = UiPakManager.getInstance().iconSpriteById(603);
                break;
            case 4:
                badge = UiPakManager.getInstance().iconSpriteById(604);
                break;
            default:
                badge = UiPakManager.getInstance().iconSpriteById(600);
                break;
        }
    }

    public final void select() {
        Item2.sendRemove(slot, true);
    }
}

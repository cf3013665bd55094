package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One row of the NPC dialog list (TreeScrollPanel). The kind follows the entry it shows: 0 an NPC
 * option, 1 a task to accept or finish, 2 a transfer destination; id is what the row's command
 * sends for it.
 */
public final class NodeWidget extends UiComponent {
    public int id;
    private final int kind;
    private final String label;

    public NodeWidget(NpcTaskView view, TreeScrollPanel list, AcceptedTask task) {
        this(1, task.taskId, task.taskName);
    }

    public NodeWidget(NpcTaskView view, TreeScrollPanel list, OptionInfo option) {
        this(0, option.id, option.name);
    }

    public NodeWidget(NpcTaskView view, TreeScrollPanel list, TransferMessage transfer) {
        this(2, transfer.code, transfer.text);
    }

    private NodeWidget(int kind, int id, String label) {
        this.kind = kind;
        this.id = id;
        this.label = label == null ? "" : label;
        this.height = TextBlock.getDefaultHeight();
    }

    public final int getKind() {
        return kind;
    }

    /**
     * The label in the small font, yellow on a dark bar when focused, white otherwise.
     */
    public final void paintContent(Graphics g) {
        g.setFont(MainCanvas.smallFont);
        if (isFocused()) {
            g.setColor(0x541233);
            g.fillRect(0, 0, width, height);
            g.setColor(0xFFFF00);
        } else {
            g.setColor(0xFFFFFF);
        }
        g.drawString(label, 2, height - MainCanvas.smallFont.getHeight() >> 1, 20);
    }
}

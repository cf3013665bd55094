/*
 * Keeps the skill-tree state for the client as a single instance: up to 10 trees, each with a node
 * table keyed by node id and a list of NodeView links, plus tree names and remaining skill points.
 * Packet 142 clears and rebuilds every tree through setTrees, then opens a SkillTreeView. Packets
 * 145 and 146 apply one learned node's new level and precondition flag, mark newly unlocked nodes
 * and decrement the points. handleCommand turns UI commands into outgoing messages, and views read
 * state through getNodeTable and getNodeList.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class SkillManager2 extends PacketHandler3 {
    /**
     * There are fixed slots for 10 trees, indexed by tree position. setTrees therefore throws
     * ArrayIndexOutOfBoundsException if a packet carries more than 10 trees.
     */
    private Hashtable[] nodeTables = new Hashtable[10];
    private Vector[] nodeLists = new Vector[10];
    private String[] treeNames = new String[10];
    private Hashtable primaryNodes = new Hashtable<>();
    private Hashtable secondaryNodes = new Hashtable<>();
    private Vector pendingNodes = new Vector<>();
    private Vector pendingTrees = new Vector<>();
    private static SkillManager2 instance;
    public boolean visible = true;
    private int skillPoints;

    /**
     * Every slot is filled here, so clear and removeAllElements never meet a null table or list.
     */
    private SkillManager2() {
        for (int i = 0; i < 10; i++) {
            nodeTables[i] = new Hashtable<>();
            nodeLists[i] = new Vector<>();
        }
    }

    public static SkillManager2 getInstance() {
        if (instance == null) {
            instance = new SkillManager2();
        }
        return instance;
    }

    /**
     * Command 0 forwards val to Item2.sendRemove, command 3 flips visible and sends command 98,
     * and command 4 sends a learn request for skill val. Other commands are ignored.
     */
    public final void handleCommand(int cmd, int val) {
        switch (cmd) {
            case 0:
                Item2.sendRemove(val, true);
                break;
            case 3:
                visible = !visible;
                sendCommand(98, (byte) 0);
                break;
            case 4:
                sendLearnRequest(val);
                break;
        }
    }

    private static void sendLearnRequest(final int skillId) {
        PacketEncoder encoder;
        (encoder = new PacketEncoder()).msgType = 144;
        encoder.seqNo = GameState.playerData.info.cid;
        encoder.params.put("skillID", new Integer(skillId));
        PacketHandler.sendMessage(encoder, 64);
    }

    @Override
    public final boolean handlePacket(int msgType, byte[] data) {
        switch (msgType) {
            case 142: {
                PacketDecoder decoder;
                (decoder = new PacketDecoder()).decode(data, data.length, 0);
                // flags -1 marks a failed reply, which is passed to the game screen under key 98
                // instead of rebuilding the trees.
                if (decoder.flags == -1) {
                    MmoGameScreen.getInstance().handleKey(98, decoder.flags);
                } else {
                    // All 10 slots are cleared first because setTrees only adds entries, so nodes
                    // from trees missing in the new data would otherwise remain.
                    for (int i = 0; i < 10; ++i) {
                        nodeTables[i].clear();
                        nodeLists[i].removeAllElements();
                    }

                    treeNames = null;
                    setTrees(((Integer) decoder.values.get("skillPoints")).intValue(), (Vector) decoder.values.get("trees"));
                    // The new-player flag is only passed to the SkillTreeView, which is opened
                    // only when a game screen exists.
                    boolean isNewPlayer = ((Integer) decoder.values.get("isNewPlayer")).intValue() == 1;
                    MmoGameScreen screen;
                    if ((screen = MmoGameScreen.getInstance()) != null) {
                        new SkillTreeView(screen, isNewPlayer);
                    }
                }

                return true;
            }
            case 145: {
                PacketDecoder decoder;
                (decoder = new PacketDecoder()).decode(data, data.length, 0);
                if (decoder.flags == -1) {
                    return true;
                }

                ((Integer) decoder.values.get("skillID")).intValue();
                int nodeId = (Integer) decoder.values.get("nodeID");
                int level = (Integer) decoder.values.get("lv");
                int meetPrecondition = (Integer) decoder.values.get("meetPrecondition");
                Vector unlockedNodes = (Vector) decoder.values.get("nodes");
                int treeIndex = (Integer) decoder.values.get("index");
                ItemAttributes node = (ItemAttributes) nodeTables[treeIndex].get(new Integer(nodeId));
                // Skill points are decremented locally by one rather than taken from the packet,
                // so they stay right only if each learn reply arrives once.
                --skillPoints;
                node.setSlot(level);
                node.setLimit(meetPrecondition);

                // Each unlocked node id arrives as a Byte and gets limit 1 in the same tree's
                // table.
                for (int i = 0; i < unlockedNodes.size(); ++i) {
                    byte unlockedId = ((Byte) unlockedNodes.elementAt(i)).byteValue();
                    ((ItemAttributes) nodeTables[treeIndex].get(new Integer(unlockedId))).setLimit(1);
                }

                sendCommand(5, (byte) 0);
                return true;
            }
            case 146:
                applyNodeUpdate(data);
                return true;
            default:
                return false;
        }
    }

    /**
     * skillPoints and treeNames are replaced, but the tables are only added to. A node whose
     * getKind() matches an existing key replaces that entry, so callers clear the slots first, as
     * the 142 branch does.
     */
    public final void setTrees(final int skillPoints, final Vector trees) {
        this.skillPoints = skillPoints;
        treeNames = new String[trees.size()];

        for (int treeIndex = 0; treeIndex < trees.size(); ++treeIndex) {
            TreeData tree;
            Vector nodes = (tree = (TreeData) trees.elementAt(treeIndex)).nodes;
            Vector links = tree.links;
            String name = tree.name;
            treeNames[treeIndex] = name;

            int i;
            for (i = 0; i < nodes.size(); ++i) {
                TreeIcon icon = (TreeIcon) nodes.elementAt(i);
                ItemAttributes node = new ItemAttributes(icon);
                Hashtable target = nodeTables[treeIndex];
                int key = node.getKind();
                target.put(new Integer(key), node);
            }

            for (i = 0; i < links.size(); ++i) {
                TreeArrowData arrow = (TreeArrowData) links.elementAt(i);
                NodeView link = new NodeView(arrow);
                nodeLists[treeIndex].addElement(link);
            }
        }
    }

    /**
     * This applies the same update as packet 145. It also hands the playerChange string to the
     * hero's applyStats before sending command 5.
     */
    private void applyNodeUpdate(final byte[] data) {
        PacketDecoder decoder;
        (decoder = new PacketDecoder()).decode(data, data.length, 0);
        if (decoder.flags == -1) {
            return;
        }

        int nodeId = (Integer) decoder.values.get("nodeID");
        int level = (Integer) decoder.values.get("lv");
        int meetPrecondition = (Integer) decoder.values.get("meetPrecondition");
        Vector unlockedNodes = (Vector) decoder.values.get("nodes");
        int treeIndex = (Integer) decoder.values.get("index");
        String playerChange = (String) decoder.values.get("playerChange");
        ItemAttributes node = (ItemAttributes) nodeTables[treeIndex].get(new Integer(nodeId));
        --skillPoints;
        node.setSlot(level);
        node.setLimit(meetPrecondition);

        for (int i = 0; i < unlockedNodes.size(); ++i) {
            byte unlockedId = ((Byte) unlockedNodes.elementAt(i)).byteValue();
            ((ItemAttributes) nodeTables[treeIndex].get(new Integer(unlockedId))).setLimit(1);
        }

        MmoGameScreen.getInstance().hero.applyStats(playerChange);
        sendCommand(5, (byte) 0);
    }

    public final String[] getTreeNames() {
        return treeNames;
    }

    public final Hashtable getNodeTable(int treeIndex) {
        return nodeTables[treeIndex];
    }

    public final Vector getNodeList(int treeIndex) {
        return nodeLists[treeIndex];
    }

    /**
     * Reads keys 0 to size-1 as Integers, so the tables are expected to use consecutive keys from
     * 0. Nodes are kept when getSlot() > 0 and getGrade() == 0.
     */
    public final Vector getAvailableNodes() {
        int primaryCount = primaryNodes.size();
        Vector result = new Vector<>();
        for (int i = 0; i < primaryCount; i++) {
            ItemAttributes node;
            if ((node = (ItemAttributes) primaryNodes.get(new Integer(i))).getSlot() > 0 && node.getGrade() == 0) {
                result.addElement(node);
            }
        }
        int secondaryCount = secondaryNodes.size();
        for (int i = 0; i < secondaryCount; i++) {
            ItemAttributes node;
            if ((node = (ItemAttributes) secondaryNodes.get(new Integer(i))).getSlot() > 0 && node.getGrade() == 0) {
                result.addElement(node);
            }
        }
        return result;
    }

    /**
     * This filters the same way as getAvailableNodes but keeps nodes with getGrade() == 1.
     */
    public final Vector getLearnableNodes() {
        int primaryCount = primaryNodes.size();
        Vector result = new Vector<>();
        for (int i = 0; i < primaryCount; i++) {
            ItemAttributes node;
            if ((node = (ItemAttributes) primaryNodes.get(new Integer(i))).getSlot() > 0 && node.getGrade() == 1) {
                result.addElement(node);
            }
        }
        int secondaryCount = secondaryNodes.size();
        for (int i = 0; i < secondaryCount; i++) {
            ItemAttributes node;
            if ((node = (ItemAttributes) secondaryNodes.get(new Integer(i))).getSlot() > 0 && node.getGrade() == 1) {
                result.addElement(node);
            }
        }
        return result;
    }

    public final int getSkillPoints() {
        return skillPoints;
    }

    /**
     * Empties every table, list and pending vector, but leaves skillPoints, treeNames and visible
     * as they were.
     */
    public final void reset() {
        primaryNodes.clear();
        secondaryNodes.clear();
        pendingNodes.removeAllElements();
        pendingTrees.removeAllElements();

        for (int i = 0; i < 10; i++) {
            nodeTables[i].clear();
            nodeLists[i].removeAllElements();
        }
    }
}

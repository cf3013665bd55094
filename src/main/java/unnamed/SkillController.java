/*
 * Connects a SkillTreeView to the SkillManager2 singleton. It wraps the manager's skill data in
 * slot objects and hands the arrays to the view, and it supplies and runs each item's context
 * menu. handleCommand and refresh reload the view's lists, but the tree list and its links are
 * rebuilt only for the node the view has selected. Menu entries come from a static table indexed
 * by the item's menu type. execute checks the preconditions for learning or upgrading before
 * asking the view to confirm.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class SkillController implements MenuOptions {
    private SkillTreeView view;
    /**
     * Label text indexed by option id 0 to 3: view, learn, upgrade, forget.
     */
    private static String[] menuLabels = {"查看技能", "学习技能", "升级技能", "遗忘技能"};
    private static int[][] skillSlots;

    static {
        int[][] menuIds = new int[3][];
        int[] menuId1 = new int[2];
        menuId1[1] = 3;
        menuIds[0] = menuId1;
        int[] menuId2 = new int[3];
        menuId2[0] = 1;
        menuId2[2] = 3;
        menuIds[1] = menuId2;
        int[] menuId3 = new int[3];
        menuId3[0] = 2;
        menuId3[2] = 3;
        menuIds[2] = menuId3;
        skillSlots = menuIds;
    }

    public SkillController(SkillTreeView view) {
        this.view = view;
    }

    /**
     * Sends manager command 4 with the item's id.
     */
    public static void useSkill(int tabIndex, BaseItem2 item) {
        SkillManager2.getInstance().handleCommand(4, item.getId());
    }

    /**
     * Skipped when the item or its data is null; otherwise the data must be an ItemAttributes.
     */
    public final void applyEffect(int tabIndex, BaseItem2 item) {
        if (item != null) {
            Object data = item.getData();
            if (data != null) {
                ItemAttributes info = (ItemAttributes) data;
                this.view.appendLog((byte) info.getGrade(), info.getSlot(), info.getQuality(), info.getName());
            }
        }
    }

    /**
     * Both loads return early unless itemType equals the view's selected index, so updates for
     * other nodes are dropped.
     */
    public final void refresh(int tabIndex, int itemType) {
        this.loadSkillList(itemType);
        this.loadLearnable(itemType);
    }

    public final boolean handleCommand(int code, int index) {
        // A negative index is consumed without any action.
        if (index < 0)
            return true;
        switch (code) {
            case 5:
                this.loadKnown();
                this.loadForgotten();
                this.view.showSkillPoints(SkillManager2.getInstance().getSkillPoints());
                return true;
            case 98:
                // Passing the view's own selected index makes both guards pass, so the whole view
                // is rebuilt.
                this.loadSkillList(this.view.getSelectedIndex2());
                this.loadLearnable(this.view.getSelectedIndex2());
                this.loadKnown();
                this.loadForgotten();
                this.view.showSkillPoints(SkillManager2.getInstance().getSkillPoints());
                this.view.setSkills(SkillManager2.getInstance().getTreeNames());
                return true;
            case 100:
                // Opens a dialog with the item manager's parsed message and centers it in the
                // view.
                RichText chatInfo = RichText.parse(MmoGameScreen.getInstance().getItemManager().getMessage());
                ItemListPanel2 dialog = new ItemListPanel2(this.view, null, chatInfo);
                dialog.setPosition(this.view.getWidth2() - dialog.getWidth2() >> 1, this.view.getHeight2()
                        - dialog.getHeight2() >> 1);
                return true;
            default:
                return false;
        }
    }

    private void loadSkillList(int node) {
        if (this.view.getSelectedIndex2() != node)
            return;
        Hashtable skillSet = SkillManager2.getInstance().getNodeTable(node);
        ItemSlot6[] skills = new ItemSlot6[skillSet.size()];

        // Looks up keys Integer 0 to size - 1, so slots follow key order. A key that is missing
        // yields null from the Hashtable.
        for (int j = 0; j < skillSet.size(); ++j) {
            skills[j] = new ItemSlot6();
            skills[j].setItem((ItemAttributes) skillSet.get(new Integer(j)));
        }

        this.view.setTreeData(skills);
    }

    private void loadLearnable(int node) {
        if (this.view.getSelectedIndex2() != node)
            return;

        Vector links = SkillManager2.getInstance().getNodeList(node);
        SnakeRenderer[] paths = new SnakeRenderer[links.size()];

        for (int i = 0; i < links.size(); ++i) {
            paths[i] = new SnakeRenderer();
            paths[i].setPath(
                (NodeView) links.elementAt(i), node);
        }

        this.view.setLinks(paths);
    }

    private void loadKnown() {
        Vector knownSkills = SkillManager2.getInstance().getAvailableNodes();
        ItemSlot2[] knownItems = new ItemSlot2[knownSkills.size()];

        for (int i = 0; i < knownItems.length; ++i) {
            knownItems[i] = new ItemSlot2();
            knownItems[i].setSource((ItemAttributes) knownSkills.elementAt(i));
        }

        this.view.setLeftBranchItems(knownItems);
    }

    private void loadForgotten() {
        Vector forgetableSkills = SkillManager2.getInstance().getLearnableNodes();
        ItemHolder[] forgetItems = new ItemHolder[forgetableSkills.size()];

        for (int j = 0; j < forgetItems.length; ++j) {
            forgetItems[j] = new ItemHolder();
            forgetItems[j].setData((ItemAttributes) forgetableSkills.elementAt(j));
        }

        this.view.setRightBranchItems(forgetItems);
    }

    public final int[] getOptionIds(BaseItem2 item) {
        // The menu type must be 0 to 2, the rows of skillSlots; any other value throws
        // ArrayIndexOutOfBoundsException.
        return skillSlots[item.getMenuType()];
    }

    /**
     * Maps option ids to labels; for example, menu type 1 gives learn, view, forget.
     */
    public final String[] getOptionLabels(BaseItem2 item) {
        int[] menus = this.getOptionIds(item);
        String[] labels = new String[menus.length];

        for (int j = 0; j < labels.length; ++j) {
            labels[j] = menuLabels[menus[j]];
        }

        return labels;
    }

    public final void execute(int opCode, BaseItem2 item) {
        switch (opCode) {
            case 0: // 查看技能
                SkillManager2.getInstance().handleCommand(0, item.getId());
                break;
            case 1: // 学习技能
            case 2: // 升级技能
                ItemAttributes itemInfo = (ItemAttributes) item.getData();
                ItemSlot6 skillItem;
                // Options 1 and 2 require the item to be an ItemSlot6. The checks run in order: a
                // full skill shows the top-level message and a skill without items shows the
                // unmet-conditions message. A skill with zero or fewer points shows the no-points
                // message. Only after all three checks pass is confirmation requested, with slot +
                // 1.
                if ((skillItem = (ItemSlot6) item).isFull()) {
                    this.view.showMessage("该技能已经学到最高级!");
                } else if (skillItem.hasItems()) {
                    if (SkillManager2.getInstance().getSkillPoints() <= 0) {
                        this.view.showMessage("当前可用技能点不足!");
                    } else {
                        this.view.confirmLearn(item, itemInfo.getName(), itemInfo.getSlot() + 1);
                    }
                } else {
                    this.view.showMessage("不满足学习条件！");
                }
                break;
            case 3: // 遗忘技能
                this.view.confirmForget();
        }
    }

}

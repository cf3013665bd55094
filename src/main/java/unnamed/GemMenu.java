/*
 * Builds the gem context menu of an equip screen and routes the chosen entry back to it. The
 * constructor's kind picks the entries: kind 1 offers inlay, view and help text, kind 2 offers
 * removal, view and help text, and kind 3 offers help text only. onConfirm matches the selection
 * against the stored entries, closes the menu, then calls the matching EquipScreen action or opens
 * the help page.
 */
package unnamed;

public final class GemMenu extends MenuScreen {
    private EquipScreen equipScreen;
    private LabelBar inlayItem;
    private LabelBar splitItem;
    private LabelBar viewItem;
    private LabelBar infoItem;

    public GemMenu(EquipScreen equipScreen, int kind) {
        super(equipScreen);
        this.equipScreen = equipScreen;
        // For any other kind no case assigns menuItems, so setItems receives whatever the
        // inherited field already holds.
        switch (kind) {
            case 1:
                this.inlayItem = new LabelBar(this, 1, "镶嵌宝石");
                this.viewItem = new LabelBar(this, 2, "查看物品");
                this.infoItem = new LabelBar(this, 3, "星阵说明");
                this.menuItems = new LabelBar[]{this.inlayItem, this.viewItem, this.infoItem};
                break;
            case 2:
                this.splitItem = new LabelBar(this, 1, "拆除宝石");
                this.viewItem = new LabelBar(this, 2, "查看物品");
                this.infoItem = new LabelBar(this, 3, "星阵说明");
                this.menuItems = new LabelBar[]{this.splitItem, this.viewItem, this.infoItem};
                break;
            case 3:
                this.infoItem = new LabelBar(this, 1, "星阵说明");
                this.menuItems = new LabelBar[]{this.infoItem};
        }

        this.setItems(this.menuItems);
    }

    /**
     * Returns false when nothing is selected or the entry matches none of the stored ones. Entry
     * fields not built for this kind stay null.
     */
    protected final boolean onConfirm() {
        LabelBar item;
        if ((item = this.getSelectedItem()) == null) {
            return false;
        } else {
            if (item.equals(this.inlayItem)) {
                // In every handled branch the menu is closed before the screen action runs.
                super.close();
                this.equipScreen.equipSelected();
            } else if (item.equals(this.splitItem)) {
                super.close();
                this.equipScreen.unequipSelected();
            } else if (item.equals(this.viewItem)) {
                super.close();
                this.equipScreen.useSelected();
            } else {
                if (!item.equals(this.infoItem)) {
                    return false;
                }

                super.close();
                // The help page is opened on the equip screen's parentScreen, and onBack is called
                // on it right after construction; the method then returns true.
                FrameWindow owner;
                PagedMessageView page;
                (page = new PagedMessageView((owner = this.equipScreen).parentScreen, "星阵说明", "【宝石分类】\n1.天幻宝石:苍火石,婴火石\n2.命运宝石:紫玉,黄玉\n3.玄冥宝石:皓石,冥石,碧玺,青玺\n4.生命宝石:血精石,气魄石\n5.希望宝石:[黄,蓝,红,黑,绿]宝石\n【激活星阵规则】\n不同的宝石种类搭配可以激活不同的星阵.\n不同的星阵拥有不同的属性.\n装备上同时存在同一种类宝石时不能激活星阵.\n星阵等级与镶嵌宝石的最低等级一致.")).onBack();
            }

            return true;
        }
    }

    public final void close() {
        super.close();
    }
}

/*
 * Builds a skill-tree window with a title, a row of tab labels, a hidden tree area holding two
 * stacked slot panels, and a detail area whose scroll panel hosts a skill grid. A SkillController
 * made in the constructor receives every key press and the tab-change requests, and data comes
 * back through the public setters that rebuild tabs, grid, links, branch slots, tip text and the
 * points label. unbindOwner saves the on-screen point under the focused node before asking the
 * controller about it, and appendLog later reads that point to place the tip bubble. In catalog
 * mode an intro box, chosen by hero faction and selected tab, covers the window until a key other
 * than star closes it. paintOverlay also draws guide frames and tooltips when the owner has a
 * guide node for this view's path.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

// 技能树面板
public final class SkillTreeView extends FrameWindow {
    /**
     * Slot panels stacked inside treeView, left above right; their setters size them to at least
     * five slots.
     */
    private SlotPanel leftBranch;
    private SlotPanel rightBranch;
    /**
     * Starts hidden and disabled; its position is still added in when unbindOwner computes a tip
     * point for a branch cell.
     */
    private BaseMenuScreen treeView;
    /**
     * Lower area that hosts actionBar; pointsLabel is placed against its bottom-right corner.
     */
    private BaseMenuScreen detailView;
    /**
     * Vertical gap used above, between and below the two branches when sizing treeView.
     */
    private int spacing;
    private int margin;
    /**
     * Null until setTreeData runs; each call replaces it with a new grid.
     */
    private SkillGrid subTree;
    /**
     * Tip bubble that is removed and re-added by appendLog, and removed by unbindOwner when
     * nothing is selected.
     */
    private TipBubble logBox;
    private ScrollPanel3 actionBar;
    private SkillController requestSender;
    /**
     * targetX, targetY and targetSide are written by unbindOwner and read only by appendLog to
     * place logBox.
     */
    private int targetX;
    private int targetY;
    /**
     * 1 when the focused cell lies in the right half of its panel, otherwise 0.
     */
    private int targetSide;
    /**
     * Row holding the tab labels in skillItems; pointer hits on its children are mapped to tab
     * indexes by position.
     */
    private UiComponent itemContainer;
    /**
     * Both frames use the same two common sprites and differ only in their overlay sprite; leftTab
     * is dismissed as soon as it is made.
     */
    private FrameScreen leftTab;
    private FrameScreen rightTab;
    private int padY;
    private int gapX;
    private TextBlock pointsLabel;
    /**
     * Tab labels; the index of the selected one is the tab number passed to the controller with
     * command 104.
     */
    private SelectableLabel[] skillItems;
    /**
     * Browse mode: star cycling stops after three tabs, one of those three is opened at random,
     * and the intro box is enabled.
     */
    private boolean catalogMode;
    /**
     * Starts equal to catalogMode, is cleared by any key except star, and is set again when star
     * changes tabs in catalog mode.
     */
    private boolean showIntro;
    /**
     * Wrapped intro text for the tab in introIndex; null when that tab has no intro.
     */
    private String[] introLines;
    // 按阵营、按标签页排列的技能树介绍
    private final String[][] introTexts = {{"\u3010\u6b66\u795e\u3011\u52c7\u731b\u65e0\u53cc\u7684\u6218\u5c06\n\u3010\u5de6\u5206\u652f\u3011\u575a\u5b9a\u7684\u4fe1\u5ff5,\u8d85\u9ad8\u9632\u5fa1,\u65e0\u754f\u4e00\u5207\u969c\u788d,\u6c38\u8fdc\u7ad9\u5728\u6700\u524d\u65b9,\u4fdd\u62a4\u8eab\u540e\u7684\u6210\u5458\uff1b\n\u3010\u53f3\u5206\u652f\u3011\u8eab\u8f7b\u7075\u5de7,\u773c\u75be\u624b\u5feb,\u660e\u67e5\u79cb\u6beb,\u62e5\u6709\u8d85\u9ad8\u7269\u7406\u653b\u51fb\u529b\uff1b\n\u6309 * \u952e\u5207\u6362\u6280\u80fd\u6811,\u6309\u5176\u4ed6\u4efb\u610f\u952e\u9000\u51fa\uff1b",
            "\u3010\u6563\u4ed9\u3011\u6cd5\u672f\u64cd\u7eb5\u5927\u5e08\n\u3010\u5de6\u5206\u652f\u3011\u64c5\u957f\u7fa4\u4f53\u653b\u51fb,\u6beb\u65e0\u6b7b\u89d2\u7684\u538b\u5236,\u5728\u6f2b\u5929\u706b\u96e8\u4e0b,\u8c01\u80fd\u4fdd\u5168\u5df1\u8eab\uff1f\n\u3010\u53f3\u5206\u652f\u3011\u5f3a\u529b\u7684\u5355\u4f53\u8f93\u51fa,\u62db\u62db\u81f4\u547d,\u98ce\u4e91\u8272\u53d8,\u5929\u5730\u9707\u52a8\uff01\n\u6309 * \u952e\u5207\u6362\u6280\u80fd\u6811,\u6309\u5176\u4ed6\u4efb\u610f\u952e\u9000\u51fa\uff1b",
            "\u3010\u7075\u4f53\u3011\u60ac\u58f6\u6d4e\u4e16\u666e\u6e21\u91cd\u751f\n\u3010\u5de6\u5206\u652f\u3011\u4ed9\u672f\u9644\u8eab,\u63d0\u9ad8\u81ea\u8eab\u6216\u56e2\u961f\u72b6\u6001,\u662f\u56e2\u961f\u4e2d\u4e0d\u53ef\u7f3a\u7684\u4e00\u5458\uff1b\n\u3010\u53f3\u5206\u652f\u3011\u5999\u624b\u56de\u6625,\u64c5\u7528\u5404\u79cd\u5947\u672f\u6551\u52a9\u4ed6\u4eba,\u4e5f\u80fd\u7528\u5947\u672f\u6162\u6162\u8017\u6b7b\u654c\u4eba\uff1b\n\u6309 * \u952e\u5207\u6362\u6280\u80fd\u6811,\u6309\u5176\u4ed6\u4efb\u610f\u952e\u9000\u51fa\uff1b"},
            {"\u3010\u715e\u795e\u3011\u82f1\u52c7\u65e0\u53cc\u7684\u6218\u5c06\n\u3010\u5de6\u5206\u652f\u3011\u575a\u5b9a\u7684\u4fe1\u5ff5,\u8d85\u9ad8\u9632\u5fa1,\u65e0\u754f\u4e00\u5207\u969c\u788d,\u6c38\u8fdc\u7ad9\u5728\u6700\u524d\u65b9,\u4fdd\u62a4\u8eab\u540e\u7684\u6210\u5458\uff1b\n\u3010\u53f3\u5206\u652f\u3011\u8eab\u8f7b\u7075\u5de7,\u773c\u75be\u624b\u5feb,\u660e\u67e5\u79cb\u6beb,\u62e5\u6709\u8d85\u9ad8\u7269\u7406\u653b\u51fb\u529b\uff1b\n\u6309 * \u952e\u5207\u6362\u6280\u80fd\u6811,\u6309\u5176\u4ed6\u4efb\u610f\u952e\u9000\u51fa\uff1b",
            "\u3010\u9b54\u9b42\u3011\u6cd5\u672f\u64cd\u7eb5\u5927\u5e08\n\u3010\u5de6\u5206\u652f\u3011\u64c5\u957f\u7fa4\u4f53\u653b\u51fb,\u6beb\u65e0\u6b7b\u89d2\u7684\u538b\u5236,\u5728\u6f2b\u5929\u706b\u96e8\u4e0b,\u8c01\u80fd\u4fdd\u5168\u5df1\u8eab\uff1f\n\u3010\u53f3\u5206\u652f\u3011\u5f3a\u529b\u7684\u5355\u4f53\u8f93\u51fa,\u62db\u62db\u81f4\u547d,\u98ce\u4e91\u8272\u53d8,\u5929\u5730\u9707\u52a8\uff01\n\u6309 * \u952e\u5207\u6362\u6280\u80fd\u6811,\u6309\u5176\u4ed6\u4efb\u610f\u952e\u9000\u51fa\uff1b",
            "\u3010\u5723\u9b42\u3011\u60ac\u58f6\u6d4e\u4e16\u666e\u6e21\u91cd\u751f\n\u3010\u5de6\u5206\u652f\u3011\u7075\u672f\u9644\u8eab,\u63d0\u9ad8\u81ea\u8eab\u6216\u56e2\u961f\u72b6\u6001,\u662f\u56e2\u961f\u4e2d\u4e0d\u53ef\u7f3a\u7684\u4e00\u5458\uff1b\n\u3010\u53f3\u5206\u652f\u3011\u5999\u624b\u56de\u6625,\u64c5\u7528\u5404\u79cd\u5947\u672f\u6551\u52a9\u4ed6\u4eba,\u4e5f\u80fd\u7528\u5947\u672f\u6162\u6162\u8017\u6b7b\u654c\u4eba\uff1b\n\u6309 * \u952e\u5207\u6362\u6280\u80fd\u6811,\u6309\u5176\u4ed6\u4efb\u610f\u952e\u9000\u51fa\uff1b"}};
    /**
     * Read once at construction and used as the row index into introTexts, which holds two rows of
     * three texts.
     */
    private final int factionIndex = MmoGameScreen.getInstance().hero.info.faction;
    /**
     * Text item at the back button's height; tapping it sends the star code, and the '*' guide
     * entry frames it.
     */
    private KeyTip toggleButton;
    /**
     * hintLines caches the split guide text and hintKind records whether the 'L' or the '*' entry
     * produced it.
     */
    private String[] hintLines;
    private char hintKind;
    private int introWidth;
    private int introHeight;
    /**
     * Starts at -1 so the first paint in catalog mode always lays out the intro.
     */
    private int introIndex;
    /**
     * Three quarters of the screen width, e.g. 180 px on a 240 px screen or 132 px on a 176 px
     * screen.
     */
    private final int introMaxWidth;

    /**
     * Lays out title, tree area, tab row and detail area top to bottom, then asks the controller
     * for data and registers with the parent screen.
     */
    public SkillTreeView(UiComponent parentComponent, boolean catalogMode) {
        super(parentComponent);
        spacing = 5;
        margin = 5;
        requestSender = new SkillController(this);
        itemContainer = new UiComponent();
        padY = 2;
        gapX = 10;
        // Path under which paintOverlay looks up guide entries in the owner.
        path = "CSkillsView";
        introIndex = -1;
        introMaxWidth = AppMIDlet.screenWidth * 180 / 240;
        this.catalogMode = catalogMode;
        showIntro = this.catalogMode;
        createTitleLabel("\u6280\u80fd\u6811");
        this.treeView = new BaseMenuScreen(this);
        this.treeView.visible = false;
        this.detailView = new BaseMenuScreen(this);
        this.detailView.setBackgroundColor(8086587);
        this.leftBranch = new SlotPanel(this.treeView);
        this.rightBranch = new SlotPanel(this.treeView);
        // `+` binds tighter than `<<`, so this is width minus twice (border + 4); e.g. width 240,
        // border 6 gives 220.
        this.leftBranch.scrollTo(this.width - (this.leftBorder.getWidth() + 4 << 1));
        this.rightBranch.scrollTo(this.width - (this.leftBorder.getWidth() + 4 << 1));
        // Height fits both branches plus three spacings and 8 px; with branches of 60 px and
        // spacing 5 that is 143.
        this.treeView.setSize(this.width - (this.leftBorder.getWidth() << 1), this.leftBranch.getHeight2() + this.rightBranch.getHeight2() + this.spacing * 3 + 8);
        this.addChild(this.treeView);
        this.treeView.setEnabled(false);
        this.treeView.setPosition(this.leftBorder.getWidth(), this.titleLabel.getPosY() + this.titleLabel.getHeight2());
        // Centers the branches horizontally: (treeWidth - branchWidth) / 2, since `-` binds before
        // `>>`.
        int startX = this.treeView.getWidth2() - this.leftBranch.getWidth2() >> 1;
        int startY = this.spacing + 4;
        this.leftBranch.setPosition(startX, startY);
        this.treeView.addChild(this.leftBranch);
        this.leftBranch.setFocusedChain(false);
        // The right branch goes one branch height plus spacing below the left one.
        int nextY = startY + (this.leftBranch.getHeight2() + this.spacing);
        this.rightBranch.setPosition(startX, nextY);
        this.treeView.addChild(this.rightBranch);
        this.rightBranch.setFocusedChain(false);
        SpriteItem spriteA = UiPakManager.getInstance().commonSprite(1, 1);
        SpriteItem spriteB = UiPakManager.getInstance().commonSprite(1, 0);
        SpriteItem spriteC = UiPakManager.getInstance().spriteByCode(12294);
        SpriteItem spriteD = UiPakManager.getInstance().spriteByCode(12295);
        this.leftTab = new FrameScreen(this, this.itemContainer, spriteA, spriteB);
        this.leftTab.setEnabled(false);
        this.leftTab.setOverlay(spriteD);
        this.leftTab.dismiss(true);
        this.rightTab = new FrameScreen(this, this.itemContainer, spriteA, spriteB);
        this.rightTab.setEnabled(false);
        this.rightTab.setOverlay(spriteC);
        this.addChild(this.itemContainer);
        this.itemContainer.setEnabled(false);
        this.leftTab.setPosition(0, this.padY);
        this.rightTab.setPosition(this.leftTab.getWidth2() + this.gapX, this.padY);
        this.itemContainer.setNavKeys(2, 5);
        // Four placeholder labels keep the row usable until setSkills replaces them with names
        // from the controller.
        this.skillItems = new SelectableLabel[4];
        int itemX = 0;
        for(int k = 0; k < 4; ++k) {
            this.skillItems[k] = new SelectableLabel("\u672a\u77e5");
            this.skillItems[k].setEnabled(false);
            this.skillItems[k].setPosition(itemX, this.padY);
            this.itemContainer.addChild(this.skillItems[k]);
            // Labels sit side by side with a 4 px gap.
            itemX += this.skillItems[k].getWidth2() + 4;
        }

        // Selecting the first tab here lets getSelectedIndex2 return 0 before any tab data
        // arrives.
        this.skillItems[0].setSelected(true);
        this.itemContainer.setSize(this.width - (this.leftBorder.getWidth() << 1), this.skillItems[0].getHeight2() + (this.padY << 1));
        // Centers the tab row horizontally and places it just under the title.
        this.itemContainer.setPosition(this.width - this.itemContainer.getWidth2() >> 1, this.titleLabel.getPosY() + this.titleLabel.getHeight2());
        this.addChild(this.detailView);
        // The detail area fills the space from below the tab row to the back button, less the
        // margin.
        this.detailView.setSize(this.width - (this.leftBorder.getWidth() << 1), this.backButton.getPosY() - this.itemContainer.getPosY() - this.margin - this.itemContainer.getHeight2());
        this.detailView.setPosition(this.leftBorder.getWidth(), this.titleLabel.getPosY() + this.titleLabel.getHeight2() + this.itemContainer.getHeight2());
        this.actionBar = new ChildScrollPanel(this, this.detailView);
        // 4 px side insets and 10 px at the top for the up arrow drawn above the bar; the bar ends
        // where pointsLabel starts (see showSkillPoints).
        this.actionBar.setSize(this.detailView.getWidth2() - 8, this.detailView.getHeight2() - 18 - MainCanvas.smallFont.getHeight());
        this.actionBar.setPosition(4, 10);
        this.detailView.addChild(this.actionBar);
        this.itemContainer.setFocusedChain(false);
        // Focus starts in the detail area rather than in the hidden tree.
        this.selectItem(this.detailView);
        this.logBox = new TipBubble(this);
        this.logBox.setType((byte)1);
        this.logBox.enabled = false;
        this.pointsLabel = new TextBlock();
        this.pointsLabel.setEnabled(false);
        this.pointsLabel.textColor3 = 16777215;
        this.addChild(this.pointsLabel);
        if (AppMIDlet.touchEnabled) {
            // `(width - 71) >> 1` centers a 71 px wide item; touch and key devices get different
            // label texts.
            this.toggleButton = GfxUtil.addTextItem(this, "\u70b9\u51fb\u5207\u6362\u6807\u7b7e", this.width - 71 >> 1, this.backButton.getPosY());
        } else {
            this.toggleButton = GfxUtil.addTextItem(this, "\u6309*\u952e\u5207\u6362\u6807\u7b7e", this.width - 71 >> 1, this.backButton.getPosY());
        }

        // Data is requested before the view is added to its parent, so the setters may fill it in
        // later.
        this.requestSkills();
        this.parentScreen.addSubComponent(this);
        // `nextInt() % 3` lies in -2..2 and Math.abs folds it into 0..2; selectSkill ignores an
        // index past the current labels.
        if (this.catalogMode) {
            // 浏览模式下随机打开前三个标签页之一
            selectSkill(Math.abs(new Random().nextInt() % 3));
        }
    }

    /**
     * Rebuilds the tab row from server names, keeping the current tab index when it still fits and
     * falling back to 0 otherwise; e.g. tab 3 with two new names gives tab 0. Null or empty input
     * leaves the old tabs in place.
     */
    public final void setSkills(String[] names) {
        if (names != null && names.length != 0) {
            int selected = this.getSelectedIndex2();

            int index;
            // Old labels are detached from the row and disposed before the array is swapped, so
            // the row holds only the new ones.
            for(index = 0; index < this.skillItems.length; ++index) {
                this.itemContainer.removeChild(this.skillItems[index]);
                this.skillItems[index].dispose();
                this.skillItems[index] = null;
            }

            this.skillItems = null;
            this.skillItems = new SelectableLabel[names.length];
            int itemX = 0;

            for(index = 0; index < names.length; ++index) {
                this.skillItems[index] = new SelectableLabel(names[index]);
                this.skillItems[index].setEnabled(false);
                this.skillItems[index].setPosition(itemX, this.padY);
                this.itemContainer.addChild(this.skillItems[index]);
                itemX += this.skillItems[index].getWidth2() + 4;
            }

            if (selected >= this.skillItems.length) {
                selected = 0;
            }

            this.skillItems[selected].setSelected(true);
        }
    }

    /**
     * Marks the shared SkillManager2 visible and sends command 98 through the controller; onClose
     * resets the manager.
     */
    public final void requestSkills() {
        SkillManager2.getInstance().visible = true;
        this.requestSender.handleCommand(98, 0);
    }

    /**
     * Finds the node in whichever of left branch, right branch or grid has focus, checked in that
     * order, saves the point just below the middle of its cell in window coordinates, then calls
     * applyEffect(101, node). With no focused area or no selected node the tip bubble is removed
     * instead.
     */
    public final void unbindOwner() {
        BaseItem2 node;
        UiComponent focused;
        if (this.leftBranch.isFocused()) {
            node = this.leftBranch.getSelectedItem();
            if (node == null) {
                this.removeChild(this.logBox);
                return;
            }

            focused = this.leftBranch.getContent().getFocusedChild();
            // Adds tree, branch and cell offsets, half the cell width and the branch's getPosition
            // value; e.g. 6 + 10 + 40 + 10 + 0 = 66 for a 20 px cell at x 40.
            this.targetX = this.treeView.getPosX() + this.leftBranch.getPosX() + this.leftBranch.getAbsoluteX(focused) + (focused.getWidth2() >> 1) + this.leftBranch.getPosition();
            this.targetY = this.treeView.getPosY() + this.leftBranch.getPosY() + this.leftBranch.getAbsoluteY(focused) + focused.getHeight2();
            // A cell at x 120 in a 200 px wide branch is past the midpoint 100, so the bubble side
            // is 1.
            if (this.leftBranch.getAbsoluteX(focused) > this.leftBranch.getWidth2() >> 1) {
                this.targetSide = 1;
            } else {
                this.targetSide = 0;
            }

            this.requestSender.applyEffect(101, node);
        } else if (this.rightBranch.isFocused()) {
            node = this.rightBranch.getSelectedItem();
            if (node == null) {
                this.removeChild(this.logBox);
                return;
            }

            focused = this.rightBranch.getContent().getFocusedChild();
            this.targetX = this.treeView.getPosX() + this.rightBranch.getPosX() + this.rightBranch.getAbsoluteX(focused) + (focused.getWidth2() >> 1) + this.rightBranch.getPosition();
            this.targetY = this.treeView.getPosY() + this.rightBranch.getPosY() + this.rightBranch.getAbsoluteY(focused) + focused.getHeight2();
            if (this.rightBranch.getAbsoluteX(focused) > this.rightBranch.getWidth2() >> 1) {
                this.targetSide = 1;
            } else {
                this.targetSide = 0;
            }

            this.requestSender.applyEffect(101, node);
        } else {
            if (this.subTree != null && this.subTree.isFocused()) {
                node = this.subTree.getSelectedNode();
                if (node == null) {
                    this.removeChild(this.logBox);
                    return;
                }

                focused = this.subTree.getFocusedChild();
                // Grid cells are measured through actionBar's item coordinates inside detailView,
                // with no getPosition term.
                this.targetX = this.detailView.getPosX() + this.actionBar.getPosX() + this.actionBar.getItemX(focused) + (focused.getWidth2() >> 1);
                this.targetY = this.detailView.getPosY() + this.actionBar.getPosY() + this.actionBar.getItemY(focused) + focused.getHeight2();
                if (this.actionBar.getItemX(focused) > this.actionBar.getWidth2() >> 1) {
                    this.targetSide = 1;
                } else {
                    this.targetSide = 0;
                }

                this.requestSender.applyEffect(101, node);
            } else {
                this.removeChild(this.logBox);
            }
        }
    }

    /**
     * Draws the catalog intro box first, then, when a guide node exists, frames and tooltips in
     * absolute screen coordinates.
     */
    public final void paintOverlay(Graphics graphics) {
        super.paintOverlay(graphics);
        if (this.catalogMode && this.showIntro) {
            int selected = this.getSelectedIndex2();
            // 切换标签页后重新排版介绍文字
            if (this.introLines == null || this.introIndex != selected) {
                // The intro is laid out only when the tab changes or no layout exists, so width
                // and height are not recomputed every frame.
                this.introIndex = selected;
                // Tabs past the faction row's three texts get null lines, and no box is drawn for
                // them.
                if (this.introIndex < this.introTexts[this.factionIndex].length) {
                    this.introLines = TextRender.wrapText(graphics.getFont(), this.introTexts[this.factionIndex][selected], '\n', this.introMaxWidth);
                    this.introWidth = 0;
                    // The box width is the widest wrapped line, measured in the current font.
                    for (int line = 0; line < this.introLines.length; line++) {
                        int lineWidth;
                        if ((lineWidth = graphics.getFont().stringWidth(this.introLines[line])) > this.introWidth) {
                            this.introWidth = lineWidth;
                        }
                    }
                    this.introHeight = this.introLines.length * graphics.getFont().getHeight();
                } else {
                    this.introLines = null;
                }
            }

            if (this.introLines != null) {
                // Centers the text block in the window.
                int boxX = this.getWidth2() - this.introWidth >> 1;
                int boxY = this.getHeight2() - this.introHeight >> 1;
                graphics.setColor(16711680);
                // The outer rectangle reaches 5 px beyond the text and the black inner one 3 px,
                // leaving a 2 px colored border; 100 px of text gives 110 and 106 px boxes.
                graphics.fillRect(boxX - 5, boxY - 5, this.introWidth + 10, this.introHeight + 10);
                graphics.setColor(0);
                graphics.fillRect(boxX - 3, boxY - 3, this.introWidth + 6, this.introHeight + 6);
                TextRender.defaultColor = 16777215;
                TextRender.drawItemList(graphics, this.introLines, boxX, boxY, 0, this.introHeight + 10, TextRender.defaultColor, 20);
            }
        }

        // Guide drawing needs an owner, a node for this view's path and a non-null list on it.
        if (this.owner != null) {
            ItemSlot5 guide;
            if ((guide = this.owner.findNode(this.getPath())) == null) {
                return;
            }

            if (guide.list == null) {
                return;
            }

            // The translation is removed so the guide draws in screen coordinates, and it is put
            // back at the end of this block.
            int translateX = graphics.getTranslateX();
            int translateY = graphics.getTranslateY();
            graphics.translate(-translateX, -translateY);
            graphics.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
            graphics.setColor(16711680);
            UiComponent marked;
            // Frames grid child 1, the index setTreeData selects, with two rectangles 6 and 7 px
            // outside it, but not while the intro covers the view.
            if ((marked = this.subTree.getChild(1)) != null && !this.showIntro) {
                int markX = this.detailView.getPosX() + this.actionBar.getPosX() + this.subTree.getPosX() + marked.getPosX();
                int markY = this.detailView.getPosY() + this.actionBar.getPosY() + this.subTree.getPosY() + marked.getPosY();
                graphics.drawRect(markX - 6, markY - 6, marked.getWidth2() + 11, marked.getHeight2() + 11);
                graphics.drawRect(markX - 7, markY - 7, marked.getWidth2() + 13, marked.getHeight2() + 13);
            }

            for(int index = 0; index < guide.list.size(); ++index) {
                KeyValue entry;
                // An 'L' entry frames the menu button and a '*' entry frames the toggle button.
                if ((entry = (KeyValue)guide.list.get(index)).key.equals("L")) {
                    // The split text is cached per key kind, so it is split again only when the
                    // kind changes or nothing is cached.
                    if (this.hintKind != 'L' || this.hintLines == null) {
                        this.hintLines = TextRender.splitText(entry.value, '\n');
                        this.hintKind = 'L';
                    }

                    graphics.setColor(16711680);
                    graphics.drawRect(this.menuButton.getPosX() - 1, this.menuButton.getPosY() - 1, this.menuButton.getWidth2() + 1, this.menuButton.getHeight2() + 1);
                    graphics.drawRect(this.menuButton.getPosX() - 2, this.menuButton.getPosY() - 2, this.menuButton.getWidth2() + 3, this.menuButton.getHeight2() + 3);
                    // The tooltip is drawn only when the entry splits into exactly two lines.
                    if (this.hintLines.length == 2) {
                        Tooltip.drawTwoLineTipAligned(graphics, this.hintLines[0], this.hintLines[1], this.menuButton.getPosX() + 20, this.menuButton.getPosY(), 6);
                    }
                } else if (entry.key.equals("*")) {
                    if (this.hintKind != '*' || this.hintLines == null) {
                        this.hintLines = TextRender.splitText(entry.value, '\n');
                        this.hintKind = '*';
                    }

                    graphics.setColor(16711680);
                    graphics.drawRect(this.toggleButton.getPosX() - 1, this.toggleButton.getPosY() - 1, this.toggleButton.getWidth2() + 1, this.toggleButton.getHeight2() + 1);
                    graphics.drawRect(this.toggleButton.getPosX() - 2, this.toggleButton.getPosY() - 2, this.toggleButton.getWidth2() + 3, this.toggleButton.getHeight2() + 3);
                    if (this.hintLines.length == 2) {
                        Tooltip.drawTwoLineTipAligned(graphics, this.hintLines[0], this.hintLines[1], this.toggleButton.getPosX() + (this.toggleButton.getWidth2() >> 1), this.toggleButton.getPosY(), 6);
                    }
                }
            }

            graphics.translate(translateX, translateY);
        }
    }

    /**
     * Every key goes to the controller, and its result decides whether the key was consumed.
     */
    public final boolean handleKey(int keyCode, byte keyType) {
        return this.requestSender.handleCommand(keyCode, keyType) ? true : false;
    }

    /**
     * Tries, in order, the base class, the four scroll-arrow zones around actionBar, the tab
     * labels, the menu button and the toggle button; the first hit consumes the press.
     */
    public final boolean handlePointerPressed(int pointerX, int pointerY) {
        boolean handled;
        if (super.handlePointerPressed(pointerX, pointerY)) {
            handled = true;
        } else {
            // 滚动箭头区域：宽 20，高 15
            if (this.actionBar != null) {
                // Arrow zones are tested in detailView coordinates, hence the pointer minus
                // detailView's position; the up zone is centered 15 px above the bar.
                if (UiComponent.intersects(this.actionBar.getPosX() + (this.actionBar.getWidth2() - 20 >> 1), this.actionBar.getPosY() - 15, 20, 15, pointerX - this.detailView.getPosX(), pointerY - this.detailView.getPosY(), 0, 0)) {
                    if (this.actionBar.canScrollUp()) {
                        this.actionBar.handleEvent(Point3.of(-1, 1));
                    }

                    // The arrow's focus flag is set even when the bar cannot scroll that way.
                    this.actionBar.upFocused = true;
                    return true;
                }

                // The down zone is 20 x 15 px starting at the bar's bottom edge, centered
                // horizontally.
                if (UiComponent.intersects(this.actionBar.getPosX() + (this.actionBar.getWidth2() - 20 >> 1), this.actionBar.getPosY() + this.actionBar.getHeight2(), 20, 15, pointerX - this.detailView.getPosX(), pointerY - this.detailView.getPosY(), 0, 0)) {
                    if (this.actionBar.canScrollDown()) {
                        this.actionBar.handleEvent(Point3.of(-2, 6));
                    }

                    this.actionBar.downFocused = true;
                    return true;
                }

                // Left and right zones sit 20 px outside the bar's sides, centered vertically.
                if (UiComponent.intersects(this.actionBar.getPosX() - 20, this.actionBar.getPosY() + (this.actionBar.getHeight2() - 15 >> 1), 20, 15, pointerX - this.detailView.getPosX(), pointerY - this.detailView.getPosY(), 0, 0)) {
                    if (this.actionBar.canScrollLeft()) {
                        this.actionBar.handleEvent(Point3.of(-3, 2));
                    }

                    this.actionBar.leftFocused = true;
                    return true;
                }

                if (UiComponent.intersects(this.actionBar.getPosX() + this.actionBar.getWidth2(), this.actionBar.getPosY() + (this.actionBar.getHeight2() - 15 >> 1), 20, 15, pointerX - this.detailView.getPosX(), pointerY - this.detailView.getPosY(), 0, 0)) {
                    if (this.actionBar.canScrollRight()) {
                        this.actionBar.handleEvent(Point3.of(-4, 5));
                    }

                    this.actionBar.rightFocused = true;
                    return true;
                }
            }

            if (this.itemContainer.children != null && this.itemContainer.children.size() > 0) {
                for(int index = 0; index < this.itemContainer.children.size(); ++index) {
                    UiComponent child = (UiComponent)this.itemContainer.children.elementAt(index);
                    // Label bounds are turned into screen coordinates by adding the window's and
                    // the row's positions.
                    if (UiComponent.intersects(pointerX, pointerY, 0, 0, child.getPosX() + this.getPosX() + this.itemContainer.getPosX(), child.getPosY() + this.getPosY() + this.itemContainer.getPosY(), child.getWidth2(), child.getHeight2())) {
                        // The child's index in the row is used as the tab number.
                        this.selectSkill(index);
                        return true;
                    }
                }
            }

            if (this.menuButton == null || !this.menuButton.overlaps(pointerX, pointerY, 0, 0)) {
                if (this.toggleButton != null && this.toggleButton.overlaps(pointerX, pointerY, 0, 0)) {
                    // Tapping the toggle button sends 42, the MIDP star key code, down the same
                    // path as a star key press.
                    this.handleEvent(Point3.of(42, 0));
                    return true;
                }

                handled = false;
            } else {
                // A menu button tap is sent on as an event with code -6.
                this.handleEvent(Point3.of(-6, 0));
                handled = true;
            }
        }

        return handled;
    }

    /**
     * Handles an event after the controller path: type 32 is swallowed, an open intro takes the
     * key, and star, fire and left soft key get their own actions.
     */
    public final boolean handleEvent(Point3 event) {
        if (event.type == 32) {
            return true;
        } else {
            int code = event.x;
            // 介绍显示时，除切换键外任意键关闭介绍
            if (this.showIntro && code != 42) {
                // Closing the intro consumes the key, and the owner is told about the event.
                this.showIntro = false;
                if (this.owner != null) {
                    this.owner.isAvailable(event, this);
                }
                return true;
            }

            if (super.handleEvent(event)) {
                return true;
            } else {
                BaseItem2 node;
                // Star moves to the next tab and wraps; in catalog mode tab 2 goes to 3, which
                // hits the limit of 3 and becomes 0. With no tab selected, -1 becomes 0.
                if (code == 42) {
                    int next = -1;

                    for(int index = 0; index < this.skillItems.length; ++index) {
                        if (this.skillItems[index].isSelected()) {
                            next = index;
                            this.skillItems[index].setSelected(false);
                            break;
                        }
                    }

                    ++next;
                    if (next >= (this.catalogMode ? 3 : this.skillItems.length)) {
                        next = 0;
                    }

                    this.skillItems[next].setSelected(true);
                    // Asks the controller for the new tab's data; in catalog mode the intro for
                    // that tab is shown again.
                    this.requestSender.refresh(104, next);
                    if (this.catalogMode) {
                        this.showIntro = true;
                    }
                }

                // Fire hands the selected node's id to SkillManager2 and the left soft key opens a
                // selection menu; both still return false.
                if (code == KEY_FIRE) {
                    if ((node = this.getSelectedNode()) != null) {
                        SkillManager2.getInstance().handleCommand(0, node.getId());
                    }
                } else if (code == KEY_LEFT_SOFT && (node = this.getSelectedNode()) != null) {
                    SelectionMenu.create(this, node, this.requestSender);
                }

                return false;
            }
        }
    }

    /**
     * Selects exactly one tab and asks the controller for its data; null labels or an index out of
     * range leave everything as it was.
     */
    private void selectSkill(int selected) {
        if (this.skillItems != null && selected >= 0 && selected < this.skillItems.length) {
            for(int index = 0; index < this.skillItems.length; ++index) {
                if (index != selected) {
                    this.skillItems[index].setSelected(false);
                }
            }

            this.skillItems[selected].setSelected(true);
            this.requestSender.refresh(104, selected);
        }
    }

    /**
     * Returns the first selected tab, or -1 when none is selected.
     */
    public final int getSelectedIndex2() {
        int selected = -1;

        for(int index = 0; index < this.skillItems.length; ++index) {
            if (this.skillItems[index].isSelected()) {
                selected = index;
                break;
            }
        }

        return selected;
    }

    /**
     * Uses the same focus order as unbindOwner: left branch, right branch, then the grid.
     */
    private BaseItem2 getSelectedNode() {
        if (this.leftBranch.isFocused()) {
            return this.leftBranch.getSelectedItem();
        } else if (this.rightBranch.isFocused()) {
            return this.rightBranch.getSelectedItem();
        } else {
            return this.subTree.isFocused() ? this.subTree.getSelectedNode() : null;
        }
    }

    /**
     * Each call builds a new grid, puts it in actionBar in place of the old one, gives it focus
     * and selects index 1.
     */
    public final void setTreeData(ItemSlot6[] nodes) {
        this.subTree = new SkillGrid();
        this.actionBar.replaceList(this.subTree);
        this.subTree.setNodes(nodes);
        this.subTree.setFocusedChain(true);
        this.subTree.selectIndex(1);
    }

    /**
     * Applies to the grid made by the latest setTreeData call.
     */
    public final void setLinks(SnakeRenderer[] links) {
        this.subTree.setDecorations(links);
    }

    /**
     * Keeps at least five slots, so 3 items leave two empty slots and 7 items give 7 slots.
     */
    public final void setLeftBranchItems(ItemSlot2[] items) {
        if (items.length < 5) {
            this.leftBranch.setSlotCount(5);
        } else {
            this.leftBranch.setSlotCount(items.length);
        }

        this.leftBranch.setItems(items);
        // Drops focus from the left branch while the grid holds it, so two areas are not focused
        // at once.
        if (this.subTree != null && this.subTree.isFocused()) {
            this.leftBranch.setFocusedChain(false);
        }

    }

    public final void setRightBranchItems(ItemHolder[] items) {
        if (items.length < 5) {
            this.rightBranch.setSlotCount(5);
        } else {
            this.rightBranch.setSlotCount(items.length);
        }

        this.rightBranch.setItems(items);
        // Parsed as (grid focused) or (left focused), so the right branch gives up focus to either
        // of them.
        if (this.subTree != null && this.subTree.isFocused() || this.leftBranch.isFocused()) {
            this.rightBranch.setFocusedChain(false);
        }

    }

    /**
     * Removing the bubble first keeps it from being added twice; it is filled and placed at the
     * point saved by unbindOwner, then added again.
     */
    public final void appendLog(byte kind, int level, int maxLevel, String text) {
        this.removeChild(this.logBox);
        this.logBox.setText(text);
        // Kind 0 and every other kind use two different prefixes before "(level/maxLevel)", e.g.
        // "(2/5)".
        if (kind == 0) {
            this.logBox.setDetail(new StringBuffer("\u4e3b\u52a8(").append(level).append("/").append(maxLevel).append(")").toString());
        } else {
            this.logBox.setDetail(new StringBuffer("\u88ab\u52a8(").append(level).append("/").append(maxLevel).append(")").toString());
        }

        this.logBox.placeAt(this.targetSide, this.targetX, this.targetY);
        this.addChild(this.logBox);
    }

    public final void showMessage(String message) {
        new AlertDialog(this, message);
    }

    /**
     * Right-aligns the label 8 px inside detailView's right and bottom edges, using smallFont to
     * measure the same string; with detail x 6, width 228 and text 60 px wide, x is 166.
     */
    public final void showSkillPoints(int points) {
        this.pointsLabel.setText(new StringBuffer("\u6280\u80fd\u70b9:").append(points).toString());
        int labelX = this.detailView.getPosX() + (this.detailView.getWidth2() - 8 - MainCanvas.smallFont.stringWidth(new StringBuffer("\u6280\u80fd\u70b9:").append(points).toString()));
        // The bottom of actionBar, 10 + (h - 18 - fontHeight), equals h - 8 - fontHeight, so the
        // label starts right where the bar ends.
        int labelY = this.detailView.getPosY() + (this.detailView.getHeight2() - 8 - MainCanvas.smallFont.getHeight());
        this.pointsLabel.setPosition(labelX, labelY);
    }

    public final void confirmLearn(BaseItem2 node, String skillName, int level) {
        UiComponent previous = this.parentScreen;
        // The prompt is built from the skill name and "Lv" plus the level, and the current parent
        // screen goes to the dialog with the node.
        new ConfirmDialog(this, this, new StringBuffer("\u786e\u5b9a\u5b66\u4e60\u6280\u80fd ").append(skillName).append(":Lv").append(level).toString(), node, previous);
    }

    public final void confirmForget() {
        // Shows a fixed prompt through a CommandItem with this view as both of its first two
        // arguments.
        new CommandItem(this, this, "\u63d0\u793a\uff1a\u6280\u80fd\u9057\u5fd8\u9700\u8981\u6d88\u8017\u4e00\u9897\u9057\u5fd8\u4e39,\u6b64\u524d\u5206\u914d\u7684\u6240\u6709\u6280\u80fd\u70b9\u6570\u5168\u90e8\u91cd\u7f6e,\u786e\u5b9a\u9700\u8981\u9057\u5fd8\u5417\uff1f");
    }

    public final void onClose() {
        super.onClose();
        // Resets the shared manager that requestSkills set visible.
        SkillManager2.getInstance().reset();
    }

    /**
     * Static package accessor for the catalog flag.
     */
    static boolean isCatalogMode(SkillTreeView view) {
        return view.catalogMode;
    }
}

/*
 * A centred 3-by-4 grid of twelve function buttons shown over a parent component. The constructor
 * loads frame and icon sprites and sizes the panel from the small font; open attaches it to the
 * parent. Keys move the selection with wraparound or pick an entry directly, and taps select a
 * cell and activate it on a second tap. activate runs the chosen function, usually after dismiss
 * has detached and disposed the panel. paintContent draws a tiled frame and the buttons, greying
 * the team and demand entries under the same conditions that activate checks before acting.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * 角色资料二级菜单
 * 
 * 3列×4行网格布局：
 * [状态] [小队] [背包]
 * [地图] [邮件] [寻路]
 * [活动] [个人] [需求]
 * [跟随] [聊天] [锁定]
 * 
 * 菜单标签：
 * 0=状态, 1=小队, 2=背包, 3=地图, 4=邮件,
 * 5=寻路, 6=活动, 7=个人, 8=需求,
 * 9=跟随, 10=聊天, 11=锁定
 */
public final class ProfileScreen2 extends UiComponent {

    private SpriteItem[] cornerImages;
    private SpriteItem[] edgeImages;
    /**
     * Starting values only; the constructor recomputes both from the button size.
     */
    private int panelWidth = 186;//窗口宽
    private int panelHeight = 140;//窗口高
    /**
     * Two sample characters plus 25 pixels; paintContent puts the icon 4 pixels into the cell and
     * the label 15 pixels in.
     */
    private final int buttonWidth = MainCanvas.smallFont.stringWidth("按钮") + 25;//按钮宽
    private final int buttonHeight = MainCanvas.smallFont.getHeight() + 10;//按钮高
    private SpriteItem[] iconImages;

    /**
     * Grid index from 0 to 11, starting at 0. The row is index / 3 and the column is index % 3.
     */
    private int selectedIndex;
    private final String[] labels = {
        "状态", "小队", "背包", "地图",
        "邮件", "寻路", "活动", "个人",
        "需求", "跟随", "聊天", "锁定"
    };
    /**
     * Component the panel is added to and removed from. dispose clears it, so a dismissed panel is
     * not opened again.
     */
    private UiComponent parentScreen;

    public ProfileScreen2(UiComponent parentScreen) {
        this.parentScreen = parentScreen;
        
        // 加载角落图片（索引0-3）
        cornerImages = new SpriteItem[4];
        cornerImages[0] = UiPakManager.getInstance().commonSprite(0, 0);//左上
        cornerImages[1] = UiPakManager.getInstance().commonSprite(0, 2);//右上
        cornerImages[2] = UiPakManager.getInstance().commonSprite(0, 1);//左下
        cornerImages[3] = UiPakManager.getInstance().commonSprite(0, 3);//右下
        
        // 加载边框图片（方向）
        edgeImages = new SpriteItem[4];
        edgeImages[0] = UiPakManager.getInstance().commonSprite(0, 4);//上横
        edgeImages[1] = UiPakManager.getInstance().commonSprite(0, 5);//下横
        edgeImages[2] = UiPakManager.getInstance().commonSprite(0, 6);//左竖
        edgeImages[3] = UiPakManager.getInstance().commonSprite(0, 7);//右竖
        
        // 加载功能图标（前9个为索引11-19，其余3个单独指定）
        iconImages = new SpriteItem[12];
        for (int i = 0; i < 9; ++i) {
            iconImages[i] = UiPakManager.getInstance().gameSprite(0, i + 11);
        }
        iconImages[9] = UiPakManager.getInstance().gameSprite(0, 125);//跟随
        iconImages[10] = UiPakManager.getInstance().gameSprite(0, 10);//聊天
        iconImages[11] = UiPakManager.getInstance().gameSprite(0, 41);//锁定
        
        // The panel is centred on this displayable, using integer halves of its size and of the
        // panel's.
        Displayable resLoader = MainCanvas.getResourceLoader();
        
        // 计算面板尺寸
        panelWidth = buttonWidth * 3 + 10 + 20;//总宽度 = 3列按钮宽度 + 间距 + 边距
        // Sizes follow the cell layout. Width is three buttons, two 5-pixel gaps and 10-pixel side
        // margins: 3 × 50 + 10 + 20 = 180 for 50-pixel buttons. Height is four rows, three 4-pixel
        // gaps and 8-pixel top and bottom margins: 4 × 22 + 12 + 16 = 116 for 22-pixel buttons.
        panelHeight = (buttonHeight << 2) + 12 + 16;//总高度 = 4行按钮高度 + 间距 + 边距
        System.out.println("C_HEIGHT : " + panelHeight);
        
        // 居中定位
        setBounds((resLoader.getWidth() / 2) - (panelWidth / 2), 
                  (resLoader.getHeight() / 2) - (panelHeight / 2), 
                  panelWidth, panelHeight);
        
        borderColor = 0xfff000;
    }

    /**
     * 显示在父界面上
     */
    public final void open() {
        parentScreen.addSubComponent(this);
    }

    /**
     * 关闭界面
     */
    private void dismiss() {
        // The panel is detached before dispose, because dispose clears parentScreen.
        parentScreen.removeSubComponent(this);
        dispose();
    }

    /**
     * 释放资源
     */
    public final void dispose() {
        // Only the reference is dropped; the parent is not told. Callers detach the panel first,
        // as dismiss does.
        parentScreen = null;
        super.dispose();
    }

    /**
     * 处理事件
     */
    public final boolean handleEvent(Point3 event) {
        // Events of type 32 are consumed here and never reach the key handling.
        if (event.type == 32) {
            return true;
        }
        // The key code comes from the event's x field. Digit keys 1 to 9 pick entries 0 to 8, and
        // the *, 0 and # keys pick 9, 10 and 11. This matches the grid in reading order and leaves
        // the selection unchanged.
        int keyCode = event.x;
        if (keyCode != -6 && keyCode != -5) {
            // The right soft key only detaches the menu. Unlike dismiss it keeps parentScreen, so
            // open can show the same instance again.
            if (keyCode == -7) {
                // 右软键：关闭
                parentScreen.removeSubComponent(this);
                return true;
            } else if (keyCode == -1) {
                // 上方向键：向上移动一行
                selectedIndex -= 3;
                // Moving up from the top row wraps to the same column in the bottom row. From 1: 1
                // - 3 = -2, then -2 + 12 = 10. With 12 labels the loop below never runs.
                if (selectedIndex < 0) {
                    // 回到底部
                    selectedIndex = selectedIndex + labels.length;
                    while (selectedIndex >= labels.length) {
                        selectedIndex -= 3;
                    }
                }
                return true;
            } else if (keyCode == -2) {
                // 下方向键：向下移动一行
                selectedIndex += 3;
                // Moving down from the bottom row wraps to the same column in the top row. From
                // 10: 13 - 12 = 1.
                if (selectedIndex >= labels.length) {
                    // 回到顶部
                    selectedIndex = selectedIndex - labels.length;
                    while (selectedIndex < 0) {
                        selectedIndex += 3;
                    }
                }
                return true;
            } else if (keyCode == -3) {
                // 左方向键：向左移动一列
                --selectedIndex;
                // Moving left off the row's left edge wraps to its right end. From 3, the step
                // gives 2, which has remainder 2, so 3 is added to give 5. From 0, the step gives
                // -1, which becomes 2.
                if (selectedIndex < 0 || (selectedIndex % 3 == 2)) {
                    selectedIndex += 3;
                    while (selectedIndex >= labels.length) {
                        selectedIndex--;
                    }
                }
                return true;
            } else if (keyCode == -4) {
                // 右方向键：向右移动一列
                ++selectedIndex;
                // Moving right off the row's right edge wraps to its left end. From 5, the step
                // gives 6, which divides by 3, so it becomes 3. With 12 labels the loop below
                // never runs.
                if (selectedIndex % 3 == 0) {
                    selectedIndex -= 3;
                }
                while (selectedIndex >= labels.length) {
                    ++selectedIndex;
                    if (selectedIndex % 3 == 0) {
                        selectedIndex -= 3;
                    }
                }
                return true;
            } else if (keyCode >= 49 && keyCode <= 57) {
                // 数字键1-9：直接选择对应索引
                activate(keyCode - 49);
                return true;
            } else if (keyCode == 42) {
                // 星号键：索引9
                activate(9);
                return true;
            } else if (keyCode == 48) {
                // 0键：索引10
                activate(10);
                return true;
            } else if (keyCode == 35) {
                // 井号键：索引11
                activate(11);
                return true;
            } else {
                return false;
            }
        } else {
            // 确认键/左软键：激活当前选中项
            activate(selectedIndex);
            return true;
        }
    }

    /**
     * 处理指针按下事件
     */
    public final boolean handlePointerPressed(int x, int y) {
        // Both stay -1 when a tap lands in a gap or margin. The tap then changes nothing but is
        // still reported as handled.
        int col = -1;
        int row = -1;
        
        // 判断点击的列
        for (int c = 0; c < 3; ++c) {
            // Same cell formula as paintContent; both ends of the range count as inside.
            int cellStartX = 10 + c * (buttonWidth + 5);
            if (x >= cellStartX && x <= cellStartX + buttonWidth) {
                col = c;
                break;
            }
        }
        
        // 判断点击的行
        if (col != -1) {
            for (int r = 0; r < 4; ++r) {
                int cellStartY = 8 + r * (buttonHeight + 4);
                if (y >= cellStartY && y <= cellStartY + buttonHeight) {
                    row = r;
                    break;
                }
            }
        }
        
        if (col != -1 && row != -1) {
            // A first tap only moves the selection, and tapping the selected cell again activates
            // it. Column 2, row 1 gives index 1 × 3 + 2 = 5.
            int clickedIndex = row * 3 + col;
            if (clickedIndex == selectedIndex) {
                // 点击已选中的项，激活
                activate(selectedIndex);
            } else {
                // 选择新的项
                selectedIndex = clickedIndex;
            }
        }
        
        return true;
    }

    /**
     * 渲染内容
     */
    public final void paintContent(Graphics g) {
        // 绘制背景色
        g.setColor(0x1c3631);
        // The background is inset 2 pixels on each side inside the panel.
        g.fillRect(2, 2, getWidth2() - 4, getHeight2() - 4);
        
        // 绘制四角边框
        cornerImages[0].drawAt(g, 0, 0);//左上
        cornerImages[1].drawAt(g, getWidth2() - cornerImages[1].getWidth(), 0);//右上
        cornerImages[2].drawAt(g, 0, getHeight2() - cornerImages[1].getHeight());//左下
        cornerImages[3].drawAt(g, getWidth2() - cornerImages[1].getWidth(), getHeight2() - cornerImages[1].getHeight());//右下
        
        // 绘制上下边框（横向拉伸）
        int horizontalTiles = (getWidth2() - (cornerImages[0].getWidth() << 1)) / edgeImages[0].getWidth();
        // Edge tiles fill the space between the corners. The count is rounded down, so one more
        // tile is drawn ending at the right corner to cover any remainder. For example, width 180,
        // 10-pixel corners and 16-pixel tiles give (180 - 20) / 16 = 10 tiles.
        for (int i = 0; i < horizontalTiles; ++i) {
            edgeImages[0].drawAt(g, cornerImages[0].getWidth() + i * edgeImages[0].getWidth(), 0);//上边框
            edgeImages[1].drawAt(g, cornerImages[0].getWidth() + i * edgeImages[0].getWidth(), getHeight2() - edgeImages[1].getHeight());//下边框
        }
        // 补充右侧
        edgeImages[0].drawAt(g, getWidth2() - cornerImages[1].getWidth() - edgeImages[0].getWidth(), 0);
        edgeImages[1].drawAt(g, getWidth2() - cornerImages[3].getWidth() - edgeImages[0].getWidth(), getHeight2() - edgeImages[1].getHeight());
        
        // 绘制左右边框（纵向拉伸）
        int verticalTiles = (getHeight2() - (cornerImages[2].getHeight() << 1)) / edgeImages[2].getHeight();
        // The left and right edges are tiled the same way between the top and bottom corners, with
        // a final tile ending at the bottom corner.
        for (int i = 0; i < verticalTiles; ++i) {
            edgeImages[2].drawAt(g, 0, cornerImages[2].getHeight() + i * edgeImages[2].getHeight());//左边框
            edgeImages[3].drawAt(g, getWidth2() - edgeImages[3].getWidth(), cornerImages[2].getHeight() + i * edgeImages[2].getHeight());//右边框
        }
        // 补充下方
        edgeImages[2].drawAt(g, 0, getHeight2() - cornerImages[3].getHeight() - edgeImages[2].getHeight());
        edgeImages[3].drawAt(g, getWidth2() - edgeImages[3].getWidth(), getHeight2() - cornerImages[3].getHeight() - edgeImages[3].getHeight());
        
        // 绘制12个按钮
        for (int i = 0; i < 12; ++i) {
            // Same layout as the constructor's sizing and handlePointerPressed: column i % 3, row
            // i / 3.
            int cellX = 10 + i % 3 * (buttonWidth + 5);
            int cellY = 8 + i / 3 * (buttonHeight + 4);
            String labelText = labels[i];
            
            // 绘制按钮外框（金黄色）
            g.setColor(0xe7ac73);
            g.fillRect(cellX, cellY, buttonWidth, buttonHeight);
            
            // 绘制按钮背景（深褐色）
            g.setColor(0x493024);
            g.fillRect(cellX + 1, cellY + 1, buttonWidth - 2, buttonHeight - 2);
            
            // 绘制按钮内部（根据选中状态变色）
            if (i == selectedIndex) {
                g.setColor(0xe4855b);// 选中时橙色
            } else {
                g.setColor(0xfff4c7);// 未选中时浅黄色
            }
            // After this fill, the icon goes 4 pixels into the cell and the label 15. The label is
            // greyed for the team entry when the player is not in a team, and for the demand entry
            // when the demand count is zero or less.
            g.fillRect(cellX + 2, cellY + 2, buttonWidth - 4, buttonHeight - 4);
            
            // 绘制图标
            iconImages[i].drawAt(g, cellX + 4, cellY + buttonHeight / 2 + 1);
            
            // 检查项目是否可用（小队、需求）
            if ((i == 1 && !MmoGameScreen.getInstance().getItemManager().getTeam().isInTeam()) 
                || (i == 8 && DemandPanel.getInstance().getDemandCount() <= 0)) {
                // 灰色文本（不可用）
                GfxUtil.drawOutlinedString(g, labelText, 
                    cellX + 15, 
                    cellY + buttonHeight / 2 - GfxUtil.fontHeight / 2, 
                    0xafa091, 0x695c4a, 20);
            } else {
                // 白色文本（可用）
                GfxUtil.drawOutlinedString(g, labelText, 
                    cellX + 15, 
                    cellY + buttonHeight / 2 - GfxUtil.fontHeight / 2, 
                    0xffffff, 0x1e0c0c, 20);
            }
        }
    }

    /**
     * 激活指定索引的功能
     */
    private void activate(int index) {
        // Most entries call dismiss first, so the panel is detached and disposed before the next
        // screen or request starts. The team and demand entries dismiss only when usable and
        // otherwise leave the panel open. Indices outside 0 to 11 do nothing.
        switch (index) {
            case 0:
                // 状态
                dismiss();
                PacketHandler.sendRequest272();
                break;
            case 1:
                // 小队：打开小队界面
                if (MmoGameScreen.getInstance().getItemManager().getTeam().isInTeam()) {
                    dismiss();
                    MmoGameScreen.getInstance().getItemManager().getTeam().openPanel(MmoGameScreen.getInstance());
                }
                break;
            case 2:
                // 背包
                dismiss();
                PacketHandler.sendRequest737();
                break;
            case 3:
                // 地图
                dismiss();
                PacketHandler.sendRequest213();
                break;
            case 4:
                // 邮件：打开邮件界面
                dismiss();
                new MailScreen2(MmoGameScreen.getInstance());
                break;
            case 5:
                // 寻路
                dismiss();
                PacketHandler.sendRequest601();
                break;
            case 6:
                // 活动
                dismiss();
                PacketHandler.sendRequest1105();
                break;
            case 7:
                // 个人
                dismiss();
                PacketHandler.sendRequest274();
                break;
            case 8:
                // 需求
                DemandPanel demandPanel = DemandPanel.getInstance();
                if (demandPanel.getDemandCount() > 0) {
                    dismiss();
                    demandPanel.refresh();
                }
                break;
            case 9:
                // 跟随：跟随目标
                dismiss();
                MmoGameScreen.getInstance().followTarget();
                break;
            case 10:
                // 聊天：打开聊天频道选择
                dismiss();
                // Four views built with the byte values 1 to 4 become tabs in a new list, which is
                // then opened.
                ChatMessageView[] chatViews = new ChatMessageView[4];
                chatViews[0] = new ChatMessageView((byte) 1);
                chatViews[1] = new ChatMessageView((byte) 2);
                chatViews[2] = new ChatMessageView((byte) 3);
                chatViews[3] = new ChatMessageView((byte) 4);
                TabbedOptionList chatList = new TabbedOptionList("聊天频道", chatViews);
                chatList.open();
                break;
            case 11:
                // 锁定：切换锁定状态
                dismiss();
                // Flips the game screen's lock flag.
                MmoGameScreen.getInstance().targetLocked = !MmoGameScreen.getInstance().targetLocked;
                break;
        }
    }
}

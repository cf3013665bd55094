/*
 * Shows pending demand items in a singleton panel, with menu rows to claim the first item, view
 * it, give it up or hide the panel. Each item expires 180 seconds after addDemand stamps it.
 * addDemand queues an item and calls refresh, which attaches the panel to its owner screen.
 * getFirstDemand and getSecondDemand drop expired entries as they read, and removeDemand detaches
 * the panel once the queue is empty. Claim and give-up actions send message 203 and then drop the
 * first entry. The lock field guards the queue, and since Java monitors are reentrant, nested
 * calls on one thread never block each other.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 需求物品面板。
 */

public final class DemandPanel extends UiComponent {
    /** 游戏场景类实例*/
    private final MmoGameScreen owner8;

    /** 需求命令队列*/
    private Catalog demands;

    /** 同步锁*/
    private final Object lock;

    /** 当前选中的菜单项索引*/
    private int selectedIndex8;

    /** 面板宽度*/
    private int panelWidth;

    /** 面板高度*/
    private int panelHeight;

    /** 需求物品图标框图片*/
    private SpriteItem icon;

    /** 背景装饰图片：左上角*/
    private SpriteItem cornerTopLeft;

    /** 背景装饰图片：右上角*/
    private SpriteItem cornerTopRight;

    /** 背景装饰图片：左下角*/
    private SpriteItem cornerBottomLeft;

    /** 背景装饰图片：右下角*/
    private SpriteItem cornerBottomRight;

    /** 背景装饰图片：左边竖线*/
    private SpriteItem edgeLeft;

    /** 背景装饰图片：右边竖线*/
    private SpriteItem edgeRight;

    /** 背景装饰图片：底部横线*/
    private SpriteItem edgeBottom;

    /** 背景装饰图片：顶部横线*/
    private SpriteItem edgeTop;

    /** 首行物品名称滚动偏移量*/
    private int firstRowOffset;

    /** 第二个物品名称滚动偏移量*/
    private int secondRowOffset;

    /** 菜单项显示文本。1. 2. 3. 4. */
    private final String[] menuLabels = {
        "1.需求物品", 
        "2.查看物品", 
        "3.放弃物品", 
        "4.隐藏(#9显示)"};

    /**
     * 构造方法，创建需求面板
     * @param owner 游戏主画布
     */
    private DemandPanel(MmoGameScreen owner) {
        // Every method that reads or changes the queue takes this lock, including nested paths
        // such as addDemand → refresh → removeDemand.
        this.lock = new Object();
        this.owner8 = owner;
        this.demands = new Catalog();
    }

    /**
     * 获取需求面板的单例实例。
     * @return DemandPanel 需求面板实例。
     */
    public static DemandPanel getInstance() {
        // The singleton is reused only while MmoGameScreen.getInstance() returns the screen it was
        // built for. A different screen gets a fresh panel with an empty queue, so demands still
        // pending on the old panel are dropped.
        if (instance == null) {
            // 如果实例不存在,创建新实例
            instance = new DemandPanel(MmoGameScreen.getInstance());
        } else {
            // 检查所属游戏场景是否变化
            MmoGameScreen currentScreen = MmoGameScreen.getInstance();
            if (instance.owner8 != currentScreen) {
                // 如果所属场景不同,重新创建实例
                instance = new DemandPanel(currentScreen);
            }
        }
        
        // 初始化UI资源
        DemandPanel panel = instance;
        // The sprites are fetched again on every call, even when the existing instance is reused.
        panel.icon = UiPakManager.getInstance().boxSprite(1, 6);
        panel.cornerTopLeft = UiPakManager.getInstance().commonSprite(0, 0);
        panel.cornerTopRight = UiPakManager.getInstance().commonSprite(0, 2);
        panel.cornerBottomLeft = UiPakManager.getInstance().commonSprite(0, 1);
        panel.cornerBottomRight = UiPakManager.getInstance().commonSprite(0, 3);
        panel.edgeTop = UiPakManager.getInstance().commonSprite(0, 4);
        panel.edgeRight = UiPakManager.getInstance().commonSprite(0, 7);
        panel.edgeBottom = UiPakManager.getInstance().commonSprite(0, 5);
        panel.edgeLeft = UiPakManager.getInstance().commonSprite(0, 6);
        
        return instance;
    }

    /** 重新定位面板。*/
    private void layout() {
        // With two or more demands the height grows to fit the caption and the second demand row.
        // For a font height of 12 that is 144 + 12 + 10 + 18 = 184, while one demand gives 146.
        // The width stays 138 in both cases.
        if (this.demands.size() > 1) {
            this.panelWidth = 138;
            this.panelHeight = 144 + MainCanvas.smallFont.getHeight() + 10
                    + 18;
        } else {
            this.panelWidth = 138;
            this.panelHeight = 146;
        }
        // The selection goes back to row 1, the first menu label, on every layout. Because refresh
        // and removeDemand both call layout, any change to the queue resets it.
        this.selectedIndex8 = 1;
        setSize(this.panelWidth, this.panelHeight);
        // The panel is centred on the owner. For a 240x320 screen and one demand the position is
        // (120 - 69, 160 - 73) = (51, 87).
        setPosition(this.owner8.getWidth2() / 2 - this.panelWidth / 2, this.owner8
                .getHeight2()
                / 2 - this.panelHeight / 2);
    }

    /*
     * （非Javadoc） <p> 需求命令队列刷新。
     * <p>
     * @see unnamed.UiComponent#refresh()
     */
    public final void refresh() {
        if (this.owner8 == null) {
            return;
        }
        synchronized (this.lock) {
	        // If the panel is not yet the owner's last sub-component, expired entries are pruned
	        // and the panel is attached only when live entries remain. If it is already on top,
	        // only the layout is redone.
	        if (this.owner8.getLastSubComponent() != this) {
	            Object[] rows;
	            
	            if ((rows = demands.toArray()).length <= 0) {
	                return;
	            }
	            for (int idx = 0; idx < rows.length; idx++) {
	            	ToolButton button = (ToolButton) rows[idx];
	            	int remaining;
	            	
	                // Remaining seconds are 180 minus the whole seconds since the timestamp. After
	                // 179,999 ms that is 180 - 179 = 1, and after 180,000 ms it is 0, so the entry
	                // is removed.
	                if ((remaining = 180 - (int) ((System.currentTimeMillis() - button.timestamp) / 1000L)) <= 0) {
	                	// 已逾期，剔除该需求
	                    removeDemand(button);
	                }
	            }
	            // Pruning can empty the queue. removeDemand has then already detached the panel,
	            // so it must not be added again.
	            if (demands.size() <= 0) {
	                return;
	            }
	            layout();
	            // 添加到父组件中去
	            owner8.addSubComponent(this);
	        } else {
	            layout();
	        }
        }
    }

    /** 从父组件卸载，并剔除逾期的需求物品。*/
    public final void unbindOwner() {
        // The panel is detached first and then pruned with the same 180-second rule as refresh, so
        // a later refresh starts from live entries only.
        super.unbindOwner();
        Object[] rows;
            
        if ((rows = this.demands.toArray()).length <= 0) {
            return;
        }
        for (int idx = 0; idx < rows.length; idx++) {
        	ToolButton button = (ToolButton) rows[idx];
        	int remaining;
        	
            if ((remaining = 180 - (int) ((System.currentTimeMillis() - button.timestamp) / 1000L)) <= 0) {
                removeDemand(button);
            }
        }
    }

    /*
     * （非Javadoc） <p> 绘制面板内容。
     * <p>
     * @see unnamed.UiComponent#paintContent(javax.microedition.lcdui.Graphics)
     */
    public final void paintContent(Graphics graphics) {
        int w = this.panelWidth;
        int h = this.panelHeight;
        int x = 0;
        int y = 0;
        DemandPanel panel;
        
        graphics.setColor(3027789);
        // The fill is inset 4 px so the border sprites drawn next cover its edges.
        graphics.fillRect(x + 4, y + 4, w - 8, h - 8);
        // Edge tiles are placed every 10 px starting 15 px in. For w = 138 that is (138 - 30) / 10
        // = 10 tiles at x = 15..105. The extra tile at w - 25 = 113 covers the rest of the gap up
        // to the right corner at 123.
        for (int idx = 0, fmax = (w - 30) / 10; idx < fmax; idx++) {
            this.edgeTop.drawAt(graphics, x + 15 + idx * 10, y + 0);
        }
        this.edgeTop.drawAt(graphics, x + w + 0 - 15 - 10, y + 0);
        for (int idx = 0, fmax = (w - 30) / 10; idx < fmax; idx++) {
            this.edgeBottom.drawAt(graphics, x + 15 + idx * 10, y + h +0 - 4);
        }
        this.edgeBottom.drawAt(graphics, x + w + 0 - 15 - 10, y + h + 0 - 4);
        // Vertical edges follow the same rule. For h = 146 that gives 11 tiles at y = 15..115,
        // plus one extra at 121.
        for (int idx = 0, fmax = (h - 30) / 10; idx < fmax; idx++) {
            this.edgeLeft.drawAt(graphics, x + 0, y + 15 + idx * 10);
        }
        this.edgeLeft.drawAt(graphics, x + 0, y + h + 0 - 15 - 10);
        for (int idx = 0, fmax = (h - 30) / 10; idx < fmax; idx++) {
            this.edgeRight.drawAt(graphics, x + w + 0 - 4, y + 15 + idx * 10);
        }
        this.edgeRight.drawAt(graphics, x + w + 0 - 4, y + h + 0 - 15 - 10);
        
        panel = this;
        // The corners are drawn after the edges so they cover the ends of the edge tiles.
        panel.cornerTopLeft.drawAt(graphics, x + 0, y + 0);
        panel.cornerTopRight.drawAt(graphics, x + w + 0 - 15, y + 0);
        panel.cornerBottomLeft.drawAt(graphics, x + 0, y + h + 0 - 15);
        panel.cornerBottomRight.drawAt(graphics, x + w + 0 - 15, y + h + 0 - 15);
        x += 9;
        y += 9;
        // Row indices are 0 for the first demand, 1 to 4 for menuLabels and 5 for the second
        // demand. With fewer than two demands the loop stops before row 5.
        for (int idx = 0; idx < panel.menuLabels.length + 2; idx++) {
            if (this.demands.size() <= 1 && idx > panel.menuLabels.length) {
            	break;
            }
            int color;
            
            // The highlight is 122x26, one pixel larger than the 120x24 row box on each side. The
            // row fill then switches from the normal colour to the selected foreground colour.
            if (idx == panel.selectedIndex8) {
                color = /* 当前所选中颜色 */16773120;
                graphics.setColor(color);
                graphics.fillRect(x - 1, y - 1, 122, 26);
                color = /* 选中时前景色 */13746342;
            } else {
                color = /* 常态 */8285018;
            }
            if (idx == 0) {
                // Demand rows draw no label text. The marquee offset returned by drawDemandRow is
                // stored back so the name keeps scrolling from frame to frame.
                drawMenuRow(graphics, x, y, color, null);
                ToolButton button;
                if ((button = panel.getFirstDemand()) != null) {
                    panel.firstRowOffset = drawDemandRow(graphics, x, y, button,
                    		panel.firstRowOffset);
                }
                y += 26;
            } else if (idx == panel.menuLabels.length + 1) {
                drawMenuRow(graphics, x, y, color, null);
                ToolButton button;
                if ((button = panel.getSecondDemand()) != null) {
                    panel.secondRowOffset = drawDemandRow(graphics, x, y, button,
                    		panel.secondRowOffset);
                }
                y += 26;
            } else {
                y += drawMenuRow(graphics, x, y, color, panel.menuLabels[idx - 1]);
                // After the last label, with two or more demands, the caption is placed below it.
                // The -2 takes back the row gap, so this row advances by 26 + font height in
                // total, which handlePointerPressed mirrors.
                if (panel.demands.size() > 1 && idx == panel.menuLabels.length) {
                    y -= 2;
                    
                    TextRender.drawOutlinedText(graphics, "下一个物品", x, y + 12 - graphics.getFont().getHeight() / 2, 12451835, 0, 20);
                    y += graphics.getFont().getHeight() + 2;
                }
            }
        }
    }

    /**
     * 绘制菜单行。
     * <p>
     * @param graphics 画笔
     * @param x 菜单行水平偏移量。
     * @param y 菜单行垂直偏移量。
     * @param fillColor 填充色
     * @param text 菜单显示文本。
     * @return int 菜单行高度。
     */
    private static int drawMenuRow(Graphics graphics, int x, int y, int fillColor, String text) {
        // The row is a black 120x24 box with a 1 px border around the 118x22 fill. The text is
        // centred on x + 60 horizontally and on y + 12 vertically. The return of 26 is the 24 px
        // height plus a 2 px gap.
        graphics.setColor(0);
        graphics.fillRect(x, y, 120, 24);
        graphics.setColor(fillColor);
        graphics.fillRect(x + 1, y + 1, 118, 22);
        if (text != null) {
            TextRender.drawOutlinedText(graphics, text, x + 60 - graphics.getFont().stringWidth(text) / 2, y + 12 - graphics.getFont().getHeight() / 2, 12451835, 0, 20);
        }
        return 26;
    }

    /**
     * 绘制需求物品行。
     * <p>
     * @param graphics 画笔
     * @param x 行水平偏移量。
     * @param y 行垂直偏移量。
     * @param button 需求物品
     * @param offset 文字滚动偏移像素
     * @return int 文本渲染偏移后的像素位置。
     */
    private int drawDemandRow(Graphics graphics, int x, int y, ToolButton button, int offset) {
        if (button == null) {
            return 0;
        }
        
        int textOffset;
        
        // 绘画物品图标图片，方形框。
        this.icon.drawAt(graphics, x + 2, y + 12 - this.icon.getHeight() / 2);
        // 绘画物品品质框以及物品图片。
        button.badge.drawAt(graphics, x + 2, y + 12 - this.icon.getHeight()
                / 2);
        button.icon.drawAt(graphics, x + 2, y + 12 - this.icon.getHeight()
                / 2);

        // 剩余秒数
        String timeText = (new StringBuffer(String
                .valueOf(180 - (int) ((System.currentTimeMillis() - button.timestamp) /1000L)))).toString();
        TextRender.drawColoredText(graphics, timeText, x + 115, y + 12
                - graphics.getFont().getHeight() / 2, 16773120, 24);
        // The marquee width is the row's 120 px minus the time text width minus 35. A time text 18
        // px wide leaves 67 px, starting at x + 25.
        int width = 120 - graphics.getFont().stringWidth(timeText) - 35;
        textOffset = TextRender.drawMarqueeText(graphics, button.label, x + 25, y
                + 12 - graphics.getFont().getHeight() / 2, width, 16777215,
                offset, 20);
        
        return textOffset; 
    }

    /**
     * 触屏事件处理。
     * <p>
     * (non-Javadoc)
     * @see unnamed.UiComponent#handlePointerPressed(int, int)
     * @param x 水平坐标值
     * @param y 垂直坐标值
     * @return boolean 是否处理
     */
    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        }
        // Hit testing starts at y = 9, matching the inset used in paintContent, and each row's hit
        // box is 120x24.
        int rowY = 9;
        for (int idx = 0; idx < this.menuLabels.length + 2; idx++) {
            if (this.demands.size() <= 1 && idx > this.menuLabels.length) {
                break;
            }
            if (TextRender.isPointInRect(x, y, 9, rowY, 120, 24)) {
                // A first tap only selects a row. A second tap on the selected row runs it through
                // handleEvent with x = -5, the same code as confirm.
                if (this.selectedIndex8 == idx) {
                    handleEvent(Point3.of(-5, 0));
                } else {
                    this.selectedIndex8 = idx;
                }
                return true;
            }
            rowY += 26;
            if (this.demands.size() > 1 && idx == this.menuLabels.length) {
                rowY += MainCanvas.smallFont.getHeight();
            }
        }
        // The method returns true even when the tap misses every row, so no tap on the panel
        // passes to components underneath.
        return true;
    }

    /* （非Javadoc）
     * 处理按键事件。
     * <p>
     * @see unnamed.UiComponent#handleEvent(unnamed.Point3)
     * @param info 事件
     * @return 是否处理事件
     */
    public final boolean handleEvent(Point3 info) {
        // Events of type 32 are consumed without any action.
        if (info.type == 32) {
            return true;
        }
        switch (info.x) {
        case -7:
            this.owner8.removeSubComponent(this);
            break;
        case -1:
            if (this.selectedIndex8 > 0) {
                this.selectedIndex8--;
            }
            break;
        case -2:
            // The upper bound is 4 when there is a single demand, covering rows 0 to 4, and 5 when
            // the second demand row is shown.
            if (this.selectedIndex8 < (this.demands.size() <= 1 ? 4 : 5)) {
                this.selectedIndex8++;
            }
            break;
        case -6:
        case -5:
            // Rows 0, 2 and 5 call select on a demand, and row 4 hides the panel. Rows 1 and 3
            // send demand = 1 or -1 for the first entry and then drop it. getFirstDemand has
            // already discarded any expired entries before these actions run.
            switch (this.selectedIndex8) {
            case 0:
                ToolButton button;
                if ((button = getFirstDemand()) != null) {
                    button.select();
                }
                break;
            case 1:
                if ((button = getFirstDemand()) != null) {
                    DemandPanel.sendDemandRequest(button, 1);
                    // Removing the entry after sending can empty the queue, which detaches the
                    // panel.
                    removeDemand(button);
                }
                break;
            case 2:
                if ((button = getFirstDemand()) != null) {
                    button.select();
                }
                break;
            case 3:
                if ((button = getFirstDemand()) != null) {
                    sendDemandRequest(button, -1);
                    removeDemand(button);
                }
                break;
            case 4:
                this.owner8.removeSubComponent(this);
                break;
            case 5:
                if ((button = getSecondDemand()) != null) {
                    button.select();
                }
                break;
            }
        }
        return true;
    }

    /**
     * 处理键盘输入。
     * <p>
     * 键值100打开物品列表面板。
     * <p>
     * (non-Javadoc)
     * @see unnamed.UiComponent#handleKey(int, byte)
     * @param keyCode 键值
     * @param keyType 键盘输入事件类型
     * @return boolean 是否处理
     */
    public final boolean handleKey(int keyCode, byte keyType) {
        switch (keyCode) {
        case 100:
        	String s;
        	RichText richText;
        	UiComponent uiScreen;
        	UiComponent itemPanel;
        	
        	// The item manager's description is parsed into RichText and shown in a new
        	// ItemListPanel2 centred on the screen. ">> 1" halves the size difference, so (240 -
        	// 180) >> 1 = 30.
        	richText = RichText.parse((s = MmoGameScreen.getInstance().getItemManager().getDescription()));
        	itemPanel = new ItemListPanel2(uiScreen = MmoGameScreen.getInstance(), null, richText);
        	itemPanel.setPosition(
        			(uiScreen.getWidth2() - itemPanel.getWidth2()) >> 1,
        			(uiScreen.getHeight2() - itemPanel.getHeight2()) >> 1
        	);
            return true;
        }
        // Any other key returns false so the caller can handle it.
        return false;
    }

    /**
     * 增加需求物品。
     * <p>
     * @param button 需求物品
     */
    public final void addDemand(ToolButton button) {
        if (button == null) {
            return;
        }
        synchronized (this.lock) {
            // The 180-second countdown starts here. Any timestamp the button already had is
            // overwritten.
            button.timestamp = System.currentTimeMillis();
            // 放入需求物品队列
            this.demands.add(button);
            refresh();
            SpecialUiCache cache;
            if ((cache = SpecialUiCache.getInstance()) != null) {
                // The cache image (8, 0) is loaded on every add. removeDemand unloads the same
                // pair once the queue is empty.
                cache.loadImage(8, 0);
            }
        }
    }

    /**
     * 获取第一个需求物品，逾期的会被剔除。
     * <p>
     * @return ToolButton 需求物品
     */
    private ToolButton getFirstDemand() {
        // An expired head is removed and the call repeats on the new head. Each pass removes one
        // entry, so the result is a live entry or null once the queue empties.
        synchronized (this.lock) {
            ToolButton button;
            int remaining;
            
            if (this.demands.size() > 0) {
                if ((remaining = 180 - (int) ((System.currentTimeMillis() - (button = (ToolButton) this.demands.get(0)).timestamp) / 1000L)) <= 0) {
                    removeDemand(button);
                    return getFirstDemand();
                } else {
                	return button;
                }
            } else {
            	return null;
            }
        }
    }

    /**
     * 获取第二个需求物品，逾期的会被剔除。
     * <p>
     * @return ToolButton 需求物品
     */
    private ToolButton getSecondDemand() {
        synchronized (this.lock) {
            ToolButton button;
            int remaining;
            
            if (this.demands.size() > 1) {
                // When an expired second entry is removed and entries remain, the check repeats on
                // whichever entry has moved into index 1.
                if ((remaining = 180 - (int) ((System.currentTimeMillis() - (button = (ToolButton) this.demands.get(1)).timestamp) / 1000L)) <= 0 && removeDemand(button)) {
                    return getSecondDemand();
                } else {
                	return button;
                }
            } else {
            	return null;
            }
        }
    }

    /**
     * 移除需求物品。
     * <p>
     * @param button 需求物品
     * @return boolean 移除后队列是否仍有需求物品
     */
    private boolean removeDemand(ToolButton button) {
        // Returns false for null and when the queue becomes empty. An empty queue detaches the
        // panel and unloads the cache image. Otherwise layout runs again, which can shrink the
        // panel back to single-demand height.
        if (button == null) {
            return false;
        }
        synchronized (this.lock) {
            this.demands.remove(button);
            if (this.demands.size() <= 0) {
                this.owner8.removeSubComponent(this);
                SpecialUiCache cache;
                if ((cache = SpecialUiCache.getInstance()) != null) {
                    cache.unloadImage(8, 0);
                }
                return false;
            }
            layout();
            return true;
        }
    }

    /**
     * 获取需求命令队列大小
     * <p>
     * @return int 需求命令队列大小
     */
    public final int getDemandCount() {
        synchronized (this.lock) {
            return this.demands.size();
        }
    }

    /**
     * 需求物品操作。
     * <p>
     * 1为物品需求，-1为物品放弃。
     * <p>
     * @param button 需求物品
     * @param operation 需求操作标识
     */
    private static void sendDemandRequest(ToolButton button, int operation) {
        if (button == null) {
            return;
        }
        PacketEncoder packet;
        
        (packet = new PacketEncoder()).msgType = 203;
        packet.seqNo = GameState.playerData.info.cid;
        packet.params.put("assignID", new Integer(button.index));
        packet.params.put("demand", new Integer(operation));
        PacketHandler.sendMessage(packet, 64);
    }

    /** 需求命令队列面板实例对象*/
    private static DemandPanel instance;

}

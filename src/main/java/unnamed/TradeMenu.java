/*
 * Builds a trade options menu whose buttons depend on a trade state from 1 to 8 and acts on the
 * chosen button. Most actions call the trade panel or send a packet through PacketHandler. Putting
 * an item in asks for a quantity through an InputForm when more than one is held, and the typed
 * text returns through onInput. Both paths end in sendTradeItem, which sends message 906.
 */
package unnamed;

/**
 * 交易选项菜单。
 * <p>
 * 根据交易状态（1～8）创建不同的菜单按钮。
 */
public final class TradeMenu extends MenuScreen implements ActionListener {
    /**
     * 交易物品。
     */
    private Item2 item;
    
    /**
     * 交易面板。
     */
    private TradePanel host;
    
    /**
     * "输入灵石"按钮。
     */
    private LabelBar inputButton;
    
    /**
     * "放入交易"按钮。
     */
    private LabelBar putInButton;
    
    /**
     * "放回背包"按钮。
     */
    private LabelBar returnButton;
    
    /**
     * "查看详情"按钮。
     */
    private LabelBar detailsButton;
    
    /**
     * "锁定交易"按钮。
     */
    private LabelBar lockButton;
    
    /**
     * "取消交易"按钮。
     */
    private LabelBar cancelButton;
    
    /**
     * "整理背包"按钮。
     */
    private LabelBar organizeButton;

    public TradeMenu(TradePanel host, Item2 item, int tradeType) {
        super(host);
        
        this.host = host;
        this.item = item;
        // Button ids are 1-based positions in menu order. States 3, 4 and 8 all build only the
        // lock and cancel buttons. Any other value builds no buttons, so setItems receives
        // menuItems unchanged.
        switch (tradeType) {
        case 1:
            {
                inputButton = new LabelBar(this, 1, "输入灵石");
                lockButton = new LabelBar(this, 2, "锁定交易");
                cancelButton = new LabelBar(this, 3, "取消交易");
                menuItems = new LabelBar[] {inputButton, lockButton, cancelButton};
            }
            break;
        case 2:
            {
                returnButton = new LabelBar(this, 1, "放回背包");
                detailsButton = new LabelBar(this, 2, "查看详情");
                lockButton = new LabelBar(this, 3, "锁定交易");
                cancelButton = new LabelBar(this, 4, "取消交易");
                menuItems = new LabelBar[] {returnButton, detailsButton, lockButton, cancelButton};
            }
            break;
        case 3:
            {
                lockButton = new LabelBar(this, 1, "锁定交易");
                cancelButton = new LabelBar(this, 2, "取消交易");
                menuItems = new LabelBar[] {lockButton, cancelButton};
            }
            break;
        case 4:
            {
                lockButton = new LabelBar(this, 1, "锁定交易");
                cancelButton = new LabelBar(this, 2, "取消交易");
                menuItems = new LabelBar[] {lockButton, cancelButton};
            }
            break;
        case 5:
            {
                putInButton = new LabelBar(this, 1, "放入交易");
                detailsButton = new LabelBar(this, 2, "查看详情");
                organizeButton = new LabelBar(this, 3, "整理背包");
                lockButton = new LabelBar(this, 4, "锁定交易");
                cancelButton = new LabelBar(this, 5, "取消交易");
                menuItems = new LabelBar[] {putInButton, detailsButton, organizeButton, lockButton, cancelButton};
            }
            break;
       case 6:
            {
                organizeButton = new LabelBar(this, 1, "整理背包");
                lockButton = new LabelBar(this, 2, "锁定交易");
                cancelButton = new LabelBar(this, 3, "取消交易");
                menuItems = new LabelBar[] {organizeButton, lockButton, cancelButton};
            }
            break;
       case 7:
            {
                detailsButton = new LabelBar(this, 1, "查看详情");
                lockButton = new LabelBar(this, 2, "锁定交易");
                cancelButton = new LabelBar(this, 3, "取消交易");
                menuItems = new LabelBar[] {detailsButton, lockButton, cancelButton};
            }
            break;
        case 8:
            {
                lockButton = new LabelBar(this, 1, "锁定交易");
                cancelButton = new LabelBar(this, 2, "取消交易");
                menuItems = new LabelBar[] {lockButton, cancelButton};
            }
            break;
        }
        setItems(menuItems);		
    }

    /* (non-Javadoc)
     * <p>
     * 处理按钮的执行命令。
     * 
     * @see unnamed.MenuScreen#onConfirm()
     */
    protected final boolean onConfirm() {
    	LabelBar button;
    	
    	// 获取选中的菜单项
        if ((button = getSelectedItem()) == null) {
            return false;
        }
        
        // 执行按钮操作
        if (button.equals(inputButton)) {
        	// 输入灵石
        	this.host.openInputDialog();
            // 关闭菜单
            super.close();
        } else if (button.equals(putInButton)) {
        	// 放入交易
            if (this.item == null) {
            	// 关闭菜单
                super.close();
            	return true;
            }
            // An untradable item only gets a message and no packet is sent. Otherwise a count
            // above 1 opens an input form whose length limit is the digit count of item.count, so
            // 250 allows 3 characters. The entered text arrives in onInput. A count of 1 or
            // less sends a quantity of 1 straight away.
            if (this.item.locked) {
            	
            	// 该物品不可以交易
            	MmoGameScreen.getInstance().showMessage(6, "该物品不能交易");
            	
            	// 关闭菜单
            	super.close();
            	return true;
            } else {
            	// 允许交易
            	if (this.item.count > 1) {
            		// 数量>1，弹出对话框提示用户输入将要交易的数量
                    (new InputForm(
                    		"放入交易",
                    		(new StringBuffer("输入数量(1~")).append(this.item.count).append(")").toString(),
                    		"1",
                    		this,
                    		(new StringBuffer()).append(this.item.count).toString().length(),
                    		5,
                            false,
                            null)).show();
                } else {
                	// 数量<=1，告诉服务器将要交易的道具，数量是1
                    this.sendTradeItem(1);
                }
            }
            // 关闭菜单
            super.close();
        } else if (button.equals(returnButton)) {
        	// 放回背包
        	PacketEncoder packet;
        	(packet = new PacketEncoder()).msgType = 907;
            // Message 907 sends the item's extra value as the location.
            packet.seqNo = GameState.playerData.info.cid;
            packet.params.put("location", new Integer(this.item.extra));
            PacketHandler.sendMessage(packet, 64);
        	
        	// 关闭菜单
            super.close();
        } else if (button.equals(detailsButton)) {
        	// 查看详情
            if (this.item != null) {
            	// The details action calls sendUse on the item, and with no item it only closes
            	// the menu.
            	this.item.sendUse();
            }
        	
        	// 关闭菜单
            super.close();
        } else if (button.equals(lockButton)) {
        	// 锁定交易
        	this.host.toggleLock();
        	
        	// 关闭菜单
        	super.close();
        } else if (button.equals(cancelButton)) {
        	// 取消交易
            this.host.close();
            // The trade panel is closed first, then request 908 is sent.
            PacketHandler.sendRequest908();
            
            // 关闭菜单
            super.close();
        } else if (button.equals(organizeButton)) {
        	// 整理背包
        	PacketHandler.sendRequest738();
        	
            // 关闭菜单
            super.close();
        } else {
        	// A selected button that matches no field returns false and leaves the menu open.
        	return false;
        }
        
    	return true;
    }

    /** 关闭菜单*/
    public final void close() {
        super.close();
    }

    /**
     * 告诉服务器需要交易的道具，以及数量。
     * 
     * @param count 交易数量
     */
    private void sendTradeItem(int count) {
    	PacketEncoder packet;
    	
        (packet = new PacketEncoder()).msgType = 906;
        packet.seqNo = GameState.playerData.info.cid;
        // Message 906 sends the item id as a Long and the count as an Integer.
        packet.params.put("itemID", new Long(this.item.itemId));
        packet.params.put("count", new Integer(count));
        PacketHandler.sendMessage(packet, 64);
    }

    /* (non-Javadoc)
     * <p>
     * 用于处理数量输入框返回的数量。
     * 
     * @see unnamed.ActionListener#onInput(java.lang.String)
     */
    public final void onInput(String txtInput) {
        int count;
        
        // Non-numeric text counts as zero.
        // A count of zero or below is rejected with a message and nothing is sent.
        count = InputForm.parseCount(txtInput, 0);
        if (count <= 0) {
            MmoGameScreen.getInstance().showMessage(6, "请输入正确数量");
            return;
        }
        // A count larger than the item's count is rejected with a message. With item.count 20,
        // "25" is refused and "5" sends 5. The menu was already closed when the form opened.
        if (count > this.item.count) {
        	MmoGameScreen.getInstance().showMessage(6, "你没有那么多钱");
            return;
        }
        this.sendTradeItem(count);
    }
}

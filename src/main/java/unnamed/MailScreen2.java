/*
 * Builds and drives the mail window, which has two tabs, system and player. Each tab owns an
 * optional PagedList of MailItem rows that setMailList rebuilds from EmailInfo vectors. The
 * constructor creates the tabs, registers the window with its parent, creates the MailHandler and
 * calls layout. layout computes the header and body geometry that setMailList later reuses for row
 * size and list bounds. Key and pointer handling, and the getSelected methods, reach the chosen
 * mail by walking three levels of focused children below the focused tab's PagedList. The result
 * is passed to MailMenu or the mail manager, and updateTitle shows a tab's page position in the
 * title.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 
 * 界面:邮件主界面窗口类
 * 
 */
public final class MailScreen2 extends FrameWindow{

    private TitledTab systemFolder, playerFolder;
    /**
     * Holds both tabs in display order, system then player. layout positions them from this vector
     * and selectIndex uses it to tell tabs apart from other children.
     */
    private Vector folders;
    private int leftX, topY;
    private int headerHeight, bodyHeight;
	private BaseMenuScreen panel;
    private Font font = MainCanvas.smallFont; // 字体
    private int fontHeight; // 字体高度
    private int padX, padY; // 左右填充，上下填充
    private int contentX;
    private int textX;
    /**
     * Vertical offset of the first row inside a tab: the first tab's height plus padY.
     */
    private int firstItemY;
    private int contentY;
    private int bottomY;
    /**
     * The PagedList built by the latest setMailList call, whichever folder it went to.
     */
    private PagedList pageList;
    
    //----------------------------------------------------------------------
    // 游戏控制
    //----------------------------------------------------------------------
    public MailHandler menuBar;


    /** public变量初始化 */
    public static int KIND_SYSTEM = 0x01;
    public static int KIND_PLAYER = 0x02;

    MailItem currentMail;

    /**
     * 构造器
     * 
     * @param parent 该成员的父容器
     */
    public MailScreen2(UiComponent parent) {
        super(parent);
    	
        // 初始化字体高度
        GfxUtil.measureWidth("国", font, false);
        // Only the height of a single wide glyph is kept. It sizes each mail row in setMailList.
        fontHeight = GfxUtil.measureHeight("国", font, false);

        this.systemFolder = new TitledTab("系统");
        this.playerFolder = new TitledTab("玩家");
        this.folders = new Vector();
        this.folders.addElement(this.systemFolder);
        this.folders.addElement(this.playerFolder);
        this.currentMail = null;

        // 把自己加入父容器的子菜单列表
        parent.addSubComponent(this);

        createTitleLabel("邮件（0/0）");
        this.menuBar = new MailHandler(this);
        menuBar.mailManager.onActNotify(6, 0, 0, 0, null);
        menuBar.mailManager.onActNotify(5, 0, 0, 0, null);
        this.layout();
        // Subtraction binds tighter than the shift, so x is (width - 71) >> 1. For example, width
        // 240 gives 84.
        GfxUtil.addTextItem(this, "按#键翻页", width - 71 >> 1, backButton.getPosY());

    }
    
    // 设置标题
    public final void updateTitle(int folderIndex){
   	 // folderIndex 0 is the system tab and 1 is the player tab; any other value leaves the title
   	 // unchanged. The title only changes when the tab reports an inner component. A null inner
   	 // then shows 0/0, otherwise the list's pageIndex/pageCount.
   	 if ( folderIndex == 0 )
        {
            if ( systemFolder.hasInner() )
            {
                if ( systemFolder.getInner() != null )
                {
                    setTitle("邮件（" + (( PagedList )systemFolder.getInner()).pageIndex + "/"
                            + (( PagedList )systemFolder.getInner()).pageCount + "）");
                }
                else
                {
                   	 setTitle("邮件（0/0）");
                }
            }
        }
        else if ( folderIndex == 1 )
        {
            if ( playerFolder.hasInner() )
            {
                if ( playerFolder.getInner() != null )
                {
                    setTitle("邮件（" + (( PagedList ) playerFolder.getInner()).pageIndex + "/"
                            + (( PagedList ) playerFolder.getInner()).pageCount + "）");
                }
                else
                {                	
                   	 setTitle("邮件（0/0）");
                }
            }
        }
    }
    
    private void layout() {
    	// The header strip is one tab height plus 3 pixels. The body gets what remains of the
    	// window height after two top-border heights, the header, the menu button and the title
    	// label.
    	this.headerHeight = playerFolder.getHeight2() + 3;
        this.topY = topBorder.getHeight() + titleLabel.getHeight2();
        this.leftX = leftBorder.getWidth();
        this.bodyHeight = height - (topBorder.getHeight() << 1) - headerHeight - menuButton.getHeight2() - titleLabel.getHeight2();
		// The disabled panel only supplies the framed background and its corner image size, which
		// sets the padding used below.
		this.panel = new BaseMenuScreen(this);
		
    	this.panel.setSize(this.width - (leftBorder.getWidth() << 1), this.bodyHeight);
    	this.panel.setBackgroundColor(0x18071f);
    	this.panel.setPosition(leftBorder.getWidth(), this.topY + this.headerHeight);
    	this.panel.setEnabled(false);
        addChild(this.panel);

    	this.setNavKeys(2, 5);

        this.padX = this.panel.getBottomLeftImage().getWidth() / 2 + 2;
        this.padY = this.panel.getBottomLeftImage().getHeight() / 2 + 2;

        // contentX and contentY both end up as this same value, which setMailList passes as the
        // row width.
        this.contentX = this.panel.getWidth2() - this.panel.getBottomLeftImage().getWidth() - 4;
        this.font.getHeight();
        this.textX = this.padX + leftBorder.getWidth();

        this.firstItemY = (( TitledTab )(folders.elementAt(0))).getHeight2() + padY;
        this.contentY = contentX;
        this.bottomY = this.panel.getHeight2() - this.panel.getBottomLeftImage().getHeight() - padY;

        // Tabs are laid out left to right from 3 pixels inside the header. Each step advances by
        // the player tab's width plus 4. With leftX 5 and a 40-pixel player tab, the tabs sit at x
        // 8 and 52. Inner bounds are given relative to the tab, hence textX - x.
        for ( int i = 0, x = this.leftX + 3, y = this.topY + 3; i < this.folders.size(); ++i )
        {
            (( TitledTab )(folders.elementAt(i))).setPosition(x, y);
            (( TitledTab )(folders.elementAt(i))).setInnerBounds(this.textX - x, firstItemY, contentY, bottomY);
            x += playerFolder.getWidth2() + 4;

            this.addChild((TitledTab)folders.elementAt(i));
        }
    }
    
	// 键处理
	public final boolean handleKey( int keyCode, byte keyType )
	{
		// Keys go only to the MailHandler; its answer is returned unchanged.
		if ( this.menuBar.handleCommand( keyCode, keyType ) )
		{
			return true;
		}
		return false;
	}

    public final void setMailList(Vector mailList, byte mailType) {
		System.out.println("**************  初始化好友列表，列表长度为" + mailList.size()
				+ " **************");

		// mailType 0 targets the system tab and 1 the player tab. The tab is cleared before the
		// size check, so an empty list leaves the tab with no inner list. Any other type clears
		// nothing and attaches nothing.
		if (mailType == 0) {
			systemFolder.clearInner();
		} else if (mailType == 1) {
			playerFolder.clearInner();
		}
		if (mailList.size() <= 0) {
			return;
		}
		Vector itemList = new Vector();

		for (int i = 0; i < mailList.size(); ++i) {
			EmailInfo mail = (EmailInfo) mailList.elementAt(i);
			MailItem item = new MailItem(this);
			// Each row is contentY wide and fontHeight + 6 tall, e.g. 18 pixels for a 12-pixel
			// font.
			item.setSize(this.contentY, this.fontHeight + 6);
			item.setMail(mail);
			itemList.addElement(item);
		}

		if (mailType == 0) {
			this.pageList = new PagedList(this, this, mailType);
			this.pageList.setScratch(this.bottomY, this.contentY + 1);
			this.pageList.setItems(itemList);
			this.pageList.setPosition(1, 0);
			this.systemFolder.setInner(this.pageList);
		} else if (mailType == 1) {
			this.pageList = new PagedList(this, this, mailType);
			this.pageList.setScratch(this.bottomY, this.contentY + 1);
			this.pageList.setItems(itemList);
			this.pageList.setPosition(1, 0);
			this.playerFolder.setInner(this.pageList);
		}
	}
    
    /**
     * 当前作用的文件夹
     * 为系统1 或者玩家2
     */
    public final int getSelectedFolder(){
    	
    	// Returns 1 for system and 2 for player. This numbering differs from the 0/1 used by
    	// setMailList and updateTitle, and is the form passed to the mail manager. Returns 0 when
    	// neither tab has focus.
    	if (this.getFocusedChild().equals(this.systemFolder)) {
			return 1;
		}else if(this.getFocusedChild().equals(this.playerFolder)) {
			return 2;
		}
    	return 0;
    }
    
    /**
     * 当前选中的Item发送者
     */
    public final String getSelectedName(){
    	MailItem item = null;
    	PagedList pagedList = null;
    	if (this.getFocusedChild().equals(this.systemFolder)) {
    		pagedList = (PagedList)this.systemFolder.getInner();
    		if (pagedList != null){
        	    // The focused mail lies three focus levels below the PagedList; a null at the last
        	    // level means no row is selected. The same walk repeats in the other getSelected
        	    // methods and the menu handlers.
        	    item = (MailItem) pagedList.getFocusedChild().getFocusedChild().getFocusedChild();
        	    if (item != null){
        	    	return item.sender;
        	    }           
            }
		}else if(this.getFocusedChild().equals(this.playerFolder)) {
    		pagedList = (PagedList)this.playerFolder.getInner();
    		if (pagedList != null){
        	    item = (MailItem) pagedList.getFocusedChild().getFocusedChild().getFocusedChild();
        	    if (item != null){
        	    	return item.sender;
        	    }           
            }
		}
    	
    	
    	// An empty string signals that no mail is selected.
    	return "";
    }
    
    /**
     * 当前选中的Item标题
     */    
    public final String getSelectedText(){
    	MailItem item = null;
    	PagedList pagedList = null;
    	if (this.getFocusedChild().equals(this.systemFolder)) {
    		pagedList = (PagedList)this.systemFolder.getInner();
    		if (pagedList != null){
        	    item = (MailItem) pagedList.getFocusedChild().getFocusedChild().getFocusedChild();
        	    if (item != null){
        	    	return item.title;
        	    }           
            }
		}else if(this.getFocusedChild().equals(this.playerFolder)) {
    		pagedList = (PagedList)this.playerFolder.getInner();
    		if (pagedList != null){
        	    item = (MailItem) pagedList.getFocusedChild().getFocusedChild().getFocusedChild();
        	    if (item != null){
        	    	return item.title;
        	    }           
            }
		}
    	
    	
    	return "";
    }
    
    /**
     * 当前选中的EmailId
     */    
    public final int getSelectedId(){
    	// With a mail open, its own menu acts on it: reading it re-sorted the list under the view.
    	if (this.getLastSubComponent() instanceof MailViewForm) {
    		return this.menuBar.mailManager.getCurrentMail().recordId;
    	}
    	MailItem item = null;
    	PagedList pagedList = null;
    	if (this.getFocusedChild().equals(this.systemFolder)) {
    		pagedList = (PagedList)this.systemFolder.getInner();
    		if (pagedList != null){
        	    item = (MailItem) pagedList.getFocusedChild().getFocusedChild().getFocusedChild();
        	    if (item != null){
        	    	return MailItem.getMailId(item);
        	    }           
            }
		}else if(this.getFocusedChild().equals(this.playerFolder)) {
    		pagedList = (PagedList)this.playerFolder.getInner();
    		if (pagedList != null){
        	    item = (MailItem) pagedList.getFocusedChild().getFocusedChild().getFocusedChild();
        	    if (item != null){
        	    	return MailItem.getMailId(item);
        	    }           
            }
		}
    	
    	
    	// -1 signals that no mail is selected in either tab.
    	return -1;
    }

    // 处理事件
    public final boolean handleEvent(Point3 evt)
    {
        // Events of type 32 are consumed before anything else sees them.
        if ( evt.type == 32 )
        {
            return true;
        }

        if ( super.handleEvent(evt) )
        {
            if ( this.getFocusedChild() != null )
            {
                System.out.println("*********获得焦点的组件bu为空*******");
            }

            // When the superclass handled the event, x values -3 and -4 both refresh the titles of
            // both tabs. When both tabs hold a list, the player tab's page count is shown last.
            if ( evt.x == -3 )
            {
                this.updateTitle( 0 );
                this.updateTitle( 1 );
            }
            else if ( evt.x == -4 )
            {
                this.updateTitle( 0 );
                this.updateTitle( 1 );
            }

            if ( this.getFocusedChild() == null )
            {
                System.out.println("*********获得焦点的组件为空*******");
            }

            return true;
        }
        int key = evt.x;
        // The left soft key opens MailMenu in mode 1 when the system tab has a selected mail, 2
        // when the player tab has one, and 0 when the tab has no list or no selected row.
        if ( key == FrameWindow.KEY_LEFT_SOFT )
        {
            	if(this.getFocusedChild().equals(this.systemFolder))
            	{
                    PagedList mailPagedList = ( PagedList ) this.systemFolder.getInner();
                    if ( mailPagedList != null )
                    {
                    	MailItem selectMail = ( MailItem )mailPagedList.getFocusedChild().getFocusedChild().getFocusedChild();
                    	if (selectMail != null)
                    	{
                            MailMenu mailMenu = new MailMenu(this,( byte )1);  
                    	}
                    	else
                    	{
                    		MailMenu mailMenu = new MailMenu(this,( byte )0);
                    	}
                    }
                    else
                    {
           			 	MailMenu mailMenu = new MailMenu(this,( byte )0);
           		    }
            	}
            	else if(this.getFocusedChild().equals(this.playerFolder))
            	{
                    PagedList mailPagedList = ( PagedList ) this.playerFolder.getInner();
                    if ( mailPagedList != null )
                    {
                    	MailItem selectMail = ( MailItem )mailPagedList.getFocusedChild().getFocusedChild().getFocusedChild();
                    	if (selectMail != null)
                    	{
                    		MailMenu mailMenu = new MailMenu(this,( byte )2);  
                    	}
                    	else
                    	{
                    		MailMenu mailMenu = new MailMenu(this,( byte )0);
                    	}
                    }
                    else
                    {
           			 	MailMenu mailMenu = new MailMenu(this,( byte )0);
           		    }
            	}            	
        }
        else if ( key == '#' )
        {
            	// '#' pages the focused tab's list via syncPage, matching the hint text added in
            	// the constructor.
            	if (this.getFocusedChild().equals(this.systemFolder))
            	{
            		if ((PagedList)this.systemFolder.getInner() != null){
            		((PagedList)this.systemFolder.getInner()).syncPage();
            		}
            	}
            	else if(this.getFocusedChild().equals(this.playerFolder))
            	{
            		if ((PagedList)this.playerFolder.getInner() != null){
                		((PagedList)this.playerFolder.getInner()).syncPage();
            		}
            	}
        }
        else if ( key == -5 )
        {
             	// Sends action 4 with the selected mail id, or -1 when nothing is selected, and
             	// the folder number 1 or 2.
             	this.menuBar.mailManager.onActNotify(4, this.getSelectedId(), this.getSelectedFolder(), 0, null);
        }
        // Returns false even after acting on the soft key, '#' or -5.
        return false;
    }

    // 处理事件
    public final boolean handlePointerPressed(int x, int y)
    {
    	System.out.println("*************邮件主界面触摸屏事件***********");
        if ( super.handlePointerPressed(x, y) )
        {
            return true;
        }

        // A tap on a tab only refreshes that tab's title and does not end handling, so a tap may
        // also be tested against the soft button.
        if(this.systemFolder != null && this.systemFolder.overlaps(x, y, 0, 0) )
        {
            this.updateTitle( 0 );
        	
        }
        if(this.playerFolder != null && this.playerFolder.overlaps(x, y, 0, 0) )
        {
            this.updateTitle( 1 );
        	
        }
        // A tap on the left soft button picks the MailMenu mode by the same rules as the left soft
        // key, then reports the tap as handled.
        if(this.leftSoftButton != null && this.leftSoftButton.overlaps(x, y, 0, 0))
        {
        	if(this.getFocusedChild().equals(this.systemFolder))
        	{
                PagedList mailPagedList = ( PagedList ) this.systemFolder.getInner();
                if ( mailPagedList != null )
                {
                	MailItem selectMail = ( MailItem )mailPagedList.getFocusedChild().getFocusedChild().getFocusedChild();
                	if (selectMail != null)
                	{
                        MailMenu mailMenu = new MailMenu(this,( byte )1);  
                	}
                	else
                	{
                		MailMenu mailMenu = new MailMenu(this,( byte )0);
                	}
                }
                else
                {
       			 	MailMenu mailMenu = new MailMenu(this,( byte )0);
       		    }
        	}
        	else if(this.getFocusedChild().equals(this.playerFolder))
        	{
                PagedList mailPagedList = ( PagedList ) this.playerFolder.getInner();
                if ( mailPagedList != null )
                {
                	MailItem selectMail = ( MailItem )mailPagedList.getFocusedChild().getFocusedChild().getFocusedChild();
                	if (selectMail != null)
                	{
                		MailMenu mailMenu = new MailMenu(this,( byte )2);
                	}
                	else
                	{
                		MailMenu mailMenu = new MailMenu(this,( byte )0);
                	}
                }
                else
                {
       			 	MailMenu mailMenu = new MailMenu(this,( byte )0);
       		    }
        	}
            return true;
        }
       return false;
    }

    /** 重写父类selectIndex方法，切换焦点时更新标签的选中状态 */
    public final void selectIndex(int newIndex)
    {
        // 取消标签的选中
        UiComponent currentFocusedChild = getFocusedChild();
        // Only tabs take part in the selected state. The old tab is detached before the focus
        // moves and the new one attached afterwards, so exactly the focused tab is drawn as
        // selected.
        if(currentFocusedChild != null && folders.contains(currentFocusedChild)){
        	( ( TitledTab )currentFocusedChild).detach();
        }

        super.selectIndex( newIndex );

        // 选中的标签由于需要重绘
        UiComponent newFocusedChild = getFocusedChild();
        if(newFocusedChild != null && folders.contains(newFocusedChild)){
        	( ( TitledTab )newFocusedChild).attach();
        }
    }    
    
    public final void paintBackground(Graphics g)
    {
    	
     	super.paintBackground(g);
      
         g.setColor(0x000000);
         // Outlines the tab header strip, then a body box below it, extended by the menu button
         // height so the frame also encloses the button row.
         g.drawRect(this.leftX, this.topY, this.width - ( leftBorder.getWidth() << 1 ), this.headerHeight);
         g.drawRect(this.leftX, this.topY + this.headerHeight, this.width - ( leftBorder.getWidth() << 1 ),
                 this.bodyHeight + menuButton.getHeight2());
    }
}

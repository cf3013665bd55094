/*
 * Base node of a component tree that routes input, focus and painting. Each node keeps two lists.
 * One is children: one child is selected and carries the focus chain. The other is a stack of
 * sub-components whose last entry acts as a modal layer: it takes events, pointer presses and
 * releases ahead of the children, and it is painted on top. Positions are relative to the parent;
 * pointer coordinates are translated per level, and Graphics is translated by posX and posY while
 * painting. An attached StoryScript owner can intercept events and is told when sub-components are
 * added or the stack empties.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 界面组件的基本类
 */
public class UiComponent
{
    /**
     * Shared defaults copied into width and height by each new component's field initializers, so
     * they must be set before components are built.
     */
    protected static int defaultWidth;
    protected static int defaultHeight;

    /**
     * 坐标位置
     */
    protected int posX = 0;
    protected int posY = 0;
    /**
     * 组件的宽和高
     */
    protected int width = defaultWidth, height = defaultHeight;
    /**
     * 获得焦点是的背景色
     */
    public int focusBgColor = 0xffffffff;
    /**
     * 获得焦点时边框的颜色.
     */
    public int focusBorderColor = 0xffffffff;
    /**
     * 背景色
     */
    public int bgColor = 0xffffffff;
    /**
     * 边框的颜色
     */
    public int borderColor = 0xffffffff;
    /**
     * 文字颜色
     */
    public int textColor ;
    /**
     * When false, paint draws nothing for this component or anything below it; input handling does
     * not check this flag.
     */
    public boolean visible = true;
    /**
     * 表示组件当前是否有效.
     */
    public boolean enabled = true;
    /**
     * 表示此组件是否获得焦点.
     */
    private boolean focused = false;
    
    /**
     * When true, up and down keys that the selected child does not consume move the selection
     * among the children.
     */
    private boolean wrapAround = true;
    /**
     * 是否把转换(画图时坐标原点的移动)以外的部份裁减掉
     */
    private boolean clipping;
    //---------- 成员与签属子件的相关数据
    public Vector children;
    /**
     * Index into children of the selected child. It is not kept in range, so every reader checks
     * bounds.
     */
    private int selectedIndex;
    /**
     * Stack of overlay components; the last one receives input and is painted over everything
     * else.
     */
    private Vector subComponents;
    /**
     * Each is compared against both the key code and the game action of an event; 0 turns that
     * direction off.
     */
    private int upKey = -1, downKey = -2;
    //-----数据和控制逻辑相关部份
    private UiComponent parent;
    /**
     * Target that onAction forwards items to.
     */
    protected UiComponent listener;
    private boolean unusedFlag = false;
    /**
     * Script handed down to sub-components when they are added.
     */
    protected StoryScript owner;
    //---- Caller Data Store
    private static int[] EMPTY_INTS = new int[0];
    private static Object[] EMPTY_OBJECTS = new Object[0];
    /**
     * Starts as the shared zero-length array; setScratch replaces it before its first write, so
     * the shared array is never modified.
     */
    private int[] scratch = EMPTY_INTS;


    //-----调试数据
    protected String path = "";


    public UiComponent()
    {
    }
    
    

    /**
     * Disposes every sub-component and child depth first, then empties both lists and drops the
     * listener, parent and buffers.
     */
    public void dispose()
    {
        listener = null;
        parent = null;
        if (subComponents != null)
        {
            for (int i = 0; i < subComponents.size(); i++)
            {
                ((UiComponent) subComponents.elementAt(i)).dispose();
            }
            subComponents.removeAllElements();
        }
        if (children != null)
        {
            for (int i = 0; i < children.size(); i++)
            {
                ((UiComponent) children.elementAt(i)).dispose();
            }
            children.removeAllElements();
        }
        bufferC = null;
        bufferB = null;
        bufferA = null;
    }


    ///////////////////////////////////////////////////////////////////
    //////////////////////  场景中的组件位置和大小的设置相关//////////////
    ////////////////////////////////////////////////////////////////

    public final void setBounds(int x, int y, int w, int h)
    {
        setPosition(x, y);
        setSize(w, h);
    }

    public void setPosition(int x, int y)
    {
        posX = x;
        posY = y;
    }

    ///////////////////////////////////////////////////////////////////////
    //////////////////////  组件的大小相关设置  //////////////////////////
    ////////////////////////////////////////////////////////////////////
    public final void setPosX(int x)
    {
        posX = x;
    }

    public final void setPosY(int y)
    {
        posY = y;
    }

    public void setSize(int w, int h)
    {
        setWidth(w);
        setHeight(h);
    }

    public void setWidth(int w)
    {
        width = w;
    }

    public void setHeight(int h)
    {
        height = h;
    }

    public final int getPosX()
    {
        return posX;
    }

    public final int getPosY()
    {
        return posY;
    }

    public int getWidth2()
    {
        return width;

    }

    public int getHeight2()
    {
        return height;
    }

    /////////////////////////////////////////////////////////////////////////////
    //////////////////////  组件 Page 与　Modal 操作  ////////////////////////
    ////////////////////////////////////////////////////////////////////////
    public final void addChild(UiComponent child)
    {
        if (child == null)
        {
            return;
        }
        if (children == null)
        {
            children = new Vector();
        }
        children.addElement(child);
        // Keeps focus valid: because the selected index starts at 0, the first child added becomes
        // selected and focused if it is enabled.
        refreshSelection();
    }

    public final void removeChild(UiComponent child)
    {
        if (child != null && children != null)
        {
            children.removeElement(child);

        }
        else
        {
            return;
        }
        // After removal the same index may point to the next child or past the end;
        // refreshSelection clamps it to the last child.
        refreshSelection();
    }

    public final void setFirstChild(UiComponent child, int pos)
    {
        if (child == null)
        {
            return;
        }
        if (children == null || 0 >= getChildCount())//没有子件时直接添加,否则替换第 0 个.
        {
            addChild(child);
        }
        else
        {
            children.setElementAt(child, 0);
            refreshSelection();
        }

    }

    public final void clearChildren()
    {
        if (children != null)
        {
            children.removeAllElements();
            refreshSelection();
        }
    }

    public final int getChildCount()
    {
        if (children == null)
        {
            return 0;
        }
        return children.size();
    }

    public final UiComponent getChild(int index)
    {
        if (index >= 0 && index < getChildCount())
        {
            return (UiComponent) children.elementAt(index);
        }
        return null;
    }

    public final int indexOfChild(UiComponent child)
    {
        if (getChildCount() > 0 && child != null)
        {
            return children.indexOf(child);
        }
        else
        {
            return -1;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    ///////////////////////  子件的管理方法   ///////////////////
    /////////////////////////////////////////////////////////////////////
    public final void addSubComponent(UiComponent sub)
    {
        if (sub == null)
        {
            return;
        }
        if (subComponents == null)
        {
            subComponents = new Vector();
        }

        UiComponent lc = getLastSubComponent();
        // A new alert replaces an alert already on top, so this method never pushes one alert
        // directly over another.
        if (lc != null && lc instanceof AlertDialog && sub instanceof AlertDialog)
        {
            //删除同类对象
            this.removeSubComponent(lc);
        }
        subComponents.addElement(sub);
        // The pushed component takes focus along its selected chain. Its path gets this
        // component's path as a prefix, and it inherits and notifies the owner script.
        sub.setFocusedChain(true);

        sub.path = path + "." + sub.path;
        sub.owner = owner;
        if (sub.owner != null)
        {
            sub.owner.onEvent(sub);
        }

    }

    public final void insertSubComponent(UiComponent sub, int p)
    {
        if (sub == null ||p<0)
        {
            return;
        }
        if (subComponents == null || p>= getSubComponentCount())//位置超出已有范围时直接添加到末尾
        {
            addSubComponent(sub);
        }
        else//p 在己存在元素内的话...
        {
            // Inserting inside the stack skips the alert replacement that addSubComponent does.
            subComponents.insertElementAt(sub, p);
            sub.setFocusedChain(true);

            sub.path = path + "." + sub.path;
            sub.owner = owner;
            if (sub.owner != null)
            {
                sub.owner.onEvent(sub);
            }
        }
    }
 

    public void removeSubComponent(UiComponent sub)
    {
        if (sub == null)
        {
            return;
        }
        subComponents.removeElement(sub);
        // The owner script hears only about the removal that empties the stack.
        if (subComponents.size() == 0)
        {
            if (owner != null)
            {
                owner.onEvent(this);
            }
        }
    }

    public final void clearSubComponents()
    {
        // Notifies the owner whenever the list exists, even if it was already empty.
        if (subComponents != null)
        {
            subComponents.removeAllElements();
            //手动调用,完成后面要做的事件.
            if (owner != null)
            {
                owner.onEvent(this);
            }
        }
    }

    public final UiComponent getLastSubComponent()
    {
        if (subComponents != null && subComponents.size() > 0)
        {
            return (UiComponent) subComponents.lastElement();
        }
        return null;
    }

    public final int getSubComponentCount()
    {
        if (subComponents == null)
        {
            return 0;
        }
        return subComponents.size();
    }

    public final UiComponent getSubComponent(int index)
    {
        if (subComponents != null && index >= 0 && index < subComponents.size())
        {
            return (UiComponent) subComponents.elementAt(index);
        }
        return null;

    }

    /**
     * 设置剪切值,如果设为真,则在绘制时将不会绘制边界外的图形
     */
    public final void setClipping(boolean clipping)
    {
        this.clipping = clipping;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////// Data 管理 ////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    public int nextEnabledIndex()
    {
        // Searches strictly after the current selection, without wrapping. With children enabled,
        // disabled, enabled and selection 0, it returns 2; from the last enabled child it returns
        // -1.
        for (int i = this.selectedIndex + 1; i < getChildCount(); i++)
        {
            UiComponent uic = getChild(i);
            if (uic != null && uic.enabled)
            {
                return i;
            }
        }
        return -1;
    }

    public int prevEnabledIndex()
    {
        // Same as nextEnabledIndex, but searching towards index 0.
        for (int i = this.selectedIndex - 1; i >= 0; i--)
        {
            UiComponent uic = getChild(i);
            if (uic != null && uic.enabled)
            {
                return i;
            }
        }
        return -1;
    }

    //////////////////////////////////////////////////////////////////////
    ////////////////////////  Event  处理　与输入处理 //////////////////////
    ////////////////////////////////////////////////////////////////////
    public boolean handleEvent(Point3 event)
    {
        if (owner != null)
        {
            if (owner.isAvailable(event, this))//脚本拦截,则退出
            {
                return true;
            }
        }
        int keyCode = event.x;
        // The top sub-component takes the event alone, and the event counts as consumed whatever
        // the sub-component returns.
        UiComponent dialog = getLastSubComponent();
        if (dialog != null)
        {
            dialog.setFocusedChain(true);
            dialog.handleEvent(event);
            return true;
        }
        boolean consumed = false;
        int selectedIndex = this.selectedIndex;
        if (selectedIndex >= 0 && selectedIndex < getChildCount())
        {
            UiComponent uic = getChild(selectedIndex);

            if (uic.enabled)
            {
                uic.setFocusedChain(true);
                consumed = uic.handleEvent(event);
            }
            if (wrapAround && (!uic.focused || !consumed))//如果此组件已经失去焦点,或者无事件发生,则选择下一个组件.
            {
                // The key code (x) and the game action (y) are both matched, so navigation keys
                // may be given in either form.
                if ((keyCode == upKey || event.y == upKey) && upKey != 0)
                {
                    int nextIndex = prevEnabledIndex();
                    if (nextIndex != -1)
                    {
                        this.selectIndex(nextIndex);
                    }
                    else
                    {
                        refreshSelection();
                    }
                    // Returning false when there is no further enabled child lets an enclosing
                    // container move its own selection, while refreshSelection keeps focus on the
                    // current child.
                    consumed = nextIndex != -1;
                }
                else if ((keyCode == downKey || event.y == downKey) && downKey != 0)
                {
                    int nextIndex = nextEnabledIndex();
                    if (nextIndex != -1)
                    {
                        this.selectIndex(nextIndex);
                    }
                    else
                    {
                        refreshSelection();
                    }
                    consumed = nextIndex != -1;
                }
            }
        }
        return consumed;
    }

    /**
     * 按键先交给子件层,再交给子组件,有一个处理即返回 true.
     */
    public boolean handleKey(int keyCode,
        byte pad)
    {

        // Both loops run from last to first, so the topmost sub-component and the last-added child
        // see the key first.
        int last = getSubComponentCount() - 1;
        for (int i = last; i >= 0; i--)
        {
            UiComponent uic = getSubComponent(i);
            if (uic == null)
            {
                continue;
            }
            if (uic.handleKey(keyCode, pad))
            {
                return true;
            }
        }

        last = getChildCount() - 1;
        for (int i = last; i >= 0; i--)
        {
            UiComponent uic = getChild(i);
            if (uic == null)
            {
                continue;
            }
            if (uic.handleKey(keyCode, pad))
            {
                return true;
            }
        }
        return false;
    }

    public boolean handlePointerPressed(int x, int y)
    {
        System.out.println("pointerPressed:[" + this + "] x= " + x + ", y= " + y);
        UiComponent dialog = getLastSubComponent();

        if (dialog != null)
        {
            // Coordinates are made local to the top sub-component, which takes the press alone;
            // true is returned whatever it does.
            dialog.handlePointerPressed(x - dialog.posX, y - dialog.posY);
            return true;
        }

        return dispatchPointer(x, y);
    }

    public boolean dispatchPointer(int x, int y)
    {
        int last = getChildCount() - 1;
        // Later children are tested first, matching paintChildren, which draws them last and so on
        // top.
        for (int i = last; i >= 0; i--)
        {
            UiComponent child = getChild(i);
            if (!child.enabled)
            {
                continue;
            }
            // A zero-size overlap test excludes the left and top edges: a child at x 10 with width
            // 20 is hit only for x 11 to 29.
            if (child.overlaps(x, y, 0, 0))
            {
                // The pressed child becomes selected before it sees the press.
                this.selectIndex(i);
                return child.handlePointerPressed(x - child.posX, y - child.posY);
            }
        }
        return false;
    }

    public boolean handlePointerReleased(int x, int y)
    {
        UiComponent dialog = getLastSubComponent();
        if (dialog != null)
        {
            dialog.handlePointerReleased(x - dialog.posX, y - dialog.posY);
            return true;
        }

        boolean b = false;
        // Unlike presses, releases go to each child in turn, regardless of position or enabled
        // state, until one returns true.
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            UiComponent uic = getChild(i);

            if (uic.handlePointerReleased(x - uic.posX, y - uic.posY))
            {
                b = true;
                break;
            }

        }
        return b;
    }

    public final void setNavKeys(int up, int down)
    {
        // Passing 0 for either key disables that direction in handleEvent.
        upKey = up;
        downKey = down;
    }

    public final void disableWrap(boolean disableWrap)
    {
        wrapAround = false;
    }

    //////////////////////////////////////////////////////////////////////////
    ///////////////////// Item Selection /////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    public void selectIndex(int index)
    {
        if (children == null)
        {
            return;
        }
        // Out-of-range indices are clamped: with three children, selectIndex(7) selects index 2
        // and -1 selects 0. A disabled target leaves selection and focus unchanged.
        if (index < 0)
        {
            index = 0;
        }
        if (index >= getChildCount())
        {
            index = getChildCount() - 1;
        }

        if (index >= 0 && index < getChildCount())
        {
            UiComponent newFocus = getChild(index);
            if (newFocus.enabled)
            {
                UiComponent oldFocus = getFocusedChild();
                if (oldFocus != null)
                {
                    // The old chain is cleared before the new one is set, so only one path holds
                    // focus.
                    oldFocus.setFocusedChain(false);
                }
                newFocus.setFocusedChain(true);
                this.selectedIndex = index;

                if (oldFocus != newFocus)//如果不相等,则回调Callback接口方法
                {
                    onFocusChanged(oldFocus, newFocus);
                }
            }
        }
    }

    /**
     * 回调接口函数,改变焦点时回调此函数.
     */
    public void onFocusChanged(UiComponent oldFocus, UiComponent newFocus)
    {
    }

    public void selectItem(Object item)
    {
        // An item not among the children gives -1, which selectIndex clamps to the first child.
        int index = (children != null) ? children.indexOf(item) : -1;
        selectIndex(index);
    }

    public final void refreshSelection()
    {
        // Reapplies the stored index; if that child is disabled or not focused afterwards, moves
        // to the next enabled child after it.
        selectIndex(selectedIndex);
        UiComponent uic = getFocusedChild();
        if (uic == null || !uic.enabled)
        {
            int index = nextEnabledIndex();
            if (index != -1)
            {
                selectIndex(index);
            }
        }
    }

    public UiComponent getFocusedChild()
    {
        int index = selectedIndex;
        if (children == null || index < 0 || index >= getChildCount())
        {
            return null;
        }

        UiComponent uic = getChild(index);
        // Returns the selected child only while its focused flag is set.
        if (uic.focused)
        {
            return uic;
        }
        return null;
    }

    public final int getSelectedIndex()
    {
        return selectedIndex;
    }

    public final boolean isFocused()
    {
        return focused;
    }

    public final void setFocusedChain(boolean b)
    {
        UiComponent currentComp = this;
        for (; ; )
        {
            // The walk stops at the first disabled component, leaving it and everything below it
            // unchanged.
            if (!currentComp.enabled)
            {
                return;
            }
            currentComp.focused = b;
            if (currentComp.children == null ||
                currentComp.selectedIndex < 0 ||
                currentComp.selectedIndex >= currentComp.getChildCount())
            {
                return;
            }
            else
            {
                currentComp.focused = b;
                // Descends through each level's selected child until a level has no valid
                // selection.
                currentComp = currentComp.getChild(currentComp.selectedIndex);
                if (currentComp ==null)
                {
                    return;
                }
                continue;
            }
        }
    }

    //////////////////////
    final public void setListener(UiComponent listener)
    {
        this.listener = listener;
    }

    /**
     * Item[] 动作事件实现.
     *
     * @param item   为相应的事件项目.
     * @param caller 为事件的触发这.
     * @return 是否成功响应用户的操作.true 表示己消费了本事件
     */
    public boolean onAction(Object item, UiComponent caller)
    {
        System.out.println("Component itemAction:" + item + "\tat:" + caller + "\tInvoked by:" + this + " actionListener=" + listener);
        if (listener != null)
        {
            // Returns true once the item is forwarded, whatever the listener returns.
            listener.onAction(item, caller);
            return true;
        }
        else
        {
            return false;
        }
    }

    ///////////////////////////////////////////////////////////
    ///////////////////// Data /////////////////////////////////
    //////////////////////////////////////////////////////////
    /**
     * 当模块之间有数据需要传递时，调用此方法进行拦截.
     * 以外部传进来的设置值，每一模块自已进行处理.
     * 注意当数据意义不相同或数据格式不正确时，应完全忽略相关数据.
     *
     * @param type    用来标识解读data 的方式
     * @param content 字节数组形式的数据
     * @return 是否成功处理了这些数据, true 表示处理成功.
     */
    public boolean handleData(int type, byte content [])
    {
        return false;
    }

    //---------- Scratch 组件无合理存放的自定义数据
    private void setScratch(int index, int value)
    {
        if (index >= scratch.length)
        {
            // Grows to four slots past the index and copies existing values, e.g. writing index 1
            // into an empty array gives length 5.
            int[] a = new int[index + 4];
            System.arraycopy(scratch, 0, a, 0, scratch.length);
            scratch = a;
        }
        scratch[index] = value;
    }

    // index 未使用,总是读写前两个位置
    public final long getPacked(int index)
    {
        if (1 < scratch.length)
        {
            // scratch[1] is the high word and scratch[0] the low word. Masking stops a negative
            // low word from sign-extending over the high bits. With fewer than two slots, the
            // result is 0.
            return (((long) scratch[1] & 0xFFFFFFFFL) << 32) |
                   ((long) scratch[0] & 0xFFFFFFFFL);
        }
        return 0;
    }

    public final void setPacked(int index, long value)
    {
        int low = (int) (value);
        // The unsigned shift takes the upper 32 bits, and each int cast keeps the low 32 bits of
        // its part.
        int high = (int) (value >>> 32);
        setScratch(0, low);
        setScratch(1, high);
    }


    //////////////////////////////////////////////////////
    ////////////////////////  生命周期  //////////////////
    /////////////////////////////////////////////////////
    public void onShow()
    {
        // Only the top sub-component is notified, then every child from last to first; onHide uses
        // the same order.
        UiComponent uic = getLastSubComponent();
        if (uic != null)
        {
            uic.onShow();
        }
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            uic = getChild(i);
            uic.onShow();
        }
    }

    public void onHide()
    {
        UiComponent uic = getLastSubComponent();
        if (uic != null)
        {
            uic.onHide();
        }
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            uic = getChild(i);
            uic.onHide();
        }
    }

    //////////////////////////////////////////////////
    ////////////////////////  脚本引擎相关操作  //////////
    /////////////////////////////////////////////////
    public void unbindOwner()
    {
        if (owner != null)
        {
            // The owner is dropped only once its script has ended; the walk still continues into
            // the top sub-component and all children.
            if (owner.ended)
            {
                //还原原来界面的脚本接管状态,
                owner = null;
            }
        }
        UiComponent uic = getLastSubComponent();
        if (uic != null)
        {
            uic.unbindOwner();
        }
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            uic = getChild(i);
            uic.unbindOwner();
        }

    }
    //////////////////////////////////////////////////
    /////////////////// paint  绘制支持  /////////////
    //////////////////////////////////////////////////

    public final void paint(Graphics g)
    {
        if (!visible)
        {
            return;
        }
        UiComponent uic = this;
        int x = uic.posX;
        int y = uic.posY;
        int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
        // The clip is set in parent coordinates before translating, and the saved clip is restored
        // after the translation is undone.
        boolean conversion = this.clipping;//是否裁剪.
        if (conversion)//
        {
            //保存当前剪裁区域.
            x1 = g.getClipX();
            y1 = g.getClipY();
            x2 = g.getClipWidth();
            y2 = g.getClipHeight();
            g.clipRect(x, y, getWidth2(), getHeight2());

        }
        g.translate(x, y);//移动画笔,所有基于此组件的相对坐标移动到当前组件的坐标

        uic = getLastSubComponent();
        // A top sub-component that is a container hides this component's own content and children;
        // only the border, that sub-component and the overlay are drawn.
        if (uic != null && uic.isContainer())
        {
            //如果子件是Model 类型的(即不与父页内容同屏显示)
            paintFocused(g);
            paintOverlay(g);
            g.translate(-x, -y);
            if (conversion)
            {
                g.setClip(x1, y1, x2, y2);
            }
            return;
        }
        else
        {
            paintContent(g);
            // A two-pixel focus frame, drawn over the content but under the children.
            if (focused && focusBorderColor >= 0)
            {
                g.setColor(focusBorderColor);
                g.drawRect(0, 0, width - 1, height - 1);
                g.drawRect(1, 1, width - 3, height - 3);
            }
            paintChildren(g);
            paintFocused(g);
            paintOverlay(g);

        }
        // Undoes the translation with the same offsets, so the caller's origin is restored.
        g.translate(-x, -y);
        if (conversion)
        {
            //还原当前剪裁区域
            g.setClip(x1, y1, x2, y2);
        }
    }

    public void paintFocused(Graphics g)
    {
        // Colors start as 0xffffffff, which is -1 as an int, so this check and those in the other
        // paint methods skip drawing until a non-negative RGB color is set.
        if (borderColor >= 0)
        {
            g.setColor(borderColor);
            g.drawRect(0, 0, width - 1, height - 1);

        }
        // Only the topmost sub-component is painted; entries lower in the stack are not drawn
        // here.
        UiComponent uic = getLastSubComponent();
        if (uic != null)
        {
            uic.paint(g);
        }
    }

    public void paintChildren(Graphics g)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            UiComponent child = getChild(i);
            child.paint(g);
        }
    }

    public void paintContent(Graphics g)
    {
        paintBackground(g);
        paintText(g);
    }

    public void paintOverlay(Graphics g)
    {

    }

    /**
     * 设置文字颜色
     *
     * @param g
     */
    public void paintText(Graphics g)
    {
        // Only sets the color; drawing the text is left to subclasses.
        if (textColor >= 0)
        {
            g.setColor(textColor);
        }

    }

    /**
     * 绘制背景,有焦点时使用焦点背景色。
     *
     * @param g
     */
    public void paintBackground(Graphics g)
    {
        // The focus background replaces the normal one rather than being drawn over it.
        boolean focus = focused && focusBgColor >= 0;
        if (!focus && bgColor >= 0)
        {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        if (focused && focusBgColor >= 0)
        {
            g.setColor(focusBgColor);
            g.fillRect(0, 0, width, height);
        }
    }

    /////////////////////////////////////////////////
    ///////////// 碰撞检测　支持  //////////////////
    /////////////////////////////////////////////////
    public final boolean overlaps(int x2, int y2, int w2, int h2)
    {
        return intersects(posX, posY, width, height, x2, y2, w2, h2);
    }

    public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
    {
        // The comparisons are strict, so rectangles that only touch do not intersect; a zero-size
        // second rectangle turns this into a point test.
        return ((x1 + w1) > x2 && (y1 + h1) > y2 && (x2 + w2) > x1 && (y2 + h2) > y1);
    }

    public String toString()
    {
        return super.toString() + "[x=" + posX + ",y=" + posY + ",w=" + width + ",h=" + height + ",Focus=" + focused +
               "]" ;
    }

    public final void setEnabled(boolean enable)
    {
        enabled = enable;
        // Disabling clears focus only on this component; its descendants keep their flags.
        if (!this.enabled)
        {
            focused = false;
        }
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public boolean isContainer()
    {
        return false;
    }
    
    public final String getPath()
    {
        return path;
    }

    private int bufferA[] ,bufferB[] , bufferC[];
}

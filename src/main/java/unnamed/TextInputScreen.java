/*
 * Shows wrapped text in a scrolling panel and, while editing is on, lets the user move a caret
 * through it and edit it in a native TextBox. An event with y value 8, or a tap, opens the TextBox
 * filled with the text. OK writes the result back through setTextWrapped, and cancel leaves the
 * text unchanged; both return the display to MainCanvas.resourceLoader. Caret movement works on
 * the laid-out lines of the TextBlock and never stops inside a '#' that is followed by two digits.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

public class TextInputScreen extends ScrollPanel2 implements CommandListener
{

    public TextInputScreen()
    {
        textLayout = new TextBlock("");
        constraints = 0;
        title = "";
        maxSize = 300;
        backgroundColor = 0x5cc3c4;
        borderColor6 = 0x4b8676;
        fontColor = 0xffffff;
        scrollOffset2 = 0;
        selectionAnchor = 0;
        useCommands = true;
        scrollTarget = -1;
        setAlignment(0);
        textLayout.setAlignment(4);
        textLayout.setBounds(contentX, contentY, contentWidth, contentHeight);
        addChild(textLayout);
    }

    /**
     * Stores the value as the text block's textColor.
     */
    public final void setAlignment(int i)
    {
        textLayout.textColor = i;
    }

    /**
     * Only OK with a TextBox source replaces the text, with line breaks turned into spaces before
     * it is rewrapped. Commands other than these two are ignored.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        if(command == cancelCommand)
            MainCanvas.show(MainCanvas.resourceLoader);
        else
        if(command == okCommand)
        {
            if(displayable instanceof TextBox)
            {
                String s = ((TextBox)displayable).getString();
                String s1 = s.replace('\n', ' ');
                s1 = s1.replace('\r', ' ');
                System.out.println(new StringBuffer("formatInputString txt:").append(s1).toString());
                setTextWrapped(s1, wrapText);
                moveCaretToEnd();
            }
            setScrollOffset(0);
            MainCanvas.show(MainCanvas.resourceLoader);
        }
    }

    private void moveCaretToEnd()
    {
        String as[] = textLayout.getLines();
        if(as != null && as.length != 0)
        {
            lineIndex = as.length - 1;
            caretPos = as[lineIndex].length();
        } else
        {
            lineIndex = 0;
            caretPos = 0;
        }
    }

    public void setText(String s)
    {
        setTextWrapped(s, wrapText);
    }

    /**
     * text keeps the unmasked string, while the layout gets one '*' per character when constraints
     * equal 0x10000, the MIDP TextField.PASSWORD flag. If the scrollbar is shown and the text is
     * taller than the content area, the layout is redone narrower by the scrollbar width. Content
     * height then follows the text, the view scrolls to the top and the caret moves to the end.
     */
    public void setTextWrapped(String s, boolean flag)
    {
        if(s == null)
            s = "";
        text = s;
        wrapText = flag;
        textLayout.setBounds(contentX, contentY, contentWidth, contentHeight);
        String s1 = s;
        if(constraints == 0x10000)
        {
            s1 = "";
            for(int i = 0; i < s.length(); i++)
                s1 = new StringBuffer(String.valueOf(s1)).append('*').toString();

        }
        textLayout.setTextAligned(s1, contentWidth, flag);
        if(!super.hidden && contentHeight < textLayout.getHeight2())
            textLayout.setTextAligned(s1, contentWidth - getScrollbarWidth(), flag);
        setContentHeight(textLayout.getHeight2());
        setScrollOffset(0);
        moveCaretToEnd();
    }

    public final String getText()
    {
        return text;
    }

    public final TextBlock getTextLayout()
    {
        return textLayout;
    }

    /**
     * Only switches edit mode, which governs caret movement, opening the TextBox and drawing the
     * caret.
     */
    public final void scrollBy(boolean flag)
    {
        editing = flag;
    }

    public final boolean isEditing()
    {
        return editing;
    }

    private boolean isCaretVisible()
    {
        Font font = textLayout.font;
        int i = font.getHeight();
        int j = textLayout.getPosY() + textLayout.padding;
        String as[] = textLayout.getLines();
        for(int k = 0; k < lineIndex; k++)
            j += GfxUtil.measureHeight(as[k], font, wrapText) + 1;

        int l = 0;
        if(lineIndex < as.length)
            l = (GfxUtil.measureHeight(as[lineIndex], font, wrapText) + 1 - i) / 2;
        j += l;
        if(j < getScrollOffset())
            return false;
        return j + i <= getScrollOffset() + contentHeight;
    }

    /**
     * Steps one character right and keeps going while the position lies inside a code. Returns -1
     * at the end of the line or when the line index is out of range.
     */
    private int nextWordBoundary()
    {
        String as[] = textLayout.getLines();
        if(as == null || lineIndex < 0 || lineIndex >= as.length)
            return -1;
        String s = as[lineIndex];
        if(s == null || caretPos >= s.length())
            return -1;
        int i;
        for(i = caretPos + 1; isInsideCode(s, i); i++) { }
        return i;
    }

    /**
     * A position is inside a code when the nearest '#' at or before it is followed by two digits
     * and the position is one or two past it. In "ab#12c", positions 3 and 4 are inside, while 2
     * and 5 are not. Position 0 and positions at or past the end never are.
     */
    private static boolean isInsideCode(String s, int i)
    {
        if(i == 0 || i >= s.length())
            return false;
        int j = s.lastIndexOf('#', i);
        if(j == -1)
            return false;
        if(s.length() < j + 3)
            return false;
        if(!Character.isDigit(s.charAt(j + 1)) || !Character.isDigit(s.charAt(j + 2)))
            return false;
        int k = i - j;
        if(k == 1 || k == 2)
            return true;
        else
            return false;
    }

    public boolean handleEvent(Point3 point3d)
    {
        if(super.handleEvent(point3d))
            return true;
        if(text != null)
        {
            // when not editing, the cursor keys fall through to the editor check below
            switch(point3d.y)
            {
            // Moves the caret one character back, then further back past code positions: in
            // "ab#12c" a caret at 5 lands on 2.
            case 2: // '\002'
                if(editing)
                {
                    if(caretPos > 0)
                    {
                        String as3[] = textLayout.getLines();
                        int j1;
                        if(as3 != null && lineIndex >= 0 && lineIndex < as3.length && as3[lineIndex] != null && caretPos > 0)
                        {
                            String s = as3[lineIndex];
                            for(j1 = caretPos - 1; isInsideCode(s, j1); j1--) { }
                        } else
                        {
                            j1 = -1;
                        }
                        if(j1 != -1)
                            caretPos = j1;
                        // The result is true only while the caret stays within the visible area.
                        return isCaretVisible();
                    }
                    return false;
                }
                // fall through

            case 5: // '\005'
                if(editing)
                {
                    String as1[] = textLayout.getLines();
                    if(as1 != null && lineIndex < as1.length && caretPos < as1[lineIndex].length())
                    {
                        int l1 = nextWordBoundary();
                        if(l1 != -1)
                            caretPos = l1;
                        return isCaretVisible();
                    }
                    return false;
                }
                // fall through

            case 1: // '\001'
                if(editing)
                {
                    String as2[] = textLayout.getLines();
                    // Moving to another line clamps the caret to that line's length and pushes it
                    // forward out of any code it lands in.
                    if(lineIndex > 0)
                    {
                        lineIndex--;
                        if(caretPos > as2[lineIndex].length())
                            caretPos = as2[lineIndex].length();
                        if(isInsideCode(as2[lineIndex], caretPos))
                        {
                            int k1 = nextWordBoundary();
                            if(k1 != -1)
                                caretPos = k1;
                        }
                        return isCaretVisible();
                    }
                    return false;
                }
                // fall through

            case 6: // '\006'
                if(editing)
                {
                    String as[] = textLayout.getLines();
                    if(as != null && lineIndex + 1 < as.length)
                    {
                        lineIndex++;
                        if(caretPos > as[lineIndex].length())
                            caretPos = as[lineIndex].length();
                        if(isInsideCode(as[lineIndex], caretPos))
                        {
                            int k = nextWordBoundary();
                            if(k != -1)
                                caretPos = k;
                        }
                        return isCaretVisible();
                    }
                    return false;
                }
                break;

            // With editing on, the cursor cases return early, so only this value reaches the check
            // below that opens the TextBox.
            case 8: // '\b'
                break;

            default:
                return false;
            }
            if(editing)
            {
                openEditor();
                return true;
            }
        }
        return false;
    }

    public final boolean handlePointerPressed(int i, int j)
    {
        if(super.handlePointerPressed(i, j))
            return true;
        if(editing)
        {
            openEditor();
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Formatting meta is stripped from the text, and the text is cut to maxSize, because the
     * TextBox constructor rejects initial text longer than its maximum size. The commands are
     * created once and reused, and this screen is set as the listener so commandAction receives
     * them.
     */
    private void openEditor()
    {
        int j = 0;
        String s = "";
        String s1 = TextBlock.stripMeta(text);
        int i = maxSize;
        j = constraints;
        s = title;
        if(editing)
        {
            this.maxSize = i;
            System.out.println(new StringBuffer("get in edit maxNum:").append(i).toString());
            try
            {
                Thread.sleep(300L);
            }
            catch(Exception exception) { }
            if(s1.length() > i)
                s1 = s1.substring(0, i);
            TextBox textbox = new TextBox(s, s1, i, j);
            if(this.useCommands)
            {
                if(this.cancelCommand == null)
                    this.cancelCommand = new Command("\u53D6\u6D88", Command.BACK, 2);
                if(this.okCommand == null)
                    this.okCommand = new Command("\u786E\u5B9A", Command.OK, 1);
                textbox.addCommand(this.cancelCommand);
                textbox.addCommand(this.okCommand);
            }
            textbox.setCommandListener(this);
            MainCanvas.show(textbox);
        }
    }

    /**
     * While scrollTarget is set, each call moves the scroll offset up by one until it equals the
     * target, then clears the target.
     */
    public void unbindOwner()
    {
        super.unbindOwner();
        if(scrollTarget != -1 && getScrollOffset() != scrollTarget)
        {
            setScrollOffset(getScrollOffset() + 1);
            if(getScrollOffset() == scrollTarget)
                scrollTarget = -1;
        }
    }

    public final void paintFocused(Graphics g)
    {
        super.paintFocused(g);
    }

    public void paintItems(Graphics g)
    {
        super.paintItems(g);
        // The caret blinks: it is drawn during the first 1000 ms of every 1500 ms, as a blue line
        // one pixel short of the font height at each end.
        if(editing && isFocused() && System.currentTimeMillis() % 1500L < 1000L)
        {
            g.setColor(0x4444ff);
            int i = getCaretX();
            int j = getCaretY();
            g.drawLine(i, j + 1, i, (j + textLayout.font.getHeight()) - 1);
        }
    }

    /**
     * As a side effect, clamps lineIndex and caretPos to the current lines before measuring the
     * text ahead of the caret. A caret at position 0 is offset by one pixel, and the result never
     * exceeds width - marginX - 2.
     */
    public final int getCaretX()
    {
        String as[] = textLayout.getLines();
        Font font = textLayout.font;
        String s;
        if(as != null && lineIndex < as.length)
        {
            s = as[lineIndex];
        } else
        {
            lineIndex = 0;
            s = "";
        }
        if(caretPos > s.length())
            caretPos = s.length();
        int i = textLayout.getPosX();
        if(caretPos > 0)
            i += GfxUtil.measureWidth(s.substring(0, caretPos), font, wrapText);
        else
            i++;
        if(i > (width - marginX) - 2)
            i = (width - marginX) - 2;
        return i;
    }

    /**
     * Uses the same sum as isCaretVisible, but skips both the line sum and the centering when
     * lineIndex is past the last line.
     */
    public final int getCaretY()
    {
        Font font = textLayout.font;
        String as[] = textLayout.getLines();
        int i = textLayout.getPosY() + textLayout.padding;
        if(as != null && lineIndex < as.length)
        {
            for(int j = 0; j < lineIndex; j++)
                i += GfxUtil.measureHeight(as[j], font, wrapText) + 1;

        }
        int k = 0;
        if(as != null && lineIndex < as.length)
            k = (GfxUtil.measureHeight(as[lineIndex], font, wrapText) + 1 - font.getHeight()) / 2;
        i += k;
        return i;
    }

    private boolean editing;
    private Command cancelCommand;
    private Command okCommand;
    /**
     * Wrap flag passed to layout and to every text measurement, so caret positions follow the same
     * wrapping as the drawn text.
     */
    public boolean wrapText;
    private final TextBlock textLayout;
    private String text;
    protected int constraints;
    private String title;
    protected int maxSize;
    private int backgroundColor;
    private int borderColor6;
    private int fontColor;
    private int caretPos;
    private int lineIndex;
    private int scrollOffset2;
    private int selectionAnchor;
    private boolean useCommands;
    private int scrollTarget;
}

/*
 * Phone-keypad text entry on top of TextInputScreen. In digit mode, number keys append digits
 * directly; in letter modes, a key press starts a pending character that further presses of the
 * same key cycle through. handleEvent sets the shared state keyIndex, cycleIndex and pendingTimer.
 * unbindOwner counts the timer down and commits on expiry, and any other key commits first.
 * paintItems draws the pending character at the caret and paintContent the mode label, while '#'
 * switches modes and '*' opens a CharPickerDialog; static accessors expose symbolTable and
 * symbolIndex.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MultiTapField extends TextInputScreen {

    /**
     * 0 is digits ("123"), 1 lower case ("abc"), 2 upper case ("ABC").
     */
    private int inputMode;
    private int keyIndex;
    /**
     * Position within the row, shifted one column by getKeyChar: 0 is the key's digit, 1 its first
     * letter or symbol.
     */
    private int cycleIndex;
    /**
     * Calls to unbindOwner left before the pending character commits; 0 means nothing is pending.
     */
    private int pendingTimer;
    /**
     * Column 0 of each row is the key code matched against the event's x; columns 1 onward are
     * what the key cycles through, starting with its own digit.
     */
    private static final char KEYTABLE[][] = {
        {
            '0', '0', '+', '-', '=', '_', '*', '/', '\\', '|', 
            ',', '.', '?', ':', ';', '\'', '"', '<', '>', '[', 
            ']', '{', '}', '`'
        }, {
            '1', '1', ' ', '#', '~', '!', '@', '#', '$', '%', 
            '^', '&', '*', '(', ')'
        }, {
            '2', '2', 'a', 'b', 'c'
        }, {
            '3', '3', 'd', 'e', 'f'
        }, {
            '4', '4', 'g', 'h', 'i'
        }, {
            '5', '5', 'j', 'k', 'l'
        }, {
            '6', '6', 'm', 'n', 'o'
        }, {
            '7', '7', 'p', 'q', 'r', 's'
        }, {
            '8', '8', 't', 'u', 'v'
        }, {
            '9', '9', 'w', 'x', 'y', 'z'
        }
    };

    public MultiTapField(String s, int i, int j) {
        constraints = i;
        maxSize = j;
        setMargins(3, 0);
        getTextLayout().setFocusedChain(false);
        setText(s);
        scrollBy(true);
        setSize(125, GfxUtil.measureHeight("\u56FD", MainCanvas.smallFont, false) + 6);
        // Only constraints 0 and 0x10000 start in lower-case letters; any other value starts in
        // digits, and '#' and '*' are then passed to the superclass.
        if(constraints == 0 || constraints == 0x10000) {
            inputMode = 1;
        } else
        {
            inputMode = 0;
        }
        hidden = true;
    }

	private char symbolTable[] = {
		' ', '#', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')',
		'+', '-', '=', '_', '*', '/', '\\', '|', ',', '.', '?', ':', ';',
		'\'', '"', '<', '>', '[', ']', '{', '}', '`'
	};
	private int symbolIndex = 0;

    public final void setTextWrapped(String s, boolean flag) {
    	super.setTextWrapped(s, flag);
    	UiComponent layout = getTextLayout();
    	// Centres the text layout vertically, rounding up: height 20 with a layout of 15 gives y =
    	// 3.
    	layout.setPosition(layout.getPosX(), (height - layout.getHeight2() + 1) / 2);
    }

    public final void unbindOwner() {
        super.unbindOwner();
        // A new press sets 16 and a repeat press 14, so the character commits after 15 or 13
        // calls.
        if(pendingTimer > 0) {
            pendingTimer--;
            if(pendingTimer == 1)
                commitPendingChar();
        }
    }

    private void commitPendingChar() {
        if(pendingTimer > 0) {
            pendingTimer = 0;
            // The pending character is only appended here; until then getText() does not include
            // it.
            String s = getText() + currentChar();
            super.setText(s);
        }
    }

    private char currentChar() {
        char c = getKeyChar(keyIndex, cycleIndex);
        // Upper-case mode maps a to z onto A to Z (97 to 65); digits and symbols are unchanged.
        if(inputMode == 2 && c >= 'a' && c <= 'z')
            c = (char)((c - 97) + 65);
        return c;
    }

    private char getKeyChar(int i, int j) {
        return KEYTABLE[i][j + 1];
    }

    public final void paintItems(Graphics graphics) {
        super.paintItems(graphics);
        // Shows the pending character in white on a blue (255) box at the caret, shifted left to
        // end within width - 2. Anchor 36 is BOTTOM | LEFT, so y is the bottom of the box.
        if(isEditing() && isFocused() && pendingTimer > 0) {
            char c = currentChar();
            Font font = graphics.getFont();
            int i = font.charWidth(c);
            int j = font.getHeight() + 1;
            int k = getCaretX();
            if(k + i > getWidth2() - 2)
                k = (getWidth2() - 2) - i;
            int l = getCaretY();
            graphics.setColor(255);
            graphics.fillRect(k, l, i, j);
            graphics.setColor(0xffffff);
            graphics.drawChar(c, k, l + j, 36);
        }
    }

    public final void paintContent(Graphics graphics) {
        super.paintContent(graphics);
        if(!isEditing() || !isFocused())
            return;
        // The label sits just below the field (y = height) and ends 2 pixels from the right edge.
        if((constraints != 0) && (constraints != 0x10000)) {
            return;
        }
        String s = "abc";
        if(inputMode == 0)
            s = "123";
        else
        if(inputMode == 1)
            s = "abc";
        else
        if(inputMode == 2)
            s = "ABC";
        graphics.setColor(0xffffff);
        int i = graphics.getFont().stringWidth(s);
        int j = (width - i) - 6;
        int k = height;
        int l = i + 4;
        int i1 = graphics.getFont().getHeight() + 2;
        graphics.fillRoundRect(j, k, l, i1, 4, 4);
        graphics.setColor(0);
        graphics.drawRoundRect(j, k, l, i1, 4, 4);
        graphics.drawString(s, j + 2, k + 1, 20);
    }

    public final boolean handleEvent(Point3 keyevent) {
        // Keys are handled here only while editing with no sub-component open.
        if(isEditing() && getLastSubComponent() == null) {
            int i = keyevent.x;
            boolean flag = false;
            // '*' opens the symbol picker
            if(i == 42 && (constraints == 0 || constraints == 0x10000)) {
                commitPendingChar();
                if(getText().length() >= maxSize)
                    return true;
                new CharPickerDialog(this).applyDefaultColor(MainCanvas.getCurrentCanvas());
                return true;
            }
            int j = keyevent.y;
            // '#' cycles 123 / abc / ABC
            if(i == 35 && (constraints == 0 || constraints == 0x10000)) {
                flag = true;
                commitPendingChar();
                inputMode++;
                if(inputMode > 2)
                    inputMode = 0;
            } else {
                int k = -1;
                for(int l = 0; l < KEYTABLE.length; l++) {
                    if(KEYTABLE[l][0] != i)
                        continue;
                    k = l;
                    break;
                }

                if(k >= 0) {
                    flag = true;
                    // At maxSize, a matching key is consumed but adds nothing.
                    if(getText().length() >= maxSize)
                        return true;
                    switch(inputMode) {
                    case 0:
                        char c = getKeyChar(k, 0);
                        if(c >= '0' && c <= '9') {
                            String s = getText() + c;
                            super.setText(s);
                        }
                        break;
                    case 1:
                    case 2: {
                        if(pendingTimer > 0) {
                            // Same key again: advances the cycle and restarts the shorter timer
                            // without committing. For key '2', cycleIndex goes 1, 2, 3, 0, 1,
                            // showing a, b, c, 2, a.
                            if(keyIndex == k) {
                                int column = cycleIndex + 1;
                                if(column >= KEYTABLE[keyIndex].length - 1)
                                    column = 0;
                                cycleIndex = column;
                                pendingTimer = 14;
                                break;
                            }
                            // A different key commits the old character; if that fills the field,
                            // no new pending character starts.
                            commitPendingChar();
                            if(getText().length() >= maxSize)
                                break;
                        }
                        pendingTimer = 16;
                        keyIndex = k;
                        cycleIndex = 1;
                        break;
                    }
                    }
                } else {
                    // Committing first means a delete removes the character just committed.
                    commitPendingChar();
                    if((j == 2) || (i == -8) || (i == -12) || (i == -12345)) {
                        String s1;
                        flag = true;
                        if((s1 = getText()).length() > 0) {
                            int i1 = s1.length() - 1;
                            // a trailing face tag is deleted as a whole
                            if(wrapText) {
                                int j1 = s1.lastIndexOf('/');
                                if(j1 >= 0 && j1 < i1 && GfxUtil.indexOfTagAt(s1, j1 + 1, EmojiPanel.faceCodes) != -1) {
                                    int k1 = GfxUtil.indexOfTagAt(s1, j1 + 1, EmojiPanel.faceCodes);
                                    int l1 = EmojiPanel.faceCodes[k1].length() + 1;
                                    if(j1 + l1 == s1.length())
                                        i1 = j1;
                                }
                            }
                            String s2 = s1.substring(0, i1);
                            super.setText(s2);
                        }
                    }
                }
            }
            if(flag)
                return true;
        }
        return super.handleEvent(keyevent);
    }

    public final void setText(String s) {
        super.setText(s);
    }

    /**
     * getSymbolTable returns the array itself, so writes through it change this field.
     */
    static char[] getSymbolTable(MultiTapField field) {
        return field.symbolTable;
    }

    static int getSymbolIndex(MultiTapField field) {
        return field.symbolIndex;
    }

    static void setSymbolIndex(MultiTapField field, int symbolIndex) {
        field.symbolIndex = symbolIndex;
    }
}

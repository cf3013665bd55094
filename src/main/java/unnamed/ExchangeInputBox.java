/*
 * Draws a labelled input box that shows the shared ExchangeState input string with a blinking
 * cursor after it. The constructor derives every position from owner24.lineHeight once, and
 * paintText only reads those positions, so a later change of line height is not picked up.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ExchangeInputBox extends BaseMenuScreen {

    private ExchangeState owner24;
    private String label;
    private int fillColor;
    private int borderColor8;
    private int outerColor;
    private int topPad;
    private int labelGap;
    private int leftPad;
    private int boxPad;
    private int labelX;
    private int labelY;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    private int textX;
    private int textY;
    private int cursorTop;
    private int cursorBottom;
    private int cursorTick;

    public ExchangeInputBox(final ExchangeState panel, UiComponent list) {
        super(list);
        owner24 = panel;
        label = "\u8f93\u5165\u5151\u6362\u7684\u7075\u77f3";
        fillColor = 1905941;
        borderColor8 = 16752991;
        outerColor = 16773120;
        topPad = 6;
        labelGap = 6;
        leftPad = 6;
        boxPad = 18;
        backgroundColor = ExchangeState.getAccentColor(owner24);
        cursorTick = 4;
        boxHeight = owner24.lineHeight + 2;
        // With lineHeight 16: boxHeight is 18, height is 12 + 6 + 16 + 18 + 10 = 62, labelY is 10,
        // boxY is 32, the text sits at y 34, and the cursor runs from 33 to 48.
        setSize(parentScreen.getWidth2() - 14, topPad * 2 + labelGap + owner24.lineHeight + boxHeight + 8 + 2);
        labelX = 4 + leftPad;
        labelY = 4 + topPad;
        boxX = 4 + boxPad;
        boxY = labelY + owner24.lineHeight + labelGap;
        boxWidth = width - 8 - boxPad * 2;
        textX = boxX + 2;
        textY = boxY + (boxHeight - owner24.lineHeight) / 2 + 1;
        cursorTop = boxY + 1;
        cursorBottom = boxY + boxHeight - 2;
    }

    public void paintText(Graphics g) {
        int clr = g.getColor();
        g.setColor(owner24.textColor4);
        g.drawString(label, labelX, labelY, 0);
        g.setColor(borderColor8);
        g.fillRect(boxX, boxY, boxWidth, boxHeight);
        g.setColor(fillColor);
        g.drawRect(boxX, boxY, boxWidth - 1, boxHeight - 1);
        g.setColor(outerColor);
        g.drawRect(boxX - 1, boxY - 1, boxWidth + 1, boxHeight + 1);
        g.setColor(0);
        g.drawString(owner24.input, textX, textY, 0);
        // cursorTick counts from 4 down to 1 while the cursor is drawn, then passes 0, -1 and -2
        // without it before resetting to 4. The cursor therefore shows for four paints and hides
        // for three.
        if (cursorTick > 0) {
            --cursorTick;
            // The cursor x is the pixel width of the input in the owner's font, so the cursor
            // follows the last character.
            g.drawLine(textX + GfxUtil.measureWidth(owner24.input, ExchangeState.getFont(owner24), false), cursorTop, textX + GfxUtil.measureWidth(owner24.input, ExchangeState.getFont(owner24), false), cursorBottom);
        } else {
            --cursorTick;
            if (cursorTick < -2) cursorTick = 4;
        }
        g.setColor(clr);
    }
}

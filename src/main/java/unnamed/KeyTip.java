/*
 * Draws a fixed-width key hint: a centred, non-interactive text block inside a box that can have a
 * border and a fill. The constructor sizes the box from the font height and shrinks the text block
 * when it is too wide. enableFill and enableBorder switch on the optional layers that
 * paintBackground draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class KeyTip extends UiComponent
{
    private int boxWidth;
    private int boxHeight;
    private boolean hasFill;
    private int fillColor;
    private boolean hasBorder;
    private int borderColor3;

    public KeyTip(String text, int x, int y)
    {
        hasFill = false;
        fillColor = 0;
        hasBorder = false;
        borderColor3 = 0;
        setEnabled(false);
        // The box is always 71 pixels wide; its height follows the small font's height plus 2.
        width = 71;

        int y2 = y;
        int x2 = x;
        String text2 = text;

        TextBlock block;

        (block = new TextBlock()).setEnabled(false);
        block.textColor3 = 16752650;
        block.textColor = 16752650;
        System.out.println(new StringBuffer("CKeyTipItem   AddTipItem  aText = ").append(text2).toString());
        block.setText(text2);
        System.out.println(new StringBuffer("CKeyTipItem  AddTipItem  aText = ").append(text2).append(" tTipItem.getWidth() = ")
                           .append(block.getWidth2()).toString());
        block.setHeight(MainCanvas.smallFont.getHeight());
        this.height = block.getHeight2() + 2;
        // Fill area inside the 1-pixel border on each side.
        this.boxWidth = this.width - 2;
        this.boxHeight = this.height - 2;

        // Text wider than the box minus 6 pixels is narrowed to fit and marked highlighted.
        if (block.getWidth2() > this.width - 6)
        {
            block.setWidth(this.width - 6);
            block.setHighlighted(true);
            System.out.println(new StringBuffer("CKeyTipItem  AddTipItem  aText = ").append(text2).append(" tTipItem.setAutoScroll(true); ")
                               .toString());
        }

        this.setPosition(x2, y2);
        // Centres the text block using the box and block sizes, after any narrowing above.
        block.setPosition(this.width - block.getWidth2() >> 1, this.height - block.getHeight2() >> 1);
        this.addChild(block);
    }

    /**
     * Turns the fill on and sets it to a fixed colour value.
     */
    public final void enableFill(boolean flag, int color)
    {
        hasFill = true;
        fillColor = 1969446;
    }

    /**
     * Turns the border on and sets it to a fixed colour value.
     */
    public final void enableBorder(boolean flag, int color)
    {
        hasBorder = true;
        borderColor3 = 7616781;
    }

    public final void paintBackground(Graphics graphics)
    {
        // The caller's colour is saved and restored at the end, so anything painted afterwards is
        // not affected.
        int color = graphics.getColor();

        if (hasBorder)
        {
            graphics.setColor(borderColor3);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }

        if (hasFill)
        {
            graphics.setColor(fillColor);
            // The fill starts at (1, 1) so it leaves the 1-pixel border outline visible.
            graphics.fillRect(1, 1, boxWidth, boxHeight);
        }

        graphics.setColor(color);
    }
}

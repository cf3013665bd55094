/*
 * Shows the symbols of a MultiTapField's symbol table as a grid in a modal panel over a target
 * component, and appends the chosen symbol to that field's text. The constructor makes the cells
 * square from the small font and works out the number of columns and rows. applyDefaultColor is
 * the only place that sets the target that painting, closing and onAction rely on, and it stacks
 * the panel as that target's top sub-component. The current choice is the field's symbol index,
 * which the key, pointer and paint code all read and write through MultiTapField's static
 * accessors.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 符号选择面板
 */
final class CharPickerDialog extends SoftKeyWindow
{

    /**
     * Component the panel is stacked on; it is set only by applyDefaultColor and is needed to
     * close the panel.
     */
    private UiComponent target;
    private int columns, rows, cellWidth, cellHeight;
    private TextBlock okButton;
    private TextBlock cancelButton;
    /**
     * Supplies the symbol table and selected index, and receives the chosen symbol.
     */
    private MultiTapField charModel;

    public CharPickerDialog(MultiTapField charModel)
    {
        this.charModel = charModel;
        okButton = new TextBlock("确定");
        cancelButton = new TextBlock("取消");
        setButtons(okButton, cancelButton);
        setItemSize(0, -1);
        bgColor = 0x444444;
        borderColor = 0x888888;

        cellHeight = MainCanvas.smallFont.getHeight() + 2;
        cellWidth =MainCanvas.smallFont.charWidth('国')+2;
        // Cells are made square from the larger of font height plus 2 and wide-glyph width plus 2,
        // e.g. height 14 and glyph width 12 give 16 by 16 cells.
        cellHeight = Math.max(cellHeight, cellWidth);
        cellWidth = cellHeight;
        // One cell of the default width is given up: with a width of 240 and 16-pixel cells this
        // gives 240 / 16 - 1 = 14 columns.
        columns = defaultWidth / cellWidth - 1;
        // Ceiling division: 30 symbols in 14 columns need (30 + 13) / 14 = 3 rows.
        rows = (MultiTapField.getSymbolTable(charModel).length + columns - 1) / columns;
        // One extra row on top holds the title, so 3 symbol rows need 4 * 16 = 64 pixels.
        int height = (rows + 1) * cellHeight;
        setSize(columns * cellWidth, height);
    }

    public final void applyDefaultColor(UiComponent dialog)
    {
        // Centers the panel horizontally and places it three fifths of the way down the free
        // vertical space. As the target's last sub-component, it receives the target's events and
        // is painted over it.
        this.setPosition((dialog.getWidth2() - this.getWidth2()) / 2, (dialog.getHeight2() - this.getHeight2()) * 3 / 5);
        target = dialog;
        target.addSubComponent(this);
    }
    //----------//Display

   

    public final void paintContent(Graphics g)
    {
        super.paintContent(g);
        // Until the panel is attached, only the base window is drawn.
        if (target == null)
        {
            return;
        }

        g.setColor(0xaaaaaa);
        // Highlights the selected cell, shifted down one row past the title: index 16 with 14
        // columns lands in column 2 of symbol row 1.
        g.fillRect((MultiTapField.getSymbolIndex(charModel) % columns) * cellWidth, cellHeight + (MultiTapField.getSymbolIndex(charModel) / columns) * cellHeight, cellWidth, cellHeight);
        g.setColor(0xffffff);
        g.drawString("选择符号：", 5, 1, Graphics.TOP | Graphics.LEFT);
        int top = cellHeight;
        g.setColor(0x888888);
        for (int r = 0; r < rows; r++)
        {
            g.drawLine(0, top + r * cellHeight, cellWidth * columns - 1, top + r * cellHeight);
        }

        for (int col = 0; col < columns; col++)
        {
            g.drawLine(0 + col * cellWidth, top, col * cellWidth, top + cellHeight * rows - 1);
        }

        // Vertical offset that centers the current font within a cell.
        int textY = (cellHeight - g.getFont().getHeight() + 1) / 2;
        g.setColor(0xffffff);
        for (int row = 0; row < rows; row++)
        {
            for (int col = 0; col < columns; col++)
            {
                // The last row may be partial, so cells past the table length stay empty.
                if (((row * columns + col) < MultiTapField.getSymbolTable(charModel).length))
                {
                    g.drawChar(MultiTapField.getSymbolTable(charModel)[row * columns + col], col * cellWidth + cellWidth / 2, top + row * cellHeight + textY, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
    }

    //-//Event
    public final boolean handleEvent(Point3 event)
    {
        if (super.handleEvent(event))
        {
            return true;
        }
        // Point3 carries the key code in x and the game action in y.
        int keyCode = event.x, type = event.y;
        //这些按键直接关闭面板
        if (keyCode == -8 || keyCode == -12
            || keyCode == -12345 || keyCode == 42)
        {
            // Closing only unstacks the panel; no symbol is appended.
            target.removeSubComponent(this);
            return true;
        }

        switch (type)
        {
            case Canvas.UP:
                // Moving up from the first row wraps to the same column at the bottom.
                MultiTapField.setSymbolIndex(charModel, MultiTapField.getSymbolIndex(charModel) - columns);
                if (MultiTapField.getSymbolIndex(charModel) < 0)
                {
                    // Recovers the column from the negative index. With 30 symbols and 14 columns,
                    // the partial last row has 30 % 14 = 2 cells. From index 1, c = 1 exists in
                    // that row, giving 2 * 14 + 1 = 29. From index 5, c = 5 does not, so it goes
                    // to the last full row, 1 * 14 + 5 = 19.
                    int c = (MultiTapField.getSymbolIndex(this.charModel) + this.columns) % this.columns;//所在列
                    if (c < MultiTapField.getSymbolTable(charModel).length % columns)//最后一行有此列时落到最后一行
                    {
                        MultiTapField.setSymbolIndex(charModel, MultiTapField.getSymbolTable(charModel).length / columns * columns + c);
                    }
                    else
                    {
                        MultiTapField.setSymbolIndex(charModel, (MultiTapField.getSymbolTable(charModel).length / columns - 1) * columns + c);
                    }

                }
                return true;
            case Canvas.DOWN:
                MultiTapField.setSymbolIndex(charModel, MultiTapField.getSymbolIndex(charModel) + columns);
                if (MultiTapField.getSymbolIndex(charModel) >= MultiTapField.getSymbolTable(charModel).length)
                {
                    // Past the end, the index wraps to the same column in the first row, e.g. 19 +
                    // 14 = 33 becomes 33 % 14 = 5.
                    MultiTapField.setSymbolIndex(charModel, MultiTapField.getSymbolIndex(charModel) % columns);
                }
                return true;
            case Canvas.LEFT:
                MultiTapField.setSymbolIndex(charModel, MultiTapField.getSymbolIndex(charModel) - 1);
                // Left and right step through the table as one list, wrapping between the last and
                // first symbol.
                if (MultiTapField.getSymbolIndex(charModel) < 0)
                {
                    MultiTapField.setSymbolIndex(charModel, MultiTapField.getSymbolTable(charModel).length - 1);
                }
                return true;
            case Canvas.RIGHT:
                MultiTapField.setSymbolIndex(charModel, MultiTapField.getSymbolIndex(charModel) + 1);
                if (MultiTapField.getSymbolIndex(charModel) >= MultiTapField.getSymbolTable(charModel).length)
                {
                    MultiTapField.setSymbolIndex(charModel, 0);
                }
                return true;
            case Canvas.FIRE:
                // Fire confirms the same way the OK button does.
                this.onAction(okButton, this);
                return true;
        }
        return false;
    }

    public final boolean onAction(Object item, UiComponent caller)
    {
        // The base class gets the item first; only items it leaves unhandled reach the button
        // checks.
        if (super.onAction(item, caller))
        {
            return true;
        }

        if (item == okButton)
        {
            //加选择的符号加入
            String str = ((TextInputScreen) charModel).getText() + "" + MultiTapField.getSymbolTable(charModel)[MultiTapField.getSymbolIndex(charModel)];
            // The cast means charModel must also be a TextInputScreen; the symbol is always added
            // after the existing text.
            charModel.setText(str);
            target.removeSubComponent(this);
            return true;
        }
        else if (item == cancelButton)
        {
            target.removeSubComponent(this);
            return true;
        }
        return false;
    }

    /**
     * Coordinates arrive relative to the panel, because UiComponent.handlePointerPressed subtracts
     * the panel's position before forwarding.
     */
    public final boolean handlePointerPressed(int x, int y)
    {
        if (super.handlePointerPressed(x, y))
        {
            return true;
        }

        if (target instanceof SoftKeyWindow)
        {
            // Adding the panel's position back gives target coordinates. Taps in strips one bar
            // high and two bars wide at the target's bottom-right and bottom-left corners become
            // the target's soft-key events even while the panel is open.
            int h = ((SoftKeyWindow) target).getBarHeight();

            if (UiComponent.intersects(target.getWidth2() - (h << 1), target.getHeight2() - h, h << 1, h, x + this.getPosX(), y + this.getPosY(), 0, 0))
            {
                target.handleEvent(Point3.of(GameCanvas.SENTINEL_B, 0));
                return true;
            }
            if (UiComponent.intersects(0, target.getHeight2() - h, h << 1, h, x + this.getPosX(), y + this.getPosY(), 0, 0))
            {
                target.handleEvent(Point3.of(GameCanvas.SENTINEL_A, 0));
                return true;
            }
        }

        // Symbol cells start one cell below the top. With 16-pixel cells, a tap at (40, 40) gives
        // column 2, row 1 and index 1 * 14 + 2 = 16, which is selected and confirmed at once.
        int col = x / cellWidth;
        int row = (y - cellHeight) / cellHeight;
        int index;

        if (x >= 0 && y >= cellHeight && ((index = row * columns + col) < MultiTapField.getSymbolTable(charModel).length))
        {
            MultiTapField.setSymbolIndex(charModel, index);
            this.onAction(okButton, this);
        }
        // Returns false even when a symbol was picked.
        return false;
    }
}

/*
 * Paints and handles one cell of the key configuration grid at a given column and row, which share
 * the flat index 7 * column + row with the screen's selection. Cell content comes from the
 * screen's resources. The fire or left soft key, or a second tap on the selected cell, opens an
 * ItemGridMenu for this cell on the screen's parent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemSlot4 extends SkinnedPanel
{

    public ItemSlot4(KeyConfigScreen keyconfigscreen, UiComponent uicomponent, int i, int j)
    {
        super(uicomponent);
        panel = keyconfigscreen;
        column = (byte)i;
        row = (byte)j;
    }

    public final void paintBackground(Graphics g)
    {
        if(!visible)
            return;
        backgroundImage.drawAt(g, 0, 0);
    }

    public final void paintText(Graphics g)
    {
        boolean flag = false;
        // While direction keys are mapped, rows 0, 6, 2 and 4 show a fixed icon instead of their cell
        // content.
        if(KeyConfigScreen.getResources(panel).isDirectionKeyEnabled())
            switch(row)
            {
            case 0: // '\0'
                KeyConfigScreen.getPrevIcon(panel).drawAt(g, 3, 3);
                flag = true;
                break;

            case 6: // '\006'
                KeyConfigScreen.getNextIcon(panel).drawAt(g, 3, 3);
                flag = true;
                break;

            case 2: // '\002'
                KeyConfigScreen.getSelectIcon(panel).drawAt(g, 3, 3);
                flag = true;
                break;

            case 4: // '\004'
                KeyConfigScreen.getConfirmIcon(panel).drawAt(g, 3, 3);
                flag = true;
                break;
            }
        if(!flag)
        {
            ItemCell itemcell = KeyConfigScreen.getResources(panel).getKey(column, row);
            if(itemcell != null)
                itemcell.paintCell(g, 0, 0);
        }
        // frameIndex alternates between 0 and 1 on each paint, so the four corner marks shift one
        // pixel outward and back. On one frame they sit at offsets -1 and width - 5, on the next
        // at 0 and width - 6.
        if(isFocused())
        {
            super.frameIndex = ++super.frameIndex % 2;
            cornerTopLeft.drawAt(g, super.frameIndex - 1, super.frameIndex - 1);
            cornerTopRight.drawAt(g, (width - 6) - super.frameIndex + 1, super.frameIndex - 1);
            cornerBottomLeft.drawAt(g, super.frameIndex - 1, (height - 6) - super.frameIndex + 1);
            cornerBottomRight.drawAt(g, (width - 6) - super.frameIndex + 1, (height - 6) - super.frameIndex + 1);
        }
    }

    /**
     * The first tap only selects the cell. A tap on the already selected cell sends a fire event
     * instead, which opens the menu. The tap is always reported as handled.
     */
    public final boolean handlePointerPressed(int i, int j)
    {
        super.handlePointerPressed(i, j);
        if(7 * column + row == KeyConfigScreen.getSelectedIndex(panel))
            handleEvent(Point3.of(-5, 0));
        else
            KeyConfigScreen.setSelectedIndex(panel, 7 * column + row);
        return true;
    }

    public final boolean handleEvent(Point3 point3d)
    {
        if(point3d.type == 32)
            return true;
        if(super.handleEvent(point3d))
            return true;
        switch(point3d.x)
        {
        default:
            return false;

        case -5: 
        case -6: 
            // The menu is added as a sub-component of the key configuration screen's parent.
            ItemGridMenu gridMenu = new ItemGridMenu(panel.parentScreen, KeyConfigScreen.getListener(panel), column, row);
            gridMenu.parentScreen.addSubComponent(gridMenu);
            break;
        }
        return true;
    }

    /**
     * The tooltip is centered on the cell and placed 5 pixels above its bottom, using the item
     * height for both. With height 24 at (10, 20), the tip goes to (22, 39).
     */
    static void paintItemImage(ItemSlot4 slot4, Graphics g, int i, int j)
    {
        ItemCell itemcell = KeyConfigScreen.getResources(slot4.panel).getKey(slot4.column, slot4.row);
        if(itemcell != null)
            Tooltip.drawTip(g, itemcell.getLookupKey(), i + (KeyConfigScreen.getItemHeight(slot4.panel) >> 1), (j + KeyConfigScreen.getItemHeight(slot4.panel)) - 5);
    }

    private KeyConfigScreen panel;
    private byte column;
    private byte row;
}

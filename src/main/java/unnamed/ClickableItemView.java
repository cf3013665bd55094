/*
 * Draws one fixed-size row of a MemberStatusPage list with an optional menuBar sprite. It calls
 * PacketHandler.sendEffectCid with the row's index and type when the row gets key event -5 or -6,
 * or any tap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ClickableItemView extends FrameScreen2 {

    final MemberStatusPage owner25;
    private int itemIndex;
    private int itemType;
    SpriteItem menuBar;

    public ClickableItemView(MemberStatusPage screen, int index, int type) {
        owner25 = screen;
        itemIndex = index;
        itemType = type;
        setSize(MemberStatusPage.getListWidth(owner25), MemberStatusPage.getItemHeight(owner25));
    }

    public void paintText(Graphics g) {
        super.paintText(g);
        if (menuBar != null) {
            // The sprite sits after the first icon and its padding, centered vertically: a 30-high
            // row and a 16-high sprite give y = 7.
            menuBar.drawAt(g, MemberStatusPage.getFirstIconWidth(owner25) + MemberStatusPage.getInnerPadding(owner25), (height >> 1) - (menuBar.getHeight() >> 1));
        }
    }

    public boolean handleEvent(Point3 evt) {
        if (evt.type == 32) {
            return true;
        } else if (super.handleEvent(evt)) {
            return true;
        } else {
            if (evt.x == -5) {
                PacketHandler.sendEffectCid(itemIndex, itemType);
            } else {
                if (evt.x != -6) {
                    return false;
                }
                PacketHandler.sendEffectCid(itemIndex, itemType);
            }
            return true;
        }
    }

    public boolean handlePointerPressed(int x, int y) {
        // A tap goes through the -6 key path, so taps and keys send the same request.
        handleEvent(Point3.create(-6, 0));
        return true;
    }
}

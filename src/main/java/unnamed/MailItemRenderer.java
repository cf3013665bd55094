/*
 * Draws mail rows for a list. Each row is a two-tone box with three columns: a title clipped to 79
 * px, the priority centred near x + 110, and the count right-aligned. The selected row uses other
 * colours and scrolls its title. The row height is derived from the small font.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

final class MailItemRenderer implements ItemRenderer
{
  private int scrollOffset;
  private Object lastItem;

  /**
   * Anchor 20 is TOP|LEFT, 17 is HCENTER|TOP and 24 is RIGHT|TOP. Text is centred vertically as
   * (height − font height) / 2. Non-TaskItem items get only the box.
   */
  public final void drawItem(Graphics g, BaseItem item, int x, int y, int width, int height)
  {
    g.setColor(12555827);
    g.fillRect(x, y + 1, width, height - 2);
    g.setColor(15330149);
    g.fillRect(x + 1, y + 2, width - 2, height - 4);

    if (!(item instanceof TaskItem)) {
        return;
    }
    TaskItem mailItem = (TaskItem)item;
    g.setColor(7937320);

    int drawX = x + 3;
    g.setClip(drawX, y, 79, height);
    g.drawString(mailItem.title + "", drawX, y + (height - g.getFont().getHeight() >> 1), 20);

    // Resets the clip to the full screen so that the later columns are not cut off.
    g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);

    drawX = x + 85;
    g.drawString(mailItem.priority + "", drawX + 25, y + (height - g.getFont().getHeight() >> 1), 17);

    drawX = x + width - 5;
    g.drawString(mailItem.count + "", drawX, y + (height - g.getFont().getHeight() >> 1), 24);
  }

  public final void drawItemOverlay(Graphics g, BaseItem paramC, int x, int y, int width, int height) {
    g.setColor(16360050);
    g.fillRect(x, y + 1, width, height - 2);
    g.setColor(10442020);
    g.fillRect(x + 1, y + 2, width - 2, height - 4);
    if (!(paramC instanceof TaskItem))
      return;
    // Resets the scroll when the selection changes, so a newly selected title starts from its
    // beginning. drawScrollingText returns the offset to use on the next frame.
    if (this.lastItem != paramC) {
      this.lastItem = paramC;

      this.scrollOffset = 0;
    }
    TaskItem moveChessItem = (TaskItem)paramC;

    // Sets a shared static colour, which stays in effect for other TextRender callers.
    TextRender.defaultColor = 16772300;

    g.setColor(TextRender.defaultColor);

    int drawX = x + 3;
    g.setClip(drawX, y, 79, height);
    this.scrollOffset = TextRender.drawScrollingText(g, moveChessItem.title, drawX, y + (height - g.getFont().getHeight() >> 1), 79, TextRender.defaultColor, this.scrollOffset, 20);

    g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);

    drawX = x + 85;
    g.drawString(moveChessItem.priority + "", drawX + 25, y + (height - g.getFont().getHeight() >> 1), 17);

    drawX = x + width - 5;
    g.drawString(moveChessItem.count + "", drawX, y + (height - g.getFont().getHeight() >> 1), 24);
  }

  public final int getItemHeight(int paramInt) {
    int i = MainCanvas.smallFont.getHeight() + 5;
    // Example: a 14 px font gives i = 19, and paramInt 100 adds 5 / 5 = 1 for a height of 20.
    // A paramInt below i adds nothing.
    i += paramInt / i == 0 ? 0 : paramInt % i / (paramInt / i);
    return i;
  }
}

/*
 * Draws list entries as framed buttons. drawItem paints the resting look and drawItemOverlay
 * paints the selected look; both use nested filled rectangles topped with four corner sprites,
 * which the constructor loads once. The selected look scrolls long labels by carrying a scroll
 * offset from frame to frame and resets it whenever a different item is drawn.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * 按钮渲染器 - 绘制金色按钮界面
 */
final class ButtonRenderer implements ItemRenderer {
    /**
     * Corner sprites in order top-left, bottom-left, top-right, bottom-right, matching where both
     * draw methods place them.
     */
    private SpriteItem[] cornerImages = new SpriteItem[4];
    /**
     * Offset returned by drawScrollingText and passed back on the next frame, so the selected
     * label keeps moving across repaints.
     */
    private int scrollOffset;
    /**
     * Item drawn by the previous overlay call. It is compared by identity, so a change of
     * selection restarts scrolling at zero.
     */
    private Object lastItem;

    public ButtonRenderer() {
        cornerImages[0] = UiPakManager.getInstance().commonSprite(4, 0);
        cornerImages[1] = UiPakManager.getInstance().commonSprite(4, 1);
        cornerImages[2] = UiPakManager.getInstance().commonSprite(4, 2);
        cornerImages[3] = UiPakManager.getInstance().commonSprite(4, 3);
    }

    /**
     * 绘制非选中状态的按钮
     */
    public final void drawItem(Graphics g, BaseItem item, int x, int y, int width, int height) {
        // 绘制灰色外框
        g.setColor(0x4a4839);
        // Each rectangle is inset one more pixel per side than the one before, so the earlier
        // colours show as one-pixel rings around the innermost fill.
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        
        // 绘制白色边框
        g.setColor(0xfffdef);
        g.fillRect(x + 2, y + 2, width - 4, height - 4);
        
        // 绘制金色背景
        g.setColor(0xffea7f);
        g.fillRect(x + 3, y + 3, width - 6, height - 6);
        
        // 绘制角落图片
        cornerImages[0].drawAt(g, x + 1, y + 1);
        // Bottom and right corners subtract the sprite's own size plus one, so each sprite sits
        // one pixel inside the outer edge whatever its dimensions.
        cornerImages[1].drawAt(g, x + 1, y + height - 1 - cornerImages[1].getHeight());
        cornerImages[2].drawAt(g, x + width - 1 - cornerImages[2].getWidth(), y + 1);
        cornerImages[3].drawAt(g, x + width - 1 - cornerImages[3].getWidth(), y + height - 1 - cornerImages[3].getHeight());
        
        // 绘制文本
        g.setClip(x, y, width - 10, height);
        g.setColor(0x323852);
        TextRender.drawColoredText(g, item.toString(), x + 20, y + height / 2 - g.getFont().getHeight() / 2, g.getColor(), 20);
        // The label above was clipped 10 pixels short of the right edge. The clip is then reset to
        // the whole screen, not to any clip that was active before.
        g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
    }
    
    /**
     * 绘制选中状态的按钮
     */
    public final void drawItemOverlay(Graphics g, BaseItem item, int x, int y, int width, int height) {
        if (lastItem != item) {
            lastItem = item;
            scrollOffset = 0;
        }
        
        // 绘制黄色外框
        g.setColor(0xfff000);
        // Unlike drawItem, the selected look also fills the full rectangle from x, y, which adds
        // one more outer ring.
        g.fillRect(x, y, width, height);
        
        // 绘制灰色边框
        g.setColor(0x4a4839);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        
        // 绘制白色边框
        g.setColor(0xfffdef);
        g.fillRect(x + 2, y + 2, width - 4, height - 4);
        
        // 绘制橙色背景
        g.setColor(0xe4855b);
        g.fillRect(x + 3, y + 3, width - 6, height - 6);
        
        // 绘制角落图片
        cornerImages[0].drawAt(g, x + 1, y + 1);
        cornerImages[1].drawAt(g, x + 1, y + height - 1 - cornerImages[1].getHeight());
        cornerImages[2].drawAt(g, x + width - 1 - cornerImages[2].getWidth(), y + 1);
        cornerImages[3].drawAt(g, x + width - 1 - cornerImages[3].getWidth(), y + height - 1 - cornerImages[3].getHeight());
        
        // 绘制文本（支持滚动）
        TextRender.defaultColor = 0x323852;
        // Sets the shared TextRender default colour, a static that stays set afterwards. Text
        // width is width minus 30, allowing for the 20-pixel left indent, and the returned offset
        // is stored for the next call.
        scrollOffset = TextRender.drawScrollingText(g, item.toString(), x + 20, 
            y + height / 2 - g.getFont().getHeight() / 2, width - 30, 
            TextRender.defaultColor, scrollOffset, 20);
        g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
    }

    /**
     * 获取按钮高度
     */
    public final int getItemHeight(int width) {
        int h = MainCanvas.smallFont.getHeight() + 5;
        // This spreads the leftover width over the rows. With a font height of 12, h is 17; for
        // width 100, 100 % 17 = 15 and 100 / 17 = 5, so the result is 17 + 3 = 20. width must be
        // at least h to add anything; below that the row is h.
        return h + (width / h == 0 ? 0 : width % h / (width / h));
    }
}

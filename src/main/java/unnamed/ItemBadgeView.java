/*
 * Square item cell that draws a background frame, blinking focus corners, the item's icon and a
 * small count box at its bottom-right corner. The view takes its size from the background sprite,
 * and the count is drawn with digit sprites from the game sheet. The outline and box colours show
 * whether the item is full, has items, or neither.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 物品小图标组件，从 UiPakManager 动态获取物品帧图
public final class ItemBadgeView extends UiComponent {
    private SpriteItem background; // 背景图标 [1,5]
    private SpriteItem topLeftCorner; // 左上角
    private SpriteItem topRightCorner; // 右上角
    private SpriteItem bottomLeftCorner; // 左下角
    private SpriteItem bottomRightCorner; // 右下角

    private ItemSlot6 item; // 当前显示的物品
    private int blinkPhase; // 闪烁相位（0或1，用于闪烁效果）
    /**
     * Width of a corner sprite; it is used as both the horizontal and vertical inset, so the
     * corner sprites are treated as square.
     */
    private int cornerWidth;

    /**
     * The view's width and height are copied from the background sprite, so the sprite must load
     * before anything measures this view.
     */
    public ItemBadgeView() {
        ItemBadgeView self = this;
        self.background = UiPakManager.getInstance().boxSprite(1, 5);
        self.topLeftCorner = UiPakManager.getInstance().specialSprite(0, 19);
        self.bottomLeftCorner = UiPakManager.getInstance().specialSprite(0, 20);
        self.topRightCorner = UiPakManager.getInstance().specialSprite(0, 21);
        self.bottomRightCorner = UiPakManager.getInstance().specialSprite(0, 22);
        self = this;
        self.width = self.background.getWidth();
        self.height = self.background.getHeight();
        // Read once here so that each paint avoids measuring the corner sprite.
        this.cornerWidth = this.topLeftCorner.getWidth();
    }

    public final void setItem(ItemSlot6 item) {
        this.item = item;
    }

    public final ItemSlot6 getItem() {
        return this.item;
    }

    /**
     * Releases the item and sprite references after the superclass cleanup; the view cannot paint
     * after this.
     */
    public final void dispose() {
        super.dispose();
        this.item = null;
        this.background = null;
        this.topLeftCorner = null;
        this.topRightCorner = null;
        this.bottomLeftCorner = null;
        this.bottomRightCorner = null;
    }

    /**
     * Saves the current colour and restores it at the end, so parent painting does not inherit
     * this cell's colours. While focused, the corners sit 2 pixels outside the cell and move one
     * pixel further out on alternate paints.
     */
    public final void paintBackground(Graphics graphics) {
        // 保存当前颜色
        int color = graphics.getColor();

        // 绘制背景图标
        if (background != null) {
            background.drawAt(graphics, 0, 0);
        }

        // 如果是焦点状态，绘制四个角的高亮效果
        if (isFocused()) {
            // 闪烁效果，在四个角显示高亮
            blinkPhase = ++blinkPhase % 2;

            // 左上角
            topLeftCorner.drawAt(graphics, -2 - blinkPhase, -2 - blinkPhase);

            // 右上角
            topRightCorner.drawAt(graphics, width - cornerWidth + 2 + blinkPhase, -2 - blinkPhase);

            // 左下角
            bottomLeftCorner.drawAt(graphics, -2 - blinkPhase, height - cornerWidth + 2 + blinkPhase);

            // 右下角
            bottomRightCorner.drawAt(graphics, width - cornerWidth + 2 + blinkPhase, height - cornerWidth + 2 + blinkPhase);
        }

        // 如果有物品，显示物品相关图标和数量
        if (item != null) {
            SpriteItem sprite;
            int limit;
            if ((sprite = item.getIcon()) != null) {
                // 绘制物品图标（居中显示）
                sprite.drawAt(graphics, width - sprite.getWidth() >> 1, height - sprite.getHeight() >> 1);
            }

            // 获取物品数量
            limit = item.getLimit();

            // 显示数量图标
            SpriteItem plate = UiPakManager.getInstance().gameSprite(0, 0);

            int plateW = 0;
            int plateH = 0;
            if (plate != null) {
                // With no digit sprite, the plate size stays 0 and the count box shrinks to its
                // 2-pixel border.
                plateW = plate.getWidth();
                plateH = plate.getHeight();
            }

            // 计算数量显示区域
            int boxW = (plateW << 1) + 2;
            int boxH = plateH + 2;
            int boxX = width - (boxW >> 1);
            int boxY = height - (plateH >> 1) - 2;

            // A positive limit gets a yellow outline when isFull, green when hasItems, and only
            // the white box otherwise; the count is then drawn in the box.
            if (limit > 0) {
                if (item.isFull()) {
                    graphics.setColor(16776960);
                    graphics.drawRect(-1, -1, width + 1, height + 1); // 背景边框
                    graphics.setColor(16776960);
                    graphics.drawRect(boxX - 1, boxY - 1, boxW + 1, boxH + 1); // 盒子边框
                    graphics.setColor(16777215);
                    graphics.fillRect(boxX, boxY, boxW, boxH); // 盒子填充
                } else if (item.hasItems()) {
                    // The outer rectangle is drawn one pixel outside the cell on each side,
                    // framing the whole badge.
                    graphics.setColor(65280);
                    graphics.drawRect(-1, -1, width + 1, height + 1); // 背景边框
                    graphics.setColor(65280);
                    graphics.drawRect(boxX - 1, boxY - 1, boxW + 1, boxH + 1); // 盒子边框
                    graphics.setColor(16777215);
                    graphics.fillRect(boxX, boxY, boxW, boxH); // 盒子填充
                } else {
                    // 默认状态
                    graphics.setColor(16777215);
                    graphics.drawRect(boxX - 1, boxY - 1, boxW + 1, boxH + 1); // 盒子边框

                    graphics.setColor(16777215);
                    graphics.fillRect(boxX, boxY, boxW, boxH); // 盒子填充
                }

                // Handles counts of one or two digits; see drawCount.
                drawCount(graphics, limit, boxX, boxY, boxW, boxH, plateW, plateH);
            } else if (item.hasItems()) {
                // 数量不大于 0 但有物品的状态
                graphics.setColor(65280);
                // A limit of 0 or less with hasItems still gets the green outline and box, and
                // draws the digit sprite for that limit.
                graphics.drawRect(-1, -1, width + 1, height + 1); // 背景边框
                graphics.setColor(65280);
                graphics.drawRect(boxX - 1, boxY - 1, boxW + 1, boxH + 1); // 盒子边框
                graphics.setColor(16777215);
                graphics.fillRect(boxX, boxY, boxW, boxH); // 盒子填充

                // 绘制单个数字
                SpriteItem digit;
                (digit = UiPakManager.getInstance().gameSprite(0, limit))
                        .drawAt(graphics, boxX + (boxW - plateW >> 1), boxY + (boxH - plateH >> 1));
            } else {
                // An item with neither a positive limit nor items is shaded over the whole cell.
                GfxUtil.drawShadowBox(graphics, 0, 0, width, height, 1996488704, 2, 2);
            }
        }

        // 恢复原始颜色
        graphics.setColor(color);
    }

    /**
     * Draws the count centred in the box: one digit below 10, else the tens and the ones digit.
     */
    private static void drawCount(Graphics g, int limit, int boxX, int boxY, int boxW, int boxH, int plateW, int plateH) {
        // Two digits share the box, with the ones digit overlapping the tens by 1 pixel. With
        // plate width 6 and boxW 14, the tens digit lands at boxX + 1 and the ones at boxX + 6. A
        // single digit is centred at boxX + 4.
        if (limit > 9) {
            // The tens sprite is drawn only when limit / 10 is a single digit, so the index stays
            // within 0 to 9.
            if (limit / 10 < 10) {
                // 绘制十位数字
                SpriteItem digit;
                (digit = UiPakManager.getInstance().gameSprite(0, limit / 10))
                        .drawAt(g, boxX + (boxW - (plateW << 1) + 1 >> 1), boxY + (boxH - plateH >> 1));
            }

            // 绘制个位数字
            SpriteItem digit;
            (digit = UiPakManager.getInstance().gameSprite(0, limit % 10))
                    .drawAt(g, boxX + (boxW - (plateW << 1) + 1 >> 1) + plateW - 1, boxY + (boxH - plateH >> 1));
        } else {
            // 绘制单个数字
            SpriteItem digit;
            (digit = UiPakManager.getInstance().gameSprite(0, limit))
                    .drawAt(g, boxX + (boxW - plateW >> 1), boxY + (boxH - plateH >> 1));
        }
    }

}

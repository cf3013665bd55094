/*
 * Paints ListItem rows in two variants. drawItem uses selectedSkin and clips a title that is too
 * wide; drawItemOverlay uses normalSkin and scrolls it. Each title is colored by comparing its
 * count with the hero level read once when the painter is built. Rows whose visible flag is false
 * get no skin, only a left-aligned title. The scrolling state lives in scrollOffset and lastItem
 * and survives across frames. It restarts when a different item is drawn or when reset() is
 * called. Row height is taken from the first normalSkin sprite.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

final class ItemPainter implements ItemRenderer {
    private SpriteItem[] normalSkin;
    private SpriteItem[] selectedSkin;
    private int scrollOffset;
    private Object lastItem;
    private int aheadColor = 0xFF0000;
    private int farColor = 0xBCC9B8;
    private int midColor = 0x7CFA5A;
    private int nearColor = 0xEED85D;
    /**
     * Read once in the constructor, so a level change after construction leaves the colors
     * unchanged until a new painter is built.
     */
    private int currentLevel;

    public ItemPainter(SpriteItem[] normalSkin, SpriteItem[] selectedSkin) {
        this.currentLevel = MmoGameScreen.getInstance().hero.info.level;
        this.normalSkin = normalSkin;
        this.selectedSkin = selectedSkin;
    }

    protected final void reset() {
        this.scrollOffset = 0;
    }

    public final void drawItem(Graphics graphics, BaseItem baseItem, int x, int y, int width, int height) {
        if(baseItem instanceof ListItem) {
            ListItem item = (ListItem)baseItem;
            ListItem row = item;
            ListItem entry = item;
            if(item.visible) {
                this.drawSkinRow(graphics, x, y, width, (byte)1);
                graphics.setColor(this.colorFor(row.count));
                // Selected rows are prefixed with "(*)", and that prefix counts toward the width
                // test.
                String text = row.selected?new StringBuffer("(*)").append(row.title).toString():row.title;
                int textWidth;
                // A 10-pixel margin is kept on each side. A title wider than width-20 is clipped
                // to that band and drawn from x+10; otherwise it is centered. Example: width 100
                // and textWidth 40 give x+30. Anchor 20 is TOP|LEFT.
                if((textWidth = graphics.getFont().stringWidth(text)) > width - 20) {
                    graphics.setClip(x + 10, y, width - 20, height);
                    graphics.drawString(text, x + 10, y + (height - graphics.getFont().getHeight() >> 1), 20);
                    // Restores the full-screen clip so later drawing is not cut to this row.
                    graphics.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
                } else {
                    graphics.drawString(text, x + (width - textWidth >> 1), y + (height - graphics.getFont().getHeight() >> 1), 20);
                }
            } else {
                graphics.setColor(this.colorFor(entry.count));
                graphics.drawString(entry.title, x + 5, y + (height - graphics.getFont().getHeight() >> 1), 20);
            }
        }

    }

    public final void drawItemOverlay(Graphics graphics, BaseItem baseItem, int x, int y, int width, int height) {
        if(baseItem instanceof ListItem) {
            // scrollOffset tracks one item at a time, so moving to a different item restarts its
            // scroll at 0.
            if(this.lastItem != baseItem) {
                this.lastItem = baseItem;
                this.scrollOffset = 0;
            }

            ListItem item = (ListItem)baseItem;
            ListItem row = item;
            ListItem entry = item;
            if(item.visible) {
                this.drawSkinRow(graphics, x, y, width, (byte)0);
                String text = row.selected?new StringBuffer("(*)").append(row.title).toString():row.title;
                int textWidth;
                if((textWidth = graphics.getFont().stringWidth(text)) > width - 20) {
                    graphics.setClip(x + 10, y, width - 20, height);
                    TextRender.defaultColor = this.colorFor(row.count);
                    // drawScrollingText returns the offset to use on the next frame, which is
                    // stored so the text keeps moving between calls.
                    this.scrollOffset = TextRender.drawScrollingText(graphics, text, x + 10, y + (height - graphics.getFont().getHeight() >> 1), width - 20, TextRender.defaultColor, this.scrollOffset, 20);
                    graphics.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
                } else {
                    graphics.setColor(this.colorFor(row.count));
                    graphics.drawString(text, x + (width - textWidth >> 1), y + (height - graphics.getFont().getHeight() >> 1), 20);
                }
            } else {
                graphics.setColor(this.colorFor(entry.count));
                graphics.drawString(entry.title, x + 5, y + (height - graphics.getFont().getHeight() >> 1), 20);
            }
        }

    }

    // Draws the left cap, repeated middle tiles, a last middle tile and the right cap.
    private void drawSkinRow(Graphics graphics, int x, int y, int width, byte skin) {
        // Any skin value other than 0 or 1 leaves sprites null and draws nothing.
        SpriteItem[] sprites = null;
        if(skin == 0) {
            sprites = this.normalSkin;
        } else if(skin == 1) {
            sprites = this.selectedSkin;
        }

        if(sprites != null) {
            sprites[0].drawAt(graphics, x, y);
            // Sprites 0, 1 and 2 are the left cap, right cap and middle tile. Example: width 98
            // with 10-pixel caps and a 16-pixel tile gives (98-20)/16 = 4 tiles covering x+10 to
            // x+74. The extra tile at x+72 fills the gap up to the right cap at x+88.
            int tileCount = (width - sprites[0].getWidth() - sprites[1].getWidth()) / sprites[2].getWidth();
            int drawX = x + sprites[0].getWidth();
            for(int n = 0; n < tileCount; n++) {
                sprites[2].drawAt(graphics, drawX, y);
                drawX += sprites[2].getWidth();
            }

            sprites[2].drawAt(graphics, x + width - sprites[1].getWidth() - sprites[2].getWidth(), y);
            sprites[1].drawAt(graphics, x + width - sprites[1].getWidth(), y);
        }

    }

    // Picks a color by how far the given level lies below the hero's level.
    private int colorFor(int level) {
        // Example with hero level 30: count 31 is ahead (red); 20 to 30 is near; 10 to 19 is mid;
        // 9 or lower is far. A difference of exactly 10 still counts as near, and exactly 20 as
        // mid.
        if(level > this.currentLevel) {
            return this.aheadColor;
        } else if(this.currentLevel - level <= 10) {
            return this.nearColor;
        } else {
            return this.currentLevel - level <= 20?this.midColor:this.farColor;
        }
    }

    public final int getItemHeight(int index) {
        // Returns 0 when no normal skin or no first sprite is present.
        return this.normalSkin != null && this.normalSkin[0] != null?this.normalSkin[0].getHeight():0;
    }
}

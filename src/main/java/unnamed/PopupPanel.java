/*
 * Draws a background sprite at the origin, the first login sprite when focused and the second
 * otherwise, with an optional content sprite centred on top; the panel takes the first sprite's
 * size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PopupPanel extends UiComponent {
    private SpriteItem leftImage;
    private SpriteItem rightImage;
    private SpriteItem content;
    private int contentX;
    private int contentY;

    public PopupPanel(final SpriteItem spriteItem) {
        this.content = spriteItem;
        this.leftImage = UiPakManager.getInstance().loginSprite(0, 4);
        this.rightImage = UiPakManager.getInstance().loginSprite(0, 3);
        this.setSize(this.leftImage.getWidth(), this.leftImage.getHeight());
        if (spriteItem == null) {
            return;
        }
        // Shift binds more loosely than minus, so this is half the spare width: a 40-wide panel
        // and 20-wide content give 10.
        this.contentX = this.width - this.content.getWidth() >> 1;
        this.contentY = this.height - this.content.getHeight() >> 1;
    }

    @Override
    public final void paintBackground(final Graphics g) {
        if (this.isFocused()) {
            this.leftImage.drawAt(g, 0, 0);
        }
        else {
            this.rightImage.drawAt(g, 0, 0);
        }
        if (this.content != null) {
            this.content.drawAt(g, this.contentX, this.contentY);
        }
    }
}

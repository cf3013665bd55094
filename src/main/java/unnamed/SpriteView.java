/*
 * Component that paints one SpriteItem at its local origin, sized to the sprite. When the sprite
 * is null it is sized 20 by 20 and paints nothing, and dispose drops the sprite reference.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteView extends UiComponent
{
    private SpriteItem sprite;

    private int posX2;

    private int posY2;

    public SpriteView(final SpriteItem image) {
        this.posX2 = 0;
        this.posY2 = 0;
        this.sprite = image;
        if (this.sprite != null) {
            this.setSize(this.sprite.getWidth(), this.sprite.getHeight());
        }
        else {
            this.setSize(20, 20);
        }
    }

    public final void paintBackground(final Graphics g) {
        if (this.sprite == null) {
            return;
        }
        this.sprite.drawAt(g, this.posX2, this.posY2);
    }

    public final void dispose() {
        super.dispose();
        this.sprite = null;
    }
}

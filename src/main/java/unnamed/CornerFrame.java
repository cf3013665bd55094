/*
 * A 28×28 skinned panel that shows its source's icon. When focused it draws an overlay and four
 * corner sprites that shift one pixel inward on alternate paints; otherwise it draws a plain
 * background. loadImages fills the inherited image fields from UiPakManager, and dispose clears
 * the corner references after the superclass has run its own dispose.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CornerFrame extends SkinnedPanel {
	private int offsetX = 6;
	private int offsetY = 6;
	private int blinkPhase;

	public CornerFrame(UiComponent parent) {
		super(parent);

		this.height = 28;
		this.width = 28;
	}

	protected final void loadImages() {
		this.backgroundImage = UiPakManager.getInstance().boxSprite(1, 2);
		this.overlayImage = UiPakManager.getInstance().boxSprite(1, 3);
		this.cornerTopLeft = UiPakManager.getInstance().specialSprite(0, 19);
		this.cornerBottomLeft = UiPakManager.getInstance().specialSprite(0, 20);
		this.cornerTopRight = UiPakManager.getInstance().specialSprite(0, 21);
		this.cornerBottomRight = UiPakManager.getInstance().specialSprite(0, 22);
	}

	public final void paintBackground(Graphics graphics) {
		if (isFocused()) {
			this.overlayImage.drawAt(graphics, 0, 0);
			// blinkPhase toggles 0, 1, 0, so each focused paint moves the corners between the edge
			// and one pixel inward.
			this.blinkPhase = ++this.blinkPhase % 2;
			this.cornerTopLeft.drawAt(graphics, 0 + this.blinkPhase, 0 + this.blinkPhase);
			// With width 28, the top-right corner lands at x 22 at phase 0 and at x 21 at phase 1.
			this.cornerTopRight.drawAt(graphics, this.width - 6 - this.blinkPhase, 0 + this.blinkPhase);
			this.cornerBottomLeft.drawAt(graphics, 0 + this.blinkPhase, this.height - 6 - this.blinkPhase);
			this.cornerBottomRight.drawAt(graphics, this.width - 6 - this.blinkPhase, this.height - 6 - this.blinkPhase);
		} else {
			this.backgroundImage.drawAt(graphics, 0, 0);
		}
	}

	public final void paintText(Graphics graphics) {
		SpriteItem item;
		// Draws only when there is a source and it returns an icon; the icon sits 6 pixels in from
		// the top-left.
		if (this.source != null && (item = this.source.getIcon()) != null) {
			item.drawAt(graphics, this.offsetX, this.offsetY);
		}
	}

	public final void dispose() {
		super.dispose();
		this.cornerTopLeft = null;
		this.cornerTopRight = null;
		this.cornerBottomLeft = null;
		this.cornerBottomRight = null;
	}
}

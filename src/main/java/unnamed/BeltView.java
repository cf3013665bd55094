/*
 * Paints a fixed 35x70 view of a Player's drawables. It applies an optional solid fill, then draws
 * each ActionSprite at slot (20, 65) with a frame index chosen from focus and the model's type,
 * the model's current frame, and the sprite table entry named by the sprite's flag.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BeltView extends UiComponent {

	private Player model;
	private int frameIndex = 1;
	private int slotX = 20;
	private int slotY = 65;

	public BeltView() {
		super.width = 35;
		super.height = 70;
	}

	public final void setModel(Player model) {
		this.model = model;
	}

	public final void paintBackground(Graphics g) {
		if(bgColor >= 0) {
			int color = g.getColor();
			g.setColor(bgColor);
			g.fillRect(0, 0, width, height);
			g.setColor(color);
		}

		if(this.model == null) {
			return;
		}

		// Focused gives frame 4, or 41 for type 1; unfocused gives 1, or 38 for type 1.
		if(this.isFocused()) {
			this.frameIndex = 4;
			if(this.model.getType() == 1) {
				this.frameIndex = 41;
			}
		} else {
			this.frameIndex = 1;
			if (this.model.getType() == 1) {
				this.frameIndex = 38;
			}
		}

		Vector drawables = this.model.getDrawables();

		// Drawables are sorted by depth only while the model is active. They are then painted
		// from the last element to the first.
		if(this.model.isActive() && drawables.size() > 0) {
			this.model.sortByDepth(drawables, 0, drawables.size() - 1);
		}

		ActionSprite sprite;
		for (int i = drawables.size() - 1; i >= 0; i--) {
			sprite = (ActionSprite)drawables.elementAt(i);
			sprite.drawFrameWith(g,this.slotX, this.slotY, this.frameIndex, this.model.getFrame(), this.model.getSprites()[sprite.flag]);
		}
	}
}

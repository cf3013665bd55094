/*
 * Cycles through the frames of one FrameResource taken from a GameDataTable, drawing one frame per
 * paint call. load must run first, because paint does nothing while no animation is loaded.
 * setPosition treats its arguments as the centre of a frameSize square.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimationPlayer {
	private FrameResource animation;
	private int x = 5;
	private int y = 6;
	private int frameSize = 26;
	private int padding = 5;
	private int extent;
	private int frameIndex;
	private int frameCount;

	public final void load(GameDataTable table) {
		if (table == null) {
			return;
		}
		// Entry (4, 0) must be an ActionSprite whose fifth child is a FrameResource, or these
		// casts throw ClassCastException.
		this.animation = (FrameResource)((ActionSprite)table.getEntry(4, 0)).children[4];
		this.frameCount = this.animation.children.length;
		// extent is twice y plus frameSize, which is 38 with the defaults 6 and 26.
		this.extent = (this.y << 1) + this.frameSize;
	}

	public final void setPosition(int x, int y) {
		this.x = x - (this.frameSize >> 1);
		this.y = y - (this.frameSize >> 1);
	}

	public final void paint(Graphics g) {
		g.getColor();
		g.getFont();
		if (this.animation == null) {
			return;
		}
		// The index is incremented before the modulo, so with 4 frames it runs 1, 2, 3, 0 and the
		// first paint shows frame 1. An animation with no children makes this a division by zero.
		this.frameIndex = ++this.frameIndex % this.frameCount;
		// The frame is drawn at the horizontal middle and bottom edge of the square.
		this.animation.children[this.frameIndex].drawAt(g, this.x + (this.frameSize >> 1), this.frameSize + this.y);
	}
}

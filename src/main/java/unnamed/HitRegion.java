/*
 * Hit box for a map entity anchored at its bottom centre: x and y minus the map offset give screen
 * coordinates, and the box rises from there, so x 100, offsetX 20 and width 30 give a left edge of
 * 65.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class HitRegion extends DisplayNode {

	protected int width = 0;
	protected int height = 0;
	private boolean showBounds = false;

	public final boolean contains(int x, int y) {
		return UiComponent.intersects(x, y, 0, 0, this.x
				- MmoGameScreen.getInstance().map.offsetX
				- (this.width / 2), this.y
				- MmoGameScreen.getInstance().map.offsetY - this.height,
				this.width, this.height);
	}

	public void drawAt(Graphics g, int x, int y) {
		if (this.showBounds) {
			int c = g.getColor();
			g
					.setColor(16711680);
			g.drawRect(this.x
					- MmoGameScreen.getInstance().map.offsetX
					- (this.width / 2), this.y
					- MmoGameScreen.getInstance().map.offsetY - this.height,
					this.width, this.height);
			g.setColor(c);
		}
	}

	public final void setShowBounds(boolean showBounds) {
		this.showBounds = showBounds;
	}

}

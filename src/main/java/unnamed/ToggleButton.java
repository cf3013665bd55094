/*
 * A Button created enabled whose background shows its focus image while focused and its normal
 * image otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ToggleButton extends Button {
	public ToggleButton(DetailQueryView view, String label) {
		super(label);

		this.enabled = true;
	}
	
	public final void paintBackground(Graphics g) {
		if (isFocused()) {
			this.focusImage.drawAt(g, 0, 0);
		} else {
			this.normalImage.drawAt(g, 0, 0);
		}
	}
}

/*
 * Paints a PlayerAbilityView's selected item, followed by its item array, in one horizontal row,
 * reading both through the view's static accessors.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class MenuRenderer extends UiComponent {
	private PlayerAbilityView menu;
	
	MenuRenderer(PlayerAbilityView screenRef) {
		this.menu = screenRef;
	}

	public final void paintText(Graphics g) {
		int x = 0;
		int y = 0;
		
		// When there is a selected item, the row starts one pixel to its right and one pixel
		// lower.
		if (PlayerAbilityView.getSelectedItem(menu) != null) {
			PlayerAbilityView.getSelectedItem(menu).drawAt(g, 0, 0);
			x += PlayerAbilityView.getSelectedItem(menu).getWidth() + 1;
			y++;
		}
		
		if (PlayerAbilityView.getItemArray(menu) != null) {
			// Each item is drawn at the running x, which advances by that item's width with no
			// gap.
			for (int i = 0; i < PlayerAbilityView.getItemArray(menu).length; ++i) {
				PlayerAbilityView.getItemArray(menu)[i].drawAt(g, x, y);
				x += PlayerAbilityView.getItemArray(menu)[i].getWidth();
			}
		}
	}
}

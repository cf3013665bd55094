/*
 * Lays out item badges in a grid sized for five columns and moves selection between them with
 * direction codes. setNodes builds one badge per node, using the node's getCount() as its column
 * and getMaxCount() as its row, and sizes the component to the deepest row. handleEvent expects
 * the badges stored row by row, left to right, so left and right step one index while up and down
 * search at most five indices before or after the current one. The grid origin and cell width are
 * static, so every instance shares the values last set by setNodes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SkillGrid extends UiComponent {

	public static int gridLeft;

	public static int gridTop;

	public static int cellWidth;

	private ItemBadgeView[] cells;

	private int levelCount;

	private SnakeRenderer[] decorations;

	static {
		gridLeft = 15;
		gridTop = 15;
	}

	public SkillGrid() {
		width = 200;
	}

	public final void setNodes(ItemSlot6[] nodes) {
		if ((nodes == null) || (nodes.length == 0))
			return;
		SpriteItem specSprite = UiPakManager.getInstance().boxSprite(1, 6);
		cellWidth = specSprite.getWidth();
		// Centres five cells and four 21-pixel gaps (84) in the width; with width 200 and 20-pixel
		// cells, (200 - 100 - 84) >> 1 = 8.
		gridLeft = (width - 5 * cellWidth - 84 >> 1);
		cells = new ItemBadgeView[nodes.length];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new ItemBadgeView();
			cells[i].setItem(nodes[i]);
			// Each step in column or row is the badge size plus a 21-pixel gap; for example column
			// 2 with 20-pixel badges sits at gridLeft + 82.
			int cellX = gridLeft + nodes[i].getCount()
					* (21 + cells[i].getWidth2());
			int cellY = gridTop + nodes[i].getMaxCount()
					* (21 + cells[i].getHeight2());
			cells[i].setPosition(cellX, cellY);
			addChild(cells[i]);
			// levelCount ends as the highest row index plus one.
			if (levelCount < 1 + nodes[i].getMaxCount()) {
				levelCount = (1 + nodes[i].getMaxCount());
			}
		}
		if (cells.length > 0) {
			// Height covers every row and the gaps between them, plus gridTop above and below;
			// three rows of 24-pixel badges give 30 + 3 * 45 - 21 = 144.
			height = (gridTop << 1) + levelCount
					* (cells[0].getHeight2() + 21) - 21;
		} else {
			height = (gridTop << 1) + levelCount * (cellWidth + 21) - 21;
		}
	}

	public final boolean handleEvent(Point3 event) {
		if (event.type == 32) {
			return true;
		}

		if ((cells == null) || (cells.length == 0)) {
			return false;
		}
		switch (event.y) {
		// Code 1 moves to the row above, looking back for cells in row maxCount - 1. From column 4
		// it takes the nearest match, from column 0 the farthest, and elsewhere the cell in the
		// same column, else the nearest match. With row 0 holding columns 0, 2, 4 at indices 0 to
		// 2 and a column-2 cell at index 3, moving up from 3 passes index 2 and selects index 1.
		case 1: {
			int idx = getSelectedIndex();
			final ItemSlot6 node = cells[idx].getItem();
			if (node.getMaxCount() > 0) {
				final ItemSlot6 node1 = node;
				int i = idx;
				int targetCol = 0;
				switch (node1.getCount()) {
				case 4:
					targetCol = -1;
					for (int i1 = 1; i1 <= 5; i1++) {
						if (i - i1 < 0) {
							break;
						}
						if (this.cells[i - i1].getItem().getMaxCount() != node1
								.getMaxCount() - 1) {
							continue;
						}
						targetCol = i1;
						break;
					}
					break;
				case 0:
					targetCol = -1;
					for (int i1 = 1; i1 <= 5; i1++) {
						if (i - i1 < 0) {
							break;
						}
						if (this.cells[i - i1].getItem().getMaxCount() != node1
								.getMaxCount() - 1) {
							continue;
						}
						targetCol = i1;
					}
					break;
				default:
					targetCol = -1;
					for (int i1 = 1; i1 <= 5; i1++) {
						if (i - i1 < 0) {
							break;
						}
						if (this.cells[i - i1].getItem().getMaxCount() != node1
								.getMaxCount() - 1) {
							continue;
						}
						if (targetCol == -1) {
							targetCol = i1;
						}
						if (this.cells[i - i1].getItem().getCount() != node1
								.getCount()) {
							continue;
						}
						targetCol = i1;
						break;
					}
				}

				if (targetCol < 0) {
					return false;
				}
				selectIndex(idx - targetCol);
				return true;
			}
			return false;
		}
		// Codes 2 and 5 step one index left or right only while the neighbour is in the same row,
		// so the ends of a row report not handled.
		case 2: {
			int idx = getSelectedIndex();
			ItemSlot6 cur = cells[idx].getItem();
			if ((idx > 0)
					&& (cells[idx - 1].getItem().getMaxCount() == cur.getMaxCount())) {
				selectIndex(idx - 1);
				return true;
			}
			return false;
		}
		case 5: {
			int idx = getSelectedIndex();
			if ((idx < cells.length - 1)
					&& (cells[idx].getItem().getMaxCount() == cells[idx + 1]
							.getItem().getMaxCount())) {
				selectIndex(idx + 1);
				return true;
			}
			return false;
		}
		// Case 6 goes to the next row. From column 4 it takes the farthest match, and with no
		// match it reports not handled. In other
		// columns the fallback is the farthest match, not the nearest.
		case 6: {
			int idx = getSelectedIndex();
			final ItemSlot6 node = cells[idx].getItem();
			// Row levelCount - 1 is the bottom row; moving down from it is not handled.
			if (node.getMaxCount() < levelCount - 1) {
				final ItemSlot6 node2 = node;
				int i = idx;
				int targetCol = 0;
				switch (node2.getCount()) {
				case 4:
					targetCol = -1;
					for (int i2 = 1; i2 <= 5; i2++) {
						if (i + i2 >= this.cells.length) {
							break;
						}
						if (this.cells[i2 + i].getItem().getMaxCount() != node2
								.getMaxCount() + 1) {
							continue;
						}
						targetCol = i2;
					}
					break;
				case 0:
					targetCol = -1;
					for (int i2 = 1; i2 <= 5; i2++) {
						if (i + i2 >= this.cells.length) {
							break;
						}
						if (this.cells[i2 + i].getItem().getMaxCount() != node2
								.getMaxCount() + 1) {
							continue;
						}
						targetCol = i2;
						break;
					}
					break;
				default:
					targetCol = -1;
					for (int i2 = 1; i2 <= 5; i2++) {
						if (i + i2 >= this.cells.length) {
							break;
						}
						if (this.cells[i2 + i].getItem().getMaxCount() != node2
								.getMaxCount() + 1) {
							continue;
						}
						targetCol = i2;
						if (this.cells[i2 + i].getItem().getCount() != node2
								.getCount()) {
							continue;
						}
						targetCol = i2;
						break;
					}
				}

				if (targetCol < 0) {
					return false;
				}
				selectIndex(idx + targetCol);
				return true;
			}
			return false;
		}
		}

		return false;
	}

	public final void paintBackground(Graphics g) {
		// Decorations are painted in array order and null slots are skipped; with none set nothing
		// is drawn.
		if (decorations != null) {
			for (int i = 0; i < decorations.length; i++) {
				if (decorations[i] != null) {
					decorations[i].paint(g);
				}
			}
			return;
		}
	}

	public final void setDecorations(SnakeRenderer[] snakes) {
		decorations = snakes;
	}

	/**
	 * Returns the focused badge's node, or null with no focus; the cast relies on every child
	 * being an ItemBadgeView, as setNodes adds.
	 */
	public final BaseItem2 getSelectedNode() {
		UiComponent component;
		if ((component = getFocusedChild()) != null) {
			return ((ItemBadgeView) component).getItem();
		}
		return null;
	}
}

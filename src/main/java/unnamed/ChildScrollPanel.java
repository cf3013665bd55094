/*
 * After the base class handles a key event, scrolls the panel so the focused item stays at least
 * SkillGrid.gridTop pixels inside the top and bottom edges and SkillGrid.gridLeft pixels inside
 * the left and right edges, and horizontally centres a newly set list when it is narrower than the
 * panel.
 */
package unnamed;

final class ChildScrollPanel extends ScrollPanel3
{
	public ChildScrollPanel(SkillTreeView treeView, UiComponent parent)
	{
		super(parent);
	}

	public final boolean handleEvent(Point3 pt)
	{
		if(pt.type == 32)
		{
			return true;
		}
		UiComponent container0;
		if(super.handleEvent(pt) && (container0 = currentList.getFocusedChild()) != null)
		{
			if(getItemY(container0) < SkillGrid.gridTop)
			{
				scrollUp(container0.getPosY() - SkillGrid.gridTop);
			}
			else if(getItemY(container0) > height - container0.getHeight2() - SkillGrid.gridTop)
			{
				scrollItemIntoView(container0, SkillGrid.gridTop);
			}
			if(getItemX(container0) < SkillGrid.gridLeft)
			{
				scrollLeft(container0.getPosX() - SkillGrid.gridLeft);
			}
			else if(getItemX(container0) > width - container0.getWidth2() - SkillGrid.gridLeft)
			{
				scrollToColumn(container0.getPosX() + container0.getWidth2(), SkillGrid.gridLeft);
			}
			return true;
		}
		return false;
	}

	public final void replaceList(UiComponent list)
	{
		super.replaceList(list);
		int px = width - currentList.getWidth2() >> 1;
		if(px > 0)
		{
			currentList.setPosX(px);
		}
	}
}

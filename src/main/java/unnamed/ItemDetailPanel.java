/*
 * Shows an item's detail card: an icon at the top left (28 pixels is assumed when it is missing),
 * with an optional badge and level label, a name line and a value line to its right, and a
 * scrolling description below. layoutChildren positions the text views relative to the icon width
 * and runs again on every setSize. setHeightLimit gives the description box what remains of a
 * height budget, then derives the card height from the box's snapped height. getFullHeight and
 * getMinHeight report sizes for callers choosing that budget. The # key and scrollDown page the
 * description.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemDetailPanel extends BaseMenuScreen
{
	private SpriteItem	  icon;
	private SpriteItem	  badge;
	private TextBlock	  nameView;
	private TextBlock	  valueView;
	private ScrollTextBox scrollBox;
	private int			  level;
	private int			  padX;
	private int			  padY;
	private int			  lineHeight;
	private int			  lineGap;

	public ItemDetailPanel(UiComponent parentScreen0)
	{
		super(parentScreen0);
		nameView = new TextBlock();
		valueView = new TextBlock();
		padX = 10;
		padY = 8;
		lineGap = 2;
		// Width comes from the parent minus padX on each side, and layoutChildren depends on it
		// being set first.
		width = parentScreen.getWidth2() - (padX << 1);
		icon = UiPakManager.getInstance().getGameUi().getItem(1, 0);
		setBackgroundColor(3028046);
		scrollBox = new ScrollTextBox(this);
		addChild(nameView);
		nameView.textColor3 = 3135439;
		nameView.enabled = false;
		// Height of one line in the name font, measured on a single character; it spaces the value
		// line below the name.
		lineHeight = GfxUtil.measureHeight("国", nameView.font, false);
		addChild(valueView);
		valueView.textColor3 = 16777215;
		valueView.enabled = false;
		addChild(scrollBox);
		layoutChildren();
	}

	public final void dispose()
	{
		super.dispose();
		icon = null;
		badge = null;
		if(nameView != null)
		{
			nameView.dispose();
			nameView = null;
		}
		if(valueView != null)
		{
			valueView.dispose();
			valueView = null;
		}
		if(scrollBox != null)
		{
			scrollBox.dispose();
			scrollBox = null;
		}
	}

	public final void setBadge(SpriteItem badge0)
	{
		badge = badge0;
	}

	public final void setLevel(int i)
	{
		level = i;
	}

	public final void setName(String name0)
	{
		nameView.setText(name0);
	}

	public final void setValue(String value0)
	{
		valueView.setTextAligned(value0, valueView.getWidth2(), true);
	}

	public final void setDescription(String description0)
	{
		scrollBox.setText(description0);
	}

	public final void setHeightLimit(int height0)
	{
		if(height0 < 0)
		{
			height0 = 0;
		}
		int iconHeight = 28;
		if(icon != null)
		{
			iconHeight = icon.getHeight();
		}
		scrollBox.setPanelHeight(height0 - iconHeight - (padY << 1) - TextBlock.getDefaultHeight());
		// The card height is rebuilt from the box's actual height, so it can end up below the
		// requested limit.
		height = iconHeight + (padY << 1) + TextBlock.getDefaultHeight() + scrollBox.getHeight2();
	}

	public final void setSize(int width0, int height0)
	{
		super.setSize(width0, height0);
		layoutChildren();
	}

	private void layoutChildren()
	{
		int iconWidth = 28;
		if(icon != null)
		{
			iconWidth = icon.getWidth();
		}
		// Text starts 10 pixels right of the icon.
		nameView.setPosition(padX + 10 + iconWidth, padY);
		valueView.setWidth(width - iconWidth - (padX << 1) - 10);
		valueView.setPosition(padX + 10 + iconWidth, padY + lineHeight + lineGap);
		int nameHeight = nameView.getPreferredHeight();
		// The description top is icon width plus 10 plus the name height; e.g. 28 + 10 + 16 = 54
		// with the default icon and a 16-pixel name.
		int scrollTop = iconWidth + 10 + nameHeight;
		scrollBox.setPosition(padX, scrollTop);
		scrollBox.setSize(width - (padX << 1), height - scrollTop - padY);
	}

	public final void paintBackground(Graphics graphics4)
	{
		super.paintBackground(graphics4);
		if(icon != null)
		{
			icon.drawAt(graphics4, padX, padY);
		}
		// Badge and level are drawn only when an icon exists; the level text goes 2 pixels under
		// the icon, and the saved colour is restored afterwards.
		if(badge != null && icon != null)
		{
			badge.drawAt(graphics4, padX + 4, padY + 4);
			int oldColor = graphics4.getColor();
			graphics4.setColor(16761344);
			graphics4.drawString(new StringBuffer("Lv:").append(level).toString(), padX, padY + icon.getHeight() + 2,
					0);
			graphics4.setColor(oldColor);
		}
	}

	public final int getFullHeight()
	{
		int iconHeight = 28;
		if(icon != null)
		{
			iconHeight = icon.getHeight();
		}
		return iconHeight + scrollBox.getContentHeight() + (padY << 1) + nameView.getPreferredHeight();
	}

	public final int getMinHeight()
	{
		int iconHeight = 28;
		if(icon != null)
		{
			iconHeight = icon.getHeight();
		}
		return iconHeight + scrollBox.getContentWidth() + (padY << 1) + TextBlock.getDefaultHeight();
	}

	/**
	 * Only the # key (code 35) is handled; every other event returns false and is left to other
	 * handlers.
	 */
	public final boolean handleEvent(Point3 pt)
	{
		if(pt.x == 35)
		{
			scrollBox.scrollDown();
			return true;
		}
		return false;
	}

	public final void scrollDown()
	{
		scrollBox.scrollDown();
	}
}

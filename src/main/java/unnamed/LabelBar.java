/*
 * Draws a fixed-size bar with a number on the left and a title on the right, each in a disabled
 * TextBlock. Its size comes from the small font: the value cell is one digit wide and the title
 * cell is as wide as a fixed five-character sample string. Longer values or titles do not widen
 * the bar. paintBackground fills the two cells with one of two colour pairs depending on focus,
 * outlines the bar when it is focused, and sets the title colour to match. Pointer presses are
 * never consumed.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelBar extends UiComponent
{
	private int	      value;
	private String	  title;
	private TextBlock valueText;
	private TextBlock titleText;
	private int		  paddingX;
	private int		  paddingY;
	private int		  gapX;
	private int		  textHeight;
	private int		  selectedLeft;
	private int		  normalLeft;
	private int		  selectedRight;
	private int		  normalRight;
	private int		  valueColor;
	private int		  titleColor;
	private int		  titleWidth;
	private int		  valueWidth;

	public LabelBar(UiComponent parent, int value0, String title0)
	{
		paddingX = 3;
		gapX = 5;
		titleColor = 8375796;
		valueColor = 16777215;
		paddingY = 2;
		selectedLeft = 5599962;
		normalLeft = 10114874;
		selectedRight = 14976347;
		normalRight = 7024425;
		value = value0;
		title = title0;
		Font font0 = MainCanvas.smallFont;
		textHeight = font0.getHeight();
		valueWidth = font0.stringWidth("0");
		titleWidth = font0.stringWidth("就信春哥啊");
		// Width is padding on both sides, the value cell, two gaps and the title cell; e.g. a
		// 6-pixel digit and a 60-pixel title give 6 + 6 + 10 + 60 = 82.
		setSize((paddingX << 1) + valueWidth + (gapX << 1) + titleWidth, textHeight + (paddingY << 1));
		valueText = new TextBlock(new StringBuffer().append(value).toString());
		titleText = new TextBlock(title);
		addChild(valueText);
		addChild(titleText);
		valueText.textColor3 = valueColor;
		titleText.textColor3 = titleColor;
		valueText.enabled = false;
		titleText.enabled = false;
		enabled = true;
		valueText.setPosition(paddingX, paddingY);
		// The title starts after the value cell, padding on both sides of it, and one gap.
		titleText.setPosition((paddingX << 1) + valueWidth + gapX, paddingY);
		valueText.setSize(valueWidth, textHeight);
		titleText.setSize(titleWidth, textHeight);
	}

	public final int getValue()
	{
		return value;
	}

	public final boolean handlePointerPressed(int mx, int my)
	{
		return false;
	}

	public final void paintBackground(Graphics graphics2)
	{
		// The left fill covers the value cell and its padding, and the right fill covers the rest
		// of the width.
		int titleBgWidth = (paddingX << 1) + valueWidth;
		if(isFocused())
		{
			graphics2.setColor(selectedLeft);
			graphics2.fillRect(0, 0, titleBgWidth, height);
			graphics2.setColor(selectedRight);
			graphics2.fillRect(titleBgWidth, 0, width - titleBgWidth, height);
			graphics2.setColor(16777215);
			// The outline runs from y -1 to y height and from x 0 to x width, so its top, bottom
			// and right edges lie just outside the filled area.
			graphics2.drawRect(0, -1, width, height + 1);
		}
		else
		{
			graphics2.setColor(normalLeft);
			graphics2.fillRect(0, 0, titleBgWidth, height);
			graphics2.setColor(normalRight);
			graphics2.fillRect(titleBgWidth, 0, width - titleBgWidth, height);
		}
		if(isFocused())
		{
			// The title colour follows focus on every background paint.
			titleText.textColor3 = 255;
		}
		else
		{
			titleText.textColor3 = titleColor;
		}
	}

	public final void dispose()
	{
		super.dispose();
		if(title != null)
		{
			title = null;
		}
		if(valueText != null)
		{
			valueText.dispose();
			valueText = null;
		}
		if(titleText != null)
		{
			titleText.dispose();
			titleText = null;
		}
	}
}

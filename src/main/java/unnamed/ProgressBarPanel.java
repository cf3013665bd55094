/*
 * Draws a 20-pixel-high status row with a thin progress bar along its bottom edge, the current and
 * max numbers built from digit sprites, and a state icon at the right. setProgress computes the
 * percentage and builds one sprite sequence: the digits of current, one sprite from gameSprite(0,
 * 71), then the digits of max. setState chooses the icon, and the fill colour follows the state.
 * paintBackground draws the track, border and fill, and paintText draws the sprites and icon.
 * paintContent keeps the graphics font and colour unchanged across the superclass paint.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ProgressBarPanel extends UiComponent
{
	private int			  state;
	private int			  percent;
	private int			  max;
	private int			  current;
	private int			  panelHeight;
	private int			  stateColor0;
	private int			  stateColor1;
	private int			  stateColor2;
	private int			  trackColor;
	private int			  reserved;
	private int			  barThickness;
	private int			  barInset;
	private SpriteItem[]  iconSprites;
	private int			  iconHeight;
	private int			  leftCount;
	private SpriteItem	  icon;

	public ProgressBarPanel(PlayerAbilityView owner)
	{
		state = 0;
		percent = 50;
		panelHeight = 20;
		stateColor0 = 16728576;
		stateColor1 = 52479;
		stateColor2 = 16769792;
		trackColor = 6317686;
		reserved = 0;
		barThickness = 5;
		barInset = 3;
		height = 20;
	}

	public final void setState(int state0)
	{
		state = state0;
		// States 0, 1 and 2 take sprites 2, 3 and 4 of set 5; any state other than 0 or 1 fills
		// the bar with stateColor2.
		icon = UiPakManager.getInstance().specialSprite(5, 2 + state);
	}

	public final void paintBackground(Graphics graphics2)
	{
		int color;
		if(state == 0)
		{
			color = stateColor0;
		}
		else if(state == 1)
		{
			color = stateColor1;
		}
		else
		{
			color = stateColor2;
		}
		int x = 0 + barInset;
		graphics2.setColor(trackColor);
		// The track runs from barInset pixels in to the right edge and covers the bottom
		// barThickness rows.
		graphics2.fillRect(x, height - barThickness, width - x, barThickness);
		graphics2.setColor(0);
		graphics2.drawRect(x, height - barThickness, width - x - 1, barThickness - 1);
		graphics2.setColor(color);
		// The fill sits inside the 1-pixel border; e.g. width 100, inset 3 and 50 percent give 97
		// * 50 / 100 - 2 = 46 pixels.
		graphics2.fillRect(x + 1, height - barThickness + 1, (width - x) * percent / 100 - 2, barThickness - 2);
		graphics2.setColor(16777215);
	}

	public final void paintText(Graphics graphics3)
	{
		// Sprites are vertically centred using the height saved by setProgress; before setProgress
		// runs, iconHeight is 0 and no sprites exist.
		int y = panelHeight - iconHeight >> 1;
		if(iconSprites != null)
		{
			// The sequence starts 50 pixels left of screen centre and shifts by 40 minus 5 per
			// digit of current, then each sprite advances 5 pixels; e.g. 3 digits start at centre
			// - 25, so the middle sprite lands at centre - 10.
			int x = (AppMIDlet.screenWidth >> 1) - 50;
			x += 40 - leftCount * 5;
			for(int i = 0; i < iconSprites.length; i++)
			{
				iconSprites[i].drawAt(graphics3, x, y);
				x += 5;
			}
		}
		if(icon != null)
		{
			icon.drawAt(graphics3, width - icon.getWidth(), y);
		}
	}

	public final void paintContent(Graphics graphics2)
	{
		Font font = graphics2.getFont();
		int color = graphics2.getColor();
		super.paintContent(graphics2);
		graphics2.setColor(color);
		graphics2.setFont(font);
	}

	public final void setProgress(int current0, int max0)
	{
		current = current0;
		max = max0;
		// A max of 0 becomes 9999, which avoids dividing by zero; the digits below then show 9999
		// as well.
		if(max == 0)
		{
			max = 9999;
		}
		percent = current * 100 / max;
		SpriteItem[] numbersA = UiPakManager.getInstance().numberSprites(current, (byte) 0);
		SpriteItem dot = UiPakManager.getInstance().gameSprite(0, 71);
		SpriteItem[] numbersB = UiPakManager.getInstance().numberSprites(max, (byte) 0);
		iconSprites = new SpriteItem[numbersA.length + 1 + numbersB.length];
		int k = 0;
		for(int j = 0; j < numbersA.length; j++)
		{
			iconSprites[k] = numbersA[j];
			k++;
		}
		// leftCount is the number of digits before the middle sprite and sets the horizontal shift
		// in paintText.
		leftCount = k;
		iconSprites[k] = dot;
		iconHeight = dot.getHeight();
		k++;
		for(int j = 0; j < numbersB.length; j++)
		{
			iconSprites[k] = numbersB[j];
			k++;
		}
	}
}

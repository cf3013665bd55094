/*
 * Shows framed, paged text: it wraps the text into a TextBlock inside a clipped inner area inset
 * by lineSpacing on every side, and paging moves that block up one inner-area height at a time.
 * setPanelHeight snaps the box height to whole lines and records lines per page. layoutText runs
 * after that and on every setSize; it rewraps the text, counts lines into pages and returns to
 * page 1. scrollDown advances one page and wraps from the last page back to the first.
 * paintBackground draws flickering up and down arrows when earlier or later pages exist.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollTextBox extends FrameBorderPanel
{
	private TextBlock	  textView;
	private int			  lineSpacing;
	private String		  text;
	private int			  pageCount;
	private int			  currentPage;
	private int			  textLength;
	private int			  linesPerPage;
	private SpriteItem	  upArrow;
	private SpriteItem	  downArrow;
	private UiComponent	  scrollArea;
	private int			  frameTick;

	public ScrollTextBox(UiComponent parentScreen0)
	{
		super(parentScreen0);
		textView = new TextBlock();
		lineSpacing = 6;
		currentPage = 1;
		scrollArea = new UiComponent();
		upArrow = UiPakManager.getInstance().gameSprite(0, 56);
		downArrow = UiPakManager.getInstance().gameSprite(0, 53);
		width = content.getWidth2() - (lineSpacing << 1);
		addChild(scrollArea);
		scrollArea.addChild(textView);
		scrollArea.setClipping(true);
		textView.setPosition(0, -1);
		textView.enabled = false;
		textView.textColor3 = 2962252;
	}

	public final void dispose()
	{
		super.dispose();
		if(textView != null)
		{
			textView.dispose();
			textView = null;
		}
		text = null;
		upArrow = null;
		downArrow = null;
		if(scrollArea != null)
		{
			scrollArea.dispose();
			scrollArea = null;
		}
	}

	public final void setText(String text0)
	{
		text = text0;
		// Wraps to the inner width but does not recount pages, so setPanelHeight or setSize must
		// follow for paging to match.
		textView.setTextAligned(text0, width - (lineSpacing << 1), true);
	}

	public final void setSize(int width0, int height0)
	{
		super.setSize(width0, height0);
		layoutText();
	}

	private void layoutText()
	{
		// Rewraps only when text is already wrapped, so a width change alters the line count
		// before pages are counted.
		if(textView != null && textView.getFirstLine() != null)
		{
			textView.setTextAligned(text, width - (lineSpacing << 1), true);
		}
		scrollArea.setSize(width - (lineSpacing << 1), height - (lineSpacing << 1));
		scrollArea.setPosition(lineSpacing, lineSpacing);
		if(textView.getLines() != null)
		{
			textLength = textView.getLines().length;
		}
		// Pages round up, so 11 lines at 5 per page give 3 pages; while no page height is set,
		// pageCount keeps its previous value.
		if(linesPerPage > 0)
		{
			pageCount = textLength / linesPerPage;
			if(textLength % linesPerPage > 0)
			{
				pageCount++;
			}
		}
		currentPage = 1;
		textView.setPosition(0, -1);
	}

	public final int getContentWidth()
	{
		return TextBlock.getDefaultHeight() + (lineSpacing << 1);
	}

	public final int getContentHeight()
	{
		return textView.getPreferredHeight() + (lineSpacing << 1);
	}

	public final void setPanelHeight(int height0)
	{
		if(height0 < 0)
		{
			height0 = 0;
		}
		// The line pitch is the height of two lines minus the height of one.
		int lineHeight = TextBlock.getHeightForLines(2) - TextBlock.getDefaultHeight();
		// One default-height line fits first, then as many pitches as the space allows; e.g.
		// height 100, spacing 6, default 16 and pitch 18 give (100 - 12 - 16) / 18 + 1 = 5 lines.
		int lineCount = (height0 - (lineSpacing << 1) - TextBlock.getDefaultHeight()) / lineHeight + 1;
		// Fewer than 2 lines still reserve one pitch, so the box is at least the spacing plus one
		// line tall.
		if(lineCount < 2)
		{
			height = (lineSpacing << 1) + lineHeight;
		}
		else
		{
			height = (lineSpacing << 1) + lineHeight * lineCount;
		}
		linesPerPage = lineCount;
		layoutText();
	}

	public final void scrollDown()
	{
		if(scrollArea == null)
		{
			return;
		}
		if(pageCount > 1)
		{
			if(currentPage < pageCount)
			{
				// Page n shows the block shifted up by n - 1 inner heights, keeping the same -1
				// offset that page 1 uses.
				textView.setPosition(0, -1 - currentPage * scrollArea.getHeight2());
				currentPage++;
			}
			else
			{
				currentPage = 1;
				textView.setPosition(0, -1);
			}
		}
	}

	public final void paintBackground(Graphics graphics3)
	{
		super.paintBackground(graphics3);
		frameTick++;
		// Alternates between 0 and 1 on each paint so the arrows move one pixel back and forth.
		frameTick %= 2;
		if(currentPage > 1)
		{
			// The up arrow sits just above the box and the down arrow just below it, both centred
			// using the up arrow's width.
			upArrow.drawAt(graphics3, width - upArrow.getWidth() >> 1, -upArrow.getHeight() - frameTick);
		}
		if(currentPage < pageCount)
		{
			downArrow.drawAt(graphics3, width - upArrow.getWidth() >> 1, height + frameTick);
		}
	}
}

/*
 * Draws one frame of a grid-sliced image, optionally rotated or mirrored by a MIDP Sprite
 * transform. load stores the image region and grid, sizes the component to one cell and selects
 * frame 0. setFrame takes a frame index and a transform packed into one int. width and height keep
 * the unrotated cell size, while setSize and the size getters swap them for 90- and 270-degree
 * transforms. paintContent clips to the frame size, draws either the whole image offset so the
 * cell lands at the origin or the cell alone through drawRegion, and then restores the previous
 * clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteSheet extends UiComponent
{
	private int offsetX;
	private int offsetY;
	private int sheetWidth;
	private int sheetHeight;
	private int frameIndex;
	private int frameCursor;
	private int frameTotal;
	private int columns;
	private int transform;
	private Image image;

	public SpriteSheet()
	{
		super.setSize(0, 0);
	}

	public final void load(Image image0, int offsetX0, int offsetY0, int sheetWidth0, int sheetHeight0, int columns0,
			int rows0)
	{
		image = image0;
		offsetX = offsetX0;
		offsetY = offsetY0;
		sheetWidth = sheetWidth0;
		sheetHeight = sheetHeight0;
		frameTotal = columns0 * rows0;
		columns = columns0;
		// An empty grid returns before any division by a zero column or row count, and
		// paintContent then draws nothing because no frame index is below frameTotal.
		if(frameTotal == 0)
		{
			return;
		}
		// E.g. a 96x64 sheet with 4 columns and 2 rows gives 24x32 cells.
		width = sheetWidth / columns0;
		height = sheetHeight / rows0;
		int[] frames = new int[frameTotal];
		for(int i = 0; i < frames.length; i++)
		{
			frames[i] = i;
		}
		frameCursor = 0;
		setFrame(frames[0]);
	}

	// low 16 bits: frame index, high bits: sprite transform
	public final void setFrame(int frameCode)
	{
		// E.g. frameCode (5 << 16) | 3 selects frame 3 with transform 5, which is
		// Sprite.TRANS_ROT90.
		frameIndex = frameCode & 0xffff;
		transform = frameCode >>> 16;
	}

	public final void setSize(int width0, int height0)
	{
		switch(transform)
		{
		default:
			width = width0;
			height = height0;
			return;
		case Sprite.TRANS_MIRROR_ROT270:
		case Sprite.TRANS_ROT90:
		case Sprite.TRANS_ROT270:
		case Sprite.TRANS_MIRROR_ROT90:
			width = height0;
			height = width0;
			return;
		}
	}

	public final int getWidth2()
	{
		switch(transform)
		{
		default:
			return width;
		case Sprite.TRANS_MIRROR_ROT270:
		case Sprite.TRANS_ROT90:
		case Sprite.TRANS_ROT270:
		case Sprite.TRANS_MIRROR_ROT90:
			return height;
		}
	}

	public final int getHeight2()
	{
		switch(transform)
		{
		default:
			return height;
		case Sprite.TRANS_MIRROR_ROT270:
		case Sprite.TRANS_ROT90:
		case Sprite.TRANS_ROT270:
		case Sprite.TRANS_MIRROR_ROT90:
			return width;
		}
	}

	public final Image getImage()
	{
		return image;
	}

	public final void paintContent(Graphics graphics3)
	{
		super.paintContent(graphics3);
		int frame = frameIndex;
		Image image0 = image;
		if(image0 == null || frame < 0 || frame >= frameTotal)
		{
			return;
		}
		// Frames are numbered row by row: with 4 columns, frame 6 is column 2 of row 1, at offsetX
		// + 2 * width, offsetY + height.
		int ii = frame % columns;
		int jj = frame / columns;
		int i = offsetX + ii * width;
		int j = offsetY + jj * height;
		int x = i;
		int y = j;
		int w2 = width;
		int h2 = height;
		int trans = transform;
		int imgW = image0.getWidth();
		int imgH = image0.getHeight();
		switch(trans)
		{
		case Sprite.TRANS_MIRROR_ROT180:
			y = imgH - (j + height);
			break;
		case Sprite.TRANS_MIRROR:
			x = imgW - (i + width);
			break;
		case Sprite.TRANS_ROT180:
			x = imgW - (i + width);
			y = imgH - (j + height);
			break;
		case Sprite.TRANS_ROT90:
			w2 = height;
			h2 = width;
			y = i;
			x = imgH - (j + height);
			break;
		case Sprite.TRANS_ROT270:
			w2 = height;
			h2 = width;
			x = j;
			y = imgW - (i + width);
			break;
		}
		int k2 = -x;
		int l2 = -y;
		int oldClipX = graphics3.getClipX();
		int oldClipY = graphics3.getClipY();
		int oldClipWidth = graphics3.getClipWidth();
		int oldClipHeight = graphics3.getClipHeight();
		// Untransformed frames draw the whole image shifted back by the cell position, and the
		// clip leaves only the cell visible.
		if(trans == 0)
		{
			graphics3.clipRect(0, 0, w2, h2);
			graphics3.drawImage(image0, k2, l2, 20);
		}
		else
		{
			graphics3.clipRect(0, 0, w2, h2);
			// Transformed frames draw only the cell region with the transform applied, anchored
			// top-left (TOP | LEFT is 20) at the origin.
			graphics3.drawRegion(image0, i, j, width, height, trans, 0, 0, 20);
		}
		// Restores the saved clip, because clipRect only narrows it and later painting would
		// otherwise stay confined to this frame.
		graphics3.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}
}

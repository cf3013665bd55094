/*
 * Holds one line of text that lasts a fixed number of ticks and is drawn right-aligned 5 pixels
 * from the game screen's right edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TimedMessage {

	private String text;

	private int currentY;

	private int lineHeight;

	private boolean finished;

	private byte timer;

	public TimedMessage(String content) {
		text = "";
		text = content;
		lineHeight = MainCanvas.smallFont.getHeight();
		currentY = lineHeight;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void tick() {
		// The counter reaches 40 after forty calls; the next call marks the message finished.
		if (timer < 40) {
			timer += 1;
		} else {
			finished = true;
		}
	}

	public final void paint(Graphics g, int startY) {
		int savedColor = g.getColor();
		int rightEdge = MmoGameScreen.getInstance().getWidth2() - 5;
		TextRender.drawEmbossedText(g, text,
				rightEdge,
				startY + (currentY - lineHeight >> 1),
				16777215, 0, 24);
		g.setColor(savedColor);
	}
}

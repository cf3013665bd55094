/*
 * Fills the component, draws doubled border lines, marks each corner with a small square outline
 * and, when focused, draws an extra outline one pixel outside the bounds. The caller's color is
 * restored at the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BorderFramePainter extends UiComponent {
   private int fillColor = 16774343;
   private int borderColor4 = 4854545;
   private int topLineColor = 4854545;
   private int innerLineColor = 4854545;
   private int bottomLineColor = 4854545;

   public final void paintBackground(Graphics g) {
      int savedColor = g.getColor();
      g.setColor(this.fillColor);
      g.fillRect(0, 0, this.width, this.height);
      // The top edge is two lines, on rows 0 and 1, and each side is doubled, at columns 0 and 1
      // and at width - 1 and width.
      g.setColor(this.borderColor4);
      g.drawLine(0, 0, this.width, 0);
      g.setColor(this.topLineColor);
      g.drawLine(0, 1, this.width, 1);
      g.drawLine(0, 0, 0, this.height);
      g.drawLine(this.width, 0, this.width, this.height);
      g.setColor(this.innerLineColor);
      g.drawLine(1, 0, 1, this.height);
      g.drawLine(this.width - 1, 0, this.width - 1, this.height);
      g.setColor(this.bottomLineColor);
      g.drawLine(0, this.height - 1, this.width, this.height - 1);
      // Fill-colored 2x2 squares blank the corners where the doubled lines cross; 3x3 outlines are
      // then drawn over them.
      g.setColor(this.fillColor);
      g.fillRect(1, 1, 2, 2);
      g.fillRect(1, this.height - 2, 2, 2);
      g.fillRect(this.width - 2, 1, 2, 2);
      g.fillRect(this.width - 2, this.height - 2, 2, 2);
      g.setColor(this.borderColor4);
      g.drawRect(0, 0, 3, 3);
      g.drawRect(0, this.height - 3, 3, 3);
      g.drawRect(this.width - 3, 0, 3, 3);
      g.drawRect(this.width - 3, this.height - 3, 3, 3);
      g.drawLine(0, this.height, this.width, this.height);
      // The focus outline starts at -1 and spans width + 2 by height + 2, so it sits just outside
      // the component.
      if (this.isFocused()) {
         g.setColor(16773408);
         g.drawRect(-1, -1, this.width + 2, this.height + 2);
      }

      g.setColor(savedColor);
   }
}

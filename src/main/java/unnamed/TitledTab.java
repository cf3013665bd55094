/*
 * Draws a tab header whose size comes from its caption measured in the small font, and owns an
 * inner UiComponent that holds the tab's page content. The constructor sizes the tab to the text
 * plus horizontal padding and a separator strip, and to the text height plus a border band above
 * and below. setInnerBounds later moves and sizes the inner panel. attach and detach add or remove
 * that panel from the children, so only an attached tab's page is in its child tree. Painting
 * fills three horizontal bands, one colour set when focused and another when not, then centres the
 * caption in white.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TitledTab extends UiComponent {
   private Font labelFont = MainCanvas.smallFont;
   private int borderTop = 3;
   private int paddingX = 5;
   private int separatorWidth = 3;
   private int topFillColor = 8107492;
   private int middleFillColor = 5729714;
   private int bottomFillColor = 3552916;
   private int selectedTopColor = 9654825;
   private int selectedMiddleColor = 3679260;
   private int selectedBottomColor = 2887722;
   private int shade = 0;
   private int textWidth;
   private int textHeight;
   private String caption;
   private int innerX;
   private int innerY;
   private int innerHeight;
   private int innerWidth;
   private UiComponent innerPanel;

   public TitledTab(String caption) {
      String text = caption;
      this.textWidth = GfxUtil.measureWidth(text, this.labelFont, false);
      this.textHeight = GfxUtil.measureHeight(text, this.labelFont, false) + 2;
      // Example: a 40-pixel caption 12 pixels tall gives textHeight 14, width 40 + 10 + 3 = 53 and
      // height 14 + 6 = 20.
      this.setSize(this.textWidth + (this.paddingX << 1) + this.separatorWidth, this.textHeight + (this.borderTop << 1));
      this.innerPanel = new UiComponent();
      // The inner bounds are still 0 here, so the panel sits at the origin with zero size until
      // setInnerBounds is called.
      this.innerPanel.setPosition(this.innerX, this.innerY);
      this.innerPanel.setSize(this.innerWidth, this.innerHeight);
      this.caption = caption;
   }

   public final void attach() {
      // The null check covers a tab with no children yet; the contains check keeps the panel from
      // being added twice.
      if (super.children == null || !super.children.contains(this.innerPanel)) {
         this.addChild(this.innerPanel);
      }

   }

   public final void detach() {
      // Unlike attach, this reads children without a null check, so attach or another addChild
      // must have run first.
      if (super.children.contains(this.innerPanel)) {
         super.children.removeElement(this.innerPanel);
      }

   }

   public final void setInnerBounds(int x, int y, int panelWidth, int panelHeight) {
      this.innerX = x;
      this.innerY = y;
      this.innerHeight = panelHeight;
      this.innerWidth = panelWidth;
      this.innerPanel.setPosition(this.innerX, this.innerY);
      this.innerPanel.setSize(this.innerWidth, this.innerHeight);
   }

   /**
    * Clears the panel first, so it holds only the component passed in the latest call.
    */
   public final void setInner(UiComponent content) {
      if (this.innerPanel != null) {
         this.innerPanel.clearChildren();
         this.innerPanel.addChild(content);
      }

   }

   public final void clearInner() {
      if (this.innerPanel != null) {
         this.innerPanel.clearChildren();
      }

   }

   public final boolean hasInner() {
      return this.innerPanel != null;
   }

   public final UiComponent getInner() {
      // Returns the inner panel's first child, or null when there is none.
      return this.innerPanel != null && this.innerPanel.getChild(0) != null ? this.innerPanel.getChild(0) : null;
   }

   public final boolean handleEvent(Point3 event) {
      return super.handleEvent(event) ? true : false;
   }

   public final boolean handlePointerPressed(int x, int y) {
      System.out.println("************标签组件响应触摸事件*************");
      return super.handlePointerPressed(x, y) ? true : false;
   }

   public final void paintBackground(Graphics graphics) {
      if (this.isFocused()) {
         graphics.setColor(this.topFillColor);
         graphics.fillRect(0, 0, super.width, this.borderTop);
         graphics.setColor(this.middleFillColor);
         graphics.fillRect(0, this.borderTop, super.width, this.textHeight);
         graphics.setColor(this.bottomFillColor);
         graphics.fillRect(0, super.height - this.borderTop, super.width, this.borderTop);
         graphics.setColor(0);
         // In the focused state a 3-pixel black strip is also drawn starting at x = width, to the
         // right of the tab's bounds.
         graphics.fillRect(super.width, this.borderTop, this.separatorWidth, super.height - this.borderTop + 1);
         graphics.setColor(0);
         graphics.drawRect(0, 0, super.width, super.height);
      } else {
         graphics.setColor(this.selectedTopColor);
         graphics.fillRect(0, 0, super.width, this.borderTop);
         graphics.setColor(this.selectedMiddleColor);
         graphics.fillRect(0, 3, super.width, this.textHeight);
         graphics.setColor(this.selectedBottomColor);
         graphics.fillRect(0, super.height - this.borderTop, super.width, this.borderTop);
         graphics.setColor(0);
         graphics.drawRect(0, 0, super.width, super.height);
      }
   }

   public final void paintText(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.setFont(this.labelFont);
      // Centres the caption: with the example above, x = (53 - 40) >> 1 = 6 and y = (20 - 14 + 2)
      // >> 1 = 4.
      graphics.drawString(this.caption, super.width - this.textWidth >> 1, super.height - this.textHeight + 2 >> 1, 0);
   }
}

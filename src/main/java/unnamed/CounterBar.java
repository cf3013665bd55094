/*
 * A horizontal stepper row used by PlayerAbilityView: a type-specific bar sprite on the left, then
 * two arrow icons around a white box showing countValue + counter. Tapping the left hit zone calls
 * PlayerAbilityView.removePointOf and tapping the right one calls addPointOf. The tapped zone is
 * kept as a rectangle that paintContent outlines until the pointer is released. Layout values set
 * in the constructor (offsetX, padding, barRight, height) are shared by the hit-testing and
 * painting methods.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class CounterBar extends UiComponent {
   private int offsetX;
   private int padding;
   private int edgeGap;
   private int maxWidth;
   /**
    * Base value shown in the box. counter holds the pending change added on top of it.
    */
   private int countValue;
   private int counter;
   private int barType;
   private SpriteItem leftIcon;
   private SpriteItem rightIcon;
   private SpriteItem barSprite;
   private int widthValue;
   private int barRight;
   private int highlightX;
   private int highlightY;
   private int highlightW;
   private int highlightH;
   private boolean leftPressed;
   private boolean rightPressed;
   /**
    * Advanced on every focused background paint. Its parity moves the arrows outward by one pixel
    * to make them flicker.
    */
   private int blinkPhase;
   private PlayerAbilityView view;

   public CounterBar(PlayerAbilityView view, int type) {
      this.view = view;
      this.offsetX = 32;
      this.padding = 3;
      this.edgeGap = 3;
      this.maxWidth = 100;
      this.height = 15;
      this.leftIcon = UiPakManager.getInstance().gameSprite(0, 55);
      this.rightIcon = UiPakManager.getInstance().gameSprite(0, 54);
      this.width = this.offsetX + this.padding + this.maxWidth;
      this.leftPressed = false;
      this.rightPressed = false;
      this.barType = type;
      // Types 0 to 4 each pick a sprite code. Any other type leaves barSprite null and keeps the
      // defaults above, giving width 32 + 3 + 100 = 135.
      switch(this.barType) {
      case 0:
         this.barSprite = UiPakManager.getInstance().spriteByCode(12800);
         break;
      case 1:
         this.barSprite = UiPakManager.getInstance().spriteByCode(12801);
         break;
      case 2:
         this.barSprite = UiPakManager.getInstance().spriteByCode(12803);
         break;
      case 3:
         this.barSprite = UiPakManager.getInstance().spriteByCode(12802);
         break;
      case 4:
         this.barSprite = UiPakManager.getInstance().spriteByCode(12804);
      }

      // With a sprite, the layout is rebuilt from its size and the screen width. Example: sprite
      // width 40 on a 240-pixel screen gives barRight = 40 + 3 + 60 - 10 = 93 and width = 111.
      if (this.barSprite != null) {
         this.offsetX = this.barSprite.getWidth();
         this.height = this.barSprite.getHeight();
         this.maxWidth = this.leftIcon.getWidth() + this.leftIcon.getWidth() + (this.edgeGap << 1) + GfxUtil.measureWidth("999", MainCanvas.smallFont, false);
         this.barRight = this.offsetX + this.padding + (AppMIDlet.screenWidth >> 2) - 10;
         this.width = this.barRight + 18;
      }

   }

   public final boolean handlePointerPressed(int x, int y) {
      if (super.handlePointerPressed(x, y)) {
         return true;
      } else {
         // The left hit zone starts five pixels inside the bar sprite's right edge, is 19 pixels
         // wide, and reaches five pixels above and below the row.
         int hitX = this.barSprite.getWidth() - 5;
         int hitH = this.barSprite.getHeight() + 10;
         if (TextRender.isPointInRect(x, y, hitX, -5, 19, hitH)) {
            this.highlightX = hitX;
            this.highlightY = -5;
            this.highlightW = 19;
            this.highlightH = hitH;
            this.leftPressed = true;
            PlayerAbilityView.removePointOf(this.view);
            return true;
         } else {
            // The right zone sits under the right arrow. It is tested only after the left zone
            // misses, so the left zone wins where the two overlap.
            hitX = this.barRight - this.leftIcon.getWidth() + 15 - 5;
            hitH = this.barSprite.getHeight() + 10;
            if (TextRender.isPointInRect(x, y, hitX, -5, 19, hitH)) {
               this.highlightX = hitX;
               this.highlightY = -5;
               this.highlightW = 19;
               this.highlightH = hitH;
               this.rightPressed = true;
               PlayerAbilityView.addPointOf(this.view);
               return true;
            } else {
               return false;
            }
         }
      }
   }

   public final boolean handlePointerReleased(int x, int y) {
      // Clearing both flags ends the highlight outline on the next paint. false leaves the release
      // unconsumed.
      this.leftPressed = false;
      this.rightPressed = false;
      return false;
   }

   public final void paintContent(Graphics g) {
      int oldColor = g.getColor();
      Font oldFont = g.getFont();
      // Set before the superclass call so that any drawing done inside it uses the small font.
      // Font and color are restored afterwards.
      g.setFont(MainCanvas.smallFont);
      super.paintContent(g);
      g.setColor(16711680);
      if (this.leftPressed) {
         g.drawRect(this.highlightX, this.highlightY, this.highlightW, this.highlightH);
      } else if (this.rightPressed) {
         g.drawRect(this.highlightX, this.highlightY, this.highlightW, this.highlightH);
      }

      g.setColor(oldColor);
      g.setFont(oldFont);
      g.setColor(oldColor);
   }

   public final int getWidthValue() {
      return this.widthValue;
   }

   public final int getCountValue() {
      return this.countValue;
   }

   public final int getCounter() {
      return this.counter;
   }

   public final void increment() {
      ++this.counter;
   }

   public final void decrement() {
      --this.counter;
   }

   public final void resetCounter() {
      this.counter = 0;
   }

   public final void setWidthValue(int value) {
      this.widthValue = value;
   }

   public final void setCountValue(int value) {
      this.countValue = value;
   }

   public final void paintBackground(Graphics g) {
      if (this.barSprite != null) {
         this.barSprite.drawAt(g, 0, 0);
      }

      int iconW = this.leftIcon.getWidth();
      int iconH = this.leftIcon.getHeight();
      if (this.isFocused()) {
         // The vertical offset parses as (height - iconH) >> 1, centering the icon. On odd phases
         // the left arrow shifts one pixel left and the right arrow one pixel right.
         this.leftIcon.drawAt(g, this.offsetX + this.padding - this.blinkPhase % 2, this.height - iconH >> 1);
         this.rightIcon.drawAt(g, this.barRight - iconW + 15 + this.blinkPhase % 2, this.height - iconH >> 1);
         ++this.blinkPhase;
      } else {
         this.leftIcon.drawAt(g, this.offsetX + this.padding, this.height - iconH >> 1);
         this.rightIcon.drawAt(g, this.barRight - iconW + 15, this.height - iconH >> 1);
      }

      // The box runs from just past the left arrow to just before the right one.
      int boxX = this.offsetX + this.padding + iconW + 1;
      int boxW = this.barRight - iconW - 1 - this.offsetX + 5;
      g.setColor(3291218);
      g.fillRect(boxX, 0, boxW, this.height);
      g.setColor(16777215);
      // The inner fill is inset one pixel on every side, so the first fill shows only as a
      // one-pixel border.
      g.fillRect(boxX + 1, 1, boxW - (1 << 1), this.height - (1 << 1));
      if (this.isFocused()) {
         g.setColor(16773120);
         // The focus frame starts at -1 and spans width by height + 1, so it sits around the row's
         // outer edge.
         g.drawRect(-1, -1, this.width, this.height + 1);
      }

   }

   public final void paintText(Graphics g) {
      // Shows the committed value plus the pending change, e.g. countValue 12 with counter 3 shows
      // 15.
      String text = String.valueOf(this.countValue + this.counter);
      int iconW = this.leftIcon.getWidth();
      int boxX = this.offsetX + this.padding + iconW + 1;
      // Centers the text between boxX and barRight - iconW - 1, then shifts it 8 pixels right when
      // drawn.
      int textX = this.barRight + boxX - iconW - 1 - g.getFont().stringWidth(text);
      textX >>= 1;
      int textY = this.height - g.getFont().getHeight();
      textY >>= 1;
      // The text color shows whether there is a positive pending change.
      if (this.counter > 0) {
         g.setColor(2675111);
      } else {
         g.setColor(3291218);
      }

      g.drawString(text, textX + 8, textY, 0);
   }

   static void addToCounter(CounterBar bar, int amount) {
      // Zero and negative amounts are ignored. decrement, by contrast, can take counter below
      // zero, since no bounds are applied.
      if (amount > 0) {
         bar.counter += amount;
      }

   }
}

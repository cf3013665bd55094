/*
 * Shows a modal information screen on top of a LoginScreen base. The constructor builds a
 * multi-line contact and version string, lays it out in a non-interactive TextBlock, and puts that
 * block inside a clipped 240x240 ScrollPanel2 centred on the screen. The panel's content height is
 * set to the text height so the text can scroll. Either soft button, pressed by key or by pointer,
 * hands control back to the parent LoginForm's login scene. The title is drawn over the background
 * on every paint, pinned near the top on short screens. dispose releases the child components and
 * nulls them, so the null checks stop a repeated call from disposing them twice.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class AboutFrame extends LoginScreen {
   private TextBlock gameLogo = new TextBlock();
   private ScrollPanel2 infoPanel = new ScrollPanel2();
   private String title = "关于游戏";
   private Button okButton = new Button("确认");
   private String contactText;
   private int titleColor = 16777215;
   private int shadowColor = 0;

   public final void dispose() {
      super.dispose();
      if (this.gameLogo != null) {
         this.gameLogo.dispose();
         this.gameLogo = null;
      }

      if (this.infoPanel != null) {
         this.infoPanel.dispose();
         this.infoPanel = null;
      }

      if (this.okButton != null) {
         this.okButton.dispose();
         this.okButton = null;
      }

      if (this.contactText != null) {
         this.contactText = null;
      }

   }

   public AboutFrame(UiComponent parent) {
      super(parent);
      // The version is appended once at construction, so the text shows AppMIDlet.version as it
      // stands when the frame is created.
      this.contactText = (new StringBuffer("星河工作室出品\n仙踪客服QQ：\n10000001\n仙踪客服邮箱：\nsupport@studio.example\n     \n版本号：")).append(AppMIDlet.version).toString();
      this.gameLogo.setSize(this.width / 2, TextBlock.getDefaultHeight());
      this.gameLogo.setPosition(6, 0);
      this.gameLogo.setClipping(true);
      this.gameLogo.enabled = false;
      this.gameLogo.setFocusedChain(false);
      this.gameLogo.textColor3 = 16777215;
      this.gameLogo.setFitText(true);
      this.setSoftButtons(this.okButton, this.leftSoftButton);
      this.infoPanel.setSize(240, 240);
      // Centres the panel, for example on a 320-wide area x = (320 - 240) >> 1 = 40; subtraction
      // binds tighter than the shift, so the difference is halved, not 240 alone.
      this.infoPanel.setPosition(this.getWidth2() - 240 >> 1, this.getHeight2() - 240 >> 1);
      // Replaces the position set a few lines above, offsetting the logo's x past the left
      // border's width.
      this.gameLogo.setPosition(this.leftBorder.getWidth() + 8, 30);
      // Wraps the text to the panel width minus 35 before the block's height is read as the scroll
      // extent just below.
      this.gameLogo.setTextAligned(this.contactText, this.infoPanel.getWidth2() - 35, false);
      this.infoPanel.addChild(this.gameLogo);
      this.infoPanel.setClipping(true);
      this.infoPanel.setContentHeight(this.gameLogo.getHeight2());
      this.addChild(this.infoPanel);
   }

   public final boolean handlePointerPressed(int x, int y) {
      // Touches that miss both soft buttons are still consumed, since true is returned in every
      // case.
      if (this.leftSoftButton != null && this.leftSoftButton.overlaps(x, y, 0, 0)) {
         ((LoginForm)this.parentScreen).showLoginScene();
      } else if (this.rightSoftButton != null && this.rightSoftButton.overlaps(x, y, 0, 0)) {
         ((LoginForm)this.parentScreen).showLoginScene();
      }

      return true;
   }

   public final boolean handleEvent(Point3 event) {
      // The base class sees the event first; only keys it leaves unhandled reach the soft-key
      // checks, which still report false after switching scenes.
      if (super.handleEvent(event)) {
         return true;
      } else {
         int key = event.x;
         if (key == FrameWindow.KEY_RIGHT_SOFT) {
            ((LoginForm)this.parentScreen).showLoginScene();
         }

         if (key == FrameWindow.KEY_LEFT_SOFT) {
            ((LoginForm)this.parentScreen).showLoginScene();
         }

         return false;
      }
   }

   public final void paintBackground(Graphics graphics) {
      super.paintBackground(graphics);
      // On screens 240 pixels tall or less the title sits at y = 10, otherwise at the panel's top
      // edge (height - 240) >> 1; anchor 17 is HCENTER|TOP, so x is the title's centre.
      if (AppMIDlet.screenHeight <= 240) {
         TextRender.drawOutlinedText(graphics, this.title, this.getWidth2() >> 1, 10, this.titleColor, 0, 17);
      } else {
         TextRender.drawOutlinedText(graphics, this.title, this.getWidth2() >> 1, this.getHeight2() - 240 >> 1, this.titleColor, 0, 17);
      }

   }
}

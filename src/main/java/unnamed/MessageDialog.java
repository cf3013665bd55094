/*
 * Shows a centred message box with wrapped text and two buttons. The confirm key (-6) closes it,
 * calls the listener's onShow2 and sends any pending bytes through PacketHandler. The back key
 * (-7) closes it and calls onHide2. Taps on the buttons are turned into those same key codes, so
 * touch and keys share one path.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MessageDialog extends UiComponent
{

   public MessageDialog(UiComponent component, String s)
   {
      this(component, s, null);
   }

   public MessageDialog(UiComponent component, String s, LifecycleListener lifecyclelistener)
   {
      alignment = 4;
      message = s;
      owner = component;
      listener = lifecyclelistener;
      Font font = MainCanvas.smallFont;
      // Wraps to the dialog width minus 7 px on each side. On a 240-wide screen dialogWidth is
      // 200, so the text width is 186.
      this.lines = TextRender.wrapText(font, this.message, '\n', this.dialogWidth - 7 - 7);
      // 44 px covers the margins and button row, plus one font line per wrapped line, with a floor
      // of 100. For example, a 12 px font and 3 lines give 80, which is raised to 100.
      int i = 44 + font.getHeight() * this.lines.length;
      if(i < 100)
         i = 100;
      this.setSize(this.dialogWidth, i);
      // Centred on screen: the shift applies to the whole difference, so the position is half the
      // spare space.
      this.setPosition(AppMIDlet.screenWidth - this.getWidth2() >> 1, AppMIDlet.screenHeight - this.getHeight2() >> 1);
      this.confirmButton = new Button("\u786e\u8ba4", 1);
      this.confirmButton.setPosition(5, this.getHeight2() - this.confirmButton.getHeight2() - 5);
      this.backButton = new Button("\u8fd4\u56de", 1);
      this.backButton.setPosition(this.getWidth2() - this.backButton.getWidth2() - 5, this.getHeight2() - this.backButton.getHeight2() - 5);
      this.addChild(this.confirmButton);
      this.addChild(this.backButton);
      // A single wrapped line switches to centred drawing (1); otherwise the text stays
      // left-aligned (4).
      if(lines != null && lines.length == 1)
         alignment = 1;
   }

   public final void show()
   {
      owner.addSubComponent(this);
   }

   public final void paintContent(Graphics g)
   {
      g.setColor(0xf5d9bd);
      g.fillRect(0, 0, getWidth2(), getHeight2());
      g.setColor(0x493024);
      g.fillRect(2, 2, getWidth2() - 4, getHeight2() - 4);
      g.setColor(0xffffff);
      g.fillRect(3, 3, getWidth2() - 6, getHeight2() - 6);
      g.setColor(0xfff4c7);
      g.fillRect(4, 4, getWidth2() - 8, getHeight2() - 8);
      // The text starts 10 px down plus half of the height left after 44 px is removed. A 100 px
      // dialog gives 10 + 28 = 38.
      int i = 10 + (getHeight2() - 10 - 34 >> 1);
      // Resets the shared static text colour to black before drawing.
      TextRender.defaultColor = 0;
      // x follows the alignment: the 7 px left margin, the right edge minus 7, or the horizontal
      // centre.
      if(alignment == 4)
      {
         TextRender.drawItemList(g, lines, 7, i, 0, g.getFont().getHeight() * lines.length, TextRender.defaultColor, 6);
         return;
      }
      if(alignment == 8)
      {
         TextRender.drawItemList(g, lines, getWidth2() - 7, i, 0, g.getFont().getHeight() * lines.length, TextRender.defaultColor, 10);
         return;
      }
      if(alignment == 1)
         TextRender.drawItemList(g, lines, getWidth2() >> 1, i, 0, g.getFont().getHeight() * lines.length, TextRender.defaultColor, 3);
   }

   public final boolean handleEvent(Point3 keyevent)
   {
      // Events of type 32 are consumed without any action.
      if(keyevent.type == 32)
         return true;
      switch(keyevent.x)
      {
      default:
         return false;

      // The dialog is removed first, then the listener runs, then pendingData is sent if set.
      case -6:
         owner.removeSubComponent(this);
         if(listener != null)
            listener.onShow2();
         if(pendingData != null)
            PacketHandler.sendBytes(pendingData);
         return true;

      case -7:
         owner.removeSubComponent(this);
         if(listener != null)
            listener.onHide2();
         return true;
      }
   }

   public final boolean handlePointerPressed(int i, int j)
   {
      if(confirmButton.overlaps(i, j, 0, 0))
      {
         handleEvent(Point3.of(-6, 0));
         return true;
      }
      if(backButton.overlaps(i, j, 0, 0))
      {
         handleEvent(Point3.of(-7, 0));
         return true;
      } else
      {
         return false;
      }
   }

   public final void setListener(LifecycleListener lifecyclelistener)
   {
      // A null argument is ignored, so an existing listener is kept.
      if(lifecyclelistener == null)
      {
         return;
      } else
      {
         listener = lifecyclelistener;
         return;
      }
   }

   /**
    * These bytes are sent only when the dialog is confirmed.
    */
   public final void setPendingData(byte abyte0[])
   {
      pendingData = abyte0;
   }

   private UiComponent owner;
   private String message;
   private String lines[];
   private Button confirmButton;
   private Button backButton;
   private final int dialogWidth = AppMIDlet.screenWidth * 200 / 240;
   private LifecycleListener listener;
   private byte pendingData[];
   private int alignment;
}

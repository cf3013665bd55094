/*
 * Server selection screen shown at login: three header tabs, the last-used server in a recent row
 * when one exists, and the full server list in an ItemListView below. showRecent decides focus:
 * true activates the list, false focuses the recent row, which is then drawn through
 * drawItemOverlay. Picking from the list (onObject), confirming the recent row or pressing enter
 * all end in connectTo, which starts the socket task and sends the login packet.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class ServerSelectScreen extends FrameWindow implements Callback2 {
   private int lineHeight;
   private int tabY;
   private int tabX;
   private int tabHeight;
   private int tabWidth;
   private int dividerY;
   private Button enterButton;
   private LoginForm parent5;
   private SpriteItem[] tabIcons;
   private boolean showRecent;
   private SlotItem selectedServer;
   private ItemListView serverListView;
   private ItemRenderer renderer;

   public ServerSelectScreen(LoginForm parent, Catalog servers) {
      super(parent);
      this.lineHeight = MainCanvas.smallFont.getHeight();
      this.tabY = 26;
      this.tabX = 7;
      this.tabHeight = 20;
      // Three equal tabs across the screen minus margins; a 240-pixel-wide screen gives tabWidth
      // 75.
      this.tabWidth = (AppMIDlet.screenWidth - 13) / 3;
      this.dividerY = AppMIDlet.screenHeight - 38;
      this.enterButton = new Button("进入");
      this.showRecent = true;
      this.parent5 = parent;
      this.setTitle("请选择服务器登入");
      this.renderer = new CellRenderer();

      SlotItem server;
      for(int i = 0; i < servers.size(); ++i) {
         // Compares each server's index with GameState.lastTarget; the last match wins and the
         // screen starts with the recent row focused.
         if ((server = (SlotItem)servers.elementAt(i)).index == GameState.lastTarget) {
            this.selectedServer = server;
            this.showRecent = false;
         }
      }

      if (this.renderer != null) {
         this.serverListView = new ItemListView(servers, this.renderer, this);
         this.serverListView.setActive(this.showRecent);
      }

      this.tabIcons = new SpriteItem[4];
      this.tabIcons[0] = UiPakManager.getInstance().commonSprite(4, 0);
      this.tabIcons[1] = UiPakManager.getInstance().commonSprite(4, 1);
      this.tabIcons[2] = UiPakManager.getInstance().commonSprite(4, 2);
      this.tabIcons[3] = UiPakManager.getInstance().commonSprite(4, 3);
      this.setSoftButtons(this.enterButton, this.backButton);
   }

   public final void paintContent(Graphics g) {
      super.paintContent(g);
      g.setColor(16711680);
      g.setColor(9209206);
      g.fillRect(this.tabX, this.tabY, this.tabWidth, this.tabHeight);
      g.setColor(3222304);
      g.fillRect(this.tabX + 1, this.tabY + 1, this.tabWidth - 2, this.tabHeight - 2);
      g.setColor(5263164);
      g.fillRect(this.tabX + 2, this.tabY + 2, this.tabWidth - 4, this.tabHeight - 4);
      g.setColor(16777215);
      g.drawString("服务器", this.tabX + (this.tabWidth - g.getFont().stringWidth("服务器")) / 2, this.tabY + (this.tabHeight - g.getFont().getHeight()) / 2, 0);
      g.setColor(9209206);
      g.fillRect(this.tabX + this.tabWidth, this.tabY, this.tabWidth, this.tabHeight);
      g.setColor(3222304);
      g.fillRect(this.tabX + this.tabWidth + 1, this.tabY + 1, this.tabWidth - 2, this.tabHeight - 2);
      g.setColor(5263164);
      g.fillRect(this.tabX + this.tabWidth + 2, this.tabY + 2, this.tabWidth - 4, this.tabHeight - 4);
      g.setColor(16777215);
      g.drawString("角色", this.tabX + this.tabWidth + (this.tabWidth - g.getFont().stringWidth("角色")) / 2, this.tabY + (this.tabHeight - g.getFont().getHeight()) / 2, 0);
      g.setColor(9209206);
      g.fillRect(this.tabX + (this.tabWidth << 1), this.tabY, this.tabWidth, this.tabHeight);
      g.setColor(3222304);
      g.fillRect(this.tabX + (this.tabWidth << 1) + 1, this.tabY + 1, this.tabWidth - 2, this.tabHeight - 2);
      g.setColor(5263164);
      g.fillRect(this.tabX + (this.tabWidth << 1) + 2, this.tabY + 2, this.tabWidth - 4, this.tabHeight - 4);
      g.setColor(15124515);
      g.drawLine(this.tabX, this.dividerY, AppMIDlet.screenWidth - 8, this.dividerY);
      g.setColor(16777215);
      g.drawString("状态", this.tabX + (this.tabWidth << 1) + (this.tabWidth - g.getFont().stringWidth("状态")) / 2, this.tabY + (this.tabHeight - g.getFont().getHeight()) / 2, 0);
      // Without a recent server the list sits under its label; with one, the recent row takes that
      // place and the list with its label moves down by lineHeight + 32.
      if (this.selectedServer == null) {
         g.drawString("选择服务器:", this.tabX + 2, this.tabY + this.tabHeight + 5, 0);
         if (this.serverListView != null) {
            this.serverListView.paint(g, this.posX + 10, this.tabY + this.tabHeight + this.lineHeight + 8, AppMIDlet.screenWidth - 20, (AppMIDlet.screenHeight >> 1) - 18);
         }
      } else {
         g.setColor(16777215);
         g.drawString("选择服务器:", this.tabX + 2, this.tabY + this.tabHeight + this.lineHeight + 37, 0);
         if (this.serverListView != null) {
            this.serverListView.paint(g, this.posX + 10, this.tabY + this.tabHeight + (this.lineHeight << 1) + 40, AppMIDlet.screenWidth - 20, (AppMIDlet.screenHeight >> 1) - 18);
         }

         g.setColor(16777215);
         g.drawString("最近登入:", this.tabX + 2, this.tabY + this.tabHeight + 5, 0);
         if (this.showRecent) {
            // showRecent true draws the recent row plainly while the list has focus; false draws
            // it with the overlay to mark it as focused.
            this.renderer.drawItem(g, this.selectedServer, this.posX + 10, this.tabY + this.tabHeight + this.lineHeight + 8, AppMIDlet.screenWidth - 20, this.serverListView.getRowHeight());
         } else {
            this.renderer.drawItemOverlay(g, this.selectedServer, this.posX + 10, this.tabY + this.tabHeight + this.lineHeight + 8, AppMIDlet.screenWidth - 20, this.serverListView.getRowHeight());
         }
      }

   }

   public final boolean handlePointerPressed(int px, int py) {
      if (super.handlePointerPressed(px, py)) {
         return true;
      } else if (this.serverListView.handlePointer(px, py)) {
         return true;
      } else if (TextRender.isPointInRect(px, py, 10, this.tabY + this.tabHeight + this.lineHeight + 8, AppMIDlet.screenWidth - 20, this.serverListView.getRowHeight())) {
         // A tap on the recent row does nothing when there is none, connects when the row is
         // already focused, and otherwise only moves focus to it.
         if (this.selectedServer == null) {
            return true;
         } else if (!this.showRecent) {
            connectTo(this.selectedServer);
            return true;
         } else {
            this.showRecent = false;
            this.serverListView.setActive(this.showRecent);
            return true;
         }
      } else if (this.backButton != null && this.backButton.overlaps(px, py, 0, 0)) {
         // Back returns to the parent form's room scene.
         this.parent5.showRoomScene();
         return true;
      } else if (this.enterButton != null && this.enterButton.overlaps(px, py, 0, 0)) {
         this.handleEvent(Point3.of(-6, 0));
         return true;
      } else {
         return false;
      }
   }

   /**
    * Callback for a server chosen in the list; connects to it directly.
    */
   public final void onObject(Object value) {
      if (value != null && value instanceof SlotItem) {
         SlotItem server = (SlotItem)value;
         connectTo(server);
      }
   }

   public final void onFailure(Object value) {
   }

   /**
    * Byte 32 moves focus to the recent row, only when one exists.
    */
   public final void onByteValue(byte value) {
      if (this.selectedServer != null && value == 32) {
         this.showRecent = false;
         this.serverListView.setActive(this.showRecent);
      }

   }

   /**
    * Updates the flag only; the list view's active state is left as it was.
    */
   public final void onBoolean(boolean showRecent) {
      this.showRecent = showRecent;
   }

   public final boolean handleEvent(Point3 event) {
      if (super.handleEvent(event)) {
         return true;
      } else {
         int key = event.x;
         // The list gets keys first; -7 goes back only while the right soft button is the back
         // button; -6 and -5 connect to the recent server, doing nothing if none; -2 hands focus
         // to the list; other keys are unhandled.
         if (this.serverListView.handleKey(key)) {
            return true;
         } else if (event.x == -7) {
            if (this.rightSoftButton == this.backButton) {
               this.parent5.showRoomScene();
            }

            return true;
         } else {
            switch(key) {
            case -6:
            case -5:
               connectTo(this.selectedServer);
               return true;
            case -3:
            case -1:
            default:
               return false;
            case -2:
               this.showRecent = true;
               this.serverListView.setActive(this.showRecent);
               return true;
            }
         }
      }
   }

   public final boolean handleKey(int key, byte modifier) {
      return super.handleKey(key, modifier) ? true : false;
   }

   public final boolean isContainer() {
      return true;
   }

   /**
    * Returns quietly for a null server or when GameMidlet has no instance. Otherwise starts a task
    * on a socket URL built from server.text as host and server.value as port, records server.index
    * in GameState.lastCursor, then sends login with the stored credentials and that index.
    */
   private static void connectTo(SlotItem server) {
      if (server == null) {
         return;
      }

      GameMidlet midlet;
      if ((midlet = GameMidlet.getInstance2()) == null) {
         return;
      }

      midlet.startTask("socket://" + server.text + ":" + server.value);
      GameState.lastCursor = server.index;
      PacketHandler.sendLogin(GameState.userName, GameState.password, GameState.lastCursor);
      return;
   }
}

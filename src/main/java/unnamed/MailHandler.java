/*
 * Routes mail-screen commands either to the mail manager or to the mail screen. Actions on the
 * selected mail go to EmailManager.onActNotify, and list or view commands refill the screen's list
 * or open a view form.
 */
package unnamed;

public final class MailHandler implements MenuOptions {
   private MailScreen2 game;
   public EmailManager mailManager;

   public MailHandler(MailScreen2 value) {
      this.game = value;
      // The mail manager is taken once here through the MmoGameScreen singleton and kept for later
      // commands.
      ItemManager itemManager = MmoGameScreen.getInstance().getItemManager();
      EmailManager manager = itemManager.getMailManager();
      this.mailManager = manager;
   }

   public final int[] getOptionIds(BaseItem2 menuItem) {
      return null;
   }

   public final String[] getOptionLabels(BaseItem2 menuItem) {
      return null;
   }

   public final void execute(int optionId, BaseItem2 item) {
   }

   public final boolean handleCommand(int cmdId, int param) {
      boolean isHandled = false;
      System.out.println("邮件系统逻辑:处理命令...   cmd = " + cmdId + "-------------------");
      // A negative param is logged and reported as handled, and no command runs.
      if(param < 0) {
         System.out.println("出现异常：");
         isHandled = true;
      } else {
         switch(cmdId) {
         // Commands 1, 3 and 7 act only when param is 2. They pass the command, the screen's
         // selected ID and folder, and a flag that is 1 for command 3 and 0 otherwise. With any
         // other param they still report handled. Command 1 then selects the screen's last
         // sub-component.
         case 1:
            if(param == 2) {
               this.mailManager.onActNotify(1, this.game.getSelectedId(), this.game.getSelectedFolder(), 0, (ServerRecord)null);
               this.game.selectItem(this.game.getLastSubComponent());
            }

            isHandled = true;
            break;
         case 3:
            if(param == 2) {
               this.mailManager.onActNotify(3, this.game.getSelectedId(), this.game.getSelectedFolder(), 1, (ServerRecord)null);
            }

            isHandled = true;
            break;
         // The position of the default label does not affect matching: command 7 is still reached,
         // and any unknown command returns false.
         default:
            break;
         case 7:
            if(param == 2) {
               this.mailManager.onActNotify(7, this.game.getSelectedId(), this.game.getSelectedFolder(), 0, (ServerRecord)null);
            }

            isHandled = true;
            break;
         case 6301:
            // System mails are listed with folder value 0, and player mails (6305) with 1.
            this.game.setMailList(this.mailManager.getSystemMails(), (byte)0);
            isHandled = true;
            break;
         case 6302:
            // Opens a view form for the manager's current mail, which is looked up again through
            // the singleton chain rather than through the stored field.
            MailViewForm mailviewform = new MailViewForm(this.game);
            MmoGameScreen screen = MmoGameScreen.getInstance();
            ItemManager itemManager = screen.getItemManager();
            EmailManager manager = itemManager.getMailManager();
            ServerRecord mailinfo = manager.getCurrentMail();
            mailviewform.showMail(mailinfo);
            isHandled = true;
            break;
         case 6305:
            this.game.setMailList(this.mailManager.getPlayerMails(), (byte)1);
            isHandled = true;
         }
      }

      return isHandled;
   }
}

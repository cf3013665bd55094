/*
 * Links a group screen to the team manager. handleResult reacts to team result codes: it refreshes
 * the screen's member or applicant lists, shows an error dialog, or, for a result of 2, issues a
 * follow-up command for the selected member through dispatchAction. dispatchAction maps action
 * numbers to team commands, a packet with the player id, or a new private chat form. The
 * constructor builds its label and option arrays as locals only. The MenuOptions methods return
 * null or do nothing.
 */
package unnamed;

public final class TeamActionHandler implements MenuOptions {
   private GroupScreen owner;
   public TeamManager session;

   public TeamActionHandler(GroupScreen owner) {
      String[] labels = new String[]{"发送信息", "查看详细信息", "查看状态", "移交队长", "移除队员", "解散队伍", "离开队伍"};
      // Label indices offered to a team leader and to a plain member
      int[][] optionSets = new int[2][];
      // Element 0 keeps the array default of 0, so the leader set is label indices 0 to 5 and the
      // member set is 0, 1, 2 and 6.
      int[] leaderOptions = new int[6];
      leaderOptions[1] = 1;
      leaderOptions[2] = 2;
      leaderOptions[3] = 3;
      leaderOptions[4] = 4;
      leaderOptions[5] = 5;
      optionSets[0] = leaderOptions;
      int[] memberOptions = new int[4];
      memberOptions[1] = 1;
      memberOptions[2] = 2;
      memberOptions[3] = 6;
      optionSets[1] = memberOptions;
      this.owner = owner;
      this.session = MmoGameScreen.getInstance().getItemManager().getTeamManager();
   }

   public final boolean handleResult(int code, int result) {
      boolean handled = false;
      // Any negative result is printed and reported as handled, whatever the code.
      if (result < 0) {
         System.out.println("出现异常：");
         return true;
      } else {
         switch(code) {
         case 6001:
            // For codes 6001, 6002 and 6004, result 2 sends the matching command (actions 1, 2 and
            // 3) for the selected member, and result 3 is handled with no action. Any other result
            // returns false.
            if (result == 2) {
               this.dispatchAction(1, this.owner.getSelectedItem().getUnitInfo());
               handled = true;
            } else if (result == 3) {
               handled = true;
            }
            break;
         case 6002:
            if (result == 2) {
               this.dispatchAction(2, this.owner.getSelectedItem().getUnitInfo());
               handled = true;
            } else if (result == 3) {
               handled = true;
            }
            break;
         case 6004:
            if (result == 2) {
               this.dispatchAction(3, this.owner.getSelectedItem().getUnitInfo());
               handled = true;
            } else if (result == 3) {
               handled = true;
            }
            break;
         case 6050:
            if (this.owner != null) {
               GroupScreen screen = this.owner;
               // The first character of the manager's error message is dropped, so the message
               // must hold at least one character.
               String text = this.session.getErrorMsg().substring(1);
               new MessageDialog(screen, text);
            }

            handled = true;
            break;
         default:
            break;
         case 6053:
            if (this.owner != null) {
               this.owner.showMembers(this.session.getMembers());
            }

            handled = true;
            break;
         case 6054:
            if (this.owner != null) {
               this.owner.initGroupManager(this.session.getApplicants());
            }

            handled = true;
            break;
         case 6055:
            if (this.owner != null) {
               this.owner.updateMembers(this.session.getMembers());
            }

            handled = true;
         }

         return handled;
      }
   }

   public final void dispatchAction(int action, TeamPlayer player) {
      switch(action) {
      case 0:
         // Sends the player id, then falls into the default case's break.
         PacketHandler.sendOtherId(player.id);
      default:
         break;
      case 1:
         // Actions 1, 2 and 4 send commands that carry the player id; action 3 sends 6004 with
         // zero ids.
         this.session.handleCommand(6001, 0, player.id, 0);
         break;
      case 2:
         this.session.handleCommand(6002, 0, player.id, 0);
         break;
      case 3:
         this.session.handleCommand(6004, 0, 0, 0);
         break;
      case 4:
         this.session.handleCommand(6005, 0, player.id, 0);
         break;
      case 5:
         PrivateChatForm form;
         (form = new PrivateChatForm("私人聊天")).setRecipient(player.name);
         MainCanvas.show(form);
         break;
      case 6:
         // Action 6 sends the same 6004 command as action 3.
         this.session.handleCommand(6004, 0, 0, 0);
      }

   }

   /**
    * These MenuOptions methods provide no options: both getters return null and execute does
    * nothing.
    */
   public final int[] getOptionIds(BaseItem2 item) {
      return null;
   }

   public final String[] getOptionLabels(BaseItem2 item) {
      return null;
   }

   public final void execute(int index, BaseItem2 item) {
   }
}

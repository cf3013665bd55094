/*
 * Builds a context menu for one chat message and carries out the chosen action. The constructor
 * reads the message's sender id (count), its attachment values (primaryValue, secondaryValue) and
 * the local hero's cid to pick one of six entry sets, and keeps each entry in its own field.
 * onConfirm compares the selected entry against those fields. For every entry it closes the menu
 * first, then opens a chat form, sends a request through PacketHandler or Item2, or calls the team
 * or social manager through MmoGameScreen.
 */
package unnamed;

public final class ChatActionMenu extends MenuScreen {
   private LabelBar sendPrivateButton;
   private LabelBar channelButton;
   private LabelBar viewOwnerButton;
   private LabelBar inviteTeamButton;
   private LabelBar addFriendButton;
   private LabelBar blockButton;
   private LabelBar chatSettingsButton;
   private LabelBar viewItemsButton;
   private LabelBar viewTaskButton;
   /**
    * Kept after construction because onConfirm reads its sender id, text, kind and attachment
    * values when an entry is confirmed.
    */
   private ChatMessage target;

   public ChatActionMenu(UiComponent parent, ChatMessage target) {
      super(parent);
      this.target = target;
      // The full menus need a known sender (count not -1) that is either another player or the
      // local player with an attachment. Example: an own message with primaryValue and
      // secondaryValue both -1 falls through to the three-entry menu. Because of the
      // short-circuit, localPlayerId is only called once target is non-null and count is not -1.
      if (this.target != null && this.target.count != -1 && (this.target.count != localPlayerId() || this.target.primaryValue != -1L || this.target.secondaryValue != -1L)) {
         // primaryValue is tested before secondaryValue, so a message carrying both gets the item
         // entry and never the task entry.
         if (this.target.count == localPlayerId() && this.target.primaryValue != -1L) {
            // The integer gives the entry's 1-based position in this menu's list, so the same
            // entry gets a different number in different branches.
            this.sendPrivateButton = new LabelBar(this, 1, "发送私聊");
            this.channelButton = new LabelBar(this, 2, "频道发言");
            this.viewItemsButton = new LabelBar(this, 3, "查看物品");
            this.chatSettingsButton = new LabelBar(this, 4, "聊天设置");
            this.menuItems = new LabelBar[]{this.sendPrivateButton, this.channelButton, this.viewItemsButton, this.chatSettingsButton};
         } else if (this.target.count == localPlayerId() && this.target.secondaryValue != -1L) {
            // Own message whose only attachment is secondaryValue: the task entry replaces the
            // item entry.
            this.sendPrivateButton = new LabelBar(this, 1, "发送私聊");
            this.channelButton = new LabelBar(this, 2, "频道发言");
            this.viewTaskButton = new LabelBar(this, 3, "查看任务");
            this.chatSettingsButton = new LabelBar(this, 4, "聊天设置");
            this.menuItems = new LabelBar[]{this.sendPrivateButton, this.channelButton, this.viewTaskButton, this.chatSettingsButton};
         } else if (this.target.count != localPlayerId() && this.target.primaryValue != -1L) {
            // Another player's message with an item attachment gets the widest set, eight entries,
            // adding the player-directed actions.
            this.sendPrivateButton = new LabelBar(this, 1, "发送私聊");
            this.channelButton = new LabelBar(this, 2, "频道发言");
            this.viewItemsButton = new LabelBar(this, 3, "查看物品");
            this.viewOwnerButton = new LabelBar(this, 4, "查看此人");
            this.inviteTeamButton = new LabelBar(this, 5, "邀请组队");
            this.addFriendButton = new LabelBar(this, 6, "加为好友");
            this.blockButton = new LabelBar(this, 7, "加黑名单");
            this.chatSettingsButton = new LabelBar(this, 8, "聊天设置");
            this.menuItems = new LabelBar[]{this.sendPrivateButton, this.channelButton, this.viewItemsButton, this.viewOwnerButton, this.inviteTeamButton, this.addFriendButton, this.blockButton, this.chatSettingsButton};
         } else if (this.target.count != localPlayerId() && this.target.secondaryValue != -1L) {
            this.sendPrivateButton = new LabelBar(this, 1, "发送私聊");
            this.channelButton = new LabelBar(this, 2, "频道发言");
            this.viewTaskButton = new LabelBar(this, 3, "查看任务");
            this.viewOwnerButton = new LabelBar(this, 4, "查看此人");
            this.inviteTeamButton = new LabelBar(this, 5, "邀请组队");
            this.addFriendButton = new LabelBar(this, 6, "加为好友");
            this.blockButton = new LabelBar(this, 7, "加黑名单");
            this.chatSettingsButton = new LabelBar(this, 8, "聊天设置");
            this.menuItems = new LabelBar[]{this.sendPrivateButton, this.channelButton, this.viewTaskButton, this.viewOwnerButton, this.inviteTeamButton, this.addFriendButton, this.blockButton, this.chatSettingsButton};
         } else {
            // Reached only for another player's message with both attachment values at -1, so no
            // item or task entry is offered.
            this.sendPrivateButton = new LabelBar(this, 1, "发送私聊");
            this.channelButton = new LabelBar(this, 2, "频道发言");
            this.viewOwnerButton = new LabelBar(this, 3, "查看此人");
            this.inviteTeamButton = new LabelBar(this, 4, "邀请组队");
            this.addFriendButton = new LabelBar(this, 5, "加为好友");
            this.blockButton = new LabelBar(this, 6, "加黑名单");
            this.chatSettingsButton = new LabelBar(this, 7, "聊天设置");
            this.menuItems = new LabelBar[]{this.sendPrivateButton, this.channelButton, this.viewOwnerButton, this.inviteTeamButton, this.addFriendButton, this.blockButton, this.chatSettingsButton};
         }
      } else {
         // Null target, unknown sender (count -1), or an own message with no attachment. Only the
         // three entries that need no target are built.
         this.sendPrivateButton = new LabelBar(this, 1, "发送私聊");
         this.channelButton = new LabelBar(this, 2, "频道发言");
         this.chatSettingsButton = new LabelBar(this, 3, "聊天设置");
         this.menuItems = new LabelBar[]{this.sendPrivateButton, this.channelButton, this.chatSettingsButton};
      }

      // menuItems is chosen in every branch above, so setItems always receives a non-empty array.
      this.setItems(this.menuItems);
   }

   protected final boolean onConfirm() {
      LabelBar selected = this.getSelectedItem();
      if (selected == null) {
         return false;
      } else {
         // Entries not built for this menu stay null, so by the equals contract their branches can
         // never match the selected entry.
         if (selected.equals(this.sendPrivateButton)) {
            this.close();
            PrivateChatForm form = new PrivateChatForm("私人聊天");
            // The recipient is prefilled only for another player's message that has text.
            // setRecipient itself ignores names longer than six characters.
            if (this.target != null && this.target.count != -1 && this.target.count != localPlayerId() && this.target.text != null) {
               form.setRecipient(this.target.text);
            }

            MainCanvas.show(form);
         } else if (selected.equals(this.channelButton)) {
            this.close();
            MainCanvas.show(new ChatSendForm("频道发言"));
         } else if (selected.equals(this.viewOwnerButton)) {
            this.close();
            if (this.target != null) {
               PacketHandler.sendOtherId(this.target.count);
            }
         } else if (selected.equals(this.inviteTeamButton)) {
            this.close();
            if (this.target != null) {
               // Each link of the screen, item manager and team manager chain is checked. A
               // missing link ends the call with true and no request, after the menu is already
               // closed.
               MmoGameScreen screen = MmoGameScreen.getInstance();
               if (screen == null) {
                  return true;
               }

               ItemManager itemManager = screen.getItemManager();
               if (itemManager == null) {
                  return true;
               }

               TeamManager teamManager = itemManager.getTeamManager();
               if (teamManager == null) {
                  return true;
               }

               teamManager.handleCommand(6000, 0, this.target.count, 0);
            }
         } else if (selected.equals(this.addFriendButton)) {
            this.close();
            if (this.target != null) {
               MmoGameScreen screen = MmoGameScreen.getInstance();
               if (screen == null) {
                  return true;
               }

               ItemManager itemManager = screen.getItemManager();
               if (itemManager == null) {
                  return true;
               }

               SocialManager socialManager = itemManager.getSocialManager();
               if (socialManager == null) {
                  return true;
               }

               socialManager.onNotify(0, this.target.count, null);
            }
         } else if (selected.equals(this.blockButton)) {
            this.close();
            if (this.target != null) {
               MmoGameScreen screen = MmoGameScreen.getInstance();
               if (screen == null) {
                  return true;
               }

               ItemManager itemManager = screen.getItemManager();
               if (itemManager == null) {
                  return true;
               }

               SocialManager socialManager = itemManager.getSocialManager();
               if (socialManager == null) {
                  return true;
               }

               socialManager.onNotify(5, this.target.count, null);
            }
         } else if (selected.equals(this.chatSettingsButton)) {
            this.close();
            PacketHandler.sendRequest414();
         } else if (selected.equals(this.viewItemsButton)) {
            this.close();
            if (this.target != null) {
               // Only kinds 1 and 2 send a request, and they differ only in the boolean flag. Any
               // other kind closes the menu and does nothing else.
               switch(this.target.kind) {
               case 1:
                  Item2.sendRemove(this.target.primaryValue, false);
                  break;
               case 2:
                  Item2.sendRemove(this.target.primaryValue, true);
               }
            }
         } else if (selected.equals(this.viewTaskButton)) {
            this.close();
            // The task request is sent only for kind 3 and uses secondaryValue, not primaryValue.
            if (this.target != null && this.target.kind == 3) {
               Item2.sendRemove(this.target.secondaryValue, true);
            }
         }

         // Every completed action, and a selection that matches no entry, returns false. Only the
         // early exits of the manager lookups return true.
         return false;
      }
   }

   public final void close() {
      super.close();
   }

   /**
    * No null checks are made here, so it requires a live MmoGameScreen whose hero and info are
    * set.
    */
   private static int localPlayerId() {
      return MmoGameScreen.getInstance().hero.info.cid;
   }
}

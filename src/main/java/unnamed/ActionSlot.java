/*
 * Quick-use slot tied to one index of the owner ShopScreen's goods array. It paints a progress-bar
 * skin and then either a fixed tab icon or the goods cell. The static useSlot acts on the cell:
 * type 0 uses a matching inventory item through a network packet, and type 1 casts a skill. For a
 * skill that needs a target, useSlot stores the skill id in the slot and opens a TargetSelectPanel
 * with the slot as its callback. The panel's later call to invoke sets the target and casts the
 * stored id, so invoke relies on useSlot having run first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class ActionSlot extends SkinnedPanel implements Callback {
   private int slotIndex;
   /**
    * Written by useSlot just before the target chooser is shown, and read back in invoke. It stays
    * 0 until a chooser has been opened.
    */
   private int pendingSkillId;
   private ShopScreen owner;

   public ActionSlot(ShopScreen owner, UiComponent parent, int slotIndex) {
      super(parent);
      this.owner = owner;
      this.slotIndex = slotIndex;
   }

   /**
    * The owner's progress-bar sprite is drawn at the slot's origin as the background, under
    * whatever paintText draws.
    */
   public final void paintBackground(Graphics graphics) {
      ShopScreen.getProgressBar(this.owner).drawAt(graphics, 0, 0);
   }

   public final void paintText(Graphics graphics) {
      // While direction keys are enabled, the first, third, fifth and seventh tabs draw a fixed icon
      // instead of their goods cell.
      if(ShopScreen.getConfig(this.owner).isDirectionKeyEnabled()) {
         boolean iconDrawn;
         if(this == ShopScreen.getFirstTab(this.owner)) {
            ShopScreen.getBagIcon(this.owner).drawAt(graphics, 3, 3);
            iconDrawn = true;
         }
         else if(this == ShopScreen.getThirdTab(this.owner)) {
            ShopScreen.getCloseIcon(this.owner).drawAt(graphics, 3, 3);
            iconDrawn = true;
         }
         else if(this == ShopScreen.getFifthTab(this.owner)) {
            ShopScreen.getInfoIcon(this.owner).drawAt(graphics, 3, 3);
            iconDrawn = true;
         }
         else if(this == ShopScreen.getSeventhTab(this.owner)) {
            ShopScreen.getHelpIcon(this.owner).drawAt(graphics, 3, 3);
            iconDrawn = true;
         }
         else {
            iconDrawn = false;
         }

         if(iconDrawn) {
            return;
         }
      }

      // A slot whose index is past the end of the goods array, or whose cell is null, draws
      // nothing over its background.
      if(this.slotIndex < ShopScreen.getGoods(this.owner).length) {
         if(ShopScreen.getGoods(this.owner)[this.slotIndex] != null) {
            ShopScreen.getGoods(this.owner)[this.slotIndex].paintCell(graphics, 0, 0);
         }

         return;
      }
   }

   /**
    * Callback from the target chooser. A null target casts nothing. Picking the hero (same object
    * as the app's hero) clears the current target instead of selecting it. Any other player
    * becomes the selected target, and then the stored skill is chosen.
    */
   public final void invoke(Player target) {
      if(target == null) {
         return;
      }

      if(target != ShopScreen.getApp(this.owner).hero) {
         ShopScreen.getApp(this.owner).selectTarget(target);
      }
      else {
         ShopScreen.getApp(this.owner).clearTarget();
      }

      ShopScreen.getApp(this.owner).chooseSkill(this.pendingSkillId);
   }

   /**
    * Static so the owner screen can trigger a slot. Any failed check returns without changing
    * state.
    */
   static void useSlot(ActionSlot slot) {
      if(slot.slotIndex >= 0 && slot.slotIndex < ShopScreen.getGoods(slot.owner).length) {
         ItemCell cell;
         if((cell = ShopScreen.getGoods(slot.owner)[slot.slotIndex]) != null) {
            switch(cell.cellType) {
            case 0: {
               // Cooldowns are looked up by the cell's item id in the owner's settings. While time
               // is left, only the cooldown message is shown.
               if(ShopScreen.getSettings(slot.owner).getCooldownLeft(cell.itemId) > 0) {
                  ShopScreen.getApp(slot.owner).hero.hud.showMessage("物品冷却中", (byte)10);
                  return;
               }

               Inventory inventory = Inventory.getInstance();
               int i;
               // The pack is scanned from its last slot down. The loop breaks after the first item
               // whose resource id matches, so exactly one item is used per call.
               for(i = inventory.getPackSize() - 1; i >= 0; --i) {
                  Item2 item;
                  if((item = inventory.getItemBySlot(i)) != null && item.resId == cell.itemId) {
                     PacketEncoder packet;
                     (packet = new PacketEncoder()).msgType = 739;
                     // The packet's sequence field carries the character id, and the item's own id
                     // goes in the params table.
                     packet.seqNo = GameState.playerData.info.cid;
                     packet.params.put("itemId", new Long(item.itemId));
                     PacketHandler.sendMessage(packet, 64);
                     // Only items with a positive progress value start their own cooldown through
                     // CooldownManager.
                     if(item.progress > 0) {
                        CooldownManager.getInstance().startCooldown(item.resId);
                     }

                     // the other item slots get a short cooldown as well
                     int other;
                     // Slots holding the same item id are skipped. Slots already cooling keep
                     // their remaining time, because setCooldown is not called for them.
                     for(other = 0; other < ShopScreen.getGoods(slot.owner).length; ++other) {
                        if(ShopScreen.getGoods(slot.owner)[other] != null && ShopScreen.getGoods(slot.owner)[other].itemId != cell.itemId && ShopScreen.getSettings(slot.owner).getCooldownLeft(ShopScreen.getGoods(slot.owner)[other].itemId) <= 0) {
                           ShopScreen.getSettings(slot.owner).setCooldown(ShopScreen.getGoods(slot.owner)[other].itemId, 1000L);
                        }
                     }

                     break;
                  }
               }

               break;
            }
            case 1: {
               // An id of -1 in a skill cell means re-acquire the target. It bypasses both the
               // cooldown check and the skill lookup.
               if(cell.itemId == -1) {
                  ShopScreen.getApp(slot.owner).reacquireTarget();
                  break;
               }

               if(ShopScreen.getSettings(slot.owner).getCooldownLeft(cell.itemId) > 0) {
                  ShopScreen.getApp(slot.owner).hero.hud.showMessage("技能冷却中", (byte)10);
                  return;
               }

               SkillManager skills;
               if((skills = ShopScreen.getApp(slot.owner).hero.getSkillCtrl()) != null) {
                  AnimationPlayer2 skill;
                  // An id the hero's skill controller does not know does nothing.
                  if((skill = skills.findSkill(cell.itemId)) == null) {
                     return;
                  }

                  Player preferred = null;
                  // Only layer-2 skills may get a target list. All others are chosen at once.
                  if(skill.layer != 2) {
                     ShopScreen.getApp(slot.owner).chooseSkill(cell.itemId);
                     return;
                  }

                  // Priorities 3 and 4 are also chosen directly, without asking for a target.
                  if(skill.priority == 3 || skill.priority == 4) {
                     ShopScreen.getApp(slot.owner).chooseSkill(cell.itemId);
                  }
                  else {
                     Vector team;
                     if((team = ShopScreen.getApp(slot.owner).getTeamMembers()) == null || team.size() <= 0) {
                        ShopScreen.getApp(slot.owner).chooseSkill(cell.itemId);
                     }
                     else {
                        Catalog targets = new Catalog();
                        int i;
                        for(i = 0; i < team.size(); ++i) {
                           TeamPlayer member;
                           // The hero's own entry and members not loaded in the player manager are
                           // left out.
                           if((member = (TeamPlayer)team.elementAt(i)) != null && member.id != ShopScreen.getApp(slot.owner).hero.info.cid) {
                              Player player = ShopScreen.getApp(slot.owner).playerManager.getById(member.id);
                              if(player != null) {
                                 // Example: dx = 100 and dy = 130 give 10000 + 16900 = 26900,
                                 // which is above 25600 (160 squared), so that member is skipped.
                                 int dx = Math.abs(ShopScreen.getApp(slot.owner).hero.getX() - player.getX());
                                 int dy = Math.abs(ShopScreen.getApp(slot.owner).hero.getY() - player.getY());
                                 // only members within a radius of 160
                                 if(dx * dx + dy * dy <= 25600) {
                                    // Resulting order, traced: the selected target first (only if
                                    // active), then the hero, then the other active members in
                                    // reverse team order, then inactive members in team order.
                                    if(player == ShopScreen.getApp(slot.owner).selectedTarget && player.isActive()) {
                                       preferred = player;
                                    }
                                    else if(!player.isActive()) {
                                       targets.add(player);
                                    }
                                    else {
                                       targets.insert(0, player);
                                    }
                                 }
                              }
                           }
                        }

                        targets.insert(0, ShopScreen.getApp(slot.owner).hero);
                        if(preferred != null) {
                           targets.insert(0, preferred);
                        }

                        // A size of 1 means only the hero made the list, so there is nothing to
                        // choose between.
                        if(targets.size() <= 1) {
                           ShopScreen.getApp(slot.owner).chooseSkill(cell.itemId);
                        }
                        else {
                           // The id is stored before the panel is shown, so invoke can read it
                           // back whenever the choice is made.
                           slot.pendingSkillId = cell.itemId;
                           TargetSelectPanel chooser;
                           (chooser = new TargetSelectPanel(ShopScreen.getApp(slot.owner), targets, slot)).show();
                        }
                     }
                  }
               }

               break;
            }
            default: {
               break;
            }
            }
         }
      }
   }
}

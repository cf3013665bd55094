/*
 * A menu over a PlayerAbilityView, built on MenuScreen. The constructor makes three LabelBar items
 * numbered 1 to 3 and passes them to setItems. onConfirm finds which stored field the selected
 * item equals, then confirms the assignment on the view, opens a ClearConfirmMenu with a prompt,
 * or calls debugDumpType.
 */
package unnamed;

/**
 * Three-item menu over a PlayerAbilityView. Each handled item closes the menu, and onConfirm always
 * returns false.
 */
public final class AbilityMenu extends MenuScreen
{

   public AbilityMenu(PlayerAbilityView playerabilityview)
   {
      super(playerabilityview);
      // Kept with its own type because onConfirm calls confirmAssign and debugDumpType on it.
      view = playerabilityview;
      setTitle("\u83dc\u5355");
      this.confirmItem = new LabelBar(this, 1, "\u786e\u5b9a\u52a0\u70b9");
      this.washItem = new LabelBar(this, 2, "\u5c5e\u6027\u6d17\u70b9");
      this.infoItem = new LabelBar(this, 3, "\u5c5e\u6027\u8bf4\u660e");
      this.menuItems = (new LabelBar[] {
         this.confirmItem, this.washItem, this.infoItem
      });
      this.setItems(this.menuItems);
   }

   protected final boolean onConfirm()
   {
      LabelBar menuitem2;
      // With no item selected, nothing runs and the menu stays open.
      if((menuitem2 = getSelectedItem()) == null)
         return false;
      if(menuitem2.equals(confirmItem))
      {
         view.confirmAssign();
         super.close();
         return false;
      }
      if(menuitem2.equals(washItem))
      {
         // The ClearConfirmMenu is created before this menu closes, and the reset itself is left
         // to it.
         new ClearConfirmMenu(view, view, "\u63d0\u793a:\u5c5e\u6027\u6d17\u70b9\u9700\u8981\u6d88\u8017\u4e00\u9897\u6d17\u9ad3\u4e4b\u9b42\uff0c\u6b64\u524d\u5206\u914d\u7684\u70b9\u6570\u5168\u90e8\u91cd\u7f6e\uff0c\u786e\u5b9a\u9700\u8981\u6d17\u70b9\u5417?");
         super.close();
         return false;
      }
      if(menuitem2.equals(infoItem))
      {
         view.debugDumpType();
         super.close();
         return false;
      } else
      {
         return false;
      }
   }

   public final void close()
   {
      super.close();
   }

   private LabelBar confirmItem;
   private LabelBar washItem;
   private LabelBar infoItem;
   private PlayerAbilityView view;
}

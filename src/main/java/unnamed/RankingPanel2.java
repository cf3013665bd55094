/*
 * A pop-up menu with a single entry over a ranking panel; confirming that entry closes the menu
 * and sends a rank request.
 */
package unnamed;

public final class RankingPanel2 extends MenuScreen {
   private LabelBar myRankTab;
   private RankingPanel owner33;

   public RankingPanel2(UiComponent owner, RankingPanel owner2) {
      super(owner);
      this.owner33 = owner2;
      this.myRankTab = new LabelBar(this, 1, "我的排行");
      this.menuItems = new LabelBar[]{this.myRankTab};
      this.setItems(this.menuItems);
   }

   protected final boolean onConfirm() {
      LabelBar temp = this.getSelectedItem();
      if(temp == null) {
         return false;
      } else {
         // After closing, sends the owner's rank type and page size through PacketHandler.
         // onConfirm returns false on every path.
         if(temp.equals(this.myRankTab) && this.owner33 != null) {
            super.close();
            RankingPanel owner = this.owner33;
            PacketHandler.sendRank1109(owner.rankType, RankingPanel.getPageSize());
         }

         return false;
      }
   }

   public final void close() {
      super.close();
   }
}

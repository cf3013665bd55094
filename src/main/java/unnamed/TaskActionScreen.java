package unnamed;

final class TaskActionScreen extends BaseCommandMenu {
   private RoleListScene owner7;

   TaskActionScreen(RoleListScene scene, BaseView2 parent, String text) {
      super(parent, text);
      this.owner7 = scene;
   }

   /**
    * Confirm deletes the role selected in the scene's list by its id, then closes this screen.
    */
   protected final boolean onButtonPressed(Button button) {
      if (this.confirmButton == button) {
         ImageCache.deleteRole(RoleListScene.getRoles(this.owner7)[RoleListScene.getSelectedIndex(this.owner7)].id);
         ScrollTextBox.closeScreen(this);
         return true;
      } else {
         return super.onButtonPressed(button);
      }
   }
}

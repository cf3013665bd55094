/*
 * Confirmation dialog over a RoleListScene. Confirming sends a delete request with the selected
 * role's level and removes the dialog; other buttons go to the superclass.
 */
package unnamed;

final class TaskActionScreen extends ConfirmFrame2 {
   private RoleListScene owner7;

   TaskActionScreen(RoleListScene scene, UiComponent parent, String text) {
      super(parent, text);
      this.owner7 = scene;
   }

   protected final boolean onButtonPressed(Button button) {
      if (this.confirmButton == button) {
         PacketHandler.deleteRole(RoleListScene.getRoles(this.owner7)[RoleListScene.getSelectedIndex(this.owner7)].level);
         this.parent2.removeSubComponent(this);
         return true;
      } else {
         return super.onButtonPressed(button);
      }
   }
}

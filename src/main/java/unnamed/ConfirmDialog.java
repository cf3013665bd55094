/*
 * Confirmation dialog bound to a skill tree view. Pressing the left button fires skill 4 with the
 * stored item. In catalog mode it then clears the whole parent screen, otherwise it closes only
 * this dialog. The right button, or a null button, just dismisses the dialog.
 */
package unnamed;

final class ConfirmDialog extends ConfirmFrame2 {
    private SkillTreeView owner4;
    private final BaseItem2 confirmSound;
    private final UiComponent parentScreen;

    ConfirmDialog(SkillTreeView owner4, UiComponent parent, String text,
            BaseItem2 confirmSound, UiComponent parentScreen) {
        super(parent, text);
        this.owner4 = owner4;
        this.confirmSound = confirmSound;
        this.parentScreen = parentScreen;
    }

    /**
     * Returns false only for a non-null button that is neither soft button, so any other button
     * falls through unhandled.
     */
    protected final boolean onButtonPressed(final Button button) {
        if (button != null && button != this.rightButton) {
            if (button != this.leftButton) {
                return false;
            } else {
                SkillController.useSkill(4, this.confirmSound);
                if (SkillTreeView.isCatalogMode(this.owner4)) {
                    this.parentScreen.clearSubComponents();
                } else {
                    this.parent2.removeSubComponent(this);
                }

                return true;
            }
        } else {
            this.parent2.removeSubComponent(this);
            return true;
        }
    }
}

/*
 * Builds a three-entry pop-up menu whose entries depend on the list item's type. Types 0 and -1
 * get sign up, cancel and view; every other type gets urgent enter, urgent exit and view. On
 * confirm the menu closes itself first, then either forwards the choice to the listener panel or
 * sends a request packet directly.
 */
package unnamed;

public final class EventSignupMenu extends MenuScreen
{
    private LabelBar signUpButton;
    private LabelBar cancelButton;
    private LabelBar urgentEnterButton;
    private LabelBar urgentExitButton;
    private LabelBar viewButton;
    private HeroInfoPanel listener;

    public EventSignupMenu(UiComponent parent, HeroInfoPanel listener, ListItem item)
    {
        super(parent);
        this.listener = listener;

        // Only one button set is created, so the buttons of the other set stay null for the life
        // of this menu. The view button is at position 3 in both sets.
        switch (item.type)
        {
            case 0:
            case -1:
                signUpButton = new LabelBar(this, 1, "报名参加");
                cancelButton = new LabelBar(this, 2, "取消报名");
                viewButton = new LabelBar(this, 3, "查看报名");
                menuItems = new LabelBar[] {signUpButton, cancelButton, viewButton};
                break;

            default:
                urgentEnterButton = new LabelBar(this, 1, "紧急入场");
                urgentExitButton = new LabelBar(this, 2, "紧急退场");
                viewButton = new LabelBar(this, 3, "查看报名");
                menuItems = new LabelBar[] {urgentEnterButton, urgentExitButton, viewButton};
        }

        setItems(menuItems);
    }

    /**
     * Finds the chosen entry by comparing it against the button fields. Sign up, urgent enter and
     * view go to the listener's three callbacks. Cancel and urgent exit send their packets without
     * the listener.
     */
    protected final boolean onConfirm()
    {
        LabelBar selected = getSelectedItem();
        if (selected == null) {
            return false;
        }

        if (selected.equals(signUpButton)) {
            super.close();
            listener.onUse(); // 报名参加
        } else if (selected.equals(cancelButton)) {
            super.close();
            PacketHandler.sendRequest2002(); // 取消报名
        } else if (selected.equals(urgentEnterButton)) {
            super.close();
            listener.onSecondary(); // 紧急入场
        } else if (selected.equals(urgentExitButton)) {
            super.close();
            PacketHandler.sendRequest2005(); // 紧急退场
        } else if (selected.equals(viewButton)) {
            super.close();
            listener.onTertiary(); // 查看报名
        }

        // Returns false on every path, including when nothing is selected.
        return false;
    }

    public final void close() {
        super.close();
    }
}

/*
 * Builds a mail context menu whose buttons depend on sortOrder and, on confirm, routes the chosen
 * button to the mail manager, a confirmation prompt or a new MailEditPage, then closes the menu.
 * Buttons absent for a given order stay null, and onConfirm matches the selection against each
 * field with equals. Reading and favoriting send action codes 4 and 2 with the selected mail id
 * and folder; deleting, clearing read mail and clearing all mail open prompts with codes 1, 7 and
 * 3.
 */
package unnamed;

public final class MailMenu extends MenuScreen {
    private MailScreen2 mailPage;
    private LabelBar newMailButton;
    private LabelBar readMailButton;
    private LabelBar deleteMailButton;
    private LabelBar replyButton;
    private LabelBar favoriteButton;
    private LabelBar clearReadButton;
    private LabelBar clearAllButton;
    private LabelBar[] buttons;

    public MailMenu(UiComponent menu, byte sortOrder) {
        super(menu);
        // The parent must be a MailScreen2, or the cast throws ClassCastException.
        this.mailPage = (MailScreen2)menu;
        // Orders 0 to 3 give 1, 6, 7 and 2 buttons; any other value leaves buttons null when it
        // reaches setItems.
        switch (sortOrder) {
            case 0: {
                // The second LabelBar argument follows each button's position in its list,
                // starting at 1.
                this.newMailButton = new LabelBar(this, 1, "\u65b0\u5efa\u90ae\u4ef6");
                this.buttons = new LabelBar[]{this.newMailButton};
                break;
            }
            case 1: {
                this.newMailButton = new LabelBar(this, 1, "\u65b0\u5efa\u90ae\u4ef6");
                this.readMailButton = new LabelBar(this, 2, "\u9605\u8bfb\u90ae\u4ef6");
                this.deleteMailButton = new LabelBar(this, 3, "\u5220\u9664\u90ae\u4ef6");
                this.favoriteButton = new LabelBar(this, 4, "\u6536\u85cf\u90ae\u4ef6");
                this.clearReadButton = new LabelBar(this, 5, "\u6e05\u7406\u5df2\u8bfb");
                this.clearAllButton = new LabelBar(this, 6, "\u6e05\u7406\u5168\u90e8");
                this.buttons = new LabelBar[]{this.newMailButton, this.readMailButton, this.deleteMailButton, this.favoriteButton, this.clearReadButton, this.clearAllButton};
                break;
            }
            case 2: {
                this.readMailButton = new LabelBar(this, 1, "\u9605\u8bfb\u90ae\u4ef6");
                this.replyButton = new LabelBar(this, 2, "\u56de\u590d\u90ae\u4ef6");
                this.newMailButton = new LabelBar(this, 3, "\u65b0\u5efa\u90ae\u4ef6");
                this.deleteMailButton = new LabelBar(this, 4, "\u5220\u9664\u90ae\u4ef6");
                this.favoriteButton = new LabelBar(this, 5, "\u6536\u85cf\u90ae\u4ef6");
                this.clearReadButton = new LabelBar(this, 6, "\u6e05\u7406\u5df2\u8bfb");
                this.clearAllButton = new LabelBar(this, 7, "\u6e05\u7406\u5168\u90e8");
                this.buttons = new LabelBar[]{this.readMailButton, this.replyButton, this.newMailButton, this.deleteMailButton, this.favoriteButton, this.clearReadButton, this.clearAllButton};
                break;
            }
            case 3: {
                this.deleteMailButton = new LabelBar(this, 1, "\u5220\u9664\u90ae\u4ef6");
                this.favoriteButton = new LabelBar(this, 2, "\u6536\u85cf\u90ae\u4ef6");
                this.buttons = new LabelBar[]{this.deleteMailButton, this.favoriteButton};
            }
        }
        this.setItems(this.buttons);
    }

    protected final boolean onConfirm() {
        // A null selection returns false and leaves the menu open.
        LabelBar item = this.getSelectedItem();
        if (item == null) {
            return false;
        }
        if (item.equals(this.newMailButton)) {
            System.out.println("\u521b\u5efa\u90ae\u4ef6\u7f16\u8f91\u7a97\u53e3");
            new MailEditPage(this.parentScreen);
            super.close();
            return true;
        }
        if (item.equals(this.readMailButton)) {
            this.mailPage.menuBar.mailManager.onActNotify(4, this.mailPage.getSelectedId(), this.mailPage.getSelectedFolder(), 0, null);
            super.close();
            return true;
        }
        if (item.equals(this.deleteMailButton)) {
            // Deletion only opens a confirmation prompt, and the menu closes right after it.
            MmoGameScreen.getInstance().openPromptDialog("\u786e\u8ba4\u5220\u9664\u90ae\u4ef6\uff1f", 1, (byte)0);
            super.close();
            return true;
        }
        if (item.equals(this.replyButton)) {
            MailEditPage mep = new MailEditPage(this.parentScreen);
            mep.recipientField.setRecipient(this.mailPage.getSelectedName());
            // The reply prefix is added only to titles shorter than 17 characters: a 16-character
            // subject gets the prefix, and a 17-character one is reused unchanged.
            if (this.mailPage.getSelectedText().length() < 17) {
                mep.recipientField.setTitle("\u56de\u590d\uff1a" + this.mailPage.getSelectedText());
            } else {
                mep.recipientField.setTitle(this.mailPage.getSelectedText());
            }
            super.close();
            return true;
        }
        if (item.equals(this.favoriteButton)) {
            this.mailPage.menuBar.mailManager.onActNotify(2, this.mailPage.getSelectedId(), this.mailPage.getSelectedFolder(), 0, null);
            super.close();
            return true;
        }
        if (item.equals(this.clearReadButton)) {
            MmoGameScreen.getInstance().openPromptDialog("\u5220\u9664\u5df2\u8bfb\u90ae\u4ef6\uff0c\u6536\u85cf\u7684\u90ae\u4ef6\u4e0d\u4f1a\u88ab\u5220\u9664\uff0c\u786e\u5b9a\u8fd9\u4e48\u505a\u5417\uff1f", 7, (byte)0);
            super.close();
            return true;
        }
        if (item.equals(this.clearAllButton)) {
            MmoGameScreen.getInstance().openPromptDialog("\u5220\u9664\u6240\u6709\u90ae\u4ef6\uff0c\u6536\u85cf\u7684\u90ae\u4ef6\u4e0d\u4f1a\u88ab\u5220\u9664\uff0c\u786e\u5b9a\u8fd9\u4e48\u505a\u5417\uff1f", 3, (byte)0);
            super.close();
            return true;
        }
        // A selection that matches no button returns false without closing.
        return false;
    }

    public final void close() {
        super.close();
    }
}

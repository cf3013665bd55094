/*
 * The team window. showMembers builds a scrolling list of every teammate except the hero, and
 * updateMembers refreshes those rows in place by member id. Soft-key and fire events open the
 * squad menu or pass the selected member to the TeamActionHandler. The TeamActionHandler also
 * receives result codes through handleKey.
 */
package unnamed;

import java.util.Vector;

public final class GroupScreen extends FrameWindow {

    public TeamActionHandler commandHandler;
    public UiComponent owner16;
    private TeammateMenu memberList;
    private LevelInfoPanel[] items;
    private int topOffset;
    private LevelInfoPanel selectedItem;
    private MemberStatusPage groupManager;

    /**
     * Adds itself to the parent on construction. topOffset is the height of the top border plus
     * the title, and the member list is placed below it.
     */
    public GroupScreen(UiComponent paramUiComponent, boolean flag) {
        super(paramUiComponent);
        this.memberList = null;

        paramUiComponent.addSubComponent(this);

        this.owner16 = paramUiComponent;

        createTitleLabel("组队功能");

        this.topOffset = (topBorder.getHeight() + titleLabel.getHeight2());
        this.commandHandler = new TeamActionHandler(this);
    }

    /**
     * Replaces any previous page with a new one built from the given records.
     */
    public final void initGroupManager(Vector vector) {
        if (this.groupManager != null)
            this.groupManager = null;
        this.groupManager = new MemberStatusPage(this.parentScreen);

        this.groupManager.setRecords(vector);
    }

    /**
     * Updates rows only in the list already built. Players in the vector who have no row are
     * ignored; showMembers is needed to add them.
     */
    public final void updateMembers(Vector members) {
        if ((members != null) && (members.size() > 0) && (this.memberList != null)) {
            LevelInfoPanel[] arrayOfLevelInfoPanel = this.memberList.getItems();

            for (int i = 0; i < arrayOfLevelInfoPanel.length; i++) {
                int j;
                TeamPlayer localTeamPlayer1 = arrayOfLevelInfoPanel[i].getUnitInfo();
                j = localTeamPlayer1.id;

                for (int k = 0; k < members.size(); k++) {
                    TeamPlayer localTeamPlayer2 = ((TeamPlayer) members.elementAt(k));
                    if (localTeamPlayer2.id == j) {
                        arrayOfLevelInfoPanel[i].setUnitInfo(localTeamPlayer2);

                        break;
                    }

                }

            }

        }

    }

    /**
     * Leaves out the entry whose id equals the hero's cid, then rebuilds the list from scratch. A
     * null or empty vector keeps the current list.
     */
    public final void showMembers(Vector pointRecords) {
        if ((pointRecords != null) && (pointRecords.size() > 0)) {
            Vector localVector = new Vector();
            for (int i = 0; i < pointRecords.size(); i++) {
                TeamPlayer localTeamPlayer = (TeamPlayer) pointRecords.elementAt(i);
                if (localTeamPlayer.id != MmoGameScreen.getInstance().hero.info.cid)
                    localVector.addElement(pointRecords.elementAt(i));

            }

            // Removes the old list first so that only one member list is a child at any time.
            if (getChild(indexOfChild(this.memberList)) != null) {
                removeChild(this.memberList);

                this.memberList = null;
            }

            int totalItems = localVector.size();
            this.items = new LevelInfoPanel[totalItems];

            for (int i = 0; i < totalItems; i++) {
                // Rows are 14 px narrower than the window, leaving room for the side borders.
                this.items[i] = new LevelInfoPanel(this.width - 14, (TeamPlayer) localVector.elementAt(i));

            }

            this.memberList = new TeammateMenu(this, this);

            this.memberList.setItems(this.items);

            // The list gets the height left after the header, the bottom border and the back
            // button.
            int newHeight = this.height - this.topOffset - this.bottomBorder.getHeight() - backButton.getHeight2();
            this.memberList.updateLayout(newHeight);

            addChild(this.memberList);

            this.memberList.setPosition(leftBorder.getWidth(), this.topOffset + 10);
        }

    }

    /**
     * A left soft key records the current selection and opens the squad menu, with options set by
     * leader status. Fire passes the selected member to the handler as action 4 but still returns
     * false.
     */
    public final boolean handleEvent(Point3 paramc) {
        Point3 localc = paramc;

        if (paramc.type == 32)
            return true;
        if (super.handleEvent(paramc))
            return true;

        localc = paramc;

        Point3 event = paramc;
        int key;
        if ((key = paramc.x) == FrameWindow.KEY_LEFT_SOFT) {
            if (this.memberList != null)
                this.selectedItem = this.memberList.getSelectedItem();

            new SquadMenu(this, this.commandHandler.session.isLeader());
            return true;
        }
        if (key == FrameWindow.KEY_FIRE) {
            if (this.memberList != null)
                this.selectedItem = this.memberList.getSelectedItem();
            if (this.selectedItem != null) {
                TeamActionHandler localaq = this.commandHandler;


                TeamPlayer teamPlayer = this.selectedItem.getUnitInfo();
                localaq.dispatchAction(4, teamPlayer);
            }

        }

        return false;
    }

    public final boolean handlePointerPressed(int paramInt1, int paramInt2) {
        if (super.handlePointerPressed(paramInt1, paramInt2))
            return true;

        // A tap on the menu button is turned into a key event with code -6 and sent through
        // handleEvent.
        if (this.menuButton.overlaps(paramInt1, paramInt2, 0, 0)) {
            Point3 localc;
            handleEvent(localc = Point3.of(-6, 0));

            return true;
        }

        return false;
    }

    public final boolean handleKey(int key, byte b) {
        return this.commandHandler.handleResult(key, b);
    }

    public final boolean isContainer() {
        return true;
    }

    public final LevelInfoPanel getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * Static access to the row array built by showMembers. It is null until showMembers has run
     * with a non-empty vector.
     */
    static LevelInfoPanel[] getItems(GroupScreen paramGroupScreen) {
        return paramGroupScreen.items;
    }
}

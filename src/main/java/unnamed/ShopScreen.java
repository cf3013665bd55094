/*
 * Builds and runs a bottom bar of seven action slots, with corner buttons and an experience strip.
 * The constructor loads sprites and sizes the bar from the background, footer and six dividers. It
 * centres the bar at the bottom of the hud, adds it there and places seven ActionSlot children in
 * a row. Taps, and key codes 50 to 56, use the matching slot, while 57 swaps in the next set of
 * keys from QuickKeyManager. When direction keys are enabled, a tap on the first, third, fifth or
 * seventh slot stores a pending action instead. unbindOwner forwards that action to the app and
 * handlePointerReleased clears it. dispose drops the sprites and disposes every slot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShopScreen extends UiComponent {
    private MmoGameScreen app;
    private QuickKeyManager config = QuickKeyManager.getInstance();
    private CooldownManager settings = CooldownManager.getInstance();
    private SpriteItem background;
    private SpriteItem divider;
    private SpriteItem footer;
    private SpriteItem progressBar;
    private SpriteItem firstSlot;
    private SpriteItem secondSlot;
    private SpriteItem thirdSlot;
    private SpriteItem fourthSlot;
    private SpriteItem fifthSlot;
    private SpriteItem sixthSlot;
    private SpriteItem seventhSlot;
    private SpriteItem[] slots;
    private SpriteItem closeIcon;
    private SpriteItem infoIcon;
    private SpriteItem bagIcon;
    private SpriteItem helpIcon;
    private ActionSlot firstTab = new ActionSlot(this, this, 0);
    private ActionSlot secondTab = new ActionSlot(this, this, 1);
    private ActionSlot thirdTab = new ActionSlot(this, this, 2);
    private ActionSlot fourthTab = new ActionSlot(this, this, 3);
    private ActionSlot fifthTab = new ActionSlot(this, this, 4);
    private ActionSlot sixthTab = new ActionSlot(this, this, 5);
    private ActionSlot seventhTab = new ActionSlot(this, this, 6);
    private ActionSlot[] tabs;
    private ItemCell[] goods;
    private final int gap;
    private final int slotSize;
    private int pendingAction;
    private int pendingArg;

    // Accessors for ActionSlot, which reads this bar's private state.
    static MmoGameScreen getApp(ShopScreen s) { return s.app; }
    static QuickKeyManager getConfig(ShopScreen s) { return s.config; }
    static CooldownManager getSettings(ShopScreen s) { return s.settings; }
    static ItemCell[] getGoods(ShopScreen s) { return s.goods; }
    static SpriteItem getProgressBar(ShopScreen s) { return s.progressBar; }
    static SpriteItem getBagIcon(ShopScreen s) { return s.bagIcon; }
    static SpriteItem getCloseIcon(ShopScreen s) { return s.closeIcon; }
    static SpriteItem getInfoIcon(ShopScreen s) { return s.infoIcon; }
    static SpriteItem getHelpIcon(ShopScreen s) { return s.helpIcon; }
    static ActionSlot getFirstTab(ShopScreen s) { return s.firstTab; }
    static ActionSlot getThirdTab(ShopScreen s) { return s.thirdTab; }
    static ActionSlot getFifthTab(ShopScreen s) { return s.fifthTab; }
    static ActionSlot getSeventhTab(ShopScreen s) { return s.seventhTab; }

    public ShopScreen(MmoGameScreen hud) {
        // The tabs order matters: index 0 to 6 matches handleEvent codes 50 to 56 and the slot
        // frames drawn in paintBackground.
        this.tabs = new ActionSlot[]{this.firstTab, this.secondTab, this.thirdTab, this.fourthTab, this.fifthTab, this.sixthTab, this.seventhTab};
        this.app = hud;
        this.background = UiPakManager.getInstance().gameSprite(2, 2);
        this.footer = UiPakManager.getInstance().gameSprite(2, 0);
        this.divider = UiPakManager.getInstance().gameSprite(2, 1);
        this.progressBar = UiPakManager.getInstance().boxSprite(1, 6);
        this.firstSlot = UiPakManager.getInstance().gameSprite(0, 2);
        this.secondSlot = UiPakManager.getInstance().gameSprite(0, 3);
        this.thirdSlot = UiPakManager.getInstance().gameSprite(0, 4);
        this.fourthSlot = UiPakManager.getInstance().gameSprite(0, 5);
        this.fifthSlot = UiPakManager.getInstance().gameSprite(0, 6);
        this.sixthSlot = UiPakManager.getInstance().gameSprite(0, 7);
        this.seventhSlot = UiPakManager.getInstance().gameSprite(0, 8);
        this.slots = new SpriteItem[]{this.firstSlot, this.secondSlot, this.thirdSlot, this.fourthSlot, this.fifthSlot, this.sixthSlot, this.seventhSlot};
        this.bagIcon = UiPakManager.getInstance().gameSprite(0, 47);
        this.helpIcon = UiPakManager.getInstance().gameSprite(0, 48);
        this.closeIcon = UiPakManager.getInstance().gameSprite(0, 50);
        this.infoIcon = UiPakManager.getInstance().gameSprite(0, 49);
        this.setSize(this.background.getWidth() + this.footer.getWidth() + this.divider.getWidth() * 6, this.divider.getHeight());
        // The shift binds after the subtraction, so x is (hudWidth - width) / 2. For example, hud
        // 240 and width 200 give 20. y puts the bar's bottom on the hud's bottom edge.
        this.setPosition(hud.getWidth2() - this.width >> 1, hud.getHeight2() - this.height);
        hud.addChild(this);
        this.enabled = true;
        // goods is also reloaded in unbindOwner and replaced on code 57.
        this.goods = this.config.getCurrentBarKeys();
        // Slot size comes from a SkinnedPanel's width. A size of 28 moves the first slot from x=40
        // to 56, and paintBackground and the exp strip apply the same 16-pixel shift.
        this.slotSize = new SkinnedPanel(this).getWidth2();
        this.gap = 2;
        int firstSlotX = 40;
        if (this.slotSize == 28) {
            firstSlotX = 56;
        }

        for (int i = 0; i < this.tabs.length; ++i) {
            this.addChild(this.tabs[i]);
            this.tabs[i].setSize(this.slotSize, this.slotSize);
            this.tabs[i].setPosition(firstSlotX, 12);
            // Slots step by size plus gap. With size 24 starting at 40, they land at 40, 66, 92,
            // 118, 144, 170 and 196, all at y=12.
            firstSlotX = firstSlotX + this.gap + this.slotSize;
        }

    }

    public final void unbindOwner() {
        super.unbindOwner();
        // A stored pending action is replayed on the app as an event built from pendingAction and
        // pendingArg before goods is refreshed.
        if (this.pendingAction != 0) {
            this.app.handleEvent(Point3.of(this.pendingAction, this.pendingArg));
        }

        this.goods = this.config.getCurrentBarKeys();
    }

    public final boolean handlePointerPressed(int screenX, int screenY) {
        if (super.handlePointerPressed(screenX, screenY)) {
            return true;
        } else {
            // Hit areas in order: the 35 by 39 rectangle at the origin opens MainMenu. A 15 by 27
            // strip 45 pixels from the right sends code 57 to switch bars. The last 27 by 27 area
            // opens the profile screen.
            if (TextRender.isPointInRect(screenX, screenY, 0, 0, 35, 39)) {
                new MainMenu(this.app, (byte) 0);
            } else if (TextRender.isPointInRect(screenX, screenY, this.getWidth2() - 45, this.getHeight2() - 31, 15, 27)) {
                this.handleEvent(Point3.of(57, 0));
            } else if (TextRender.isPointInRect(screenX, screenY, this.getWidth2() - 27, this.getHeight2() - 31, 27, 27)) {
                new ProfileScreen2(this.app).open();
            } else if (this.firstTab.overlaps(screenX, screenY, 0, 0)) {
                // With direction keys enabled, the first, third, fifth and seventh slots do not
                // act on tap. Each records a negative code with an argument (-1/1, -3/2, -4/5,
                // -2/6) that stays until release.
                if (this.config.isDirectionKeyEnabled()) {
                    this.pendingAction = -1;
                    this.pendingArg = 1;
                } else {
                    this.handleEvent(Point3.of(50, 0));
                }
            } else if (this.secondTab.overlaps(screenX, screenY, 0, 0)) {
                this.handleEvent(Point3.of(51, 0));
            } else if (this.thirdTab.overlaps(screenX, screenY, 0, 0)) {
                if (this.config.isDirectionKeyEnabled()) {
                    this.pendingAction = -3;
                    this.pendingArg = 2;
                } else {
                    this.handleEvent(Point3.of(52, 0));
                }
            } else if (this.fourthTab.overlaps(screenX, screenY, 0, 0)) {
                this.handleEvent(Point3.of(53, 0));
            } else if (this.fifthTab.overlaps(screenX, screenY, 0, 0)) {
                if (this.config.isDirectionKeyEnabled()) {
                    this.pendingAction = -4;
                    this.pendingArg = 5;
                } else {
                    this.handleEvent(Point3.of(54, 0));
                }
            } else if (this.sixthTab.overlaps(screenX, screenY, 0, 0)) {
                this.handleEvent(Point3.of(55, 0));
            } else if (this.seventhTab.overlaps(screenX, screenY, 0, 0)) {
                if (this.config.isDirectionKeyEnabled()) {
                    this.pendingAction = -2;
                    this.pendingArg = 6;
                } else {
                    this.handleEvent(Point3.of(56, 0));
                }
            }

            // Any tap not taken by a child is consumed, even one that hits nothing.
            return true;
        }
    }

    public final boolean handlePointerReleased(int screenX, int screenY) {
        // Returns true only when a pending action was stored, and clears it. An unset action (0)
        // leaves the release to others.
        if (this.pendingAction == 0) {
            return false;
        } else {
            this.pendingAction = 0;
            this.pendingArg = 0;
            return true;
        }
    }

    public final boolean handleEvent(Point3 event) {
        // Codes 50 to 56 use slots one to seven in order. Events of type 32 are consumed without
        // using a slot.
        byte stateFlag = event.type;
        int keyCode = event.x;
        switch (keyCode) {
            case 50:
                // With direction keys enabled, codes 50, 52, 54 and 56 return false, matching the
                // slots that store pending actions on tap.
                if (this.config.isDirectionKeyEnabled()) {
                    return false;
                }

                if (stateFlag == 32) {
                    return true;
                }

                ActionSlot.useSlot(this.firstTab);
                return true;
            case 51:
                if (stateFlag == 32) {
                    return true;
                }

                ActionSlot.useSlot(this.secondTab);
                return true;
            case 52:
                if (this.config.isDirectionKeyEnabled()) {
                    return false;
                }

                if (stateFlag == 32) {
                    return true;
                }

                ActionSlot.useSlot(this.thirdTab);
                return true;
            case 53:
                if (stateFlag == 32) {
                    return true;
                }

                ActionSlot.useSlot(this.fourthTab);
                return true;
            case 54:
                if (this.config.isDirectionKeyEnabled()) {
                    return false;
                }

                if (stateFlag == 32) {
                    return true;
                }

                ActionSlot.useSlot(this.fifthTab);
                return true;
            case 55:
                if (stateFlag == 32) {
                    return true;
                }

                ActionSlot.useSlot(this.sixthTab);
                return true;
            case 56:
                if (this.config.isDirectionKeyEnabled()) {
                    return false;
                }

                if (stateFlag == 32) {
                    return true;
                }

                ActionSlot.useSlot(this.seventhTab);
                return true;
            case 57:
                if (stateFlag == 32) {
                    return true;
                }

                // Code 57 advances QuickKeyManager to its next bar and keeps the returned keys.
                this.goods = this.config.nextBar();
                return true;
            default:
                return false;
        }
    }

    public final void paintBackground(Graphics g) {
        // Slot frames start 1 pixel left of the ActionSlot children (39 against 40, or 55 against
        // 56) and 4 pixels down.
        int slotX = 39;
        this.background.drawAt(g, 0, 0);
        // The footer is drawn 4 pixels down when slotSize is 28 and 2 pixels down otherwise.
        if (this.slotSize == 28) {
            slotX = 55;
            this.footer.drawAt(g, this.width - this.footer.getWidth(), 4);
        } else {
            this.footer.drawAt(g, this.width - this.footer.getWidth(), 2);
        }

        int i;
        // Six dividers tile right of the background, matching the six divider widths counted in
        // the bar's size.
        for (i = 0; i < 6; ++i) {
            this.divider.drawAt(g, this.background.getWidth() + i * this.divider.getWidth(), 0);
        }

        for (i = 0; i < this.slots.length; ++i) {
            this.slots[i].drawAt(g, slotX, 4);
            slotX = slotX + this.slotSize + this.gap;
        }

        // The max-exp check keeps the divisions below from dividing by zero.
        if (this.app.hero.getMaxExp() > 0) {
            int previousColor = g.getColor();
            int barX = 38;
            if (this.slotSize == 28) {
                barX = 54;
            }

            int barY = this.height - 3;
            // barWidth leaves 29 pixels at the right end, from a start of 38, or 54 with the
            // larger slots.
            int barWidth = this.getWidth2() - barX - 29;
            g.setColor(16383818);
            // Two 1-pixel lines in two colours fill exp * barWidth / maxExp pixels, multiplying
            // first to keep integer precision. For example, exp 30, max 120 and width 160 give
            // 4800/120 = 40 pixels.
            g.fillRect(barX, barY, this.app.hero.getExp() * barWidth / this.app.hero.getMaxExp(), 1);
            g.setColor(16765440);
            g.fillRect(barX, barY + 1, this.app.hero.getExp() * barWidth / this.app.hero.getMaxExp(), 1);
            g.setColor(previousColor);
        }

    }

    /**
     * Each slot is disposed once through its own field. The tabs array entries are then only
     * nulled, not disposed again.
     */
    public final void dispose() {
        super.dispose();
        this.background = null;
        this.divider = null;
        this.footer = null;
        this.progressBar = null;
        this.firstSlot = null;
        this.secondSlot = null;
        this.thirdSlot = null;
        this.fourthSlot = null;
        this.fifthSlot = null;
        this.sixthSlot = null;
        this.seventhSlot = null;
        this.slots = null;
        this.closeIcon = null;
        this.infoIcon = null;
        this.bagIcon = null;
        this.app = null;
        if (this.firstTab != null) {
            this.firstTab.dispose();
            this.firstTab = null;
        }

        if (this.secondTab != null) {
            this.secondTab.dispose();
            this.secondTab = null;
        }

        if (this.thirdTab != null) {
            this.thirdTab.dispose();
            this.thirdTab = null;
        }

        if (this.fourthTab != null) {
            this.fourthTab.dispose();
            this.fourthTab = null;
        }

        if (this.fifthTab != null) {
            this.fifthTab.dispose();
            this.fifthTab = null;
        }

        if (this.sixthTab != null) {
            this.sixthTab.dispose();
            this.sixthTab = null;
        }

        if (this.seventhTab != null) {
            this.seventhTab.dispose();
            this.seventhTab = null;
        }

        for (int i = 0; i < this.tabs.length; ++i) {
            this.tabs[i] = null;
        }

        this.tabs = null;
    }
}

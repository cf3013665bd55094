/*
 * Runs the in-game screen as a state machine over sceneState: 1 while a map loads, 2 while
 * playing, 0 after onQuitGame. unbindOwner sends a position heartbeat at most once a second, then
 * either advances advanceLoading by one step or runs updateGame. paintChildren and paintOverlay
 * draw either the loading bar or the map with its HUD, minimap and overlays. handleData offers
 * each packet to four routers before its own command switch, and key, pointer and dialog events
 * end in target choice, movement or packets. Part model paks sit in fixed slot arrays with use
 * counts, and dispose frees all of it once exiting is set.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One instance is live at a time: the constructor stores it in the static field and dispose clears
 * it, so other code reaches it through getInstance. Being Refreshable lets requestMove and
 * finishMove pass it to hero.moveTo as the listener, which is how refresh gets to finish a pending
 * action.
 */
public final class MmoGameScreen extends SoftKeyWindow implements Refreshable {

    /**
     * Extra horizontal gap added to x 90 for the target panel in drawTargetInfo. layoutHud sets it
     * to 0 when the HUD is too wide, to the spare width when that is under 24, or to 24. It leaves
     * it unchanged when the widths fill the space exactly, so the default 5 can survive.
     */
    private int hudOffset = 5;
    /**
     * Bobs the title sprite above the hero's name. paintChildren adds blinkTick (0 to 5) to the
     * sprite's y and counts up, then spends one frame at 6 with no offset before resetting to 0, a
     * cycle of seven painted frames.
     */
    private byte blinkTick = 0;
    /**
     * Length of the cast bar, a quarter of the screen width; drawCastProgress scales the fill
     * against this value.
     */
    private final int barWidth = width / 4;
    /**
     * Thickness of each of the three fill stripes. Drawn at barY + 1, + 3 and + 5 they fill the
     * six inner rows of the 8-pixel bar, inside the outline drawn from barY to barY + 7.
     */
    private int barHeight2 = 2;
    /**
     * The shift binds looser than the subtraction, so the whole difference is halved and the bar
     * is centred: width 240 gives barWidth 60 and barX (240 - 60) >> 1 = 90.
     */
    private final int barX = width - width / 4 >> 1;
    /**
     * Set in loading step 7, once the bottom bar exists, to 20 pixels above that bar; it stays 0,
     * the top edge, until then.
     */
    private int barY = 0;
    /**
     * Both are public and are only read, advanced and cleared here. Setting skillDelay above 0
     * while gathering or casting is active makes drawCastProgress show the bar for skillDelay
     * frames.
     */
    public int skillDelay = 0;
    public int skillTimer = 0;
    /**
     * Cap sprites drawn just left of and just right of the cast bar.
     */
    private SpriteItem castIconStart = UiPakManager.getInstance().gameSprite(1, 3);
    private SpriteItem castIconEnd = UiPakManager.getInstance().gameSprite(1, 4);
    /**
     * Nulled as the last release step of dispose; after that getInstance returns null and
     * unbindOwner stops right after its super call.
     */
    private static MmoGameScreen instance;
    private SplashScreen topBar = null;
    /**
     * Typed views of the current target. Every setter calls clearTarget first, so at most one of
     * targetPlayer and targetMonster is set beside selectedTarget, which is what the HUD draws.
     * targetItem is set only by setItemTarget, and targetLocked marks that interactWithTarget or
     * reacquireTarget acted on the target.
     */
    public Player targetPlayer = null;
    public Monster targetMonster = null;
    public GatherPoint targetItem = null;
    public HitRegion selectedTarget = null;
    public boolean targetLocked = false;
    public Player hero = null;
    /**
     * Holds every Player on the map, the hero included; loading step 3 clears it and re-adds the
     * hero after a map change, and updateGame moves and sorts its entries each tick.
     */
    public EntityManager playerManager = null;
    private EntryRegistry npcManager = null;
    private TaskManager eventManager = null;
    public ItemRegistry monsterManager = null;
    /**
     * Built over the player, NPC and monster managers; it supplies target cycling (key 42), tap
     * selection in handlePointerPressed and a per-tick update in updateGame.
     */
    private TargetManager autoAttack = null;
    /**
     * Its buffs vector of LightEffectSprite items is updated and sorted into the scene each tick
     * and drawn as dots on the minimap.
     */
    private ItemSyncer teleporterManager = null;
    public DataCache effectManager = null;
    /**
     * Portrait pak: hero portraits sit at item (0, faction * 2 + gender), and target-player
     * portraits six entries further on.
     */
    private GameDataTable uiPak = null;
    /**
     * Both caches are keyed by model id / 10, with key 999 for the fallback pak. They are emptied
     * on every map change and released in dispose.
     */
    private IntHashtable npcPakCache;
    private IntHashtable monsterPakCache;

    /**
     * Base part paks loaded in loading step 1. The load*Model methods hand them back as the
     * fallback when a dedicated model pak is missing or no slot is free.
     */
    private GameDataTable headPak = null;
    private GameDataTable legPak = null;
    private GameDataTable handAPak = null;
    private GameDataTable handBPak = null;
    private GameDataTable bodyPak = null;
    private GameDataTable helmetPak = null;
    private GameDataTable mountPak = null;
    private GameDataTable weaponPak = null;
    private GameDataTable effectPak = null;
    private GameDataTable lightEffectPak = null;

    /**
     * Model slot arrays created in loading step 2: two slots for head, hand A and leg, sixteen for
     * the rest. A slot keeps its pak after its count falls to zero, so a later load of the same id
     * finds it again until a new model overwrites that slot.
     */
    private GameDataTable[] headModels = null;
    private GameDataTable[] handAModels = null;
    private GameDataTable[] legModels = null;
    private GameDataTable[] handBModels = null;
    private GameDataTable[] bodyModels = null;
    private GameDataTable[] helmetModels = null;
    private GameDataTable[] mountModels = null;
    private GameDataTable[] weaponModels = null;
    private GameDataTable[] effectModels = null;

    /**
     * Use counts parallel to the slot arrays. A load increments the count of the slot it returns,
     * and a release decrements the first slot holding that id. Loaders treat the index
     * GfxUtil.indexOfZero returns from these arrays as the free slot, with -1 meaning none.
     */
    private int[] headRefs = null;
    private int[] handARefs = null;
    private int[] legRefs = null;
    private int[] handBRefs = null;
    private int[] bodyRefs = null;
    private int[] helmetRefs = null;
    private int[] mountRefs = null;
    private int[] weaponRefs = null;
    private int[] effectRefs = null;
    /**
     * Pak of the current map, replaced on every pass through loading step 3; it supplies the map
     * scene object and the minimap frame sprite.
     */
    private GameDataTable mapPak = null;
    public MapScene map = null;
    /**
     * Set once by requestExit and cleared in loading step 3; while set, updateGame does nothing,
     * so the scene freezes until the next map loads.
     */
    private boolean exitRequested = false;
    /**
     * True from the moment a heartbeat goes out until onHeartbeatReply clears it; while true
     * unbindOwner sends no further heartbeat.
     */
    private boolean heartbeatSent;
    /**
     * Time the last heartbeat was sent; the same value travels in the packet and comes back in the
     * reply to measure latency.
     */
    private long lastHeartbeatTime;
    /**
     * Despite the name, set when a reply arrives; unbindOwner measures the retry wait from this
     * moment.
     */
    private long heartbeatSentTime;
    private int missedHeartbeats;
    private long lastLatency;
    /**
     * Set only by onQuitGame; dispose does nothing while it is false.
     */
    private boolean exiting = false;
    /**
     * 1 loading, 2 playing, 0 after onQuitGame; other values make unbindOwner and both paint
     * methods do nothing.
     */
    private int sceneState = 0;
    /**
     * Current case of advanceLoading, 0 to 7. loadProgress and loadTotal also drive the loading
     * bar, whose fill is (loadStep + loadProgress) / (7 + loadTotal).
     */
    private int loadStep;
    private int loadProgress;
    private int loadTotal;
    /**
     * Set when the map pak cannot be loaded; step 7 then skips waiting for progress. Only
     * enterLoadingState and the constructor reset it.
     */
    private boolean loadFailed;

    /**
     * Created in loading step 7; the chat icon, touch buttons, cast bar and message area are
     * positioned relative to its getPosY.
     */
    public ShopScreen bottomBar;
    /**
     * Public flag that interactWithTarget and reacquireTarget clear once they go past the
     * attacking check; nothing in this class sets it true.
     */
    public boolean clickHandled;
    private ItemManager itemManager;
    /**
     * floatTimer counts drawTargetInfo calls. Past 40 it resets and sets attackCooldown to 125,
     * which updateGame counts down; canCycle lets the name show inside the target panel only while
     * attackCooldown is at most 0.
     */
    private byte floatTimer = 0;
    public byte attackCooldown = 0;
    /**
     * TeamPlayer entries replaced on event 6051; drawn as a column under the status bars and as
     * minimap dots, both skipping the hero by id.
     */
    private Vector teamMembers = new Vector();
    /**
     * Font and its height cached for team member names in the HUD column.
     */
    private Font nameFont = MainCanvas.smallFont;
    private int nameFontHeight = nameFont.getHeight();

    /**
     * Digit sprites for the team member being drawn, rebuilt for each member on every frame.
     */
    private SpriteItem[] iconRow = null;
    /**
     * Its imageCache values are drawn as a grid three wide, right-aligned below the minimap texts.
     */
    private SpecialUiCache slotList;
    /**
     * Id of the player being followed, set by followTarget and zeroed by cancelFollow; step 7
     * looks it up after a map change to resume following.
     */
    private int followTargetId;
    /**
     * Both are created in step 7 when absent and updated on every updateGame call.
     */
    private NoticeBoard rankList;
    private MessageBoard friendList;

    /**
     * Four tiles of the loading picture, drawn as a 2 by 2 block centred above the progress bar.
     */
    private SpriteItem portraitTopLeft;
    private SpriteItem portraitTopRight;
    private SpriteItem portraitBottomLeft;
    private SpriteItem portraitBottomRight;

    /**
     * Chat icon drawn at the lower left above the bottom bar; the alternate sprite is layered 2
     * pixels higher while it is pressed or while a story hint is shown.
     */
    private SpriteItem chatIcon = null;
    private SpriteItem chatIconAlt = null;
    private boolean chatIconPressed = false;

    /**
     * Loaded in step 1 only when touch is enabled. All three are placed and hit-tested with
     * rightButton's width and height, so the three sprites are taken to share one size.
     */
    private SpriteItem rightButton = null;
    private SpriteItem middleButton = null;
    private SpriteItem leftButton = null;

    /**
     * Set on pointer press over a button and all cleared on any release; while set, a one-pixel
     * outline frames that button.
     */
    private boolean rightPressed = false;
    private boolean middlePressed = false;
    private boolean leftPressed = false;

    /**
     * Hint shown in paintOverlay for secretHintDuration milliseconds from secretHintStart. It is
     * set on first map entry at level 4 and up and on task completion at levels 4 to 20, and
     * hidden early by key -6.
     */
    private boolean secretHintShown;
    private long secretHintStart;
    private int secretHintDuration = 1000 * 10;

    /**
     * Start time and length in seconds of the map countdown from command 1103, shown below the
     * minimap when mapType is 2.
     */
    private long countdownStart;
    private int countdownTotal;

    /**
     * Leave countdown from command 1104; a length of -1 turns it off. paintChildren shows the
     * seconds left, clamped at 0.
     */
    private boolean leaveCountdownActive;
    private long leaveCountdownStart;
    private long leaveCountdownTotal;
    /**
     * Story hint split into lines on first use and kept until enterLoadingState clears it, so the
     * split is not repeated each frame.
     */
    private String[] dialogLines;

    /**
     * State of the NPC proximity check in updateGame. idleTicks spaces the checks, engaged and
     * pursuedNpc record the NPC being stood by, and autoTargetSuppressed stops an engagement from
     * selecting and talking to the NPC.
     */
    private int idleTicks;
    private SpriteSlot pursuedNpc;
    private boolean engaged;
    private boolean autoTargetSuppressed;
    /**
     * pendingTargetKind chooses the PlayerActionMenu mode, 1 or 2. pendingAction2 is -1 for none,
     * 1 to open that menu, 2 to start gathering; refresh runs it once the hero arrives.
     */
    private byte pendingTargetKind;
    private byte pendingAction2;
    /**
     * Shared routers that handleData offers each packet to before its own switch.
     */
    private SkillManager2 packetRouter;
    private PlayerAttributes serverEventRouter;

    /**
     * Minimap frame and NPC marker sprites; the markers are loaded lazily on first use, and the
     * frame comes from the map pak in step 3.
     */
    private SpriteItem minimapFrame;
    private SpriteItem minimapMarkerA;
    private SpriteItem minimapMarkerB;
    private int minimapX;
    private int minimapY;
    private int minimapBlink;
    /**
     * The minute and second strings are rebuilt only when the whole-second value changes, not on
     * every frame.
     */
    private int lastCountdownShown;
    private String countdownMinutes;
    private String countdownSeconds;

    /**
     * Builds the screen in loading state at step 0 with all managers created; the part paks and
     * slot arrays come later, from advanceLoading.
     */
    public MmoGameScreen() {
        super();
        path = "CMmoWindow";
        autoTargetSuppressed = true;
        pendingAction2 = -1;
        packetRouter = SkillManager2.getInstance();
        serverEventRouter = PlayerAttributes.getInstance();
        minimapFrame = null;
        minimapMarkerA = null;
        minimapMarkerB = null;
        setItemSize(SoftKeyWindow.defaultWidth, SoftKeyWindow.defaultHeight);
        setButtons(null, null);
        removeCenter((UiComponent) null);
        titleVisible = false;
        setBarColors((int[]) null);
        allowBackKey = false;
        topBar = new SplashScreen();
        // The top bar takes the last 22 pixels of the content area and starts hidden.
        topBar.setPosition(contentX, contentY + contentHeight - 22);
        topBar.setSize(contentWidth, 22);
        topBar.visible = false;
        addChild(topBar);
        // minimapX is still 0 here, so this first layout uses the full canvas width as the right
        // margin; step 3 runs it again once the minimap is placed.
        layoutHud();
        portraitTopLeft = UiPakManager.getInstance().loadingSprite(0, 2);
        portraitTopRight = UiPakManager.getInstance().loadingSprite(0, 3);
        portraitBottomLeft = UiPakManager.getInstance().loadingSprite(0, 4);
        portraitBottomRight = UiPakManager.getInstance().loadingSprite(0, 5);
        // loadTotal 20 is the default size of the step 7 progress phase; a map pak download may
        // replace it through command 72.
        sceneState = 1;
        loadStep = 0;
        loadProgress = 0;
        loadTotal = 20;
        loadFailed = false;
        // Published before the managers exist, so getInstance returns this object during the rest
        // of construction.
        instance = this;
        slotList = new SpecialUiCache();
        playerManager = new EntityManager();
        npcManager = new EntryRegistry();
        eventManager = new TaskManager();
        eventManager.handleCommand(1010, -1);
        monsterManager = new ItemRegistry();
        itemManager = new ItemManager();
        // The target manager keeps references to the same three managers, so it sees every entity
        // added or removed later.
        autoAttack = new TargetManager(playerManager, npcManager, monsterManager);
        teleporterManager = new ItemSyncer();
        // Loading step 1 replaces this instance with a new DataCache.
        effectManager = new DataCache();
    }

    /**
     * Frees all loaded paks, model slots, caches and managers and drops the static instance. Each
     * pak gets clearChildren before its field is nulled, and each slot array is emptied slot by
     * slot before the array itself is dropped.
     */
    public final void dispose() {
        if (!exiting)
            return;
        // Shared UI sprites and global game state are reset first, before the per-screen
        // resources.
        UiPakManager.reset();
        GameState.resetState();
        map = null;
        if (hero != null) {
            hero.clearChildren();
            hero = null;
        }
        if (bottomBar != null) {
            bottomBar.dispose();
            bottomBar = null;
        }
        if (mapPak != null) {
            mapPak.clearChildren();
            mapPak = null;
        }
        headRefs = null;
        handARefs = null;
        legRefs = null;
        effectRefs = null;
        weaponRefs = null;
        mountRefs = null;
        helmetRefs = null;
        bodyRefs = null;
        handBRefs = null;
        if (headModels != null) {
            for (int i = 0; i < headModels.length; i++) {
                if (headModels[i] != null) {
                    headModels[i].clearChildren();
                    headModels[i] = null;
                }
            }
            headModels = null;
        }
        if (handAModels != null) {
            for (int i = 0; i < handAModels.length; i++) {
                if (handAModels[i] != null) {
                    handAModels[i].clearChildren();
                    handAModels[i] = null;
                }
            }
            handAModels = null;
        }
        if (legModels != null) {
            for (int i = 0; i < legModels.length; i++) {
                if (legModels[i] != null) {
                    legModels[i].clearChildren();
                    legModels[i] = null;
                }
            }
            legModels = null;
        }
        if (effectModels != null) {
            for (int i = 0; i < effectModels.length; i++) {
                if (effectModels[i] != null) {
                    effectModels[i].clearChildren();
                    effectModels[i] = null;
                }
            }
            effectModels = null;
        }
        if (weaponModels != null) {
            for (int i = 0; i < weaponModels.length; i++) {
                if (weaponModels[i] != null) {
                    weaponModels[i].clearChildren();
                    weaponModels[i] = null;
                }
            }
            weaponModels = null;
        }
        if (mountModels != null) {
            for (int i = 0; i < mountModels.length; i++) {
                if (mountModels[i] != null) {
                    mountModels[i].clearChildren();
                    mountModels[i] = null;
                }
            }
            mountModels = null;
        }
        if (helmetModels != null) {
            for (int i = 0; i < helmetModels.length; i++) {
                if (helmetModels[i] != null) {
                    helmetModels[i].clearChildren();
                    helmetModels[i] = null;
                }
            }
            helmetModels = null;
        }
        if (bodyModels != null) {
            for (int i = 0; i < bodyModels.length; i++) {
                if (bodyModels[i] != null) {
                    bodyModels[i].clearChildren();
                    bodyModels[i] = null;
                }
            }
            bodyModels = null;
        }
        if (handBModels != null) {
            for (int i = 0; i < handBModels.length; i++) {
                if (handBModels[i] != null) {
                    handBModels[i].clearChildren();
                    handBModels[i] = null;
                }
            }
            handBModels = null;
        }
        if (effectPak != null) {
            effectPak.clearChildren();
            effectPak = null;
        }
        if (lightEffectPak != null) {
            lightEffectPak.clearChildren();
            lightEffectPak = null;
        }
        if (weaponPak != null) {
            weaponPak.clearChildren();
            weaponPak = null;
        }
        if (mountPak != null) {
            mountPak.clearChildren();
            mountPak = null;
        }
        if (helmetPak != null) {
            helmetPak.clearChildren();
            helmetPak = null;
        }
        if (bodyPak != null) {
            bodyPak.clearChildren();
            bodyPak = null;
        }
        if (handBPak != null) {
            handBPak.clearChildren();
            handBPak = null;
        }
        if (uiPak != null) {
            uiPak.clearChildren();
            uiPak = null;
        }
        if (handAPak != null) {
            handAPak.clearChildren();
            handAPak = null;
        }
        if (legPak != null) {
            legPak.clearChildren();
            legPak = null;
        }
        if (headPak != null) {
            headPak.clearChildren();
            headPak = null;
        }
        // Only values that are GameDataTable instances are cleared; the cache itself is dropped
        // rather than emptied, unlike in enterLoadingState.
        if (npcPakCache != null) {
            Object[] vals = npcPakCache.getValues();
            for (int i = 0; i < vals.length; i++) {
                if (vals[i] != null && (vals[i] instanceof GameDataTable)) {
                    ((GameDataTable) vals[i]).clearChildren();
                }
            }
            npcPakCache = null;
        }
        if (monsterPakCache != null) {
            Object[] vals = monsterPakCache.getValues();
            for (int i = 0; i < vals.length; i++) {
                if (vals[i] != null && (vals[i] instanceof GameDataTable)) {
                    ((GameDataTable) vals[i]).clearChildren();
                }
            }
            monsterPakCache = null;
        }
        // Each teleporter sprite is cleared before the vector is emptied and detached from the
        // manager.
        if (teleporterManager != null) {
            ItemSyncer mgr = teleporterManager;
            if (mgr.buffs != null) {
                for (int i = 0; i < mgr.buffs.size(); i++) {
                    ((LightEffectSprite) mgr.buffs.elementAt(i)).clearChildren();
                }
                mgr.buffs.removeAllElements();
            }
            mgr.buffs = null;
            System.out.println("CTeleporterManager\u91ca\u653e\uff01");
            teleporterManager = null;
        }
        if (effectManager != null) {
            effectManager.clearCaches();
            effectManager = null;
        }
        if (monsterManager != null) {
            monsterManager.clearAll();
            monsterManager = null;
        }
        // NPC sprites are cleared one by one; the manager object is then dropped with its emptied
        // vector.
        if (npcManager != null) {
            EntryRegistry mgr = npcManager;
            if (mgr.items != null) {
                for (int i = 0; i < mgr.items.size(); i++) {
                    ((SpriteSlot) mgr.items.elementAt(i)).clearChildren();
                }
                mgr.items.removeAllElements();
            }
            npcManager = null;
        }
        if (eventManager != null) {
            eventManager.dispose();
            eventManager = null;
        }
        if (playerManager != null) {
            playerManager.reset();
            playerManager = null;
        }
        if (topBar != null) {
            topBar.dispose();
            topBar = null;
        }
        // From here on getInstance returns null, and the login status string is reset.
        instance = null;
        ServerConnection.loginStatus = "\u672a\u767b\u5f55";
        System.out.println("CMmoWindow\u91ca\u653e\u5b8c\u6bd5\uff01");
    }

    /**
     * Runs the heartbeat and then the scene: the loading step while sceneState is 1, the game
     * update while it is 2.
     */
    public final void unbindOwner() {
        super.unbindOwner();
        if (instance == null)
            return;
        // A new heartbeat goes out only when none is pending and at least 1000 ms have passed
        // since the last one.
        if (!heartbeatSent
                && System.currentTimeMillis() - lastHeartbeatTime >= 1000L) {
            // While loading, or before a hero exists, the position is sent as (-100, -100) with
            // the login role id. Once in game the hero's real position, facing and action are sent.
            short heroX = -100;
            short heroY = -100;
            byte mapLayer = 0;
            byte direction = 0;
            int roleId = GameState.playerData.info.cid;

            // sceneState 1 sends the placeholder position even when a hero exists, since during a
            // map change the hero's position is from the old map.
            if (hero != null && sceneState != 1) {
                heroX = hero.getX();
                heroY = hero.getY();
                roleId = hero.getRoleId();
                mapLayer = (byte) hero.getFacing();
                direction = (byte) hero.getState();
            }
            // heartbeatSent is set and the send time recorded before sending, and the same
            // timestamp goes in the packet so the reply can return it.
            heartbeatSent = true;
            lastHeartbeatTime = System.currentTimeMillis();
            PacketHandler.sendMotion(roleId, heroX, heroY, mapLayer,
                    direction, lastHeartbeatTime);
        } else if (heartbeatSent) {
            // After four timed-out retries each call shows the connection message and returns
            // without updating the scene; only a reply, which resets missedHeartbeats, brings it
            // back.
            if (missedHeartbeats > 3) {
                GameMidlet.getInstance2().showMessage(
                        "\u7f51\u7edc\u8fde\u63a5\u4e0d\u7a33\u5b9a,\u8bf7\u91cd\u65b0\u767b\u5f55\u3002");
                System.out.println("\u6062\u590d\u5fc3\u8df3\u5931\u8d25!!!!!!!!!!!!!!!!!!!!!");
                return;
            }
            // The wait is measured from the last reply, not from this send; since (n + 1) * n is
            // even the halving is exact, giving 5000 ms for n = 1.
            long timeElapsed = System.currentTimeMillis() - heartbeatSentTime;
            int nextTimeout = missedHeartbeats + 1;
            // retry delay grows as 5s, 15s, 30s, ...
            if (timeElapsed > (nextTimeout + 1) * nextTimeout / 2 * 5000) {
                System.out.println(new StringBuffer("\u5c1d\u8bd5\u6062\u590d\u5fc3\u8df3:")
                        .append(missedHeartbeats)
                        .append("| Time:").append(timeElapsed).toString());
                // Clearing heartbeatSent lets the next call send a fresh heartbeat, as long as a
                // second has passed.
                missedHeartbeats++;
                heartbeatSent = false;
            }
        }
        // Loading returns straight after its step; other states fall through and do nothing.
        switch (sceneState) {
        case 1:
            advanceLoading();
            return;
        case 2:
            updateGame();
            break;
        default:
            break;
        }
    }

    /**
     * While loading, the focus decoration of the base class is not drawn.
     */
    public final void paintFocused(Graphics g) {
        if (sceneState == 1)
            return;
        super.paintFocused(g);
    }

    /**
     * Draws either the loading screen or the whole game view; the game view ends with the child
     * windows so they sit on top of the HUD.
     */
    public final void paintChildren(Graphics g) {
        switch (sceneState) {
        case 1: {
            g.setColor(0);
            g.fillRect(0, 0, width, height);
            // The clip is reset to the full screen size before the loading picture is drawn at its
            // centre.
            g.setClip(0, 0, getWidth2(), getHeight2());
            if (GameState.loadingSprite != null)
                GameState.loadingSprite.drawAction(g, 0, getWidth2() >> 1, getHeight2() >> 1);
            // The 2 by 2 picture is centred horizontally and its bottom ends 20 pixels above the
            // screen edge.
            int px = (width >> 1) - portraitTopLeft.getWidth();
            int py = height - 20 - portraitTopLeft.getHeight() - portraitBottomLeft.getHeight();
            portraitTopLeft.drawAt(g, px, py);
            portraitTopRight.drawAt(g, px + portraitTopLeft.getWidth(), py);
            portraitBottomLeft.drawAt(g, px, py + portraitTopLeft.getHeight());
            portraitBottomRight.drawAt(g, px + portraitTopLeft.getWidth(), py + portraitTopLeft.getHeight());
            // The bar geometry is written into shared static fields: it starts barMargin inside
            // the picture's left edge, straddles the seam between its rows, and is symmetric, so
            // its width is width minus twice barX.
            Constants.barX = px + Constants.barMargin;
            Constants.barY = py + portraitTopLeft.getHeight() - (Constants.barHeight >> 1);
            Constants.barWidth = width - (Constants.barX << 1);
            int savedColor = g.getColor();
            // A tip is picked on the first loading frame; after that a new one is picked every 50
            // frames, and updateGame clears tipLines so the next loading screen starts fresh.
            if (GameState.tipLines == null)
                GameState.pickRandomTip();
            else {
                if (GameState.tipTimer > 0)
                    GameState.tipTimer--;
                else {
                    GameState.tipTimer = 50;
                    GameState.pickRandomTip();
                }
                // Tips are centred on the width of their first line and placed above the picture,
                // moved up one chineseWidth per line plus 10 pixels.
                if (GameState.tipLines.length > 1) {
                    TextRender.drawItemList(g, GameState.tipLines,
                            width - GfxUtil.measureWidth(GameState.tipLines[0], MainCanvas.smallFont, false) >> 1,
                            py - MainCanvas.chineseWidth * GameState.tipLines.length - 10, 0,
                            height, 16777215, 0);
                } else {
                    TextRender.drawItemList(g, GameState.tipLines,
                            width - GfxUtil.measureWidth(GameState.tipLines[0], MainCanvas.smallFont, false) >> 1,
                            py - MainCanvas.chineseWidth - 10, 0,
                            height, 16777215, 0);
                }
            }
            g.setColor(6710870);
            g.fillRoundRect(Constants.barX, Constants.barY, Constants.barWidth, Constants.barHeight,
                    Constants.barArc, Constants.barArc);
            g.setColor(0);
            g.drawRoundRect(Constants.barX, Constants.barY, Constants.barWidth, Constants.barHeight,
                    Constants.barArc, Constants.barArc);
            // Example: with loadTotal 20, step 4 and no progress the fill is 4/27 of the bar; at
            // step 7 with loadProgress equal to loadTotal it is 27/27.
            g.setColor(16477977);
            g.fillRoundRect(Constants.barX, Constants.barY + 1,
                    Constants.barWidth * (loadStep + loadProgress) / (7 + loadTotal), Constants.barHeight - 2,
                    Constants.barArc, Constants.barArc);
            g.setColor(savedColor);
            return;
        }
        // The game view draws the map, cast bar, target panel, hero name, status bars, team list,
        // buttons, slot grid, minimap, duel radar and leave countdown, in that order.
        case 2: {
            g.setColor(0);
            g.fillRect(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
            // The map is drawn at the screen origin; it uses its own scroll offsets, which
            // updateGame centres on the hero.
            map.drawAt(g, 0, 0);
            drawCastProgress(g);
            if (selectedTarget != null)
                drawTargetInfo(g);
            String displayName;
            if (hero.info.playerName != null && hero.info.playerName.length() > 0) {
                displayName = hero.info.playerName;
            } else {
                displayName = "";
            }
            // World positions become screen positions by subtracting the map scroll; the name sits
            // 60 pixels above the hero's anchor.
            int nameX = hero.getX() - map.scrollX;
            int nameY = hero.getY() - map.scrollY - 60;
            TextRender.drawOutlinedText(g, displayName, nameX, nameY, 16777215, 0, 33);

            // The title sprite sits a font height plus 20 pixels above the name, shifted down by
            // the bob offset.
            int titleRowY = nameY - (g.getFont().getHeight() + 20);
            if (blinkTick < 6) {
                titleRowY += blinkTick;
                blinkTick++;
            } else {
                blinkTick = 0;
            }

            SpriteItem titleSmall = UiPakManager.getInstance().commonSprite(0, 59);
            int titleX = hero.getX() - map.scrollX - 5;
            if (titleSmall != null)
                titleSmall.drawAt(g, titleX, titleRowY);
            // The third bar pair shows the riding mount's strength, with 0 of 100 when there is no
            // mount.
            int levelVal = 0;
            int levelMax = 100;
            CharacterStatus levelRef = itemManager.getStatusPanel().getRidingMount();
            if (levelRef != null) {
                levelVal = levelRef.getStrength();
                levelMax = levelRef.getMaxStrength();
            }
            // The status bar group is drawn at the screen origin, and its height is the base for
            // the buff rows and team list below it.
            SpriteCache.getBarGroup().drawBars(g, 0, 0, hero.getHp(), hero.getMaxHp(), hero.getMp(),
                    hero.getMaxMp(), levelVal, levelMax);
            if (uiPak != null) {
                // Example: faction 1, gender 1 selects portrait 3; reload is called before the
                // item is fetched.
                int portraitOffset = (hero.info.faction << 1) + hero.info.gender;
                uiPak.reload();
                uiPak.getItem(0, portraitOffset).drawAt(g, 8, 8);
            }
            // Level digits are laid left to right from x 40, each advancing by its own width; null
            // digits are skipped.
            int iconStartX = 40;
            SpriteItem[] iconSprites = SpriteCache.digitSprites(hero.info.level, (byte) 0);
            for (int i = 0; i < iconSprites.length; i++) {
                SpriteItem ic = iconSprites[i];
                if (ic != null) {
                    ic.drawAt(g, iconStartX, 11);
                    iconStartX += ic.getWidth();
                }
            }
            // Up to two rows of six buffs sit under the status bars, and the team list starts 15
            // pixels lower per row used.
            int buffRows = drawBuffIcons(0, SpriteCache.getBarGroup().getHeight(), 1, 2, 6, g,
                    hero.getEventQueue().getActiveBuffs());
            int nextY = SpriteCache.getBarGroup().getHeight() + buffRows * 15;
            // Each other member gets a name line and then an 18 by 13 box with its digit row and
            // two 40-pixel bars to its right; the next member starts 16 pixels below the box top.
            if (teamMembers != null && teamMembers.size() > 0) {
                nextY += 3;
                for (int i = 0; i < teamMembers.size(); i++) {
                    TeamPlayer member = (TeamPlayer) teamMembers.elementAt(i);
                    // The hero's own entry is skipped, so a team of one draws nothing here.
                    if (member.id != hero.info.cid) {
                        Font saved = g.getFont();
                        int savedColor = g.getColor();
                        g.setFont(nameFont);
                        TextRender.drawOutlinedText(g, member.name, 0, nextY, 16777215, 0, 0);
                        // The box and bars start right under the name, one font height down;
                        // iconRow[0] is read unchecked, so digitSprites is taken to return at
                        // least one sprite.
                        int topOffset = nextY + nameFontHeight;
                        iconRow = SpriteCache.digitSprites(member.mp, (byte) 0);
                        SpriteItem ref = iconRow[0];
                        int iconW = ref.getWidth();
                        int iconH = ref.getHeight();
                        int totalIconWidth = iconW * iconRow.length;
                        // The box colour depends on whether the member's hp field is 0; handleKey
                        // moves such a member to the front of the list.
                        if (member.hp == 0)
                            g.setColor(15007749);
                        else
                            g.setColor(10500895);
                        g.fillRect(0, topOffset, 18, 13);
                        g.setColor(16777215);
                        g.drawRect(0, topOffset, 18, 13);
                        g.setColor(2236945);
                        g.fillRect(21, topOffset + 3, 40, 3);
                        g.fillRect(21, topOffset + 3 + 4, 40, 3);
                        g.setColor(0);
                        g.drawRect(21, topOffset + 3 - 1, 40, 4);
                        g.drawRect(21, topOffset + 3 + 3, 40, 4);
                        // The first bar is filled 40 * teamId / fame pixels wide, and the guard
                        // keeps fame from being a zero divisor. Example: teamId 30 of fame 60
                        // fills 20 pixels.
                        if (member.fame > 0) {
                            g.setColor(188, 0, 24);
                            g.fillRect(21, topOffset + 3, 40 * member.teamId / member.fame, 1);
                            g.setColor(254, 67, 0);
                            g.fillRect(21, topOffset + 3 + 1, 40 * member.teamId / member.fame, 1);
                            g.setColor(188, 0, 24);
                            g.fillRect(21, topOffset + 3 + 2, 40 * member.teamId / member.fame, 1);
                        }
                        // The second bar is filled 40 * rank / score pixels, guarded the same way
                        // against a zero score.
                        if (member.score > 0) {
                            g.setColor(3, 160, 255);
                            g.fillRect(21, topOffset + 3 + 4, 40 * member.rank / member.score, 1);
                            g.setColor(0, 255, 255);
                            g.fillRect(21, topOffset + 3 + 4 + 1, 40 * member.rank / member.score, 1);
                            g.setColor(3, 160, 255);
                            g.fillRect(21, topOffset + 3 + 4 + 2, 40 * member.rank / member.score, 1);
                        }
                        // The digit row is centred in the 18 by 13 box: three digits 5 wide give
                        // iconX (18 - 15) >> 1 = 1.
                        int iconY = topOffset + (13 - iconH >> 1);
                        int iconX = 18 - totalIconWidth >> 1;
                        for (int k = 0; k < iconRow.length; k++) {
                            iconRow[k].drawAt(g, iconX, iconY);
                            iconX += iconW;
                        }
                        g.setFont(saved);
                        g.setColor(savedColor);
                        nextY = iconY + 13 + 3;
                    }
                }
            }
            // The chat icon's hit box in the pointer handlers uses this same rectangle: x 2,
            // ending at the bottom bar's top.
            if (chatIcon != null) {
                chatIcon.drawAt(g, 2, bottomBar.getPosY() - chatIcon.getHeight());
                if (chatIconPressed && chatIconAlt != null)
                    chatIconAlt.drawAt(g, 0, bottomBar.getPosY() - chatIcon.getHeight() - 2);
            }
            // Buttons are drawn only on touch devices and only while no sub-window is open; the
            // left one sits one button width in from the left edge, the right and middle ones at
            // the right edge.
            if (AppMIDlet.touchEnabled && getLastSubComponent() == null) {
                leftButton.drawAt(g, 2 + (rightButton.getWidth() + 2), bottomBar.getPosY() - rightButton.getHeight() - 3);
                rightButton.drawAt(g, width - (rightButton.getWidth() + 2),
                        bottomBar.getPosY() - rightButton.getHeight() - 3);
                middleButton.drawAt(g, width - 2 * (rightButton.getWidth() + 2),
                        bottomBar.getPosY() - rightButton.getHeight() - 3);
                g.setColor(16711680);
                if (leftPressed)
                    g.drawRect(2 + rightButton.getWidth() + 2 - 1, bottomBar.getPosY() - rightButton.getHeight() - 3 - 1,
                            rightButton.getWidth() + 1, rightButton.getHeight() + 1);
                if (rightPressed)
                    g.drawRect(width - (rightButton.getWidth() + 2) - 1,
                            bottomBar.getPosY() - rightButton.getHeight() - 3 - 1,
                            rightButton.getWidth() + 1, rightButton.getHeight() + 1);
                if (middlePressed)
                    g.drawRect(width - 2 * (rightButton.getWidth() + 2) - 1,
                            bottomBar.getPosY() - rightButton.getHeight() - 3 - 1,
                            rightButton.getWidth() + 1, rightButton.getHeight() + 1);
            }
            // The slot images start below the minimap, the map name and the coordinates (two font
            // lines plus 3 pixels) and run right to left, three per row.
            int rightX = getWidth2() - 3;
            int startY = minimapY + minimapFrame.getHeight() + 2 * g.getFont().getHeight() + 3;
            // Example: image 4 goes to row 1, column 1, at x rightX - (w + 1) - w.
            Object[] slotImages;
            if ((slotImages = slotList.imageCache.getValues()) != null && slotImages.length != 0) {
                for (int i = 0; i < slotImages.length; i++) {
                    if (slotImages[i] instanceof SpriteItem) {
                        SpriteItem pic = (SpriteItem) slotImages[i];
                        int y = startY + i / 3 * (pic.getHeight() + 1);
                        pic.drawAt(g, rightX - i % 3 * (pic.getWidth() + 1) - pic.getWidth(), y);
                    }
                }
            }
            if (minimapFrame != null) {
                // World units per minimap pixel, with 6 pixels left for the frame border; a world
                // point maps to 2 + x / mapWidth inside the frame. Example: originX 1200 and frame
                // width 66 give 20, so hero x 400 lands 22 pixels in.
                int mapWidth = map.originX / (minimapFrame.getWidth() - 6);
                int mapHeight = map.originY / (minimapFrame.getHeight() - 6);
                minimapFrame.drawAt(g, minimapX, minimapY);

                TextRender.drawOutlinedText(g, GameState.mapName, getWidth2() - 3,
                        minimapY + minimapFrame.getHeight() + 3, 13303566, 4544009, 24);

                TextRender.drawOutlinedText(g,
                        new StringBuffer("(").append(hero.getX()).append(",").append(hero.getY())
                                .append(")").toString(),
                        getWidth2() - 3,
                        minimapY + minimapFrame.getHeight() + g.getFont().getHeight() + 3,
                        13303566, 4544009, 24);

                // The countdown shows only on maps of type 2 and counts whole seconds from the
                // start reported by command 1103.
                if (GameState.mapType == 2) {
                    int timeLeft = (int) (countdownTotal - (System.currentTimeMillis() - countdownStart) / 1000L);
                    if (lastCountdownShown != timeLeft) {
                        lastCountdownShown = timeLeft;
                        int mins = timeLeft / 60;
                        int secs = timeLeft % 60;
                        // Two-digit padding: 125 seconds gives "02" and "05"; a value of 0 or
                        // below gives "00".
                        countdownMinutes = mins >= 10 ? new StringBuffer().append(mins).toString()
                                : mins > 0 ? new StringBuffer("0").append(mins).toString() : "00";
                        countdownSeconds = secs >= 10 ? new StringBuffer().append(secs).toString()
                                : secs > 0 ? new StringBuffer("0").append(secs).toString() : "00";
                    }
                    // The time is coloured differently when fewer than 10 whole minutes remain.
                    if (timeLeft / 60 < 10)
                        g.setColor(16711680);
                    else
                        g.setColor(3663870);
                    // Anchor 24 is Graphics.TOP | Graphics.RIGHT; drawing the string twice, one
                    // pixel apart, thickens it.
                    g.drawString(new StringBuffer(String.valueOf(countdownMinutes)).append(":")
                            .append(countdownSeconds).toString(), getWidth2() - 3,
                            minimapY + minimapFrame.getHeight() + 2 * g.getFont().getHeight() + 3, 24);
                    g.drawString(new StringBuffer(String.valueOf(countdownMinutes)).append(":")
                            .append(countdownSeconds).toString(), getWidth2() - 2,
                            minimapY + minimapFrame.getHeight() + 2 * g.getFont().getHeight() + 3, 24);
                }
                // NPCs with flags 1 or 2 get their marker sprite; every other NPC gets a 2 by 2
                // square.
                for (int i = 0; i < npcManager.items.size(); i++) {
                    SpriteSlot anpc = (SpriteSlot) npcManager.items.elementAt(i);
                    int imX = 2 + anpc.getX() / mapWidth;
                    int imY = 2 + anpc.getY() / mapHeight;
                    switch (anpc.getData().flags) {
                    case 1:
                        if (minimapMarkerA == null)
                            minimapMarkerA = UiPakManager.getInstance().gameSprite(0, 127);
                        minimapMarkerA.drawAt(g, minimapX + imX, minimapY + imY);
                        break;
                    case 2:
                        if (minimapMarkerB == null)
                            minimapMarkerB = UiPakManager.getInstance().gameSprite(0, 126);
                        minimapMarkerB.drawAt(g, minimapX + imX, minimapY + imY);
                        break;
                    default:
                        g.setColor(16711680);
                        g.fillRect(minimapX + imX, minimapY + imY, 2, 2);
                        break;
                    }
                }
                // Teleporters and teammates are drawn as 2 by 2 dots; teammates are shown only if
                // playerManager currently holds them.
                for (int i = 0; i < teleporterManager.buffs.size(); i++) {
                    LightEffectSprite buff = (LightEffectSprite) teleporterManager.buffs.elementAt(i);
                    int imX = 2 + buff.getX() / mapWidth;
                    int imY = 2 + buff.getY() / mapHeight;
                    g.setColor(16777215);
                    g.fillRect(minimapX + imX, minimapY + imY, 2, 2);
                }
                if (teamMembers != null && playerManager != null && teamMembers.size() > 0) {
                    for (int i = 0; i < teamMembers.size(); i++) {
                        TeamPlayer teammate = (TeamPlayer) teamMembers.elementAt(i);
                        Player teammatePlayer;
                        if (teammate != null && teammate.id != hero.getRoleId()
                                && (teammatePlayer = playerManager.getById(teammate.id)) != null) {
                            int imX = 2 + teammatePlayer.getX() / mapWidth;
                            int imY = 2 + teammatePlayer.getY() / mapHeight;
                            g.setColor(65520);
                            g.fillRect(minimapX + imX, minimapY + imY, 2, 2);
                        }
                    }
                }
                // minimapBlink cycles 0 to 6 and the hero dot is drawn at 4, 5 and 6, three of
                // every seven frames.
                if (minimapBlink > 3) {
                    g.setColor(16776960);
                    int imX = 2 + hero.getX() / mapWidth;
                    int imY = 2 + hero.getY() / mapHeight;
                    g.fillRect(minimapX + imX, minimapY + imY, 2, 2);
                }
                if (minimapBlink < 6)
                    minimapBlink++;
                else
                    minimapBlink = 0;
            }
            // Duel radar: a square of side duelRange / radarScale at the right edge, from the
            // vertical middle down, with the opponent and the hero plotted relative to the duel
            // centre. Example: range 600 and scale 10 give a 60-pixel square whose centre is 30
            // pixels in.
            if (GameState.inDuel) {
                int oldColor = g.getColor();
                g.setColor(16711680);
                g.drawRect(getWidth2() - GameState.duelRange / GameState.radarScale - 5, getHeight2() >> 1,
                        GameState.duelRange / GameState.radarScale, GameState.duelRange / GameState.radarScale);
                int arrowX = getWidth2() - GameState.duelRange / GameState.radarScale - 5
                        + (GameState.duelRange / GameState.radarScale >> 1);
                int arrowY = (getHeight2() >> 1) + (GameState.duelRange / GameState.radarScale >> 1);
                Player radarPlayer = playerManager.getById(GameState.duelOpponentId);
                if (radarPlayer != null)
                    g.fillRect(arrowX + (radarPlayer.getX() - GameState.duelCenterX) / GameState.radarScale,
                            arrowY + (radarPlayer.getY() - GameState.duelCenterY) / GameState.radarScale, 3, 3);
                g.setColor(65280);
                g.fillRect(arrowX + (hero.getX() - GameState.duelCenterX) / GameState.radarScale,
                        arrowY + (hero.getY() - GameState.duelCenterY) / GameState.radarScale, 3, 3);
                g.setColor(oldColor);
            }
            // The leave warning dims a 40-pixel band across the middle of the screen; anchor 17 is
            // Graphics.TOP | Graphics.HCENTER, and the text is drawn twice for weight.
            if (GameState.mapType == 2 && leaveCountdownActive) {
                int leaveRemaining = (int) (leaveCountdownTotal
                        - (System.currentTimeMillis() - leaveCountdownStart) / 1000L);
                GfxUtil.dimArea(g, 0, (getHeight2() >> 1) - 20, getWidth2(), 40, -1342177280);
                g.setColor(16777215);
                g.drawString(new StringBuffer("\u60a8\u5373\u5c06\u79bb\u5f00\u5730\u56fe\uff1a")
                        .append(leaveRemaining < 0 ? 0 : leaveRemaining).append("\u79d2").toString(),
                        getWidth2() >> 1, getHeight2() - g.getFont().getHeight() >> 1, 17);
                g.drawString(new StringBuffer("\u60a8\u5373\u5c06\u79bb\u5f00\u5730\u56fe\uff1a")
                        .append(leaveRemaining < 0 ? 0 : leaveRemaining).append("\u79d2").toString(),
                        (getWidth2() >> 1) + 1, getHeight2() - g.getFont().getHeight() >> 1, 17);
            }
            // Child windows are painted last, above all of the HUD.
            super.paintChildren(g);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Called by paintChildren on every game frame, so drawing the bar is also what advances
     * skillTimer; nothing else here moves it forward.
     */
    private void drawCastProgress(Graphics g) {
        // The bar is drawn only while skillTimer has not passed skillDelay. It is also dropped,
        // and both counters cleared, as soon as neither gathering nor casting is active.
        if (skillDelay > 0 && skillTimer <= skillDelay) {
            if (!itemManager.getCollector().collecting && !hero.casting) {
                skillDelay = 0;
                skillTimer = 0;
            } else {
                int oldColor = g.getColor();
                g.setColor(5592405);
                g.fillRect(barX, barY, barWidth, 8);
                g.setColor(2732837);
                // The fill is barWidth * skillTimer / skillDelay, and skillTimer rises by one per
                // painted frame. skillDelay is therefore a length in frames. Example: skillDelay 40
                // after 10 frames fills a quarter.
                g.fillRect(barX, barY + 1, barWidth * skillTimer / skillDelay, barHeight2);
                g.setColor(3144809);
                g.fillRect(barX, barY + 1 + barHeight2, barWidth * skillTimer / skillDelay, barHeight2);
                g.setColor(2732837);
                g.fillRect(barX, barY + 1 + (barHeight2 << 1), barWidth * skillTimer / skillDelay, barHeight2);
                g.setColor(0);
                // The outline covers the full 8 rows, drawn one pixel short on each axis as
                // drawRect adds one.
                g.drawRect(barX, barY, barWidth - 1, 7);
                // The two caps sit flush against the bar's ends.
                castIconStart.drawAt(g, barX - castIconStart.getWidth(), barY);
                castIconEnd.drawAt(g, barX + barWidth, barY);
                g.setColor(oldColor);
                skillTimer++;
            }
        } else {
            skillDelay = 0;
            skillTimer = 0;
        }
    }

    /**
     * Draws the panel for the selected player, monster or NPC at x 90 + hudOffset, along with a
     * label above the target in the world; it also drives the timer that hides the panel's name
     * line.
     */
    private void drawTargetInfo(Graphics g) {
        int infoX = 90 + hudOffset;
        floatTimer++;
        if (selectedTarget instanceof Player) {
            if (uiPak != null) {
                Player target = (Player) selectedTarget;
                int targetHp = target.getHp();
                int targetMp = target.getMp();
                int targetMaxHp = target.getMaxHp();
                int targetMaxMp = target.getMaxMp();
                SpriteCache.getStatusBar().drawBars(g, infoX, 10, targetHp, targetMaxHp, targetMp, targetMaxMp);
                // Target portraits start six entries after the hero's: faction 0, gender 1 gives
                // 7.
                int headImgIdx = 6 + (target.info.faction << 1) + target.info.gender;
                uiPak.reload();
                uiPak.getItem(0, headImgIdx).drawAt(g, infoX + 2, 12);
                int buffRows = drawBuffIcons(infoX, 10 + SpriteCache.getStatusBar().getHeight(), 1, 2, 4, g,
                        target.getEventQueue().getActiveBuffs());
                // Inside the panel, the name goes 30 pixels down plus 15 per buff row, and only
                // while canCycle allows it.
                if (canCycle()) {
                    drawLabel(g, target.info.playerName, infoX, 30 + buffRows * 15, target.info.relation, 20);
                }
                // The world label always shows, 60 pixels above the player (50 for monsters),
                // coloured by relation through drawLabel.
                int labelX = target.getX() - map.scrollX;
                int labelY = target.getY() - map.scrollY - 60;
                drawLabel(g, target.info.playerName, labelX, labelY, target.info.relation, 33);
                SpriteItem[] digits = SpriteCache.digitSprites(target.info.level, (byte) 0);
                int digitX = infoX + 20;
                for (int i = 0; i < digits.length; i++) {
                    SpriteItem digit;
                    if ((digit = digits[i]) != null) {
                        digit.drawAt(g, digitX, 10);
                        digitX += digit.getWidth();
                    }
                }
            }
        } else if (selectedTarget instanceof Monster) {
            Monster target = (Monster) selectedTarget;
            if (target.getSprite() != null && target.getMap() != null) {
                int targetHp = target.getHp();
                int targetMp = target.getMp();
                int targetMaxHp = target.getMaxHp();
                int targetMaxMp = target.getMaxMp();
                SpriteCache.getStatusBar().drawBars(g, infoX, 10, targetHp, targetMaxHp, targetMp, targetMaxMp);
                // The monster's model table is indexed before its portrait is looked up by image
                // index; a missing portrait is skipped.
                target.getMap().buildIndex(false);
                SpriteItem icon;
                if ((icon = target.getMap().getItem(target.getSprite().getImageIndex(), 0)) != null) {
                    icon.drawAt(g, infoX + 2, 12);
                }
                int labelX = target.getX() - map.scrollX;
                int labelY = target.getY() - map.scrollY - 50;
                String name = target.getData().name;
                drawLabel(g, name, labelX, labelY, target.getData().rank, 33);
                int buffRows = drawBuffIcons(infoX, 10 + SpriteCache.getStatusBar().getHeight(), 1, 2, 4, g,
                        target.getActions().getActiveBuffs());
                if (canCycle()) {
                    drawLabel(g, name, infoX, 30 + buffRows * 15, target.getData().rank, 20);
                }
                SpriteItem[] digits = SpriteCache.digitSprites(target.getData().level, (byte) 0);
                int digitX = infoX + 20;
                for (int i = 0; i < digits.length; i++) {
                    SpriteItem digit;
                    if ((digit = digits[i]) != null) {
                        digit.drawAt(g, digitX, 10);
                        digitX += digit.getWidth();
                    }
                }
            }
        } else {
            // The last branch handles NPCs; gather points and other types draw no panel.
            SpriteSlot target;
            if (selectedTarget instanceof SpriteSlot && (target = (SpriteSlot) selectedTarget).getSprite() != null
                    && target.getResources() != null) {
                // NPCs show full 100 of 100 bars and take the label colour of type 4.
                SpriteCache.getStatusBar().drawBars(g, infoX, 10, 100, 100, 100, 100);
                target.getResources().buildIndex(false);
                SpriteItem icon;
                if ((icon = target.getResources().getItem(target.getSprite().getImageIndex(), 0)) != null) {
                    icon.drawAt(g, infoX + 2, 12);
                }
                if (canCycle()) {
                    drawLabel(g, target.getData().displayName, infoX, 30, 4, 20);
                }
                int labelX = target.getX() - map.scrollX;
                int labelY = target.getY() - map.scrollY - 60;
                drawLabel(g, target.getData().displayName, labelX, labelY, 4, 33);
            }
        }
        // After 41 calls, the cooldown of 125 update ticks hides the panel name; canCycle allows
        // it again once updateGame brings the cooldown back to 0.
        if (floatTimer > 40) {
            floatTimer = 0;
            attackCooldown = 125;
        }
    }

    /**
     * Draws the story hint or the secret hint above the bottom bar and then the message layer, in
     * game state only.
     */
    public final void paintOverlay(Graphics g) {
        super.paintOverlay(g);
        switch (sceneState) {
        case 2: {
            boolean hintShown = false;
            int hintY = bottomBar.getPosY() - 32;
            ItemSlot5 node;
            // A story step is active when the owner has a node for this screen's path; an entry
            // with key "X" supplies the two-line hint text.
            if (owner != null && (node = owner.findNode(getPath())) != null && node.list != null) {
                for (int i = 0; i < node.list.size(); i++) {
                    KeyValue entry = (KeyValue) node.list.get(i);
                    if (entry.key.equals("X")) {
                        if (chatIconAlt != null) {
                            chatIconAlt.drawAt(g, 0, bottomBar.getPosY() - chatIcon.getHeight() - 2);
                        }
                        // The split is done once and cached; a hint that does not split into
                        // exactly two lines is not drawn, though it still blocks the secret hint.
                        if (dialogLines == null) {
                            dialogLines = TextRender.splitText(entry.value, '\n');
                        }
                        if (dialogLines.length == 2) {
                            Tooltip.drawTwoLineTipAligned(g, dialogLines[0], dialogLines[1], 28, hintY, 6);
                        }
                        hintShown = true;
                        break;
                    }
                }
            }
            // The hint stays for secretHintDuration (10 s) from secretHintStart. It is drawn only
            // when no story hint is shown and getSubComponentCount() is 0.
            if (!hintShown && secretHintShown && getSubComponentCount() == 0) {
                if (System.currentTimeMillis() - secretHintStart > secretHintDuration) {
                    secretHintShown = false;
                }
                if (secretHintShown) {
                    Tooltip.drawTwoLineTipAligned(g, "\u6253\u5f00\u79d8\u4e66", "\u5feb\u901f\u5bfb\u8def", 25, hintY, 6);
                }
            }
            // Messages end just above the bottom bar when it exists, and at the screen bottom
            // otherwise.
            if (bottomBar != null) {
                MessageManager.getInstance().paint(g, bottomBar.getPosY() - 2, getLastSubComponent());
                return;
            }
            MessageManager.getInstance().paint(g, AppMIDlet.screenHeight, getLastSubComponent());
            break;
        }
        default:
            break;
        }
    }

    /**
     * Type 0 and 1 share one colour pair, 2, 3 and 4 each have their own, and any other type falls
     * back to 0 for both text and outline. Callers pass a player's relation, a monster's rank, or
     * 4 for NPCs.
     */
    private static void drawLabel(Graphics g, String text, int x, int y,
            int type, int align) {
        int color = 0;
        int ramkaColor = 0;
        switch (type) {
        case 0:
        case 1:
            color = 10944266;
            ramkaColor = 2441027;
            break;
        case 2:
            color = 16722731;
            ramkaColor = 5707596;
            break;
        case 3:
            color = 16776192;
            ramkaColor = 12337688;
            break;
        case 4:
            color = 1309180;
            ramkaColor = 3160417;
            break;
        default:
            break;
        }
        TextRender.drawOutlinedText(g, text, x, y, color, ramkaColor, align);
    }

    /**
     * Fits the hero bars and the target panel into the width left of the minimap and sets
     * hudOffset from the slack.
     */
    private void layoutHud() {
        int mapNameWidth = SpriteCache.getBarGroup().getWidth();
        int levelBoxWidth = SpriteCache.getStatusBar().getWidth();
        // Width taken by the minimap from its left edge to the canvas edge.
        int chatWidth = MainCanvas.getInstance().getWidth2() - minimapX;
        int available = getWidth2() - chatWidth;
        // Example: 200 pixels available with widths 90 and 100 leaves 10, so hudOffset becomes 10;
        // with a slack of 40 it is capped at 24.
        if (mapNameWidth + levelBoxWidth > available) {
            hudOffset = 0;
            return;
        }
        if (mapNameWidth + levelBoxWidth < available) {
            if (available - (mapNameWidth + levelBoxWidth) < 24) {
                hudOffset = available - (mapNameWidth + levelBoxWidth);
                return;
            }
            hudOffset = 24;
        }
    }

    // Draws buff icons newest first, wrapping after perRow icons; returns the number of rows used (at most 2).
    private static int drawBuffIcons(int x, int y, int gapX, int gapY, int perRow,
            Graphics g, Vector icons) {
        // An empty or null list draws nothing and returns 0 rows.
        if (icons != null && icons.size() > 0) {
            int rows = 0;
            int drawX = x;
            int drawY = y;
            // rowEnd marks the index one past the first icon of the current row, counting down
            // from the newest.
            int rowEnd = icons.size();
            for (int i = icons.size() - 1; i >= 0; i--) {
                ItemSlot3 buff;
                if ((buff = (ItemSlot3) icons.elementAt(i)) != null) {
                    // Example: 8 icons and perRow 6 draw indices 7 to 2 on row one; at index 1, 8
                    // - 1 = 7 > 6, so rowEnd becomes 2 and a second row starts; the call returns
                    // 2.
                    if (rowEnd - i > perRow) {
                        rowEnd -= rowEnd - i - 1;
                        if (++rows >= 2) {
                            return rows;
                        }
                        drawX = x;
                        // The row step uses the wrapping icon's height plus 2, while callers space
                        // later content 15 pixels per row.
                        drawY += (buff.icon != null ? buff.icon.getHeight() : 0) + 2;
                    }
                    if (buff.icon != null) {
                        buff.icon.drawAt(g, drawX, drawY);
                    }
                    drawX += (buff.icon != null ? buff.icon.getWidth() : 0) + 1;
                }
            }
            // A wrap into a third row returns 2 straight away, so at most two rows are drawn.
            return rows + 1;
        }
        return 0;
    }

    /**
     * Runs one step of the map load per call, moving loadStep from 0 to 7; steps 0 to 2 happen
     * once per session, and map changes restart at step 3.
     */
    private void advanceLoading() {
        switch (loadStep) {
        // Step 0 only advances, so one loading frame is painted before any pak is read.
        case 0:
            loadStep++;
            return;
        case 1:
            // Step 1 loads the portrait and base part paks, creates the model caches, and picks up
            // the chat and touch button sprites.
            System.gc();
            uiPak = GameDataTable.load("/ui_head.pak", true);
            npcPakCache = new IntHashtable();
            monsterPakCache = new IntHashtable();
            headPak = GameDataTable.load("/model_head_2.pak", true);
            legPak = GameDataTable.load("/model_leg_2.pak", true);
            handAPak = GameDataTable.load("/model_handa_2.pak", true);
            bodyPak = GameDataTable.load("/model_body_2.pak", true);
            helmetPak = GameDataTable.load("/model_helmet_2.pak", true);
            handBPak = GameDataTable.load("/model_handb_2.pak", true);
            mountPak = GameDataTable.load("/model_mount_2.pak", true);
            weaponPak = GameDataTable.load("/model_weapon_2.pak", true);
            effectPak = GameDataTable.load("/model_effect_2.pak", true);
            lightEffectPak = GameDataTable.load("/light_effect_0.pak", true);
            chatIcon = UiPakManager.getInstance().gameSprite(2, 3);
            chatIconAlt = UiPakManager.getInstance().gameSprite(3, 0);
            if (AppMIDlet.touchEnabled) {
                rightButton = UiPakManager.getInstance().gameSprite(5, 0);
                middleButton = UiPakManager.getInstance().gameSprite(5, 2);
                leftButton = UiPakManager.getInstance().gameSprite(5, 1);
            }
            // This replaces the DataCache made in the constructor.
            effectManager = new DataCache();
            loadStep++;
            return;
        // Step 2 creates the slot arrays and zeroes every slot and count.
        case 2:
            headModels = new GameDataTable[2];
            handAModels = new GameDataTable[2];
            legModels = new GameDataTable[2];
            bodyModels = new GameDataTable[16];
            handBModels = new GameDataTable[16];
            helmetModels = new GameDataTable[16];
            mountModels = new GameDataTable[16];
            weaponModels = new GameDataTable[16];
            effectModels = new GameDataTable[16];
            headRefs = new int[2];
            handARefs = new int[2];
            legRefs = new int[2];
            handBRefs = new int[16];
            bodyRefs = new int[16];
            helmetRefs = new int[16];
            mountRefs = new int[16];
            weaponRefs = new int[16];
            effectRefs = new int[16];
            for (int i = 0; i < 2; i++) {
                headModels[i] = null;
                handAModels[i] = null;
                legModels[i] = null;
                headRefs[i] = 0;
                handARefs[i] = 0;
                legRefs[i] = 0;
            }
            for (int i = 0; i < 16; i++) {
                handBModels[i] = null;
                bodyModels[i] = null;
                helmetModels[i] = null;
                mountModels[i] = null;
                weaponModels[i] = null;
                effectModels[i] = null;
                handBRefs[i] = 0;
                bodyRefs[i] = 0;
                helmetRefs[i] = 0;
                mountRefs[i] = 0;
                weaponRefs[i] = 0;
                effectRefs[i] = 0;
            }
            loadStep++;
            return;
        // Step 3 empties all entity lists and loads the map from GameState.pakName;
        // enterLoadingState re-enters here.
        case 3: {
            playerManager.clear();
            monsterManager.clear();
            npcManager.items.removeAllElements();

            // Teleporter sprites are cleared before the vector is emptied, as in dispose.
            ItemSyncer ta = teleporterManager;
            for (int i = 0; i < ta.buffs.size(); i++) {
                ((LightEffectSprite) ta.buffs.elementAt(i)).clearChildren();
            }
            ta.buffs.removeAllElements();

            itemManager.getCollector().clearPoints();
            // An open world map window is closed, as its contents belong to the old map.
            UiComponent windows = getLastSubComponent();
            if (windows instanceof WorldMapScreen)
                removeSubComponent(windows);
            if (mapPak != null) {
                mapPak.clearChildren();
                mapPak = null;
            }
            mapPak = GameDataTable.load(new StringBuffer(String.valueOf("/")).append(GameState.pakName)
                    .toString(), false);
            // A failed load leaves loadStep at 3, so the step is tried again on the next call.
            if (mapPak == null) {
                loadFailed = true;
                return;
            }
            mapPak.reload();
            // The scene object sits in table 5 at mapNoInPak, and the minimap frame is item
            // (mapNoInPak, 0).
            map = (MapScene) mapPak.getObject(5, GameState.mapNoInPak);
            mapPak.loadChunks(map);
            minimapFrame = mapPak.getItem(GameState.mapNoInPak, 0);
            // The minimap is placed 2 pixels in from the top-right corner, and layoutHud is run
            // again now that minimapX is known.
            minimapX = getWidth2() - minimapFrame.getWidth() - 2;
            minimapY = 2;
            layoutHud();
            if (map != null) {
                map.setViewport(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
                // The first entry creates the hero and tells the server it entered; after a map
                // change the existing hero gets the new spawn point and rejoins the list step 3
                // just emptied.
                if (hero == null) {
                    hero = playerManager.create(GameState.playerData.info);
                    hero.setOnline(true);
                    PacketHandler.sendEnterScene();
                } else {
                    hero.setPosition((short) GameState.playerData.info.posX, (short) GameState.playerData.info.posY);
                    playerManager.entities.addElement(hero);
                }
                // The view is centred on the hero and clamped to the map. Example: view 240 wide,
                // map 1000, hero x 980 gives 860, clamped to 760; a map no wider than the view
                // scrolls to 0.
                map.scrollX = hero.getX() - (map.viewWidth >> 1);
                map.scrollY = hero.getY() - (map.viewHeight >> 1);
                if (map.scrollX < 0 || map.originX <= map.viewWidth)
                    map.scrollX = 0;
                else if (map.scrollX > map.originX - map.viewWidth)
                    map.scrollX = map.originX - map.viewWidth;
                if (map.scrollY < 0 || map.originY <= map.viewHeight)
                    map.scrollY = 0;
                else if (map.scrollY > map.originY - map.viewHeight)
                    map.scrollY = map.originY - map.viewHeight;
            }
            // Cleared so updateGame runs again in the new map.
            exitRequested = false;
            // A map change skips the equip request for the hero, whose look is already known.
            if (GameState.changingMap) {
                loadStep++;
                return;
            }
            removePlayer(hero.getRoleId());
            loadStep++;
            return;
        }
        // This step waits on the first entry. It only moves on by itself during a map change.
        // Otherwise loadStep stays at 4 until onPlayerUpdate receives the hero's own update while
        // sceneState is 1 and increments loadStep. The removePlayer call in step 3 is what starts
        // that exchange.
        case 4:
            if (GameState.changingMap) {
                loadStep++;
                return;
            }
            break;
        // Step 5 asks for the NPC list and the players around the hero.
        case 5:
            PacketHandler.requestNpcList();
            PacketHandler.requestAroundPlayers();
            loadStep++;
            return;
        // Step 6 builds the first draw list from NPCs and players before any game tick.
        case 6:
            map.refreshVisible();
            map.addSorted(npcManager.items);
            map.addSorted(playerManager.entities);
            loadStep++;
            return;
        // Step 7 fills the rest of the bar, 3 per call. Example: total 20 goes 0, 3, ..., 18, then
        // 20, and the following call enters the game, eight calls in all. A failed map load enters
        // at once.
        case 7:
            if (!loadFailed && loadProgress < loadTotal) {
                if (loadProgress + 3 < loadTotal) {
                    loadProgress += 3;
                    return;
                }
                loadProgress = loadTotal;
                return;
            }
            // From here on unbindOwner runs updateGame and the game view is painted.
            sceneState = 2;
            // The secret hint is offered only on the first entry at level 4 or above, not after a
            // map change.
            if (!GameState.changingMap && hero.info.level >= 4) {
                secretHintShown = true;
                secretHintStart = System.currentTimeMillis();
            }
            if (GameState.changingMap)
                GameState.changingMap = false;
            if (bottomBar == null)
                bottomBar = new ShopScreen(this);
            // The cast bar sits 20 pixels above the bottom bar.
            barY = height - bottomBar.getHeight2() - 20;
            if (rankList == null)
                rankList = new NoticeBoard();
            if (friendList == null)
                friendList = new MessageBoard();
            // An auto-move that crossed maps resumes here: on the target map finishMove walks the
            // hero there, otherwise it asks for the next map change.
            if (GameState.autoMoving)
                finishMove(GameState.mapId, GameState.moveTargetMap);
            // hero.del restores following after a map change: the followed player is looked up by
            // followTargetId, and if absent a message is shown and following is cancelled.
            if (hero.del) {
                Player followed = playerManager.getById(followTargetId);
                if (followed == null) {
                    hero.hud.showMessage("\u8ddf\u968f\u76ee\u6807\u5df2\u4e22\u5931", (byte) 10);
                    hero.del = false;
                    cancelFollow();
                    return;
                }
                handleTargetAction((byte) 5, (HitRegion) followed);
            }
            break;
        default:
            break;
        }
    }

    /**
     * One game tick: updates every entity, clamps the hero to the map, runs the NPC proximity
     * check, re-centres the camera and rebuilds the sorted draw list.
     */
    private void updateGame() {
        if (exitRequested) {
            return;
        }
        // Clearing the tip makes the next loading screen pick a new one.
        GameState.tipLines = null;
        GameState.tipTimer = 50;
        // This is the only place the panel-name cooldown counts down.
        attackCooldown--;
        for (int i = 0; i < teleporterManager.buffs.size(); i++) {
            ((LightEffectSprite) teleporterManager.buffs.elementAt(i)).update();
        }
        for (int i = 0; i < npcManager.items.size(); i++) {
            ((SpriteSlot) npcManager.items.elementAt(i)).advanceFrame();
        }
        for (int i = 0; i < eventManager.getVisibleItems().size(); i++) {
            eventManager.getVisibleItems().elementAt(i);
        }
        // Finished monsters are dropped from the manager; the rest run their update.
        for (int i = 0; i < monsterManager.items.size(); i++) {
            Monster monster = (Monster) monsterManager.items.elementAt(i);
            if (monster != null) {
                if (monster.isFinished())
                    monsterManager.removeItem(monster);
                else
                    monster.update();
            }
        }
        for (int i = 0; i < playerManager.entities.size(); i++) {
            Player tPlayer = (Player) playerManager.entities.elementAt(i);
            if (tPlayer != null) {
                tPlayer.applyMovement();
            }
        }
        itemManager.update();
        autoAttack.tick();
        UiPakManager.getInstance().tickRelease();
        // The hero is collided against map layer 0 before velocities are applied to every player.
        if (map != null && hero != null) {
            hero.collideWithMap(map.getChild(0));
            for (int i = 0; i < playerManager.entities.size(); i++) {
                ((Player) playerManager.entities.elementAt(i)).applyVelocity();
            }
            int newX = hero.getX();
            int newY = hero.getY();
            // The hero is kept within x 0 to originX and y 10 to originY.
            if (newX > map.originX)
                newX = map.originX;
            else if (newX < 0)
                newX = 0;
            if (newY > map.originY)
                newY = map.originY;
            else if (newY < 10)
                newY = 10;
            hero.setPosition((short) newX, (short) newY);
        }
        // Every few ticks, pick up an NPC close enough to talk to.
        npcCheck: {
            // The check runs on every fourth call: idleTicks climbs 0, 1, 2, 3, and most outcomes
            // reset it to 0.
            if (idleTicks < 3) {
                idleTicks++;
            } else if (hero != null) {
                short hx = hero.getX();
                short hy = hero.getY();
                // An engagement ends once the hero is more than 30 pixels from that NPC (squared
                // distance 900), which also lifts the suppression.
                if (engaged && pursuedNpc != null
                        && distanceSquared(hx, hy, pursuedNpc.getX(), pursuedNpc.getY()) > 900) {
                    engaged = false;
                    autoTargetSuppressed = false;
                    pursuedNpc = null;
                    idleTicks = 0;
                } else if (!engaged) {
                    int hs;
                    // New engagements need the hero standing in state 0, 2 or 13 and not following
                    // a path, within 20 pixels (squared 400); the selected NPC is tried before the
                    // others.
                    if (((hs = hero.getState()) == 0 || hs == 2 || hs == 13) && !hero.isPathStarted()) {
                        if (selectedTarget != null && selectedTarget instanceof SpriteSlot
                                && distanceSquared(hx, hy, selectedTarget.getX(), selectedTarget.getY()) < 400) {
                            SpriteSlot npc = (SpriteSlot) selectedTarget;
                            engaged = true;
                            pursuedNpc = npc;
                            if (!autoTargetSuppressed) {
                                setTarget(npc);
                                PacketHandler.sendNpcOp(hero.info.cid, npc.getId());
                            }
                            idleTicks = 0;
                        } else {
                            // The selected NPC is skipped in this scan, since it was already tried
                            // above.
                            for (int i = 0; i < npcManager.items.size(); i++) {
                                SpriteSlot slot = (SpriteSlot) npcManager.items.elementAt(i);
                                if (selectedTarget != slot
                                        && distanceSquared(hx, hy, slot.getX(), slot.getY()) < 400) {
                                    engaged = true;
                                    pursuedNpc = slot;
                                    if (!autoTargetSuppressed) {
                                        setTarget(slot);
                                        PacketHandler.sendNpcOp(hero.info.cid, slot.getId());
                                    }
                                    idleTicks = 0;
                                    break npcCheck;
                                }
                            }
                            // No NPC nearby lifts the suppression, so the next NPC the hero stops
                            // beside is selected and talked to.
                            autoTargetSuppressed = false;
                            idleTicks = 0;
                        }
                    }
                } else {
                    idleTicks = 0;
                }
            } else {
                idleTicks = 0;
            }
        }
        // The camera follows the hero with the same clamp as loading step 3.
        if (this.map != null) {
            this.map.scrollX = hero.getX() - (this.map.viewWidth >> 1);
            this.map.scrollY = hero.getY() - (this.map.viewHeight >> 1);
            if (this.map.scrollX < 0 || this.map.originX <= this.map.viewWidth)
                this.map.scrollX = 0;
            else if (this.map.scrollX > this.map.originX - this.map.viewWidth)
                this.map.scrollX = this.map.originX - this.map.viewWidth;
            if (this.map.scrollY < 0 || this.map.originY <= this.map.viewHeight)
                this.map.scrollY = 0;
            else if (this.map.scrollY > this.map.originY - this.map.viewHeight)
                this.map.scrollY = this.map.originY - this.map.viewHeight;
            // The draw list is rebuilt every tick in this order: teleporters, gather points, NPCs,
            // monsters, players.
            this.map.refreshVisible();
            this.map.addSorted(teleporterManager.buffs);
            this.map.addSorted(itemManager.getCollector().getPoints());
            this.map.addSorted(npcManager.items);
            this.map.addSorted(monsterManager.items);
            this.map.addSorted(playerManager.entities);
            MapScene map = this.map;
            // Objects of map layer 2 are advanced as frame animations each tick.
            Vector trapItems = map.getChild(2).getObjectList();
            if (trapItems != null) {
                for (int i = 0; i < trapItems.size(); i++) {
                    ((FrameAnimation) trapItems.elementAt(i)).advance();
                }
            }
            map.camera.updateEffects();
        }
        if (rankList != null)
            rankList.updateNotices();
        if (friendList != null)
            friendList.updateMessages();
        DemandPanel.getInstance().unbindOwner();
    }

    public static final MmoGameScreen getInstance() {
        return instance;
    }

    public final boolean isExitRequested() {
        return exitRequested;
    }

    /**
     * Only the first call sends the teleport request; later calls are ignored until loading step 3
     * clears the flag.
     */
    public final void requestExit(int reason) {
        if (exitRequested)
            return;
        exitRequested = true;
        PacketHandler.sendTeleport(reason);
    }

    /**
     * Player calls this with -1 when a locked-on attack swing ends; the hit goes out as skill -1.
     */
    public final void setAttackTarget(int skillId) {
        if (targetPlayer != null) {
            hero.setAttacking(true);
            PacketHandler.sendDefenderSkill(hero.getRoleId(), targetPlayer.getRoleId(), -1);
            System.out.println(new StringBuffer(
                    "********************   notifyAttack  sendMsg_AttackPlayer   aSkillID = ")
                    .append(-1).toString());
        } else if (targetMonster != null) {
            hero.setAttacking(true);
            PacketHandler.sendMonsterSkill(hero.getRoleId(), targetMonster.getId(), -1);
        }
    }

    /**
     * Clears any unlck state and marks a pending unlock on the hero when a player is targeted;
     * returns whether one was.
     */
    public final boolean startAttackPlayer() {
        if (targetPlayer != null) {
            if (hero.isUnlck()) {
                hero.setUnlck(false);
            }
            hero.setPendUnlock(true);
            return true;
        }
        return false;
    }

    /**
     * Same as startAttackPlayer but for a targeted monster.
     */
    public final boolean startAttackMonster() {
        if (targetMonster != null) {
            if (hero.isUnlck()) {
                hero.setUnlck(false);
            }
            hero.setPendUnlock(true);
            return true;
        }
        return false;
    }

    /**
     * A player counts as attackable when its relation is neither 0 nor 1, a monster when its rank
     * is neither 0 nor 1; the player is checked first.
     */
    private boolean canAttackTarget() {
        if (targetPlayer == null && targetMonster == null)
            return false;
        int prtInfo;
        if (targetPlayer != null && (prtInfo = targetPlayer.info.relation) != 0 && prtInfo != 1) {
            return true;
        }
        byte monInfo;
        if (targetMonster != null && (monInfo = targetMonster.getData().rank) != 0 && monInfo != 1) {
            return true;
        }
        return false;
    }

    /**
     * NPC models share one pak per group of ten ids: id 57 loads "/npc_5.pak" and is cached under
     * 5. A missing pak falls back to "/npc_999.pak", cached under 999, and the failed group is not
     * cached, so it is tried again on each call.
     */
    public final GameDataTable getNpcModel(int npcId) {
        int data = npcId / 10;
        GameDataTable pdb;
        if ((pdb = (GameDataTable) npcPakCache.get(data)) == null) {
            if ((pdb = GameDataTable.load(new StringBuffer("/npc_").append(data).append(".pak").toString(),
                    false)) == null) {
                if ((pdb = (GameDataTable) npcPakCache.get(999)) == null) {
                    pdb = GameDataTable.load("/npc_999.pak", false);
                    npcPakCache.put(999, pdb);
                }
            } else {
                npcPakCache.put(data, pdb);
            }
        }
        return pdb;
    }

    /**
     * Monster models use the same grouping and 999 fallback as NPCs, with "/monster_" paks.
     */
    public final GameDataTable getMonsterModel(int monsterId) {
        int data = monsterId / 10;
        GameDataTable pdb;
        if ((pdb = (GameDataTable) monsterPakCache.get(data)) == null) {
            if ((pdb = GameDataTable.load(new StringBuffer("/monster_").append(data).append(".pak").toString(),
                    false)) == null) {
                if ((pdb = (GameDataTable) monsterPakCache.get(999)) == null) {
                    pdb = GameDataTable.load("/monster_999.pak", false);
                    monsterPakCache.put(999, pdb);
                }
            } else {
                monsterPakCache.put(data, pdb);
            }
        }
        return pdb;
    }

    public final GameDataTable getHeadPak() {
        return headPak;
    }

    public final GameDataTable getLegPak() {
        return legPak;
    }

    public final GameDataTable getHandAPak() {
        return handAPak;
    }

    public final GameDataTable getHandBPak() {
        return handBPak;
    }

    public final GameDataTable getBodyPak() {
        return bodyPak;
    }

    public final GameDataTable getHelmetPak() {
        return helmetPak;
    }

    public final GameDataTable getMountPak() {
        return mountPak;
    }

    public final GameDataTable getWeaponPak() {
        return weaponPak;
    }

    public final GameDataTable getEffectPak() {
        return effectPak;
    }

    public final GameDataTable getLightEffectPak() {
        return lightEffectPak;
    }

    /**
     * Returns the head pak for modelId and counts the use. An already loaded id reuses its slot;
     * otherwise the pak is loaded into the slot GfxUtil.indexOfZero gives. If loading fails or no
     * slot is free, slot 0 is counted and returned as it stands, which may be another model or
     * null.
     */
    public final GameDataTable loadHeadModel(int modelId) {
        int slotIndex = -1;
        for (int i = 0; i < 2; i++) {
            if (headModels[i] != null && headModels[i].getId() == modelId) {
                slotIndex = i;
                break;
            }
        }
        if (slotIndex == -1) {
            String path = new StringBuffer(String.valueOf("/model_head_")).append(modelId).toString();
            path = new StringBuffer(String.valueOf(path)).append(".pak").toString();
            GameDataTable pak = GameDataTable.load(path, true);
            if (pak != null) {
                slotIndex = GfxUtil.indexOfZero(headRefs);
                if (slotIndex != -1) {
                    pak.setCursor(modelId);
                    headModels[slotIndex] = pak;
                } else {
                    slotIndex = 0;
                }
            } else {
                slotIndex = 0;
            }
        }
        headRefs[slotIndex]++;
        return headModels[slotIndex];
    }

    /**
     * Decrements the count of the first slot holding modelId; an id in no slot changes nothing.
     */
    public final void releaseHeadModel(int modelId) {
        for (int i = 0; i < 2; i++) {
            if (headModels[i] != null && headModels[i].getId() == modelId) {
                headRefs[i]--;
                return;
            }
        }
    }

    /**
     * Same slot scheme as loadHeadModel, for the two hand A slots.
     */
    public final GameDataTable loadHandAModel(int modelId) {
        int slotIndex = -1;
        for (int i = 0; i < 2; i++) {
            if (handAModels[i] != null && handAModels[i].getId() == modelId) {
                slotIndex = i;
                break;
            }
        }
        if (slotIndex == -1) {
            String path = new StringBuffer(String.valueOf("/model_handa_")).append(modelId).toString();
            path = new StringBuffer(String.valueOf(path)).append(".pak").toString();
            GameDataTable pak = GameDataTable.load(path, true);
            if (pak != null) {
                slotIndex = GfxUtil.indexOfZero(handARefs);
                if (slotIndex != -1) {
                    pak.setCursor(modelId);
                    handAModels[slotIndex] = pak;
                } else {
                    slotIndex = 0;
                }
            } else {
                slotIndex = 0;
            }
        }
        handARefs[slotIndex]++;
        return handAModels[slotIndex];
    }

    public final void releaseHandAModel(int modelId) {
        for (int i = 0; i < 2; i++) {
            if (handAModels[i] != null && handAModels[i].getId() == modelId) {
                handARefs[i]--;
                return;
            }
        }
    }

    /**
     * Same slot scheme as loadHeadModel, for the two leg slots.
     */
    public final GameDataTable loadLegModel(int modelId) {
        int slotIndex = -1;
        for (int i = 0; i < 2; i++) {
            if (legModels[i] != null && legModels[i].getId() == modelId) {
                slotIndex = i;
                break;
            }
        }
        if (slotIndex == -1) {
            String path = new StringBuffer(String.valueOf("/model_leg_")).append(modelId).toString();
            path = new StringBuffer(String.valueOf(path)).append(".pak").toString();
            GameDataTable pak = GameDataTable.load(path, true);
            if (pak != null) {
                slotIndex = GfxUtil.indexOfZero(legRefs);
                if (slotIndex != -1) {
                    pak.setCursor(modelId);
                    legModels[slotIndex] = pak;
                } else {
                    slotIndex = 0;
                }
            } else {
                slotIndex = 0;
            }
        }
        legRefs[slotIndex]++;
        return legModels[slotIndex];
    }

    public final void releaseLegModel(int modelId) {
        for (int i = 0; i < 2; i++) {
            if (legModels[i] != null && legModels[i].getId() == modelId) {
                legRefs[i]--;
                return;
            }
        }
    }

    /**
     * Returns null for a negative id. Otherwise an existing slot is reused or a free one filled.
     * With no free slot, an online owner takes over slot 0 with a count of 1; other owners, and
     * failed loads, get a pak by faction: 0 and 1 load a fresh uncached default pak, 2 gets
     * bodyPak, and any other faction counts and returns slot 0.
     */
    public final GameDataTable loadBodyModel(int modelId, Player owner) {
        if (modelId < 0)
            return null;
        int slotIndex = -1;
        for (int i = 0; i < 16; i++) {
            if (bodyModels[i] != null && bodyModels[i].getId() == modelId) {
                slotIndex = i;
                break;
            }
        }
        if (slotIndex == -1) {
            String path = new StringBuffer("/model_body_").append(modelId).append(".pak").toString();
            GameDataTable pak = GameDataTable.load(path, true);
            if (pak != null) {
                slotIndex = GfxUtil.indexOfZero(bodyRefs);
                if (slotIndex != -1) {
                    pak.setCursor(modelId);
                    bodyModels[slotIndex] = pak;
                } else {
                    slotIndex = 0;
                    if (owner.online) {
                        pak.setCursor(modelId);
                        bodyModels[0] = pak;
                        bodyRefs[0] = 1;
                        return bodyModels[0];
                    }
                    switch (owner.info.faction) {
                    case 0:
                        return GameDataTable.load("/model_body_0.pak", true);
                    case 1:
                        return GameDataTable.load("/model_body_1.pak", true);
                    case 2:
                        return bodyPak;
                    default:
                        break;
                    }
                }
            } else {
                slotIndex = 0;
                switch (owner.info.faction) {
                case 0:
                    return GameDataTable.load("/model_body_0.pak", true);
                case 1:
                    return GameDataTable.load("/model_body_1.pak", true);
                case 2:
                    return bodyPak;
                default:
                    break;
                }
            }
        }
        bodyRefs[slotIndex]++;
        return bodyModels[slotIndex];
    }

    public final void releaseBodyModel(int modelId) {
        for (int i = 0; i < 16; i++) {
            if (bodyModels[i] != null && bodyModels[i].getId() == modelId) {
                bodyRefs[i]--;
                return;
            }
        }
    }

    /**
     * Same scheme as loadBodyModel for helmets, with helmetPak for faction 2.
     */
    public final GameDataTable loadHelmetModel(int modelId, Player owner) {
        if (modelId < 0)
            return null;
        int slotIndex = -1;
        for (int i = 0; i < 16; i++) {
            if (helmetModels[i] != null && helmetModels[i].getId() == modelId) {
                slotIndex = i;
                break;
            }
        }
        if (slotIndex == -1) {
            String path = new StringBuffer("/model_helmet_").append(modelId).append(".pak").toString();
            GameDataTable pak = GameDataTable.load(path, true);
            if (pak != null) {
                slotIndex = GfxUtil.indexOfZero(helmetRefs);
                if (slotIndex != -1) {
                    pak.setCursor(modelId);
                    helmetModels[slotIndex] = pak;
                } else {
                    slotIndex = 0;
                    if (owner.online) {
                        pak.setCursor(modelId);
                        helmetModels[0] = pak;
                        helmetRefs[0] = 1;
                        return helmetModels[0];
                    }
                    switch (owner.info.faction) {
                    case 0:
                        return GameDataTable.load("/model_helmet_0.pak", true);
                    case 1:
                        return GameDataTable.load("/model_helmet_1.pak", true);
                    case 2:
                        return helmetPak;
                    default:
                        break;
                    }
                }
            } else {
                slotIndex = 0;
                switch (owner.info.faction) {
                case 0:
                    return GameDataTable.load("/model_helmet_0.pak", true);
                case 1:
                    return GameDataTable.load("/model_helmet_1.pak", true);
                case 2:
                    return helmetPak;
                default:
                    break;
                }
            }
        }
        helmetRefs[slotIndex]++;
        return helmetModels[slotIndex];
    }

    public final void releaseHelmetModel(int modelId) {
        for (int i = 0; i < 16; i++) {
            if (helmetModels[i] != null && helmetModels[i].getId() == modelId) {
                helmetRefs[i]--;
                return;
            }
        }
    }

    /**
     * Like loadBodyModel, but a missing pak returns mountPak, and so does a full table for an
     * owner who is not online, whatever the faction.
     */
    public final GameDataTable loadMountModel(int modelId, Player owner) {
        if (modelId < 0)
            return null;
        int slotIndex = -1;
        for (int i = 0; i < 16; i++) {
            if (mountModels[i] != null && mountModels[i].getId() == modelId) {
                slotIndex = i;
                break;
            }
        }
        if (slotIndex == -1) {
            String path = new StringBuffer("/model_mount_").append(modelId).append(".pak").toString();
            GameDataTable pak = GameDataTable.load(path, true);
            if (pak == null) {
                return mountPak;
            }
            slotIndex = GfxUtil.indexOfZero(mountRefs);
            if (slotIndex == -1) {
                if (owner.online) {
                    pak.setCursor(modelId);
                    mountModels[0] = null;
                    mountModels[0] = pak;
                    mountRefs[0] = 1;
                    return mountModels[0];
                }
                return mountPak;
            }
            pak.setCursor(modelId);
            mountModels[slotIndex] = pak;
        }
        mountRefs[slotIndex]++;
        return mountModels[slotIndex];
    }

    public final void releaseMountModel(int modelId) {
        for (int i = 0; i < 16; i++) {
            if (mountModels[i] != null && mountModels[i].getId() == modelId) {
                mountRefs[i]--;
                return;
            }
        }
    }

    /**
     * Same scheme as loadMountModel, with handBPak as the fallback.
     */
    public final GameDataTable loadHandBModel(int modelId, Player owner) {
        if (modelId < 0)
            return null;
        int slotIndex = -1;
        for (int i = 0; i < 16; i++) {
            if (handBModels[i] != null && handBModels[i].getId() == modelId) {
                slotIndex = i;
                break;
            }
        }
        if (slotIndex == -1) {
            String path = new StringBuffer("/model_handb_").append(modelId).append(".pak").toString();
            GameDataTable pak = GameDataTable.load(path, true);
            if (pak == null) {
                return handBPak;
            }
            slotIndex = GfxUtil.indexOfZero(handBRefs);
            if (slotIndex == -1) {
                if (owner.online) {
                    pak.setCursor(modelId);
                    handBModels[0] = pak;
                    handBRefs[0] = 1;
                    return handBModels[0];
                }
                return handBPak;
            }
            pak.setCursor(modelId);
            handBModels[slotIndex] = pak;
        }
        handBRefs[slotIndex]++;
        return handBModels[slotIndex];
    }

    public final void releaseHandBModel(int modelId) {
        for (int i = 0; i < 16; i++) {
            if (handBModels[i] != null && handBModels[i].getId() == modelId) {
                handBRefs[i]--;
                return;
            }
        }
    }

    /**
     * Same scheme as loadMountModel, with weaponPak as the fallback.
     */
    public final GameDataTable loadWeaponModel(int modelId, Player owner) {
        if (modelId < 0)
            return null;
        int slotIndex = -1;
        for (int i = 0; i < 16; i++) {
            if (weaponModels[i] != null && weaponModels[i].getId() == modelId) {
                slotIndex = i;
                break;
            }
        }
        if (slotIndex == -1) {
            String path = new StringBuffer("/model_weapon_").append(modelId).append(".pak").toString();
            GameDataTable pak = GameDataTable.load(path, true);
            if (pak == null) {
                return weaponPak;
            }
            slotIndex = GfxUtil.indexOfZero(weaponRefs);
            if (slotIndex == -1) {
                if (owner.online) {
                    pak.setCursor(modelId);
                    weaponModels[0] = pak;
                    weaponRefs[0] = 1;
                    return weaponModels[0];
                }
                return weaponPak;
            }
            pak.setCursor(modelId);
            weaponModels[slotIndex] = pak;
        }
        weaponRefs[slotIndex]++;
        return weaponModels[slotIndex];
    }

    public final void releaseWeaponModel(int modelId) {
        for (int i = 0; i < 16; i++) {
            if (weaponModels[i] != null && weaponModels[i].getId() == modelId) {
                weaponRefs[i]--;
                return;
            }
        }
    }

    /**
     * Decrements the count of the first effect slot holding modelId.
     */
    public final void releaseEffectModel(int modelId) {
        for (int i = 0; i < 16; i++) {
            if (effectModels[i] != null && effectModels[i].getId() == modelId) {
                effectRefs[i]--;
                return;
            }
        }
    }

    /**
     * Squared distance, compared against squared ranges to avoid a square root: 400 is 20 pixels,
     * 900 is 30, 6400 is 80.
     */
    private static int distanceSquared(int x1, int y1, int x2, int y2) {
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    }

    /**
     * Loading swallows every event. After that, the message layer, the base window and the bottom
     * bar each get the event first, then the screen's own keys, and finally the hero while it is
     * alive.
     */
    public final boolean handleEvent(Point3 event) {
        if (sceneState == 1)
            return true;
        if (MessageManager.getInstance().handleKey(event))
            return true;
        if (super.handleEvent(event))
            return true;
        if (bottomBar != null && bottomBar.handleEvent(event))
            return true;
        int key = event.x;
        int code = event.y;
        // Key -7 cancels one step at a time: it stops gathering, then cancels a cast, or else
        // stops an attack, or else clears the target.
        if (key == -7) {
            if (itemManager.getCollector().collecting)
                itemManager.getCollector().setCollecting(1);
            if (hero.casting)
                hero.cancelCast();
            else if (hero.isAttacking()) {
                PacketHandler.sendStopAction();
                hero.setAttacking(false);
            } else
                clearTarget();
            return true;
        }
        // Canvas key 5 (53) or code 8 interacts; with no usable target interactWithTarget returns
        // false and the event goes on to the hero.
        if (code == 8 || key == 53) {
            if (interactWithTarget())
                return true;
        } else if (key == 48) {
            ChatMessageView[] views = new ChatMessageView[4];
            views[0] = new ChatMessageView((byte) 1);
            views[1] = new ChatMessageView((byte) 2);
            views[2] = new ChatMessageView((byte) 3);
            views[3] = new ChatMessageView((byte) 4);
            TabbedOptionList dlg = new TabbedOptionList("\u804a\u5929\u9891\u9053", views);
            dlg.open();
            return true;
        } else if (key == 35) {
            ProfileScreen2 view = new ProfileScreen2(this);
            view.open();
            return true;
        } else {
            // * (42) cycles targets and 1 (49) opens the main menu; key -6 hides the secret hint
            // and asks for the quick menu.
            if (key == 42) {
                autoAttack.cycleTarget(true);
                return true;
            }
            if (key == 49) {
                new MainMenu(this, (byte) 0);
                return true;
            }
            if (key == -6) {
                secretHintShown = false;
                PacketHandler.requestQuickMenu();
                return true;
            }
        }
        if (hero == null || hero.getHp() == 0)
            return false;
        return hero.handleAction(event);
    }

    /**
     * Acts on the selected target: NPCs are talked to or walked to, friendly players get the
     * action menu, hostile players and monsters are attacked, and gather points are gathered.
     * Returns false only when the target is null or of another type.
     */
    public final boolean interactWithTarget() {
        if (selectedTarget != null) {
            if (hero.isPathStarted())
                hero.stopPath();
            if (GameState.autoMoving) {
                GameState.autoMoving = false;
                GameState.moveTargetY = -1;
                GameState.moveTargetX = -1;
                PacketHandler.sendCancelMove();
            }
        }
        // While the hero is attacking, the call reports handled without acting.
        if (hero.isAttacking()) {
            return true;
        }
        clickHandled = false;
        if (selectedTarget instanceof SpriteSlot) {
            targetLocked = true;
            targetPlayer = null;
            targetMonster = null;
            handleTargetAction((byte) 1, selectedTarget);
        } else if (selectedTarget instanceof Player) {
            targetPlayer = (Player) selectedTarget;
            targetMonster = null;
            // Relation 1 and 4 open the player menu in modes 0 and 1 through action 2; any other
            // relation is attacked when canAttackTarget allows it.
            if (targetPlayer.info.relation == 1) {
                pendingTargetKind = 1;
                targetLocked = true;
                handleTargetAction((byte) 2, (HitRegion) targetPlayer);
            } else if (targetPlayer.info.relation == 4) {
                pendingTargetKind = 2;
                targetLocked = true;
                handleTargetAction((byte) 2, (HitRegion) targetPlayer);
            } else if (canAttackTarget()) {
                targetLocked = true;
                // With targetPlayer set, startAttackPlayer succeeds, so the pending unlock
                // fallback runs only if no typed target is set.
                if (!startAttackPlayer() && !startAttackMonster()) {
                    hero.setPendUnlock(true);
                }
            }
        } else if (selectedTarget instanceof Monster) {
            targetMonster = (Monster) selectedTarget;
            targetPlayer = null;
            if (canAttackTarget()) {
                targetLocked = true;
                if (!startAttackPlayer() && !startAttackMonster()) {
                    hero.setPendUnlock(true);
                }
            }
        } else {
            if (!(selectedTarget instanceof GatherPoint))
                return false;
            targetLocked = true;
            handleTargetAction((byte) 3, selectedTarget);
        }
        return true;
    }

    /**
     * Pointer presses mostly set a pressed state here; the button actions run on release. A press
     * that nothing claims walks the hero to the tapped world point.
     */
    public final boolean handlePointerPressed(int x, int y) {
        if (sceneState == 1)
            return false;
        if (TextRender.isPointInRect(x, y, 2, bottomBar.getPosY() - chatIcon.getHeight(), chatIcon.getWidth(),
                chatIcon.getHeight())) {
            chatIconPressed = true;
            return true;
        }
        // While a story step for this screen is active, other taps are swallowed.
        if (owner != null && owner.findNode(getPath()) != null)
            return true;
        // A tap outside an open item list, profile or target selection panel closes it and is
        // consumed.
        if (getLastSubComponent() != null && !getLastSubComponent().overlaps(x, y, 0, 0)
                && (getLastSubComponent() instanceof ItemListScreen
                        || getLastSubComponent() instanceof ProfileScreen2
                        || getLastSubComponent() instanceof TargetSelectPanel)) {
            removeSubComponent(getLastSubComponent());
            return true;
        }
        if (super.handlePointerPressed(x, y))
            return true;
        if (AppMIDlet.touchEnabled && rightButton != null) {
            if (UiComponent.intersects(2 + rightButton.getWidth() + 2,
                    bottomBar.getPosY() - rightButton.getHeight() - 3,
                    rightButton.getWidth(), rightButton.getHeight(), x, y, 0, 0)) {
                leftPressed = true;
                return true;
            }
            if (UiComponent.intersects(width - (rightButton.getWidth() + 2),
                    bottomBar.getPosY() - rightButton.getHeight() - 3,
                    rightButton.getWidth(), rightButton.getHeight(), x, y, 0, 0)) {
                rightPressed = true;
                return true;
            }
            if (UiComponent.intersects(width - 2 * (rightButton.getWidth() + 2),
                    bottomBar.getPosY() - rightButton.getHeight() - 3,
                    rightButton.getWidth(), rightButton.getHeight(), x, y, 0, 0)) {
                middlePressed = true;
                return true;
            }
        }
        // Otherwise a tap on an entity selects it through the target manager.
        if (autoAttack.selectAt(x, y))
            return true;
        // Walking cancels any auto-move, replaces the previous tap marker (effect 33) with one at
        // the tapped point, and sends the hero there.
        if (GameState.autoMoving) {
            GameState.autoMoving = false;
            GameState.moveTargetY = -1;
            GameState.moveTargetX = -1;
            PacketHandler.sendCancelMove();
        }
        map.camera.removeEffect(33, -1);
        map.camera.addEffectObject(new EffectAnimation(33, map.scrollX + x, map.scrollY + y, 1));
        hero.moveTo(map.scrollX + x, map.scrollY + y, null);
        return true;
    }

    /**
     * Clears all pressed states and then fires the button under the pointer: the chat icon sends
     * key -6, the left button key 48, the middle one key 42, and the right one interacts. On touch
     * devices every release is reported as handled.
     */
    public final boolean handlePointerReleased(int x, int y) {
        if (sceneState == 1)
            return false;
        autoAttack.handleKeyPress();
        chatIconPressed = false;
        rightPressed = false;
        leftPressed = false;
        middlePressed = false;
        if (super.handlePointerReleased(x, y))
            return true;
        if (TextRender.isPointInRect(x, y, 2, bottomBar.getPosY() - chatIcon.getHeight(), chatIcon.getWidth(),
                chatIcon.getHeight())) {
            handleEvent(Point3.of(-6, 0));
            return true;
        }
        if (AppMIDlet.touchEnabled) {
            if (UiComponent.intersects(2 + rightButton.getWidth() + 2,
                    bottomBar.getPosY() - rightButton.getHeight() - 3,
                    rightButton.getWidth(), rightButton.getHeight(), x, y, 0, 0)) {
                handleEvent(Point3.of(48, 0));
            } else if (UiComponent.intersects(width - (rightButton.getWidth() + 2),
                    bottomBar.getPosY() - rightButton.getHeight() - 3,
                    rightButton.getWidth(), rightButton.getHeight(), x, y, 0, 0)) {
                interactWithTarget();
            } else if (UiComponent.intersects(width - 2 * (rightButton.getWidth() + 2),
                    bottomBar.getPosY() - rightButton.getHeight() - 3,
                    rightButton.getWidth(), rightButton.getHeight(), x, y, 0, 0)) {
                handleEvent(Point3.of(42, 0));
            }
            return true;
        }
        return false;
    }

    /**
     * Like interactWithTarget, but it only attacks players and monsters, with no menus, talk or
     * gathering.
     */
    public final void reacquireTarget() {
        if (selectedTarget != null) {
            if (hero.isPathStarted())
                hero.stopPath();
            if (GameState.autoMoving) {
                GameState.autoMoving = false;
                GameState.moveTargetY = -1;
                GameState.moveTargetX = -1;
                PacketHandler.sendCancelMove();
            }
        }
        if (hero.isAttacking()) {
            return;
        }
        clickHandled = false;
        if (selectedTarget instanceof Player) {
            targetPlayer = (Player) selectedTarget;
            targetMonster = null;
            if (canAttackTarget()) {
                targetLocked = true;
                if (!startAttackPlayer() && !startAttackMonster()) {
                    hero.setPendUnlock(true);
                }
            }
        } else if (selectedTarget instanceof Monster) {
            targetMonster = (Monster) selectedTarget;
            targetPlayer = null;
            if (canAttackTarget()) {
                targetLocked = true;
                if (!startAttackPlayer() && !startAttackMonster()) {
                    hero.setPendUnlock(true);
                }
            }
        }
    }

    /**
     * Runs a target action at once when in range, or walks there and leaves the rest to refresh.
     * Type 1 talks to an NPC within 80 pixels, 2 opens the player menu within 80, 3 gathers within
     * 20, and 5 follows a player. Nothing runs while loading.
     */
    private void handleTargetAction(byte actionType, HitRegion target) {
        if (sceneState == 1)
            return;
        switch (actionType) {
        case 1:
            if (!(target instanceof SpriteSlot))
                return;
            if (distanceSquared(hero.getX(), hero.getY(), target.getX(), target.getY()) <= 6400) {
                SpriteSlot npc = (SpriteSlot) target;
                setTarget(npc);
                PacketHandler.sendNpcOp(hero.info.cid, npc.getId());
            } else {
                // NPCs out of range set no pending action; on arrival the proximity check in
                // updateGame takes over.
                requestMove(target.getX(), target.getY(), GameState.mapId, this);
            }
            break;
        case 2:
            if (!(target instanceof Player))
                return;
            if (distanceSquared(hero.getX(), hero.getY(), target.getX(), target.getY()) <= 6400) {
                if (pendingTargetKind == 1) {
                    new PlayerActionMenu(this, (byte) 0);
                } else if (pendingTargetKind == 2) {
                    new PlayerActionMenu(this, (byte) 1);
                }
                break;
            }
            pendingAction2 = 1;
            requestMove(target.getX(), target.getY(), GameState.mapId, this);
            break;
        case 3:
            if (!(target instanceof GatherPoint))
                return;
            if (distanceSquared(hero.getX(), hero.getY(), target.getX(), target.getY()) <= 400) {
                // In range, gathering starts only if a gather point is the typed target.
                if (targetItem != null)
                    itemManager.getCollector().setCollecting(0);
            } else {
                pendingAction2 = 2;
                requestMove(target.getX(), target.getY(), GameState.mapId, this);
            }
            break;
        case 5:
            if (!(target instanceof Player))
                return;
            hero.follow((Player) target);
            break;
        default:
            break;
        }
    }

    /**
     * Stores the move target in GameState and starts it. If the target is the NPC the hero is
     * engaged with, the engagement is dropped so the proximity check can engage it again on
     * arrival.
     */
    public final void requestMove(int targetX, int targetY, short targetMap,
            Refreshable listener) {
        GameState.autoMoving = true;
        GameState.moveMode = listener;
        GameState.moveTargetX = targetX;
        GameState.moveTargetY = targetY;
        GameState.moveTargetMap = targetMap;
        finishMove(GameState.mapId, targetMap);
        if (engaged && pursuedNpc != null && targetX == pursuedNpc.getX() && targetY == pursuedNpc.getY()) {
            engaged = false;
            autoTargetSuppressed = false;
            pursuedNpc = null;
        }
    }

    /**
     * On the target map the hero walks at once and the stored target is cleared; otherwise only a
     * map change is requested, and autoMoving stays set so loading step 7 resumes the move.
     */
    private void finishMove(short currentMap, short targetMap) {
        if (currentMap == targetMap) {
            GameState.autoMoving = false;
            hero.moveTo(GameState.moveTargetX, GameState.moveTargetY, GameState.moveMode);
            GameState.moveTargetY = -1;
            GameState.moveTargetX = -1;
            GameState.moveMode = null;
            return;
        }
        PacketHandler.sendMapChange(currentMap, targetMap);
    }

    /**
     * Only one equip request is outstanding at a time. Ids offered while one is pending are
     * ignored, not queued. An unspawned Player offers its id on every update until its look
     * (271) arrives and spawns it.
     */
    public static void removePlayer(int id) {
        if (GameState.pendingPlayerId == -1) {
            GameState.pendingPlayerId = id;
            PacketHandler.requestPlayerEquips(id);
        }
    }

    /**
     * Offers the packet to the item manager, skill router, attribute router and task manager in
     * that order, then handles the command itself. Commands not listed go to the base window, and
     * any exception is printed and reported as unhandled.
     */
    public final boolean handleData(int cmd, byte[] packet) {
        if (itemManager != null && itemManager.handlePacket(cmd, packet))
            return true;
        if (packetRouter.handlePacket(cmd, packet))
            return true;
        if (serverEventRouter.handlePacket(cmd, packet))
            return true;
        if (eventManager.handlePacket(cmd, packet))
            return true;
        try {
            switch (cmd) {
            case 15:
                PacketHandler.onErrorLogin(packet, this);
                return true;
            case 22:
                return onMonsterDeath(packet);
            case 23:
                PacketHandler.onMonsterState(packet);
                return true;
            case 24:
                PacketHandler.onPosList(packet);
                return true;
            case 25:
                // Monster lists, player changes, monster deaths and name updates are ignored while
                // loading, since the scene is being rebuilt.
                if (sceneState != 1) {
                    GameState.clearBuffers();
                    PacketHandler.onMonsterList(packet);
                    monsterManager.addItems(GameState.monsterList);
                }
                return true;
            case 27:
                PacketHandler.onLightArea(packet);
                return true;
            case 28:
                PacketHandler.onLightEffect(packet);
                return true;
            case 29:
                PacketHandler.onMonsterUpdate(packet, monsterManager);
                return true;
            case 30: {
                int monsterId = PacketHandler.parseMonsterId(packet);
                monsterManager.removeItemAt(monsterId);
                return true;
            }
            case 51:
                if (sceneState == 1) {
                    return true;
                }
                PacketHandler.onPlayerChange(packet);
                return true;
            case 52:
                PacketHandler.onLogin(packet);
                return true;
            case 53:
                PacketHandler.onMapEnter(packet);
                return true;
            case 61:
                return onHeartbeatReply(packet);
            case 62:
                if (sceneState != 1) {
                    Vector data = PacketHandler.parseAroundPosInfo(packet);
                    // Around-player data is applied only when it belongs to the map the hero is
                    // on.
                    if (GameState.aroundMapId == GameState.mapId) {
                        playerManager.sync(data);
                        return true;
                    }
                }
                return true;
            case 63: {
                Vector data = PacketHandler.parseAroundPosList(packet);
                playerManager.createAll(data);
                return true;
            }
            case 71:
                return onNpcList(packet);
            case 72:
                PacketHandler.onPakSize(packet);
                // While a map pak downloads, its slice count sets the loading bar's size and each
                // slice adds one step of progress.
                if (sceneState == 1 && PacketHandler.pakName.indexOf("map") >= 0) {
                    loadTotal = PacketHandler.pakSliceCount - 1;
                }
                return true;
            case 73:
                PacketHandler.onPakSlice(packet);
                if (sceneState == 1 && PacketHandler.pakName.indexOf("map") >= 0) {
                    loadProgress++;
                }
                return true;
            case 74:
                // A map change switches this screen back to loading from step 3.
                PacketHandler.onMapChange(packet);
                enterLoadingState();
                return true;
            case 91:
                PacketHandler.onBxList(packet, this);
                return true;
            case 92:
                PacketHandler.onNpcInfo(packet, this);
                return true;
            case 107:
                PacketHandler.onMountEquips(packet);
                return true;
            case 108:
                PacketHandler.onBagList(packet);
                return true;
            case 122:
                PacketHandler.onUpdateSpeed(packet);
                return true;
            case 141:
                return onSceneInfo(packet);
            case 146:
                PacketHandler.onNodeUpdate(packet);
                return true;
            case 153:
                GameState.clearBuffers();
                PacketHandler.onSkillResult(packet);
                return true;
            case 154:
                GameState.clearBuffers();
                PacketHandler.onSkillAttack(packet);
                return true;
            case 155:
                PacketHandler.onTargetSkill(packet);
                return true;
            case 156:
                PacketHandler.onTargetSkillNoDeath(packet);
                return true;
            case 157:
                PacketHandler.onAreaSkillDeath(packet);
                return true;
            case 158:
                PacketHandler.onAreaSkillAlt(packet);
                return true;
            case 159:
                PacketHandler.onAreaSkillHit(packet);
                return true;
            case 160:
                PacketHandler.onAreaSkillEffect(packet);
                return true;
            case 161:
                PacketHandler.onSystemMsg(packet);
                return true;
            case 162:
                PacketHandler.onEffectTarget(packet, hero);
                return true;
            case 163:
                PacketHandler.onSkillCast(packet);
                return true;
            case 164:
                PacketHandler.onSkillFailed(packet);
                return true;
            case 165:
                PacketHandler.onCancelCast(packet);
                return true;
            case 182:
                PacketHandler.onMsg(packet);
                // The prompt's answer returns through handleKey with event 6451, as the money
                // prompt below does with 6400.
                openPromptDialog(GameState.duelMessage, 6451, ConfirmFrame.styleYesNo);
                return true;
            case 183:
                PacketHandler.onInviteKof(packet);
                return true;
            case 184:
                PacketHandler.onInviteeKof(packet);
                return true;
            case 186:
                PacketHandler.onCopperGain(packet);
                return true;
            case 187:
                PacketHandler.onWinner(packet);
                return true;
            case 201:
                PacketHandler.onItemList(packet);
                return true;
            case 202:
                PacketHandler.onAssignItems(packet);
                return true;
            case 213:
                PacketHandler.onGiList(packet);
                return true;
            case 251:
                PacketHandler.onAddExp(packet);
                return true;
            case 252:
                PacketHandler.onPlayerLevel(packet);
                return true;
            case 268:
                PacketHandler.onSkillTrees(packet, this, packetRouter);
                return true;
            case 271:
                return onPlayerUpdate(packet);
            case 272:
                PacketHandler.onIdList(packet);
                return true;
            case 273:
                PacketHandler.onEquipListPlayer(packet, this);
                return true;
            case 274:
                PacketHandler.onEquipList(packet, hero);
                return true;
            case 601:
                PacketHandler.onMapList(packet, npcManager);
                return true;
            case 603:
                PacketHandler.onMoveTo(packet);
                return true;
            case 661: {
                PacketHandler.onNpcList(packet);
                SpriteSlot npc;
                // The NPC task view opens for the NPC named in the packet, then the packet is
                // offered to sub-windows, topmost first.
                if ((npc = npcManager.findById(GameState.npcId)) != null) {
                    new NpcTaskView(this, npc);
                }
                // pass the packet to the open sub windows, topmost first, until one handles it
                for (int i = getSubComponentCount() - 1; i >= 0 && !getSubComponent(i).handleData(cmd, packet); i--) {
                }
                return true;
            }
            case 663:
                PacketHandler.onRefine(packet, this);
                return true;
            case 664:
                PacketHandler.onCostCopper(packet, this);
                return true;
            case 665:
                PacketHandler.onStrengthMsg(packet, this);
                return true;
            case 670:
                PacketHandler.onGoldUpdate(packet);
                return true;
            case 671:
                PacketHandler.onMsgMoney(packet);
                openPromptDialog(GameState.notice, 6400, ConfirmFrame.styleYesNo);
                return true;
            case 673:
                PacketHandler.onMoneySilverUpdate(packet, this);
                break;
            case 674:
                break;
            case 675:
                PacketHandler.onNpcShop(packet, this);
                return true;
            case 676:
                PacketHandler.onMoneyMsg(packet);
                return true;
            case 679:
                PacketHandler.onNicknameResult(packet, this);
                return true;
            case 680:
                PacketHandler.onNicknameUpdate(packet, this);
                return true;
            case 703:
                GameState.clearBuffers();
                PacketHandler.onTaskFinish(packet);
                // Finishing a task between levels 4 and 20 shows the secret hint again for its
                // full duration.
                if (hero.info.level >= 4 && hero.info.level <= 20) {
                    secretHintShown = true;
                    secretHintStart = System.currentTimeMillis();
                }
                return true;
            case 704:
                PacketHandler.onTaskRemove(packet);
                return true;
            case 710:
                PacketHandler.onNpcTaskUpdate(packet);
                return true;
            case 721:
                PacketHandler.onEquipChange(packet);
                return true;
            case 722:
                PacketHandler.onEquipRemove(packet);
                return true;
            case 723:
                return onNameUpdate(packet);
            case 724:
                PacketHandler.onWarning(packet, this);
                return true;
            case 725:
                PacketHandler.onPkResult(packet);
                return true;
            case 737:
                PacketHandler.onCreateChar(packet);
                return true;
            case 739:
                PacketHandler.onItemUse(packet);
                return true;
            case 744:
                PacketHandler.onRemoveEffects(packet);
                return true;
            case 745:
                PacketHandler.onRemoveEffectsPlayer(packet);
                return true;
            case 783:
                PacketHandler.onInfoUpdate(packet);
                return true;
            case 785: {
                String msg785;
                if ((msg785 = PacketHandler.parseMsg(packet)) != null) {
                    showMessage(5, msg785);
                    return true;
                }
                return false;
            }
            case 786: {
                String msg786;
                if ((msg786 = PacketHandler.parseMsgText(packet)) != null) {
                    showMessage(6, msg786);
                    return true;
                }
                return false;
            }
            case 787:
                PacketHandler.onChatMsg(packet, this);
                return true;
            case 790:
                PacketHandler.onList(packet, this);
                return true;
            case 801:
                PacketHandler.onShopCategory(packet);
                return true;
            case 802:
                PacketHandler.onShopGold(packet);
                return true;
            case 806:
                PacketHandler.onFavorites(packet);
                return true;
            case 807:
                PacketHandler.onLastBuy(packet);
                return true;
            case 808:
                PacketHandler.onShopForward(packet);
                return true;
            case 902:
                PacketHandler.onInvite(packet, (UiComponent) this);
                return true;
            case 903:
                PacketHandler.onInviteCancel(packet, (UiComponent) this);
                return true;
            case 905:
                PacketHandler.onMoneyExchange(packet, this);
                return true;
            case 906:
                PacketHandler.onShopUpdate(packet, this);
                return true;
            case 907:
                PacketHandler.onShopFlag(packet, this);
                return true;
            case 908:
                PacketHandler.onShopMsg(packet, this);
                return true;
            case 909:
                PacketHandler.onShopCopper(packet, this);
                return true;
            case 910:
                PacketHandler.onShopCopperUpdate(packet, this);
                return true;
            case 911:
                PacketHandler.onShopLock(packet, this);
                return true;
            case 1001: {
                String[] scriptData = PacketHandler.parseScript(packet);
                String script = scriptData[0];
                String step = scriptData[1];
                StoryScript event;
                if ((event = StoryScript.parse(script)) != null) {
                    // A parsed script becomes the owner and is moved to the given step;
                    // paintOverlay and refresh then read it.
                    owner = event;
                    owner.step(step);
                }
                return true;
            }
            case 1003: {
                int[] posData = PacketHandler.parsePos(packet);
                requestMove(posData[0], posData[1], (short) posData[2], this);
                return true;
            }
            case 1004:
                PacketHandler.onInfoIr(packet, this);
                return true;
            case 1005:
                PacketHandler.onInfoIrAlt(packet, this);
                return true;
            case 1006:
                PacketHandler.onDataList(packet, this);
                return true;
            case 1007:
                PacketHandler.onDataListAlt(packet, this);
                return true;
            case 1103:
                // The countdown restarts from now with the length the server sent.
                countdownTotal = PacketHandler.parseTime(packet);
                countdownStart = System.currentTimeMillis();
                return true;
            case 1104:
                leaveCountdownTotal = PacketHandler.parseTimeAlt(packet);
                if (leaveCountdownTotal == -1L) {
                    leaveCountdownActive = false;
                    return true;
                }
                leaveCountdownActive = true;
                leaveCountdownStart = System.currentTimeMillis();
                return true;
            case 1105:
                PacketHandler.onArenaList(packet, this);
                return true;
            case 1106:
                PacketHandler.onInstDetail(packet, this);
                return true;
            case 1107:
                PacketHandler.onRankLists(packet);
                return true;
            case 1108:
                PacketHandler.onRankPage(packet, this);
                return true;
            case 1110:
                PacketHandler.onActivityDetail(packet, this);
                return true;
            case 2000:
                PacketHandler.onMsgRequest(packet, this);
                return true;
            case 2001:
                PacketHandler.onArenaId(packet, this);
                return true;
            case 2002:
                PacketHandler.onArenaOp(packet, this);
                return true;
            case 2004:
                PacketHandler.onArenaMsg(packet, this);
                return true;
            case 2006:
                PacketHandler.onEffectList(packet, hero);
                return true;
            case 2007:
                PacketHandler.onStoneMsg(packet, this);
                return true;
            case 2008:
                PacketHandler.onEquipStone(packet, this);
                return true;
            case 2009:
                PacketHandler.onLocationMsg(packet, this);
                return true;
            case 2012:
                PacketHandler.onXianMo(packet, this);
                return true;
            default:
                return super.handleData(cmd, packet);
            }
            // reached from 673 and 674
            PacketHandler.onMoneyUpdate(packet, this);
            return true;
        } catch (Exception e) {
            System.out.println(new StringBuffer("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM CMD = ")
                    .append(cmd).toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Type 1 opens an alert over the topmost FrameWindow if there is one, else over this screen;
     * type 5 goes to the system messages and type 6 to a toast. Null or empty text is ignored.
     */
    public final void showMessage(int messageType, String text) {
        if (text == null || text.equals(""))
            return;
        switch (messageType) {
        case 1: {
            UiComponent component;
            if ((component = getLastSubComponent()) != null && (component instanceof FrameWindow)) {
                new AlertDialog(component, text);
                break;
            }
            new AlertDialog(this, text);
            return;
        }
        case 5:
            MessageManager.getInstance().showSystemMessage(text);
            return;
        case 6:
            MessageManager.getInstance().showToast(text, 2);
            break;
        default:
            break;
        }
    }

    /**
     * Handles dialog results and team events by id; results not recognised are ignored, and false
     * is returned unless the base class claims the event.
     */
    public final boolean handleKey(int eventId, byte state) {
        if (super.handleKey(eventId, state))
            return true;
        switch (eventId) {
        case 6050:
            new AlertDialog(this, itemManager.getTeam().getErrorMsg());
            break;
        case 6051:
            // The old list is emptied before the team's current list replaces it.
            teamMembers.removeAllElements();
            teamMembers = itemManager.getTeam().getMembers();
            if (teamMembers != null && teamMembers.size() > 0) {
                // move the member with type 0 to the front
                for (int i = 0; i < teamMembers.size(); i++) {
                    TeamPlayer player = (TeamPlayer) teamMembers.elementAt(i);
                    if (player.hp == 0) {
                        teamMembers.setElementAt(teamMembers.elementAt(0), i);
                        teamMembers.setElementAt(player, 0);
                        break;
                    }
                }
            }
            break;
        case 6052:
            // A team invite is answered with 0 for accept or -1 for decline. Any other state
            // re-asks with a prompt carrying id 6052, but only while the hero is idle, so its
            // answer comes back here.
            if (state == ConfirmFrame.resultOk) {
                itemManager.getTeam().handleCommand(6003, 0, 0, 0);
                break;
            }
            if (state == ConfirmFrame.resultCancel) {
                itemManager.getTeam().handleCommand(6003, 0, 0, -1);
                break;
            }
            if (hero.isIdle()) {
                openPromptDialog(new StringBuffer(String.valueOf(itemManager.getTeam().getLeaderName()))
                        .append("\u9080\u8bf7\u4f60\u52a0\u5165\u961f\u4f0d").toString(), eventId,
                        ConfirmFrame.styleYesNo);
            }
            break;
        case 6400:
            // Accepting the money prompt pays the selected NPC, but only while the hero is idle.
            if (state == ConfirmFrame.resultOk && hero.isIdle() && selectedTarget instanceof SpriteSlot) {
                PacketHandler.sendNpcMoneyAlt(((SpriteSlot) selectedTarget).getId(), GameState.coin);
            }
            break;
        case 6451:
            if (state == ConfirmFrame.resultOk) {
                PacketHandler.acceptKof();
                break;
            }
            if (state == ConfirmFrame.resultCancel)
                PacketHandler.declineKof();
            break;
        // Revive answer: accept revives in place, cancel uses the other option.
        case 100000:
            if (state == ConfirmFrame.resultOk) {
                PacketHandler.reviveInPlace();
                break;
            }
            if (state == ConfirmFrame.resultCancel)
                PacketHandler.reviveSafe();
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * Dialogs open over the topmost FrameWindow when there is one, so they stack above it.
     */
    public final void openPromptDialog(String text, int acceptMode,
            byte eventType) {
        UiComponent component;
        if ((component = getLastSubComponent()) != null && (component instanceof FrameWindow)) {
            new ConfirmFrame(component, text, acceptMode, eventType);
            return;
        }
        new ConfirmFrame(this, text, acceptMode, eventType);
    }

    /**
     * Resets the retry state, then measures the round trip from the send time echoed back in the
     * reply. Example: sent at 1000, received at 1180, latency 180. The lowest and highest values
     * are kept, and the connection totals grow by the latency and by one reply.
     */
    private boolean onHeartbeatReply(byte[] packet) {
        try {
            heartbeatSent = false;
            missedHeartbeats = 0;
            heartbeatSentTime = System.currentTimeMillis();
            PacketDecoder decoder = new PacketDecoder();
            decoder.decode(packet, packet.length, 0);
            long sendTime = (Long) decoder.values.get("time");
            lastLatency = heartbeatSentTime - sendTime;
            if (lastLatency < AppMIDlet.minPing) {
                AppMIDlet.minPing = (int) lastLatency;
            }
            if (lastLatency > AppMIDlet.loadCount) {
                AppMIDlet.loadCount = (int) lastLatency;
            }
            ServerConnection.lastTime += lastLatency;
            ServerConnection.lastCode++;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Marks the monster defeated and idle; if it was the locked target, the hero's unlck state is
     * cleared.
     */
    private boolean onMonsterDeath(byte[] packet) {
        try {
            if (sceneState == 1) {
                return true;
            }
            PacketHandler.parseMonsterDeath(packet);
            Monster monster;
            if ((monster = monsterManager.getItem(GameState.monsterId)) != null) {
                monster.onDefeated();
                monster.setAiState((byte) 0);
            }
            if (monster == targetMonster) {
                hero.clearUnlck();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean onPlayerUpdate(byte[] packet) {
        try {
            PacketHandler.onEquipOutsideUpdate(packet);
            // This takes the single pending equip request and frees it at once, so removePlayer
            // can send the next one. An update for a player no longer present is dropped.
            int playerId = GameState.pendingPlayerId;
            GameState.pendingPlayerId = -1;
            Player player;
            if ((player = playerManager.getById(playerId)) == null) {
                return true;
            }
            if (GameState.equipOutside.size() <= 0) {
                player.changeDress(0);
            }
            // The list index selects the part: 0 dress, 1 head, 2 wing, 3 weapon, 4 mount, 5
            // hand, as in PacketHandler.onEquipChange. onNameUpdate uses the same numbering.
            for (int i = 0; i < GameState.equipOutside.size(); i++) {
                int slotId;
                if ((slotId = (Integer) GameState.equipOutside.elementAt(i)) >= 0) {
                    switch (i) {
                    case 0:
                        player.changeDress(slotId);
                        break;
                    case 1:
                        player.changeHead(slotId);
                        break;
                    case 2:
                        player.changeWing(slotId);
                        break;
                    case 3:
                        player.changeWeapon(slotId);
                        break;
                    case 4:
                        player.changeMount(slotId);
                        break;
                    case 5:
                        player.changeHand(slotId);
                        break;
                    default:
                        break;
                    }
                }
            }
            player.info.level = GameState.viewLevel;
            player.info.faction = GameState.viewRace;
            player.info.playerName = GameState.viewNickname;
            player.info.relation = GameState.viewRelation;
            player.applyStats(GameState.viewPlayerChange);
            player.getEventQueue().clear();
            player.getEventQueue().addAll(GameState.viewEffectList);
            player.spawn();
            if (playerId == hero.getRoleId() && sceneState == 1)
                loadStep++;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies one part change to the player named by equipCid, the part chosen by
     * equipOutsideLocation, then applies the parsed name.
     */
    private boolean onNameUpdate(byte[] packet) {
        try {
            if (sceneState == 1) {
                return true;
            }
            String name = PacketHandler.parseName(packet);
            Player player;
            if ((player = playerManager.getById(GameState.equipCid)) != null) {
                switch (GameState.equipOutsideLocation) {
                case 0:
                    player.changeDress(GameState.equipOutsideID);
                    break;
                case 1:
                    player.changeHead(GameState.equipOutsideID);
                    break;
                case 2:
                    player.changeWing(GameState.equipOutsideID);
                    break;
                case 3:
                    player.changeWeapon(GameState.equipOutsideID);
                    break;
                case 4:
                    player.changeMount(GameState.equipOutsideID);
                    break;
                case 5:
                    player.changeHand(GameState.equipOutsideID);
                    break;
                default:
                    break;
                }
                player.applyStats(name);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds each NPC not already present, by id, at its listed position, then adds the monsters and
     * teleporters from the same packet.
     */
    private boolean onNpcList(byte[] packet) {
        try {
            PacketHandler.parseNpcList(packet, itemManager.getCollector());
            EntryRegistry npcMgr = npcManager;
            Vector npcList = GameState.npcList;
            for (int i = 0; i < npcList.size(); i++) {
                EntityInfo npcInfo = (EntityInfo) npcList.elementAt(i);
                if (npcMgr.findById(npcInfo.npcId) == null) {
                    SpriteSlot npc = new SpriteSlot(npcInfo);
                    npcMgr.items.addElement(npc);
                    npc.setPosition(npcInfo.posX, npcInfo.posY);
                    System.out.println(new StringBuffer("\u521b\u5efaNPC x = ").append(npcInfo.posX)
                            .append(" y = ").append(npcInfo.posY).toString());
                }
            }
            monsterManager.addItems(GameState.monsterList);
            teleporterManager.applyBuffs(GameState.teleportList);
            // On a map change, directions 0 to 3 become hero states 0, 2, 4 and 6; any other value
            // keeps state 6.
            if (GameState.changingMap) {
                int direction = 6;
                switch (GameState.direction) {
                case 0:
                    direction = 0;
                    break;
                case 1:
                    direction = 2;
                    break;
                case 2:
                    direction = 4;
                    break;
                case 3:
                    direction = 6;
                    break;
                default:
                    break;
                }
                hero.setState((byte) direction);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean onSceneInfo(byte[] packet) {
        try {
            PacketHandler.onSkillList(packet, this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Game key mapping on the canvas is on only while this screen is shown.
     */
    public final void onHide() {
        super.onHide();
        GameCanvas.getInstance().useGameActions = false;
    }

    public final void onShow() {
        super.onShow();
        GameCanvas.getInstance().useGameActions = true;
    }

    public final void sendMonsterPosition(Monster monster, ProfileData data) {
        System.out.println("CMmoWindow  send  updateMonsterPositionInf ");
        PacketHandler.sendRoleMotion(hero, monster.getId(), monster.getX(), monster.getY(), data.sex,
                (byte) monster.getMode());
    }

    public final void sendSkillUse(int skillId) {
        PacketHandler.sendTaskGo(hero.getRoleId(), skillId);
    }

    public final void sendSkillRelease(int taskId) {
        PacketHandler.sendTaskTalk(hero.getRoleId(), taskId);
    }

    /**
     * Drops every target field, resets the panel timers and stops any attack, unlck or queued
     * action on the hero.
     */
    public final void clearTarget() {
        selectedTarget = null;
        floatTimer = 0;
        attackCooldown = 0;
        targetLocked = false;
        if (targetMonster != null) {
            targetMonster = null;
        }
        if (targetItem != null) {
            targetItem = null;
        }
        if (targetPlayer != null) {
            targetPlayer = null;
        }
        if (hero.isAttacking()) {
            PacketHandler.sendStopAction();
            hero.setAttacking(false);
        }
        if (hero.isUnlck()) {
            hero.setUnlck(false);
        }
        if (hero.isQueued()) {
            hero.clearQueued(false);
        }
    }

    /**
     * Following needs a player target within 80 pixels; the id is kept so step 7 can resume
     * following after a map change.
     */
    public final void followTarget() {
        if (targetPlayer == null) {
            hero.hud.showMessage("\u76ee\u6807\u4e0d\u5b58\u5728\uff01", (byte) 10);
            return;
        }
        if (distanceSquared(hero.getX(), hero.getY(), targetPlayer.getX(), targetPlayer.getY()) >= 6400) {
            hero.hud.showMessage("\u8ddd\u79bb\u592a\u8fdc\uff0c\u4e0d\u80fd\u8ddf\u968f\uff01", (byte) 10);
            return;
        }
        followTargetId = targetPlayer.getRoleId();
        PacketHandler.sendFollow(followTargetId);
        hero.follow(targetPlayer);
    }

    public final void cancelFollow() {
        System.out.println("\u4e2d\u65ad\u8ddf\u968f");
        PacketHandler.sendFollowMsg();
        followTargetId = 0;
    }

    /**
     * Used for NPCs: the NPC becomes the selected target with no typed player or monster.
     */
    public final void setTarget(HitRegion target) {
        clearTarget();
        selectedTarget = target;
        targetMonster = null;
        targetPlayer = null;
    }

    /**
     * Dispatches to the setter for the target's type; null is ignored. Any other type raises an
     * exception that sneakyThrow rethrows unchecked.
     */
    public final void selectTarget(HitRegion target) {
        try {
            if (target == null) {
                return;
            }
            clearTarget();
            if (target instanceof Player) {
                setPlayerTarget(target);
                return;
            }
            if (target instanceof SpriteSlot) {
                setTarget(target);
                return;
            }
            if (target instanceof Monster) {
                setMonsterTarget(target);
                return;
            }
            if (target instanceof GatherPoint) {
                setItemTarget(target);
                return;
            }
            throw new Exception("\u4f20\u5165\u4e86\u4e00\u4e2a\u975e\u6cd5\u76ee\u6807\u7c7b\u578b");
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    public final void setMonsterTarget(HitRegion target) {
        clearTarget();
        selectedTarget = target;
        targetMonster = (Monster) target;
        targetPlayer = null;
    }

    public final void setItemTarget(HitRegion target) {
        clearTarget();
        selectedTarget = target;
        targetItem = (GatherPoint) target;
    }

    public final void setPlayerTarget(HitRegion target) {
        clearTarget();
        selectedTarget = target;
        targetMonster = null;
        targetPlayer = (Player) target;
    }

    /**
     * True while attackCooldown is at most 0, which is when the target panel shows the name line.
     */
    private boolean canCycle() {
        if (attackCooldown <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Requests the skill trees (142); DataCache.initCaches sends it when the skill view opens.
     */
    public static void sendLogout() {
        PacketHandler.sendRequest142();
    }

    public final void chooseSkill(int skillId) {
        hero.getSkillCtrl().useSkill(skillId);
    }

    public final ItemManager getItemManager() {
        return itemManager;
    }

    public final EntryRegistry getNpcManager() {
        return npcManager;
    }

    public final TaskManager getEventManager() {
        return eventManager;
    }

    public final int getSceneState() {
        return sceneState;
    }

    public final NoticeBoard getRankList() {
        return rankList;
    }

    public final MessageBoard getFriendList() {
        return friendList;
    }

    public final Vector getTeamMembers() {
        return teamMembers;
    }

    /**
     * Sends the screen back to loading from step 3: it stops pathing, resets the bar, drops the
     * target and the cached story hint, and empties the NPC and monster pak caches after clearing
     * each pak.
     */
    public final void enterLoadingState() {
        if (hero != null && hero.isPathStarted()) {
            hero.stopPath();
        }
        GameState.changingMap = true;
        sceneState = 1;
        dialogLines = null;
        loadStep = 3;
        loadProgress = 0;
        loadTotal = 20;
        loadFailed = false;
        clearTarget();
        if (npcPakCache != null) {
            Object[] vals = npcPakCache.getValues();
            for (int i = 0; i < vals.length; i++) {
                if (vals[i] != null && (vals[i] instanceof GameDataTable)) {
                    ((GameDataTable) vals[i]).clearChildren();
                }
            }
            npcPakCache.clear();
        }
        if (monsterPakCache != null) {
            Object[] vals = monsterPakCache.getValues();
            for (int i = 0; i < vals.length; i++) {
                if (vals[i] != null && (vals[i] instanceof GameDataTable)) {
                    ((GameDataTable) vals[i]).clearChildren();
                }
            }
            monsterPakCache.clear();
        }
    }

    /**
     * Shows the revive choice, answered as event 100000 in handleKey. Reason 0 leaves only the
     * second button; the texts of both buttons are replaced.
     */
    public final void openRevivePrompt(byte reason) {
        clearTarget();
        ConfirmFrame menu = new ConfirmFrame(this,
                "\u8bf7\u9009\u62e9\u590d\u6d3b\u7684\u65b9\u5f0f",
                100000, (byte) 0);
        if (reason == 0) {
            menu.setButtons(null, menu.getNoButton());
        }
        menu.setYesText("\u539f\u5730");
        menu.setNoText("\u5b89\u5168");
    }

    /**
     * Setting sceneState to 0 stops updates and painting, and setting exiting lets dispose run.
     */
    public final void onQuitGame() {
        System.out.println("CMmoWindow \u9000\u51fa\u6e38\u620f");
        exiting = true;
        sceneState = 0;
    }

    /**
     * Passed to hero.moveTo as the listener. It advances a story step stored under key 999 for
     * this screen's path, then runs and clears any pending action: the player menu for action 1,
     * gathering for action 2. A story owner without a node for this screen ends the call before
     * the pending action.
     */
    public final void refresh() {
        if (owner != null) {
            ItemSlot5 node;
            if ((node = owner.findNode(getPath())) == null)
                return;
            NamedValue book;
            if ((book = (NamedValue) node.map.get(999)) != null)
                owner.stepIf(book.name, this);
        }
        if (pendingAction2 != -1) {
            switch (pendingAction2) {
            case 1:
                if (pendingTargetKind == 1) {
                    new PlayerActionMenu(this, (byte) 0);
                    break;
                }
                if (pendingTargetKind == 2) {
                    new PlayerActionMenu(this, (byte) 1);
                }
                break;
            case 2:
                if (targetItem != null) {
                    itemManager.getCollector().setCollecting(0);
                }
                break;
            default:
                break;
            }
            pendingAction2 = -1;
        }
    }

    /**
     * Reloads live models after a pak named in the text arrives. Model paks map weapon, helmet,
     * body, mount and handb to parts 0, 2, 4, 7 and 8, with the id taken between the last '_' and
     * the 4-character suffix: "/model_weapon_12.pak" gives 12. NPC and monster paks take the id
     * after the first '_'.
     */
    public final void setPendingAction(String packet) {
        if (packet.indexOf("model") >= 0) {
            int part = -1;
            if (packet.indexOf("weapon") >= 0) {
                part = 0;
            } else if (packet.indexOf("helmet") >= 0) {
                part = 2;
            } else if (packet.indexOf("body") >= 0) {
                part = 4;
            } else if (packet.indexOf("mount") >= 0) {
                part = 7;
            } else if (packet.indexOf("handb") >= 0) {
                part = 8;
            }
            if (part != -1) {
                int modelId = Integer.parseInt(packet.substring(packet.lastIndexOf('_') + 1, packet.length() - 4));
                for (int i = 0; i < playerManager.entities.size(); i++) {
                    Player target;
                    if ((target = (Player) playerManager.entities.elementAt(i)) != null) {
                        target.reloadPart(part, modelId);
                    }
                }
            }
        } else {
            if (packet.indexOf("npc") >= 0) {
                int npcId = Integer.parseInt(packet.substring(packet.indexOf('_') + 1, packet.length() - 4));
                for (int i = 0; i < npcManager.items.size(); i++) {
                    ((SpriteSlot) npcManager.items.elementAt(i)).refresh(npcId);
                }
                return;
            }
            if (packet.indexOf("monster") >= 0) {
                int monsterId = Integer.parseInt(packet.substring(packet.indexOf('_') + 1, packet.length() - 4));
                for (int i = 0; i < monsterManager.items.size(); i++) {
                    ((Monster) monsterManager.items.elementAt(i)).reloadMap(monsterId);
                }
            }
        }
    }

    /**
     * The unchecked cast lets a checked exception leave a method that does not declare it; the
     * declared return type lets callers write throw sneakyThrow(ex).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

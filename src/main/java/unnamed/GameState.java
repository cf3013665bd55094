/*
 * Holds the client's global state in public static fields that any class reads and writes
 * directly. The static initializer sets defaults, creates the shared collections and player
 * context, and loads the loading-screen sprite pak. resetState clears per-session fields while
 * keeping the collections, and pickRandomTip fills tipLines from a fixed tip table. getInstance
 * returns a lazily created instance, but every field is static, so all access goes through the
 * class itself.
 */
package unnamed;

import client.main.AppMIDlet;

import java.util.Random;
import java.util.Vector;

public final class GameState
{
    private static GameState instance;
    public static byte mode;
    public static boolean ready;
    public static boolean savePassword;
    public static String userName;
    public static String password;
    public static int cursor;
    public static int lastCursor;
    public static int lastTarget;
    public static Catalog pageData;
    public static Vector itemList;
    public static byte sceneId;
    public static int tick;
    public static int lastMenu;
    public static int lastIndex;
    public static String pendingText;
    public static String serverAddress;
    public static boolean loggedIn;
    public static ServerInfo currentScreen;
    public static boolean hasUpdate;
    public static boolean isPaused;
    public static String token;
    public static String version;
    public static boolean soundOn;
    public static short tabIndex;
    public static short defaultTab;
    public static String lastMessage;
    public static String nickname;
    public static byte vipLevel;
    /**
     * Created once in the static initializer; resetState writes to its dataStore, so that must
     * exist before resetState is called.
     */
    public static ContextHolder playerData;
    public static short level;
    public static int exp;
    public static int targetId;
    public static Vector bagItems;
    public static int selectedSlot;
    public static byte lastSlot;
    public static int lastTradeId;
    public static int slotCount;
    public static byte weather;
    public static String mapName;
    public static short mapId;
    public static String chatText;
    public static Vector chatLog;
    public static Vector friendList;
    public static int mailCount;
    public static Vector mailList;
    public static Vector skillList;
    public static Vector shopList;
    public static Vector questList;
    public static Vector auctionList;
    public static Vector tipList;
    public static int maxBagSize;
    public static boolean inShop;
    public static boolean isDirty;
    public static int lastNpcId;
    public static int lastItemId;
    public static short lastSkillId;
    public static Refreshable menuTheme;
    public static int gold;
    public static String notice;
    public static int maxLevel;
    public static int protocolVersion;
    public static boolean needRelogin;
    public static String lastError;
    public static int coin;
    public static int point;
    public static int bindCoin;
    public static int reputation;
    public static String guildName;
    public static int guildId;
    public static String[] tipLines;
    public static int maxLogLines;
    /**
     * Entry (4, 0) of the loading pak, or null when the pak could not be loaded.
     */
    public static ActionSprite loadingSprite;
    public static int currentCid;
    public static short aroundMapId;
    public static short mapNoInPak;
    public static String pakName;
    public static byte mapType;
    public static int direction;
    public static boolean changingMap;
    public static Vector npcList;
    public static Vector npcOpList;
    public static Vector npcTaskList;
    public static int npcId;
    public static Vector monsterList;
    public static int monsterId;
    public static int deathEffectId;
    public static Vector teleportList;
    public static boolean autoMoving;
    public static int moveTargetX;
    public static int moveTargetY;
    public static short moveTargetMap;
    public static Refreshable moveMode;
    public static int pendingPlayerId;
    public static Vector equipOutside;
    public static int viewLevel;
    public static byte viewRace;
    public static String viewNickname;
    public static int viewRelation;
    public static String viewPlayerChange;
    public static Vector viewEffectList;
    public static int equipCid;
    public static byte equipOutsideLocation;
    public static int equipOutsideID;
    public static boolean inDuel;
    public static String duelMessage;
    public static int duelOpponentId;
    public static int duelRange;
    public static int duelCenterX;
    public static int duelCenterY;
    public static int duelRewardType;
    /**
     * Divisor from map pixels to duel radar pixels (MmoGameScreen's radar).
     */
    public static int radarScale = 10;
    public static int tipTimer;
    private static String[] tips;
    private static GameDataTable loadingPak;

    /**
     * Lazily creates the instance on first call and returns that same object afterwards.
     */
    public static GameState getInstance()
    {
        if (instance == null)
        {
            instance = new GameState();
        }

        return instance;
    }

    /**
     * Resets selection, bag, mail, auction and tip state between sessions. The vectors are emptied
     * rather than replaced, so references held elsewhere stay valid. defaultTab becomes 3 here,
     * while the static initializer sets it to 1.
     */
    public static void resetState()
    {
        cursor = 0;
        isPaused = false;
        tabIndex = 0;
        defaultTab = 3;
        playerData.dataStore.selectedId = -1;
        playerData.dataStore.pendingId = -1;
        playerData.dataStore.focusId = -1;
        playerData.dataStore.lastActionId = -1;
        exp = 0;
        weather = 0;
        mapName = "";
        targetId = -1;
        bagItems.removeAllElements();
        selectedSlot = -1;
        lastSlot = -1;
        lastTradeId = -1;
        mailCount = 0;
        mailList.removeAllElements();
        auctionList.removeAllElements();
        tipList.removeAllElements();
        inShop = false;
    }

    /**
     * Java remainder keeps the sign of the value, so -3 gives -1 and 5 gives 1. Together with
     * getHalfValue it splits a value the same way race ids are split (id % 2, id >> 1).
     */
    public static byte getParity(int value)
    {
        return (byte)(value % 2);
    }

    /**
     * Arithmetic shift, which rounds toward negative infinity. For example, 5 gives 2 and -3 gives
     * -2.
     */
    public static byte getHalfValue(int value)
    {
        return (byte)(value >> 1);
    }

    /**
     * Called before the large decodes (monster lists, skill results, task end) to reclaim memory.
     */
    public static void clearBuffers()
    {
        System.gc();
    }

    public static void pickRandomTip()
    {
        Random random;

        // The remainder is always smaller in magnitude than tips.length, so Math.abs cannot
        // overflow and the index lies in 0..length-1. With seven tips, that is 0 to 6.
        int index = Math.abs((random = new Random()).nextInt() % tips.length);
        String tip = tips[index];
        // Splits the chosen tip at newlines and wraps it to the screen width in the small font;
        // the result replaces tipLines.
        tipLines = TextRender.wrapText(MainCanvas.smallFont, tip, '\n', AppMIDlet.screenWidth);
    }

    static
    {
        mode = 3;
        ready = false;
        savePassword = false;
        lastCursor = -1;
        lastTarget = -1;
        tick = 0;
        lastMenu = -1;
        lastIndex = -1;
        pendingText = "";
        loggedIn = false;
        currentScreen = null;
        isPaused = false;
        soundOn = true;
        tabIndex = 0;
        defaultTab = 1;
        playerData = new ContextHolder();
        new ContextHolder();
        level = 0;
        exp = 0;
        targetId = -1;
        bagItems = new Vector();
        friendList = new Vector();
        mailCount = 0;
        mailList = new Vector();
        auctionList = new Vector();
        tipList = new Vector();
        npcList = new Vector();
        monsterList = new Vector();
        teleportList = new Vector();
        equipOutside = new Vector();
        pendingPlayerId = -1;
        maxBagSize = 20;
        inShop = false;
        isDirty = false;
        lastNpcId = -1;
        lastItemId = -1;
        lastSkillId = -1;
        gold = 0;
        notice = "";
        maxLevel = 15;
        protocolVersion = 502;
        needRelogin = false;
        lastError = "";
        coin = 0;
        point = 0;
        bindCoin = 0;
        reputation = 0;
        guildName = "";
        tipLines = null;
        maxLogLines = 50;
        tips = new String[]
        {
            "\u5c0f\u7a8d\u95e8\uff1a\u60f3\u66f4\u5feb\u7684\u4f7f\u7528\u6280\u80fd\uff1f\u8bd5\u8bd5\u5feb\u6377\u680f\u5427\uff01",
            "\u5c0f\u7a8d\u95e8\uff1a\u7ec4\u961f\u80fd\u52a0\u5feb\u7ec3\u7ea7\u901f\u5ea6\u3002",
            "\u5c0f\u7a8d\u95e8\uff1a\u5546\u57ce\u4e2d\u6709\u8bb8\u591a\u610f\u60f3\u4e0d\u5230\u7684\u9053\u5177\uff0c\u5feb\u6765\u5427\u3002",
            "\u5c0f\u7a8d\u95e8\uff1a\u514d\u8d39\u6cbb\u7597\u90a3\u91cc\u6709\uff1f\u57ce\u91cc\u4ed9\u533b\u5904\uff01",
            "\u5c0f\u7a8d\u95e8\uff1a\u9996\u6b21\u52a0\u8f7d\u8d44\u6e90\u65f6\u95f4\u4f1a\u6bd4\u8f83\u4e45\uff0c\u8010\u5fc3\u7b49\u5f85\u3002",
            "\u5c0f\u7a8d\u95e8\uff1a\u589e\u52a0\u8089\u4f53\u5c5e\u6027\u80fd\u8ba9\u4f60\u66f4\u80fd\u6297\uff01",
            "\u5c0f\u7a8d\u95e8\uff1a\u60f3\u9501\u5b9a\u602a\uff1f\u8bd5\u8bd5\u6309\u4e24\u6b21#\u952e\u5427\uff01"
        };
        loadingPak = null;
        loadingSprite = null;

        // If the pak cannot be loaded, loadingSprite stays null, so callers have to check it
        // before drawing.
        if ((loadingPak = GameDataTable.load("/ui_loading.pak", true)) != null)
        {
            loadingSprite = (ActionSprite)loadingPak.getEntry(4, 0);
        }
    }
}

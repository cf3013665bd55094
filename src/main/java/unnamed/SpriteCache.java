/*
 * Static holders that create a bar group, a status bar and the game UI table on first request and
 * share them afterwards. digitSprites turns a number into one UI sprite per decimal digit from
 * that same table.
 */
package unnamed;

public final class SpriteCache {
    private static GameDataTable map = null;
    private static BarGroup barGroup = null;
    private static StatusBar statusBar = null;

    public static BarGroup getBarGroup() {
        if (barGroup == null) {
            barGroup = new BarGroup();
        }
        return barGroup;
    }

    public static StatusBar getStatusBar() {
        if (statusBar == null) {
            statusBar = new StatusBar();
        }
        return statusBar;
    }

    /**
     * 305 yields the sprites for items (0, 3), (0, 0) and (0, 5). A negative value throws
     * NumberFormatException on the '-' character.
     */
    public static SpriteItem[] digitSprites(int value, byte type) {
        String num;
        int numLen = (num = new StringBuffer(String.valueOf(value)).toString()).length();
        int[] digits = new int[numLen];
        SpriteItem[] sprites = new SpriteItem[numLen];
        for (int i = 0; i < numLen; ++i) {
            digits[i] = Integer.parseInt(new StringBuffer().append(num.charAt(i)).toString());
        }
        if (map == null) {
            map = UiPakManager.getInstance().getGameUi();
        }
        for (int i = 0; i < numLen; ++i) {
            sprites[i] = map.getItem(0, digits[i]);
        }
        return sprites;
    }

    public static GameDataTable getMapCache() {
        if (map == null) {
            map = UiPakManager.getInstance().getGameUi();
        }
        return map;
    }

    /**
     * Returns the table without loading it, so the result may be null.
     */
    static GameDataTable peekMap() {
        return map;
    }

    static void setMap(GameDataTable inMap) {
        map = inMap;
    }
}

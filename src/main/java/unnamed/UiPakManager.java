/*
 * Loads and caches the UI sprite packs and hands out SpriteItems from them. One shared instance
 * keeps a GameDataTable for each fixed pack, created on first request from its resource path and
 * reused afterwards. It also keeps a table of numbered icon packs loaded on demand. Requests
 * arrive through typed helpers or as packed codes and numbers that are split into pack, group and
 * item. Packs are dropped by the release methods or by tickRelease, which frees the special and
 * common packs once the game screen has had no sub-components for several calls. numberSprites
 * turns an integer into digit sprites.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class UiPakManager
{
    /**
     * One cached table per fixed pack. Null means the pack is not loaded yet or was released, and
     * the next request loads it again.
     */
    private GameDataTable gameUi, iconUi, commonUi, specialUi, boxUi, loginUi, wordArtUi, loadingUi;
    private Hashtable iconPaks;

    /**
     * A successful load sets its count to 1 and the release methods reset it to 0. loadGameUi also
     * increments gameRefs on every call after the first.
     */
    private int gameRefs = 0, iconRefs = 0, commonRefs = 0, specialRefs = 0, boxRefs = 0, loginRefs = 0, wordArtRefs = 0, loadingRefs = 0;
    private static UiPakManager instance;

    public static final int[] pakIds = { 704, 703, 702, 705, 705, 701, 700, 706, 707 };

    /**
     * releasePending records that sub-components were open. releaseDelay counts the remaining
     * calls before the common pack is freed.
     */
    private boolean releasePending;
    private int releaseDelay;

    static
    {
        int[] reserved = { 711, 712, 713, 714, 715 };
    }

    private UiPakManager()
    {
    }

    public static UiPakManager getInstance()
    {
        // Creates the shared instance lazily; after reset, the next call builds a fresh one with
        // nothing cached.
        if (instance == null)
            instance = new UiPakManager();

        return instance;
    }

    public final GameDataTable getGameUi()
    {
        // Loads only when the table is missing, and unlike calling loadGameUi directly, it leaves
        // gameRefs alone when the pack is already loaded.
        if (gameUi == null)
            loadGameUi();

        return gameUi;
    }

    /**
     * 加载动画项
     */
    private SpriteItem loadSprite(int pakId, int index, int user)
    {
        GameDataTable table = null;
        // pakId selects the table: 0 is the game pack, and 1 to 7 are the icon, common, special,
        // box, login, wordArt and loading packs. Any other id yields a null sprite. A missing pack
        // is loaded from its resource and reloaded before use, and later calls reuse it.
        switch(pakId)
        {
            case 0:
                table = getGameUi();
                break;
            case 1:
                if (this.iconUi == null)
                {
                    if (this.iconUi == null)
                    {
                        this.iconUi = GameDataTable.load("/ui_icon.pak", true);

                        System.out.println("加载ui_icon.pak");
                        if (this.iconUi != null)
                        {
                            this.iconUi.reload();
                        }

                        this.iconRefs = 1;
                    }
                    else
                    {
                        ++this.iconRefs;
                    }

                    GameDataTable loaded = this.iconUi;
                }
                table = this.iconUi;
                break;
            case 2:
                if (this.commonUi == null)
                {
                    if (this.commonUi == null)
                    {
                        this.commonUi = GameDataTable.load("/ui_common.pak", true);

                        this.commonUi.reload();
                        System.out.println("加载ui_common.pak");
                        this.commonRefs = 1;
                    }
                    else
                    {
                        ++this.commonRefs;
                    }

                    GameDataTable loaded = this.commonUi;
                }
                table = this.commonUi;
                break;
            case 3:
                if (this.specialUi == null)
                {
                    if (this.specialUi == null)
                    {
                        this.specialUi = GameDataTable.load("/ui_special.pak", true);

                        this.specialUi.reload();
                        System.out.println("加载ui_special.pak");
                        this.specialRefs = 1;
                    }
                    else
                    {
                        ++this.specialRefs;
                    }

                    GameDataTable loaded = this.specialUi;
                }
                table = this.specialUi;
                break;
            case 4:
                if (this.boxUi == null)
                {
                    if (this.boxUi == null)
                    {
                        this.boxUi = GameDataTable.load("/ui_box.pak", true);
                        System.out.println("加载ui_box.pak");
                        this.boxUi.reload();
                        this.boxRefs = 1;
                    }
                    else
                    {
                        ++this.boxRefs;
                    }

                    GameDataTable loaded = this.boxUi;
                }
                table = this.boxUi;
                break;
            case 5:
                if (this.loginUi == null)
                {
                    if (this.loginUi == null)
                    {
                        System.out.println("加载ui_login.pak");
                        this.loginUi = GameDataTable.load("/ui_login.pak", true);

                        this.loginUi.reload();
                        this.loginRefs = 1;
                    }
                    else
                    {
                        ++this.loginRefs;
                    }

                    GameDataTable loaded = this.loginUi;
                }
                table = this.loginUi;
                break;
            case 6:
                if (this.wordArtUi == null)
                {
                    if (this.wordArtUi == null)
                    {
                        this.wordArtUi = GameDataTable.load("/ui_wordArt.pak", true);
                        System.out.println("加载ui_wordArt.pak");
                        this.wordArtUi.reload();
                        this.wordArtRefs = 1;
                    }
                    else
                    {
                        ++this.wordArtRefs;
                    }

                    GameDataTable loaded = this.wordArtUi;
                }
                table = this.wordArtUi;
                break;
            case 7:
                if (this.loadingUi == null)
                {
                    if (this.loadingUi == null)
                    {
                        this.loadingUi = GameDataTable.load("/ui_loading.pak", true);
                        System.out.println("加载ui_loading.pak");
                        this.loadingUi.reload();
                        this.loadingRefs = 1;
                    }
                    else
                    {
                        ++this.loadingRefs;
                    }

                    GameDataTable loaded = this.loadingUi;
                }
                table = this.loadingUi;
                break;
            default:
                table = null;
        }

        SpriteItem sprite;
        if (table != null)
            sprite = table.getItem(index, user);
        else
            sprite = null;

        return sprite;
    }

    public final SpriteItem spriteByCode(int code)
    {
        // Splits the code into pack (bits 12 to 19), group (bits 8 to 11) and item (low 8 bits).
        // Example: 0x2305 gives pack 2, group 3, item 5, which is read from the common pack.
        int pakId = (code & 0xff000) >> 12;
        int index = (code & 3840) >> 8;
        int user = code & 255;

        return loadSprite(pakId, index, user);
    }

    public final SpriteItem gameSprite(int type, int index)
    {
        return loadSprite(0, type, index);
    }

    public final SpriteItem commonSprite(int index, int type)
    {
        // The named helpers fix the pack id and pass both arguments through unchanged as group and
        // item.
        return loadSprite(2, index, type);
    }

    public final SpriteItem specialSprite(int index, int type)
    {
        return loadSprite(3, index, type);
    }

    public final SpriteItem boxSprite(int index, int type)
    {
        return loadSprite(4, index, type);
    }

    public final SpriteItem loginSprite(int index, int type)
    {
        return loadSprite(5, index, type);
    }

    public final SpriteItem loadingSprite(int index, int type)
    {
        return loadSprite(7, index, type);
    }

    public final void releaseLogin()
    {
        System.out.println("释放 ui_login.pak！");
        // Clears the login pack's children and forgets it, so a later login sprite reloads the
        // file; does nothing when the pack is not loaded.
        if (this.loginUi != null)
        {
            this.loginUi.clearChildren();
            this.loginUi = null;
            this.loginRefs = 0;
        }
    }

    public final void releaseCommon()
    {
        System.out.println("释放 ui_login.pak！");
        // Same pattern for the common pack: clear, forget, reset the count.
        if (this.commonUi != null)
        {
            this.commonUi.clearChildren();
            this.commonUi = null;
            this.commonRefs = 0;
        }
    }

    public final void releaseSpecial()
    {
        System.out.println("释放 ui_special.pak！");
        if (this.specialUi != null)
        {
            this.specialUi.clearChildren();
            this.specialUi = null;
            this.specialRefs = 0;
        }
    }

    public final GameDataTable loadGameUi()
    {
        // Loads the game pack on the first call and counts each later call as one more reference.
        if (this.gameUi == null)
        {
            this.gameUi = GameDataTable.load("/ui_game.pak", true);

            System.out.println("加载ui_game.pak");
            this.gameUi.reload();

            this.gameRefs = 1;
        }
        else
        {
            ++this.gameRefs;
        }

        return this.gameUi;
    }

    public final SpriteItem iconSpriteById(int number)
    {
        // Decimal split: 123456 selects /ui_icon_12.pak, group 34, item 56. Loaded packs are
        // cached by number; a pack that fails to load is not cached, so the next call tries again.
        int pakId = number / 10000;
        int index = number / 100 % 100;

        int user = number % 100;         // 索引
        int pakNumber = pakId;
        int group = index;

        SpriteItem sprite;
        if (this.iconPaks == null)
        {
            this.iconPaks = new Hashtable();
        }

        GameDataTable table;
        if ((table = (GameDataTable)this.iconPaks.get(new Integer(pakNumber))) == null)
        {
            if ((table = GameDataTable.load(new StringBuffer("/ui_icon_").append(pakNumber).append(".pak").toString(), true)) != null)
            {
                table.reload();
                this.iconPaks.put(new Integer(pakNumber), table);
            }
        }

        if (table != null)
            sprite = table.getItem(group, user);
        else
            sprite = null;

        return sprite;
    }

    public static void reset()
    {
        // Drops only the shared reference; this method does not clear tables held by the old
        // instance.
        instance = null;
    }

    public final void tickRelease()
    {
        // Does nothing without a game screen. While the screen has sub-components, each call arms
        // the release with a delay of 5.
        UiComponent screen = MmoGameScreen.getInstance();

        if (screen == null)
            return;

        if (screen.getSubComponentCount() > 0)
        {
            this.releasePending = true;
            this.releaseDelay = 5;
            return;
        }

        // Once no sub-components remain, the first call frees the special pack and each later call
        // lowers the delay. The common pack is freed when the delay reaches 0, on the sixth such
        // call in a row. A sub-component appearing during the countdown restarts it at 5.
        if (!this.releasePending)
            return;

        if (this.specialUi != null)
        {
            this.specialUi.clearChildren();
            this.specialUi = null;


            System.gc();
        }

        if (this.releaseDelay <= 0)
        {
            this.releasePending = false;

            if (this.commonUi != null)
            {
                this.commonUi.clearChildren();
                this.commonUi = null;

                System.gc();
            }
            return;
        }

        --this.releaseDelay;
    }

    private SpriteItem digitSprite(int value, byte style)
    {//根据数字拿到动画
        // Maps one digit and a style to an item in group 0 of the game pack. Styles 0 to 3 start
        // at style*10, style 4 at 60, styles 5 to 9 at 72 plus 10 per step, and any other style at
        // 0. Example: digit 7 in style 6 is item 89.
        int unit = value % 10;
        int frame;
        if (style < 4 && style >= 0)
        {
            frame = style * 10;
        }
        else if (style == 4)
        {
            frame = 60;
        }
        else if (style >= 5 && style < 10)
        {
            frame = 72 + (style - 5) * 10;
        }
        else
        {
            frame = 0;
        }

        int compId = frame + unit;
        int x = 0;

        return this.loadSprite(0, x, compId);
    }

    public final SpriteItem[] numberSprites(int numericValue, byte style)
    {//根据数字拿到动画集
        // Zero and negative values both yield a single zero sprite.
        if (numericValue <= 0)
        {
            return new SpriteItem[]{this.digitSprite(0, style)};
        }
        else
        {
            Vector digits = new Vector();

            // Digits are collected least significant first, then copied back in reverse, so 305
            // yields the sprites for 3, 0 and 5, most significant first.
            for (int remaining = numericValue; remaining > 0; remaining /= 10)
            {
                digits.addElement(this.digitSprite(remaining % 10, style));
            }

            int count = digits.size();
            SpriteItem[] sprites = new SpriteItem[count];

            for (int index = 0; index < count; ++index)
            {
                sprites[index] = (SpriteItem)digits.elementAt(count - 1 - index);
            }

            return sprites;
        }
    }
}

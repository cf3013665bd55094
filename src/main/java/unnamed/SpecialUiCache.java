/*
 * Lazily loads one sprite per dialog id from the "/ui_special.pak" table and caches it under the
 * key dialogId × 100. The constructor registers the newest instance as the one getInstance
 * returns, so getInstance returns null until one is built.
 */
package unnamed;

public final class SpecialUiCache
{
    private static SpecialUiCache instance;

    public IntHashtable imageCache = new IntHashtable();

    public SpecialUiCache() {
        instance = this;
    }

    public static SpecialUiCache getInstance() {
        return instance;
    }

    /**
     * Loads the pak only when the key is missing and caches the dialog's sprite 0. Example: dialog
     * 7 uses key 700. If the pak or sprite fails to load, nothing is cached and the next call
     * tries again. slotIndex is not used here or in unloadImage.
     */
    public final void loadImage(int dialogId, int slotIndex)
    {
        if (this.imageCache.get(dialogId * 100) == null)
        {
            GameDataTable container;
            if ((container = GameDataTable.load("/ui_special.pak", true)) != null)
            {
                container.reload();
                SpriteItem bitmap = container.getItem(dialogId, 0);
                if (bitmap != null) {
                    this.imageCache.put(dialogId * 100, bitmap);
                }
            }
        }
    }

    public final void unloadImage(int dialogId, int slotIndex) {
        this.imageCache.remove(dialogId * 100);
    }
}

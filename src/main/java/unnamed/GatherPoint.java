/*
 * Shows a gather point on the map as a hit region. It takes its type, level, name and position
 * from a CollectionPoint or from defaults, loads a highlight effect and an icon from resource
 * packs, and draws them. When the point is the game screen's current target, the effect and the
 * name in outlined text are drawn above it. The icon is drawn bottom-centred on the given screen
 * point, and both it and the target highlight are drawn only while an effect is held.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GatherPoint
        extends HitRegion {
    private int typeId;
    private int level;
    private String name;
    private ActionSprite effect = null;
    private SpriteItem frame = null;
    private String prefix = "item_";

    /**
     * After this, drawAt draws only the base region, because everything else depends on the effect
     * being non-null.
     */
    public final void clearChildren() {
        this.name = null;
        if (this.effect != null) {
            this.effect = null;
        }
    }

    /**
     * Level 0 loads entry 0 of /item_0.pak as the icon.
     */
    public GatherPoint() {
        this.typeId   = 0;
        this.level   = 0;
        this.name = "defaultString";
        this.x      = 0;
        this.y      = 0;
        this.loadResources(this.level);
    }

    /**
     * Fields are copied across under different names: pointX becomes the type, pointY the level,
     * and level and count the x and y position.
     */
    public GatherPoint(CollectionPoint point) {
        this.typeId   = point.pointX;
        this.level   = point.pointY;
        this.name = point.name;
        this.x      = point.level;
        this.y      = point.count;
        System.out.println("采集点坐标x" + point.level);
        System.out.println("采集点坐标y" + point.count);
        this.loadResources(this.level);
    }

    /**
     * level selects the icon: level / 10 picks the pack and level % 10 the item in it. For
     * example, level 23 loads entry 3 of /item_2.pak.
     */
    private void loadResources(int level) {
        String packName;
        int bank;
        int frame;

        // The light-effect pack is taken from the game screen when it holds one, otherwise loaded
        // from the resource file. Entry (4, 0) then goes through copyFrom into a new sprite for
        // this point.
        GameDataTable pack =  MmoGameScreen.getInstance().getLightEffectPak();
        if (pack == null) {
            pack = GameDataTable.load("/light_effect_0.pak", true);
        }
        if (pack != null) {
            this.effect = new ActionSprite();
            this.effect.copyFrom( (ActionSprite) pack.getEntry(4,
                    0));
        }
        // A negative level keeps the effect but leaves the icon null and the region size
        // unchanged.
        if (level < 0) {
            return;
        }
        bank = level / 10;
        frame = level % 10;
        packName = "/" + this.prefix + bank + ".pak";
        pack = GameDataTable.load(packName, true);
        if (pack == null) {
            return;
        }
        pack.reload();
        this.frame = pack.getItem(0, frame);
        // The hit region takes the icon's size.
        this.width = this.frame.getWidth();
        this.height = this.frame.getHeight();
    }

    public final void drawAt(Graphics graphics, int screenX, int screenY) {
        super.drawAt(graphics, screenX, screenY);
        if (this.effect != null) {
            if (this == MmoGameScreen.getInstance().targetItem) {
                this.effect.drawAction(graphics, 2, screenX, screenY);
                // The name is centred horizontally by subtracting half its measured width from
                // screenX.
                int w = GfxUtil.measureWidth(this.name,
                        graphics.getFont(),
                        false);
                if (this.frame != null) {
                    // The name is placed 25 pixels above the icon's top, or 5 pixels above the
                    // point when there is no icon.
                    GfxUtil.drawOutlinedString(graphics, this.name,
                                                 screenX - w / 2,
                                                 screenY -
                                                 this.frame.getHeight() - 25,
                                                 57582, 0, 0);
                } else {
                    GfxUtil.drawOutlinedString(graphics, this.name,
                                                 screenX - w / 2,
                                                 screenY - 5, 57582, 0, 0);
                }
            }
            if (this.frame != null) {
                this.frame.drawAt(graphics,
                                  screenX - this.frame.getWidth() / 2,
                                  screenY - this.frame.getHeight());
            }
        }
    }

    public final int getType() {
        return this.typeId;
    }
}

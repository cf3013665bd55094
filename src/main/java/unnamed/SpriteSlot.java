/*
 * Shows one NPC on the game screen. The constructor takes the NPC's model table from templateId,
 * picks its animation from table 4 of that model, and sizes the slot to the sprite's largest
 * frame; it also loads marker sprites from the game UI pack and a selection overlay from the
 * light-effect pack. advanceFrame steps the animation once per call using per-frame durations, and
 * drawAt draws the overlay when this slot is the screen's selected target, the body facing by
 * direction, and a marker above chosen by flags. refresh reloads the model when its model group
 * has been updated.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteSlot extends HitRegion {
    private MmoGameScreen game;
    private EntityInfo data;
    private GameDataTable resources;

    private ActionSprite sprite;
    private int frame;
    private byte tick;

    private ActionSprite overlay;
    /**
     * Number of marker sprites taken from game UI table 4, from entry startIndex on; a flags value
     * outside 0..slotCount-1 draws no marker.
     */
    private static int slotCount = 3;
    private static int startIndex = 0;
    private ActionSprite[] sprites;

    public final void clearChildren() {
        for (int i = 0; i < slotCount; i++) {
            this.sprites[i] = null;
        }
        this.sprites = null;
        super.clearChildren();
    }

    public SpriteSlot(EntityInfo entry) {
        this.game = MmoGameScreen.getInstance();
        this.data = null;
        this.sprite = null;
        this.frame = 0;
        this.tick = 0;
        this.overlay = null;
        this.data = entry;
        // A null entry is replaced by a default EntityInfo so the later reads of templateId,
        // direction and flags have an object to read.
        if (this.data == null) {
            this.data = new EntityInfo();
        }
        this.resources = this.game.getNpcModel(this.data.templateId);
        if (this.resources != null) {
            // The last decimal digit of templateId picks the animation inside the model; for
            // templateId 23 this is entry 3 of table 4 of model 23.
            this.sprite = (ActionSprite) this.resources.getEntry(4, this.data.templateId % 10);
            if (this.sprite != null) {
                this.width = this.sprite.getMaxWidth();
                this.height = this.sprite.getMaxHeight();
            }
            // Loads the image chunks the chosen sprite needs from the same model table.
            this.resources.loadChunks(this.sprite);
        }
        this.sprites = new ActionSprite[slotCount];
        GameDataTable table = UiPakManager.getInstance().getGameUi();
        for (int i = 0; i < slotCount; ++i) {
            this.sprites[i] = (ActionSprite) table.getEntry(4, i + startIndex);
        }
        if ((table = this.game.getLightEffectPak()) != null) {
            this.overlay = (ActionSprite) table.getEntry(4, 0);
        }
    }

    public final GameDataTable getResources() {
        return this.resources;
    }

    public final int getId() {
        return this.data.npcId;
    }

    public final void advanceFrame() {
        if (this.sprite == null)
            return;
        // The first child of the sprite holds the frame list, and its data array gives how many
        // calls each frame stays on screen. With data[0] equal to 3, frame 0 is shown for three
        // calls, then frame 1 starts; after the last frame the index wraps to 0.
        FrameResource resource = (FrameResource) this.sprite.children[0];
        this.tick++;
        if (this.tick >= resource.data[this.frame]) {
            this.tick = (byte) 0;
            this.frame++;
            if (this.frame >= resource.children.length)
                this.frame = 0;
        }
    }

    public final void drawAt(Graphics graphics, int offsetX, int offsetY) {
        if (this.sprite == null)
            return;

        super.drawAt(graphics, offsetX, offsetY);

        // The marker is drawn 60 pixels above the anchor, and one font height higher still while
        // this slot is selected, leaving room for the overlay.
        int labelOffsetY = offsetY - 60;
        if (this == this.game.selectedTarget) {
            if (this.overlay != null) {
                this.overlay.drawAction(graphics, 2, offsetX, offsetY);
            }
            labelOffsetY -= GfxUtil.fontHeight;
        }

        // A nonzero direction draws the mirrored back variant of the current frame; zero draws the
        // normal frame.
        if (this.data.direction != 0) {
            this.sprite.drawFrameBack(graphics, offsetX, offsetY, 0, this.frame);
        } else {
            this.sprite.drawFrame(graphics, offsetX, offsetY, 0, this.frame);
        }

        if (this.data.flags >= 0 && this.data.flags < slotCount) {
            this.sprites[this.data.flags].drawAt(graphics, offsetX, labelOffsetY);
        }

        return;
    }

    public final EntityInfo getData() {
        return this.data;
    }

    public final ActionSprite getSprite() {
        return this.sprite;
    }

    public final void refresh(int index) {
        int section;
        // Only reacts when index equals templateId / 10; for templateId 23, refresh(2) reloads and
        // any other index is ignored.
        if ((section = this.data.templateId / 10) != index) {
            return;
        }
        this.resources = this.game.getNpcModel(this.data.templateId);
        if (this.resources != null) {
            this.sprite = (ActionSprite) this.resources.getEntry(4, this.data.templateId % 10);
            if (this.sprite != null) {
                this.width = this.sprite.getMaxWidth();
                this.height = this.sprite.getMaxHeight();
            }
            this.resources.loadChunks(this.sprite);
        }
    }
}

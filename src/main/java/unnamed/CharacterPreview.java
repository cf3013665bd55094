/*
 * Builds and paints a small preview of a player character from nine layered part sprites, chosen
 * by race id. The constructor calls loadModel first, which allocates the part and pak arrays and
 * fills the draw list, and only then swaps helmet and hair paks; that order matters because the
 * setters write into arrays loadModel creates. paintText sorts the draw list by frame depth on
 * every paint and draws each part with its matching pak. unbindOwner advances the animation while
 * the preview has focus and resets it otherwise.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class CharacterPreview extends UiComponent
{
    /**
     * Frame timing source: the first child of the slot-4 sprite. unbindOwner reads its per-frame
     * durations and its frame count from it.
     */
    private FrameResource animation;
    /**
     * Current frame within the playing action; reset to 0 when the animation wraps or focus is
     * lost.
     */
    private int frameIndex;
    /**
     * Ticks spent on the current frame, compared against the frame's duration in unbindOwner.
     */
    private int frameTick;
    /**
     * Action passed to every sprite when painting and sorting: 0 while unfocused, 17 while
     * focused.
     */
    private int actionId;
    /**
     * Part sprites in paint order; reordered in place by sortByDepth on every paint.
     */
    private Vector drawList;
    /**
     * Nine part sprites indexed by slot. Each sprite's flag equals its slot, so painting can find
     * its pak in partPaks.
     */
    private ActionSprite[] parts;
    /**
     * Pak per slot, handed to the sprite at draw time. It can be swapped after loading without
     * replacing the sprite.
     */
    private GameDataTable[] partPaks;
    private AnimationManager partFactory;
    private int bodyWidth;
    private int bodyHeight;
    public int raceId;
    public boolean visible3;

    public CharacterPreview(int raceId)
    {
        animation = null;
        frameIndex = 0;
        frameTick = 0;
        actionId = 0;
        drawList = new Vector();
        parts = null;
        partPaks = null;
        bodyWidth = 0;
        bodyHeight = 0;
        // raceId is written as -1 and then overwritten with the argument; only the final value is
        // kept.
        this.raceId = -1;
        visible3 = true;
        this.raceId = raceId;
        partFactory = AnimationManager.getInstance();

        setClipping(true);
        this.setSize(70, 80);
        // bodyWidth is twice the width of one glyph in the small font, and bodyHeight is one
        // glyph's height. Both are used to centre the two-line placeholder and to keep the box
        // wide enough for it.
        this.bodyWidth = GfxUtil.measureWidth("\u56fd", MainCanvas.smallFont, false) << 1;
        this.bodyHeight = GfxUtil.measureHeight("\u56fd", MainCanvas.smallFont, false);

        // Example: if the glyph were 40 pixels wide, bodyWidth is 80 and the default 70-pixel
        // width grows to 84.
        if (this.width < this.bodyWidth)
        {
            this.width = this.bodyWidth + 4;
        }

        System.out.println(new StringBuffer("***********CaCharacter raceID ************").append(raceId).toString());
        // Must run before the helmet and hair setters, which write into partPaks. A negative id
        // leaves both arrays null, and paintText then shows the placeholder text.
        loadModel(raceId);

        // Each pair of race ids picks the same variant, which is raceId >> 1. For example, raceId
        // 3 gives variant 1. Ids above 5 keep the paks loadModel chose.
        if (raceId == 0 || raceId == 1)
        {
            setHelmet(0);
            setHairPart(0);
        }
        else if (raceId == 2 || raceId == 3)
        {
            setHelmet(1);
            setHairPart(1);
        }
        else if (raceId == 4 || raceId == 5)
        {
            setHelmet(2);
            setHairPart(2);
        }
    }

    /**
     * Replaces only the slot-4 pak. Variant 2 uses the shared default body model, and any other
     * value loads variant i.
     */
    private void setHairPart(int i)
    {
        if (i == 2)
        {
            partPaks[4] = partFactory.getBodyModel();
        }
        else
        {
            partPaks[4] = partFactory.loadBody(i);
        }
    }

    /**
     * Clears or allocates the nine-slot arrays. Then, for each slot in a fixed order, it takes the
     * shared default pak, picks entry (4, modelId % 2) as that slot's sprite, tags the sprite with
     * its slot and appends it to the draw list. Afterwards, for variants other than 2 (modelId >>
     * 1), the head, hand-A and leg paks are swapped for variant-specific ones while the sprites
     * are kept. A RuntimeException is printed and stops loading, leaving later slots null.
     */
    private void loadModel(int modelId)
    {
        if (modelId < 0)
        {
            return;
        }

        if (parts != null)
        {
            for (int k = 0; k < parts.length; ++k)
            {
                parts[k] = null;
            }
        }
        else
        {
            parts = new ActionSprite[9];
        }

        if (partPaks != null)
        {
            for (int k = 0; k < partPaks.length; ++k)
            {
                partPaks[k] = null;
            }
        }
        else
        {
            partPaks = new GameDataTable[9];
        }

        int id;

        int raceIndex = modelId;
        System.out.println("************ CaCharacter setting\u3001 model  ************");

        if (raceIndex < 0)
        {
            ;
        }
        else
        {
            try
            {
                this.partPaks[3] = this.partFactory.getHeadModel();
                // raceIndex % 2 chooses between the two entries of each pair. For example, raceId
                // 5 uses entry 1.
                this.parts[3] = (ActionSprite)this.partPaks[3].getEntry(4, raceIndex % 2);
                // The flag must equal the slot index, because paintText looks up
                // partPaks[sprite.flag] to draw this sprite.
                this.parts[3].flag = 3;
                this.drawList.addElement(this.parts[3]);
                this.partPaks[4] = this.partFactory.getBodyModel();
                this.parts[4] = (ActionSprite)this.partPaks[4].getEntry(4, raceIndex % 2);
                this.parts[4].flag = 4;
                this.drawList.addElement(this.parts[4]);
                // The body sprite's first child drives the frame timing used by unbindOwner.
                this.animation = (FrameResource)this.parts[4].children[0];
                this.partPaks[6] = this.partFactory.getLegModel();
                this.parts[6] = (ActionSprite)this.partPaks[6].getEntry(4, raceIndex % 2);
                this.parts[6].flag = 6;
                this.drawList.addElement(this.parts[6]);
                this.partPaks[5] = this.partFactory.getHandAModel();
                this.parts[5] = (ActionSprite)this.partPaks[5].getEntry(4, raceIndex % 2);
                this.parts[5].flag = 5;
                this.drawList.addElement(this.parts[5]);
                this.partPaks[8] = this.partFactory.getHandBModel();
                this.parts[8] = (ActionSprite)this.partPaks[8].getEntry(4, raceIndex % 2);
                this.parts[8].flag = 8;
                this.drawList.addElement(this.parts[8]);
                this.partPaks[2] = this.partFactory.getHelmetModel();
                this.parts[2] = (ActionSprite)this.partPaks[2].getEntry(4, raceIndex % 2);
                this.parts[2].flag = 2;
                this.drawList.addElement(this.parts[2]);
                this.partPaks[7] = this.partFactory.getMountModel();
                this.parts[7] = (ActionSprite)this.partPaks[7].getEntry(4, raceIndex % 2);
                this.parts[7].flag = 7;
                this.drawList.addElement(this.parts[7]);
                this.partPaks[0] = this.partFactory.getWeaponModel();
                this.parts[0] = (ActionSprite)this.partPaks[0].getEntry(4, raceIndex % 2);
                this.parts[0].flag = 0;
                this.drawList.addElement(this.parts[0]);
                this.partPaks[1] = this.partFactory.getEffectModel();
                this.parts[1] = (ActionSprite)this.partPaks[1].getEntry(4, raceIndex % 2);
                this.parts[1].flag = 1;
                this.drawList.addElement(this.parts[1]);

                // id is the race pair: ids 0 and 1 give 0, 2 and 3 give 1, 4 and 5 give 2. Pair 2
                // keeps every default pak and falls through to the final return.
                if ((id = raceIndex >> 1) == 2)
                {
                    ;
                }
                else
                {
                    System.out.println("************ CaCharacter \u975e\u5996\u65cf\uff0c\u5934\uff0c\u624b\uff0c\u811a\u91cd\u8bbe  ************");

                    if (id <= 0)
                    {
                        System.out.println("\u8bbe\u7f6e\u5934ID\u65e0\u6548\uff01\uff01\uff01\uff01\uff01");
                    }

                    if (id == 2)
                    {
                        this.partPaks[3] = this.partFactory.getHeadModel();
                        System.out.println("\u8bbe\u7f6e\u5934\u4f7f\u7528\u6a21\u578b!!!");
                    }
                    else
                    {
                        // For example, raceId 2 gives id 1, so the head pak becomes loadHead(1)
                        // while the head sprite still comes from the default model.
                        this.partPaks[3] = this.partFactory.loadHead(id);
                        System.out.println("\u8bbe\u7f6e\u5934\u6210\u529f!!!");
                    }

                    if (id <= 0)
                    {
                        System.out.println("\u8bbe\u7f6e\u624bID\u65e0\u6548\uff01\uff01\uff01\uff01\uff01");
                    }

                    if (id == 2)
                    {
                        this.partPaks[5] = this.partFactory.getHandAModel();
                        System.out.println("\u8bbe\u7f6e\u624b\u4f7f\u7528\u6a21\u578b!!!");
                    }
                    else
                    {
                        this.partPaks[5] = this.partFactory.loadHandA(id);
                        System.out.println("\u8bbe\u7f6e\u624b\u6210\u529f!!!");
                    }

                    if ((id = raceIndex >> 1) <= 0)
                    {
                        System.out.println("\u8bbe\u7f6e\u817fID\u65e0\u6548\uff01\uff01\uff01\uff01\uff01");
                    }

                    if (id == 2)
                    {
                        partPaks[6] = partFactory.getLegModel();
                        System.out.println("\u8bbe\u7f6e\u817f\u4f7f\u7528\u6a21\u578b!!!");
                    }
                    else
                    {
                        partPaks[6] = partFactory.loadLeg(id);
                        System.out.println("\u8bbe\u7f6e\u817f\u6210\u529f!!!");
                    }

                    return;
                }
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
        }

        return;
    }

    /**
     * Replaces only the slot-2 pak. Variant 2 uses the shared default helmet model, and any other
     * value is passed to loadHelmet. A value of 0 or less is logged but still loaded.
     */
    private void setHelmet(int k)
    {
        if (k <= 0)
        {
            System.out.println("\u8bbe\u7f6e\u5934\u76d4ID\u65e0\u6548\uff01\uff01\uff01\uff01\uff01");
        }

        System.out.println(new StringBuffer("\u8bbe\u7f6e\u5934\u76d4 ID = ").append(k).toString());

        if (k == 2)
        {
            partPaks[2] = partFactory.getHelmetModel();
            System.out.println("\u8bbe\u7f6e\u5934\u76d4\u4f7f\u7528\u6a21\u578b!!!");
        }
        else
        {
            partPaks[2] = partFactory.loadHelmet(k);
            System.out.println("\u8bbe\u7f6e\u5934\u76d4\u6210\u529f!!!");
        }
    }

    public final void paintText(Graphics graphics)
    {
        int k;

        // Both arrays stay null when the model id was negative. In that case two placeholder words
        // are drawn one above the other around the vertical centre.
        if (parts == null || partPaks == null)
        {
            GfxUtil.drawOutlinedString(graphics, "\u65b0\u5efa", (width >> 1) - (bodyWidth >> 1), (height >> 1) - bodyHeight,
                                       16777215, 11184640, 0);
            GfxUtil.drawOutlinedString(graphics, "\u4eba\u7269", (width >> 1) - (bodyWidth >> 1), (height >> 1), 16777215,
                                       11184640, 0);
        }
        else
        {
            // The sort runs on every paint because depth comes from the current action and frame,
            // which change as the animation advances.
            if (drawList.size() > 0)
            {
                sortByDepth(drawList, 0, drawList.size() - 1);
            }

            // Drawn from the end of the sorted list back to the start, so the part with the
            // highest depth value is drawn first and the lowest ends up on top. Every part is
            // anchored at (width/4, height-8); at the default 70x80 size that is (17, 72).
            for (k = drawList.size() - 1; k >= 0; --k)
            {
                ActionSprite sprite = (ActionSprite)drawList.elementAt(k);
                sprite.drawFrameWith(graphics, width >> 2, height - 8, actionId, frameIndex, partPaks[sprite.flag]);
            }
        }
    }

    public final void paintBackground(Graphics graphics)
    {
        // visible3 only controls the inherited background; the parts are painted either way.
        if (visible3)
        {
            super.paintBackground(graphics);
        }
    }

    // Quicksort of the part sprites by the depth of their current frame
    private Vector sortByDepth(Vector sprites, int start, int end)
    {
        // In-place quicksort that puts the range [start, end] in ascending order of the flags
        // value of each sprite's frame for the current action and frame. It returns the same
        // vector it was given.
        int left = start;
        int right = end;
        int action = actionId;
        ActionSprite pivotSprite = (ActionSprite)sprites.elementAt((start + end) / 2);
        TileLayer pivot = pivotSprite.getFrame(action, frameIndex);

        while (true)
        {
            // The left < end and right > start guards stop each scan from leaving the range being
            // sorted.
            while (((ActionSprite)sprites.elementAt(left)).getFrame(action, frameIndex).flags < pivot.flags && left < end)
            {
                ++left;
            }

            while (((ActionSprite)sprites.elementAt(right)).getFrame(action, frameIndex).flags > pivot.flags && right > start)
            {
                --right;
            }

            // Swapping equal elements and stepping past them keeps the scans moving when several
            // frames share the pivot's depth.
            if (left <= right)
            {
                ActionSprite temp = (ActionSprite)sprites.elementAt(left);
                sprites.setElementAt(sprites.elementAt(right), left);
                sprites.setElementAt(temp, right);
                ++left;
                --right;
            }

            // Once the indices cross, the two parts are [start, right] and [left, end], and each
            // is sorted only if it holds at least two elements.
            if (left > right)
            {
                if (start < right)
                {
                    sortByDepth(sprites, start, right);
                }

                if (end > left)
                {
                    sortByDepth(sprites, left, end);
                }

                return sprites;
            }
        }
    }

    public final void unbindOwner()
    {
        super.unbindOwner();

        // While focused, this plays action 17: each call adds one tick, and a frame is held for
        // its data value plus one calls. For example, a value of 2 shows the frame for three calls
        // before moving on.
        if (isFocused())
        {
            if (animation != null)
            {
                actionId = 17;
                ++frameTick;

                if (frameTick >= animation.data[frameIndex] + 1)
                {
                    frameTick = 0;
                    ++frameIndex;

                    // After the last frame, the animation wraps to frame 0.
                    if (frameIndex >= animation.children.length)
                    {
                        frameIndex = 0;
                        return;
                    }
                }
            }
        }
        else
        {
            // Losing focus returns the preview to action 0, frame 0, so focusing again restarts
            // the animation from the start.
            actionId = 0;
            frameIndex = 0;
        }
    }
}

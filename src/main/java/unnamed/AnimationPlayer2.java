/*
 * Plays one skill animation described by a SkillInfo. The constructor copies its fields, turns the
 * effect bytes into player action indices, and looks up primary and secondary frame sequences in
 * the light-effect pak. Callers drive playback through `state`. In state 0 the player switches to
 * its first action. States 1 and 3 move the player through the action list at the current `step`,
 * which `advanceStep` moves forward. State 2 cycles the primary frames, and state 3 also cycles
 * the secondary frames on the step equal to `anchorX`. While wait ticks remain, `update` holds the
 * state at 4 and then returns it to 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AnimationPlayer2 {
    public boolean enabled = false;
    public int spriteType;
    public int width;
    public int height;
    private int[] frameIndices;
    public int anchorX;
    public int anchorY;
    private int primarySequence = -1;
    public int cooldown = -1;
    private int secondarySequence = -1;
    public int effectId = -1;
    public int effectIndex = -1;
    private Vector flags;
    public byte priority;
    public byte layer = -1;
    public int tag;
    public byte state = 0;
    private byte tickCounter = 0;
    private byte frameIndex = 0;
    private byte subFrameIndex = 0;
    private int waitTicks = 0;
    private boolean finished = false;
    private Player player;
    private byte step = 0;
    private ActionSprite primarySheet = null;
    private ActionSprite secondarySheet = null;
    private FrameResource primaryFrame = null;
    private FrameResource secondaryFrame = null;
    public short index;
    private SkillInfo data;

    public AnimationPlayer2() {
        super();
    }

    public final void release() {
        if (player != null) {
            player = null;
        }
    }

    public AnimationPlayer2(final Player player, final SkillInfo data) {
        super();
        this.data = data;
        this.player = player;
        this.spriteType = data.skillId;
        // Sizes are the skill's cost and range scaled by 10, so a range of 3 gives a width of 30.
        this.height = data.cost * 10;
        this.width = data.range * 10;
        this.index = data.extra;
        if (data.effectBytes != null && data.effectBytes.size() != 0) {
            this.frameIndices = new int[data.effectBytes.size()];
            for (int i = 0; i < data.effectBytes.size(); ++i) {
                // The raw byte values are stored here and are rewritten in place by
                // convertFrameIndices at the end of the constructor.
                this.frameIndices[i] = ((Byte) data.effectBytes.elementAt(i)).byteValue();
            }
        }
        // Only skills with a positive range start enabled.
        if (data.range > 0) {
            this.enabled = true;
        } else {
            this.enabled = false;
        }
        this.anchorX = data.tier;
        this.anchorY = data.level;
        this.primarySequence = data.castTime;
        this.cooldown = data.cooldown;
        this.effectId = data.iconIndex;
        this.effectIndex = data.flags;
        this.tag = data.power;
        // Values other than 0 and 1 in the flag list name the secondary effect; the last one counts.
        if ((this.flags = data.requirementBytes) != null && this.flags.size() > 0) {
            for (int i = 0; i < this.flags.size(); ++i) {
                if (((Byte) this.flags.elementAt(i)).byteValue() != 0 && ((Byte) this.flags.elementAt(i)).byteValue() != 1) {
                    this.secondarySequence = ((Byte) this.flags.elementAt(i)).byteValue();
                }
            }
        }
        this.priority = data.target;
        this.layer = data.maxLevel;
        GameDataTable pak;
        // Without a pak, both frame resources stay null, so states 2 and 3 then neither animate
        // nor draw any effect frames.
        if ((pak = MmoGameScreen.getInstance().getLightEffectPak()) != null) {
            if (this.primarySequence != -1) {
                final int n2 = this.primarySequence % 100;
                // A sequence number packs the sheet and the action. The hundreds digit picks the
                // sprite in group 4 and the last two digits pick the child. For example, 312 gives
                // sheet (312 - 12) / 100 = 3 and child 12, while any value up to 99 uses sheet 0.
                this.primarySheet = (ActionSprite) pak.getSprite(4, (this.primarySequence > 99) ? ((this.primarySequence % 1000 - this.primarySequence % 100) / 100) : 0);
                this.primaryFrame = (FrameResource) this.primarySheet.children[n2];
            }
            if (this.secondarySequence != -1) {
                final int n3 = this.secondarySequence % 100;
                this.secondarySheet = (ActionSprite) pak.getSprite(4, (this.secondarySequence > 99) ? ((this.secondarySequence % 1000 - this.secondarySequence % 100) / 100) : 0);
                this.secondaryFrame = (FrameResource) this.secondarySheet.children[n3];
            }
        }
        // This must run after frameIndices is filled. It is skipped when the skill had no effect
        // bytes, and frameIndices then stays null.
        this.convertFrameIndices();
    }

    public final AnimationPlayer2 copy() {
        final AnimationPlayer2 animationPlayer2;
        // The copy is rebuilt from the same SkillInfo but bound to the hero, so its playback
        // counters and state start fresh.
        animationPlayer2 = new AnimationPlayer2(MmoGameScreen.getInstance().hero, this.data);
        return animationPlayer2;
    }

    /**
     * While waitTicks is positive, each call marks the animation finished, uses up one tick and
     * holds state 4. After the ticks run out, the flag clears and state 4 drops back to 0, which
     * restarts the sequence at the next updateState.
     */
    public final void update() {
        if (this.waitTicks > 0) {
            if (!this.finished) {
                this.finished = true;
            }
            --this.waitTicks;
            this.state = 4;
            return;
        }
        this.finished = false;
        if (this.state == 4) {
            this.state = 0;
        }
    }

    /**
     * Each value is reduced mod 100 and then divided by 3, rounding up. For example, 107 becomes 7
     * and then 3, and 6 becomes 2.
     */
    private void convertFrameIndices() {
        if (this.frameIndices == null || this.frameIndices.length == 0) {
            return;
        }
        final int[] frameIndices = new int[this.frameIndices.length];
        for (int i = 0; i < this.frameIndices.length; ++i) {
            this.frameIndices[i] = this.frameIndices[i] % 100;
            frameIndices[i] = ((this.frameIndices[i] % 3 == 0) ? (this.frameIndices[i] / 3) : (this.frameIndices[i] / 3 + 1));
        }
        this.frameIndices = frameIndices;
    }

    /**
     * The step is incremented before the check. With three indices, the calls return true at steps
     * 1 and 2, and the third call resets to 0 and returns false. A null list always resets and
     * returns false.
     */
    public final boolean advanceStep() {
        ++this.step;
        int length;
        if (this.frameIndices == null) {
            length = 0;
        } else {
            length = this.frameIndices.length;
        }
        if (this.step < length) {
            return true;
        }
        this.step = 0;
        return false;
    }

    public final void updateState() {
        switch (this.state) {
            case 0: {
                if (this.frameIndices != null) {
                    // When frameIndices is not null it has at least one entry, because the
                    // constructor only builds it from a non-empty byte list.
                    this.player.switchState(this.frameIndices[0]);
                }
                this.state = 1;
                return;
            }
            case 1: {
                // The player switches only when its current state differs from the one mapped for
                // this step and its type, and only while it is casting or has a pending skill.
                // This avoids restarting the same action on every tick.
                if (this.frameIndices != null && this.step < this.frameIndices.length && this.player.getState() != Player.stateForType(this.frameIndices[this.step], this.player.getType()) && (this.player.casting || this.player.pendingSkill)) {
                    this.player.switchState(this.frameIndices[this.step]);
                    return;
                }
                break;
            }
            case 2: {
                if (this.primaryFrame != null) {
                    ++this.tickCounter;
                    // The data entry for a frame holds how many ticks that frame lasts. Reaching
                    // it moves to the next frame, and the sequence wraps to frame 0 after the last
                    // child.
                    if (this.tickCounter >= this.primaryFrame.data[this.frameIndex]) {
                        this.tickCounter = 0;
                        ++this.frameIndex;
                        if (this.frameIndex >= this.primaryFrame.children.length) {
                            this.frameIndex = 0;
                            return;
                        }
                    }
                }
                break;
            }
            case 3: {
                if (this.frameIndices != null && this.step < this.frameIndices.length && this.player.getState() != Player.stateForType(this.frameIndices[this.step], this.player.getType()) && (this.player.casting || this.player.pendingSkill)) {
                    this.player.switchState(this.frameIndices[this.step]);
                }
                // The secondary effect only advances while the action step equals anchorX, which
                // holds the skill's tier value.
                if (this.secondaryFrame != null && this.step == this.anchorX) {
                    ++this.tickCounter;
                    if (this.tickCounter >= this.secondaryFrame.data[this.subFrameIndex]) {
                        this.tickCounter = 0;
                        ++this.subFrameIndex;
                        if (this.subFrameIndex >= this.secondaryFrame.children.length) {
                            this.subFrameIndex = 0;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * States 0 and 1 draw nothing. State 2 draws the current primary frame, and state 3 draws the
     * secondary frame only at the anchor step.
     */
    public final void render(final Graphics graphics, final int x, final int y) {
        switch (this.state) {
            case 0:
                return;
            case 1:
                return;
            case 2: {
                if (this.primaryFrame != null) {
                    this.primarySheet.drawFrame(graphics, x, y, this.primarySequence % 100, this.frameIndex);
                    return;
                }
                break;
            }
            case 3: {
                if (this.step == this.anchorX && this.secondaryFrame != null) {
                    this.secondarySheet.drawFrame(graphics, x, y, this.secondarySequence % 100, this.subFrameIndex);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * This matches render except in state 3, where the secondary frame is drawn with drawFrameBack
     * instead of drawFrame.
     */
    public final void renderSecondary(final Graphics graphics, final int x, final int y) {
        switch (this.state) {
            case 0:
                return;
            case 1:
                return;
            case 2: {
                if (this.primaryFrame != null) {
                    this.primarySheet.drawFrame(graphics, x, y, this.primarySequence % 100, this.frameIndex);
                    return;
                }
                break;
            }
            case 3: {
                if (this.step == this.anchorX && this.secondaryFrame != null) {
                    this.secondarySheet.drawFrameBack(graphics, x, y, this.secondarySequence % 100, this.subFrameIndex);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A positive value makes the next update calls hold state 4 and report finished.
     */
    public final void setWaitTicks(final int waitTicks) {
        this.waitTicks = waitTicks;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void setPlayer(final Player player) {
        this.player = player;
    }
}

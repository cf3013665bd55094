/*
 * Runs one monster on the client. Each update call advances a small AI state machine held in
 * aiState, moves the monster with the per-direction step tables, steps its animation, and ticks
 * its floating numbers and light effects; drawAt then paints the selection ring, the body and
 * those overlays. Most state lives in the shared ProfileData, whose sex field holds the facing 0
 * to 7 that stepToward writes and the animation lookup reads.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Monster
extends HitRegion {
    // Animation index per mode (row) and facing direction (column)
    private static final int[][] directionTable = new int[][]{{0, 0, 1, 0, 0, 2, 2, 2}, {3, 3, 4, 3, 3, 5, 5, 5}, {6, 6, 7, 6, 6, 8, 8, 8}, {9, 9, 10, 9, 9, 11, 11, 11}};
    /**
     * Direction 0 steps +x, 2 steps +y, 4 steps -x and 6 steps -y, with the diagonals between;
     * setSpeed replaces both tables in the constructor.
     */
    private int[] stepX;
    private int[] stepY;
    private MmoGameScreen game;
    private ProfileData data;
    private GameDataTable map;
    private ActionSprite sprite;
    /**
     * Row of directionTable. 1 is set while moving and 0 on stopping, and both loop; 2 and 3 start
     * at frame 0 and fall back to 0 after their last frame.
     */
    private int mode;
    private int frameIndex;
    private byte frameTick;
    /**
     * 0 does nothing, 1 drifts along the facing, 2 chases the target, 3 drops the target, 4 waits,
     * 5 follows pathPoints, and 6 returns to the point held in data.attack and data.defense.
     */
    private byte aiState;
    private int waitTicks;
    private int elapsedTicks;
    private int cooldown;
    private Player target;
    /**
     * Zero means no report is pending; otherwise it holds the time the target was first seen far
     * away.
     */
    private long aggroStartTime;
    public LightEffectManager effects;
    private ActionSprite shadowSprite;
    /**
     * Set by onDefeated; update then sets finished on the twelfth update, once finishTicks has
     * passed 10.
     */
    private boolean active;
    private boolean finished;
    private byte finishTicks;
    private HudManager statusEffects;
    private int targetX;
    private int targetY;
    public BuffList actions;
    /**
     * Point2 waypoints for state 5: the head is dropped when reached, and the next one becomes
     * targetX/targetY.
     */
    private Vector pathPoints;

    /**
     * A null profile is replaced, so data is never null afterwards. The step size comes from
     * data.skillCount, and for level 37 the sprite is entry 7 of the table the game returns for
     * that level; the bounds are set from the sprite's largest frame.
     */
    public Monster(ProfileData pd) {
        this.stepX = new int[]{4, 4, 0, -4, -4, -4, 0, 4};
        this.stepY = new int[]{0, 4, 4, 4, 0, -4, -4, -4};
        this.game = MmoGameScreen.getInstance();
        this.data = null;
        this.map = null;
        this.sprite = null;
        this.mode = 0;
        this.frameIndex = 0;
        this.frameTick = 0;
        this.aiState = 0;
        this.waitTicks = 0;
        this.elapsedTicks = 0;
        this.cooldown = 0;
        this.effects = new LightEffectManager();
        this.shadowSprite = null;
        this.active = false;
        this.finished = false;
        this.finishTicks = 0;
        this.targetX = 150;
        this.targetY = 150;
        this.actions = new BuffList(this);
        this.pathPoints = new Vector();
        this.data = pd;
        if (this.data == null) {
            this.data = new ProfileData();
        }
        this.setSpeed(this.data.skillCount);
        this.map = this.game.getMonsterModel(this.data.level);
        if (this.map != null) {
            this.sprite = (ActionSprite)this.map.getEntry(4, this.data.level % 10);
            if (this.sprite != null) {
                this.width = this.sprite.getMaxWidth();
                this.height = this.sprite.getMaxHeight();
            }
            this.map.loadChunks(this.sprite);
        }
        GameDataTable effectPak = this.game.getLightEffectPak();
        if (effectPak != null) {
            this.shadowSprite = (ActionSprite)effectPak.getEntry(4, 0);
        }
        this.statusEffects = new HudManager();
        this.actions.addAll(this.data.items);
    }

    /**
     * Reloads only when the level group matches: level 37 gives group 3, so any map_id other than
     * 3 returns at once.
     */
    public final void reloadMap(int map_id) {
        int l_id = this.data.level / 10;
        if (l_id != map_id) {
            return;
        }
        this.map = this.game.getMonsterModel(this.data.level);
        if (this.map != null) {
            this.sprite = (ActionSprite)this.map.getEntry(4, this.data.level % 10);
            if (this.sprite != null) {
                this.width = this.sprite.getMaxWidth();
                this.height = this.sprite.getMaxHeight();
            }
            this.map.loadChunks(this.sprite);
        }
    }

    public final GameDataTable getMap() {
        return this.map;
    }

    public final int getId() {
        return this.data.id;
    }

    public final void update() {
        if (this.active) {
            if (this.finishTicks > 10) {
                this.finished = true;
            }
            ++this.finishTicks;
        }
        ++this.elapsedTicks;
        // Far means more than 30 on either axis. The first far tick stamps the time, and a later
        // tick past 1000 ms sends the position and clears the stamp, so there is at most about one
        // report per second.
        if (this.target != null && (Math.abs(this.target.x - this.x) > 30 || Math.abs(this.target.y - this.y) > 30)) {
            this.aiState = 2;
            if (this.aggroStartTime == 0) {
                this.aggroStartTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - this.aggroStartTime > 1000) {
                this.aggroStartTime = 0;
                this.game.sendMonsterPosition(this, this.data);
            }
        }
        switch (this.aiState) {
            // Paused while mode 2 or 3 plays. Once within 30 on both axes, the head waypoint is
            // dropped and the next one, if any, becomes the target.
            case 5: {
                if (this.mode == 3 || this.mode == 2) break;
                this.setMode(1);
                this.stepToward(this.targetX, this.targetY);
                if (Math.abs(this.x - this.targetX) > 30 || Math.abs(this.y - this.targetY) > 30) break;
                this.setMode(0);
                if (this.pathPoints.size() > 0) {
                    this.pathPoints.removeElementAt(0);
                }
                if (this.pathPoints.size() <= 0) break;
                Point2 next = (Point2)this.pathPoints.elementAt(0);
                this.setTargetPosition(next.x, next.y);
                break;
            }
            // Drifts one step per tick until the wait runs out, then goes idle with a wait of 20 +
            // nextInt() % 63; since nextInt() may be negative, that wait ranges from -42 to 82.
            case 1: {
                this.x += this.stepX[this.data.sex];
                this.y += this.stepY[this.data.sex];
                if (this.elapsedTicks < this.waitTicks) break;
                this.elapsedTicks = 0;
                this.waitTicks = 20 + GfxUtil.random.nextInt() % 63;
                this.aiState = 0;
                this.setMode(0);
                this.frameIndex = 0;
                break;
            }
            // Walks home unless mode 3 plays, and resets to idle state 0 once within 30 on both
            // axes.
            case 6: {
                if (this.mode != 3) {
                    this.setMode(1);
                    this.stepToward(this.data.attack, this.data.defense);
                }
                if (Math.abs(this.x - this.data.attack) > 30 || Math.abs(this.y - this.data.defense) > 30) break;
                this.elapsedTicks = 0;
                this.waitTicks = 20 + GfxUtil.random.nextInt() % 63;
                this.aiState = 0;
                this.setMode(0);
                this.frameIndex = 0;
                System.out.println("CMonster MONSTER_AI_RESET END \uff01\uff01\uff01");
                break;
            }
            // Only restarts the timer at 20 and the mode 1 animation; the monster doesn't move and
            // aiState stays 4.
            case 4: {
                if (this.elapsedTicks < this.waitTicks) break;
                this.elapsedTicks = 0;
                this.waitTicks = 20;
                this.setMode(1);
                this.frameIndex = 0;
                break;
            }
            // Without a target it heads home through state 6. Otherwise the animation restarts
            // every 20 ticks, and each tick the monster steps toward the target unless mode 3
            // plays.
            case 2: {
                if (this.target == null) {
                    this.aiState = 0;
                    this.aiState = 6;
                    break;
                }
                if (this.elapsedTicks >= this.waitTicks) {
                    this.elapsedTicks = 0;
                    this.waitTicks = 20;
                    this.frameIndex = 0;
                    this.setMode(1);
                }
                if (this.mode == 3) break;
                this.setMode(1);
                this.stepToward(this.target.getX(), this.target.getY());
                break;
            }
            case 3: {
                this.target = null;
            }
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        // The frame set comes from directionTable[mode][facing], so mode 2 with facing 2 gives 7.
        // frame.data holds each frame's duration in ticks. Past the last frame the index wraps to
        // 0, and any mode other than 1 drops back to 0. An exception is printed and the tick goes
        // on.
        if (this.sprite != null) {
            try {
                FrameResource frame = (FrameResource)this.sprite.children[directionTable[this.mode][this.data.sex]];
                ++this.frameTick;
                // Clamps an index left over from a longer frame set after the mode or facing
                // changes.
                if (this.frameIndex >= frame.data.length) {
                    this.frameIndex = frame.data.length - 1;
                }
                if (this.frameTick >= frame.data[this.frameIndex]) {
                    this.frameTick = 0;
                    ++this.frameIndex;
                    if (this.frameIndex >= frame.children.length) {
                        if (this.mode != 1) {
                            this.setMode(0);
                        }
                        this.frameIndex = 0;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.statusEffects.update();
        this.effects.updateEffects();
    }

    public final void drawAt(Graphics g, int drawX, int drawY) {
        if (this.sprite == null) {
            return;
        }
        // Ranks 0 and 1 use ring action 3, rank 2 uses 0, rank 3 uses 1, rank 4 uses 2, and any
        // other rank uses 1.
        if (this == this.game.selectedTarget && this.shadowSprite != null) {
            switch (this.data.rank) {
                case 0: {
                    this.shadowSprite.drawAction(g, 3, drawX, drawY);
                    break;
                }
                case 1: {
                    this.shadowSprite.drawAction(g, 3, drawX, drawY);
                    break;
                }
                case 2: {
                    this.shadowSprite.drawAction(g, 0, drawX, drawY);
                    break;
                }
                case 3: {
                    this.shadowSprite.drawAction(g, 1, drawX, drawY);
                    break;
                }
                case 4: {
                    this.shadowSprite.drawAction(g, 2, drawX, drawY);
                    break;
                }
                default: {
                    this.shadowSprite.drawAction(g, 1, drawX, drawY);
                }
            }
        }
        // A maxHp of 0, as onDefeated sets, hides the body but still draws the numbers and
        // effects. Facings 0 and 1 share frame sets with 3 and 4 and differ only by the
        // drawFrameBack call.
        if (this.data.maxHp > 0) {
            super.drawAt(g, drawX, drawY);
            if (this.data.sex == 0 || this.data.sex == 1) {
                this.sprite.drawFrameBack(g, drawX, drawY, directionTable[this.mode][this.data.sex], this.frameIndex);
            } else {
                this.sprite.drawFrame(g, drawX, drawY, directionTable[this.mode][this.data.sex], this.frameIndex);
            }
        }
        this.statusEffects.draw(g, drawX, drawY);
        this.effects.drawEffects(g, drawX, drawY);
    }

    // Steps one move toward the point, or only turns to face it when close on one axis
    private void stepToward(int tx, int ty) {
        // dx and dy are the monster's offset from the point, split into bands at 6 and 30. dx =
        // -40, dy = -40 gives dir 1 and a (+speed, +speed) step. dx = -10, dy = 0 gives altDir 0,
        // which turns without moving. Within 6 on both axes nothing happens.
        int dx = this.x - tx;
        int dy = this.y - ty;
        int dir = -1;
        int altDir = -1;
        if (dx < -30) {
            if (dy < -30) {
                dir = 1;
            } else if (dy < -6) {
                dir = 2;
            } else if (dy <= 6) {
                dir = 0;
            } else if (dy <= 30) {
                dir = 6;
            } else if (dy > 30) {
                dir = 7;
            }
        } else if (dx < -6) {
            if (dy < -6) {
                dir = 0;
            } else if (dy <= 6) {
                altDir = 0;
            } else if (dy <= 30) {
                dir = 6;
            } else if (dy > 30) {
                dir = 0;
            }
        } else if (dx <= 6) {
            if (dy < -30) {
                dir = 2;
            } else if (dy < -6) {
                altDir = 2;
            } else if (dy > 6) {
                if (dy <= 30) {
                    altDir = 6;
                } else if (dy > 30) {
                    dir = 6;
                }
            }
        } else if (dx <= 30) {
            if (dy < -30) {
                dir = 4;
            } else if (dy < -6) {
                dir = 2;
            } else if (dy <= 6) {
                altDir = 4;
            } else {
                dir = 4;
            }
        } else if (dx > 30) {
            if (dy < -30) {
                dir = 3;
            } else if (dy < -6) {
                dir = 2;
            } else if (dy <= 6) {
                dir = 4;
            } else if (dy <= 30) {
                dir = 6;
            } else if (dy > 30) {
                dir = 5;
            }
        }
        if (dir >= 0) {
            this.x += this.stepX[dir];
            this.y += this.stepY[dir];
            this.data.sex = (byte)dir;
        } else if (altDir >= 0) {
            this.data.sex = (byte)altDir;
        }
    }

    public final void setTarget(Player player) {
        this.target = player;
    }

    /**
     * A positive value starts mode 2 from frame 0, and update returns it to 0 after the last
     * frame; zero or less shows the number but leaves the mode alone.
     */
    public final void onHit(int value, byte damageType, boolean isMonsterSource) {
        if (isMonsterSource) {
            this.statusEffects.showNumber(value, damageType);
        }
        if (value <= 0) {
            return;
        }
        this.setMode(2);
    }

    public final void queueEvents(Vector positions) {
        // Each element must be an Integer id passed to actions.removeById; a null or empty vector
        // does nothing.
        if (positions == null || positions.size() <= 0) {
            return;
        }
        for (int i = 0; i < positions.size(); ++i) {
            this.actions.removeById(((Integer)positions.elementAt(i)).intValue());
        }
    }

    /**
     * For example, "2,15,80,3" applies a hit of 15, sets maxHp to 80 and adds effect 3. At least
     * two fields are needed. Codes that read more fields throw ArrayIndexOutOfBoundsException when
     * those fields are missing, non-numeric fields throw NumberFormatException, and unknown codes
     * are ignored.
     */
    public final void runCommand(String data, boolean isMonsterSource) {
        String[] params = GfxUtil.splitString(data, ",");
        if (params == null || params.length < 2) {
            return;
        }
        int cmd = Integer.parseInt(params[0]);
        switch (cmd) {
            case 0: {
                this.effects.addEffect((byte)0, Integer.parseInt(params[1]), 0, 0, 0, 0, 0);
                break;
            }
            case 1: {
                this.actions.add(new FixedSizeBox(Integer.parseInt(params[1]), Integer.parseInt(params[2]), Integer.parseInt(params[3])));
                break;
            }
            case 2: {
                this.onHit(Integer.parseInt(params[1]), (byte)0, isMonsterSource);
                this.data.maxHp = Integer.parseInt(params[2]);
                this.effects.addEffect((byte)0, Integer.parseInt(params[3]), 0, 0, 0, 0, 0);
                break;
            }
            case 3: {
                if (isMonsterSource) {
                    this.statusEffects.showNumber(Integer.parseInt(params[1]), (byte)2);
                }
                this.data.maxHp = Integer.parseInt(params[2]);
                this.effects.addEffect((byte)0, Integer.parseInt(params[3]), 0, 0, 0, 0, 0);
                break;
            }
            case 4: {
                if (isMonsterSource) {
                    this.statusEffects.showNumber(Integer.parseInt(params[1]), (byte)4);
                }
                this.data.maxSp = Integer.parseInt(params[2]);
                this.effects.addEffect((byte)0, Integer.parseInt(params[3]), 0, 0, 0, 0, 0);
                break;
            }
            case 5: {
                if (isMonsterSource) {
                    this.statusEffects.showNumber(Integer.parseInt(params[1]), (byte)6);
                }
                this.data.maxSp = Integer.parseInt(params[2]);
                this.effects.addEffect((byte)0, Integer.parseInt(params[3]), 0, 0, 0, 0, 0);
                break;
            }
            case 6: {
                this.actions.add(new ScrollableItem(Integer.parseInt(params[2]), Integer.parseInt(params[3]), Integer.parseInt(params[4]), Integer.parseInt(params[1])));
                break;
            }
            case 7: {
                this.actions.add(new PositionedItem(Integer.parseInt(params[2]), Integer.parseInt(params[3]), Integer.parseInt(params[4]), Integer.parseInt(params[1])));
                break;
            }
            case 8: {
                this.actions.add(new FixedBox(Integer.parseInt(params[2]), Integer.parseInt(params[3]), Integer.parseInt(params[4]), Integer.parseInt(params[1])));
                break;
            }
            case 9: {
                this.actions.add(new ScaledPanel(Integer.parseInt(params[1]), Integer.parseInt(params[2]), Integer.parseInt(params[3])));
            }
        }
    }

    /**
     * Repeating the current mode is a no-op, so calling setMode(1) every tick keeps the walk
     * running; only entering 2 or 3 restarts the frames.
     */
    public final void setMode(int newMode) {
        if (this.mode == newMode) {
            return;
        }
        this.mode = newMode;
        if (this.mode == 3 || this.mode == 2) {
            this.frameIndex = 0;
        }
    }

    public final int getMode() {
        return this.mode;
    }

    public final void resetTarget() {
        this.target = null;
        this.aiState = 1;
    }

    public final ProfileData getData() {
        return this.data;
    }

    public final ActionSprite getSprite() {
        return this.sprite;
    }

    public final BuffList getActions() {
        return this.actions;
    }

    public final void setAiState(byte newState) {
        this.aiState = newState;
    }

    /**
     * Zeroing maxHp hides the body, and active starts the countdown that ends with isFinished. The
     * game target is cleared if its id matches this monster.
     */
    public final void onDefeated() {
        MmoGameScreen game = MmoGameScreen.getInstance();
        this.data.maxHp = 0;
        this.active = true;
        int x = this.getX();
        int y = this.getY();
        game.map.camera.addEffect((byte)2, 32, x, y, 0, 0, 1);
        if (game.targetMonster != null && game.targetMonster.data.id == this.data.id) {
            game.clearTarget();
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void setTargetPosition(int tx, int ty) {
        this.targetX = tx;
        this.targetY = ty;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final Vector getPathPoints() {
        return this.pathPoints;
    }

    public final int getHp() {
        return this.data.maxHp;
    }

    public final int getMp() {
        return this.data.maxMp;
    }

    public final int getMaxHp() {
        return this.data.maxSp;
    }

    public final int getMaxMp() {
        return this.data.maxEp;
    }

    /**
     * With speed 3, direction 5 moves by (-3, -3) and direction 2 by (0, 3).
     */
    private void setSpeed(int speed) {
        this.stepX = new int[]{speed, speed, 0, -speed, -speed, -speed, 0, speed};
        this.stepY = new int[]{0, speed, speed, speed, 0, -speed, -speed, -speed};
    }

    /**
     * A null parse is ignored, and a negative entry keeps its field. Entries 0 to 3 set maxHp,
     * maxSp, maxMp and maxEp, and entry 4 sets the step size.
     */
    public final void loadStats(String statsData) {
        int[] values = GfxUtil.parseIntList(statsData, 6);
        if (values == null) {
            return;
        }
        if (values[0] >= 0) {
            this.data.maxHp = values[0];
        }
        if (values[1] >= 0) {
            this.data.maxSp = values[1];
        }
        if (values[2] >= 0) {
            this.data.maxMp = values[2];
        }
        if (values[3] >= 0) {
            this.data.maxEp = values[3];
        }
        if (values[4] >= 0) {
            this.setSpeed(values[4]);
        }
    }
}

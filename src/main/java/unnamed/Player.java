/*
 * Models one character on the game map: its equipment part sprites, its animation state machine,
 * its movement and its skill casting. Each tick the character is updated through applyMovement and
 * drawn through drawAt. The online flag picks the behaviour: off, applyMovement steers toward a
 * position given by setRemoteTarget; on, it runs leader following, automatic approach-and-attack
 * and skill casts through a SkillManager. State numbers index the rows of actionTable, and
 * directions 0 to 7 index its columns and dirDx/dirDy; stateForType swaps states between two sets
 * by the weapon's attackType. Server messages arrive as comma-separated strings through
 * applyEffect, applyExp and applyStats.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Player extends HitRegion {

  /**
   * When set, applyMovement blocks the skill manager and plays currentSkill toward the current
   * target every tick; it is cleared when the cast ends or is cancelled.
   */
  private boolean forcedCast = false;

  /**
   * Pixels per step, used for path steps, for the dirDx/dirDy tables and for the sideways nudge in
   * collideWithMap.
   */
  private int moveSpeed;

  /**
   * Builds the waypoint list for moveTo; clearChildren drops it.
   */
  private PathFinder pathFinder;

  // frame index per state (row) and direction (column)
  private static int[][] actionTable = { {
    0, 1, 1, 1, 0, 2, 2, 2
  }, {
    3, 3, 4, 3, 3, 5, 5, 5
  }, {
    6, 6, 7, 6, 6, 8, 8, 8
  }, {
    9, 9, 10, 9, 9, 11, 11, 11
  }, {
    12, 12, 13, 12, 12, 14, 14, 14
  }, {
    15, 15, 15, 15, 15, 15, 15, 15
  }, {
    16, 16, 17, 16, 16, 18, 18, 18
  }, {
    19, 19, 20, 19, 19, 21, 21, 21
  }, {
    22, 22, 23, 22, 22, 24, 24, 24
  }, {
    25, 25, 26, 25, 25, 27, 27, 27
  }, {
    28, 28, 29, 28, 28, 30, 30, 30
  }, {
    31, 31, 32, 31, 31, 33, 33, 33
  }, {
    34, 34, 35, 34, 34, 36, 36, 36
  }, {
    37, 38, 38, 38, 37, 39, 39, 39
  }, {
    40, 40, 41, 40, 40, 42, 42, 42
  }, {
    43, 43, 44, 43, 43, 45, 45, 45
  }, {
    46, 46, 47, 46, 46, 48, 48, 48
  } };

  /**
   * Step on x for directions 0 to 7: 0 is +x, 2 is +y, 4 is -x, 6 is -y, and the odd ones are
   * diagonals between them. moveSpeed is still 0 when this initializer runs, so every entry is 0
   * until the constructor or setMoveSpeed replaces the array.
   */
  private int[] dirDx = new int[] {
      moveSpeed, moveSpeed, 0, -moveSpeed, -moveSpeed, -moveSpeed, 0,
      moveSpeed
  };

  /**
   * Step on y for each direction, in the same order as dirDx.
   */
  private int[] dirDy = new int[] {
      0, moveSpeed, moveSpeed, moveSpeed, 0, -moveSpeed, -moveSpeed,
      -moveSpeed };

  /**
   * Stats and equipment ids. The constructor puts a new PlayerState in place of null, and the
   * methods read it without null checks.
   */
  public PlayerState info = null;

  private MmoGameScreen game = MmoGameScreen.getInstance();

  /**
   * Part sprites to draw, each tagged in its flag field with its part slot; changeDress rebuilds
   * the list and drawAt re-sorts it by layer every frame.
   */
  private Vector drawables = null;

  /**
   * ActionSprite per part slot, numbered as in the constructor's comment; slot 4 also drives frame
   * timing in applyMovement.
   */
  private ActionSprite[] skillSprites = null;

  /**
   * Data pak per part slot, handed to each sprite as it is drawn. While spawned, a null entry in
   * slots 0, 2, 4, 7 or 8 is reloaded from the ids in info on the next applyMovement.
   */
  private GameDataTable[] sprites = null;

  /**
   * Sprite from the light effect pak: its action 31 is the death animation, and actions 0 to 3 are
   * the target markers that drawAt picks from.
   */
  private ActionSprite shadowSprite = null;

  /**
   * Switches applyMovement between steering toward the setRemoteTarget position (false) and the
   * follow, attack and skill logic (true); setOnline also creates or drops skillCtrl with it.
   */
  public boolean online = false;

  /**
   * When true while isAttacking is set, switchState refuses the walk states and handleAction
   * queues the move instead.
   */
  private boolean unlck = false;

  /**
   * Arms the automatic approach-and-attack block in applyMovement. It is cleared by a direction
   * key, by moveTo, when the target is gone, or when an attack animation ends.
   */
  private boolean pendUnlock = false;

  private boolean isAttacking = false;

  /**
   * Current animation state, a row of actionTable; only switchState assigns it.
   */
  private int state = 0;

  /**
   * Frame within the current action. applyMovement advances it when frameTick reaches that frame's
   * tick count.
   */
  private int frame = 0;

  /**
   * Ticks spent so far on the current frame.
   */
  private byte frameTick = 0;

  /**
   * Direction 0 to 7 used for velocity. animDir is the direction drawn, and setState leaves
   * animDir alone while a move is queued.
   */
  private byte facing = 0;

  private byte animDir = 0;

  /**
   * Velocity added by applyVelocity. setPathTarget zeroes it, because path movement changes x and
   * y directly.
   */
  private int velX = 0;

  private int velY = 0;

  /**
   * Destination from setRemoteTarget, used by the offline branch of applyMovement.
   */
  private int pathX = 0;

  private int pathY = 0;

  /**
   * Direction to face on arrival at pathX/pathY.
   */
  private byte moveCmd = 0;

  /**
   * State to take on arrival at pathX/pathY. setRemoteTarget maps it through stateForType when the
   * weapon slot holds the default weapon pak.
   */
  private int nextState = 0;

  /**
   * Counted down by one per applyMovement while positive.
   */
  private int comboTimer = 0;

  /**
   * takeDamage sets it to 10; applyMovement counts it down once per tick.
   */
  private int battleState = 0;

  /**
   * State requested by startMove or chooseMove during the current tick. It is reset to 0 at the
   * end of applyMovement, and a walk or run with pendingState 0 falls back to idle.
   */
  private int pendingState = 0;

  /**
   * While -1, applyMovement takes velocity from facing; any other value uses direction 0.
   */
  private int lastDir = -1;

  private int moveSeq = 0;

  /**
   * Type of the loaded weapon model; type 1 selects the alternate state set in stateForType.
   */
  private int attackType = 0;

  /**
   * False until spawn. While it is false, drawAt draws nothing and applyMovement removes the
   * player from the scene.
   */
  private boolean spawned = false;

  /**
   * False between die and revive: the death animation plays, the body is not drawn and
   * applyVelocity does nothing.
   */
  private boolean active = true;

  /**
   * Extra ticks added to a cast's anchor frame, taken from castTime.
   */
  private int atkBonus = 0;

  private int comboCount = 0;

  /**
   * Reset to -1, along with comboActive, when an offline action runs to its end.
   */
  private byte lastCombo = -1;

  /**
   * While true, switchState leaves the state unchanged.
   */
  private boolean comboActive = false;

  private SkillManager skillCtrl = null;

  /**
   * Inventory id of the ridden mount, passed to MountManager when the riding state changes.
   */
  private int mountItemId = -1;

  /**
   * Id looked up with skillCtrl.findSkill and passed to confirmSkillTarget. cancelCast resets it
   * to -1, and switchState does not stop the mount while it is 45.
   */
  private int targetId = -1;

  /**
   * Marks a cast that plays in place without the approach step. equipSkill sets it; it is cleared
   * when the cast ends or is cancelled.
   */
  public boolean autoTarget = false;

  /**
   * Buff entries that applyEffect adds and addEvents removes by id.
   */
  private BuffList eventQueue = new BuffList(this);

  /**
   * Skill being played; it is read without a null check wherever casting, len, forcedCast or
   * pendingSkill is true.
   */
  public AnimationPlayer2 currentSkill = null;

  /**
   * Step within a multi-step skill; currentSkill.advanceStep decides whether another step follows.
   */
  private int comboStep = 0;

  public boolean casting = false;

  /**
   * A chosen skill still waiting for the player to come within its range, currentSkill.width.
   */
  public boolean pendingSkill = false;

  /**
   * Extra ticks, taken from currentSkill.height, for which the anchor frame is held.
   */
  private int castTime = 0;

  /**
   * Effects drawn over the player; clearChildren disposes them and nulls the list.
   */
  public LightEffectManager effectList = new LightEffectManager();

  /**
   * A move asked for during an attack. When the player is not on a path, the next applyMovement
   * gives it the facing velocity once, and setState keeps animDir while it is set.
   */
  private boolean queued = false;

  /**
   * Offline flag set by equipSkill: while it is set, applyMovement plays currentSkill instead of
   * steering. cancelCast clears it, and so does the end of the skill.
   */
  public boolean len = false;

  /**
   * Numbers and messages drawn above the player.
   */
  public HudManager hud;

  /**
   * Set through applyStats; it stops handleAction, chooseMove and moveTo.
   */
  public boolean disabled = false;

  /**
   * True once moveTo has found a first waypoint. handleAction stops the path on a key press, and
   * isIdle needs it false.
   */
  private boolean pathStarted = false;

  /**
   * Position in the death animation, shadowSprite action 31. The next two fields hold its tick
   * counter and a one-tick start delay.
   */
  private int deathFrame = 0;

  private byte deathTick = 0;

  private byte deathDelay = 0;

  /**
   * True while waypoints toward waypointX/waypointY are being followed.
   */
  private boolean moving;

  private int waypointX;

  private int waypointY;

  /**
   * Follow mode: while it is true and leader is set, applyMovement steers to a point 25 px behind
   * the leader.
   */
  public boolean del;

  private Player leader;

  /**
   * Keeps the low-HP message from repeating until HP has recovered.
   */
  private boolean hpWarned;

  /**
   * Remaining waypoints as int[]{x, y}, taken from the front.
   */
  private Vector path = null;

  /**
   * Refreshed when a path ends, or when moveTo finds nothing to do or no route.
   */
  private Refreshable moveListener;

  /**
   * Drops the part arrays, disposes the skill manager and the effects, and resets info to fixed
   * starting values. Clearing spawned keeps drawAt and applyMovement away from the now-null
   * arrays, because both return early.
   */
  public void clearChildren() {
    if (this.sprites != null) {
      for (int i = 0; i < this.sprites.length; i++)
        this.sprites[i] = null;
      this.sprites = null;
    }
    if (this.skillSprites != null) {
      for (int i = 0; i < this.skillSprites.length; i++)
        this.skillSprites[i] = null;
      this.skillSprites = null;
    }
    // Starting values: dress type 2, level 1, no mount (-1), 120 HP and MP, speed 6.
    this.info.attackPower = 0;
    this.info.defensePower = 0;
    this.info.hitRate = 0;
    this.info.dodgeRate = 0;
    this.info.cid = 0;
    this.info.playerName = null;
    this.info.dressType = 2;
    this.info.dressId = 0;
    this.info.level = 1;
    this.info.curExp = 0;
    this.info.weaponId = 0;
    this.info.headId = 0;
    this.info.wingId = 0;
    this.info.mountId = -1;
    this.info.handId = 0;
    this.info.maxHp = 120;
    this.info.maxMp = 120;
    this.info.moveSpeed = 6;
    this.info.upLevelExp = 100;
    this.spawned = false;
    if (this.skillCtrl != null) {
      this.skillCtrl.dispose();
      this.skillCtrl = null;
    }
    if (this.effectList != null) {
      LightEffectManager list = this.effectList;
      // Each effect is disposed before the list is emptied.
      for (int i = 0; i < list.effects.size(); i++)
        ((LightEffect)list.effects.elementAt(i)).dispose();
      list.effects.removeAllElements();
      this.effectList = null;
    }
    this.pathFinder = null;
    super.clearChildren();
    System.out.println("CPlayer释放！");
  }

  public Player(PlayerState pInfo) {
    this.info = pInfo;
    if (this.info == null)
      this.info = new PlayerState();
    // Treats info.moveSpeed as a percentage of 6 px, with integer division: 100 gives 6, 150 gives
    // 9 and 50 gives 3. A value of 0 or less leaves moveSpeed at 0.
    if (this.info.moveSpeed > 0)
      this.moveSpeed = 6 * this.info.moveSpeed / 100;
    // Rebuilt here because moveSpeed is now known.
    this.dirDx = new int[] {
        moveSpeed, moveSpeed, 0, -moveSpeed, -moveSpeed, -moveSpeed, 0, moveSpeed
      };
    this.dirDy = new int[] {
        0, moveSpeed, moveSpeed, moveSpeed, 0, -moveSpeed, -moveSpeed, -moveSpeed
      };
    this.drawables = new Vector();
    // Nine part slots, as changeDress fills them, with the model pak of each: 0 weapon (weapon), 1
    // second weapon (effect), 2 head (helmet), 3 body (head), 4 wing (body), 5 leg (handa), 6 arm
    // (leg), 7 mount (mount), 8 hand (handb).
    this.skillSprites = new ActionSprite[9];
    this.sprites = new GameDataTable[9];
    // Fixed hit box of 40 by 60.
    this.width = 40;
    this.height = 60;
    // shadowSprite stays null when there is no light effect pak; each use of it checks for null.
    GameDataTable pack = this.game.getLightEffectPak();
    if (pack != null)
      this.shadowSprite = (ActionSprite)pack.getSprite(4, 0);
    this.hud = new HudManager();
    this.pathFinder = new PathFinder();
  }

  /**
   * After the base copy, gives each action of a source ActionSprite its own FrameResource copy.
   * Each copy's data array is assigned from the source, so the copy and the source share one tick
   * table.
   */
  public void copyFrom(DisplayNode anim) {
    super.copyFrom(anim);
    if (anim != null && anim instanceof ActionSprite) {
      ActionSprite spr = (ActionSprite)anim;
      setChildCount(spr.children.length);
      for (int i = 0; i < spr.children.length; i++) {
        FrameResource originnal = (FrameResource)spr.children[i];
        FrameResource copy = new FrameResource();
        copy.copyFrom(originnal);
        copy.data = originnal.data;
        this.children[i] = copy;
      }
    }
  }

  public void drawAt(Graphics g, int x, int y) {
    if (!this.spawned)
      return;
    // Everything is drawn 5 px below the given point.
    int yOffset = y + 5;
    // A dead player shows the death frame here; the body is skipped below because active is false.
    if (!this.active && this.shadowSprite != null)
      this.shadowSprite.drawFrame(g, x, yOffset, 31, this.deathFrame);
    // An offline player that is the screen's selected target gets a marker chosen by
    // info.relation: 0 and 1 use action 3, 2 uses 0, 3 uses 1, 4 uses 2, and any other value uses
    // 1.
    if (!this.online && this == this.game.selectedTarget && this.shadowSprite != null)
      switch (this.info.relation) {
        case 0:
          this.shadowSprite.drawAction(g, 3, x, yOffset);
          break;
        case 1:
          this.shadowSprite.drawAction(g, 3, x, yOffset);
          break;
        case 2:
          this.shadowSprite.drawAction(g, 0, x, yOffset);
          break;
        case 3:
          this.shadowSprite.drawAction(g, 1, x, yOffset);
          break;
        case 4:
          this.shadowSprite.drawAction(g, 2, x, yOffset);
          break;
        default:
          this.shadowSprite.drawAction(g, 1, x, yOffset);
          break;
      }
    if (this.active) {
      super.drawAt(g, x, yOffset);
      // Sorting ascends by the layer flags of the current frame, and drawing runs from the last
      // element down. The highest flag is painted first, so lower flags end up on top.
      if (this.drawables.size() > 0)
        sortByDepth(this.drawables, 0, this.drawables.size() - 1);
      // Directions 0 and 1 draw each part's frame layer mirrored, directly with bounds checks; the
      // other directions go through drawFrameWith.
      if (this.animDir != 0 && this.animDir != 1) {
        for (int i = this.drawables.size() - 1; i >= 0; i--) {
          ActionSprite seg = (ActionSprite)this.drawables.elementAt(i);
          // Riding (state 2 or 3) lifts every part except the mount: 4 px for mount type 0, 9 px
          // for type 2, none for other types. Without a mount pak nothing shifts. Example: y 100
          // gives yOffset 105, and on a type 2 mount the parts are drawn at 96.
          int tmpy = (this.sprites[7] == null || seg.flag == 7) ? yOffset : ((this.state == 2 || this.state == 3) ? ((this.sprites[7].getType() == 0) ? (yOffset - 4) : ((this.sprites[7].getType() == 2) ? (yOffset - 9) : yOffset)) : yOffset);
          seg.drawFrameWith(g, x, tmpy, actionTable[this.state][this.animDir], this.frame, this.sprites[seg.flag]);
        }
      } else {
        for (int i = this.drawables.size() - 1; i >= 0; i--) {
          ActionSprite seg = (ActionSprite)this.drawables.elementAt(i);
          int tmpy = (this.sprites[7] == null || seg.flag == 7) ? yOffset : ((this.state == 2 || this.state == 3) ? ((this.sprites[7].getType() == 0) ? (yOffset - 4) : ((this.sprites[7].getType() == 2) ? (yOffset - 9) : yOffset)) : yOffset);
          int action = actionTable[this.state][this.animDir];
          GameDataTable pack = this.sprites[seg.flag];
          // Both indices are range-checked, so a part without this action or frame is skipped.
          if (action >= 0 && action < seg.children.length) {
            FrameResource res = (FrameResource)seg.children[action];
            if (this.frame >= 0 && this.frame < res.children.length)
              ((TileLayer)res.children[this.frame]).paintFlippedWith(g, x, tmpy, pack);
          }
        }
      }
    }
    // A cast with no target and no autoTarget is cancelled here, during drawing. Directions 0 and
    // 1 use renderSecondary.
    if (this.casting && this.active) {
      if (this.animDir != 0 && this.animDir != 1) {
        if (!this.autoTarget && this.game.targetPlayer == null && this.game.targetMonster == null) {
          cancelCast();
          System.out.println("no target");
        } else {
          this.currentSkill.render(g, x, yOffset);
        }
      } else if (this.autoTarget) {
        this.currentSkill.renderSecondary(g, x, yOffset);
      } else if (this.game.targetPlayer == null && this.game.targetMonster == null) {
        System.out.println("no target");
        cancelCast();
      } else {
        this.currentSkill.renderSecondary(g, x, yOffset);
      }
    }
    // HUD and effects sit higher when riding: 20, 25 or 30 px for mount types 0, 1 and 2.
    int tmpy = (this.sprites[7] == null) ? yOffset : ((this.state == 2 || this.state == 3) ? ((this.sprites[7].getType() == 0) ? (yOffset - 20) : ((this.sprites[7].getType() == 1) ? (yOffset - 25) : ((this.sprites[7].getType() == 2) ? (yOffset - 30) : yOffset))) : yOffset);
    this.hud.draw(g, x, tmpy);
    this.effectList.drawEffects(g, x, tmpy);
  }

  /**
   * Takes a copy of the hero's skill, so this player plays its own instance, and starts it as an
   * auto-targeted cast. len makes the offline branch of applyMovement drive the skill. Returns
   * without change when the hero has no such skill.
   */
  public void equipSkill(int skillID) {
    currentSkill = MmoGameScreen.getInstance().hero.skillCtrl.findSkillCopy(skillID);
    if (currentSkill == null) return;
    currentSkill.setPlayer(this);
    casting = true;
    autoTarget = true;
    len = true;
    castTime = currentSkill.height;
  }

  /**
   * One update tick, in this order: timers and death animation, loading of missing parts, the
   * offline or online behaviour, path resume, frame timing and cast progress, velocity, path
   * stepping, then clearing pendingState. The checks near the end read the pendingState set
   * earlier in the same tick.
   */
  public void applyMovement() {
    // An unspawned player is taken off the scene instead of updated.
    if (!this.spawned) {
      removeFromScene();
      return;
    }
    this.hud.update();
    if (this.comboTimer > 0)
      this.comboTimer--;
    if (this.battleState > 0)
      this.battleState--;
    // The first dead tick only raises deathDelay. Later ticks hold each death frame for
    // data[deathFrame] ticks and stop on the last frame.
    if (!this.active && this.shadowSprite != null) {
      FrameResource deathFrames = (FrameResource)this.shadowSprite.children[31];
      if (this.deathDelay > 0) {
        this.deathTick++;
        if (this.deathTick >= deathFrames.data[this.deathFrame]) {
          this.deathTick = 0;
          this.deathFrame++;
          if (this.deathFrame >= deathFrames.children.length)
            this.deathFrame = deathFrames.children.length - 1;
        }
      } else {
        this.deathDelay++;
      }
    }
    // Part slots that are still null are reloaded from the ids in info every tick until a load
    // returns a pak.
    if (this.sprites != null) {
      if (this.sprites[0] == null) {
        this.sprites[0] = this.game.loadWeaponModel(this.info.weaponId, this);
        if (this.sprites[0] != null) {
          this.attackType = this.sprites[0].getType();
          // A newly loaded weapon resets the state to idle unless the player is riding, so the
          // state matches the weapon's state set.
          if (this.state != 2 && this.state != 3)
            switchState(0);
        }
      }
      if (this.sprites[2] == null)
        this.sprites[2] = this.game.loadHelmetModel(this.info.headId, this);
      if (this.sprites[4] == null)
        this.sprites[4] = this.game.loadBodyModel(this.info.wingId, this);
      if (this.sprites[7] == null)
        this.sprites[7] = this.game.loadMountModel(this.info.mountId, this);
      if (this.sprites[8] == null)
        this.sprites[8] = this.game.loadHandBModel(this.info.handId, this);
    }
    if (!this.online) {
      if (this.len) {
        this.currentSkill.updateState();
      } else {
        int desiredX = this.pathX;
        int desiredY = this.pathY;
        int calcState = 0;
        // Within 150 px on both axes the player walks to the target, x first, and counts as
        // arrived within 4 px. Farther away it jumps straight to the target.
        if (Math.abs(this.pathX - this.x) <= 150 && Math.abs(this.pathY - this.y) <= 150) {
          // calcState is a handleAction command: 5 walks +x, 2 walks -x, 6 walks +y and 1 walks
          // -y. Example: x 100 and pathX 130 give 5, so handleAction faces direction 0 and walks.
          if (Math.abs(desiredX - this.x) > 4) {
            if (this.x < desiredX) {
              calcState = 5;
            } else if (this.x > desiredX) {
              calcState = 2;
            }
          } else if (Math.abs(desiredY - this.y) > 4) {
            if (this.y < desiredY) {
              calcState = 6;
            } else if (this.y > desiredY) {
              calcState = 1;
            }
          } else {
            // Arrived: snap to the exact point, face moveCmd and take the state sent with the
            // target.
            this.x = (short)desiredX;
            this.y = (short)desiredY;
            setState(this.moveCmd);
            if (this.nextState != this.state)
              switchState(this.nextState);
          }
        } else {
          this.x = (short)this.pathX;
          this.y = (short)this.pathY;
        }
        // calcState 0 is no command, so handleAction returns without moving.
        handleAction(Point3.of(0, calcState));
      }
    } else {
      // Warns once when HP falls below 30%: 35 of 120 gives 291, under 300. The flag resets once
      // HP is back at or above that mark.
      if (this.info.hp * 1000 / this.info.maxHp < 300) {
        if (!this.hpWarned) {
          this.hud.showMessage("血量过低！", (byte)10);
          this.hpWarned = true;
        }
      } else {
        this.hpWarned = false;
      }
      // Following sets a fresh path target every tick, 25 px behind the leader along its drawn
      // direction; only directions 0, 2, 4 and 6 are handled. Example: a leader at (200, 100)
      // facing 0 gives (175, 100).
      if (this.del && this.leader != null)
        switch (this.leader.animDir) {
          case 0:
            setPathTarget(this.leader.getX() - 25, this.leader.getY());
            break;
          case 2:
            setPathTarget(this.leader.getX(), this.leader.getY() - 25);
            break;
          case 4:
            setPathTarget(this.leader.getX() + 25, this.leader.getY());
            break;
          case 6:
            setPathTarget(this.leader.getX(), this.leader.getY() + 25);
            break;
        }
      this.skillCtrl.updateSkills();
      // Approach-and-attack against the screen's current target; it is skipped during
      // auto-targeted and forced casts. break attack leaves the block when the requested skill
      // cannot be used.
      attack: if (this.pendUnlock && !this.autoTarget && !this.forcedCast) {
        // No target left: end the attack and return to idle.
        if (this.game.targetPlayer == null && this.game.targetMonster == null) {
          if (this.game.clickHandled)
            cancelCast();
          this.pendUnlock = false;
          switchState(0);
        } else if (this.game.targetPlayer != null) {
          //玩家攻击玩家
          short targetX = this.game.targetPlayer.getX();
          short targetY = this.game.targetPlayer.getY();
          int dx = Math.abs(targetX - this.x);
          int dy = Math.abs(targetY - this.y);
          // An attack that has drifted more than 50 px from the target on either axis is dropped
          // at frame 0; steering below still runs this tick.
          if (this.isAttacking && this.state >= 6 &&
            this.state != 13 && this.state != 14 && this.state != 15 &&
            !this.casting && (dx > 50 || dy > 50) && this.frame == 0)
            this.isAttacking = false;
          // rx and ry are this player minus the target, so a negative rx means the target lies in
          // +x.
          int rx = this.x - this.game.targetPlayer.getX();
          int ry = this.y - this.game.targetPlayer.getY();
          // p1 is a direction to walk while out of reach. p2 is a direction only to face, set when
          // one offset is within 6 px and the other within 30 px. Both stay -1 within 6 px on both
          // axes. Example: rx -40 and ry 0 give p1 0, a step in +x.
          int p1 = -1;
          int p2 = -1;
          if (rx < -30) {
            if (ry < -30) {
              p1 = 1;
            } else if (ry < -6) {
              p1 = 2;
            } else if (ry <= 6) {
              p1 = 0;
            } else if (ry <= 30) {
              p1 = 6;
            } else if (ry > 30) {
              p1 = 7;
            }
          } else if (rx < -6) {
            if (ry < -6) {
              p1 = 0;
            } else if (ry <= 6) {
              p2 = 0;
            } else if (ry <= 30) {
              p1 = 6;
            } else if (ry > 30) {
              p1 = 0;
            }
          } else if (rx <= 6) {
            if (ry < -30) {
              p1 = 2;
            } else if (ry < -6) {
              p2 = 2;
            } else if (ry <= 6) {
              // already on the target: no direction
            } else if (ry <= 30) {
              p2 = 6;
            } else if (ry > 30) {
              p1 = 6;
            }
          } else if (rx <= 30) {
            if (ry < -30) {
              p1 = 4;
            } else if (ry < -6) {
              p1 = 2;
            } else if (ry <= 6) {
              p2 = 4;
            } else {
              p1 = 4;
            }
          } else if (rx > 30) {
            if (ry < -30) {
              p1 = 3;
            } else if (ry < -6) {
              p1 = 2;
            } else if (ry <= 6) {
              p1 = 4;
            } else if (ry <= 30) {
              p1 = 6;
            } else if (ry > 30) {
              p1 = 5;
            }
          }
          // A new skill request is consumed here. The skill is looked up by targetId and must
          // exist and not report isFinished; otherwise the cast is cancelled.
          if (this.game.clickHandled) {
            this.game.clickHandled = false;
            this.currentSkill = this.skillCtrl.findSkill(this.targetId);
            if (this.currentSkill == null) {
              cancelCast();
              System.out.println("*************** 不存在该技能ID的技能 **************");
              break attack;
            }
            if (this.currentSkill.isFinished()) {
              System.out.println("***************   技能冷却中   ************************** 技能冷却中");
              cancelCast();
              break attack;
            }
            this.pendingSkill = true;
          }
          // Walks on while the squared distance exceeds the squared skill range and a walk
          // direction exists; otherwise the target is confirmed. Example: rx -40 and ry -30 give
          // 2500, more than 1600 for a width of 40, so p1 2 keeps the player walking.
          if (this.pendingSkill) {
            if ((Math.abs(rx) * Math.abs(rx) + Math.abs(ry) * Math.abs(ry)) > this.currentSkill.width * this.currentSkill.width && p1 >= 0 && !this.casting) {
              this.velX = this.dirDx[p1];
              this.velY = this.dirDy[p1];
              this.facing = (byte)p1;
              this.animDir = (byte)p1;
              startMove();
            } else {
              this.pendingSkill = false;
              this.skillCtrl.confirmSkillTarget(this.targetId);
            }
          } else if (p1 >= 0) {
            this.velX = this.dirDx[p1];
            this.velY = this.dirDy[p1];
            this.facing = (byte)p1;
            this.animDir = (byte)p1;
            startMove();
          } else {
            if (p2 >= 0) {
              this.facing = (byte)p2;
              this.animDir = (byte)p2;
            }
            chooseMove();
          }
        } else {
          //玩家攻击怪物
          short targetX = this.game.targetMonster.getX();
          short targetY = this.game.targetMonster.getY();
          int dx = Math.abs(targetX - this.x);
          int dy = Math.abs(targetY - this.y);
          // Unlike the player branch, an attack in progress skips all steering for this tick.
          if (this.isAttacking && this.state >= 6 && this.state != 13 && this.state != 14 && this.state != 15 && !this.casting) {
            if ((dx > 50 || dy > 50) && this.frame == 0)
              this.isAttacking = false;
          } else {
            int rx1 = this.x - this.game.targetMonster.getX();
            int ry1 = this.y - this.game.targetMonster.getY();
            int p1 = -1;
            int p2 = -1;
            if (rx1 < -30) {
              if (ry1 < -30) {
                p1 = 1;
              } else if (ry1 < -6) {
                p1 = 2;
              } else if (ry1 <= 6) {
                p1 = 0;
              } else if (ry1 <= 30) {
                p1 = 6;
              } else if (ry1 > 30) {
                p1 = 7;
              }
            } else if (rx1 < -6) {
              if (ry1 < -6) {
                p1 = 0;
              } else if (ry1 <= 6) {
                p2 = 0;
              } else if (ry1 <= 30) {
                p1 = 6;
              } else if (ry1 > 30) {
                p1 = 0;
              }
            } else if (rx1 <= 6) {
              if (ry1 < -30) {
                p1 = 2;
              } else if (ry1 < -6) {
                p2 = 2;
              } else if (ry1 <= 6) {
                // already on the target: no direction
              } else if (ry1 <= 30) {
                p2 = 6;
              } else if (ry1 > 30) {
                p1 = 6;
              }
            } else if (rx1 <= 30) {
              if (ry1 < -30) {
                p1 = 4;
              } else if (ry1 < -6) {
                p1 = 2;
              } else if (ry1 <= 6) {
                p2 = 4;
              } else {
                p1 = 4;
              }
            } else if (rx1 > 30) {
              if (ry1 < -30) {
                p1 = 3;
              } else if (ry1 < -6) {
                p1 = 2;
              } else if (ry1 <= 6) {
                p1 = 4;
              } else if (ry1 <= 30) {
                p1 = 6;
              } else if (ry1 > 30) {
                p1 = 5;
              }
            }
            // Same request handling as for a player target, but the skill also needs
            // skillCtrl.enabled.
            if (this.game.clickHandled) {
              this.game.clickHandled = false;
              this.currentSkill = this.skillCtrl.findSkill(this.targetId);
              if (this.currentSkill == null) {
                System.out.println("*************** 不存在该技能ID的技能 **************************");
                cancelCast();
                break attack;
              }
              // Against a monster, the skill also waits for skillCtrl.enabled.
              if (!this.skillCtrl.enabled || this.currentSkill.isFinished()) {
                System.out.println("*************** 技能冷却中 **************************");
                cancelCast();
                break attack;
              }
              this.pendingSkill = true;
            }
            if (this.pendingSkill) {
              if ((Math.abs(rx1) * Math.abs(rx1) + Math.abs(ry1) * Math.abs(ry1)) > this.currentSkill.width * this.currentSkill.width && p1 >= 0 && !this.casting) {
                this.velX = this.dirDx[p1];
                this.velY = this.dirDy[p1];
                this.facing = (byte)p1;
                this.animDir = (byte)p1;
                startMove();
              } else {
                this.pendingSkill = false;
                this.skillCtrl.confirmSkillTarget(this.targetId);
              }
            } else if (p1 >= 0) {
              this.velX = this.dirDx[p1];
              this.velY = this.dirDy[p1];
              this.facing = (byte)p1;
              this.animDir = (byte)p1;
              startMove();
            } else {
              if (p2 >= 0) {
                this.facing = (byte)p2;
                this.animDir = (byte)p2;
              }
              chooseMove();
            }
          }
        }
      }
      // Auto-targeted cast: after the same lookup, the skill plays in place with no range check,
      // and updateState runs every tick while pendingSkill stays set.
      skill: if (this.autoTarget) {
        if (this.game.clickHandled) {
          this.game.clickHandled = false;
          this.currentSkill = this.skillCtrl.findSkill(this.targetId);
          if (this.currentSkill == null) {
            cancelCast();
            break skill;
          }
          if (!this.skillCtrl.enabled || this.currentSkill.isFinished()) {
            cancelCast();
            break skill;
          }
          this.pendingSkill = true;
        }
        if (this.pendingSkill) {
          this.casting = true;
          this.isAttacking = true;
          this.castTime = this.currentSkill.height;
          this.currentSkill.updateState();
        }
      }
      // A forced cast turns toward the target unless the skill has priority 2 and the selected
      // target is not a Player. Skill input stays blocked until the cast ends.
      if (this.forcedCast) {
        this.skillCtrl.blocked = true;
        this.casting = true;
        if (this.game.targetPlayer != null) {
          if (this.currentSkill.priority != 2 || this.game.selectedTarget instanceof Player)
            this.animDir = facingTowards(this.game.targetPlayer.info.cid, (byte)1);
        } else if (this.game.targetMonster != null && (
          this.currentSkill.priority != 2 || this.game.selectedTarget instanceof Player)) {
          this.animDir = facingTowards(this.game.targetMonster.getId(), (byte)0);
        }
        this.isAttacking = true;
        this.castTime = this.currentSkill.height;
        this.currentSkill.updateState();
      }
    }
    // Renews the walk request every tick until the waypoint is reached, so the check further down
    // does not drop the walk state.
    if (this.moving && (this.x != this.waypointX || this.y != this.waypointY))
      startMove();
    // Frame timing uses the body sprite in slot 4, so nothing animates before changeDress has
    // filled that slot.
    if (this.skillSprites[4] != null) {
      FrameResource tmpFrame = (FrameResource)this.skillSprites[4].children[actionTable[this.state][this.animDir]];
      this.frameTick++;
      if (this.casting) {
        // At the skill's anchor (step anchorX, frame anchorY) the frame is held castTime extra
        // ticks, and the skill is released once. State 2 marks the release so it does not repeat
        // while the frame is held. Example: a 2-tick frame with castTime 10 lasts 12 ticks.
        if (this.comboStep == this.currentSkill.anchorX) {
          if (this.frame == this.currentSkill.anchorY) {
            this.atkBonus = this.castTime;
            if (this.currentSkill.state != 2) {
              try {
                if (this.online)
                  this.skillCtrl.releaseSkill();
              } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("CPlayer sendSkillReleasePro");
              }
              this.currentSkill.state = 2;
              if (this.online) {
                MmoGameScreen.getInstance().skillDelay = this.atkBonus;
                MmoGameScreen.getInstance().skillTimer = 0;
              }
            }
          } else {
            this.atkBonus = 0;
          }
        } else {
          this.atkBonus = 0;
        }
        // On the first tick of the frame after the anchor, the skill moves to state 3.
        if (this.comboStep == this.currentSkill.anchorX && this.frame == this.currentSkill.anchorY + 1 &&
          this.frameTick == 1)
          this.currentSkill.state = 3;
        if (this.frameTick >= (tmpFrame.data[this.frame] + this.atkBonus)) {
          this.frameTick = 0;
          this.frame++;
          // When the last frame ends, advanceStep chooses between another step, which starts again
          // at frame 0, and ending the cast, which clears the cast flags.
          if (this.frame >= tmpFrame.children.length) {
            if (!this.currentSkill.advanceStep()) {
              finishState();
              // Only the online player sets the skill's wait ticks to its cooldown and its state
              // to 4.
              if (this.online) {
                this.currentSkill.setWaitTicks(this.currentSkill.cooldown);
                this.currentSkill.state = 4;
              }
              this.atkBonus = 0;
              this.casting = false;
              this.pendingSkill = false;
              this.comboStep = 0;
              if (this.forcedCast)
                this.forcedCast = false;
              if (this.autoTarget) {
                this.autoTarget = false;
                // A skill whose spriteType is 45 keeps the current state instead of returning to
                // idle.
                if (this.currentSkill.spriteType != 45)
                  switchState(0);
              }
              // The online player unblocks its skill manager; an offline one clears len so that
              // applyMovement steers again.
              if (this.online) {
                if (this.skillCtrl.blocked)
                  this.skillCtrl.blocked = false;
              } else if (this.len) {
                this.len = false;
              }
            } else {
              if (this.currentSkill.state == 2)
                this.currentSkill.state = 3;
              this.comboStep++;
              this.frame = 0;
            }
          }
        }
      } else {
        this.casting = false;
        if (!this.online) {
          // A frame index already past the tick table ends the state at once.
          if (this.frame >= tmpFrame.data.length) {
            this.frameTick = 0;
            finishState();
          } else if (this.frameTick >= tmpFrame.data[this.frame]) {
            this.frameTick = 0;
            this.frame++;
            if (this.frame >= tmpFrame.children.length) {
              // An offline action that runs to its end also ends any combo.
              this.lastCombo = -1;
              this.comboActive = false;
              finishState();
            }
          }
        } else if (this.frame >= tmpFrame.data.length) {
          this.frameTick = 0;
          finishState();
        } else if (this.frameTick >= tmpFrame.data[this.frame]) {
          this.frameTick = 0;
          this.frame++;
          if (this.frame >= tmpFrame.children.length)
            finishState();
        }
      }
      // A walk (1 or 14) or mounted run (3) with no request this tick ends, falling back to its
      // idle state through finishState.
      if (this.pendingState == 0 && (this.state == 1 || this.state == 14 || this.state == 3))
        finishState();
    }
    // Outside path movement, velocity follows facing only in walk or run states or for a queued
    // move; otherwise it is zeroed.
    if (!this.moving) {
      if (this.state == 1 || this.state == 14) {
        if (this.lastDir == -1) {
          this.velX = this.dirDx[this.facing];
          this.velY = this.dirDy[this.facing];
        } else {
          this.velX = this.dirDx[0];
          this.velY = this.dirDy[0];
        }
      } else if (this.state == 3) {
        if (this.lastDir == -1) {
          this.velX = this.dirDx[this.facing];
          this.velY = this.dirDy[this.facing];
        } else {
          this.velX = this.dirDx[0];
          this.velY = this.dirDy[0];
        }
      } else if (this.queued) {
        this.queued = false;
        if (this.lastDir == -1) {
          this.velX = this.dirDx[this.facing];
          this.velY = this.dirDy[this.facing];
        } else {
          this.velX = this.dirDx[0];
          this.velY = this.dirDy[0];
        }
      } else {
        this.velX = 0;
        this.velY = 0;
        this.lastDir = -1;
      }
    } else if (this.state != 4) {
      // At a waypoint the next ones are taken, skipping any that equal the current position. When
      // none is left, the path stops and moveListener is told.
      if (this.x == this.waypointX && this.y == this.waypointY) {
        boolean hasNext = false;
        if (this.path != null && this.path.size() > 0) {
          int[] tmpBuf = null;
          do {
            tmpBuf = (int[])this.path.elementAt(0);
            this.path.removeElementAt(0);
          } while (!(hasNext = setPathTarget(tmpBuf[0], tmpBuf[1])) && this.path.size() > 0);
        }
        if (!hasNext) {
          System.out.println("Finish Pathing");
          stopPath();
          if (this.moveListener != null)
            this.moveListener.refresh();
        }
      }
      if (this.moving) {
        int tmp = 0;
        // The drawn direction follows x until x matches the waypoint, then follows y.
        int difx = Math.abs(this.x - this.waypointX);
        if (difx == 0) {
          tmp = (this.waypointY > this.y) ? 2 : 6;
        } else {
          tmp = (this.waypointX > this.x) ? 0 : 4;
        }
        this.animDir = (byte)tmp;
        int tmpx = Math.abs(this.x - this.waypointX);
        int tmpy = Math.abs(this.y - this.waypointY);
        // Each axis moves at most moveSpeed. When both reach the limit, the step is scaled by
        // 0.7071 so a diagonal step is about as long as a straight one. Example: moveSpeed 6 gives
        // 4 on each axis.
        if (tmpx > this.moveSpeed)
          tmpx = this.moveSpeed;
        if (tmpy > this.moveSpeed)
          tmpy = this.moveSpeed;
        if (tmpx == this.moveSpeed && tmpy == this.moveSpeed) {
          tmpx = tmpx * 7071 / 10000;
          tmpy = tmpy * 7071 / 10000;
        }
        if (this.x - this.waypointX > 0) {
          this.x -= tmpx;
        } else {
          this.x += tmpx;
        }
        if (this.y - this.waypointY > 0) {
          this.y -= tmpy;
        } else {
          this.y += tmpy;
        }
      }
    }
    // Cleared here so the next tick starts with no movement request.
    this.pendingState = 0;
    this.effectList.updateEffects();
  }

  /**
   * Returns false without changes when the point is the current position, so callers can skip such
   * waypoints. Velocity is zeroed because path movement changes x and y directly.
   */
  private boolean setPathTarget(int tx, int ty) {
    if (this.x == tx && this.y == ty)
      return false;
    this.moving = true;
    this.velX = 0;
    this.velY = 0;
    this.waypointX = tx;
    this.waypointY = ty;
    return true;
  }

  /**
   * Handles a direction command in key.y: 1 walks direction 6 (-y), 6 walks direction 2 (+y), 2
   * walks direction 4 (-x) and 5 walks direction 0 (+x). A disabled player swallows every command
   * by returning true; other commands return false.
   */
  public boolean handleAction(Point3 key) {
    if (this.disabled)
      return true;
    int cmd = key.y;
    // A manual move by the online player stops collecting, following, path movement and server
    // auto-move, and drops the pending auto attack.
    if ((cmd == 1 || cmd == 6 || cmd == 2 || cmd == 5) && this.online) {
      CollectPointManager hss = MmoGameScreen.getInstance().getItemManager().getCollectManager();
      if (hss.collecting)
        MmoGameScreen.getInstance().getItemManager().getCollectManager().setCollecting(1);
      if (this.online && this.del) {
        MmoGameScreen.getInstance().cancelFollow();
        this.leader = null;
      }
      if (this.pathStarted)
        stopPath();
      if (GameState.autoMoving) {
        GameState.autoMoving = false;
        GameState.moveTargetY = -1;
        GameState.moveTargetX = -1;
        PacketHandler.sendCancelMove();
      }
      if (this.pendUnlock) {
        this.pendUnlock = false;
        this.unlck = false;
      }
      // unlck is still set only when no auto attack was pending; then a move during an attack is
      // queued instead of cutting into it.
      if (this.unlck && this.isAttacking)
        this.queued = true;
    }
    if (cmd == 1) {
      // A running cast or pending skill click is interrupted and reported to the server before
      // moving.
      if (this.casting || this.game.clickHandled)
        interruptSkill();
      setState((byte)6);
      startMove();
      return true;
    }
    if (cmd == 6) {
      if (this.casting || this.game.clickHandled)
        interruptSkill();
      setState((byte)2);
      startMove();
      return true;
    }
    if (cmd == 2) {
      if (this.casting || this.game.clickHandled)
        interruptSkill();
      setState((byte)4);
      startMove();
      return true;
    }
    if (cmd == 5) {
      if (this.casting || this.game.clickHandled)
        interruptSkill();
      setState((byte)0);
      startMove();
      return true;
    }
    return false;
  }

  /**
   * Turns idle or any attack state into the walk (1) and mounted idle (2) into the mounted run
   * (3); other states stay as they are. The result goes to pendingState, which keeps the walk
   * alive past the end-of-tick check in applyMovement.
   */
  private void startMove() {
    int tmp = this.state;
    switch (this.state) {
      case 0:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 16:
        tmp = 1;
        switchState(1);
        break;
      case 2:
        tmp = 3;
        switchState(3);
        break;
    }
    this.pendingState = tmp;
  }

  /**
   * Starts a melee attack. With no weapon (negative weaponId) it uses state 6; otherwise it picks
   * 6, 8 or 10 at random, and switchState maps these to 7, 9 or 11 for attackType 1. isAttacking
   * is set even when no attack starts.
   */
  public void chooseMove() {
    if (this.disabled)
      return;
    this.isAttacking = true;
    // Only states below 6 and states 13 to 15 can start an attack, so an attack already playing is
    // not restarted.
    if (this.state < 6 || this.state == 13 || this.state == 14 || this.state == 15) {
      int tmp = 0;
      if (this.info.weaponId < 0) {
        tmp = 6;
      } else {
        switch (this.attackType) {
          case 0:
          case 3:
            tmp = 6;
            break;
          case 1:
            tmp = 7;
            break;
          default:
            tmp = 6;
            break;
        }
        Random rnd = new Random();
        // >>> 1 clears the sign bit, so the remainder is always 0, 1 or 2.
        switch ((rnd.nextInt() >>> 1) % 3) {
          case 0:
            tmp = 6;
            break;
          case 1:
            tmp = 8;
            break;
          case 2:
            tmp = 10;
            break;
        }
      }
      switchState(tmp);
      this.pendingState = tmp;
    }
  }

  /**
   * Takes speed directly as pixels per step, with no percentage scaling as in the constructor, and
   * also stores it in MountManager.counter. Example: 8 gives dirDx {8, 8, 0, -8, -8, -8, 0, 8}.
   */
  public void setMoveSpeed(int speed) {
    this.moveSpeed = speed;
    MountManager.counter = speed;
    this.dirDx = new int[] {
        speed, speed, 0, -speed, -speed, -speed, 0, speed
      };
    this.dirDy = new int[] {
        0, speed, speed, speed, 0, -speed, -speed, -speed
      };
  }

  /**
   * Returns one of the four straight directions toward the monster (goal 0) or player (goal 1)
   * with this id, chosen by the larger offset; a tie goes to the x axis. An id that is not found
   * counts as position (0, 0). Example: a target 10 px right and 30 px below gives 2.
   */
  private byte facingTowards(int animID, byte goal) {
    DisplayNode anim = null;
    DisplayNode anim1 = null;
    short x = 0;
    short y = 0;
    if (goal == 0) {
      anim = MmoGameScreen.getInstance().monsterManager.getItem(animID);
    } else if (goal == 1) {
      anim1 = MmoGameScreen.getInstance().playerManager.getById(animID);
    }
    if (anim != null) {
      x = anim.getX();
      y = anim.getY();
    }
    if (anim1 != null) {
      x = anim1.getX();
      y = anim1.getY();
    }
    int tmp = 0;
    short thisX = getX();
    short thisY = getY();
    if (Math.abs(thisX - x) < Math.abs(thisY - y)) {
      tmp = (y > thisY) ? 2 : 6;
    } else {
      tmp = (x > thisX) ? 0 : 4;
    }
    return (byte)tmp;
  }

  /**
   * Ends an online cast: clears the cast, attack and lock flags, rewinds the frame and sets the
   * skill to state 0. A skill with spriteType 0 also remounts, and a priority 2 skill returns to
   * idle; otherwise the state is left as it is.
   */
  private void resetState() {
    if (this.skillCtrl.blocked)
      this.skillCtrl.blocked = false;
    this.casting = false;
    if (this.pendUnlock)
      this.pendUnlock = false;
    if (this.isAttacking)
      this.isAttacking = false;
    this.frame = 0;
    this.currentSkill.state = 0;
    if (this.forcedCast)
      this.forcedCast = false;
    if (this.currentSkill.spriteType == 0) {
      CharacterStatus anim = MmoGameScreen.getInstance().getItemManager().getMountManager().findMount(this.mountItemId);
      // The found mount's getStamina value goes to changeMount; without a mount, -1 makes
      // changeMount do nothing.
      int tmp = (anim == null) ? -1 : anim.getStamina();
      changeMount(tmp);
      this.autoTarget = false;
      switchState(0);
      return;
    }
    if (this.currentSkill.priority == 2) {
      this.autoTarget = false;
      switchState(0);
      return;
    }
  }

  /**
   * Decides what follows the end of an animation, or a walk with no request. An online cast ends
   * through resetState instead. Idle states rewind, and walk and run return to their idle state
   * unless requested again this tick. Hurt, state 5 and every attack return to idle (0, which
   * switchState maps to 13 for type 1); attacks also drop the pending auto attack and any queued
   * move.
   */
  private void finishState() {
    if (this.online && this.casting) {
      resetState();
      return;
    }
    if (this.isAttacking)
      this.isAttacking = false;
    switch (this.state) {
      case 0:
        this.frame = 0;
        return;
      case 1:
        // A pendingState equal to the walk state means the walk was requested again this tick, so
        // only the frame rewinds.
        if (this.pendingState != 1) {
          switchState(0);
          return;
        }
        break;
      case 2:
        this.frame = 0;
        return;
      case 3:
        if (this.pendingState != 3) {
          switchState(2);
          return;
        }
        break;
      case 4:
      case 5:
        if (this.attackType == 2) {
          switchState(0);
          return;
        }
        switchState(0);
        return;
      case 6:
      case 8:
      case 10:
      case 12:
        if (this.pendUnlock) {
          this.game.setAttackTarget(-1);
          this.pendUnlock = false;
        }
        if (this.queued)
          this.queued = false;
        this.frame = 0;
        switchState(0);
        return;
      case 7:
      case 9:
      case 11:
      case 16:
        if (this.pendUnlock) {
          this.game.setAttackTarget(-1);
          this.pendUnlock = false;
        }
        if (this.queued)
          this.queued = false;
        this.frame = 0;
        switchState(0);
        return;
      case 13:
        this.frame = 0;
        return;
      case 14:
        if (this.pendingState != 14) {
          switchState(13);
          return;
        }
        break;
      case 15:
        if (this.attackType == 1) {
          switchState(13);
          return;
        }
        switchState(13);
        return;
      default:
        break;
    }
    this.frame = 0;
  }

  /**
   * Adds one tick of velocity; a dead player stays in place.
   */
  public void applyVelocity() {
    if (!this.active)
      return;
    this.x += this.velX;
    this.y += this.velY;
  }

  /**
   * Runs only while there is velocity and only on a collision layer of type 0. If the tile at the
   * next position is blocked, the player is nudged one step sideways when the cell beside it and
   * the cell diagonally ahead on that side are open, trying up or left first. Velocity is then
   * zeroed, so a later applyVelocity adds nothing. Example: 16 px tiles, x 30 and velX 6 test
   * column 36 / 16 = 2.
   */
  public void collideWithMap(TileMap map) {
    if (this.velX == 0 && this.velY == 0)
      return;
    if (map == null || map.layerType != 0)
      return;
    int tW = map.getTileWidth();
    int tH = map.getTileHeight();
    if (map.isBlocked((this.x + this.velX) / tW, (this.y + this.velY) / tH)) {
      int cellX = this.x / tW;
      int cellY = this.y / tH;
      if (this.velX > 0) {
        if (!map.isBlocked(cellX, cellY - 1) && !map.isBlocked(cellX + 1, cellY - 1)) {
          this.y -= this.moveSpeed;
        } else if (!map.isBlocked(cellX, cellY + 1) && !map.isBlocked(cellX + 1, cellY + 1)) {
          this.y += this.moveSpeed;
        }
      } else if (this.velX < 0) {
        if (!map.isBlocked(cellX, cellY - 1) && !map.isBlocked(cellX - 1, cellY - 1)) {
          this.y -= this.moveSpeed;
        } else if (!map.isBlocked(cellX, cellY + 1) && !map.isBlocked(cellX - 1, cellY + 1)) {
          this.y += this.moveSpeed;
        }
      } else if (this.velY > 0) {
        if (!map.isBlocked(cellX - 1, cellY) && !map.isBlocked(cellX - 1, cellY + 1)) {
          this.x -= this.moveSpeed;
        } else if (!map.isBlocked(cellX + 1, cellY) && !map.isBlocked(cellX + 1, cellY + 1)) {
          this.x += this.moveSpeed;
        }
      } else if (this.velY < 0) {
        if (!map.isBlocked(cellX - 1, cellY) && !map.isBlocked(cellX - 1, cellY - 1)) {
          this.x -= this.moveSpeed;
        } else if (!map.isBlocked(cellX + 1, cellY) && !map.isBlocked(cellX + 1, cellY - 1)) {
          this.x += this.moveSpeed;
        }
      }
      this.velX = 0;
      this.velY = 0;
    }
  }

  /**
   * Quicksort of objs from lIndex to rIndex inclusive, by the flags of each sprite's frame for the
   * current action and frame, with the middle element as pivot. It sorts in place and returns the
   * same Vector. The range must be valid; drawAt sorts only a non-empty list.
   */
  public Vector sortByDepth(Vector objs, int lIndex, int rIndex) {
    int lowIndex = lIndex;
    int rightIndex = rIndex;
    int tmpState = actionTable[this.state][this.animDir];
    ActionSprite tmpDraw = (ActionSprite)objs.elementAt((lIndex + rIndex) / 2);
    TileLayer pPack = tmpDraw.getFrame(tmpState, this.frame);
    while (lowIndex <= rightIndex) {
      // Both scans stop at the ends of the range, so the indices stay within lIndex..rIndex.
      while (((ActionSprite)objs.elementAt(lowIndex)).getFrame(tmpState, this.frame).flags < pPack.flags && lowIndex < rIndex)
        lowIndex++;
      while (((ActionSprite)objs.elementAt(rightIndex)).getFrame(tmpState, this.frame).flags > pPack.flags && rightIndex > lIndex)
        rightIndex--;
      if (lowIndex <= rightIndex) {
        ActionSprite drawTmp = (ActionSprite)objs.elementAt(lowIndex);
        objs.setElementAt(objs.elementAt(rightIndex), lowIndex);
        objs.setElementAt(drawTmp, rightIndex);
        lowIndex++;
        rightIndex--;
      }
    }
    // Each side recurses only if it still holds more than one element.
    if (lIndex < rightIndex)
      objs = sortByDepth(objs, lIndex, rightIndex);
    if (rIndex > lowIndex)
      objs = sortByDepth(objs, lowIndex, rIndex);
    return objs;
  }

  public int getRoleId() {
    return this.info.cid;
  }

  public int getType() {
    return this.attackType;
  }

  /**
   * Stores a freshly loaded model only while curID still equals the id in info for that slot, so a
   * model for an id that has since changed is not installed. Loading the weapon also refreshes
   * attackType.
   */
  public void reloadPart(int sIndex, int curID) {
    switch (sIndex) {
      case 0:
        if (curID == this.info.weaponId) {
          this.sprites[0] = this.game.loadWeaponModel(curID, this);
          if (this.sprites[0] != null)
            this.attackType = this.sprites[0].getType();
        }
        break;
      case 2:
        if (curID == this.info.headId)
          this.sprites[2] = this.game.loadHelmetModel(curID, this);
        break;
      case 4:
        if (curID == this.info.wingId)
          this.sprites[4] = this.game.loadBodyModel(curID, this);
        break;
      case 7:
        if (curID == this.info.mountId)
          this.sprites[7] = this.game.loadMountModel(curID, this);
        break;
      case 8:
        if (curID == this.info.handId)
          this.sprites[8] = this.game.loadHandBModel(curID, this);
        break;
    }
  }

  /**
   * Rebuilds drawables with all nine parts from the default paks. Example: 5 gives dressId 1 and
   * dressType 2, so only the defaults are used. Any other set then loads its own head, hand A and
   * leg models, releasing the previous ones when spawned.
   */
  public void changeDress(int dress_id) {
    if (dress_id < 0)
      return;
    // As in RoleFigure: the low bit picks the sprite in each part pak, the rest the model set.
    this.info.dressId = dress_id % 2;
    this.info.dressType = (byte)(dress_id >> 1);
    this.drawables.removeAllElements();
    this.sprites[3] = this.game.getHeadPak();
    // Each part uses sprite 4 of its pak at index dressId, and its flag is set to its slot so
    // drawAt can find its pak in sprites.
    this.skillSprites[3] = (ActionSprite)this.sprites[3].getSprite(4, this.info.dressId);
    this.skillSprites[3].flag = 3;
    this.drawables.addElement(this.skillSprites[3]);
    this.sprites[4] = this.game.getBodyPak();
    this.skillSprites[4] = (ActionSprite)this.sprites[4].getSprite(4, this.info.dressId);
    this.skillSprites[4].flag = 4;
    this.drawables.addElement(this.skillSprites[4]);
    this.sprites[6] = this.game.getLegPak();
    this.skillSprites[6] = (ActionSprite)this.sprites[6].getSprite(4, this.info.dressId);
    this.skillSprites[6].flag = 6;
    this.drawables.addElement(this.skillSprites[6]);
    this.sprites[5] = this.game.getHandAPak();
    this.skillSprites[5] = (ActionSprite)this.sprites[5].getSprite(4, this.info.dressId);
    this.skillSprites[5].flag = 5;
    this.drawables.addElement(this.skillSprites[5]);
    this.sprites[8] = this.game.getHandBPak();
    this.skillSprites[8] = (ActionSprite)this.sprites[8].getSprite(4, this.info.dressId);
    this.skillSprites[8].flag = 8;
    this.drawables.addElement(this.skillSprites[8]);
    this.sprites[2] = this.game.getHelmetPak();
    this.skillSprites[2] = (ActionSprite)this.sprites[2].getSprite(4, this.info.dressId);
    this.skillSprites[2].flag = 2;
    this.drawables.addElement(this.skillSprites[2]);
    this.sprites[7] = this.game.getMountPak();
    this.skillSprites[7] = (ActionSprite)this.sprites[7].getSprite(4, this.info.dressId);
    this.skillSprites[7].flag = 7;
    this.drawables.addElement(this.skillSprites[7]);
    this.sprites[0] = this.game.getWeaponPak();
    this.skillSprites[0] = (ActionSprite)this.sprites[0].getSprite(4, this.info.dressId);
    this.skillSprites[0].flag = 0;
    this.drawables.addElement(this.skillSprites[0]);
    this.sprites[1] = this.game.getEffectPak();
    this.skillSprites[1] = (ActionSprite)this.sprites[1].getSprite(4, this.info.dressId);
    this.skillSprites[1].flag = 1;
    this.drawables.addElement(this.skillSprites[1]);
    // Set 2 keeps the default paks just loaded.
    if (this.info.dressType == 2)
      return;
    byte tmp = this.info.dressType;
    // bodyDressId, legDressId and armDressId record the loaded set for the head, hand A and leg
    // slots. A model is reloaded only when that set changes, or before spawn.
    if (tmp >= 0)
      if (this.info.bodyDressId != tmp || !this.spawned) {
        if (this.spawned)
          this.game.releaseHeadModel(this.info.bodyDressId);
        this.info.bodyDressId = tmp;
        if (this.info.dressType == 2) {
          this.sprites[3] = this.game.getHeadPak();
        } else {
          this.sprites[3] = this.game.loadHeadModel(tmp);
        }
      }
    tmp = this.info.dressType;
    if (tmp >= 0)
      if (this.info.legDressId != tmp || !this.spawned) {
        if (this.spawned)
          this.game.releaseHandAModel(this.info.legDressId);
        this.info.legDressId = tmp;
        if (this.info.dressType == 2) {
          this.sprites[5] = this.game.getHandAPak();
        } else {
          this.sprites[5] = this.game.loadHandAModel(tmp);
        }
      }
    tmp = this.info.dressType;
    if (tmp >= 0)
      if (this.info.armDressId != tmp || !this.spawned) {
        if (this.spawned)
          this.game.releaseLegModel(this.info.armDressId);
        this.info.armDressId = tmp;
        if (this.info.dressType == 2) {
          this.sprites[6] = this.game.getLegPak();
        } else {
          this.sprites[6] = this.game.loadLegModel(tmp);
        }
      }
  }

  /**
   * Same pattern as the change methods below: a negative id is ignored, an unchanged id is ignored
   * once spawned, the old model is released only when spawned, and id 2 selects the default pak
   * instead of loading a model.
   */
  public void changeHead(int headID) {
    if (headID < 0)
      return;
    if (this.info.headId == headID && this.spawned)
      return;
    if (this.spawned)
      this.game.releaseHelmetModel(this.info.headId);
    this.info.headId = headID;
    if (this.info.headId == 2) {
      this.sprites[2] = this.game.getHelmetPak();
    } else {
      this.sprites[2] = this.game.loadHelmetModel(headID, this);
    }
  }

  public void changeWing(int wingID) {
    if (wingID < 0)
      return;
    if (this.info.wingId == wingID && this.spawned)
      return;
    if (this.spawned)
      this.game.releaseBodyModel(this.info.wingId);
    this.info.wingId = wingID;
    if (this.info.wingId == 2) {
      this.sprites[4] = this.game.getBodyPak();
    } else {
      this.sprites[4] = this.game.loadBodyModel(wingID, this);
    }
  }

  /**
   * Also removes the mount sprite from drawables when spawned and appends it again afterwards.
   */
  public void changeMount(int mountID) {
    if (mountID < 0)
      return;
    if (this.info.mountId == mountID && this.spawned)
      return;
    if (this.spawned) {
      this.drawables.removeElement(this.skillSprites[7]);
      this.game.releaseMountModel(this.info.mountId);
    }
    this.info.mountId = mountID;
    if (this.info.mountId == 2) {
      this.sprites[7] = this.game.getMountPak();
      this.drawables.addElement(this.skillSprites[7]);
    } else {
      this.sprites[7] = this.game.loadMountModel(mountID, this);
      this.drawables.addElement(this.skillSprites[7]);
    }
  }

  public void changeHand(int hand1) {
    if (hand1 < 0)
      return;
    if (this.info.handId == hand1 && this.spawned)
      return;
    if (this.spawned) {
      this.drawables.removeElement(this.skillSprites[8]);
      this.game.releaseHandBModel(this.info.handId);
    }
    this.info.handId = hand1;
    if (this.info.handId == 2) {
      this.sprites[8] = this.game.getHandBPak();
      this.drawables.addElement(this.skillSprites[8]);
    } else {
      this.sprites[8] = this.game.loadHandBModel(hand1, this);
      this.drawables.addElement(this.skillSprites[8]);
    }
  }

  /**
   * Swaps the weapon and its effect part together, refreshes attackType from the new weapon pak
   * and returns to idle unless riding. If loadWeaponModel returns null, attackType keeps its old
   * value.
   */
  public void changeWeapon(int resID) {
    if (resID < 0)
      return;
    if (this.info.weaponId == resID && this.spawned)
      return;
    if (this.spawned) {
      this.drawables.removeElement(this.skillSprites[0]);
      this.drawables.removeElement(this.skillSprites[1]);
      this.game.releaseWeaponModel(this.info.weaponId);
      this.game.releaseEffectModel(this.info.weaponId);
    }
    this.info.weaponId = resID;
    if (this.info.weaponId == 2) {
      this.sprites[0] = this.game.getWeaponPak();
      this.sprites[1] = this.game.getEffectPak();
      this.drawables.addElement(this.skillSprites[0]);
      this.drawables.addElement(this.skillSprites[1]);
    } else {
      this.sprites[0] = this.game.loadWeaponModel(this.info.weaponId, this);
      this.drawables.addElement(this.skillSprites[0]);
      this.drawables.addElement(this.skillSprites[1]);
    }
    if (this.sprites[0] != null)
      this.attackType = this.sprites[0].getType();
    if (this.state == 2 || this.state == 3)
      return;
    switchState(0);
  }

  /**
   * Requests state st. Hurt (4) is refused during a cast, and walking (1, 14) while isAttacking
   * and unlck are both set. Mount status updates first: going from 2 to 3 sets status 1, from 3 to
   * 2 sets status 3, and leaving 2 or 3 stops the mount unless targetId is 45. The state, mapped
   * through stateForType, applies only if comboActive is false and the body sprite has an action
   * at that index; the frame then restarts at 0.
   */
  public void switchState(int st) {
    if (st == 4 && this.casting)
      return;
    if (this.unlck && this.isAttacking && (st == 1 || st == 14))
      return;
    int tmp = st;
    int lastS = this.state;
    MountManager pItemHandler = MmoGameScreen.getInstance().getItemManager().getMountManager();
    if (lastS == 2 && tmp == 3) {
      pItemHandler.setMountStatus(this.mountItemId, (byte)1);
    } else if (lastS == 3 && tmp == 2) {
      pItemHandler.setMountStatus(this.mountItemId, (byte)3);
    } else if (lastS == 2 || lastS == 3) {
      if (st != 2 && st != 3 &&
        this.targetId != 45)
        pItemHandler.stopMount(this.mountItemId);
    }
    int tStat = stateForType(tmp, this.attackType);
    if (!this.comboActive && this.skillSprites[4] != null && tStat >= 0 && tStat < this.skillSprites[4].children.length) {
      this.state = tStat;
      this.frame = 0;
    }
  }

  public int getState() {
    return this.state;
  }

  /**
   * Sets the direction: facing always follows dir, animDir only when no move is queued.
   */
  public void setState(byte dir) {
    if (this.facing != dir)
      this.facing = dir;
    if (this.animDir != dir && !this.queued)
      this.animDir = dir;
  }

  public int getFacing() {
    return this.facing;
  }

  /**
   * Stores the destination, arrival direction and arrival state for the offline branch of
   * applyMovement. For a walk or run state, the destination is pushed 28 px further along cmd, or
   * 10 px per axis on diagonals, so the player keeps moving past the reported point. Example: cmd
   * 0 at (100, 50) becomes (128, 50).
   */
  public void setRemoteTarget(int dx, int dy, byte cmd, int stat) {
    this.pathX = dx;
    this.pathY = dy;
    this.moveCmd = cmd;
    this.nextState = stat;
    // attackType is read and the state mapped only while the weapon slot holds the default weapon
    // pak.
    if (this.sprites[0] != null && this.sprites[0] == this.game.getWeaponPak()) {
      this.attackType = this.sprites[0].getType();
      this.nextState = stateForType(this.nextState, this.attackType);
    }
    boolean isRunning = false;
    if (this.nextState == 1 || this.nextState == 14 || this.nextState == 3)
      isRunning = true;
    if (isRunning)
      switch (this.moveCmd) {
        case 0:
          this.pathX += 28;
          break;
        case 1:
          this.pathX += 10;
          this.pathY += 10;
          break;
        case 2:
          this.pathY += 28;
          break;
        case 3:
          this.pathX -= 10;
          this.pathY += 10;
          break;
        case 4:
          this.pathX -= 28;
          break;
        case 5:
          this.pathX -= 10;
          this.pathY -= 10;
          break;
        case 6:
          this.pathY -= 28;
          break;
        case 7:
          this.pathX += 10;
          this.pathY -= 10;
          break;
      }
  }

  public int getVelX() {
    return this.velX;
  }

  public int getVelY() {
    return this.velY;
  }

  public int getHp() {
    return this.info.hp;
  }

  public int getMaxHp() {
    return this.info.maxHp;
  }

  public int getMp() {
    return this.info.mp;
  }

  public int getMaxMp() {
    return this.info.maxMp;
  }

  public int getExp() {
    return this.info.curExp;
  }

  public int getMaxExp() {
    return this.info.upLevelExp;
  }

  /**
   * Creates the SkillManager once for an online player and drops it when offline. Online code uses
   * skillCtrl without checks, so this must be called with true before the online logic runs.
   */
  public void setOnline(boolean flag) {
    this.online = flag;
    if (this.online) {
      if (this.skillCtrl == null) {
        this.skillCtrl = new SkillManager(this);
      }
    } else {
      this.skillCtrl = null;
    }
  }

  public boolean isUnlck() {
    return this.unlck;
  }

  public void setUnlck(boolean flag) {
    this.unlck = flag;
  }

  /**
   * Shows the number only when isMon is true.
   */
  public void showHeal(int hp, byte crit, boolean isMon) {
    if (isMon)
      this.hud.showNumber(hp, crit);
  }

  /**
   * Shows the number only when isMon is true, and a hit of 0 or less does nothing more. A real hit
   * sets battleState to 10 ticks and plays the hurt state unless the player is casting or riding.
   */
  public void takeDamage(int damage, byte effType, boolean isMon) {
    if (isMon)
      this.hud.showNumber(damage, effType);
    if (damage <= 0) {
      return;
    }
    if (this.casting) {
      this.battleState = 10;
      return;
    }
    if (this.state == 2 || this.state == 3) {
      this.battleState = 10;
      return;
    }
    this.battleState = 10;
    switchState(4);
  }

  public PlayerState getInfo() {
    return this.info;
  }

  public boolean isActive() {
    return this.active;
  }

  /**
   * Restarts the death animation counters, so the next death plays from its first frame.
   */
  public void revive() {
    this.active = true;
    this.deathDelay = 0;
    this.deathFrame = 0;
    this.deathTick = 0;
    switchState(0);
  }

  /**
   * The online player drops its targets and gets the revive prompt. Any screen target that is
   * this player is cleared.
   */
  public void die() {
    MmoGameScreen gsArena = MmoGameScreen.getInstance();
    if (this.online && gsArena != null) {
      if (gsArena.targetMonster != null) {
        gsArena.targetMonster.setTarget((Player)null);
      }
      gsArena.clearTarget();
      gsArena.openRevivePrompt((byte)1);
    }
    if (gsArena.targetPlayer != null &&
      gsArena.targetPlayer.info.cid == this.info.cid)
      gsArena.clearTarget();
    // With HP at 0 the player enters state 5; clearing active stops the body from being drawn and
    // starts the death animation.
    this.info.hp = 0;
    if (this.info.hp <= 0) {
      switchState(5);
    } else if (this.info.hp > this.info.maxHp) {
      this.info.maxHp = this.info.hp;
    }
    switchState(5);
    this.active = false;
    // Any path under way ends.
    stopPath();
  }

  /**
   * Releases the weapon, effect, helmet, body and mount models, for offline players only.
   */
  public void releaseResources() {
    if (!this.online) {
      this.game.releaseBodyModel(this.info.wingId);
      this.game.releaseHelmetModel(this.info.headId);
      this.game.releaseMountModel(this.info.mountId);
      this.game.releaseWeaponModel(this.info.weaponId);
      this.game.releaseEffectModel(this.info.weaponId);
    }
  }

  /**
   * Removes the entry for info.cid through MmoGameScreen.removePlayer.
   */
  public void removeFromScene() {
    MmoGameScreen.removePlayer(this.info.cid);
  }

  public void spawn() {
    this.spawned = true;
    // The online player starts mounted (state 2) when MountManager holds a ridden mount, keeping
    // its mount item id.
    CharacterStatus anim;
    if (this.online &&
      (anim = MmoGameScreen.getInstance().getItemManager().getMountManager().getRidingMount()) != null) {
      this.mountItemId = anim.getId();
      switchState(2);
      return;
    }
    switchState(0);
  }

  /**
   * Clears the attack lock and returns to idle.
   */
  public void clearUnlck() {
    this.unlck = false;
    switchState(0);
  }

  /**
   * Tells the server the skill was broken off, then resets locally through cancelCast.
   */
  public void interruptSkill() {
    System.out.println("***********Cplayer 技能被打断***********");
    PacketHandler.sendSkillBreak();
    cancelCast();
  }

  /**
   * Resets the screen's skill delay and timer in every case. An offline player only stops its
   * cast. An online one also drops its attack flags and, when it has a currentSkill, clears the
   * skill's wait ticks and state, every cast flag, targetId and the click, returns to idle and
   * unblocks the skill manager.
   */
  public void cancelCast() {
    MmoGameScreen.getInstance().skillDelay = 0;
    MmoGameScreen.getInstance().skillTimer = 0;
    if (!this.online) {
      this.casting = false;
      this.len = false;
      return;
    }
    if (this.isAttacking)
      this.isAttacking = false;
    if (this.pendUnlock)
      this.pendUnlock = false;
    if (this.currentSkill == null)
      return;
    this.currentSkill.setWaitTicks(0);
    this.currentSkill.state = 0;
    this.casting = false;
    this.autoTarget = false;
    this.forcedCast = false;
    this.castTime = 0;
    this.targetId = -1;
    this.pendingSkill = false;
    this.unlck = false;
    this.game.clickHandled = false;
    switchState(0);
    MmoGameScreen.getInstance().clickHandled = false;
    this.skillCtrl.blocked = false;
  }

  public Vector getDrawables() {
    return this.drawables;
  }

  public int getFrame() {
    return this.frame;
  }

  public GameDataTable[] getSprites() {
    return this.sprites;
  }

  public void setTargetId(int targetId) {
    this.targetId = targetId;
  }

  public SkillManager getSkillCtrl() {
    return this.skillCtrl;
  }

  public BuffList getEventQueue() {
    return this.eventQueue;
  }

  public int getMountItemId() {
    return this.mountItemId;
  }

  public void setMountItemId(int mapID) {
    this.mountItemId = mapID;
  }

  /**
   * Maps a state to the set used by a weapon type. For type 1: 0 to 13, 1 to 14, 4 to 15, and 6,
   * 8, 10, 12 to 7, 9, 11, 16; any other type maps the other way. Other states pass through, so
   * mapping an already mapped state returns it unchanged. Example: stateForType(0, 1) is 13 and
   * stateForType(13, 0) is 0.
   */
  public static int stateForType(int cmd, int type) {
    int tmp = cmd;
    if (type == 1) {
      switch (cmd) {
        case 0:
          tmp = 13;
          break;
        case 1:
          tmp = 14;
          break;
        case 4:
          tmp = 15;
          break;
        case 6:
          tmp = 7;
          break;
        case 8:
          tmp = 9;
          break;
        case 10:
          tmp = 11;
          break;
        case 12:
          tmp = 16;
          break;
      }
    } else {
      switch (cmd) {
        case 7:
          tmp = 6;
          break;
        case 9:
          tmp = 8;
          break;
        case 11:
          tmp = 10;
          break;
        case 13:
          tmp = 0;
          break;
        case 14:
          tmp = 1;
          break;
        case 15:
          tmp = 4;
          break;
        case 16:
          tmp = 12;
          break;
      }
    }
    return tmp;
  }

  /**
   * Turns toward the monster (type 0) or player (type 1) with this id, then starts a melee attack.
   */
  public void faceAndAttack(int dataID, byte type) {
    setState(facingTowards(dataID, type));
    chooseMove();
  }

  public void setPendUnlock(boolean unlck) {
    this.pendUnlock = unlck;
  }

  public boolean isAttacking() {
    return this.isAttacking;
  }

  public void setAttacking(boolean attacking) {
    this.isAttacking = attacking;
  }

  public void clearAttacking(boolean active) {
    this.isAttacking = false;
  }

  public boolean isQueued() {
    return this.queued;
  }

  public void clearQueued(boolean queued) {
    this.queued = false;
  }

  /**
   * Parses a comma-separated message. Two values give a gain shown in style 11 and the new current
   * exp. Four values also play the level-up effect and set the level and the exp needed for the
   * next level. Other counts are ignored, and non-numeric fields make parseInt throw. Example:
   * 30,130 shows 30 and sets curExp to 130.
   */
  public void applyExp(String skillID) {
    String[] parms = GfxUtil.splitString(skillID, ",");
    if (parms == null)
      return;
    if (parms.length == 2) {
      int costID = Integer.parseInt(parms[0]);
      int costSP = Integer.parseInt(parms[1]);
      this.info.curExp = costSP;
      if (this.online)
        this.hud.showNumber(costID, (byte)11);
    } else if (parms.length == 4) {
      playLevelUp();
      int costID = Integer.parseInt(parms[0]);
      int costSP = Integer.parseInt(parms[1]);
      int costMMP = Integer.parseInt(parms[2]);
      int costHP = Integer.parseInt(parms[3]);
      this.info.curExp = costSP;
      this.info.level = costMMP;
      this.info.upLevelExp = costHP;
      if (this.online)
        this.hud.showNumber(costID, (byte)11);
    }
  }

  /**
   * Removes each Integer id in pInbox from the buff list; null or empty does nothing.
   */
  public void addEvents(Vector pInbox) {
    if (pInbox != null && pInbox.size() > 0) {
      for (int i = 0; i < pInbox.size(); i++)
        this.eventQueue.removeById(((Integer)pInbox.elementAt(i)).intValue());
    }
  }

  /**
   * Parses type,values. Type 0 plays an effect; 2 passes damage to takeDamage and sets HP; 3 shows
   * a heal and sets HP; 4 and 5 set MP; 1 and 9 add buff entries; 6, 7 and 8 set max HP, max MP or
   * move speed and add an entry with that value. Only two fields are checked, so a type needing
   * more must have them or the array access throws. Unknown types do nothing. Example: 2,50,70,3
   * sets HP to 70 and plays effect 3.
   */
  public void applyEffect(String pMessage, boolean isMonster) {
    if (pMessage.equals(""))
      return;
    String[] tmpArr = GfxUtil.splitString(pMessage, ",");
    if (tmpArr == null || tmpArr.length < 2)
      return;
    int msgType = Integer.parseInt(tmpArr[0]);
    switch (msgType) {
      case 0:
        this.effectList.addEffect((byte)0, Integer.parseInt(tmpArr[1]), 0, 0, 0, 0, 0);
        return;
      case 1:
        this.eventQueue.add(new FixedSizeBox(Integer.parseInt(tmpArr[1]),
              Integer.parseInt(tmpArr[2]),
              Integer.parseInt(tmpArr[3])));
        return;
      case 2:
        takeDamage(Integer.parseInt(tmpArr[1]), (byte)0, isMonster);
        this.info.hp = Integer.parseInt(tmpArr[2]);
        this.effectList.addEffect((byte)0, Integer.parseInt(tmpArr[3]), 0, 0, 0, 0, 0);
        return;
      case 3:
        showHeal(Integer.parseInt(tmpArr[1]), (byte)2, isMonster);
        this.info.hp = Integer.parseInt(tmpArr[2]);
        this.effectList.addEffect((byte)0, Integer.parseInt(tmpArr[3]), 0, 0, 0, 0, 0);
        return;
      case 4:
        showHeal(Integer.parseInt(tmpArr[1]), (byte)4, isMonster);
        this.info.mp = Integer.parseInt(tmpArr[2]);
        this.effectList.addEffect((byte)0, Integer.parseInt(tmpArr[3]), 0, 0, 0, 0, 0);
        return;
      case 5:
        showHeal(Integer.parseInt(tmpArr[1]), (byte)6, isMonster);
        this.info.mp = Integer.parseInt(tmpArr[2]);
        this.effectList.addEffect((byte)0, Integer.parseInt(tmpArr[3]), 0, 0, 0, 0, 0);
        return;
      case 6:
        this.info.maxHp = Integer.parseInt(tmpArr[1]);
        this.eventQueue.add(new ScrollableItem(
              Integer.parseInt(tmpArr[2]),
              Integer.parseInt(tmpArr[3]),
              Integer.parseInt(tmpArr[4]),
              Integer.parseInt(tmpArr[1])));
        return;
      case 7:
        this.info.maxMp = Integer.parseInt(tmpArr[1]);
        this.eventQueue.add(new PositionedItem(
              Integer.parseInt(tmpArr[2]),
              Integer.parseInt(tmpArr[3]),
              Integer.parseInt(tmpArr[4]),
              Integer.parseInt(tmpArr[1])));
        return;
      case 8:
        setMoveSpeed(Integer.parseInt(tmpArr[1]));
        this.eventQueue.add(new FixedBox(Integer.parseInt(tmpArr[2]),
              Integer.parseInt(tmpArr[3]),
              Integer.parseInt(tmpArr[4]),
              Integer.parseInt(tmpArr[1])));
        return;
      case 9:
        this.eventQueue.add(new ScaledPanel(Integer.parseInt(tmpArr[1]),
              Integer.parseInt(tmpArr[2]),
              Integer.parseInt(tmpArr[3])));
        return;
    }
  }

  /**
   * Uses currentSkill, or the hero's skill with this id when none is set; an unknown id returns.
   * Online, the cast ends through resetState, and for priority 0 or 1 skills not on layer 1 and
   * not auto-targeted, the normal attack on the current target resumes. Offline, a skill not yet
   * enabled starts through equipSkill. When spriteType equals skillID and the target exists, an
   * effect from this player to the target and a hit effect on the target are added.
   */
  public void onSkillHit(int skillID, int tType, byte objType) {
    if (this.currentSkill == null) {
      AnimationPlayer2 tmpSkill = MmoGameScreen.getInstance().hero.skillCtrl.findSkill(skillID);
      if (tmpSkill == null)
        return;
      this.currentSkill = tmpSkill;
    }
    if (this.online) {
      resetState();
      if (this.skillCtrl.blocked)
        this.skillCtrl.blocked = false;
      if (!this.autoTarget && (this.currentSkill.priority == 1 || this.currentSkill.priority == 0) &&
        this.currentSkill.layer != 1)
        if (this.game.targetPlayer != null) {
          this.game.startAttackPlayer();
        } else if (this.game.targetMonster != null) {
          this.game.startAttackMonster();
        }
    } else if (!this.currentSkill.enabled) {
      equipSkill(skillID);
    }
    if (objType == 0) {
      Monster tmpMon = MmoGameScreen.getInstance().monsterManager.getItem(tType);
      if (this.currentSkill.spriteType == skillID && tmpMon != null) {
        if (this.currentSkill.effectId != -1) {
          MmoGameScreen.getInstance().map.camera.addEffect((byte)1, this.currentSkill.effectId, this.x, this.y, tmpMon
              .getX(), tmpMon
              .getY(), 0);
        }
        if (tmpMon != null && this.currentSkill.effectIndex > 0)
          tmpMon.effects.addEffect((byte)0, this.currentSkill.effectIndex, 0, 0, 0, 0, 0);
      }
    } else {
      Player tmpPlayer = MmoGameScreen.getInstance().playerManager.getById(tType);
      if (this.currentSkill.spriteType == skillID && tmpPlayer != null) {
        if (this.currentSkill.effectId != -1) {
          BulletLightEffect tmpEff = new BulletLightEffect(this.currentSkill.effectId, this.x, this.y, tmpPlayer
              .getX(), tmpPlayer
              .getY());
          MmoGameScreen.getInstance().map.camera.addEffectObject(tmpEff);
        }
        if (tmpPlayer != null && this.currentSkill.effectIndex > 0)
          tmpPlayer.effectList.addEffect((byte)0, this.currentSkill.effectIndex, 0, 0, 0, 0, 0);
      }
    }
  }

  /**
   * Same lookup and online or offline handling as onSkillHit, without the layer test. When
   * spriteType matches, the skill's tag effect plays on this player, and its effectIndex effect
   * goes to the camera with itemID and itemCount.
   */
  public void onSkillCast(int skillID, int itemID, int itemCount) {
    AnimationPlayer2 tmpSkill = null;
    if (this.currentSkill == null) {
      tmpSkill = MmoGameScreen.getInstance().hero.skillCtrl.findSkill(skillID);
      if (tmpSkill == null)
        return;
      this.currentSkill = tmpSkill;
    }
    if (this.online) {
      resetState();
      if (this.skillCtrl.blocked)
        this.skillCtrl.blocked = false;
      if (!this.autoTarget && (this.currentSkill.priority == 1 || this.currentSkill.priority == 0)) {
        if (this.game.targetPlayer != null) {
          this.game.startAttackPlayer();
        } else if (this.game.targetMonster != null) {
          this.game.startAttackMonster();
        }
      }
    } else if (!this.currentSkill.enabled) {
      equipSkill(skillID);
    }
    if (this.currentSkill.spriteType == skillID) {
      if (this.currentSkill.tag > 0)
        this.effectList.addEffect((byte)0, this.currentSkill.tag, 0, 0, 0, 0, 0);
      if (this.currentSkill.effectIndex > 0)
        MmoGameScreen.getInstance().map.camera.addEffect((byte)2, this.currentSkill.effectIndex, itemID, itemCount, 0, 0, 5);
    }
  }

  /**
   * Finds a path on the map's first layer and starts following it; dead or disabled players ignore
   * the call. At the target already, the listener is told at once. Leading waypoints equal to the
   * current position are skipped, and pathStarted records whether one remained. An unreachable
   * target shows the online player a message and tells the listener.
   */
  public void moveTo(int dx, int dy, Refreshable moveType) {
    if (this.active && !this.disabled) {
      if (getX() == dx && getY() == dy) {
        if (moveType != null)
          moveType.refresh();
        return;
      }
      // Stored before the search so that applyMovement can notify it when the path ends.
      this.moveListener = moveType;
      long tmp = System.currentTimeMillis();
      TileMap tMap = MmoGameScreen.getInstance().map.getChild(0);
      if (tMap != null) {
        // Searches the tile collision grid from the current position, using the tile sizes.
        Vector tmpPath = this.pathFinder.findPath(getX(), getY(), tMap
            .getCollisionGrid(), dx, dy, tMap.getTileWidth(), tMap.getTileHeight());
        if (tmpPath != null) {
          this.path = tmpPath;
          System.out.println("寻路节点数量: " + this.path.size());
          if (this.path.size() > 0) {
            // For the online player, a found path stops collecting, casting, following and the
            // attack lock.
            if (this.online) {
              CollectPointManager hss = MmoGameScreen.getInstance().getItemManager().getCollectManager();
              if (hss != null && hss.collecting)
                hss.setCollecting(1);
              if (this.casting || this.game.clickHandled)
                interruptSkill();
              if (this.online &&
                this.del) {
                MmoGameScreen.getInstance().cancelFollow();
                this.leader = null;
              }
              if (this.pendUnlock) {
                this.pendUnlock = false;
                this.unlck = false;
              }
            }
            // Same skipping loop as in applyMovement.
            int[] tmpBuf = (int[])this.path.elementAt(0);
            this.path.removeElementAt(0);
            boolean hasNext = false;
            while (!(hasNext = setPathTarget(tmpBuf[0], tmpBuf[1])) && this.path.size() > 0) {
              tmpBuf = (int[])this.path.elementAt(0);
              this.path.removeElementAt(0);
            }
            this.pathStarted = hasNext;
          }
        } else if (this.online) {
          this.hud.showMessage("不能移动到该位置！", (byte)10);
          if (moveType != null)
            moveType.refresh();
        }
      }
      System.out.println("寻路耗时: " + (System.currentTimeMillis() - tmp) + "ms 当前位置 x: " + getX() + " y: " + getY() + " |目标 x: " + dx + " y: " + dy);
    }
  }

  /**
   * applyMovement then steers 25 px behind the leader on every tick; handleAction and moveTo end
   * the follow.
   */
  public void follow(Player leader) {
    this.del = true;
    this.leader = leader;
  }

  public void setForcedCast(boolean forced) {
    this.forcedCast = forced;
  }

  public boolean isPathStarted() {
    return this.pathStarted;
  }

  /**
   * Ends path movement and drops the remaining waypoints without telling moveListener.
   */
  public void stopPath() {
    this.waypointX = -1;
    this.waypointY = -1;
    this.path = null;
    this.moving = false;
    this.pathStarted = false;
  }

  /**
   * Reads six integers: HP, MP, max HP, max MP, move speed and a disable flag. A negative value
   * leaves its field unchanged. The flag enables the player at 0, and above 0 disables it and
   * stops any path. Example: -1,50,-1,-1,8,0 sets MP to 50 and speed to 8 and enables the player.
   */
  public void applyStats(String hotKeyAdd) {
    int[] parms = GfxUtil.parseIntList(hotKeyAdd, 6);
    if (parms == null)
      return;
    if (parms[0] >= 0)
      this.info.hp = parms[0];
    if (parms[1] >= 0)
      this.info.mp = parms[1];
    if (parms[2] >= 0)
      this.info.maxHp = parms[2];
    if (parms[3] >= 0)
      this.info.maxMp = parms[3];
    if (parms[4] >= 0)
      setMoveSpeed(parms[4]);
    if (parms[5] == 0) {
      this.disabled = false;
    } else if (parms[5] > 0) {
      this.disabled = true;
      stopPath();
    }
  }

  public boolean isSpawned() {
    return this.spawned;
  }

  /**
   * Called by applyExp for a four-value message.
   */
  public void playLevelUp() {
    this.effectList.addEffect((byte)0, 19, 0, 0, 0, 0, 0);
  }

  public boolean isMoving() {
    return this.moving;
  }

  /**
   * Standing, mounted or in state 13, with no path under way: the same test the game screen uses
   * before talking to a nearby NPC.
   */
  public boolean isIdle() {
    return (this.state == 0 || this.state == 2 || this.state == 13) && !this.pathStarted;
  }
}

/*
 * Turns the owner player's use of a skill into a server packet in two steps, arming and release.
 * useSkill checks the owner's state, lets chooseSkillAction in mode 0 arm skills centred on the
 * owner, and otherwise sorts the selected target by type and by relation or rank. Each such branch
 * either arms an action or marks an attack pending on the owner, and confirmSkillTarget later arms
 * through mode 1. The armed state lives in pendingAction, pendingSkill, caster and skillTarget,
 * which releaseSkill reads to pick and send a packet before resetting them. The skill list is
 * filled through getSkills, searched by spriteType and released by dispose.
 */
package unnamed;

import java.util.Vector;

public final class SkillManager
{
    /**
     * Captured once at construction; selectedTarget is read and clickHandled written through it.
     */
    private MmoGameScreen gameState;
    /**
     * Target whose position or id releaseSkill sends: a Monster for code 3 and a Player for codes
     * 5 and 6. It is null until something is armed and again after each release.
     */
    private HitRegion   skillTarget         = null;
    /**
     * Player whose role id or mount item id releaseSkill sends; it starts as the screen's hero and
     * returns to it after each release.
     */
    private Player      caster;
    /**
     * Skill whose spriteType releaseSkill sends and starts cooling down.
     */
    private AnimationPlayer2 pendingSkill   = null;
    /**
     * Armed action code, -1 when none; releaseSkill has cases for 1, 2, 3, 5, 6 and 7.
     */
    private byte        pendingAction       = -1;
    /**
     * AnimationPlayer2 entries, looked up by spriteType; null after dispose.
     */
    private Vector      skills;

    public boolean      enabled             = true;
    /**
     * When true, useSkill returns silently after the disabled check, before any message or arming.
     */
    public boolean      blocked             = false;

    /**
     * Player this manager acts for; many arming branches make it both caster and target.
     */
    private Player      owner;

    /**
     * Requires MmoGameScreen.getInstance() to be non-null with hero set, since both are read here.
     */
    public SkillManager(final Player owner)
    {
        this.skills = new Vector();
        this.owner = owner;
        this.gameState = MmoGameScreen.getInstance();
        this.caster = this.gameState.hero;
    }

    /**
     * Sends the armed action and clears the armed state. Codes 1 to 6 read pendingSkill and
     * skillTarget, so those must have been set by useSkill or confirmSkillTarget first.
     */
    public final void releaseSkill() {
        System.out.println("发送技能释放协议");
        // The casts hold because chooseSkillAction stores code 3 only with a Monster target and
        // codes 5 and 6 only with Player targets. With -1, no packet is sent and only the reset
        // below runs.
        switch(this.pendingAction) {
        case 1: {
            // Codes 1 and 2 send the target's map position. When the owner was armed as the
            // target, that position is the owner's own.
            PacketHandler.sendSkillArea(this.pendingSkill.spriteType, this.skillTarget.getX(), this.skillTarget.getY());
            resetCooldowns(this.pendingSkill.spriteType);
            break;
        }
        case 2: {
            PacketHandler.sendSkillCenter(this.pendingSkill.spriteType, this.skillTarget.getX(), this.skillTarget.getY());
            resetCooldowns(this.pendingSkill.spriteType);
            break;
        }
        case 3: {
            PacketHandler.sendMonsterSkill(this.caster.getRoleId(), ((Monster)this.skillTarget).getId(), this.pendingSkill.spriteType);
            resetCooldowns(this.pendingSkill.spriteType);
            break;
        }
        case 5: {
            PacketHandler.sendDefenderSkill(this.caster.getRoleId(), ((Player)this.skillTarget).getRoleId(), this.pendingSkill.spriteType);
            resetCooldowns(this.pendingSkill.spriteType);
            break;
        }
        case 6: {
            PacketHandler.sendSkillDefender(this.pendingSkill.spriteType, ((Player)this.skillTarget).getRoleId());
            resetCooldowns(this.pendingSkill.spriteType);
            break;
        }
        case 7: {
            // Mounting sends the caster's getMountItemId(), not the pending skill's spriteType, and
            // starts no cooldown.
            PacketHandler.sendMount(this.caster.getMountItemId());
            break;
        }
        }
        // Runs for every code, so a pending skill is sent at most once per arming. The caster's
        // targetId always returns to -1 here.
        this.skillTarget = null;
        // The caster goes back to the screen's hero, the same start value the constructor gives.
        this.caster = this.gameState.hero;
        this.caster.setTargetId(-1);
        this.pendingSkill = null;
        this.pendingAction = -1;
    }

    /**
     * Starts the cast skill's own cooldown, then gives a cooldown of 1000 to every other quick-bar
     * key that is not already cooling; keys with time left keep it. Example: casting 10 with bar
     * keys 10, 11 and 12, where 11 has 0 left and 12 has 3000, sets 11 to 1000 and leaves 12
     * alone.
     */
    private static void resetCooldowns(final int skillId) {
        final CooldownManager instance = CooldownManager.getInstance();
        final ItemCell[] currentBarKeys = QuickKeyManager.getInstance().getCurrentBarKeys();
        instance.startCooldown(skillId);
        for (int i = 0; i < currentBarKeys.length; ++i) {
            // Skips empty slots, and skips the cast skill itself because startCooldown has just
            // set it.
            if (currentBarKeys[i] != null && currentBarKeys[i].itemId != skillId && instance.getCooldownLeft(currentBarKeys[i].itemId) <= 0) {
                instance.setCooldown(currentBarKeys[i].itemId, 1000L);
            }
        }
    }
    
    /**
     * Releases every skill player and drops the list, after which updateSkills does nothing and
     * getSkills starts a fresh empty list. It also detaches the owner.
     */
    public final void dispose() {
        if (this.skills != null) {
            for (int i = 0; i < this.skills.size(); ++i) {
                final AnimationPlayer2 animationPlayer2 = (AnimationPlayer2)this.skills.elementAt(i);
                animationPlayer2.release();
            }
            System.out.println("SKillManager\u91ca\u653e\uff01");
            this.skills = null;
        }
        if (this.owner != null) {
            this.owner = null;
        }
    }
    
    /**
     * Advances each skill player once per call; a null list after dispose is skipped.
     */
    public final void updateSkills() {
        if (this.skills != null) {
            for (int i = 0; i < this.skills.size(); ++i) {
                final AnimationPlayer2 animationPlayer2 = (AnimationPlayer2)this.skills.elementAt(i);
                animationPlayer2.update();
            }
        }
    }

    /**
     * Returns the first skill whose spriteType equals n, or null if none matches. It returns the
     * stored object itself, not a copy.
     */
    public final AnimationPlayer2 findSkill(final int n) {
        for (int i = 0; i < this.skills.size(); ++i) {
            final AnimationPlayer2 animationPlayer2 = (AnimationPlayer2)this.skills.elementAt(i);
            if (animationPlayer2.spriteType == n) {
                return (AnimationPlayer2)this.skills.elementAt(i);
            }
        }
        return null;
    }
    
    /**
     * Unlike findSkill, this keeps scanning and takes the last match, then returns its copy(); it
     * returns null when none matches.
     */
    public final AnimationPlayer2 findSkillCopy(final int n) {
        AnimationPlayer2 animationPlayer2 = null;
        for (int i = 0; i < this.skills.size(); ++i) {
            final AnimationPlayer2 candidate = (AnimationPlayer2)this.skills.elementAt(i);
            if (candidate.spriteType == n) {
                animationPlayer2 = (AnimationPlayer2)this.skills.elementAt(i);
            }
        }
        if (animationPlayer2 == null) {
            return null;
        }
        return animationPlayer2.copy();
    }
    
    /**
     * Runs its checks in order, and the first failure ends the call: stop movement, find the
     * skill, disabled owner, blocked flag, the index check, mode 0 arming, then checks on the
     * selected target. Early returns leave targetLocked as it was; only the end of the target
     * checks writes it.
     */
    public final void useSkill(final int n) {
        // Movement stops even when the skill is then missing or refused, since this runs before
        // every check.
        if (this.owner.isMoving()) {
            this.owner.stopPath();
        }
        final AnimationPlayer2 skill = this.findSkill(n);
        if (skill == null) {
            return;
        }
        if (this.owner.disabled) {
            this.owner.hud.showMessage("\u5904\u4e8e\u5f02\u5e38\u72b6\u6001\u4e2d\uff0c\u4e0d\u80fd\u4f7f\u7528\u6280\u80fd", (byte)10);
            return;
        }
        if (this.blocked) {
            return;
        }
        // The test is strict: a skill with index 25 passes when the hero's getHp() is 25, and
        // index 26 is refused.
        if (skill.index > MmoGameScreen.getInstance().hero.getHp()) {
            this.owner.hud.showMessage("\u9b54\u6cd5\u503c\u4e0d\u8db3\uff01", (byte)10);
            return;
        }
        // Mode 0 arms only skills of priority 3, 4 or 5 that fit their layer, all aimed at the
        // owner. Any other skill returns false and falls through to the checks on the selected
        // target.
        if (this.chooseSkillAction(this.owner, null, skill, 0)) {
            return;
        }
        final HitRegion selectedTarget = this.gameState.selectedTarget;
        final AnimationPlayer2 animationPlayer2 = skill;
        // Stays true unless a branch refuses the skill; its final value becomes targetLocked.
        boolean clickHandled = true;
        // With no target, only layer-2 skills are allowed, aimed at the owner: priority 2 arms
        // code 2, and any other priority arms code 6.
        if (selectedTarget == null) {
            if (animationPlayer2.layer != 2) {
                this.owner.hud.showMessage("\u4f60\u9700\u8981\u4e00\u4e2a\u76ee\u6807", (byte)10);
                clickHandled = false;
            }
            else {
                if (animationPlayer2.priority == 2) {
                    this.pendingAction = 2;
                }
                else {
                    this.pendingAction = 6;
                }
                this.pendingSkill = animationPlayer2;
                this.caster = this.owner;
                this.skillTarget = this.owner;
                // Runs before autoTarget is set true, so it takes the branch for the owner's
                // previous autoTarget value.
                this.refreshSelection();
                this.owner.autoTarget = true;
                this.gameState.clickHandled = true;
                this.owner.setTargetId(animationPlayer2.spriteType);
            }
        }
        else if(selectedTarget instanceof SpriteSlot || selectedTarget instanceof GatherPoint){
            if (animationPlayer2.layer != 2) {
                this.owner.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                clickHandled = false;
            }
            else {
                if (animationPlayer2.priority == 2) {
                    this.pendingAction = 2;
                }
                else {
                    this.pendingAction = 6;
                }
                this.pendingSkill = animationPlayer2;
                this.caster = this.owner;
                this.skillTarget = this.owner;
                this.refreshSelection();
                this.owner.autoTarget = true;
                this.gameState.clickHandled = true;
                this.owner.setTargetId(animationPlayer2.spriteType);
            }
        }
        else if (selectedTarget instanceof Player) {
            // For a Player, and likewise a Monster below, the relation decides. Relation 1 accepts
            // only layer 2 and marks an attack pending. Relations 2 and 3 mark an attack for
            // layers 0 and 1 and aim layer 2 at the owner. Relation 4 aims layer 2 at the owner,
            // and any other relation is refused. The attack-pending branches arm no pending
            // action: they start the owner's chase, which calls confirmSkillTarget once in range.
            final Player player = (Player)selectedTarget;
            if (player.info.relation == 1) {
                if (animationPlayer2.layer != 2) {
                    this.owner.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                    clickHandled = false;
                }
                else {
                    this.owner.pendingSkill = true;
                    this.owner.setPendUnlock(true);
                    this.gameState.clickHandled = true;
                    this.owner.setTargetId(animationPlayer2.spriteType);
                }
            }
            else if (player.info.relation == 2 || player.info.relation == 3) {
                if (animationPlayer2.layer != 0 && animationPlayer2.layer != 1) {
                    if (animationPlayer2.layer != 2) {
                        this.owner.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                        clickHandled = false;
                    }
                    else {
                        if (animationPlayer2.priority == 2) {
                            this.pendingAction = 2;
                        }
                        else {
                            this.pendingAction = 6;
                        }
                        this.pendingSkill = animationPlayer2;
                        this.caster = this.owner;
                        this.skillTarget = this.owner;
                        this.refreshSelection();
                        this.owner.autoTarget = true;
                        this.gameState.clickHandled = true;
                        this.owner.setTargetId(animationPlayer2.spriteType);
                    }
                }
                else {
                    this.owner.pendingSkill = true;
                    this.owner.setPendUnlock(true);
                    this.gameState.clickHandled = true;
                    this.owner.setTargetId(animationPlayer2.spriteType);
                }
            }
            else if (player.info.relation == 4) {
                if (animationPlayer2.layer != 2) {
                    this.owner.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                    clickHandled = false;
                }
                else {
                    if (animationPlayer2.priority == 2) {
                        this.pendingAction = 2;
                    }
                    else {
                        this.pendingAction = 6;
                    }
                    this.pendingSkill = animationPlayer2;
                    this.caster = this.owner;
                    this.skillTarget = this.owner;
                    this.refreshSelection();
                    this.owner.autoTarget = true;
                    this.gameState.clickHandled = true;
                    this.owner.setTargetId(animationPlayer2.spriteType);
                }
            }
            else {
                this.owner.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                clickHandled = false;
            }
        }
        else if (selectedTarget instanceof Monster) {
            final Monster monster = (Monster)selectedTarget;
            if (monster.getData().rank == 1) {
                if (animationPlayer2.layer != 2) {
                    this.owner.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                    clickHandled = false;
                }
                else {
                    this.owner.pendingSkill = true;
                    this.owner.setPendUnlock(true);
                    this.gameState.clickHandled = true;
                    this.owner.setTargetId(animationPlayer2.spriteType);
                }
            }
            else if (monster.getData().rank == 2 || monster.getData().rank == 3) {
                if (animationPlayer2.layer != 0 && animationPlayer2.layer != 1) {
                    if (animationPlayer2.layer != 2) {
                        this.owner.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                        clickHandled = false;
                    }
                    else {
                        if (animationPlayer2.priority == 2) {
                            this.pendingAction = 2;
                        }
                        else {
                            this.pendingAction = 6;
                        }
                        this.pendingSkill = animationPlayer2;
                        this.caster = this.owner;
                        this.skillTarget = this.owner;
                        this.refreshSelection();
                        this.owner.autoTarget = true;
                        this.gameState.clickHandled = true;
                        this.owner.setTargetId(animationPlayer2.spriteType);
                    }
                }
                else {
                    this.owner.pendingSkill = true;
                    this.owner.setPendUnlock(true);
                    this.gameState.clickHandled = true;
                    this.owner.setTargetId(animationPlayer2.spriteType);
                }
            }
            else if (monster.getData().rank == 4) {
                if (animationPlayer2.layer != 2) {
                    this.owner.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                    clickHandled = false;
                }
                else {
                    if (animationPlayer2.priority == 2) {
                        this.pendingAction = 2;
                    }
                    else {
                        this.pendingAction = 6;
                    }
                    this.pendingSkill = animationPlayer2;
                    this.caster = this.owner;
                    this.skillTarget = this.owner;
                    this.refreshSelection();
                    this.owner.autoTarget = true;
                    this.gameState.clickHandled = true;
                    this.owner.setTargetId(animationPlayer2.spriteType);
                }
            }
            else {
                this.owner.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                clickHandled = false;
            }
        }
        // A refused skill clears targetLocked, while an armed or pending one sets it. A target
        // whose type matches none of the branches above also leaves it set.
        MmoGameScreen.getInstance().targetLocked = clickHandled;
    }

    /**
     * Second step for targeted skills, once the owner has closed in: an armed action starts the
     * owner's forced cast, which releases it. setPlayer(owner) runs before the target check, so it
     * runs even when the target is lost and only a message is shown.
     */
    public final void confirmSkillTarget(final int n) {
        final HitRegion selectedTarget = this.gameState.selectedTarget;
        final AnimationPlayer2 skill = this.findSkill(n);
        if (skill == null) {
            return;
        }
        skill.setPlayer(this.owner);
        if (selectedTarget == null) {
            this.owner.hud.showMessage("\u76ee\u6807\u5df2\u4e22\u5931", (byte)10);
            return;
        }
        // Mode 1 arms against the selected target. Only on success does the owner get a forced
        // cast; on refusal nothing is armed.
        if (this.chooseSkillAction(this.owner, selectedTarget, skill, 1)) {
            this.owner.setForcedCast(true);
        }
    }

    /**
     * Arms pendingAction, pendingSkill, caster and skillTarget for one skill and returns true only
     * if it did. Mode 0 ignores skillTarget and sorts skills centred on the caster by priority and
     * layer. Mode 1 sorts by the target's type and its relation or rank, and any other mode
     * returns false.
     */
    private boolean chooseSkillAction(final Player player, final HitRegion skillTarget, final AnimationPlayer2 pendingSkill, final int n) {
        boolean selectedTarget = false;
        if (n == 0) {
            if (player == null || pendingSkill == null) {
                selectedTarget = false;
            }
            // Priority 3 is centred on the caster. Layers 0 and 1 arm code 1, an area packet at
            // the owner's position; layer 2 arms code 2; layer 3 is only logged.
            if (pendingSkill.priority == 3) {
                if (pendingSkill.layer == 0 || pendingSkill.layer == 1) {
                    this.pendingAction = 1;
                    this.pendingSkill = pendingSkill;
                    this.caster = player;
                    this.skillTarget = player;
                    this.refreshSelection();
                    player.autoTarget = true;
                    this.gameState.clickHandled = true;
                    player.setTargetId(pendingSkill.spriteType);
                    selectedTarget = true;
                }
                else if (pendingSkill.layer == 2) {
                    this.pendingAction = 2;
                    this.pendingSkill = pendingSkill;
                    this.caster = player;
                    this.skillTarget = player;
                    this.refreshSelection();
                    player.autoTarget = true;
                    this.gameState.clickHandled = true;
                    player.setTargetId(pendingSkill.spriteType);
                    selectedTarget = true;
                }
                else if (pendingSkill.layer == 3) {
                    System.out.println("**************** 自身中心，召唤技能（不合法，属于特殊技能） skillManager****************");
                }
            }
            else if (pendingSkill.priority == 4) {
                System.out.println("**************** 自身强化，单体 skillManager****************");
                if (pendingSkill.layer == 0 || pendingSkill.layer == 1) {
                    System.out.println("**************** 自身强化，单体伤害（不合法） skillManager****************");
                }
                else if (pendingSkill.layer == 2) {
                    this.pendingAction = 6;
                    this.pendingSkill = pendingSkill;
                    this.caster = player;
                    this.skillTarget = player;
                    this.refreshSelection();
                    player.autoTarget = true;
                    this.gameState.clickHandled = true;
                    player.setTargetId(pendingSkill.spriteType);
                    selectedTarget = true;
                }
                else if (pendingSkill.layer == 3) {
                    System.out.println("**************** 自身强化，召唤技能（不合法） skillManager****************");
                }
            }
            else if (pendingSkill.priority == 5) {
                System.out.println("**************** 自身中心特殊技能 skillManager****************tempSkill.skilltype==3");
                if (pendingSkill.layer == 3) {
                    this.pendingAction = 7;
                    this.pendingSkill = pendingSkill;
                    this.caster = player;
                    this.skillTarget = player;
                    this.refreshSelection();
                    player.autoTarget = true;
                    this.gameState.clickHandled = true;
                    player.setTargetId(pendingSkill.spriteType);
                    selectedTarget = true;
                }
            }
        }
        else if (n == 1) {
            // Mode 1 arms state and calls refreshSelection but, unlike mode 0, leaves autoTarget,
            // clickHandled and targetId unchanged.
            if (skillTarget instanceof Monster) {
                final Monster monster = (Monster)skillTarget;
                // Rank 1 takes only layer 2, aimed at the monster itself: priority 0 or 1 arms
                // code 4, and priority 2 arms code 2 centred on the monster.
                if (monster.getData().rank == 1) {
                    if (pendingSkill.layer == 2) {
                        if (pendingSkill.priority == 0 || pendingSkill.priority == 1) {
                            this.pendingAction = 4;
                            this.pendingSkill = pendingSkill;
                            // Only this rank-1 branch takes the screen's hero as caster; every
                            // other branch uses the player argument.
                            this.caster = MmoGameScreen.getInstance().hero;
                            this.skillTarget = monster;
                            this.refreshSelection();
                            selectedTarget = true;
                        }
                        else if (pendingSkill.priority == 2) {
                            this.pendingAction = 2;
                            this.pendingSkill = pendingSkill;
                            this.caster = MmoGameScreen.getInstance().hero;
                            this.skillTarget = monster;
                            this.refreshSelection();
                            selectedTarget = true;
                        }
                        else {
                            System.out.println("********skillManager 无目标技能，上一步骤以判断释放*******");
                        }
                    }
                    else {
                        player.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                    }
                }
                else if (monster.getData().rank == 2 || monster.getData().rank == 3) {
                    if (pendingSkill.layer == 0 || pendingSkill.layer == 1) {
                        if (pendingSkill.priority == 0 || pendingSkill.priority == 1) {
                            this.pendingAction = 3;
                            this.pendingSkill = pendingSkill;
                            this.caster = player;
                            this.skillTarget = monster;
                            this.refreshSelection();
                            selectedTarget = true;
                        }
                        else if (pendingSkill.priority == 2) {
                            System.out.println(new StringBuffer(String.valueOf(monster.getY())).append("范围技能，怪物坐标").append(monster.getX()).toString());
                            this.pendingAction = 1;
                            this.pendingSkill = pendingSkill;
                            this.caster = player;
                            this.skillTarget = monster;
                            this.refreshSelection();
                            selectedTarget = true;
                        }
                        else {
                            System.out.println("********skillManager 无目标技能，上一步骤以判断释放*******");
                        }
                    }
                    else if (pendingSkill.layer == 2) {
                        System.out.println("对自己使用治疗恢复技能");
                        if (pendingSkill.priority == 2) {
                            this.pendingAction = 2;
                        }
                        else {
                            this.pendingAction = 6;
                        }
                        this.pendingSkill = pendingSkill;
                        this.caster = player;
                        this.skillTarget = player;
                        this.refreshSelection();
                        selectedTarget = true;
                    }
                }
                else if (monster.getData().rank == 4) {
                    if (pendingSkill.layer == 2) {
                        this.pendingAction = 6;
                        this.pendingSkill = pendingSkill;
                        this.caster = player;
                        this.skillTarget = player;
                        this.refreshSelection();
                        selectedTarget = true;
                    }
                    else {
                        player.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                    }
                }
                else {
                    player.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                }
            }
            else if (skillTarget instanceof Player) {
                final Player player2 = (Player)skillTarget;
                // Relation 1 follows monster rank 1 but aims code 6 or code 2 at the other player,
                // with the owner rather than the hero as caster.
                if (player2.info.relation == 1) {
                    if (pendingSkill.layer == 2) {
                        if (pendingSkill.priority == 0 || pendingSkill.priority == 1) {
                            this.pendingAction = 6;
                            this.pendingSkill = pendingSkill;
                            this.caster = player;
                            this.skillTarget = player2;
                            this.refreshSelection();
                            selectedTarget = true;
                        }
                        else if (pendingSkill.priority == 2) {
                            this.pendingAction = 2;
                            this.pendingSkill = pendingSkill;
                            this.caster = player;
                            this.skillTarget = player2;
                            this.refreshSelection();
                            selectedTarget = true;
                        }
                        else {
                            System.out.println("********skillManager 无目标技能，上一步骤以判断释放*******");
                        }
                    }
                    else {
                        player.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                    }
                }
                else if (player2.info.relation == 2 || player2.info.relation == 3) {
                    if (pendingSkill.layer == 0 || pendingSkill.layer == 1) {
                        if (pendingSkill.priority == 0 || pendingSkill.priority == 1) {
                            this.pendingAction = 5;
                            this.pendingSkill = pendingSkill;
                            this.caster = player;
                            this.skillTarget = player2;
                            this.refreshSelection();
                            selectedTarget = true;
                        }
                        else if (pendingSkill.priority == 2) {
                            this.pendingAction = 1;
                            this.pendingSkill = pendingSkill;
                            this.caster = player;
                            this.skillTarget = player2;
                            this.refreshSelection();
                            selectedTarget = true;
                        }
                        else {
                            System.out.println("********skillManager 无目标技能，上一步骤以判断释放*******");
                        }
                    }
                    else if (pendingSkill.layer == 2) {
                        if (pendingSkill.priority == 2) {
                            this.pendingAction = 2;
                        }
                        else {
                            this.pendingAction = 6;
                        }
                        this.pendingSkill = pendingSkill;
                        this.caster = player;
                        this.skillTarget = player;
                        this.refreshSelection();
                        selectedTarget = true;
                    }
                    else {
                        player.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                    }
                }
                else if (player2.info.relation == 4) {
                    if (pendingSkill.layer == 2) {
                        this.pendingAction = 6;
                        this.pendingSkill = pendingSkill;
                        this.caster = player;
                        this.skillTarget = player;
                        this.refreshSelection();
                        selectedTarget = true;
                    }
                    else {
                        player.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                    }
                }
                else {
                    player.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                }
            }
            else if (skillTarget instanceof SpriteSlot || skillTarget instanceof GatherPoint ) {
                if ( pendingSkill.layer == 2) {
                    this.pendingAction = 6;
                    this.pendingSkill = pendingSkill;
                    this.caster = player;
                    this.skillTarget = player;
                    this.refreshSelection();
                    selectedTarget = true;
                }
                else {
                    player.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
                }
            }
            else {
                player.hud.showMessage("\u76ee\u6807\u9519\u8bef", (byte)10);
            }
        }
        return selectedTarget;
    }
    
    /**
     * Updates the owner's flags after arming, based on autoTarget as it stands. When autoTarget is
     * false it only calls setPendUnlock(true). When true it clears the owner's pendingSkill, marks
     * the click handled and calls setPendUnlock(false). useSkill and mode 0 set autoTarget true
     * only after this runs.
     */
    private void refreshSelection() {
        if (!this.owner.autoTarget) {
            this.owner.setPendUnlock(true);
            return;
        }
        this.owner.pendingSkill = false;
        this.gameState.clickHandled = true;
        this.owner.setPendUnlock(false);
    }
    
    /**
     * Creates the list on first use and again after dispose, so it never returns null. findSkill
     * and findSkillCopy read this same vector.
     */
    public final Vector getSkills() {
        if (this.skills == null) {
            this.skills = new Vector();
        }
        return this.skills;
    }
}

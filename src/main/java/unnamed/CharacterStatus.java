/*
 * Tracks one mount's strength and hunger, driven by repeated calls to update, which is meant to
 * run once per game tick. The constructor and updateFrom load every value from a MountInfo. update
 * advances several short counters that lower hunger, drain or restore strength, send periodic
 * saves to the server, show fatigue messages and add bonus recovery from category 0 items in the
 * horses vector. The state byte, set by updateState and setIdle, decides whether a type 1 mount
 * drains strength or recovers it. feed, recoverStrength and the hunger and drain steps of update
 * refresh the mount manager entry for this id, but the plain setters do not.
 */
package unnamed;

import java.util.Vector;

public final class CharacterStatus {
    private boolean fainted;//昏厥

    private short hungerTick;//饥饿tick
    private short strengthTick;//体力tick
    private short recoverTick;//体力恢复tick
    private short saveTick;//体力食量保存tick
    private short tickCount;//恢复值计算tick
    private short fatigueTimer;//疲劳tick

    private int maxHunger;//最大食量
    private int maxStrength;//最大体力

    /**
     * 0 when strength is at least 20, 1 when it is 1 to 19, 4 at zero or below (see updateState),
     * 3 after setIdle; for type 1, update recovers strength only in state 3 and drains it in every
     * other state.
     */
    private byte state;//状态

    private int id;//坐骑id
    private byte type;//坐骑类型
    private int strength;//体力
    private int hunger;//食量
    private int stamina;
    private byte recoveryRate;//体力恢复率
    private byte strengthDrainRate;//体力消耗率
    private byte fatigueLevel;//疲劳等级

    /**
     * update casts each element to ItemInfo; each category 0 item with a positive level adds that
     * level to strength every 51 updates.
     */
    private Vector horses;

    public CharacterStatus(MountInfo mountInfo) {
        fainted = false;

        hungerTick = 0;
        saveTick = 0;
        fatigueTimer = 0;
        tickCount = 0;
        recoverTick = 0;
        strengthTick = 0;

        // Starts resting, so a type 1 mount recovers rather than drains until updateState is
        // called.
        state = 3;
        id = 0;

        // Uses the same field mapping as updateFrom, so a change to one should be made in both.
        id = mountInfo.mountId;
        type = mountInfo.rideType;
        strength = mountInfo.speed;
        hunger = mountInfo.stamina;
        maxStrength = mountInfo.maxStamina;
        maxHunger = mountInfo.hunger;
        stamina = mountInfo.skillA;
        recoveryRate = mountInfo.skillB;
        strengthDrainRate = mountInfo.skillD;
        fatigueLevel = mountInfo.skillF;
        horses = new Vector();
    }

    public final void updateFrom(MountInfo mount) {
        id = mount.mountId;
        type = mount.rideType;
        strength = mount.speed;
        hunger = mount.stamina;
        maxStrength = mount.maxStamina;
        maxHunger = mount.hunger;
        stamina = mount.skillA;
        recoveryRate = mount.skillB;
        strengthDrainRate = mount.skillD;
        fatigueLevel = mount.skillF;
    }


    public final void feed(short food) {
        // The result is capped at maxHunger; a negative amount lowers hunger with no floor.
        hunger += food;
        if (hunger >= this.maxHunger)
            hunger = this.maxHunger;
        MmoGameScreen.getInstance().getItemManager().getMountManager().refresh(id);
    }

    public final void recoverStrength(short strengthRecovery) {
        strength += strengthRecovery;

        if (strength >= maxStrength) {
            strength = maxStrength;
        }
        MmoGameScreen.getInstance().getItemManager().getMountManager().refresh(id);
    }

    public final boolean isStarving() {
        // Only type 1 mounts can starve; any other type always returns false.
        if (this.hunger <= 0 && this.type == 1)
            return true;
        return false;
    }

    public final void update() {
        if (this.type == 1) {
            // Only type 1 mounts lose hunger, send saves, count drain ticks and show fatigue
            // messages.
            hungerTick++;
            //饥饿tick到100
            if (hungerTick >= 100) {
                // This is checked before the decrement, so the warning appears once, on the step
                // that lowers hunger from 10 to 9.
                if (hunger == 10) {
                    MessageManager.getInstance().showSystemMessage("坐骑感到很饥饿，有点不愿意动了！");
                }
                this.hunger--;
                if (this.hunger <= 0) {
                    this.hunger = 0;
                }
                MmoGameScreen.getInstance().getItemManager().getMountManager().refresh(this.id);
                this.hungerTick = 0;
            }

            //体力，饥饿值保存
            saveTick++;
            // The counter resets to 0, so a save is sent every 11 updates.
            if (saveTick > 10) {
                PacketHandler.sendStrengthSatiety((short) this.strength, (short) this.hunger);
                saveTick = 0;
            }

            switch (this.state) {
                case 0: //'\0'
                case 4: //'\004'
                case 1: //'\001'
                    // In states 0, 1 and 4 drain ticks accumulate; in state 3 recovery ticks
                    // accumulate instead.
                    strengthTick++;
                    break;

                case 3: //'\003'
                    recoverTick++;
                    break;
            }

            this.fatigueTimer -= 1;
            // A warning can repeat every 300 updates. setFatigueLevel zeroes the timer, so the
            // decrement makes it -1 and the message for the new level shows on the very next
            // update.
            if (this.fatigueTimer <= 0) {
                fatigueTimer = 300;
                if (this.fatigueLevel == 1) {
                    MessageManager.getInstance().showSystemMessage("坐骑感到很疲倦，需要休息。");
                } else if (this.fatigueLevel == 2) {
                    MessageManager.getInstance().showSystemMessage("坐骑感到很疲倦，无法动弹。");
                }
            }
        } else {
            // Mounts of any other type count recovery ticks whatever their state, so they only
            // ever regain strength.
            recoverTick++;
        }

        if (this.type == 1) {
            //如果没有休息
            if (this.state != 3) {
                // For example, with MountManager.counter at 2 and a drain rate of 5, the product
                // first exceeds 5 at strengthTick 3, so one point is lost every 3 ticks.
                if (this.strengthTick * MountManager.counter > this.strengthDrainRate) {
                    strength -= 1;
                    if (this.strength <= 0) {
                        strength = 0;
                        fainted = true;
                        // Only the moving states 0 and 1 switch to exhausted state 4; state 4
                        // itself stays.
                        if (this.state == 1 || this.state == 0) {
                            this.state = 4;
                        }
                    }

                    MmoGameScreen.getInstance().getItemManager().getMountManager().refresh(this.id);
                    this.strengthTick = 0;
                }
            } else {
                //如果是休息状态
                //休息达到10tick
                if (this.recoverTick >= 10) {
                    //如果体力已经是最大值
                    if (this.strength >= this.maxStrength) {
                        this.recoverTick = 0;
                    } else {
                        //恢复体力
                        this.recoverStrength((short) this.recoveryRate);
                        this.recoverTick = 0;
                    }
                }
            }
        } else {
            if (this.recoverTick >= 10) {
                //如果体力已经是最大值
                if (this.strength >= this.maxStrength) {
                    this.recoverTick = 0;
                } else {
                    //恢复体力
                    this.recoverStrength((short) this.recoveryRate);
                    System.out.println(new StringBuffer("********strengthRecoveryRate*******").append(this.recoveryRate).toString());
                    this.recoverTick = 0;
                }
            }
        }

        //如果体力小于等于0，则是昏厥状态
        if (this.strength <= 0) {
            this.fainted = true;
        } else if (this.fainted) {
            this.fainted = false;
        }

        tickCount++;
        // The counter resets after passing 50, so the item bonus applies once every 51 updates.
        if (tickCount > 50) {
            for (int i = 0; i < this.horses.size(); i++) {
                ItemInfo item = (ItemInfo) this.horses.elementAt(i);
                if (item.getCategory() == 0) {
                    byte level = item.getLevel();
                    System.out.println((new StringBuffer("******马鞍加体力恢复******")).append(level).toString());
                    if (level > 0) {
                        recoverStrength((short) level);
                    }

                }
            }
            tickCount = 0;
        }
    }

    public final void updateState() {
        // With strength 20 the state is 0, with 5 it is 1, and with 0 or a negative value it is 4.
        if (strength >= 20) {
            state = 0;
        } else if (strength < 20 && strength > 0) {
            state = 1;
        } else {
            state = 4;
        }
    }

    public final void setIdle() {
        state = 3;
    }

    public final int getId() {
        return id;
    }


    public final void setHunger(int hunger) {
        this.hunger = hunger;
    }

    public final int getStrength() {
        return strength;
    }

    public final void setStrength(int strength) {
        this.strength = strength;
    }

    public final int getType() {
        return type;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final int getMaxStrength() {
        return maxStrength;
    }

    public final void setMaxStrength(int maxStrength) {
        this.maxStrength = maxStrength;
    }

    public final Vector getHorses() {
        return horses;
    }


    public final int getStamina() {
        return stamina;
    }

    /**
     * Zeroing the timer makes the next type 1 update show the message for the new level right
     * away.
     */
    public final void setFatigueLevel(byte level) {
        fatigueTimer = 0;
        fatigueLevel = level;
    }
}

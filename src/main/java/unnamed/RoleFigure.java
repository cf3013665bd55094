/*
 * Builds and animates a character figure for one role entry. The constructor copies display fields
 * from a ServerInfo, and applyEquipment assembles part sprites and model tables from
 * AnimationManager. Each part sprite's flag indexes partStates, the table used to draw it, so
 * swapping a table changes a part's look without replacing its sprite. drawParts depth-sorts the
 * parts vector on every call before drawing it. advanceFrame steps the shared frame using the body
 * sprite's timing data, and resetFrame returns to state 0, frame 0.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class RoleFigure {
    private ServerInfo source;
    public int level;
    public String name;
    public String race;
    public short grade;
    public String title;
    private AnimationManager itemFactory;
    /**
     * First child of the body sprite, supplying per-frame durations. It stays null until entry 0
     * has been applied, and advanceFrame does nothing while it is null.
     */
    private FrameResource animation = null;
    /**
     * Parts to draw; reordered in place by every drawParts call.
     */
    private Vector parts = new Vector();
    /**
     * Nine part slots. A sprite's index here equals its flag, and the same index picks its model
     * table in partStates.
     */
    private ActionSprite[] partSprites = null;
    private GameDataTable[] partStates = null;
    private int frameIndex = 0;
    /**
     * Ticks spent on the current frame, compared against that frame's duration.
     */
    private int frameTick = 0;
    /**
     * Action state passed to drawing: 0 after resetFrame, 17 once advanceFrame runs.
     */
    private int stateIndex = 0;

    public RoleFigure(ServerInfo web) {
        this.itemFactory = AnimationManager.getInstance();
        this.source = web;
        this.level = web.value;
        this.name = web.name;
        // Types other than 0 to 2 leave race null.
        switch (web.type) {
            case 0:
                this.race = "仙族";
                break;
            case 1:
                this.race = "魔族";
                break;
            case 2:
                this.race = "妖族";
        }

        this.grade = web.port;
        this.title = web.address;
        this.applyEquipment();
    }

    /**
     * Walks web.values in order, and each non-negative element configures one slot by its
     * position. Element 0 allocates the arrays and creates every sprite, so elements 1 to 5 rely
     * on it having been applied. For those, the value 2 selects the factory's default model and
     * any other value loads a model by that number.
     */
    protected final void applyEquipment() {
        ServerInfo web = this.source;
        Vector friends;
        if ((friends = web.values) != null) {
            for (int index = 0; index < friends.size(); ++index) {
                int friend;
                if ((friend = (Integer) friends.elementAt(index)) >= 0) {
                    switch (index) {
                        case 0:
                            int race1 = friend;
                            if (friend >= 0) {
                                int index2;
                                // Existing arrays are reused and cleared rather than reallocated.
                                if (this.partSprites != null) {
                                    for (index2 = 0; index2 < this.partSprites.length; ++index2) {
                                        this.partSprites[index2] = null;
                                    }
                                } else {
                                    this.partSprites = new ActionSprite[9];
                                }

                                if (this.partStates != null) {
                                    for (index2 = 0; index2 < this.partStates.length; ++index2) {
                                        this.partStates[index2] = null;
                                    }
                                } else {
                                    this.partStates = new GameDataTable[9];
                                }

                                // Every part takes its default model and a sprite from group 4,
                                // chosen by race1 % 2, and is added to parts. For example, race1 =
                                // 5 gives sprite variant 1, and since 5 >> 1 = 2 the default
                                // models stay. With race1 = 3, 3 >> 1 = 1 loads head, first hand
                                // and leg model 1.
                                if (race1 >= 0) {
                                    this.partStates[3] = this.itemFactory.getHeadModel();
                                    this.partSprites[3] = (ActionSprite) this.partStates[3].getSprite(4, race1 % 2);
                                    this.partSprites[3].flag = 3;
                                    this.parts.addElement(this.partSprites[3]);
                                    this.partStates[4] = this.itemFactory.getBodyModel();
                                    this.partSprites[4] = (ActionSprite) this.partStates[4].getSprite(4, race1 % 2);
                                    this.partSprites[4].flag = 4;
                                    this.parts.addElement(this.partSprites[4]);
                                    // The body sprite's first child drives frame timing in
                                    // advanceFrame.
                                    this.animation = (FrameResource) this.partSprites[4].children[0];
                                    this.partStates[6] = this.itemFactory.getLegModel();
                                    this.partSprites[6] = (ActionSprite) this.partStates[6].getSprite(4, race1 % 2);
                                    this.partSprites[6].flag = 6;
                                    this.parts.addElement(this.partSprites[6]);
                                    this.partStates[5] = this.itemFactory.getHandAModel();
                                    this.partSprites[5] = (ActionSprite) this.partStates[5].getSprite(4, race1 % 2);
                                    this.partSprites[5].flag = 5;
                                    this.parts.addElement(this.partSprites[5]);
                                    this.partStates[8] = this.itemFactory.getHandBModel();
                                    this.partSprites[8] = (ActionSprite) this.partStates[8].getSprite(4, race1 % 2);
                                    this.partSprites[8].flag = 8;
                                    this.parts.addElement(this.partSprites[8]);
                                    this.partStates[2] = this.itemFactory.getHelmetModel();
                                    this.partSprites[2] = (ActionSprite) this.partStates[2].getSprite(4, race1 % 2);
                                    this.partSprites[2].flag = 2;
                                    this.parts.addElement(this.partSprites[2]);
                                    this.partStates[7] = this.itemFactory.getMountModel();
                                    this.partSprites[7] = (ActionSprite) this.partStates[7].getSprite(4, race1 % 2);
                                    this.partSprites[7].flag = 7;
                                    this.parts.addElement(this.partSprites[7]);
                                    this.partStates[0] = this.itemFactory.getWeaponModel();
                                    this.partSprites[0] = (ActionSprite) this.partStates[0].getSprite(4, race1 % 2);
                                    this.partSprites[0].flag = 0;
                                    this.parts.addElement(this.partSprites[0]);
                                    this.partStates[1] = this.itemFactory.getEffectModel();
                                    this.partSprites[1] = (ActionSprite) this.partStates[1].getSprite(4, race1 % 2);
                                    this.partSprites[1].flag = 1;
                                    this.parts.addElement(this.partSprites[1]);
                                    // race1 >> 1 selects the head, first hand and leg tables; a
                                    // value of 2 keeps the defaults just assigned.
                                    if (race1 >> 1 != 2) {
                                        int race2 = race1 >> 1;
                                        RoleFigure self3 = this;
                                        if (race2 == 2) {
                                            self3.partStates[3] = self3.itemFactory.getHeadModel();
                                        } else {
                                            self3.partStates[3] = self3.itemFactory.loadHead(race2);
                                        }

                                        race2 = race1 >> 1;
                                        self3 = this;
                                        if (race2 == 2) {
                                            self3.partStates[5] = self3.itemFactory.getHandAModel();
                                        } else {
                                            self3.partStates[5] = self3.itemFactory.loadHandA(race2);
                                        }

                                        race2 = race1 >> 1;
                                        self3 = this;
                                        if (race2 == 2) {
                                            self3.partStates[6] = self3.itemFactory.getLegModel();
                                        } else {
                                            self3.partStates[6] = self3.itemFactory.loadLeg(race2);
                                        }
                                    }
                                }
                            }
                            break;
                        case 1:
                            int save1 = friend;
                            if (friend == 2) {
                                this.partStates[2] = this.itemFactory.getHelmetModel();
                            } else {
                                this.partStates[2] = this.itemFactory.loadHelmet(save1);
                            }
                            break;
                        case 2:
                            int save2 = friend;
                            if (friend == 2) {
                                this.partStates[4] = this.itemFactory.getBodyModel();
                            } else {
                                this.partStates[4] = this.itemFactory.loadBody(save2);
                            }
                            break;
                        // Weapon and effect sprites are removed and re-added, which moves them to
                        // the end of parts. A non-default value changes only the weapon table, and
                        // the effect keeps its current one.
                        case 3:
                            int save3 = friend;
                            this.parts.removeElement(this.partSprites[0]);
                            this.parts.removeElement(this.partSprites[1]);
                            if (friend == 2) {
                                this.partStates[0] = this.itemFactory.getWeaponModel();
                                this.partStates[1] = this.itemFactory.getEffectModel();
                                this.parts.addElement(this.partSprites[0]);
                                this.parts.addElement(this.partSprites[1]);
                            } else {
                                this.partStates[0] = this.itemFactory.loadWeapon(save3);
                                this.parts.addElement(this.partSprites[0]);
                                this.parts.addElement(this.partSprites[1]);
                            }
                            break;
                        case 4:
                            int save4 = friend;
                            this.parts.removeElement(this.partSprites[7]);
                            if (friend == 2) {
                                this.partStates[7] = this.itemFactory.getMountModel();
                                this.parts.addElement(this.partSprites[7]);
                            } else {
                                this.partStates[7] = this.itemFactory.loadMount(save4);
                                this.parts.addElement(this.partSprites[7]);
                            }
                            break;
                        // The second hand's sprite is re-added only in the loading branch; with
                        // value 2 it is left out of parts.
                        case 5:
                            int save5 = friend;
                            this.parts.removeElement(this.partSprites[8]);
                            if (friend == 2) {
                                this.partStates[8] = this.itemFactory.getHandBModel();
                            } else {
                                this.partStates[8] = this.itemFactory.loadHandB(save5);
                                this.parts.addElement(this.partSprites[8]);
                            }
                    }
                }
            }
        }

    }

    /**
     * Sorts ascending by the current frame's flags, then draws from the end backward. The lowest
     * value is therefore drawn last, on top. Each sprite draws with the table at
     * partStates[s.flag].
     */
    protected final void drawParts(Graphics g, int x, int y) {
        if (this.parts.size() > 0) {
            this.sortByDepth(this.parts, 0, this.parts.size() - 1);
        }

        for (int i = this.parts.size() - 1; i >= 0; --i) {
            ActionSprite s = (ActionSprite) this.parts.elementAt(i);
            s.drawFrameWith(g, x, y, this.stateIndex, this.frameIndex, this.partStates[s.flag]);
        }

    }

    /**
     * Holds each frame for data[frameIndex] + 1 calls. With data[0] = 2, the third call moves to
     * frame 1, and after the last child the frame wraps to 0.
     */
    protected final void advanceFrame() {
        if (this.animation != null) {
            this.stateIndex = 17;
            ++this.frameTick;
            if (this.frameTick >= this.animation.data[this.frameIndex] + 1) {
                this.frameTick = 0;
                ++this.frameIndex;
                if (this.frameIndex >= this.animation.children.length) {
                    this.frameIndex = 0;
                }
            }
        }

    }

    /**
     * frameTick is left as it is, so the first frame after a reset may end early.
     */
    protected final void resetFrame() {
        this.stateIndex = 0;
        this.frameIndex = 0;
    }

    // Quicksort of the part sprites by the depth value of their current frame.
    private Vector sortByDepth(Vector data, int m, int n) {
        int i = m;
        int j = n;
        int actState = this.stateIndex;
        ActionSprite axis;
        // The pivot is the middle element's frame depth for the current state and frame.
        TileLayer planeFrame = (axis = (ActionSprite) data.elementAt((m + n) / 2)).getFrame(actState, this.frameIndex);

        do {
            // The i < n and j > m bounds keep both scans inside the range being sorted.
            while (((ActionSprite) data.elementAt(i)).getFrame(actState, this.frameIndex).flags < planeFrame.flags && i < n) {
                ++i;
            }

            for (; ((ActionSprite) data.elementAt(j)).getFrame(actState, this.frameIndex).flags > planeFrame.flags && j > m; --j) {
            }

            ActionSprite temp;
            if (i <= j) {
                temp = (ActionSprite) data.elementAt(i);
                data.setElementAt(data.elementAt(j), i);
                data.setElementAt(temp, j);
                ++i;
                --j;
            }
        } while (i <= j);

        // Recurses into each side that still holds more than one element.
        if (m < j) {
            this.sortByDepth(data, m, j);
        }

        if (n > i) {
            this.sortByDepth(data, i, n);
        }

        return data;
    }
}

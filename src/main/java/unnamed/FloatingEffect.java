/*
 * Shows a short-lived number or text label that rises above a reference point. The constructor
 * chooses sprite frames by type through loadSprites, start makes the effect active, and each tick
 * lowers life from 10 toward 0, marking it finished at 0. drawEffect places it at refY - 58 + 4 *
 * life, so it climbs 4 px per tick from refY - 18 to refY - 58. Types 0 to 7 are digit sprites in
 * different styles, 8 and 9 are single sprites, 10 is plain text and 11 is digits with a leading
 * sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FloatingEffect {
    private byte type;
    private SpriteItem[] frames = null;
    private int id;
    /**
     * Remaining ticks; it also sets the vertical offset in drawEffect.
     */
    private byte life = 10;
    private boolean active;
    private boolean finished;
    private String text = "";

    /**
     * The second argument becomes the type, which selects the digit style in loadSprites.
     */
    public FloatingEffect(int effectId, byte count) {
        this.id = effectId;
        this.type = count;
        this.loadSprites();
    }

    public FloatingEffect(String text, byte type) {
        this.text = text;
        this.type = type;
        this.loadSprites();
    }

    private void loadSprites() {
        this.active = false;
        this.finished = false;
        // Each numeric type is passed to numberSprites with a different style byte; type 10 and
        // any unlisted type leave frames null.
        switch (this.type) {
            case 0: {
                this.frames = UiPakManager.getInstance().numberSprites(this.id, (byte)2);
                break;
            }
            case 1: {
                this.frames = UiPakManager.getInstance().numberSprites(this.id, (byte)6);
                break;
            }
            case 2: {
                this.frames = UiPakManager.getInstance().numberSprites(this.id, (byte)4);
                break;
            }
            case 3: {
                this.frames = UiPakManager.getInstance().numberSprites(this.id, (byte)8);
                break;
            }
            case 4: {
                this.frames = UiPakManager.getInstance().numberSprites(this.id, (byte)5);
                break;
            }
            case 5: {
                this.frames = UiPakManager.getInstance().numberSprites(this.id, (byte)9);
                break;
            }
            case 6: {
                this.frames = UiPakManager.getInstance().numberSprites(this.id, (byte)3);
                break;
            }
            case 7: {
                this.frames = UiPakManager.getInstance().numberSprites(this.id, (byte)7);
                break;
            }
            case 8: {
                this.frames = new SpriteItem[1];
                this.frames[0] = UiPakManager.getInstance().gameSprite(0, 123);
                break;
            }
            case 9: {
                this.frames = new SpriteItem[1];
                this.frames[0] = UiPakManager.getInstance().gameSprite(0, 122);
                break;
            }
            // Builds the digits, then shifts them one place right to prepend game sprite 128.
            case 11: {
                this.frames = UiPakManager.getInstance().numberSprites(this.id, (byte)5);
                SpriteItem[] newFrames = new SpriteItem[this.frames.length + 1];
                System.arraycopy(this.frames, 0, newFrames, 1, this.frames.length);
                newFrames[0] = UiPakManager.getInstance().gameSprite(0, 128);
                this.frames = newFrames;
            }
        }
    }

    public final byte getLife() {
        return this.life;
    }

    /**
     * Only sets active; until this is called, tick and drawEffect do nothing.
     */
    public final void start(boolean mirror) {
        this.active = true;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Life stops at 0; finished becomes true on the tick that reaches 0 and stays true.
     */
    public final void tick() {
        if (this.active) {
            if (this.life > 0) {
                --this.life;
            }
            if (this.life <= 0) {
                this.finished = true;
            }
        }
    }

    public final void drawEffect(Graphics g, int refX, int refY) {
        if (this.active) {
            switch (this.type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 11: {
                    int i;
                    int totalW = 0;
                    if (this.frames == null || this.frames.length <= 0) break;
                    for (i = 0; i < this.frames.length; ++i) {
                        totalW += this.frames[i].getWidth();
                    }
                    // Centers the frames on refX: three 8-px digits give totalW 24, so drawing
                    // starts at refX - 12.
                    int dx = refX - totalW / 2;
                    for (i = 0; i < this.frames.length; ++i) {
                        SpriteItem f = this.frames[i];
                        f.drawAt(g, dx, refY - 58 + 4 * this.life);
                        dx += f.getWidth();
                    }
                    break;
                }
                case 10: {
                    if (this.text == "") break;
                    // The text is centered by its width in the small font.
                    int tw = MainCanvas.smallFont.stringWidth(this.text);
                    int tx = refX - tw / 2;
                    GfxUtil.drawOutlinedString(g, this.text, tx, refY - 58 + 4 * this.life, 16776960, 0, 0);
                    break;
                }
            }
        }
    }
}

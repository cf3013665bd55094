/*
 * Draws a snake along a path. From the current cell it draws a straight run of 5 px body tiles in
 * the path's starting direction. For each turn it then draws a corner sprite and the body tiles
 * after it, and finally a head facing the last direction. drawX, drawY and direction act as a
 * moving cursor that paint resets from the path each time. setPath must run before paint draws
 * anything.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 贪吃蛇运动渲染器。
 */

public final class SnakeRenderer {
    /** 贪吃蛇运动路径*/
    private NodeView path;

    /** 贪吃蛇左边头像*/
    private SpriteItem headLeft;

    /** 贪吃蛇右边头像*/
    private SpriteItem headRight;

    /** 贪吃蛇上边头像*/
    private SpriteItem headUp;

    /** 贪吃蛇下边头像*/
    private SpriteItem headDown;

    /** 贪吃蛇水平身体材料*/
    private SpriteItem bodyHorizontal;

    /** 贪吃蛇竖直身体材料*/
    private SpriteItem bodyVertical;

    /**贪吃蛇上左拐弯身体材料*/
    private SpriteItem cornerUpLeft;

    /**贪吃蛇上右拐弯身体材料*/
    private SpriteItem cornerUpRight;

    /**贪吃蛇下左拐弯身体材料*/
    private SpriteItem cornerDownLeft;

    /**贪吃蛇下右拐弯身体材料*/
    private SpriteItem cornerDownRight;

    /** 移动方向：0上，1下，2左，3右*/
    private int direction;

    /** 绘画时的X坐标*/
    private int drawX;

    /** 绘画时的Y坐标*/
    private int drawY;

    /**移动轨迹的当前坐标*/
    private Point currentCell;

    /**
     * 构造方法，加载贪吃蛇所需的图片。
     */
    public SnakeRenderer() {
        // Each head, body and corner sprite is taken from special sprite sheet 0 at indices 24 to
        // 33.
        headLeft = UiPakManager.getInstance().specialSprite(0, 33);
        headRight = UiPakManager.getInstance().specialSprite(0, 32);
        headUp = UiPakManager.getInstance().specialSprite(0, 31);
        headDown = UiPakManager.getInstance().specialSprite(0, 30);
        bodyHorizontal = UiPakManager.getInstance().specialSprite(0, 29);
        bodyVertical = UiPakManager.getInstance().specialSprite(0, 28);
        cornerUpLeft = UiPakManager.getInstance().specialSprite(0, 24);
        cornerDownRight = UiPakManager.getInstance().specialSprite(0, 25);
        cornerUpRight = UiPakManager.getInstance().specialSprite(0, 26);
        cornerDownLeft = UiPakManager.getInstance().specialSprite(0, 27);
    }

    /**
     * 设置移动轨迹。
     * <p>
     * 说明：先将成员变量path置空，再赋新值。
     * <p>
     * @param path 路径
     * @param length 起点位置索引
     */
    public final void setPath(NodeView path, int length) {
        this.path = null;
        this.path = path;
        // The start cell is the path position at the given index.
        currentCell = this.path.getPosition(length);
    }

    /**
     * 绘画。
     * <p>
     * @param graphics 画笔
     */
    public final void paint(Graphics graphics) {
        // Nothing is drawn until both a path and a start cell are set.
        if (path == null || currentCell == null) {
            return;
        }
        direction = path.getEdgeType();
        drawX = currentCell.x;
        drawY = currentCell.y;
        switch (direction) {
        // Moving up, each tile is drawn 5 px above the cursor and then the cursor moves. Level 3
        // from y = 50 draws tiles at 45, 40 and 35, and the cursor ends at 35, the top edge of the
        // last tile.
        case 0:
            for (int j = 0; j < path.getLevel(); j++) {
                bodyVertical.drawAt(graphics, drawX, drawY - 5);
                drawY -= 5;
            }
            break;

        // Moving down, a tile is drawn at the cursor before it advances, so the cursor ends one
        // tile past the last one. From y = 50 the tiles go at 50, 55 and 60, and the cursor ends
        // at 65.
        case 1:
            for (int k = 0; k < path.getLevel(); k++) {
                bodyVertical.drawAt(graphics, drawX, drawY);
                drawY += 5;
            }
            break;

        case 2:
            for (int l = 0; l < path.getLevel(); l++) {
                bodyHorizontal.drawAt(graphics, drawX - 5, drawY);
                drawX -= 5;
            }
            break;

        case 3:
            for (int i1 = 0; i1 < path.getLevel(); i1++) {
                bodyHorizontal.drawAt(graphics, drawX, drawY);
                drawX += 5;
            }
            break;
        }
        // Each entry of the source indices is the new direction after a turn. The target indices
        // entry at the same position is the number of body tiles drawn after that turn, so the
        // target array must be at least as long as the source array.
        if (path.getSourceIndices() != null
                && path.getSourceIndices().length > 0) {
            for (int j1 = 0; j1 < path.getSourceIndices().length; j1++) {
                int sideIndex = path.getSourceIndices()[j1];
                int sideNode = path.getTargetIndices()[j1];

                int curSideIndex = j1 + 1;
                
                // 按当前方向和拐弯后的方向绘制拐角及后续身体
                switch (this.direction) {
                    case 0:
                        if (sideIndex == 2) {
                            // 向上后左拐
                            this.direction = sideIndex;
                            // The one-pixel shifts here and in the other corner branches move the
                            // corner sprite and the tiles after it by one pixel.
                            this.drawX--;
                            this.drawY -= 5;
                            this.cornerUpRight.drawAt(graphics, this.drawX, this.drawY);
                            for (int cd = 0; cd < sideNode; cd++) {
                                this.drawX -= 5;
                                this.bodyHorizontal.drawAt(graphics, this.drawX, this.drawY);
                            }
                        } else if (sideIndex == 3) {
                            // 向上后右拐
                            this.direction = sideIndex;
                            this.drawY -= 5;
                            this.cornerUpLeft.drawAt(graphics, this.drawX, this.drawY);
                            this.drawX += 5;
                            for (int cd = 0; cd < sideNode; cd++) {
                                this.bodyHorizontal.drawAt(graphics, this.drawX, this.drawY);
                                this.drawX += 5;
                            }
                        }
                        // continue skips to the next turn, so the head is drawn only once all
                        // turns are done.
                        continue;
                    case 1:
                        if (sideIndex == 2) {
                            // 向下后左拐
                            this.direction = sideIndex;
                            this.drawX--;
                            this.cornerDownLeft.drawAt(graphics, this.drawX, this.drawY);
                            this.drawY++;
                            for (int cd = 0; cd < sideNode; cd++) {
                                this.drawX -= 5;
                                this.bodyHorizontal.drawAt(graphics, this.drawX, this.drawY);
                            }
                        } else if (sideIndex == 3) {
                            // 向下后右拐
                            this.direction = sideIndex;
                            this.cornerDownRight.drawAt(graphics, this.drawX, this.drawY);
                            this.drawY++;
                            this.drawX += 5;
                            for (int cd = 0; cd < sideNode; cd++) {
                                this.bodyHorizontal.drawAt(graphics, this.drawX, this.drawY);
                                this.drawX += 5;
                            }
                        }
                        continue;
                    case 2:
                        if (sideIndex == 0) {
                            // 向左后上拐
                            this.direction = sideIndex;
                            this.drawX -= 5;
                            this.cornerDownRight.drawAt(graphics, this.drawX, this.drawY - 1);
                            for (int cd = 0; cd < sideNode; cd++) {
                                this.drawY -= 5;
                                this.bodyVertical.drawAt(graphics, this.drawX, this.drawY);
                            }
                        } else if (sideIndex == 1) {
                            // 向左后下拐
                            this.direction = sideIndex;
                            this.drawX -= 5;
                            this.cornerUpLeft.drawAt(graphics, this.drawX, this.drawY);
                            this.drawY += 5;
                            for (int cd = 0; cd < sideNode; cd++) {
                                this.bodyVertical.drawAt(graphics, this.drawX, this.drawY);
                                this.drawY += 5;
                            }
                        }
                        continue;
                    case 3:
                        if (sideIndex == 0) {
                            // 向右后上拐
                            this.direction = sideIndex;
                            this.cornerDownLeft.drawAt(graphics, this.drawX, this.drawY - 1);
                            this.drawX++;
                            for (int cd = 0; cd < sideNode; cd++) {
                                this.drawY -= 5;
                                this.bodyVertical.drawAt(graphics, this.drawX, this.drawY);
                            }
                        } else if (sideIndex == 1) {
                            // 向右后下拐
                            this.direction = sideIndex;
                            this.cornerUpRight.drawAt(graphics, this.drawX, this.drawY);
                            this.drawY += 5;
                            this.drawX++;
                            for (int cd = 0; cd < sideNode; cd++) {
                                this.bodyVertical.drawAt(graphics, this.drawX, this.drawY);
                                this.drawY += 5;
                            }
                        }
                        continue;
                }
            }

        }
        // The head is placed from the final cursor and direction. For up and left the cursor sits
        // on the leading edge of the last tile, so the head is offset back by 6 px. For down and
        // right the cursor is already past the last tile.
        switch (direction) {
        case 0:
            headUp.drawAt(graphics, drawX - 3, drawY - 6);
            break;

        case 1:
            headDown.drawAt(graphics, drawX - 3, drawY);
            break;

        case 2:
            headLeft.drawAt(graphics, drawX - 6, drawY - 3);
            break;

        case 3:
            headRight.drawAt(graphics, drawX, drawY - 3);
            break;
        }
    }

}

/*
 * Draws a rectangle cut from an ImageResFile, at the offset held in posX/posY and with an optional
 * MIDP transform. Each draw translates to that offset, narrows the clip to the rectangle, draws,
 * and then restores the clip and the translation. The byte fields are read as unsigned, adding 256
 * when a value is negative, so the source origin and size range from 0 to 255. The width and
 * height getters swap the two sizes for transforms that rotate the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏精灵绘制类 用于绘制图像片段
 */
public final class Sprite {
    // 绘制起始坐标
    private short posX;
    private short posY;

    // 图像资源中的起始坐标
    private byte srcX;
    /**
     * Stored as signed bytes. A stored -16, for example, is read as 240.
     */
    private byte srcY;

    // 绘制宽度和高度
    private byte col;
    /**
     * The default width and height used by draw. drawAt replaces them with its own arguments.
     */
    private byte row;

    // 变换类型
    private byte transform;

    // 图像资源引用
    private ImageResFile image;

    /**
     * 清除图像资源引用
     */
    public final void clear() {
        image = null;
    }

    /**
     * 设置绘制坐标
     */
    public final void setPosition(short x, short y) {
        posX = x;
        posY = y;
    }

    /**
     * 设置图像资源
     */
    public final void setImage(ImageResFile img) {
        image = img;
    }

    /**
     * 绘制精灵
     * 
     * @param g 图形上下文
     */
    public final void draw(Graphics g) {
        // Translating lets drawRegion work from the origin. The second translate undoes it, so the
        // caller's Graphics state is left unchanged.
        g.translate(posX, posY);
        drawRegion(g, col, row);
        g.translate(-posX, -posY);
    }

    /**
     * 以指定宽高绘制精灵
     * 
     * @param g 图形上下文
     * @param x 绘制宽度
     * @param y 绘制高度
     */
    public final void drawAt(Graphics g, int x, int y) {
        // The position still comes from posX and posY. The arguments only set the size of the
        // region, and negative values are read as bytes, adding 256.
        g.translate(posX, posY);
        drawRegion(g, x, y);
        g.translate(-posX, -posY);
    }

    /**
     * 设置精灵参数
     */
    public final void setFrame(ImageResFile img, byte sx, byte sy, byte sw, byte sh,
            int trans) {
        this.image = img;
        srcX = sx;
        srcY = sy;
        col = sw;
        row = sh;
        transform = (byte) trans;
    }

    /**
     * 获取图像资源对象
     */
    public final ImageResFile getImage() {
        return image;
    }

    /**
     * 设置变换参数
     */
    public final void setTransform(byte val) {
        transform = val;
    }

    /**
     * 获取变换后的宽度
     */
    public final int getCol() {
        // In MIDP's Sprite transform constants, 4 to 7 are the transforms that rotate by 90 or 270
        // degrees, so width and height swap.
        switch (transform) {
            case 4:
            case 5:
            case 6:
            case 7:
                return row < 0 ? row + 256 : row;
            default:
                return col < 0 ? col + 256 : col;
        }
    }

    /**
     * 获取变换后的高度
     */
    public final int getRow() {
        switch (transform) {
            case 4:
            case 5:
            case 6:
            case 7:
                return col < 0 ? col + 256 : col;
            default:
                return row < 0 ? row + 256 : row;
        }
    }

    /**
     * 绘制图像区域
     */
    private void drawRegion(Graphics g, int a, int b) {
        // Does nothing when no resource is set or the resource has no loaded image.
        if (image == null) {
            return;
        }
        Image img = image.getImage();
        if (img == null) {
            return;
        }

        int sx = srcX < 0 ? 256 + srcX : srcX;
        int sy = srcY < 0 ? 256 + srcY : srcY;

        if (sx >= img.getWidth() || sy >= img.getHeight()) {
            return;
        }

        int w = a < 0 ? a + 256 : a;
        int h = b < 0 ? b + 256 : b;

        // The region is trimmed to the image. Example: a 64 px wide image with sx 48 and w 32
        // gives w = 16.
        if (sx + w > img.getWidth()) {
            w = img.getWidth() - sx;
        }
        if (sy + h > img.getHeight()) {
            h = img.getHeight() - sy;
        }

        int width = w;
        int height = h;

        // 应用变换
        switch (transform) {
            // A rotating transform draws a region that is h wide and w tall, so the clip uses the
            // swapped sizes.
            case 4:
                width = h;
                height = w;
                break;
            case 5:
                width = h;
                height = w;
                break;
            case 6:
                width = h;
                height = w;
                break;
            case 7:
                width = h;
                height = w;
                break;
            default:
                break;
        }

        int oldX = g.getClipX();
        int oldY = g.getClipY();
        int oldW = g.getClipWidth();
        int oldH = g.getClipHeight();

        // With no transform, the whole image is drawn shifted by -sx, -sy, and the clip lets only
        // the wanted region show. Anchor 20 is TOP | LEFT.
        if (transform == 0) {
            g.clipRect(0, 0, width, height);
            g.drawImage(img, -sx, -sy, 20);
        } else {
            g.clipRect(0, 0, width, height);
            g.drawRegion(img, sx, sy, w, h, transform, 0, 0, 20);
        }

        // Restores the caller's clip exactly, because clipRect only ever shrinks the clip.
        g.setClip(oldX, oldY, oldW, oldH);
    }

    /**
     * 获取变换参数
     */
    public final int getTransform() {
        return transform;
    }

    /**
     * 设置变换模式
     */
    public final void setTransformMode(byte mode) {
        transform = mode;
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 开关按钮类
 * 继承ImageButton，根据聚焦状态切换背景图像
 */
final class ToggleButton2 extends Button {

    /**
     * 构造函数
     * 初始化按钮标签，并启用按钮
     * 
     * @param ref 登录场景（未使用）
     * @param label 按钮显示文本标签
     */
    public ToggleButton2(LoginScene ref, String label) {
        super(label);
        this.enabled = true;
    }

    /**
     * 绘制按钮背景
     * 根据焦点状态绘制不同的背景图像
     * 聚焦时绘制聚焦状态图像，否则绘制普通状态图像
     * 
     * @param graphics Graphics对象，用于绘制图像
     */
    public final void paintBackground(Graphics graphics) {
        // The base background is never painted. The focused or normal image from ImageButton is
        // drawn at the origin.
        if (this.isFocused()) {
            // 按钮获得焦点时，绘制聚焦状态下的背景图像
            this.focusImage.drawAt(graphics, 0, 0);
        } else {
            // 按钮未获得焦点时，绘制普通状态下的背景图像
            this.normalImage.drawAt(graphics, 0, 0);
        }
    }
}

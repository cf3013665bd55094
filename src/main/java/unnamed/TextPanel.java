package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 带背景图标的文本面板
 * 组合背景图标和文本，文本显示在中央
 *
 * 设计特点：
 * - 固定大小：图标的宽度和高度
 * - 自动布局：文本自动居中对齐
 * - 文本子组件不可交互
 */
public final class TextPanel extends UiComponent {
    private TextBlock panel;// 文本内容
    private SpriteItem icon;// 背景图标

    /**
     * 构造函数
     * 使用UI包管理器获取默认背景图标
     * 图标ID: 包1, sprite1
     *
     * @param parent 父UI组件
     */
    public TextPanel(UiComponent parent) {
        // The panel takes the icon's size, so the text is centred within the icon.
        this.panel = new TextBlock();
        this.icon = UiPakManager.getInstance().commonSprite(1, 1);
        // 组件大小与图标相同
        this.width = icon.getWidth();
        this.height = icon.getHeight();
        this.addChild(this.panel);
        // 文本不可交互
        this.panel.enabled = false;
        // 文本颜色
        this.panel.textColor3 = 3139535;
        this.enabled = true;
    }

    /**
     * 设置文本内容并自动居中
     *
     * @param text 文本字符串
     * @return 当前面板自身，支持链式调用
     *
     * 居中算法：
     * - X坐标: (面板宽度 - 文本宽度) / 2
     * - Y坐标: (面板高度 - 文本高度) / 2
     */
    public final TextPanel setText(String text) {
        this.panel.setText(text);
        Font font = MainCanvas.smallFont;
        int x = this.width;
        int y = this.height;
        // 计算居中位置
        x = x - font.stringWidth(text) >> 1;
        y = y - font.getHeight() >> 1;
        this.panel.setPosition(x, y);
        return this;
    }

    /**
     * 绘制背景图标
     *
     * @param graphics Graphics绘图上下文
     *
     * 不调用super.paintBackground()，完全自定义绘制
     */
    public final void paintBackground(Graphics graphics) {
        // Only the icon is drawn here, at the panel origin.
        this.icon.drawAt(graphics, 0, 0);
    }

    /**
     * 释放资源
     */
    public final void dispose() {
        super.dispose();
        if (this.panel != null) {
            this.panel.dispose();
            // Clearing the reference means a second dispose skips the panel.
            this.panel = null;
        }
        this.icon = null;
    }
}

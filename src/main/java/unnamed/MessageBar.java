/*
 * Shows one line of text on a bar 19 px high that is 14 px narrower than its parent. The text
 * lives in a disabled TextBlock child. setText lays the text out, then either centres it or clips
 * it to the bar and turns on highlighting. paintBackground fills the bar with a solid colour,
 * tiles a middle sprite across it and puts a cap sprite at each end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 公告栏信息类
 */
public final class MessageBar extends UiComponent {
    /**
     * Created on the first setText call and reused after that; dispose releases it.
     */
    private TextBlock textView;
    private int textColor5 = 0xFFFFFF;

    private SpriteItem leftIcon;
    private SpriteItem rightIcon;
    private SpriteItem centerIcon;

    public MessageBar(String s, UiComponent p) {
        leftIcon = UiPakManager.getInstance().commonSprite(0, 16);
        rightIcon = UiPakManager.getInstance().commonSprite(0, 17);
        centerIcon = UiPakManager.getInstance().commonSprite(0, 18);

        // setText centres the text using width, so the size must be set first. Example: a parent
        // 240 px wide gives a bar 226 px wide.
        setSize(p.getWidth2() - 14, 19);
        setText(s);
        setEnabled(false);
        enabled = false;
    }

    public final void setText(String text) {
        if (textView == null) {
            textView = new TextBlock();
            textView.setFitText(false);
            // The text is laid out at the bar width first. The width of the text that results is
            // then measured, and the text is laid out again at exactly that width, so the block's
            // width fits its content.
            textView.setTextAligned(text, width, true);
            int w = GfxUtil.measureWidth(textView.getText(), MainCanvas.smallFont, false);
            textView.setTextAligned(text, w, true);
            textView.setWidth(w);
            addChild(textView);

            textView.textColor3 = textColor5;
            textView.enabled = false;
            // Shift binds more loosely than minus, so y is (height - font height) / 2. Example: 19
            // and a 13 px font give 3.
            textView.setPosition(
                    (width - textView.getWidth2()) >> 1,
                    height - MainCanvas.smallFont.getHeight() >> 1);
        } else {
            textView.setTextAligned(text, width, true);
            int w = GfxUtil.measureWidth(textView.getText(), MainCanvas.smallFont, false);
            textView.setTextAligned(text, w, true);
            textView.setWidth(w);

            textView.setPosition(
                    (width - textView.getWidth2()) >> 1,
                    height - MainCanvas.smallFont.getHeight() >> 1);
        }

        int w2;
        // The text is measured again to choose a layout. If it is wider than the bar, it is held
        // to the bar width, left-aligned and highlighted. Otherwise it is centred: a 226 px bar
        // and 100 px of text give x = 63.
        if ((w2 = GfxUtil.measureWidth(textView.getText(), MainCanvas.smallFont, false)) > width) {
            textView.setWidth(width);
            textView.setFitText(false);
            textView.setHighlighted(true);
            textView.setPosX(0);
        } else {
            textView.setWidth(w2);
            textView.setPosX((width - w2) >> 1);
        }
    }

    public final void paintBackground(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(0x636049);
        g.fillRect(0, 0, width, height);

        int cornerW = 10;
        int off = 12;
        // Counts the 10 px middle tiles that fit between the 12 px end margins. With width 226
        // that is 20 tiles, covering 12 to 212. The extra tile at width - 22 (204) fills the gap
        // up to 214, and the caps are drawn last so they sit on top.
        int count = (width - off * 2) / cornerW;

        for (int i = 0; i < count; i++) {
            centerIcon.drawAt(g, off + i * cornerW, 0);
        }
        centerIcon.drawAt(g, width - off - cornerW, 0);
        leftIcon.drawAt(g, 0, 0);
        rightIcon.drawAt(g, width - off, 0);

        g.setColor(oldColor);
    }

    public final void dispose() {
        super.dispose();
        leftIcon = null;
        rightIcon = null;
        centerIcon = null;
        if (textView != null) {
            textView.dispose();
            textView = null;
        }
    }
}

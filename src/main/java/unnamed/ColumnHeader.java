package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class ColumnHeader extends UiComponent {
    private String nameLabel;
    private String genderLabel;
    private String levelLabel;
    private int columnWidth;
    private int labelHeight;
    private int labelWidth;
    private int nameX;
    private int genderX;
    private int levelX;

    public ColumnHeader(FriendListScreen panel) {
        this.nameLabel = "名称";
        this.genderLabel = "性别";
        this.levelLabel = "等级";
        this.labelHeight = FriendListScreen.getFont(panel).getHeight();
        this.labelWidth = FriendListScreen.getFont(panel).stringWidth(this.nameLabel);
        this.columnWidth = (AppMIDlet.screenWidth - 33) / 3;
        this.setSize(panel.panelWidth, panel.panelHeight);
        this.enabled = false;
        this.nameX = panel.panelWidth * 3 / 5 - this.labelWidth >> 1;
        this.nameX -= 3;
        this.genderX = panel.panelWidth * 3 / 5 + (panel.panelWidth / 5 - this.labelWidth >> 1);
        this.genderX -= 7;
        this.levelX = (panel.panelWidth << 2) / 5 + (panel.panelWidth / 5 - this.labelWidth >> 1);
        this.levelX -= 7;
    }

    public final void paintBackground(Graphics g) {
        super.paintBackground(g);
    }

    public final void paintText(Graphics g) {
        super.paintText(g);
        g.setColor(16711680);
        g.setColor(9209206);
        g.fillRect(0, 0, this.columnWidth, this.height);
        g.setColor(3222304);
        g.fillRect(1, 1, this.columnWidth - 2, this.height - 2);
        g.setColor(5263164);
        g.fillRect(2, 2, this.columnWidth - 4, this.height - 4);
        g.setColor(16777215);
        g.drawString(this.nameLabel, (this.columnWidth - g.getFont().stringWidth("名称")) / 2,
                (this.height - g.getFont().getHeight()) / 2, '\u0000');
        g.setColor(9209206);
        g.fillRect(this.columnWidth, 0, this.columnWidth, this.height);
        g.setColor(3222304);
        g.fillRect(this.columnWidth + 1, 1, this.columnWidth - 2, this.height - 2);
        g.setColor(5263164);
        g.fillRect(this.columnWidth + 2, 2, this.columnWidth - 4, this.height - 4);
        g.setColor(16777215);
        g.drawString(this.genderLabel, 0 + this.columnWidth + (this.columnWidth - g.getFont().stringWidth("性别")) / 2,
                (this.height - g.getFont().getHeight()) / 2, '\u0000');
        g.setColor(9209206);
        g.fillRect(this.columnWidth << 1, 0, this.columnWidth, this.height);
        g.setColor(3222304);
        g.fillRect((this.columnWidth << 1) + 1, 1, this.columnWidth - 2, this.height - 2);
        g.setColor(5263164);
        g.fillRect((this.columnWidth << 1) + 2, 2, this.columnWidth - 4, this.height - 4);
        g.setColor(0x829BFF);
        g.setColor(16777215);
        g.drawString(this.levelLabel, (this.columnWidth << 1) + (this.columnWidth - g.getFont().stringWidth("等级")) / 2,
                (this.height - g.getFont().getHeight()) / 2, '\u0000');
    }
}

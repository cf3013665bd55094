package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * A friend or blacklist row: name, gender and level in the three columns of ColumnHeader, grey
 * when the contact is offline and on a highlighted bar when focused.
 */
public final class MenuItem extends UiComponent {
    public String name;
    public boolean online;
    private int gender;
    private int level;
    private int id;
    private final int columnWidth = (AppMIDlet.screenWidth - 33) / 3;

    public MenuItem(FriendListScreen screen) {
    }

    /**
     * gender 0 is female and 1 male.
     */
    public final void setData(String name, int gender, int level, int id, boolean online) {
        this.name = name;
        this.gender = gender;
        this.level = level;
        this.id = id;
        this.online = online;
    }

    static int getId(MenuItem item) {
        return item.id;
    }

    public final void paintContent(Graphics g) {
        if (isFocused()) {
            g.setColor(0x541233);
            g.fillRect(0, 0, width, height);
        }
        g.setColor(online ? 0xFFFFFF : 0x808080);
        int y = height - g.getFont().getHeight() >> 1;
        if (name != null) {
            g.drawString(name, columnWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
        }
        g.drawString(gender == 0 ? "女" : "男", columnWidth + (columnWidth >> 1), y, Graphics.TOP | Graphics.HCENTER);
        g.drawString(String.valueOf(level), (columnWidth << 1) + (columnWidth >> 1), y, Graphics.TOP | Graphics.HCENTER);
    }
}

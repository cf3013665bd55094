/*
 * Builds a two-column panel from a TeamPlayer. The left column holds a colored level-and-name line
 * above two 3-pixel bars. The right column holds a box with the player's guild text, centered
 * vertically. The constructor and setUnitInfo both run layout, which copies the player's numbers
 * into fields, sizes the panel to its content and adds both text blocks as children. paintContent
 * then draws from those cached positions.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LevelInfoPanel extends UiComponent {
    private int maxHp = 0;
    private int hp = 0;
    private int maxMp = 0;
    private int mp = 0;
    private int barWidth;
    private int textWidth;
    private int bodyHeight;
    private int barX;
    private int barY;
    private int bar2X;
    private int bar2Y;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private TextBlock nameBlock = new TextBlock();
    private TextBlock infoBlock = new TextBlock();
    private String description;
    private TeamPlayer unitInfo;

    public LevelInfoPanel(int width, TeamPlayer unitInfo) {
        GfxUtil.measureHeight("国", MainCanvas.smallFont, false);
        GfxUtil.measureWidth("国", MainCanvas.smallFont, false);
        this.unitInfo = unitInfo;
        setWidth(width);
        layout(width, unitInfo);
    }

    /**
     * Both text blocks are detached and replaced before layout runs, because layout adds them as
     * children and would otherwise attach a second copy.
     */
    public final void setUnitInfo(TeamPlayer unitInfo) {
        removeChild(nameBlock);
        removeChild(infoBlock);
        infoBlock = null;
        nameBlock = null;
        nameBlock = new TextBlock();
        infoBlock = new TextBlock();
        this.unitInfo = unitInfo;
        setWidth(width);
        layout(width, unitInfo);
    }

    private void layout(int width, TeamPlayer info) {
        String levelString = new StringBuffer("LV ").append(info.mp).append("  ").toString();
        String name = info.name;
        // A zero hp value appends a fixed suffix to the shown name.
        if (info.hp == 0) {
            name = new StringBuffer(String.valueOf(name)).append("（队长）").toString();
        }
        this.description = info.guildName;
        // The bars read these four fields: the first bar fills by hp over maxHp, the second by mp
        // over maxMp.
        this.maxHp = info.fame;
        this.hp = info.teamId;
        this.maxMp = info.score;
        this.mp = info.rank;
        GfxUtil.measureWidth(new StringBuffer(String.valueOf(levelString)).append(name).toString(), MainCanvas.smallFont, false);
        GfxUtil.measureWidth(this.description, MainCanvas.smallFont, false);
        // Ten pixels are reserved on each side and the rest is split in two, so at width 200 the
        // content is 180 and each column is 90 pixels.
        int contentWidth = width - 10 - 10;
        int columnWidth = contentWidth >> 1;
        this.barWidth = columnWidth;
        this.textWidth = columnWidth;
        // Each text carries a meta tag prefix that sets its font color.
        this.nameBlock.setTextWrapped(new StringBuffer("[meta fontColor=\"0x2fe7cf\" /]").append(levelString).append(name).toString(), 0, 0, true);
        this.infoBlock.setTextWrapped(new StringBuffer("[meta fontColor=\"0xffffff\" /]").append(this.description).toString(), 0, 0, true);
        this.nameBlock.setPosition(5, 5);

        // Text wider than its column is flagged through setHighlighted and clamped to the column
        // width.
        if (this.nameBlock.getWidth2() > this.barWidth) {
            this.nameBlock.setHighlighted(true);
            this.nameBlock.setWidth(this.barWidth);
        }

        if (this.infoBlock.getWidth2() > this.textWidth) {
            this.infoBlock.setHighlighted(true);
            this.infoBlock.setWidth(this.textWidth);
        }

        int x = 5;
        this.bar2X = x;
        this.barX = x;
        // With a 12-pixel name, the first bar sits at y 18 and the second at 22. The stack ends at
        // 25, so bodyHeight is 20 and the panel is 30 pixels tall.
        int y = 5;
        y += this.nameBlock.getHeight2() + 1;
        this.barY = y;
        y += 4;
        this.bar2Y = y;
        y += 3;
        this.bodyHeight = y - 5;
        setSize(width, this.bodyHeight + 10);
        // This reads the inherited height, so it must follow setSize. With height 30 and a
        // 12-pixel info block, the block starts at y 9.
        int centeredY = 5 + ((height - 10) >> 1) - (this.infoBlock.getHeight2() >> 1);
        this.infoBlock.setPosition(5 + this.barWidth + 10, centeredY);
        this.panelX = 5 + this.barWidth + 10;
        this.panelY = 5;
        this.panelWidth = this.textWidth;
        this.panelHeight = height - 10;
        addChild(this.nameBlock);
        addChild(this.infoBlock);
    }

    public final boolean handleEvent(Point3 event) {
        return false;
    }

    public final void setPosition(int newX, int newY) {
        super.setPosition(newX, newY);
    }

    /**
     * Draws the background, then the right box and both bar tracks in one dark color, then the
     * focus-colored border, then the bar fills, and restores the caller's color at the end.
     */
    public final void paintContent(Graphics graphics) {
        int originalColor = graphics.getColor();
        graphics.setColor(0);
        graphics.setColor(8086587);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(3291218);
        graphics.fillRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
        graphics.fillRect(this.barX, this.barY, this.barWidth, 3);
        graphics.fillRect(this.bar2X, this.bar2Y, this.barWidth, 3);

        if (isFocused()) {
            graphics.setColor(16763904);
        } else {
            graphics.setColor(0);
        }
        graphics.drawLine(0, 0, width, 0);
        graphics.drawLine(0, 0, 0, height);
        graphics.drawLine(0, height, width, height);
        graphics.drawLine(width - 1, 0, width - 1, height);
        // A zero maximum leaves the bar empty and avoids division by zero. Otherwise the fill is
        // three one-pixel rows of width barWidth times hp over maxHp, so 90 times 30 over 60 gives
        // 45.
        if (this.maxHp != 0) {
            graphics.setColor(188, 0, 24);
            graphics.fillRect(this.barX, this.barY, (this.barWidth * this.hp) / this.maxHp, 1);
            graphics.setColor(254, 67, 0);
            graphics.fillRect(this.barX, this.barY + 1, (this.barWidth * this.hp) / this.maxHp, 1);
            graphics.setColor(188, 0, 24);
            graphics.fillRect(this.barX, this.barY + 2, (this.barWidth * this.hp) / this.maxHp, 1);
        }
        // The second bar gets the same three-row fill, guarded by maxMp.
        if (this.maxMp != 0) {
            graphics.setColor(3, 160, 255);
            graphics.fillRect(this.bar2X, this.bar2Y, (this.barWidth * this.mp) / this.maxMp, 1);
            graphics.setColor(0, 255, 255);
            graphics.fillRect(this.bar2X, this.bar2Y + 1, (this.barWidth * this.mp) / this.maxMp, 1);
            graphics.setColor(3, 160, 255);
            graphics.fillRect(this.bar2X, this.bar2Y + 2, (this.barWidth * this.mp) / this.maxMp, 1);
        }
        graphics.setColor(originalColor);
    }

    public final TeamPlayer getUnitInfo() {
        return unitInfo;
    }
}

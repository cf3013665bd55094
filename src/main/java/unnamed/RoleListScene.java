/*
 * Shows the account's role slots as a scrolling list of framed rows and lets the user pick one to
 * enter the game, or create a role in an empty slot. The roles array has one slot per
 * GameState.sceneId, filled by index from each entry's flag, and a null slot is an empty slot.
 * paintContent computes visibleCount and the row height, and handlePointerPressed reuses
 * visibleCount, so pointer input relies on a paint having run. Keys move selectedIndex11 and
 * scroll firstVisible to keep it on screen. addRole and removeRole edit slots in place and keep a
 * per-slot count in GameState.pageData in step.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class RoleListScene extends FrameWindow
{
    private SpriteItem topLeftCorner;
    private SpriteItem topRightCorner;
    private SpriteItem bottomLeftCorner;
    private SpriteItem bottomRightCorner;
    private SpriteItem topEdge;
    private SpriteItem rightEdge;
    private SpriteItem bottomEdge;
    private SpriteItem leftEdge;
    private SpriteItem scrollUpArrow;
    private int upArrowTick;
    private SpriteItem scrollDownArrow;
    private int downArrowTick;
    private LoginForm controller;
    private final int listWidth = AppMIDlet.screenWidth - 22;
    private int fontHeight = MainCanvas.smallFont.getHeight();
    private int labelWidth = MainCanvas.smallFont.stringWidth("\u59d3\u540d:");
    private RoleFigure[] roles;
    /**
     * Per role, one int for each of the four value fields, carried between paints for
     * drawMarqueeText.
     */
    private int[][] textWidths;
    private int selectedIndex11;
    private int firstVisible;
    private int visibleCount;

    public RoleListScene(UiComponent parent) {
        super(parent);
        createTitleLabel("\u89d2\u8272\u5217\u8868");
        if (parent instanceof LoginForm) {
            controller = (LoginForm) parent;
        }

        // Each entry's flag must be below sceneId, since it is used directly as the slot index. A
        // later entry with the same flag replaces the earlier one.
        roles = new RoleFigure[GameState.sceneId];
        textWidths = new int[GameState.sceneId][4];

        for (int pos = 0; pos < GameState.itemList.size(); pos++) {
            ServerInfo charInfo = (ServerInfo) GameState.itemList.elementAt(pos);
            roles[charInfo.flag] = new RoleFigure(charInfo);
        }

        topLeftCorner = UiPakManager.getInstance().commonSprite(0, 0);
        topRightCorner = UiPakManager.getInstance().commonSprite(0, 2);
        bottomLeftCorner = UiPakManager.getInstance().commonSprite(0, 1);
        bottomRightCorner = UiPakManager.getInstance().commonSprite(0, 3);
        topEdge = UiPakManager.getInstance().commonSprite(0, 4);
        rightEdge = UiPakManager.getInstance().commonSprite(0, 7);
        bottomEdge = UiPakManager.getInstance().commonSprite(0, 5);
        leftEdge = UiPakManager.getInstance().commonSprite(0, 6);
        scrollUpArrow = UiPakManager.getInstance().gameSprite(0, 56);
        scrollDownArrow = UiPakManager.getInstance().gameSprite(0, 53);
    }

    public final void paintContent(Graphics graphics) {
        super.paintContent(graphics);
        // Each row takes 65 plus 6 plus 6 pixels; with screenHeight 320 this gives (320 + 4 - 73)
        // / 77 = 3 rows. Heights under 146 give 0 here, and the row height below divides by it.
        visibleCount = (AppMIDlet.screenHeight + 4 - 33 - 40) / (65 + 6 + 6);
        int frameY = 33;
        // Spreads the space between the top offset 33 and the bottom margin 40 over the rows, with
        // 4-pixel gaps. For height 320 and 3 rows this is (320 - 73 - 12 + 4) / 3 = 79.
        int frameHeight = (AppMIDlet.screenHeight - 33 - 40 - 4 * visibleCount + 4) / visibleCount;

        // Also stops at the array end, so a short last page draws fewer rows.
        for (int index = firstVisible; index < firstVisible + visibleCount && index != roles.length; ++index) {
            int bgColor = -1;
            if (index == selectedIndex11) {
                bgColor = 15041883;
            }

            RoleFigure role;
            // An empty slot draws only the frame, a fixed centered label and its 1-based number.
            if ((role = roles[index]) == null) {
                drawFrame(graphics, 11, frameY, listWidth, frameHeight, bgColor);
                graphics.setColor(16777215);
                graphics.drawString("\u65b0\u5efa\u89d2\u8272", AppMIDlet.screenWidth >> 1, frameY + (frameHeight - fontHeight >> 1), 17);
                TextRender.drawOutlinedText(graphics, new StringBuffer().append(index + 1).toString(), 21, frameY + 6, 16777215, 0, 20);
            } else {
                drawFrame(graphics, 11, frameY, listWidth, frameHeight, bgColor);
                TextRender.drawOutlinedText(graphics, new StringBuffer().append(index + 1).toString(), 21, frameY + 6, 16777215, 0, 20);

                role.drawParts(graphics, AppMIDlet.screenWidth >> 2, frameY + (8 + 37 + 20));
                // Only the selected role animates; the others are reset on every paint.
                if (index == selectedIndex11) {
                    role.advanceFrame();
                } else {
                    role.resetFrame();
                }

                int infoX;
                int infoY;
                int infoHeight;
                int rowSpacing;
                int lineY;

                infoHeight = frameHeight - 10;
                infoY = frameY + 5;
                infoX = (AppMIDlet.screenWidth >> 1) - 15;
                graphics.setColor(16777215);
                // Splits the space left after four text lines and 4 pixels into five gaps. With
                // infoHeight 69 and fontHeight 12 that is (69 - 4 - 48) / 5 = 3.
                rowSpacing = (infoHeight - 4 - 4 * fontHeight) / 5;
                lineY = infoY + rowSpacing + 2;
                graphics.setColor(16777215);
                graphics.drawString("\u540d\u5b57:", infoX, lineY, 20);
                lineY += fontHeight + rowSpacing;
                graphics.drawString("\u7b49\u7ea7:", infoX, lineY, 20);
                lineY += fontHeight + rowSpacing;
                graphics.drawString("\u79cd\u65cf:", infoX, lineY, 20);
                lineY += fontHeight + rowSpacing;
                graphics.drawString("\u4f4d\u7f6e:", infoX, lineY, 20);

                infoHeight = frameHeight - 10;
                infoY = frameY + 5;
                // The value column starts 3 pixels past labelWidth, to the right of the label
                // column.
                infoX = (AppMIDlet.screenWidth >> 1) - 15 + 3 + labelWidth;
                int valueWidth = listWidth >> 1;
                int[] textWidth = textWidths[index];
                graphics.setColor(16777215);
                rowSpacing = (infoHeight - 4 - 4 * fontHeight) / 5;
                lineY = infoY + rowSpacing + 2;
                // Each value is clipped to half the list width minus the label width, and the
                // returned int is saved for the next paint.
                textWidth[0] = TextRender.drawMarqueeText(graphics, role.name, infoX, lineY, valueWidth - labelWidth, 16777215, textWidth[0], 20);
                lineY += fontHeight + rowSpacing;
                textWidth[1] = TextRender.drawMarqueeText(graphics, new StringBuffer(String.valueOf(role.grade)).toString(), infoX, lineY, valueWidth - labelWidth, 16777215, textWidth[1], 20);
                lineY += fontHeight + rowSpacing;
                textWidth[2] = TextRender.drawMarqueeText(graphics, role.race, infoX, lineY, valueWidth - labelWidth, 16777215, textWidth[2], 20);
                lineY += fontHeight + rowSpacing;
                textWidth[3] = TextRender.drawMarqueeText(graphics, role.title, infoX, lineY, valueWidth - labelWidth, 16777215, textWidth[3], 20);
            }

            // After the loop, frameY sits below the last drawn row, which is where the down arrow
            // is placed.
            frameY += frameHeight + 4;
        }

        // The arrows appear only when rows exist above or below the window. Each tick toggles a
        // 1-pixel offset, so they bob.
        if (firstVisible > 0) {
            scrollUpArrow.drawAt(graphics, AppMIDlet.screenWidth - scrollUpArrow.getWidth() >> 1, 25 + upArrowTick % 2);
            ++upArrowTick;
        }

        if (firstVisible + visibleCount < roles.length) {
            scrollDownArrow.drawAt(graphics, AppMIDlet.screenWidth - scrollDownArrow.getWidth() >> 1, frameY - downArrowTick % 2);
            ++downArrowTick;
        }
    }

    /**
     * Tiles 10-pixel edge sprites between 15-pixel corners and then draws one more tile flush
     * against the far corner to cover the remainder. For width 218 that is (218 - 30) / 10 = 18
     * top tiles, plus one at x + 193. The fill and the horizontal tile start use 15 and 26 instead
     * of x; these line up with x = 11, which is the value passed here. A negative color skips the
     * fill.
     */
    private void drawFrame(Graphics graphics, int x, int y, int width, int height, int color) {
        int i;
        int edgeX;
        if (color >= 0) {
            graphics.setColor(color);
            graphics.fillRect(15, y + 4, width - 8, height - 8);
        }

        int topEdgeTiles;
        for (i = 0; i < (topEdgeTiles = (width - 30) / 10); ++i) {
            topEdge.drawAt(graphics, 11 + 15 + i * 10, y);
        }

        topEdge.drawAt(graphics, x + width - 15 - 10, y);

        for (i = 0; i < topEdgeTiles; ++i) {
            bottomEdge.drawAt(graphics, 11 + 15 + i * 10, y + height - 4);
        }

        bottomEdge.drawAt(graphics, x + width - 15 - 10, y + height - 4);
        i = (height - 30) / 10;

        for (edgeX = 0; edgeX < i; ++edgeX) {
            leftEdge.drawAt(graphics, x, y + 15 + edgeX * 10);
        }

        leftEdge.drawAt(graphics, x, y + height - 15 - 10);

        for (edgeX = 0; edgeX < i; ++edgeX) {
            rightEdge.drawAt(graphics, x + width - 4, y + 15 + edgeX * 10);
        }

        rightEdge.drawAt(graphics, x + width - 4, y + height - 15 - 10);
        topLeftCorner.drawAt(graphics, x, y);
        topRightCorner.drawAt(graphics, x + width - 15, y);
        bottomLeftCorner.drawAt(graphics, x, y + height - 15);
        bottomRightCorner.drawAt(graphics, x + width - 15, y + height - 15);
    }

    public final boolean handleEvent(Point3 event) {
        // Events of type 32 are swallowed before the superclass sees them.
        if (event.type == 32) {
            return true;
        } else if (super.handleEvent(event)) {
            return true;
        } else {
            int eventType = event.x;
            // Code -2 moves down and -1 moves up, clamped to the array. firstVisible shifts by one
            // when the selection leaves the window.
            if (eventType == -2) {
                if (selectedIndex11 < roles.length - 1) {
                    ++selectedIndex11;
                    if (selectedIndex11 >= firstVisible + visibleCount) {
                        ++firstVisible;
                    }
                }
            } else if (eventType == -1) {
                if (selectedIndex11 > 0) {
                    --selectedIndex11;
                    if (selectedIndex11 < firstVisible) {
                        --firstVisible;
                    }
                }
            } else if (eventType == -7) {
                // Code -7 acts only when the midlet instance exists: it unpauses, stops the
                // midlet's task and has the controller show GameState.pageData.
                GameMidlet midlet;
                if ((midlet = GameMidlet.getInstance2()) != null) {
                    GameState.isPaused = false;
                    midlet.stopTask();
                    controller.showDialog(GameState.pageData);
                }
            } else if (eventType == -6) {
                // Codes -6 and -5 branch on whether the selected slot is empty. Code -6 opens
                // RoleMenu with mode 2 for an empty slot and 1 otherwise; code -5 creates a role
                // or enters the game.
                if (roles[selectedIndex11] == null) {
                    new RoleMenu(this, 2);
                } else {
                    new RoleMenu(this, 1);
                }
            } else if (eventType == -5) {
                if (roles[selectedIndex11] == null) {
                    openCreateRole();
                } else {
                    enterGameWithRole();
                }
            }

            // Every event reaching this point is consumed, including codes not handled above.
            return true;
        }
    }

    public final boolean handlePointerPressed(int x, int y) {
        int infoHeight;
        int frameY;
        int infoX;

        if (super.handlePointerPressed(x, y)) {
            return true;
        } else if (leftSoftButton != null && leftSoftButton.overlaps(x, y, 0, 0)) {
            if (roles[selectedIndex11] == null) {
                new RoleMenu(this, 2);
            } else {
                new RoleMenu(this, 1);
            }

            return true;
        } else {
            frameY = 33;
            // Recomputes the row height with the same formula paintContent uses, from its last
            // visibleCount.
            infoHeight = (AppMIDlet.screenHeight - 33 - 40 - 4 * visibleCount + 4) / visibleCount;

            // Hit areas are the arrow bounds padded by 3 pixels on each side. The up arrow's area
            // starts at y 22, and the down arrow's sits just below the last row.
            if (TextRender.isPointInRect(x, y, (AppMIDlet.screenWidth - scrollUpArrow.getWidth() >> 1) - 3, 22, scrollUpArrow.getWidth() + 6, scrollUpArrow.getHeight() + 6)) {
                handleEvent(Point3.of(-1, 0));
                return true;
            } else {
                infoX = frameY + visibleCount * (infoHeight + 4);
                if (TextRender.isPointInRect(x, y, (AppMIDlet.screenWidth - scrollDownArrow.getWidth() >> 1) - 3, infoX - 3, scrollDownArrow.getWidth() + 6, scrollDownArrow.getHeight() + 6)) {
                    handleEvent(Point3.of(-2, 0));
                    return true;
                }

                // A tap on an unselected row selects it; a tap on the selected row acts as code
                // -5.
                for (infoX = firstVisible; infoX < firstVisible + visibleCount && infoX != roles.length; ++infoX) {
                    if (TextRender.isPointInRect(x, y, 11, frameY, listWidth, infoHeight)) {
                        if (selectedIndex11 == infoX) {
                            handleEvent(Point3.of(-5, 0));
                        } else {
                            selectedIndex11 = infoX;
                        }

                        return true;
                    }

                    frameY += infoHeight + 4;
                }

                return false;
            }
        }
    }

    public final void openCreateRole() {
        // Stores the selected slot index in GameState before switching scenes.
        GameState.lastIndex = selectedIndex11;
        controller.showSettingsScene();
    }

    public final void enterGameWithRole() {
        // The role's level field is used as the role id here, and removeRole matches on the same
        // field.
        GameState.playerData.info.cid = GameState.cursor = roles[selectedIndex11].level;
        PacketHandler.sendSelectRole(GameState.playerData.info.cid);
    }

    public final boolean confirmDelete() {
        // Only a filled slot gets the confirmation screen; true is returned either way.
        if (roles[selectedIndex11] != null) {
            new TaskActionScreen(this, this, "提示:确认删除角色");
        }

        return true;
    }

    public final void removeRole(int id, String message) {
        if (roles == null) {
            return;
        }
        // Clears the first slot whose id matches and shows the message once; no match shows
        // nothing.
        for (int i = 0; i < roles.length; ++i) {
            if (roles[i] != null && roles[i].level == id) {
                roles[i] = null;
                new AlertDialog(this, message);
                break;
            }
        }

        if (GameState.pageData != null) {
            for (int pos = 0; pos < GameState.pageData.size(); ++pos) {
                SlotItem slot;
                // The pageData slot whose index equals lastCursor has its flag lowered here and
                // raised in addRole, never below 0 nor above sceneId.
                if ((slot = (SlotItem) GameState.pageData.get(pos)) != null && slot.index == GameState.lastCursor) {
                    if (slot.flag > 0) {
                        --slot.flag;
                    }
                    break;
                }
            }

        }
    }

    public final void addRole(ServerInfo character) {
        if (roles == null || character == null) {
            return;
        }
        // Overwrites whatever slot the entry's flag names, so a filled slot is replaced rather
        // than added to.
        roles[character.flag] = new RoleFigure(character);
        if (GameState.pageData != null) {
            for (int i = 0; i < GameState.pageData.size(); i++) {
                SlotItem slot;
                if ((slot = (SlotItem) GameState.pageData.get(i)) != null && slot.index == GameState.lastCursor) {
                    if (slot.flag < GameState.sceneId) {
                        slot.flag++;
                    }
                    break;
                }
            }
        }
    }

    public final void releaseRoles() {
        if (roles == null) {
            return;
        }
        for (int i = 0; i < roles.length; i++) {
            if (roles[i] != null) {
                roles[i].applyEquipment();
            }
        }

    }

    public final boolean isContainer() {
        return true;
    }

    /**
     * Returns the array itself, so changes made through it show in this list.
     */
    static RoleFigure[] getRoles(RoleListScene list) {
        return list.roles;
    }

    static int getSelectedIndex(RoleListScene list) {
        return list.selectedIndex11;
    }
}

/*
 * Shows the emoticon sprites from TextRender as a full-screen grid and lets the user move a
 * highlight with direction keys or taps. It passes the chosen emoticon's code to an
 * ItemSelectListener. paintContent recomputes the column count and grid origin on every paint and
 * stores them in fields. handleEvent and handlePointerPressed read those fields, so navigation and
 * hit testing depend on a paint having run first. On confirm or cancel the picker removes itself
 * from the parent it joined in its constructor and, if a return screen was given, shows it.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class EmojiPickerScreen extends UiComponent {

    private ItemSelectListener listener;
    private UiComponent parent;
    private Displayable returnScreen;   // Return screen
    /**
     * selectedIndex indexes TextRender's parallel emoticon arrays (images, names, codes); columns,
     * gridX and gridY are layout values written by paintContent and reused for input.
     */
    private int selectedIndex, columns, gridX, gridY;

    public EmojiPickerScreen(UiComponent parentView, ItemSelectListener selectListener, Displayable returnScreen) {
        listener = selectListener;
        parent = parentView;
        this.returnScreen = returnScreen;

        width = AppMIDlet.screenWidth;
        height = AppMIDlet.screenHeight;
        // The picker attaches itself to the parent here, so constructing it is enough to put it on
        // screen.
        parentView.addSubComponent(this);
    }

    public final void paintContent(Graphics g) {
        super.paintContent(g);

        // Calculate emoticon grid layout
        final SpriteItem tempEmoji = TextRender.emoticonImages[0];
        // The cell pitch is the first sprite's width plus 4, and that pitch sets the column count;
        // with width 240 and 20-pixel sprites, (240 - 20) / 24 = 9 columns.
        columns = (width - 20) / (tempEmoji.getWidth() + 4);

        // Fill background
        g.setColor(0x5180AA);
        g.fillRect(0, 0, width, height);

        // Draw title bar
        final int headerHeight = g.getFont().getHeight();
        g.setColor(0x0E5B88);
        g.fillRect(0, 0, width, headerHeight + 5);

        g.setColor(0x7AC1FE);
        g.drawString("\u6dfb\u52a0\u8868\u60c5", width >> 1, 2, Graphics.HCENTER | Graphics.TOP);

        // Draw emoticon grid
        gridX = ((width / 2) - ((tempEmoji.getWidth() + 4) * columns / 2));
        gridY = headerHeight + 12;

        // The clip is saved because drawing the highlight frame widens it, and it is put back
        // after the loop.
        final int oClipX = g.getClipX(), oClipY = g.getClipY(), oClipW = g.getClipWidth(), oClipH = g.getClipHeight();

        if (TextRender.emoticonImages != null && TextRender.emoticonImages.length != 0) {
            for (int i = 0; i < TextRender.emoticonImages.length; ++i) {
                final SpriteItem emo = TextRender.emoticonImages[i];

                // Placement is row-major: with 9 columns, index 10 lands in row 1, column 1.
                final int y = gridY + (i / columns) * (emo.getHeight() + 2);
                final int x = gridX + (i % columns) * (emo.getWidth() + 4);

                emo.drawAt(g, x, y);
                if (i == selectedIndex) {
                    // The clip is widened to the whole component so the frame, drawn up to two
                    // pixels outside the sprite, is not cut off.
                    g.setClip(0, 0, getWidth2(), getHeight2());
                    g.setColor(0x85BEEC);
                    g.drawRect(x - 1, y - 1, emo.getWidth() + 2, emo.getHeight() + 2);
                    g.drawRect(x - 2, y - 2, emo.getWidth() + 4, emo.getHeight() + 4);
                }
            }

            g.setClip(oClipX, oClipY, oClipW, oClipH);
        }

        // Draw preview area
        final int previewHeight = g.getFont().getHeight() + 10;
        final int previewY = height - (g.getFont().getHeight() + 10) - 15 - previewHeight;

        g.setColor(0x0E5B88);
        g.fillRect(0, previewY, width, previewHeight);

        g.setColor(0xB1D8FF);
        // The caption uses the name at the same index in the parallel name array.
        g.drawString("\u9009\u62e9\u8868\u60c5 - " + TextRender.emoticonNames[selectedIndex], width >> 1, previewY + (previewHeight - g.getFont().getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);

        // Draw soft keys
        g.setColor(0x0E5B88);
        g.fillRect(0, height - 30, width, height - 20);

        g.setColor(0x7AC1FE);
        g.drawString("\u9009\u62e9", 5, height - 5, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("\u53d6\u6d88", width - 5, height - 5, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public final boolean isContainer() {
        return true;
    }

    public final boolean handleEvent(Point3 e) {
        // Events of type 32 are consumed without changing the selection.
        if (e.type == 32) {
            return true;
        }

        final int cmd = e.x;
        if (cmd == -2) {  // Down
            // Down moves only if the cell directly below exists; from index 5 with 9 columns and
            // 12 emoticons, 14 > 11, so the highlight stays put.
            if (selectedIndex + columns <= TextRender.emoticonImages.length - 1) {
                selectedIndex += columns;
            }
        } else if (cmd == -1) {  // Up
            if (selectedIndex - columns >= 0) {
                selectedIndex -= columns;
            }
        } else if (cmd == -4) {  // Right
            // Left and right walk the flat index, so they cross row ends instead of stopping at
            // them.
            if (selectedIndex < TextRender.emoticonImages.length - 1) {
                selectedIndex++;
            }
        } else if (cmd == -3) {  // Left
            if (selectedIndex > 0) {
                selectedIndex--;
            }
        } else if (cmd == -6 || cmd == -5) {  // Confirm
            // Without a listener, confirm does nothing and the picker stays open.
            if (listener != null) {
                listener.onItemSelected(TextRender.emoticonCodes[selectedIndex]);
                parent.removeSubComponent(this);
                if (returnScreen != null) {
                    MainCanvas.show(returnScreen);
                }
            }
        } else if (cmd == -7) {
            parent.removeSubComponent(this);
            if (returnScreen != null) {
                MainCanvas.show(returnScreen);
            }
        }
        return true;
    }

    public final boolean handlePointerPressed(int x, int y) {
        if (super.handlePointerPressed(x, y)) {
            return true;
        }

        // Check soft keys
        final int softkeyWidth = MainCanvas.smallFont.stringWidth("\u9009\u62e9") + 20;
        final int softkeyHeight = MainCanvas.smallFont.getHeight() + 20;
        final int softkeyY = height - softkeyHeight;

        if (TextRender.isPointInRect(x, y, 0, softkeyY, softkeyWidth, softkeyHeight)) {
            // Soft-key taps are sent through handleEvent with the same codes as the keys, so taps
            // and keys share one path.
            handleEvent(Point3.of(-6, 0));
            return true;
        }

        if (TextRender.isPointInRect(x, y, width - softkeyWidth, softkeyY, softkeyWidth, softkeyHeight)) {
            handleEvent(Point3.of(-7, 0));
            return true;
        }

        // Check emoticon grid
        final int gridX = this.gridX;
        final int gridY = this.gridY;

        for (int i = 0; i < TextRender.emoticonImages.length; ++i) {
            final SpriteItem emo = TextRender.emoticonImages[i];
            final int row = i / columns;
            final int col = i % columns;
            final int emoX = gridX + col * (emo.getWidth() + 4);
            final int emoY = gridY + row * (emo.getHeight() + 2);

            // A first tap on a cell only moves the highlight; tapping the cell that is already
            // highlighted confirms it.
            if (TextRender.isPointInRect(x, y, emoX, emoY, emo.getWidth(), emo.getHeight())) {
                if (selectedIndex == i) {
                    handleEvent(Point3.of(-5, 0));
                } else {
                    selectedIndex = i;
                }
                return true;
            }
        }

        // Returns false when the tap hit neither soft key nor cell, so the caller can handle it.
        return false;
    }
}

/*
 * Paged dialog that lists point records of one of two kinds, chosen by the constructor. Kind 0
 * requests pages through PacketHandler.sendQuery1006; kind 1 also carries an item id and uses
 * sendQuery1007. It draws a tiled sprite frame around an ItemListView that gets this screen as its
 * callback. When earlier or later pages exist, it also draws bobbing icons above and below the
 * list. onByteValue turns byte actions 32 and 64 into page requests that use amount as the current
 * start position. setData replaces the records together with that paging state.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Graphics;

public final class PointRecordScreen extends FrameWindow implements Callback2 {
    private Button confirmButton;
    private final byte recordType;
    private SpriteItem[] leftItems;
    private SpriteItem[] rightItems;
    private ItemListView listView;
    private int recordId;
    private int itemId;
    private String title;
    private boolean showHint;
    private int amount;
    private SpriteItem countIcon;
    private SpriteItem hintIcon;
    private int countFrame;
    private int hintFrame;

    /**
     * Constructor for kind 0. amount > 0 enables the previous-page icon and showHint enables the
     * next-page icon.
     */
    public PointRecordScreen(UiComponent parent, Catalog records, int recordId, String title, int amount, boolean showHint) {
        super(parent);
        this.confirmButton = new Button("确定");
        this.recordType = 0;
        this.recordId = recordId;
        this.title = title;
        this.showHint = showHint;
        this.amount = amount;
        this.createTitleLabel("点数充值记录");
        this.loadIcons();
        this.setSoftButtons(this.confirmButton, this.backButton);
        this.listView = new ItemListView(records, new FrameBorderPainter(), this);
    }

    public PointRecordScreen(UiComponent parent, Catalog records, int recordId, int itemId, String title, int amount, boolean showHint) {
        super(parent);
        this.confirmButton = new Button("确定");
        this.recordType = 1;
        this.recordId = recordId;
        this.title = title;
        this.itemId = itemId;
        this.showHint = showHint;
        this.amount = amount;
        this.createTitleLabel("点数消费记录");
        this.loadIcons();
        this.setSoftButtons(this.confirmButton, this.backButton);
        this.listView = new ItemListView(records, new FrameBorderPainter(), this);
    }

    /**
     * The screen is shown by adding it to its parent and dismissed by removing it when key -6
     * arrives.
     */
    public final void show() {
        this.parentScreen.addSubComponent(this);
    }

    /**
     * leftItems are the four corner sprites in top-left, top-right, bottom-left, bottom-right
     * order. rightItems are the top, bottom, left and right edge tiles.
     */
    private void loadIcons() {
        this.leftItems = new SpriteItem[4];
        this.leftItems[0] = UiPakManager.getInstance().commonSprite(0, 0);
        this.leftItems[1] = UiPakManager.getInstance().commonSprite(0, 2);
        this.leftItems[2] = UiPakManager.getInstance().commonSprite(0, 1);
        this.leftItems[3] = UiPakManager.getInstance().commonSprite(0, 3);
        this.rightItems = new SpriteItem[4];
        this.rightItems[0] = UiPakManager.getInstance().commonSprite(0, 4);
        this.rightItems[1] = UiPakManager.getInstance().commonSprite(0, 5);
        this.rightItems[2] = UiPakManager.getInstance().commonSprite(0, 6);
        this.rightItems[3] = UiPakManager.getInstance().commonSprite(0, 7);
        this.countIcon = UiPakManager.getInstance().gameSprite(0, 56);
        this.hintIcon = UiPakManager.getInstance().gameSprite(0, 53);
    }

    public final void paintContent(Graphics g) {
        super.paintContent(g);
        // The frame starts at (7, 26) and ends 7 pixels from the right and 31 from the bottom. Its
        // fill is inset 4 pixels inside the edge tiles.
        int frameWidth = this.getWidth2() - 14;
        int frameHeight = this.getHeight2() - 26 - 31;
        int top = 26;
        int left = 7;
        g.setColor(8086587);
        g.fillRect(left + 4, top + 4, frameWidth - 8, frameHeight - 8);
        // frame edges, tiled every 10 pixels
        int count = (frameWidth - 30) / 10;

        int index;
        // Example: width 240 gives frameWidth 226 and count 19, so tiles start at x 22 through
        // 202. The extra tile at 226 + 7 - 25 = 208 closes the gap before the 15-pixel corner at
        // 218.
        for(index = 0; index < count; ++index) {
            this.rightItems[0].drawAt(g, left + 15 + index * 10, top);
        }

        this.rightItems[0].drawAt(g, frameWidth + left - 15 - 10, top);

        for(index = 0; index < count; ++index) {
            this.rightItems[1].drawAt(g, left + 15 + index * 10, frameHeight + top - 4);
        }

        this.rightItems[1].drawAt(g, frameWidth + left - 15 - 10, frameHeight + top - 4);
        // The vertical edges repeat this scheme with frameHeight, adding one extra tile that ends
        // 15 pixels above the bottom corner.
        count = (frameHeight - 30) / 10;

        for(index = 0; index < count; ++index) {
            this.rightItems[2].drawAt(g, left, top + 15 + index * 10);
        }

        this.rightItems[2].drawAt(g, left, frameHeight + top - 15 - 10);

        for(index = 0; index < count; ++index) {
            this.rightItems[3].drawAt(g, frameWidth + left - 4, top + 15 + index * 10);
        }

        this.rightItems[3].drawAt(g, frameWidth + left - 4, frameHeight + top - 15 - 10);
        // frame corners
        this.leftItems[0].drawAt(g, left, top);
        // Corners are drawn after the edges, so they cover the edge tiles' ends.
        this.leftItems[1].drawAt(g, frameWidth + left - 15, top);
        this.leftItems[2].drawAt(g, left, frameHeight + top - 15);
        this.leftItems[3].drawAt(g, frameWidth + left - 15, frameHeight + top - 15);
        // The list is painted 13 pixels in from each side, from y 38 down to 45 pixels above the
        // bottom, the same 38 and 45 that pageSize uses.
        if(this.listView != null) {
            this.listView.paint(g, 13, 38, this.getWidth2() - 13 - 13, this.getHeight2() - 38 - 45);
        }

        if(this.amount > 0) {
            // Subtraction binds before >>, so the icon is centred. ++countFrame % 2 alternates
            // between 1 and 0, moving the icon one pixel up and down on each paint.
            this.countIcon.drawAt(g, this.getWidth2() - this.countIcon.getWidth() >> 1, 38 - this.countIcon.getHeight() - ++this.countFrame % 2);
        }

        if(this.showHint) {
            // The next-page icon sits 45 pixels above the bottom edge and bobs downward by the
            // same alternating pixel.
            this.hintIcon.drawAt(g, this.getWidth2() - this.hintIcon.getWidth() >> 1, this.getHeight2() - 45 + ++this.hintFrame % 2);
        }

    }

    public final boolean handleEvent(Point3 event) {
        if(super.handleEvent(event)) {
            return true;
        } else {
            int keyCode = event.x;
            // Key -6 removes the screen from its parent but still returns false, so the event is
            // reported as unhandled.
            if(keyCode == -6) {
                this.parentScreen.removeSubComponent(this);
            } else if(this.listView != null && this.listView.handleKey(keyCode)) {
                return true;
            }

            return false;
        }
    }

    public final boolean handlePointerPressed(int x, int y) {
        if(super.handlePointerPressed(x, y)) {
            return true;
        } else {
            // Taps are tested in order: the confirm button, then the previous-page and next-page
            // icons with a 5-pixel margin on every side, then the list. The button and icons are
            // replayed through handleEvent as key codes -6, -1 and -2.
            if(this.confirmButton.overlaps(x, y, 0, 0)) {
                this.handleEvent(Point3.of(-6, 0));
                return true;
            } else if(this.amount > 0 && TextRender.isPointInRect(x, y, (this.getWidth2() - this.countIcon.getWidth() >> 1) - 5, 38 - this.countIcon.getHeight() - 5, this.countIcon.getWidth() + 10, this.countIcon.getHeight() + 10)) {
                this.handleEvent(Point3.of(-1, 0));
                return true;
            } else if(this.showHint && TextRender.isPointInRect(x, y, (this.getWidth2() - this.hintIcon.getWidth() >> 1) - 5, this.getHeight2() - 45 - 5, this.hintIcon.getWidth() + 10, this.hintIcon.getHeight() + 10)) {
                this.handleEvent(Point3.of(-2, 0));
                return true;
            } else {
                return this.listView != null && this.listView.handlePointer(x, y);
            }
        }
    }

    public final void onObject(Object value) {
    }

    public final void onFailure(Object value) {
    }

    // 32 requests the previous page, 64 the next one
    public final void onByteValue(byte action) {
        // Example: with pageSize 11 and amount 22, action 32 requests position 11 and action 64
        // requests position 33, each for 11 records. Action 32 is ignored when amount is 0, and
        // action 64 when showHint is false.
        if(action == 32) {
            if(this.amount > 0) {
                if(this.recordType == 0) {
                    PacketHandler.sendQuery1006(this.recordId, this.title, this.amount - pageSize(), pageSize());
                    return;
                }

                if(this.recordType == 1) {
                    PacketHandler.sendQuery1007(this.recordId, this.itemId, this.title, this.amount - pageSize(), pageSize());
                    return;
                }
            }
        } else if(action == 64 && this.showHint) {
            if(this.recordType == 0) {
                PacketHandler.sendQuery1006(this.recordId, this.title, this.amount + pageSize(), pageSize());
            } else if(this.recordType == 1) {
                PacketHandler.sendQuery1007(this.recordId, this.itemId, this.title, this.amount + pageSize(), pageSize());
            }
        }

    }

    public final void onBoolean(boolean enabled) {
    }

    /**
     * Null records leave the model and every paging field unchanged; otherwise all of them are
     * replaced together.
     */
    public final void setData(Catalog records, int recordId, String title, int amount, boolean showHint) {
        if(this.listView != null && records != null) {
            this.listView.setModel(records);
            this.recordId = recordId;
            this.title = title;
            this.showHint = showHint;
            this.amount = amount;
        }
    }

    public final void setData(Catalog records, int recordId, int itemId, String title, int amount, boolean showHint) {
        if(this.listView != null && records != null) {
            this.listView.setModel(records);
            this.recordId = recordId;
            this.title = title;
            this.itemId = itemId;
            this.showHint = showHint;
            this.amount = amount;
        }
    }

    // number of list rows that fit on the screen
    public static int pageSize() {
        int listHeight = AppMIDlet.screenHeight - 38 - 45;
        int rowHeight = MainCanvas.smallFont.getHeight() + 5;
        // Spare pixels are spread over the rows by enlarging rowHeight by remainder / rows before
        // dividing again. Example: screenHeight 320 and a 16-pixel font give 237 / 21 = 11 rows
        // with 6 spare, 6 / 11 adds 0, so 11. A 12-pixel font gives rowHeight 17 and 13 rows with
        // 16 spare, which adds 1, and 237 / 18 gives 13.
        return listHeight / (rowHeight + listHeight % rowHeight / (listHeight / rowHeight));
    }

    public final boolean isContainer() {
        return true;
    }
}

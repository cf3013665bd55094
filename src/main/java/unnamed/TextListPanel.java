/*
 * Shows a list of strings as wrapped, non-selectable text rows inside an ItemListPanel inset 12
 * pixels from each edge, and pages through them with nextPage.
 */
package unnamed;

import java.util.Vector;

public final class TextListPanel extends BaseMenuScreen {

    private int listX, listY, listWidth, listHeight;
    private ItemListPanel list;
    private ExchangeState host;

    public TextListPanel(ExchangeState host, UiComponent parentView, int width, int height) {
        super(parentView);

        this.host = host;
        setSize(width, height);

        listX = listY = 12;
        listWidth = getWidth2() - (listX << 1);
        // A 200x160 panel gives a list area of 176 by 136.
        listHeight = getHeight2() - (listY << 1);

        backgroundColor = 0xFFF4C7;  // Default background color
    }

    public final void setItems(Vector items) {
        // Null or empty input returns early and leaves any existing list as it is.
        if (items == null || items.size() <= 0) {
            return;
        }

        Vector textBlocks = new Vector();
        for (int i = 0; i < items.size(); i++) {
            final TextBlock item = new TextBlock();
            item.enabled = false;
            item.textColor3 = 0x2D334C;
            // Each string is wrapped to the list width.
            item.setTextAligned((String) items.elementAt(i), listWidth, false);
            item.setFitText(true);
            textBlocks.addElement(item);
        }

        list = new ItemListPanel(host, this);
        list.layoutItems(textBlocks);
        list.setScratch(listHeight, listWidth);
        list.setPosition(listX, listY);
        // Each call builds a new list and adds it as another child.
        addChild(list);
    }

    public final void nextPage() {
        // setItems must have been called with at least one item first, because list stays null
        // until then.
        list.nextPage();
    }
}

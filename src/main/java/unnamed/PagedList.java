package unnamed;

import java.util.Vector;

/**
 * The mail list of one MailScreen2 folder: rows stacked in a scrolling panel, counted in pages of
 * the panel height. pageIndex (from 1) and pageCount feed the screen's title; '#' turns the page.
 */
final class PagedList extends ScrollPanel3 {
    public int pageIndex;
    public int pageCount;
    private MailScreen2 screen;
    private int mailType;
    private int gap = 3;

    public PagedList(MailScreen2 screen, UiComponent parent, int mailType) {
        super(parent);
        this.screen = screen;
        this.mailType = mailType;
        attachList(new UiComponent());
    }

    /**
     * Height comes first and width second.
     */
    public final void setScratch(int newHeight, int newWidth) {
        width = newWidth;
        height = newHeight;
        content.setSize(newWidth, height);
        updatePage();
    }

    /**
     * Rows are stacked from y 0 with a 3 px gap; the list takes the last row's width.
     */
    public final void setItems(Vector rows) {
        if (rows != null && rows.size() > 0) {
            int nextY = 0;
            int rowWidth = 0;
            for (int i = 0; i < rows.size(); ++i) {
                UiComponent row = (UiComponent) rows.elementAt(i);
                currentList.addChild(row);
                rowWidth = row.getWidth2();
                row.setPosition(0, nextY);
                nextY = nextY + row.getHeight2() + gap;
            }
            currentList.setSize(rowWidth, nextY - gap);
        }
        updatePage();
    }

    /**
     * Shows the next page, back to the first after the last, selects its first row and retitles
     * the screen.
     */
    public final void syncPage() {
        nextPage();
        selectNextVisible();
        updatePage();
        screen.updateTitle(mailType);
    }

    /**
     * Moves like ListMenuView, keeping the selected row in view, and retitles the screen when the
     * page changes.
     */
    public final boolean handleEvent(Point3 event) {
        if (event.type == 32) {
            return true;
        }
        if (!super.handleEvent(event)) {
            return false;
        }
        UiComponent select = currentList.getFocusedChild();
        if (select != null) {
            if (event.y == 6 && getItemY(select) + select.getHeight2() > height) {
                centerItem(select);
            } else if (event.y == 1 && getItemY(select) < 0) {
                ensureVisible(select);
            }
            int page = pageIndex;
            updatePage();
            if (page != pageIndex) {
                screen.updateTitle(mailType);
            }
        }
        return true;
    }

    private void updatePage() {
        int listHeight = currentList.getHeight2();
        if (currentList.getChildCount() == 0 || height <= 0) {
            pageIndex = 0;
            pageCount = 0;
        } else {
            pageCount = (listHeight + height - 1) / height;
            pageIndex = (-currentList.getPosY() + height - 1) / height + 1;
            if (pageIndex > pageCount) {
                pageIndex = pageCount;
            }
        }
    }
}

/*
 * A vertical scrolling list for a ShortcutMenu. layoutGrid sizes the viewport to a whole number of
 * rows, layoutItems stacks LabelBar items with a 2-pixel gap, and the input handlers route keys
 * and taps back to the menu. Keys that the scroll panel handles keep the focused item in view;
 * fire or left soft key confirm, and right soft key closes the menu.
 */
package unnamed;

final class ListLayout extends ScrollPanel3 {
    private int spacing;
    private ShortcutMenu menu;

    public ListLayout( ShortcutMenu shortcutMenu, UiComponent parent ) {
        super( parent );
        this.menu = shortcutMenu;
        this.spacing = 2;
        this.attachList( new UiComponent() );
    }

    /**
     * Fits as many rows as the height allows after a 6-pixel margin and returns the leftover
     * height. Example: availableHeight 100, rowHeight 20 and spacing 2 give rows = 96 / 22 = 4,
     * height = 4 * 22 - 2 = 86, and a return value of 14.
     */
    public final int layoutGrid( int availableHeight, int rowHeight, int newWidth ) {
        int rows = ( availableHeight - 6 + getSpacing( this ) ) / ( rowHeight + getSpacing( this ) );
        this.width = newWidth;
        this.height = rows * ( rowHeight + getSpacing( this ) ) - getSpacing( this );
        this.content.setSize( this.width, this.height );
        return availableHeight - this.height;
    }

    /**
     * Items go at x 0, each below the last plus spacing; the list takes the last item's width and
     * the summed height minus the trailing gap. A null array does nothing.
     */
    public final void layoutItems( LabelBar[] arr ) {
        if ( arr == null ) {
            return;
        }
        int y = 0;
        int itemWidth = 0;
        for ( int i = 0; i < arr.length; ++i ) {
            this.currentList.addChild( arr[i] );
            itemWidth = arr[i].getWidth2();
            arr[i].setPosition( 0, y );
            y = y + arr[i].getHeight2() + getSpacing( this );
        }
        this.currentList.setSize( itemWidth, y - getSpacing( this ) );
    }

    @Override
    public final boolean handlePointerPressed( int x, int y ) {
        if ( super.handlePointerPressed( x, y ) ) {
            return true;
        }
        // The LabelBar is found three focus levels down. Tapping the entry already selected
        // confirms only when the tap lies inside the focused child, while tapping another entry
        // only selects its value.
        if ( this.getFocusedChild() != null && this.getFocusedChild().getFocusedChild().getFocusedChild() instanceof LabelBar ) {
            int value;
            if ( ( value = ( (LabelBar)this.getFocusedChild().getFocusedChild().getFocusedChild() ).getValue() ) == ShortcutMenu.getState( this.menu ) ) {
                if ( !this.getFocusedChild().overlaps( x, y, 0, 0 ) ) {
                    return false;
                }
                this.menu.onConfirm();
            }
            else {
                ShortcutMenu.setState( this.menu, value );
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleEvent( Point3 point3 ) {
        Point3 evt = point3;
        if ( point3.type == 32 ) {
            return true;
        }
        evt = point3;
        int keyCode = point3.x;
        evt = point3;
        int direction = point3.y;
        if ( super.handleEvent( point3 ) ) {
            UiComponent focused;
            if ( ( focused = this.currentList.getFocusedChild() ) == null ) {
                return true;
            }
            // Direction 6 centers an item that runs past the bottom edge; direction 1 scrolls an
            // item above the top back into view.
            if ( direction == 6 ) {
                if ( this.getItemY( focused ) + focused.height > this.height ) {
                    this.centerItem( focused );
                }
            }
            else if ( direction == 1 && this.getItemY( focused ) < 0 ) {
                this.ensureVisible( focused );
            }
            return true;
        }
        // Reached only when the scroll panel did not take the event; if onConfirm returns false,
        // control falls through to return false.
        if ( keyCode == ShortcutMenu.fireKey || keyCode == ShortcutMenu.softKeyLeft ) {
            if ( this.menu.onConfirm() ) {
                return true;
            }
        }
        else if ( keyCode == ShortcutMenu.softKeyRight ) {
            this.menu.close();
            return true;
        }
        return false;
    }

    static int getSpacing( ListLayout listLayout ) {
        return listLayout.spacing;
    }
}

/*
 * Paints a filled panel with single-pixel edge lines and notched corners, using five color fields
 * that the constructor sets and no shown code changes. Each new frame bumps a shared static
 * counter, and the first one also creates the shared sprite-sheet cache. The frame is marked not
 * enabled.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BevelFrame extends UiComponent {

    /**
     * Shared by all instances and created once, by the first constructor call; nothing here resets
     * it.
     */
    private static SpriteSheet cache;

    /**
     * Starts at 1 and rises once per constructed frame, so after three frames it holds 4.
     */
    private static int instanceCount = 1;

    private int fillColor;

    private int topColor;

    private int highlightColor;

    private int shadowColor;

    private int bottomColor;

    public BevelFrame() {
        this(null);
    }

    private BevelFrame( Image img ) {

        this.fillColor = 16774343;
        this.topColor = 4854545;
        this.highlightColor = 4854545;
        this.shadowColor = 4854545;
        this.bottomColor = 4854545;
        this.enabled = false;
        ++instanceCount;
        if ( cache == null ) {
            BevelFrame.cache = new SpriteSheet();
            new SpriteSheet();
        }
    }

    @Override
    public final void paintContent( Graphics g ) {
        // The caller's color is saved here and restored at the end, so painting leaves the
        // Graphics color as it found it.
        int savedColor = g.getColor();
        g.setColor( this.fillColor );
        g.fillRect( 0, 0, this.width, this.height );
        g.setColor( this.topColor );
        g.drawLine( 0, 0, this.width, 0 );
        g.setColor( this.highlightColor );
        g.drawLine( 0, 1, this.width, 1 );
        g.drawLine( 0, 0, 0, this.height );
        g.drawLine( this.width, 0, this.width, this.height );
        g.setColor( this.shadowColor );
        g.drawLine( 1, 0, 1, this.height );
        g.drawLine( this.width - 1, 0, this.width - 1, this.height );
        g.setColor( this.bottomColor );
        g.drawLine( 0, this.height - 1, this.width, this.height - 1 );
        // Corner pass: 2 by 2 fill-colored squares first clear each corner's inner pixels, then 4
        // by 4 outlines in the top color are drawn over them.
        g.setColor( this.fillColor );
        g.fillRect( 1, 1, 2, 2 );
        g.fillRect( 1, this.height - 2, 2, 2 );
        g.fillRect( this.width - 2, 1, 2, 2 );
        g.fillRect( this.width - 2, this.height - 2, 2, 2 );
        g.setColor( this.topColor );
        g.drawRect( 0, 0, 3, 3 );
        g.drawRect( 0, this.height - 3, 3, 3 );
        g.drawRect( this.width - 3, 0, 3, 3 );
        g.drawRect( this.width - 3, this.height - 3, 3, 3 );
        // This line is at y = height, one row below the filled area, which covers rows 0 to height
        // - 1.
        g.drawLine( 0, this.height, this.width, this.height );
        g.setColor( savedColor );
    }
}

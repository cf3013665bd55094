/*
 * A single-button message box sized from wrapped text and centered on the screen. The constructor
 * wraps the text to the box width less two 7-pixel margins, sets a height that fits the lines (at
 * least 100 pixels) and places an OK button at the bottom center; show attaches the box to the
 * parent view. Any of three key codes, or a tap on OK, removes it and notifies the optional
 * listener. paintOverlay looks up the entry for the box's path in the owner.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageBox extends UiComponent {

    private UiComponent parentView;

    private String text;

    private String[] lines;

    private Button okButton;

    /**
     * Scales 200 of 240 screen pixels: on a 320-wide screen the box is 320 * 200 / 240 = 266 wide.
     */
    private final int boxWidth = AppMIDlet.screenWidth * 200 / 240;

    private LifecycleListener listener;

    /**
     * 4 draws text from x 7, 8 from the right margin and 1 from the center; one-line text switches
     * to 1.
     */
    private int align = 4;

    public MessageBox( UiComponent p, String str ) {
        MessageBox box = this;
        box.path = "SingleButTip";
        box.parentView = p;
        box.text = str;
        box = this;
        Font font = MainCanvas.smallFont;
        box.lines = TextRender.wrapText( font, box.text, '\n', box.boxWidth - 7 - 7 );
        // 44 pixels of frame plus one font line per wrapped line: three lines in a 14-pixel font
        // give 86, which is then raised to 100.
        int boxHeight = 44 + font.getHeight() * box.lines.length;
        if ( boxHeight < 100 ) {
            boxHeight = 100;
        }
        box.setSize( box.boxWidth, boxHeight );
        box.setPosition( AppMIDlet.screenWidth - box.getWidth2() >> 1, AppMIDlet.screenHeight - box.getHeight2() >> 1 );
        box.okButton = new Button( "确定", 1 );
        // OK is centered horizontally, 5 pixels above the bottom edge.
        box.okButton.setPosition( box.getWidth2() - box.okButton.getWidth2() >> 1, box.getHeight2() - box.okButton.getHeight2() - 5 );
        box.addChild( box.okButton );
        if ( this.lines != null && this.lines.length == 1 ) {
            box.align = 1;
        }
    }

    public final void show() {
        this.parentView.addSubComponent( this );
    }

    @Override
    public final void paintContent( Graphics g ) {
        // Four nested fills from the edge inward leave 2-, 1- and 1-pixel bands around the inner
        // panel.
        g.setColor( 16112061 );
        g.fillRect( 0, 0, this.getWidth2(), this.getHeight2() );
        g.setColor( 4796452 );
        g.fillRect( 2, 2, this.getWidth2() - 4, this.getHeight2() - 4 );
        g.setColor( 16777215 );
        g.fillRect( 3, 3, this.getWidth2() - 6, this.getHeight2() - 6 );
        g.setColor( 16774343 );
        g.fillRect( 4, 4, this.getWidth2() - 8, this.getHeight2() - 8 );
        // Text starts 10 pixels down plus half of what remains after another 34 are set aside; a
        // 100-pixel box gives 10 + 28 = 38.
        int textY = 10 + ( this.getHeight2() - 10 - 34 >> 1 );
        // This is a shared static, so the value 0 also stays in place for later TextRender
        // callers.
        TextRender.defaultColor = 0;
        if ( this.align == 4 ) {
            TextRender.drawItemList( g, this.lines, 7, textY, 0, g.getFont().getHeight() * this.lines.length, TextRender.defaultColor, 6 );
        }
        else if ( this.align == 8 ) {
            TextRender.drawItemList( g, this.lines, this.getWidth2() - 7, textY, 0, g.getFont().getHeight() * this.lines.length, TextRender.defaultColor, 10 );
        }
        else if ( this.align == 1 ) {
            TextRender.drawItemList( g, this.lines, this.getWidth2() >> 1, textY, 0, g.getFont().getHeight() * this.lines.length, TextRender.defaultColor, 3 );
        }
    }

    @Override
    public final void paintOverlay( Graphics g ) {
        super.paintOverlay( g );
        // Without an owner, a matching entry or a list, only the base overlay is drawn.
        if ( this.owner == null ) {
            return;
        }
        ItemSlot5 entry = this.owner.findNode( getPath() );
        if ( entry == null ) {
            return;
        }
        if ( entry.list == null ) {
            return;
        }
        for ( int i = 0; i < entry.list.count(); ++i ) {
            KeyValue pair = null;
            // an "F" entry marks the OK button: outline it and show the entry's hint below it
            if ( ( pair = (KeyValue)entry.list.itemAt( i ) ).key.equals( "F" ) ) {
                g.setColor( 16711680 );
                g.drawRect( this.okButton.getPosX() - 1, this.okButton.getPosY() - 1, this.okButton.getWidth2() + 1, this.okButton.getHeight2() + 1 );
                g.drawRect( this.okButton.getPosX() - 2, this.okButton.getPosY() - 2, this.okButton.getWidth2() + 3, this.okButton.getHeight2() + 3 );
                if ( !pair.value.equals( "" ) ) {
                    Tooltip.drawTip( g, pair.value, this.okButton.getPosX() + ( this.okButton.getWidth2() >> 1 ), this.okButton.getPosY() + this.okButton.getHeight2() );
                }
            }
        }
    }

    @Override
    public final boolean handleEvent( Point3 point3 ) {
        if ( super.handleEvent( point3 ) ) {
            return true;
        }
        Point3 evt = point3;
        if ( point3.type == 32 ) {
            return true;
        }
        evt = point3;
        int keyCode = point3.x;
        // These three codes close the box and notify the listener; every event returns true, so
        // nothing behind the box gets input while it is shown.
        if ( keyCode == -6 || keyCode == -5 || keyCode == -7 ) {
            this.parentView.removeSubComponent( this );
            if ( this.listener != null ) {
                this.listener.onShow2();
            }
        }
        return true;
    }

    @Override
    public final boolean handlePointerPressed( int x, int y ) {
        if ( super.handlePointerPressed( x, y ) ) {
            return true;
        }
        // A tap on OK becomes key code -5 so it takes the same close path; every tap is consumed.
        if ( this.okButton.overlaps( x, y, 0, 0 ) ) {
            this.handleEvent( Point3.of( -5, 0 ) );
        }
        return true;
    }

    /**
     * Null is ignored, so a listener once set cannot be cleared through this method.
     */
    public final void setListener( LifecycleListener m ) {
        if ( m == null ) {
            return;
        }
        this.listener = m;
    }
}

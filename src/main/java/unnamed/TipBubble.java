/*
 * A rounded tooltip bubble with a triangular pointer, showing a text line and a second line chosen
 * by kind: label plus number for kind 0, detail for kinds 1 and 2. setText and setDetail both call
 * measure, which recomputes the width and the x offsets that center each line. The height set in
 * the constructor fits two font lines and nothing shown changes it. placeAt stores the arrow
 * direction and moves the bubble so the arrow tip lands on the given point.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TipBubble extends UiComponent {

    private int bgColor = 16774343;

    private int borderColor = 5655628;

    private String text;

    /**
     * Below 0 the number line is left out of both measuring and painting; nothing shown sets it.
     */
    private int number = -1;

    // 0/1: arrow above the bubble at the left/right, 2/3: arrow below it at the left/right
    private int arrowDir;

    /**
     * Arrow height in pixels; placeAt shifts the bubble by this much so the tip lands on the
     * target point.
     */
    private int arrowSize = 8;

    /**
     * Distance from the left edge (directions 0 and 2) or the right edge (1 and 3) to the arrow's
     * vertical side.
     */
    private int arrowOffset = 18;

    private int padding = 2;

    private int textColor = 3416426;

    /**
     * Left x of the text line, set by measure to center it; detailX does the same for the second
     * line.
     */
    private int textX;

    private int detailX;

    private int lineGap = 1;

    private Font font = MainCanvas.smallFont;

    private String label = "使用等级";

    private boolean showNumber = true;

    private byte kind = 0;

    private String detail;

    public TipBubble( UiComponent owner ) {
        this.width = 30;
        // Two font lines plus three gaps: a 12-pixel font gives 24 + 3 = 27.
        this.height = ( this.font.getHeight() << 1 ) + ( 3 * this.lineGap );
    }

    public final void dispose() {
        super.dispose();
        if ( text != null ) {
            this.text = null;
        }
        this.font = null;
    }

    public final void setText( String s ) {
        this.text = s;
        this.measure();
    }

    public final void setDetail( String s ) {
        this.detail = s;
        this.measure();
    }

    /**
     * Width is the largest of 30, the text line and the second line for the current kind, plus
     * padding on both sides. Example: text 40 wide, detail 50, kind 1 gives width 54, textX 7 and
     * detailX 2.
     */
    private void measure() {
        this.width = 30;
        int textWidth = 0;
        int detailWidth = 0;
        if ( this.text != null ) {
            textWidth = GfxUtil.measureWidth( this.text, this.font, false );
            if ( this.width < textWidth ) {
                this.width = textWidth;
            }
        }
        if ( this.kind == 0 ) {
            // The number line counts toward the width even when showNumber is false, although
            // paint then leaves it out.
            if ( this.number >= 0 ) {
                detailWidth = GfxUtil.measureWidth( new StringBuffer( String.valueOf( this.label ) )
                    .append( "：" ).append( this.number ).toString(), this.font, false );
                if ( this.width < detailWidth ) {
                    this.width = detailWidth;
                }
            }
        }
        else if ( this.kind == 1 || this.kind == 2 ) {
            detailWidth = GfxUtil.measureWidth( this.detail, this.font, false );
            if ( this.width < detailWidth ) {
                this.width = detailWidth;
            }
        }
        this.width += this.padding << 1;
        this.textX = this.width - textWidth >> 1;
        this.detailX = this.width - detailWidth >> 1;
    }

    public final void paintBackground( Graphics g ) {
        int savedColor = g.getColor();
        javax.microedition.lcdui.Font savedFont = g.getFont();
        g.setFont( this.font );
        g.setColor( this.bgColor );
        // The arrow is drawn after the body, so its fill covers the outline where the two join.
        g.fillRoundRect( 0, 0, this.width, this.height, 5, 5 );
        g.setColor( this.borderColor );
        g.drawRoundRect( 0, 0, this.width, this.height, 5, 5 );
        switch ( this.arrowDir ) {
            case 0:
                g.setColor( this.bgColor );
                // The fill reaches row 1 to cover the body's top outline under the arrow base; two
                // lines then redraw the slanted and vertical sides.
                g.fillTriangle( this.arrowOffset, -this.arrowSize, this.arrowOffset, 1, this.arrowOffset + this.arrowSize, 1 );
                g.setColor( this.borderColor );
                g.drawLine( this.arrowOffset, -this.arrowSize, this.arrowOffset + this.arrowSize, 0 );
                g.drawLine( this.arrowOffset, -this.arrowSize, this.arrowOffset, 0 );
                break;

            case 1:
                g.setColor( this.bgColor );
                g.fillTriangle( this.width - this.arrowOffset, -this.arrowSize, this.width - this.arrowOffset, 1, this.width - this.arrowOffset - this.arrowSize, 1 );
                g.setColor( this.borderColor );
                g.drawLine( this.width - this.arrowOffset, -this.arrowSize, this.width - this.arrowOffset, 0 );
                g.drawLine( this.width - this.arrowOffset, -this.arrowSize, this.width - this.arrowOffset - this.arrowSize, 0 );
                break;

            case 2:
                g.setColor( this.bgColor );
                // The below variants mirror this at y = height, with the tip at height +
                // arrowSize.
                g.fillTriangle( this.arrowOffset, this.arrowSize + this.height, this.arrowOffset, this.height, this.arrowOffset + this.arrowSize, this.height );
                g.setColor( this.borderColor );
                g.drawLine( this.arrowOffset, this.arrowSize + this.height, this.arrowOffset + this.arrowSize, this.height );
                g.drawLine( this.arrowOffset, this.arrowSize + this.height, this.arrowOffset, this.height );
                break;

            case 3:
                g.setColor( this.bgColor );
                g.fillTriangle( this.width - this.arrowOffset, this.arrowSize + this.height, this.width - this.arrowOffset, this.height, this.width - this.arrowOffset - this.arrowSize, this.height );
                g.setColor( this.borderColor );
                g.drawLine( this.width - this.arrowOffset, this.arrowSize + this.height, this.width - this.arrowOffset, this.height );
                g.drawLine( this.width - this.arrowOffset, this.arrowSize + this.height, this.width - this.arrowOffset - this.arrowSize, this.height );
        }
        g.setColor( this.textColor );
        if ( this.text != null ) {
            // Text is drawn at y = lineGap and the second line at 2 * lineGap + font height, both
            // anchored top-left.
            g.drawString( this.text, this.textX, this.lineGap, 0 );
        }
        if ( this.kind == 0 ) {
            if ( this.number >= 0 && this.showNumber ) {
                g.drawString( new StringBuffer( String.valueOf( this.label ) )
                    .append( "：" ).append( this.number ).toString(), this.detailX, ( this.lineGap << 1 ) + this.font.getHeight(), 0 );
            }
        }
        else if ( this.detail != null && ( this.kind == 1 || this.kind == 2 ) ) {
            g.drawString( this.detail, this.detailX, ( this.lineGap << 1 ) + this.font.getHeight(), 0 );
        }
        // Restores the caller's color and font.
        g.setColor( savedColor );
        g.setFont( savedFont );
    }

    /**
     * dir must be 0 to 3; any other value is stored but leaves the position unchanged and draws no
     * arrow. It uses the current width, so call it after the text is set. Example: dir 1, x 100,
     * width 60, offset 18 give bubble x 58, with the arrow at 58 + 60 - 18 = 100.
     */
    public final void placeAt( int dir, int x, int y ) {
        this.arrowDir = dir;
        switch ( this.arrowDir ) {
            case 0:
                this.setPosition( x - this.arrowOffset, y + this.arrowSize );
                break;

            case 1:
                this.setPosition( x - this.width + this.arrowOffset, y + this.arrowSize );
                break;

            case 2:
                this.setPosition( x - this.arrowOffset, y - this.arrowSize );
                break;

            case 3:
                this.setPosition( x - this.width + this.arrowOffset, y - this.arrowSize );
        }
    }

    public final int getArrowOffset() {
        return this.arrowOffset;
    }

    /**
     * Takes effect on the next paint or placeAt; it does not move the bubble.
     */
    public final void setArrowOffset( int offset ) {
        this.arrowOffset = offset;
    }

    /**
     * Does not re-measure, so set the kind before setText or setDetail for the width to cover the
     * second line.
     */
    public final void setType( byte type ) {
        this.kind = type;
    }
}

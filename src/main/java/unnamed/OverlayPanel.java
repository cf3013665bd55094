/*
 * A panel that draws one of two background sprites depending on focus, then centres an optional
 * overlay sprite on top. Its size comes from the alternate sprite when one is given.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 叠加面板的父类，background + overlay
 */
public class OverlayPanel extends UiComponent {
    protected SpriteItem normalImage;
    protected SpriteItem alternateImage;
    protected SpriteItem overlayImage;
    public OverlayPanel(UiComponent parent, SpriteItem alternateImage,SpriteItem normalImage) {
        this.alternateImage = alternateImage;
        this.normalImage = normalImage;
        if(this.alternateImage!=null){
            this.setSize(this.alternateImage.getWidth(),this.alternateImage.getHeight());
        }
    }

    public final void setOverlay(SpriteItem panel){
        overlayImage=panel;
    }

    public void paintBackground(Graphics g) {
        if (!visible2) {
            return;
        }
        // The focused state uses alternateImage; if the needed sprite is null, painting stops
        // there and the overlay is skipped as well.
        if(isFocused()){
            if(alternateImage==null) return;
            this.alternateImage.drawAt(g,0,0);
        }else{
            if(this.normalImage==null)return;
            this.normalImage.drawAt(g,0,0);
        }
        if(this.overlayImage!=null){
            // Subtraction binds tighter than the shift, so each coordinate is (size-overlay)>>1,
            // e.g. width 40 with a 20 px overlay gives 10.
            this.overlayImage.drawAt(g,width-this.overlayImage.getWidth()>>1,height-this.overlayImage.getHeight()>>1);
        }
    }

    public final void dispose() {
        super.dispose();
        normalImage=null;
        alternateImage=null;
    }

    private boolean visible2=true;
}

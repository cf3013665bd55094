/*
 * A container that shows one content component through a clipped inner viewport child. Scrolling
 * moves the content to negative offsets. The width, height and padding setters relayout the
 * viewport, and dispose tears down the viewport and the content after the superclass.
 */
package unnamed;

public class ViewportPanel extends UiComponent
{

   public ViewportPanel(UiComponent component)
   {
      viewport = new UiComponent();
      padding = 0;
      scrollOffset = 0;
      viewport.setClipping(true);
      addChild(viewport);
   }

   public void dispose()
   {
      super.dispose();
      if(viewport != null)
      {
         viewport.dispose();
         viewport = null;
      }
      if(content != null)
      {
         content.dispose();
         content = null;
      }
   }

   public final void setHeight(int i)
   {
      super.setHeight(i);
      relayout();
   }

   public final void setWidth(int i)
   {
      super.setWidth(i);
      relayout();
   }

   public final void setPadding(int i)
   {
      padding = i;
      relayout();
   }

   public final UiComponent getContent()
   {
      return content;
   }

   public final void setContent(UiComponent component)
   {
      content = component;
      // Any earlier child of the viewport is removed here but not disposed.
      viewport.clearChildren();
      viewport.addChild(content);
   }

   private void relayout()
   {
      // The viewport is inset by the padding on both sides: width 200 with padding 5 gives 190 at
      // x = 5.
      viewport.setWidth(width - (padding << 1));
      viewport.setHeight(height);
      viewport.setPosition(padding, 0);
   }

   /**
    * Works only for direct children of content. The child is placed i px from the left and at the
    * top: a child at (50, 80) with i = 10 moves content to (-40, -80).
    */
   public final void scrollToChild(UiComponent component, int i, int j)
   {
      if(content.indexOfChild(component) < 0)
         return;
      int k = component.getPosX() - i;
      int l = component.getPosY();
      UiComponent component2;
      if((component2 = content) != null)
         component2.setPosition(-k, -l);
   }

   public final int getAbsoluteX(UiComponent component)
   {
      // Returns 10000 when there is no content.
      if(content == null)
         return 10000;
      else
         return component.getPosX() + content.getPosX();
   }

   public final int getAbsoluteY(UiComponent component)
   {
      if(content == null)
         return 10000;
      else
         return component.getPosY() + content.getPosY();
   }

   protected UiComponent viewport;
   protected UiComponent content;
   protected int padding;
   private int scrollOffset;
}

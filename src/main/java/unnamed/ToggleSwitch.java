/*
 * Paints one row of the channel settings screen. The channel name goes in the first column, a
 * swatch of the channel's color is centered in the second, and a receive or closed label sits in
 * the third. All geometry comes from the owning ChannelSettingsScreen. toggle and setSelected only
 * change the flag that paintText reads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ToggleSwitch extends FrameScreen2
{
   private boolean selected;
   private String onLabel;
   private String offLabel;
   private int tagColor;
   private String tagText;
   private int labelWidth;
   private int labelHeight;
   private int onColor;
   private int offColor;
   private ChannelSettingsScreen owner20;

   /**
    * Channels 1 to 5 pick the name and swatch color; the third argument is ignored, and every
    * switch starts selected.
    */
   public ToggleSwitch(ChannelSettingsScreen owner, byte channel, boolean unused)
   {
      this.owner20 = owner;
      this.selected = true;
      this.onLabel = "接收";
      this.offLabel = "关闭";
      // All three texts are centered using this one label width and glyph height.
      this.labelWidth = GfxUtil.measureWidth("接收", ChannelSettingsScreen.fontOf(owner), false);
      this.labelHeight = GfxUtil.measureHeight("国", ChannelSettingsScreen.fontOf(owner), false);
      this.onColor = 4054846;
      this.offColor = 13190717;
      switch(channel)
      {
         case 1:
            this.tagColor = 16554136;
            this.tagText = "世界";
            break;
         case 2:
            this.tagColor = 3663870;
            this.tagText = "种族";
            break;
         case 3:
            this.tagColor = 16777215;
            this.tagText = "场景";
            break;
         case 4:
            this.tagColor = 15741692;
            this.tagText = "私聊";
            break;
         case 5:
            this.tagColor = 3230712;
            this.tagText = "队伍";
      }

      this.setSize(ChannelSettingsScreen.contentWidthOf(this.owner20), ChannelSettingsScreen.rowHeightOf(this.owner20));
      this.selected = true;
   }

   public final void toggle()
   {
      this.selected = !this.selected;
   }

   public final void paintBackground(Graphics graphics)
   {
      super.paintBackground(graphics);
   }

   public final void paintText(Graphics graphics)
   {
      super.paintText(graphics);
      graphics.setColor(0);
      // The shift binds after the subtraction, so x is (column1 - labelWidth) / 2, and anchor 0
      // means TOP | LEFT in MIDP. For example, a 60-pixel column and a 24-pixel label give x 18.
      graphics.drawString(this.tagText, ChannelSettingsScreen.column1WidthOf(this.owner20) - this.labelWidth >> 1, ChannelSettingsScreen.rowHeightOf(this.owner20) - this.labelHeight >> 1, 0);
      graphics.setColor(this.tagColor);
      // The swatch starts a quarter of the way into column 2 and is half its width, so it is
      // centered, with 3 pixels left above and below.
      graphics.fillRect(ChannelSettingsScreen.column1WidthOf(this.owner20) + ChannelSettingsScreen.column2WidthOf(this.owner20) / 4, 3, ChannelSettingsScreen.column2WidthOf(this.owner20) / 2, ChannelSettingsScreen.rowHeightOf(this.owner20) - 6);
      graphics.setColor(0);
      graphics.drawRect(ChannelSettingsScreen.column1WidthOf(this.owner20) + ChannelSettingsScreen.column2WidthOf(this.owner20) / 4, 3, ChannelSettingsScreen.column2WidthOf(this.owner20) / 2, ChannelSettingsScreen.rowHeightOf(this.owner20) - 6);
      if(this.selected)
      {
         graphics.setColor(this.onColor);
         // The third column is taken to start at twice column 1's width; with column 1 at 60 and
         // the label at 24, the text sits at x 138.
         graphics.drawString(this.onLabel, (ChannelSettingsScreen.column1WidthOf(this.owner20) << 1) + (ChannelSettingsScreen.column1WidthOf(this.owner20) - this.labelWidth >> 1), ChannelSettingsScreen.rowHeightOf(this.owner20) - this.labelHeight >> 1, 0);
      }
      else
      {
         graphics.setColor(this.offColor);
         graphics.drawString(this.offLabel, (ChannelSettingsScreen.column1WidthOf(this.owner20) << 1) + (ChannelSettingsScreen.column1WidthOf(this.owner20) - this.labelWidth >> 1), ChannelSettingsScreen.rowHeightOf(this.owner20) - this.labelHeight >> 1, 0);
      }
   }

   public final boolean isSelected()
   {
      return this.selected;
   }

   public final void setSelected(boolean selected)
   {
      this.selected = selected;
   }
}

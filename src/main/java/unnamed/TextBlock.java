/*
 * Lays out and paints text, either plain or rich text carrying [meta ...] tags that set color and
 * font. setTextWrapped does the layout. A single tag styles the whole block, while two or more
 * split the text into child TextBlocks placed one after another like inline runs. The layout
 * stores lines, per-line heights and tag segments and sizes the component from them. paintText
 * draws them inside its own clip and can slide them left a few pixels per paint as a marquee.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextBlock extends UiComponent
{
   private String[] lines;
   private int[] lineHeights;
   private String[][] lineSegments;
   /**
    * Both default to 4, the MIDP Graphics.LEFT anchor; paintText also handles 1 (HCENTER) and 8
    * (RIGHT).
    */
   private int alignment = 4;
   private int lineAlignment = 4;
   /**
    * Added to the x of every drawn line for the marquee; reset to 0 when no scrolling is wanted.
    */
   private int scrollOffset;
   private int indent;
   private int textWidth;
   public Font font = MainCanvas.smallFont;
   public int textColor3 = 8947848;
   public int focusColor = -1;
   public boolean highlighted;
   private boolean scrolling;
   private boolean wrapText;
   private UiComponent scrollTarget;
   private boolean closed = false;
   private int highlightColor = 16773408;
   public boolean colorEnabled;
   public int leading = 0;
   private boolean fitText = true;
   public int padding = 1;

   public TextBlock()
   {
   }

   public TextBlock(String text)
   {
      this.setText(text);
   }

   public final void setHighlighted(boolean highlighted)
   {
      this.highlighted = highlighted;
      this.setClipping(highlighted);
   }

   /**
    * The boolean is ignored. The marquee runs only while target is focused and the first line is
    * wider than the block.
    */
   public final void setScrollTarget(boolean unused, UiComponent target)
   {
      this.scrollTarget = target;
      this.scrolling = true;
      this.setClipping(true);
   }

   public final void setFitText(boolean fitText)
   {
      this.fitText = fitText;
      this.setClipping(!fitText);
   }

   public final void setText(String text)
   {
      this.setTextAligned(text, 0, this.wrapText);
   }

   public final void setTextAligned(String text, int width, boolean rich)
   {
      this.setTextWrapped(text, width, width, rich);
   }

   /**
    * firstWidth bounds the first line and maxWidth the rest, and rich turns on tag handling;
    * hasSlash only feeds lineHeightOf. Existing children are cleared first, so a new call replaces
    * the old content.
    */
   public final void setTextWrapped(String text, int firstWidth, int maxWidth, boolean rich)
   {
      boolean hasSlash = false;
      if(text.indexOf("/") >= 0)
      {
         hasSlash = true;
      }

      this.clearChildren();
      if(!this.fitText)
      {
         // Both widths become negative, so every maxWidth > 0 test below fails and the text stays
         // on one unwrapped line sized to its measured width.
         firstWidth = -1879048193;
         maxWidth = -1879048193;
      }

      String firstTag;
      // Segment layout needs a second tag that starts after the first tag's opening character;
      // text with a single tag takes the else branch.
      if(rich && (firstTag = findMetaTag(text, 0)) != null && findMetaTag(text, text.indexOf(firstTag, 0) + 1) != null)
      {
         // several meta tags: lay the text out as one child block per tagged segment
         if(text != null && rich)
         {
            int segStart = 0;
            int segEnd = -1;
            int lineX = 0;
            int posY = this.padding;
            int lineHeight = 0;
            this.clearChildren();
            TextBlock segment = null;

            // Each pass cuts from segStart up to the next tag or the end of the text. The first
            // segment is any untagged text before the first tag, and each later segment starts
            // with its tag.
            while(segEnd < text.length())
            {
               String nextTag;
               if((nextTag = findMetaTag(text, segStart + 1)) != null)
               {
                  segEnd = text.indexOf(nextTag, segStart + 1);
               }
               else
               {
                  segEnd = text.length();
               }

               String part;
               if(segEnd - segStart == text.length())
               {
                  part = text;
               }
               else
               {
                  part = text.substring(segStart, segEnd);
               }

               (segment = new TextBlock()).padding = 0;
               // The room left on the current row. If even the segment's first character does not
               // fit, the segment starts a new row at x 0, one row lower; with maxWidth <= 0 it
               // never breaks. For example, maxWidth 100 and lineX 96 leave 4, which is less than
               // a 6-pixel character.
               int available = maxWidth - lineX;
               if(maxWidth > 0 && available < segment.font.charWidth(part.charAt(0)))
               {
                  available = maxWidth;
                  lineX = 0;
                  posY += lineHeight;
               }

               segment.setTextWrapped(part, available, maxWidth, rich);
               // A segment that continues a row is indented by lineX and centered vertically
               // against the previous row height, using the height of its own last line.
               if(available < maxWidth)
               {
                  segment.indent = lineX;
                  String[] partLines = segment.lines;
                  segment.setPosition(0, posY + (lineHeight - GfxUtil.measureHeight(partLines[segment.lines.length - 1], segment.font, rich) - 1) / 2);
               }
               else
               {
                  segment.setPosition(0, posY);
               }

               String[] segLines = segment.lines;
               // The next segment continues after this one's last line. Its width counts the
               // indent only when that line is also the first. For example, a one-line child
               // indented 40 that measures 25 gives lineX 65, while a two-line child whose last
               // line measures 25 gives 25.
               lineX = (segLines.length == 1 ? segment.indent : 0) + GfxUtil.measureWidth(segLines[segLines.length - 1], segment.font, rich);
               lineHeight = GfxUtil.measureHeight(segLines[segLines.length - 1], segment.font, rich) + 1;
               posY = segment.getPosY() + segment.getHeight2() - lineHeight;
               this.addChild(segment);
               // Children are disabled, so paintText draws them with textColor3, which here takes
               // the segment's own tag color.
               segment.enabled = false;
               segment.textColor3 = segment.textColor;
               segStart = segEnd;
            }

            int totalWidth = maxWidth;
            if(maxWidth <= 0)
            {
               totalWidth = segment.getPosX() + segment.indent + segment.getWidth2();
            }

            this.setSize(totalWidth, posY + lineHeight + 2 * this.padding);
            this.textWidth = totalWidth;
            // One entry holding the whole height, so getPreferredHeight matches the size set above.
            this.lineHeights = new int[]{posY + lineHeight - 1};
            // With no lines of its own, the block's drawing is left to its children, and getText
            // joins the children's text.
            this.lines = new String[0];
            this.lineSegments = new String[0][];
         }
      }
      else
      {
         this.wrapText = rich;
         String tag;
         if(rich && (tag = findMetaTag(text, 0)) != null)
         {
            String fontColor;
            if((fontColor = extractAttribute(tag, "fontColor")) != null)
            {
               // A value starting with 0x is read as hex and anything else as decimal. If parsing
               // fails, color stays 0 and is still applied, so the text turns black.
               int color = 0;

               try
               {
                  if(fontColor.startsWith("0x"))
                  {
                     color = Integer.parseInt(fontColor.substring(2), 16);
                  }
                  else
                  {
                     color = Integer.parseInt(fontColor);
                  }
               }
               catch(Exception e)
               {
                  e.printStackTrace();
               }

               this.textColor = color;
            }

            String fontSize;
            if((fontSize = extractAttribute(tag, "fontSize")) != null)
            {
               // MIDP constants: face 64 is FACE_PROPORTIONAL, style 0 is PLAIN, and sizes 8, 0
               // and 16 are SMALL, MEDIUM and LARGE.
               if(fontSize.equals("small"))
               {
                  this.font = Font.getFont(64, 0, 8);
               }
               else if(fontSize.equals("medium"))
               {
                  this.font = Font.getFont(64, 0, 0);
               }
               else if(fontSize.equals("large"))
               {
                  this.font = Font.getFont(64, 0, 16);
               }
            }

            String fontVal;
            if((fontVal = extractAttribute(tag, "fontVal")) != null)
            {
               // Three comma-separated decimals give face, style and size; a malformed or short
               // list is printed and the earlier font is kept.
               String[] parts = GfxUtil.splitString(fontVal, ",");

               try
               {
                  this.font = Font.getFont(Integer.parseInt(parts[0], 10), Integer.parseInt(parts[1], 10), Integer.parseInt(parts[2], 10));
               }
               catch(Exception e)
               {
                  e.printStackTrace();
               }
            }

            text = stripMeta(text);
         }

         if(maxWidth > 0)
         {
            this.lines = GfxUtil.wrapLines(text, this.font, firstWidth, maxWidth, rich);
         }
         else
         {
            this.lines = new String[]{text};
            maxWidth = GfxUtil.measureWidth(text, this.font, rich);
         }

         // Each line adds its height plus one pixel, and padding is added on both sides. For
         // example, two 12-pixel lines with padding 1 give 2 * 13 + 2 = 28.
         int totalHeight = 0;
         if(rich)
         {
            this.lineHeights = new int[this.lines.length];
            this.lineSegments = new String[this.lines.length][];

            for(int i = 0; i < this.lineSegments.length; ++i)
            {
               this.lineSegments[i] = GfxUtil.splitByTags(this.lines[i]);
               // Each line's height.
               this.lineHeights[i] = GfxUtil.lineHeightOf(this.lines[i], this.font, hasSlash);
               totalHeight += 1 + this.lineHeights[i];
            }
         }
         else
         {
            for(int i = 0; i < this.lines.length; ++i)
            {
               totalHeight += 1 + GfxUtil.lineHeightOf(this.lines[i], this.font, hasSlash);
            }
         }

         this.setSize(this.fitText?maxWidth:this.width, totalHeight + 2 * this.padding);
         this.textWidth = maxWidth;
      }
   }

   /**
    * Repeatedly deletes from the first "[meta " to just past the first "[/meta]", or past the
    * first "/]" when there is no closing tag, keeping the text on both sides. It stops once
    * findMetaTag finds no complete tag, and null is returned unchanged.
    */
   public static String stripMeta(String text)
   {
      if(text != null)
      {
         while(findMetaTag(text, 0) != null)
         {
            int start = text.indexOf("[meta ");
            int end;
            int after = (end = text.indexOf("[/meta]")) + "[/meta]".length();
            if(end == -1)
            {
               after = text.indexOf("/]") + "/]".length();
            }

            String rest = text.substring(after);
            if(start > 0)
            {
               String head = text.substring(0, start);
               text = new StringBuffer(String.valueOf(head)).append(rest).toString();
            }
            else
            {
               text = rest;
            }
         }
      }

      return text;
   }

   /**
    * Returns the first tag at or after from, running from "[meta " through the next "[/meta]" or,
    * failing that, the next "/]". Returns null for null text, a start past the end or an unclosed
    * tag; a negative from counts as 0.
    */
   private static String findMetaTag(String text, int from)
   {
      if(from < 0)
      {
         from = 0;
      }

      int start;
      if(text != null && from < text.length() && (start = text.indexOf("[meta ", from)) != -1)
      {
         int end;
         int after = (end = text.indexOf("[/meta]", start)) + "[/meta]".length();
         if(end == -1)
         {
            after = (end = text.indexOf("/]", start)) + "/]".length();
         }

         if(end != -1)
         {
            return text.substring(start, after);
         }
      }

      return null;
   }

   /**
    * Finds the attribute name anywhere in the tag and returns the text between the next two double
    * quotes, so fontSize="small" yields small. Returns null if the name or either quote is
    * missing.
    */
   private static String extractAttribute(String tag, String attribute)
   {
      int position;
      if(tag != null && (position = tag.indexOf(attribute)) != -1)
      {
         int open = tag.indexOf("\"", position);
         int close = tag.indexOf("\"", open + 1);
         if(open != -1 && close != -1)
         {
            return tag.substring(open + 1, close);
         }
      }

      return null;
   }

   public final String getFirstLine()
   {
      return this.lines == null?null:(this.lines.length == 0?null:this.lines[0]);
   }

   /**
    * Lines are joined with no separator, so the wrap points are lost. A segmented block joins its
    * children's text in child order, and a block with neither lines nor children returns null.
    */
   public final String getText()
   {
      if(this.lines != null && this.lines.length > 0)
      {
         String result = "";

         for(int i = 0; i < this.lines.length; ++i)
         {
            result = new StringBuffer(String.valueOf(result)).append(this.lines[i]).toString();
         }

         return result;
      }
      else if(this.getChildCount() > 0)
      {
         String result = "";

         for(int i = 0; i < this.getChildCount(); ++i)
         {
            UiComponent child;
            if((child = this.getChild(i)) != null && child instanceof TextBlock)
            {
               result = new StringBuffer(String.valueOf(result)).append(((TextBlock)child).getText()).toString();
            }
         }

         return result;
      }
      else
      {
         return null;
      }
   }

   public final String[] getLines()
   {
      return this.lines;
   }

   public final void setAlignment(int alignment)
   {
      this.lineAlignment = alignment;
      this.alignment = alignment;
   }

   public final void paintText(Graphics graphics)
   {
      super.paintText(graphics);
      if(this.lines != null && (!this.wrapText || this.lineSegments != null))
      {
         Font oldFont = graphics.getFont();
         graphics.setFont(this.font);
         int clipX = graphics.getClipX();
         int clipY = graphics.getClipY();
         int clipWidth = graphics.getClipWidth();
         int clipHeight = graphics.getClipHeight();
         graphics.clipRect(0, 0, this.getWidth2(), this.getHeight2());
         // A disabled block uses textColor3. A focused one uses focusColor, or else
         // focusBorderColor, whichever is non-negative first. In every other case the color left
         // by super.paintText applies.
         if(!this.enabled)
         {
            graphics.setColor(this.textColor3);
         }
         else if(this.isFocused())
         {
            if(this.focusColor >= 0)
            {
               graphics.setColor(this.focusColor);
            }
            else if(this.focusBorderColor >= 0)
            {
               graphics.setColor(this.focusBorderColor);
            }
         }

         int y = this.padding;
         if(this.lines != null)
         {
            if(this.lines.length == 1)
            {
               if(this.wrapText)
               {
                  if(!this.fitText)
                  {
                     y = (this.height - this.lineHeights[0]) / 2;
                  }
               }
               else
               {
                  y = (this.height - graphics.getFont().getHeight() + 1) / 2;
               }
            }

            for(int i = 0; i < this.lines.length; ++i)
            {
               if(this.wrapText)
               {
                  int x = 0;
                  int lineWidth = GfxUtil.measureWidth(this.lines[i], this.font, this.wrapText);
                  if(this.lineAlignment == 1)
                  {
                     x = (this.width - lineWidth) / 2;
                  }

                  boolean drawn = false;
                  // a line wider than the block is drawn right-aligned when not fitting
                  if(!this.fitText && this.lineSegments[i] != null && this.lineSegments[i].length > 0 && lineWidth > this.width)
                  {
                     // Shifting left by the overflow puts the line's right end at the block's
                     // right edge; a 130-pixel line in a 100-pixel block starts at x -30. Anchor
                     // 20 is TOP | LEFT.
                     GfxUtil.drawLines(graphics, this.lineSegments[i], x + this.scrollOffset + (i == 0?this.indent:0) - (lineWidth - this.width), y, 20, this.lineHeights[i]);
                     drawn = true;
                  }

                  if(!drawn)
                  {
                     GfxUtil.drawLines(graphics, this.lineSegments[i], x + this.scrollOffset + (i == 0?this.indent:0), y, 20, this.lineHeights[i]);
                  }

                  y += this.lineHeights[i] + 1;
               }
               else
               {
                  // x is the drawString anchor point: 0 for LEFT, the middle for HCENTER and the
                  // right edge for RIGHT. ORing in 16 adds TOP.
                  int x = 0;
                  if(this.alignment == 1)
                  {
                     x = this.width / 2;
                  }
                  else if(this.alignment == 8)
                  {
                     x = this.width;
                  }

                  if(this.colorEnabled)
                  {
                     GfxUtil.drawOutlinedString(graphics, this.lines[i], x + this.scrollOffset + (i == 0?this.indent:0), y, this.textColor, 0, this.alignment | 16);
                  }
                  else
                  {
                     graphics.drawString(this.lines[i], x + this.scrollOffset + (i == 0?this.indent:0), y, this.alignment | 16);
                  }

                  y += this.font.getHeight() + 1;
               }
            }

            // Runs once per paint. The offset goes back to 0 unless the block is highlighted, or
            // its focused scroll target has a first line wider than the block. Otherwise it moves
            // 3 pixels left per paint and, once at or past -textWidth, restarts at the right edge.
            // For example, textWidth 120 in an 80-pixel block runs 0, -3, ..., -120, then 80.
            if(this.highlighted || this.lines.length > 0)
            {
               if(!this.highlighted && (!this.scrolling || this.scrollTarget == null || !this.scrollTarget.isFocused() || GfxUtil.measureWidth(this.lines[0], this.font, this.wrapText) <= this.width))
               {
                  if(this.scrolling || this.scrollOffset != 0)
                  {
                     this.scrollOffset = 0;
                  }
               }
               else if(this.scrollOffset > -this.textWidth)
               {
                  this.scrollOffset -= 3;
               }
               else
               {
                  this.scrollOffset = this.getWidth2();
               }
            }
         }

         graphics.setClip(clipX, clipY, clipWidth, clipHeight);
         graphics.setFont(oldFont);
      }
   }

   /**
    * The line heights plus one pixel per line and padding on both sides, which matches the height
    * given to setSize. Without stored heights, it is one line of a sample CJK glyph plus padding.
    */
   public final int getPreferredHeight()
   {
      if(this.lineHeights != null && this.lineHeights.length > 0)
      {
         int total = 1 * this.lineHeights.length + (this.padding << 1);

         for(int i = 0; i < this.lineHeights.length; ++i)
         {
            total += this.lineHeights[i];
         }

         return total;
      }
      else
      {
         return (this.padding << 1) + GfxUtil.measureHeight("国", this.font, false);
      }
   }

   public static int getDefaultHeight()
   {
      return GfxUtil.measureHeight("国", MainCanvas.smallFont, false) + 4;
   }

   /**
    * Each line takes the glyph height plus one pixel, and 3 more pixels are added; a 12-pixel
    * glyph and 2 lines give 13 * 2 + 3 = 29.
    */
   public static int getHeightForLines(int lineCount)
   {
      return (GfxUtil.measureHeight("国", MainCanvas.smallFont, false) + 1) * lineCount + 4 - 1;
   }
}

/*
 * Renders text that may carry inline markup: "/C" plus two digits changes the color for the rest
 * of the text, and "/:" plus two digits below emoticonImages.length draws a 22-pixel image in
 * place of the code. measureWidth finds the drawn width, wrapText breaks text into lines that
 * carry their color forward, and drawColoredText draws one line and returns the color in force at
 * its end. The scrolling and marquee painters keep their animation state in the int they return,
 * which the caller passes back on the next frame. The static initializer fills emoticonImages
 * once.
 */
package unnamed;

import client.main.AppMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRender {
    // "/:nn" codes for the emoticons loaded into emoticonImages
    public static final String[] emoticonCodes = {"/:00", "/:01", "/:02", "/:03", "/:04", "/:05", "/:06", "/:07", "/:08", "/:09", "/:10", "/:11", "/:12", "/:13", "/:14", "/:15", "/:16", "/:17", "/:18", "/:19", "/:20", "/:21", "/:22", "/:23", "/:24", "/:25", "/:26", "/:27", "/:28", "/:29", "/:30", "/:31", "/:32", "/:33", "/:34", "/:35", "/:36", "/:37", "/:38", "/:39", "/:40", "/:41", "/:42", "/:43", "/:44", "/:45", "/:46", "/:47", "/:48", "/:49", "/:50", "/:51", "/:52", "/:53"};
    /**
     * 54 entries, the same count as emoticonCodes and emoticonImages.
     */
    public static final String[] emoticonNames = {"\u96be\u8fc7", "\u9177", "\u5bb3\u7f9e", "\u6655", "\u5927\u54ed",
            "\u65e0\u8bed", "\u4fa7\u76ee", "\u989d", "\u611f\u52a8", "\u5492\u9a82", "\u95ed\u5634", "\u7761\u89c9",
            "\u8272\u9b3c", "\u543b", "\u61a8\u7b11", "\u574f\u7b11", "\u5455\u5410", "\u732a\u5934", "\u624e\u6323",
            "\u56f0", "\u4f24\u5fc3", "\u5956\u676f", "\u8870", "\u7231\u4f60", "\u51b7\u6c57", "\u5531\u6b4c",
            "\u6293\u72c2", "\u6d41\u6c57", "\u751f\u75c5", "\u54c8\u54c8", "\u53ef\u601c", "\u9634\u9669",
            "\u7728\u773c", "\u6124\u6012", "\u65e0\u5948", "\u6316\u9f3b", "\u60ca\u53f9", "\u53ef\u7231",
            "\u767d\u773c", "\u6d41\u6cea", "\u53e3\u6c34", "\u4eb2\u4eb2", "\u563b\u563b", "\u90aa\u6076",
            "\u9759\u58f0", "\u7591\u95ee", "\u5f3a\u5927", "\u5927\u558a", "\u9001\u82b1", "\u95ea\u4eba",
            "\u793c\u7269", "\u7cd6\u677f", "\u5927\u4fbf", "\u574f\u7b11"};
    /**
     * Overwritten by drawItemList, drawScrollingItemList and drawEmbossedText with their text
     * color, so a "/C88" code returns to the color the caller passed in.
     */
    public static int defaultColor;
    // colors selected by "/Cnn" codes; "/C88" selects defaultColor
    private static int[] colorTable = {16777215, 1841942, 16711680, 36876, 21503, 16776960, 16711935, 65535, 16720626, 32768, 10393994, 16740864, 11227937, 2874594, 16584206, 15919279, 4407349, 15384346, 11206644, 3523142, 14909460, 13120046, 12394201};
    public static SpriteItem[] emoticonImages;
    /**
     * Frame counter for drawScrollingText; it is reloaded from scrollData at the start of each
     * call, so only the returned value carries it between frames.
     */
    private static int scrollOffset;

    /**
     * Copies the text between color codes into a buffer, so "a/C05b" becomes "ab"; a "/C" that is
     * not followed by two digits stays in the output.
     */
    public static String stripColorCodes(String text) {
        if (text == null) {
            return null;
        } else if (text.indexOf("/C") < 0) {
            return text;
        } else {
            char[] chars = text.toCharArray();
            int idx = 0;
            int start = 0;
            StringBuffer out = new StringBuffer();

            int pos;
            // The search ends once a "/C" has fewer than two characters after it, and the
            // remaining tail is copied as is.
            while ((pos = text.indexOf("/C", idx)) >= 0 && (idx = pos + 2) <= chars.length - 2) {
                if (chars[idx] >= 48 && chars[idx] <= 57 && chars[idx + 1] >= 48 && chars[idx + 1] <= 57) {
                    if (start != pos) {
                        out.append(text.substring(start, pos));
                    }

                    idx += 2;
                    start = idx;
                }
            }

            out.append(text.substring(start, text.length()));
            return out.toString();
        }
    }

    /**
     * Null or empty text measures 0, and text with no markup uses the font width directly.
     */
    public static int measureWidth(Font font, String text) {
        if (text != null && text.length() > 0) {
            if (text.indexOf("/C") < 0 && text.indexOf("/:") < 0) {
                return font.stringWidth(text);
            } else {
                char[] chars = text.toCharArray();
                int idx = 0;
                int start = 0;
                int width = 0;

                int pos;
                // First pass: sums the widths of the pieces between color codes, which take no
                // space.
                while ((pos = text.indexOf("/C", idx)) >= 0) {
                    idx = pos + 2;
                    if (idx <= chars.length - 2 && chars[idx] >= 48 && chars[idx] <= 57 && chars[idx + 1] >= 48 && chars[idx + 1] <= 57) {
                        if (start != pos) {
                            width += font.stringWidth(text.substring(start, pos));
                        }

                        idx += 2;
                        start = idx;
                    }
                }

                width += font.stringWidth(text.substring(start, text.length()));
                idx = 0;

                // each emoticon is drawn 22 pixels wide instead of its code text
                while ((pos = text.indexOf("/:", idx)) >= 0) {
                    idx = pos + 2;
                    if (idx <= chars.length - 2 && chars[idx] >= 48 && chars[idx] <= 57 && chars[idx + 1] >= 48 && chars[idx + 1] <= 57
                            && (chars[idx] - 48) * 10 + (chars[idx + 1] - 48) < emoticonImages.length) {
                        // Swaps the font width of the 4-char code for the 22-pixel image; with a
                        // font of 6 px per char, "hi/:03" measures 36 - 24 + 22 = 34. Codes at or
                        // above emoticonImages.length stay measured as text.
                        width -= font.stringWidth(text.substring(pos, pos + 4));
                        width += 22;
                        idx += 2;
                    }
                }

                return width;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns null only for a null font; text that fits and holds no splitter comes back as a
     * single line.
     */
    public static String[] wrapText(Font font, String text, char splitter, int maxWidth) {
        if (font == null) {
            return null;
        }
        if (text == null) {
            text = "";
        }
        if (measureWidth(font, text) <= maxWidth && text.indexOf(String.valueOf(splitter)) < 0) {
            return new String[]{text};
        }

        Catalog lineTexts = new Catalog();
        char[] chars = text.toCharArray();
        int startIdx = 0;
        int totalWidth = 0;
        // line index -> color code that applies from the start of that line
        IntHashtable ht = new IntHashtable();
        int i = 0;

        while (i < chars.length) {
            if (chars[i] == '/' && i <= chars.length - 4 && chars[i + 1] == 'C' && chars[i + 2] >= 48 && chars[i + 2] <= 57 && chars[i + 3] >= 48 && chars[i + 3] <= 57) {
                // The code stays in the current line's text and is recorded under the next line's
                // index, so that line gets the same color as a prefix; a later code in the same
                // line replaces the entry.
                ht.put(lineTexts.size() + 1, new StringBuffer("/C").append(chars[i + 2]).append(chars[i + 3]).toString());
                i += 4;
                continue;
            }

            if (chars[i] == '/' && i <= chars.length - 4 && chars[i + 1] == ':' && chars[i + 2] >= 48 && chars[i + 2] <= 57 && chars[i + 3] >= 48 && chars[i + 3] <= 57
                    && (chars[i + 2] - 48) * 10 + (chars[i + 3] - 48) < emoticonImages.length) {
                // An emoticon that would reach maxWidth starts a new line holding itself, whose
                // width then begins at 22, unless it is the first char of the text.
                if (totalWidth + 22 >= maxWidth && i > 0) {
                    lineTexts.add(new String(chars, startIdx, i - startIdx));
                    startIdx = i;
                    totalWidth = 22;
                    i += 4;
                    continue;
                }

                totalWidth += 22;
                i += 4;
                continue;
            }

            char currentChar;
            // The splitter ends the line and is dropped, and the width restarts at zero.
            if ((currentChar = chars[i]) == splitter) {
                Object color = ht.get(lineTexts.size());
                String part = i - startIdx == 0 ? "" : new String(chars, startIdx, i - startIdx);
                // A line is prefixed with the color code recorded for its index, except "/C88",
                // which needs no prefix.
                if (color != null && !color.equals("/C88")) {
                    lineTexts.add(new StringBuffer(String.valueOf((String) color)).append(part).toString());
                } else {
                    lineTexts.add(part);
                }

                startIdx = i + 1;
                totalWidth = 0;
            } else if ((totalWidth += font == null ? 0 : font.charWidth(currentChar)) >= maxWidth && i > 0) {
                Object color = ht.get(lineTexts.size());
                if (color != null && !color.equals("/C88")) {
                    String part = new String(chars, startIdx, i - startIdx);
                    lineTexts.add(new StringBuffer(String.valueOf((String) color)).append(part).toString());
                } else {
                    lineTexts.add(new String(chars, startIdx, i - startIdx));
                }

                startIdx = i;
                --i;
                totalWidth = 0;
            }

            ++i;
        }

        // The tail after the last break is always added, so text that ends in the splitter yields
        // a trailing empty line.
        Object color = ht.get(lineTexts.size());
        if (color != null && !color.equals("/C88")) {
            String part = new String(chars, startIdx, chars.length - startIdx);
            lineTexts.add(new StringBuffer(String.valueOf((String) color)).append(part).toString());
        } else {
            lineTexts.add(new String(chars, startIdx, chars.length - startIdx));
        }

        return (String[]) lineTexts.toArray(new String[lineTexts.size()]);
    }

    /**
     * Splits at every splitter with no width limit; adjacent splitters give empty strings, so
     * "a,,b" split at ',' gives "a", "", "b".
     */
    public static String[] splitText(String text, char splitter) {
        if (text == null) {
            text = "";
        }

        if (text.indexOf(String.valueOf(splitter)) < 0) {
            return new String[]{text};
        }

        Catalog lineTexts = new Catalog();
        char[] chars = text.toCharArray();
        int startIdx = 0;

        for (int i = 0; i < chars.length; ++i) {
            if (chars[i] == splitter) {
                lineTexts.add(i - startIdx == 0 ? "" : new String(chars, startIdx, i - startIdx));
                startIdx = i + 1;
            }
        }

        lineTexts.add(new String(chars, startIdx, chars.length - startIdx));
        return (String[]) lineTexts.toArray(new String[lineTexts.size()]);
    }

    /**
     * Draws one run in a single color, anchored TOP|LEFT (20), and draws an image at each valid
     * "/:nn" code.
     */
    private static void drawTextWithEmoticons(Graphics g, String text, int x, int y, int color) {
        if (text.indexOf("/:") < 0) {
            g.setColor(color);
            g.drawString(text, x, y, 20);
        } else {
            int idx = 0;
            int start = 0;
            char[] chars = text.toCharArray();

            int pos;
            while ((pos = text.indexOf("/:", idx)) >= 0) {
                int index;
                idx = pos + 2;
                if (idx <= chars.length - 2 && chars[idx] >= 48 && chars[idx] <= 57 && chars[idx + 1] >= 48 && chars[idx + 1] <= 57
                        && (index = (chars[idx] - 48) * 10 + (chars[idx + 1] - 48)) >= 0 && index < emoticonImages.length) {
                    if (start != pos) {
                        String part = text.substring(start, pos);
                        g.setColor(color);
                        g.drawString(part, x, y, 20);
                        x += measureWidth(g.getFont(), part);
                    }

                    idx = idx + 2;
                    start = idx;
                    if (emoticonImages != null && emoticonImages[index] != null) {
                        // The image's bottom lines up with the bottom of the font's line height;
                        // when the image slot is null, the code is dropped with no gap.
                        emoticonImages[index].drawAt(g, x, y + g.getFont().getHeight() - emoticonImages[index].getHeight());
                        x += 22;
                    }
                }
            }

            g.setColor(color);
            // start stays 0 when no valid code was found, so the whole text is drawn.
            if (start == 0) {
                g.drawString(text, x, y, 20);
            } else {
                g.drawString(text.substring(start, text.length()), x, y, 20);
            }

        }
    }

    public static final int drawColoredText(Graphics g, String text, int x, int y, int textColor, int align) {
        if (text != null && text.length() != 0) {
            // Anchors other than 20 (TOP|LEFT) are turned into a top-left corner from the measured
            // width and the font height.
            if (20 != align) {
                int[] rect = alignRect(x, y, measureWidth(g.getFont(), text), g.getFont().getHeight(), align);
                x = rect[0];
                y = rect[1];
            }

            char[] chars = text.toCharArray();
            int idx = 0;
            int start = 0;

            int pos;
            while ((pos = text.indexOf("/C", idx)) >= 0) {
                idx = pos + 2;
                // Text before each valid code is drawn in the current color, then the code
                // switches it: "/C02" picks colorTable[2], "/C88" picks defaultColor, and "/C50"
                // keeps the current color.
                if (idx <= chars.length - 2 && chars[idx] >= 48 && chars[idx] <= 57 && chars[idx + 1] >= 48 && chars[idx + 1] <= 57) {
                    if (start != pos) {
                        String part = text.substring(start, pos);
                        drawTextWithEmoticons(g, part, x, y, textColor);
                        x += measureWidth(g.getFont(), part);
                    }

                    int index = (chars[idx] - 48) * 10 + chars[idx + 1] - 48;
                    int val2;
                    if ((val2 = index == 88 ? defaultColor : index < colorTable.length ? colorTable[index] : -1) != -1) {
                        textColor = val2;
                    }

                    idx += 2;
                    start = idx;
                }
            }

            if (start == 0) {
                drawTextWithEmoticons(g, text, x, y, textColor);
            } else {
                g.setColor(textColor);
                drawTextWithEmoticons(g, text.substring(start, text.length()), x, y, textColor);
            }

            // Returning the final color lets callers carry a color change into the next line.
            return textColor;
        } else {
            return textColor;
        }
    }

    public static int drawItemList(Graphics g, Object[] items, int x, int y, int startIndex, int maxHeight, int textColor, int align) {
        // Draws rows startIndex to startIndex + visibleRows - 1, one font height apart, and
        // returns visibleRows; with maxHeight 100 and font height 14, 7 rows fit. A null array or
        // a startIndex past the end returns -1 and draws nothing. Null items leave their row
        // empty.
        if (items != null && startIndex < items.length) {
            int height = g.getFont().getHeight();
            int visibleRows = maxHeight / height;
            int currColor = textColor;

            defaultColor = textColor;

            for (int i = 0; i < items.length && i < startIndex + visibleRows; ++i) {
                if (items[i] != null && i >= startIndex) {
                    int drawX = x;
                    int drawY = y;

                    // align uses the MIDP anchor bits (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP
                    // 16, BOTTOM 32). Cases 3 and 10 center the real row count when fewer rows
                    // remain than fit, bottom anchors shift up by the whole maxHeight, and
                    // unlisted values such as 20 draw at x, y.
                    switch (align) {
                        case 3:
                            if (items.length - startIndex >= visibleRows) {
                                drawY = y - (maxHeight >> 1);
                            } else {
                                drawY = y - ((items.length - startIndex) * height >> 1);
                            }

                            drawX = x - (measureWidth(g.getFont(), items[i].toString()) >> 1);
                            break;
                        case 6:
                            drawY = y - (maxHeight >> 1);
                            break;
                        case 10:
                            if (items.length - startIndex >= visibleRows) {
                                drawY = y - (maxHeight >> 1);
                            } else {
                                drawY = y - ((items.length - startIndex) * height >> 1);
                            }

                            drawX = x - measureWidth(g.getFont(), items[i].toString());
                            break;
                        case 17:
                            drawX = x - (measureWidth(g.getFont(), items[i].toString()) >> 1);
                            break;
                        case 40:
                            // Case 40 (RIGHT|BOTTOM) has no break and falls into case 24, so it is
                            // also right-aligned.
                            drawY = y - maxHeight;
                        case 24:
                            drawX = x - measureWidth(g.getFont(), items[i].toString());
                            break;
                        case 33:
                            drawY = y - maxHeight;
                            drawX = x - (measureWidth(g.getFont(), items[i].toString()) >> 1);
                            break;
                        case 36:
                            drawY = y - maxHeight;
                    }

                    // Each row starts in the color the previous row ended with.
                    currColor = drawColoredText(g, items[i].toString(), drawX, drawY + (i - startIndex) * height, currColor, 20);
                }
            }

            return visibleRows;
        } else {
            return -1;
        }
    }

    public static int drawScrollingItemList(Graphics g, Object[] items, int startX, int startY, int maxHeight, int scrollData, int textColor, int align) {
        if (items == null) {
            return -1;
        } else {
            int itemHeight = g.getFont().getHeight();
            int visibleCount = maxHeight / itemHeight;
            int currColor = textColor;

            defaultColor = textColor;
            // scrollData packs the frame counter in the high 16 bits and the pixel offset in the low 16 bits
            int pixelOffset = scrollData & '\uffff';
            int frameCount = scrollData >> 16 & '\uffff';
            // The clip covers only the whole rows that fit. Rows more than one row above the top
            // are skipped, and drawing stops below maxHeight.
            g.setClip(startX, startY, AppMIDlet.screenWidth, visibleCount * itemHeight);

            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null && i * itemHeight - pixelOffset >= -itemHeight) {
                    if (i * itemHeight - pixelOffset > maxHeight) {
                        break;
                    }

                    currColor = drawColoredText(g, items[i].toString(), startX, startY + i * itemHeight - pixelOffset, currColor, 20);
                }
            }

            g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
            // Only lists longer than visibleCount move: 20 calls of pause, then one pixel per call
            // until the offset passes itemHeight * (items.length - visibleCount), then 21 more
            // calls before both counters reset. With 10 items, 4 visible and 12-px rows, the
            // offset runs to 73 before the end pause.
            if (items.length > visibleCount) {
                if (pixelOffset > itemHeight * (items.length - visibleCount)) {
                    ++frameCount;
                    if (frameCount > 40) {
                        pixelOffset = 0;
                        frameCount = 0;
                    }
                } else if (frameCount >= 20) {
                    ++pixelOffset;
                } else {
                    ++frameCount;
                }
            }

            return frameCount << 16 | pixelOffset;
        }
    }

    /**
     * Turns an anchor point into a top-left corner, with HCENTER taking precedence over RIGHT and
     * VCENTER over BOTTOM. For x 100, width 40 and anchor 17, x becomes 80; anchor 20 leaves x and
     * y unchanged.
     */
    private static int[] alignRect(int x, int y, int w, int h, int dir) {
        int[] out = new int[2];
        if ((dir & 1) == 1) {
            x -= w >> 1;
        } else if ((dir & 8) == 8) {
            x -= w;
        }

        if ((dir & 2) == 2) {
            y -= h >> 1;
        } else if ((dir & 32) == 32) {
            y -= h;
        }

        out[0] = x;
        out[1] = y;
        return out;
    }

    public static int drawScrollingText(Graphics g, String text, int x, int y, int maxWidth2, int textColor, int scrollData, int align) {
        int textW = measureWidth(g.getFont(), text);
        int currentPixel = scrollData & '\uffff';
        scrollOffset = scrollData >> 16 & '\uffff';
        // Text that fits is drawn in place, and the state comes back unchanged.
        if (textW > maxWidth2) {
            int[] rentCoords = alignRect(x, y, maxWidth2, g.getFont().getHeight(), 20);
            int realX = rentCoords[0];
            int realY = rentCoords[1];

            // The clip is maxWidth2 wide and 100 px tall, and the text is shifted left by the
            // current pixel offset.
            g.setClip(realX, realY, maxWidth2, 100);
            drawColoredText(g, text, realX - currentPixel, realY, textColor, 20);
            // While the text still overflows, the counter rises to 10 as a pause, then stays at 10
            // while the text moves 2 px per call. Once the end is in view, the counter climbs
            // again and the offset snaps to 0 after it passes 20; the next call resets the counter
            // and the cycle restarts.
            if (textW - currentPixel > maxWidth2) {
                if (scrollOffset > 20) {
                    scrollOffset = 0;
                } else if (scrollOffset < 10) {
                    ++scrollOffset;
                } else {
                    currentPixel += 2;
                }
            } else {
                ++scrollOffset;
                if (scrollOffset > 20) {
                    currentPixel = 0;
                }
            }
        } else {
            drawColoredText(g, text, x, y, textColor, 20);
        }

        g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
        return scrollOffset << 16 | currentPixel;
    }

    public static int drawMarqueeText(Graphics g, String text, int anchorX, int anchorY, int width, int textColor, int pixelOffset, int direction) {
        short totalWidth;
        // pixelOffset is the plain returned value, not packed with a counter; wide text moves 2 px
        // left per call.
        if ((totalWidth = (short) measureWidth(g.getFont(), text)) > width) {
            int[] rentCoords = alignRect(anchorX, anchorY, width, g.getFont().getHeight(), 20);
            int drawX = rentCoords[0];
            int drawY = rentCoords[1];

            g.setClip(drawX, drawY, width, 100);
            drawColoredText(g, text, drawX - pixelOffset, drawY, textColor, 20);
            // Once the text has fully passed the left edge, it re-enters from the right edge at
            // -width.
            if (pixelOffset > totalWidth) {
                pixelOffset = (short) (-width);
            } else {
                pixelOffset += 2;
            }
        } else if (pixelOffset != 0) {
            int[] rentCoords = alignRect(anchorX, anchorY, width, g.getFont().getHeight(), 20);
            int drawX = rentCoords[0];
            int drawY = rentCoords[1];

            g.setClip(drawX, drawY, width, 100);
            drawColoredText(g, text, drawX - pixelOffset, drawY, textColor, 20);
            if (pixelOffset > totalWidth) {
                pixelOffset = (short) (-width);
            } else if (pixelOffset < 0) {
                if (pixelOffset + 2 < 0) {
                    pixelOffset += 2;
                } else {
                    pixelOffset = 0;
                }
            } else {
                pixelOffset += 2;
            }
        } else {
            drawColoredText(g, text, anchorX, anchorY, textColor, 20);
        }

        g.setClip(0, 0, AppMIDlet.screenWidth, AppMIDlet.screenHeight);
        return pixelOffset;
    }

    /**
     * Four copies shifted one pixel left, right, down and up form the outline. Markup is handed to
     * drawString as plain characters.
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int textColor, int outlineColor, int align) {
        if (text != null) {
            g.setColor(outlineColor);
            g.drawString(text, x - 1, y, align);
            g.drawString(text, x + 1, y, align);
            g.drawString(text, x, y + 1, align);
            g.drawString(text, x, y - 1, align);
            g.setColor(textColor);
            g.drawString(text, x, y, align);
        }
    }

    public static void drawEmbossedText(Graphics g, String text, int x, int y, int textColor, int shadowColor, int align) {
        if (text != null) {
            StringBuffer out = new StringBuffer();
            char[] chars = text.toCharArray();

            for (int i = 0; i < chars.length; ++i) {
                // Skips each complete "/C" plus two digits, since i += 3 plus the loop step covers
                // four chars; emoticon codes stay in.
                if (chars[i] != '/' || i > chars.length - 4 || chars[i + 1] != 'C' || chars[i + 2] < 48 || chars[i + 2] > 57 || chars[i + 3] < 48 || chars[i + 3] > 57) {
                    out.append(chars[i]);
                } else {
                    i += 3;
                }
            }

            // outline uses the text without color codes; the colored text itself is drawn on top
            String plain = out.toString();
            g.setColor(shadowColor);
            // The callers' anchor 24 is RIGHT|TOP, so x is the right edge.
            g.drawString(plain, x - 1, y, align);
            g.drawString(plain, x + 1, y, align);
            g.drawString(plain, x, y + 1, align);
            g.drawString(plain, x, y - 1, align);
            // "/C88" in this text selects textColor.
            defaultColor = textColor;
            drawColoredText(g, text, x, y, defaultColor, align);
        }
    }

    /**
     * The shadow is drawn one pixel down and right, then the text on top, with no markup handling.
     */
    public static void drawDropShadowText(Graphics g, String text, int x, int y, int textColor, int shadowColor, int align) {
        if (text != null) {
            g.setColor(shadowColor);
            g.drawString(text, x + 1, y + 1, align);
            g.setColor(textColor);
            g.drawString(text, x, y, align);
        }
    }

    /**
     * Edges are inclusive, so a rectangle at x 10 with width 5 accepts x from 10 to 15.
     */
    public static boolean isPointInRect(int pointX, int pointY, int rectX, int rectY, int rectW, int rectH) {
        return pointX >= rectX && pointX <= rectX + rectW && pointY >= rectY && pointY <= rectY + rectH;
    }

    static {
        // Java runs this once, on the class's first use, so emoticonImages is filled before any
        // method here reads its length; it gets one slot per code in emoticonCodes.
        GameDataTable table;
        (table = GameDataTable.load("/comm.pak", true)).reload();
        emoticonImages = new SpriteItem[54];
        for (int i = 0; i < emoticonImages.length; i++) {
            emoticonImages[i] = table.getItem(0, i);
        }
        System.out.println("facebook load Project");
    }
}

/*
 * Static drawing and text helpers for a MIDP canvas UI: a gradient filler, outlined text, a
 * scrollbar, translucent overlays, array searches, a six-field comma parser, and splitting and
 * wrapping of text. In text handling, a '/' followed by a code from EmojiPanel.faceCodes counts as
 * one face cell of EmojiPanel.cellWidth. wrapLines splits text at hard breaks and passes each line
 * to wrapLine to fit a width. splitByTags cuts a line into text runs and tag runs, and drawLines
 * paints tag runs with EmojiPanel.drawCell and text runs with the current font. The shared state
 * is the small system font, its height and one Random.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GfxUtil {
    /**
     * Small plain system font: face 0, style 0, size 8 (SIZE_SMALL in MIDP).
     */
    private static Font defaultFont = Font.getFont(0, 0, 8);

    static {
        // Measures a CJK glyph once before the height is read.
        defaultFont.charWidth('\u56fd');
    }

    /**
     * Static initializers run in text order, so this field must stay after the static block that
     * measures a glyph first.
     */
    public static final int fontHeight = defaultFont.getHeight();
    /**
     * One generator shared by all callers, so they all draw from the same sequence.
     */
    public static final Random random = new Random();

    /**
     * Overlap test between a 16 by 16 box at (i, j) and a box 36 wide and 24 tall at (i1, j1);
     * both sizes are fixed constants. Touching edges count as a hit: i = 0 with i1 = -36 still
     * overlaps, because -36 + 36 is not less than 0.
     */
    public static boolean hitTest(int i, int j, int k, int l, int i1, int j1, int k1, int l1) {
        if (i1 + 36 < i || i1 > i + 16) {
        } else {
            if (j1 + 24 < j || j1 > j + 16)
                return false;
            else
                return true;
        }
        return false;
    }

    /**
     * Returns the index of the first zero, or -1 when there is none or the array is null. For
     * example, {3, 0, 0} gives 1.
     */
    public static int indexOfZero(int ai[]) {
        if (ai == null)
            return -1;
        int k = -1;
        for (int i = 0; i < ai.length; i++)
            if (ai[i] == 0) {
                k = i;
                break;
            }
        return k;
    }

    /**
     * Linear search for the first element equal to i, so duplicates resolve to the lowest index.
     * Returns -1 on no match or a null array.
     */
    public static int indexOfValue(int i, int ai[]) {
        if (ai == null)
            return -1;
        for (int j = 0; j < ai.length; j++)
            if (ai[j] == i)
                return j;
        return -1;
    }

    /**
     * Paints a vertical gradient k wide at (i, j), from RGB i1 on row 0 to j1 on row l, covering
     * rows 0 through l inclusive (l + 1 rows). Each channel is start + row * delta / l, using
     * truncating integer division.
     */
    public static void fillGradient(Graphics graphics, int i, int j, int k, int l, int i1, int j1, boolean flag) {
        int k1 = i + k;
        int l1 = i1 >> 16 & 0xff;
        int i2 = i1 >> 8 & 0xff;
        int j2 = i1 & 0xff;
        int k2 = j1 >> 16 & 0xff;
        int l2 = j1 >> 8 & 0xff;
        int i3 = j1 & 0xff;
        int j3 = k2 - l1;
        int k3 = l2 - i2;
        int l3 = i3 - j2;
        // This check must come before the loop, which divides by l.
        if (l <= 0)
            return;
        int j4;
        for (int i4 = 0; i4 <= l; i4 += j4) {
            int k4 = l1 + (i4 * j3) / l;
            int l4 = i2 + (i4 * k3) / l;
            int i5 = j2 + (i4 * l3) / l;
            // Grows a run of following rows whose summed channel distance from this row's colour
            // is at most 1, so they share one fill. Black to 0x0000FF over l = 510 gives blue 0,
            // 0, 1, 1 on rows 0 to 3 and 2 on row 4, so rows 0 to 3 become one 4-row fillRect in
            // row 0's colour.
            j4 = 1;
            for (int j5 = i4 + 1; j5 <= l; j5++) {
                int k5 = l1 + (j5 * j3) / l;
                int l5 = i2 + (j5 * k3) / l;
                int i6 = j2 + (j5 * l3) / l;
                if (Math.abs(k5 - k4) + Math.abs(l5 - l4) + Math.abs(i6 - i5) > 1)
                    break;
                j4++;
            }

            graphics.setColor(k4, l4, i5);
            // A run of several rows uses fillRect; a single row uses drawLine from x i to k1 - 1,
            // the same k-pixel span.
            if (j4 > 1)
                graphics.fillRect(i, j + i4, k, j4);
            else
                graphics.drawLine(i, j + i4, k1 - 1, j + i4);
        }

    }

    /**
     * Draws outline colour l at one-pixel offsets left, right, up and down, then text colour k at
     * the exact spot last so it sits on top. i1 is the anchor for all five draws, and the graphics
     * colour is left at k.
     */
    public static void drawOutlinedString(Graphics graphics, String s, int i, int j, int k, int l, int i1) {
        graphics.setColor(l);
        graphics.drawString(s, i - 1, j, i1);
        graphics.drawString(s, i + 1, j, i1);
        graphics.drawString(s, i, j - 1, i1);
        graphics.drawString(s, i, j + 1, i1);
        graphics.setColor(k);
        graphics.drawString(s, i, j, i1);
    }

    /**
     * Width in pixels, 0 for null. With flag set, each '/' that starts a face tag adds one
     * EmojiPanel.cellWidth and the tag is skipped; every other character, including a '/' with no
     * tag, adds its charWidth. Without the flag, the font's stringWidth is used.
     */
    public static int measureWidth(String s, Font font, boolean flag) {
        if (s == null)
            return 0;
        int i = 0;
        if (flag) {
            char ac[] = s.toCharArray();
            for (int j = 0; j < ac.length; j++)
                if (ac[j] == '/') {
                    int k = indexOfTagAt(s, j + 1, EmojiPanel.faceCodes);
                    if (k != -1) {
                        i += EmojiPanel.cellWidth;
                        // Adds the code length so that, with the loop's own increment, j lands
                        // just past the '/' and its code.
                        j += EmojiPanel.faceCodes[k].length() + 1 - 1;
                    } else {
                        i += font.charWidth(ac[j]);
                    }
                } else {
                    i += font.charWidth(ac[j]);
                }

            return i;
        } else {
            i = font.stringWidth(s);
            return i;
        }
    }

    /**
     * Identical to lineHeightOf; s only decides the null case.
     */
    public static int measureHeight(String s, Font font, boolean flag) {
        return lineHeightOf(s, font, flag);
    }

    /**
     * Returns 0 for null text, otherwise the font height, raised to at least 12 when flag is set.
     */
    public static int lineHeightOf(String s, Font font, boolean flag) {
        if (s == null)
            return 0;
        int i = font.getHeight();
        if (flag)
            i = Math.max(12, font.getHeight());
        return i;
    }

    /**
     * Returns the index of the first code in as that occurs in s starting exactly at position i,
     * or -1. Codes are tried in array order, so when one code is a prefix of another, the earlier
     * entry wins.
     */
    public static int indexOfTagAt(String s, int i, String as[]) {
        for (int j = 0; j < as.length; j++)
            if (s.indexOf(as[j], i) == i)
                return j;

        return -1;
    }

    /**
     * Cuts s into plain-text runs and whole tag runs, each tag run being '/' plus its code. If
     * faceCodes contained "ab", "hi/ab x" would give "hi", "/ab", " x". Text with no tag comes
     * back as a one-element array holding s itself; null gives null.
     */
    public static String[] splitByTags(String s) {
        if (s == null)
            return null;
        Vector vector = new Vector();
        boolean flag = false;
        int i = 0;
        int j = 0;
        for (int k = s.indexOf('/', j); k != -1; k = s.indexOf('/', j)) {
            int l = indexOfTagAt(s, k + 1, EmojiPanel.faceCodes);
            if (l != -1) {

                // Adds the text between the previous piece and this tag; nothing is added when the
                // tag starts the string or directly follows another tag.
                if (i < k)
                    vector.addElement(s.substring(i, k));
                int i1 = EmojiPanel.faceCodes[l].length() + 1;
                vector.addElement(s.substring(k, k + i1));
                j = k + i1;
                i = j;
                flag = true;
            } else {
                // Not a tag: the search start moves one character per pass until it is past this
                // '/', which stays inside the surrounding text run.
                j++;
            }
        }

        // Adds the text after the last tag.
        if (flag && i < s.length())
            vector.addElement(s.substring(i, s.length()));
        String as[];
        if (!flag || vector.size() <= 0) {
            as = new String[1];
            as[0] = s;
        } else {
            as = new String[vector.size()];
            vector.copyInto(as);
        }
        vector.removeAllElements();
        return as;
    }

    /**
     * Splits s at every occurrence of the literal s1. Adjacent or edge delimiters give empty
     * pieces, and the result always has at least one element: "a,,b" on "," gives "a", "", "b",
     * and "a," gives "a", "". Null s or s1 gives null.
     */
    public static String[] splitString(String s, String s1) {
        if (s == null || s1 == null)
            return null;
        Vector vector = new Vector();
        int i = 0;
        for (int j = s.indexOf(s1, i); j >= 0; j = s.indexOf(s1, i)) {
            vector.addElement(s.substring(i, j));
            i = j + s1.length();
        }

        vector.addElement(s.substring(i));
        String as[] = new String[vector.size()];
        vector.copyInto(as);
        vector.removeAllElements();
        return as;
    }

    /**
     * Splits text into display lines: first at each "\r\n", then at each "\n", and then, only when
     * j > 0, each line is wrapped by wrapLine. i is the width limit for the first output line and
     * j for every later one; flag makes face tags count as cells. With j <= 0, only the hard
     * breaks apply.
     */
    public static String[] wrapLines(String s, Font font, int i, int j, boolean flag) {
        if (s == null)
            return null;
        // "\r\n" is split first so its '\n' is not cut alone; a lone '\r' stays in the text.
        String as[] = splitString(s, "\r\n");
        String as1[];
        if (as == null)
            as1 = null;
        else {
            int k = 0;
            String as2[][] = new String[as.length][];
            for (int j1 = 0; j1 < as.length; j1++)
                if (as[j1] != null) {
                    as2[j1] = splitString(as[j1], "\n");
                    k += as2[j1].length;
                }

            as1 = new String[k];
            int i1 = 0;
            for (int k1 = 0; k1 < as2.length; k1++)
                if (as2[k1] != null) {
                    System.arraycopy(as2[k1], 0, as1, i1, as2[k1].length);
                    i1 += as2[k1].length;
                    as2[k1] = null;
                }

        }
        String as3[] = as1;
        String as4[];
        if (as3 == null)
            as4 = null;
        else if (j > 0) {
            int l1 = 0;
            String as5[][] = new String[as3.length][];
            for (int j2 = 0; j2 < as3.length; j2++) {
                String s1 = as3[j2];
                if (s1 != null) {
                    as5[j2] = wrapLine(null, s1, font, i, j, flag);
                    l1 += as5[j2].length;
                    // After the first source line, every line uses width j; wrapLine also switches
                    // to j after its own first break.
                    i = j;
                }
            }

            String as6[] = new String[l1];
            int l2 = 0;
            for (int k3 = 0; k3 < as5.length; k3++)
                if (as5[k3] != null) {
                    System.arraycopy(as5[k3], 0, as6, l2, as5[k3].length);
                    l2 += as5[k3].length;
                    as5[k3] = null;
                }

            as4 = as6;
        } else {
            as4 = as3;
        }
        return as4;
    }

    /**
     * Greedy wrap of one line: widths add up character by character. When the total k exceeds the
     * limit i, the text from line start l up to the current character becomes a line, i becomes j,
     * and that character is measured again as the first of the next line. With 10-pixel characters
     * and i = 30, a, b and c reach 30 and d makes 40, so "abc" is emitted. Null or empty s yields
     * one empty line.
     */
    private static String[] wrapLine(Vector vector, String s, Font font, int i, int j, boolean flag) {
        outer:
        while (s != null && s.length() != 0) {
            if (vector == null)
                vector = new Vector();
            char ac[] = s.toCharArray();
            int k = 0;
            int l = 0;
            for (int i1 = 0; i1 < ac.length; i1++)
                if (!flag) {
                    k += font.charWidth(ac[i1]);
                    if (k > i) {
                        i = j;
                        vector.addElement(s.substring(l, i1));
                        k = 0;
                        l = i1;
                        // Steps back so the loop's increment revisits the overflowing character
                        // for the new line.
                        i1--;
                        continue;
                    } else if (i1 != ac.length - 1) {
                        continue;
                    }
                    vector.addElement(s.substring(l, ac.length));
                    break;
                } else if (ac[i1] == '/') {
                    int j1 = indexOfTagAt(s, i1 + 1, EmojiPanel.faceCodes);
                    if (j1 != -1) {
                        int l1 = EmojiPanel.faceCodes[j1].length() + 1;
                        k += EmojiPanel.cellWidth;
                        if (k > i) {
                            i = j;
                            vector.addElement(s.substring(l, i1));
                            // the rest of the line starts over with the tag that did not fit
                            s = s.substring(i1);
                            continue outer;
                        }
                        // A tag that fits is skipped whole so no break falls inside it; a tag that
                        // ends the string closes the final line.
                        if (i1 != ac.length - l1) {
                            i1 += l1 - 1;
                            continue;
                        }
                        vector.addElement(s.substring(l, ac.length));
                        break;
                    } else {
                        // A '/' with no matching code is measured as an ordinary character.
                        k += font.charWidth(ac[i1]);
                        if (k > i) {
                            i = j;
                            vector.addElement(s.substring(l, i1));
                            k = 0;
                            l = i1;
                            i1--;
                            continue;
                        } else if (i1 != ac.length - 1) {
                            continue;
                        }
                        vector.addElement(s.substring(l, ac.length));
                        break;
                    }
                } else {
                    k += font.charWidth(ac[i1]);
                    if (k > i) {
                        i = j;
                        vector.addElement(s.substring(l, i1));
                        k = 0;
                        l = i1;
                        i1--;
                        continue;
                    } else if (i1 != ac.length - 1) {
                        continue;
                    }
                    vector.addElement(s.substring(l, ac.length));
                    break;
                }

            String as[] = new String[vector.size()];
            vector.copyInto(as);
            return as;
        }
        String as1[] = new String[1];
        as1[0] = "";
        return as1;
    }

    /**
     * Paints pieces, such as those from splitByTags, left to right from (i, j), with l as the row
     * height for centring text. A piece is drawn as a face when it is at least 3 characters long,
     * starts with '/' and has a code right after the '/'; it then advances x by cellWidth. Every
     * other piece advances x by its stringWidth.
     */
    public static void drawLines(Graphics graphics, String as[], int i, int j, int k, int l) {
        if (as == null)
            return;
        // Saved colour and font are reapplied before each text piece and at the end, so whatever
        // drawCell leaves set does not leak out.
        int color = graphics.getColor();
        Font font = graphics.getFont();
        if (as != null && as.length > 0) {
            for (int i1 = 0; i1 < as.length; i1++)
                if (as[i1] != null) {
                    if (as[i1].length() >= 3 && as[i1].charAt(0) == '/') {
                        int l2 = indexOfTagAt(as[i1], 1, EmojiPanel.faceCodes);
                        if (l2 != -1) {
                            // Face cells are centred against the font height, not l; the translate
                            // is undone at once so later pieces keep the caller's origin.
                            int k1 = (graphics.getFont().getHeight() - EmojiPanel.cellHeight) / 2;
                            graphics.translate(i, j + k1);
                            EmojiPanel.drawCell(graphics, l2);
                            graphics.translate(-i, -(j + k1));
                            i += EmojiPanel.cellWidth;
                        } else {
                            graphics.setColor(color);
                            graphics.setFont(font);
                            int j1 = (l - graphics.getFont().getHeight()) / 2;
                            // Anchor 20 is TOP | LEFT.
                            graphics.drawString(as[i1], i, j + j1, 20);
                            i += measureWidth(as[i1], font, false);
                        }
                    } else {
                        graphics.setColor(color);
                        graphics.setFont(font);
                        int l1 = (l - graphics.getFont().getHeight()) / 2;
                        graphics.drawString(as[i1], i, j + l1, 20);
                        i += measureWidth(as[i1], font, false);
                    }
                }

        }
        graphics.setColor(color);
        graphics.setFont(font);
    }

    /**
     * Vertical scrollbar in box (i, j, k, l): i1 is the scroll offset and j1 the content length,
     * in the same units as l, which also acts as the visible length. Nothing is drawn when j1 <=
     * 0, or when i1 <= 0 and the content fits in l.
     */
    public static void drawScrollbar(Graphics graphics, int i, int j, int k, int l, int i1, int j1) {
        if (j1 <= 0 || i1 <= 0 && l >= j1)
            return;
        int k1 = 0x83481a;
        int l1 = 0xeee714;
        graphics.setColor(k1);
        fillBox(graphics, i, j, k, l, 0, 0);
        // Boxes taller than 12 get three-line arrow marks at each end, and the track shrinks by 6
        // at each end. Offset and length are rescaled by the same factor, keeping the
        // visible-to-content ratio: l = 100, j1 = 200 becomes l = 88, j1 = 176.
        if (l > 12) {
            k1 = l1;
            graphics.setColor(k1);
            graphics.drawLine(i + 2, j + 4, (i + k) - 2, j + 4);
            graphics.drawLine(i + 3, j + 3, (i + k) - 3, j + 3);
            graphics.drawLine(i + 4, j + 2, (i + k) - 4, j + 2);
            graphics.drawLine(i + 2, (j + l) - 4, (i + k) - 2, (j + l) - 4);
            graphics.drawLine(i + 3, (j + l) - 3, (i + k) - 3, (j + l) - 3);
            graphics.drawLine(i + 4, (j + l) - 2, (i + k) - 4, (j + l) - 2);
            int k2 = l - 12;
            i1 = i1 * k2 / l;
            j1 = j1 * k2 / l;
            l = k2;
            j += 6;
        }
        int i2 = j + (i1 * l) / j1;
        // Thumb length is l * l / j1 rounded up, and it is clipped at the track end. In the
        // example above, (88 * 88 + 175) / 176 = 44, half the track.
        int j2 = (l * l + j1 - 1) / j1;
        if (i2 + j2 > j + l)
            j2 = (j + l) - i2;
        k1 = l1;
        graphics.setColor(k1);
        fillBox(graphics, i, i2, k, j2, 0, 0);
    }

    private static void fillBox(Graphics graphics, int i, int j, int k, int l, int i1, int j1) {
        graphics.fillRect(i, j, k, l);
    }

    /**
     * Darkens a k by l area by blending a buffer of black with alpha 0xb0 through drawRGB with
     * alpha processing on. The buffer of k * l ints is allocated anew on every call.
     */
    public static void dimArea(Graphics graphics, int i, int j, int k, int l, int i1) {
        int ai[] = new int[k * l];
        for (int j1 = 0; j1 < ai.length; j1++)
            ai[j1] = 0xb0000000;

        graphics.drawRGB(ai, 0, k, 0, j, k, l, true);
    }

    /**
     * Covers a k by l area with black at alpha 0x77 using a buffer a quarter of the size: four
     * half-size blocks, then the odd column, odd row and corner when k or l is odd. For k = 5 and
     * l = 3, four 2x1 blocks cover 4x2, two 1x1 blocks fill column 4, two 2x1 blocks fill row 2,
     * and a 1x1 block fills the corner.
     */
    public static void drawShadowBox(Graphics graphics, int i, int j, int k, int l, int i1, int j1, int k1) {
        int l1 = k / 2;
        int i2 = k % 2;
        int j2 = l / 2;
        int k2 = l % 2;
        int ai[] = new int[l1 * j2];
        int l2 = ai.length;
        for (int i3 = 0; i3 < 2; i3++) {
            for (int l3 = 0; l3 < 2; l3++) {
                for (int k4 = 0; k4 < l2; k4++)
                    ai[k4] = 0x77000000;

                graphics.drawRGB(ai, 0, l1, 0 + l3 * l1, 0 + i3 * j2, l1, j2, true);
            }

        }

        if (i2 > 0) {
            int ai1[] = new int[i2 * j2];
            l2 = ai1.length;
            for (int j3 = 0; j3 < 2; j3++) {
                for (int i4 = 0; i4 < l2; i4++)
                    ai1[i4] = 0x77000000;

                graphics.drawRGB(ai1, 0, i2, 0 + l1 * 2, 0 + j3 * j2, i2, j2, true);
            }

        }
        if (k2 > 0) {
            int ai2[] = new int[l1 * k2];
            l2 = ai2.length;
            for (int k3 = 0; k3 < 2; k3++) {
                for (int j4 = 0; j4 < l2; j4++)
                    ai2[j4] = 0x77000000;

                graphics.drawRGB(ai2, 0, l1, 0 + k3 * l1, 0 + j2 * 2, l1, k2, true);
            }

        }
        if (i2 > 0 && k2 > 0) {
            int ai3[] = new int[i2 * k2];
            l2 = ai3.length;
            for (int l4 = 0; l4 < l2; l4++)
                ai3[l4] = 0x77000000;

            graphics.drawRGB(ai3, 0, i2, 0 + l1 * 2, 0 + j2 * 2, i2, k2, true);
        }
    }

    /**
     * Parses exactly six comma-separated integers, with an empty field becoming -1, so
     * "1,,3,4,5,6" gives {1, -1, 3, 4, 5, 6}. Fewer than five commas return null. A non-numeric
     * field, including a sixth comma left in the last field, throws NumberFormatException from
     * Integer.parseInt.
     */
    public static int[] parseIntList(String s, int i) {
        if (s == null)
            return null;
        int j = 0;
        int ai[] = new int[6];
        for (int k = 0; k < 5; k++) {
            int i1 = s.indexOf(",", j);
            if (i1 < 0)
                return null;
            String s1 = s.substring(j, i1);
            if (s1.length() == 0)
                ai[k] = -1;
            else
                ai[k] = Integer.parseInt(s1);
            j = i1 + 1;
        }

        String s2 = s.substring(j);
        if (s2.length() == 0)
            ai[5] = -1;
        else
            ai[5] = Integer.parseInt(s2);
        return ai;
    }

    /**
     * Creates a KeyTip for s at (i, j) with fill 0x1e0d26 and border 0x74390d enabled, attaches it
     * as a child of uicomponent and returns it. A null component or text returns null and adds
     * nothing.
     */
    public static KeyTip addTextItem(UiComponent uicomponent, String s, int i, int j) {
        if (uicomponent == null || s == null)
            return null;
        KeyTip keyTip = new KeyTip(s, i, j);
        keyTip.enableFill(true, 0x1e0d26);
        keyTip.enableBorder(true, 0x74390d);
        uicomponent.addChild(keyTip);
        return keyTip;
    }

}

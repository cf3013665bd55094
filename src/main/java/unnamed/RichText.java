/*
 * Holds a list of parsed segments and converts it to and from a tagged string. toString wraps each
 * item's string form between entry markers. parse strips those markers and scans the body for two
 * kinds of segment, kept in order: string-tagged segments become TaskKey objects and int-tagged
 * segments become KeySlotState objects.
 */
package unnamed;

import java.util.Vector;

public final class RichText {
    private static String entryStart = "<$E>";
    private static String entryEnd = "<-$E>";
    public static String stringStart = "<$S>";
    public static String stringEnd = "<-$S>";
    public static String intStart = "<$I$>";
    public static String intEnd = "<-$I$>";
    private static String classTag = "$c$";
    private static String idTag = "$id$";
    private static String channelTag = "$ch$";
    public static String commentTag = "$com$";
    public static String listStartTag = "$ls$";
    public static String listEndTag = "$rs$";
    private Vector items = new Vector();

    public final void clear() {
        if (this.items != null) {
            this.items.removeAllElements();
            this.items = null;
        }
    }

    /**
     * An empty list yields an empty string rather than bare markers; items whose string forms are
     * "a" and "b" give "<$E>ab<-$E>".
     */
    public final String toString() {
        String s = "";
        int count = this.items.size();

        if (count == 0) {
            return s;
        }

        String result = new StringBuffer(String.valueOf(s)).append(entryStart).toString();

        for (int i = 0; i < count; ++i) {
            result = new StringBuffer(String.valueOf(result)).append(this.items.elementAt(i)).toString();
        }

        return new StringBuffer(String.valueOf(result)).append(entryEnd).toString();
    }

    public final Vector getItems() {
        return this.items;
    }

    public static RichText parse(String s) {
        RichText richText = new RichText();
        String s1 = s;

        // Empty input gives an empty result. Any other input is cut after its first four
        // characters, up to the first entry end marker, which must be present.
        if (s.equals("")) {
            return richText;
        }

        String s2 = s1.substring(entryStart.length(), s1.indexOf(entryEnd));

        // Each pass consumes one segment through its closing tag, or one character of anything
        // else. Scanning stops once four or fewer characters remain.
        while (s2.length() > 4) {
            if (s2.startsWith(stringStart)) {
                // Each segment's inner text runs to the first matching end marker after it, and
                // scanning resumes just past that marker.
                TaskKey taskKey = TaskKey.parse(s2.substring(stringStart.length(), s2.indexOf(stringEnd)));
                richText.items.addElement(taskKey);
                s2 = s2.substring(s2.indexOf(stringEnd) + stringEnd.length());
            } else if (s2.startsWith(intStart)) {
                KeySlotState iconEntry = KeySlotState.parse(s2.substring(intStart.length(), s2.indexOf(intEnd)));
                richText.items.addElement(iconEntry);
                s2 = s2.substring(s2.indexOf(intEnd) + intEnd.length());
            } else {
                s2 = s2.substring(1);
            }
        }

        return richText;
    }

    static String getClassTag() {
        return classTag;
    }

    static String getChannelTag() {
        return channelTag;
    }

    static String getIdTag() {
        return idTag;
    }
}

package unnamed;

/**
 * The loading screen's progress bar (MmoGameScreen.paintChildren).
 */
public final class Constants {

    public static int barX;

    public static int barY;

    public static int barWidth;

    /**
     * Margin and height both start at 6. All fields are mutable statics shared by every user.
     */
    public static int barMargin = 6;

    public static int barHeight = 6;

    public static int barArc = 15;
}

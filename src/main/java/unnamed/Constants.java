package unnamed;

public final class Constants {

    public static int slotA;

    public static int slotB;

    public static int slotC;

    /**
     * Both spacings start at 6. All fields are mutable statics shared by every user.
     */
    public static int spacingX = 6;

    public static int spacingY = 6;

    public static int maxLevel = 15;
}

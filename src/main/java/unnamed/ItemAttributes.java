package unnamed;

public final class ItemAttributes {
    private int kind;
    private int power;
    private String name;
    private int slot;
    private int rank;
    private int grade;
    private int quality;
    private int limit;
    private int tier;
    private int stars;

    /**
     * Leaves every number at 0 and name null.
     */
    public ItemAttributes() {
    }

    /**
     * Field mapping: sourceId goes to power, flagB to slot, extraId to rank and flagA to grade;
     * flagC to flagF give quality, limit, tier and stars.
     * Byte fields are sign-extended, so icon bytes above 127 read back negative.
     */
    public ItemAttributes(TreeIcon icon) {
        this.kind = icon.kind;
        this.power = icon.sourceId;
        this.slot = icon.flagB;
        this.rank = icon.extraId;
        this.grade = icon.flagA;
        this.name = icon.label;
        this.quality = icon.flagC;
        this.limit = icon.flagD;
        this.tier = icon.flagE;
        this.stars = icon.flagF;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSlot() {
        return this.slot;
    }

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    public final int getQuality() {
        return this.quality;
    }

    public final int getTier() {
        return this.tier;
    }

    public final int getStars() {
        return this.stars;
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getGrade() {
        return this.grade;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final int getPower() {
        return this.power;
    }

    public final int getRank() {
        return this.rank;
    }
}

/*
 * Holds an item id and four byte attributes copied from a MountEquipInfo. Getters expose all five
 * values, two of them can be overwritten, and two checks classify the ct byte.
 */
package unnamed;

public final class ItemInfo {
    private int iid;
    private byte cn;
    private byte ct;
    private byte fg;
    private byte eft;

    /**
     * All five fields are primitive copies, so later changes to equipInfo are not seen here.
     */
    public ItemInfo(MountEquipInfo equipInfo) {
        this.iid = equipInfo.itemId;
        this.cn = equipInfo.attrA;
        this.ct = equipInfo.attrB;
        this.fg = equipInfo.attrC;
        this.eft = equipInfo.attrD;
    }

    public final int getItemId() {
        return this.iid;
    }

    public final byte getKind() {
        return this.cn;
    }

    public final void setKind(byte kind) {
        this.cn = kind;
    }

    public final byte getCategory() {
        return this.ct;
    }

    public final byte getLevel() {
        return this.fg;
    }

    public final byte getSlot() {
        return this.eft;
    }

    public final void setSlot(byte slot) {
        this.eft = slot;
    }

    public final boolean isPremium() {
        // True only for ct values 3 and 4. isBasic covers 0 to 2, so any other value makes both
        // checks false.
        switch (this.ct) {
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    public final boolean isBasic() {
        switch (this.ct) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }
}

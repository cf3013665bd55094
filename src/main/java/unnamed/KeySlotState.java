/*
 * A key slot's index, selected and locked flags, offset and length, stored in a tagged string
 * format built from RichText markers. toString writes each field after its tag, between intStart
 * and intEnd. parse reads the fields back by locating the same tags, and only parse creates
 * instances because the constructor is private.
 */
package unnamed;

public final class KeySlotState {

    private int index;

    /**
     * 是否被选中
     */
    private boolean selected;

    /**
     * 是否被锁定
     */
    private boolean locked;

    private int offset;

    private int length;

    /**
     * 构造函数
     */
    private KeySlotState() {
    }

    /**
     * 解析字符串中的信息，构造对象
     * @param state String
     * @return KeySlotState
     */
    public static KeySlotState parse(String state) {
        KeySlotState result = new KeySlotState();
        // The index is the text from the id tag's length up to the channel tag, so parse expects
        // the id tag at the very start; non-numeric text throws NumberFormatException.
        result.index = Integer.parseInt(state.substring(RichText.getIdTag().length(), state.indexOf(RichText.getChannelTag())));
        // A flag is true only when its tag is directly followed by "true"; any other text leaves
        // it false.
        if (state.indexOf(RichText.getChannelTag() + "true") >= 0) {
            result.selected = true;
        }
        if (state.indexOf(RichText.commentTag + "true") >= 0) {
            result.locked = true;
        }
        // The offset lies between listStartTag and listEndTag, and the length is everything after
        // listEndTag to the end of the string.
        result.offset = Integer.parseInt(state.substring(state.indexOf(RichText.listStartTag) + RichText.listStartTag.length(), state.indexOf(RichText.listEndTag)));
        result.length = Integer.parseInt(state.substring(state.indexOf(RichText.listEndTag) + RichText.listEndTag.length()));
        return result;
    }

    /**
     * @return int
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * @return int
     */
    public int getOffset() {
        return this.offset;
    }

    /**
     * @return int
     */
    public int getLength() {
        return this.length;
    }

    /**
     * 是否被选中
     * @return boolean
     */
    public boolean isSelected() {
        return this.selected;
    }

    /**
     * 序列化为与parse对应的字符串格式
     * @return String
     */
    public String toString() {
        // The fields are appended in the same tag order that parse searches for.
        String result = "";
        result += RichText.intStart;
        result += RichText.getIdTag() + this.index;
        result += RichText.getChannelTag() + this.selected;
        result += RichText.commentTag + this.locked;
        result += RichText.listStartTag + this.offset;
        result += RichText.listEndTag + this.length;
        result += RichText.intEnd;
        return result;
    }
}

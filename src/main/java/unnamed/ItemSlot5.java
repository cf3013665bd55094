/*
 * Named element with a label and an enabled flag; its constructor creates an empty Catalog list
 * and IntHashtable map. ConfirmFrame2 reads the list entries as KeyValue pairs and looks up key -7
 * in the map.
 */
package unnamed;

public final class ItemSlot5 {

        /**
         * 元素名称
         */
        protected final String name;

        protected ActionCommand icon;

        /**
         * 标签
         */
        protected final String label;

        /**
         * 属性列表
         */
        public Catalog list;

        public IntHashtable map;

        /**
         * 是否可用
         */
        protected final boolean enabled;

        protected ItemSlot5(String name, String label, boolean enabled)
        {
            this.name = name;
                this.label = label;
                this.enabled = enabled;
                this.list = new Catalog();
                this.map = new IntHashtable();
        }
}

/*
 * A list item built from an ApplyInfo: name becomes title, level becomes priority and expireTime
 * becomes count.
 */
package unnamed;

public final class TaskItem extends BaseItem {
    public String title;
    public short priority;
    public int count;

    public TaskItem(int id, ApplyInfo info) {
        super(id, 1, 0);
        this.title = info.name;
        this.priority = info.level;
        this.count = info.expireTime;
    }
}

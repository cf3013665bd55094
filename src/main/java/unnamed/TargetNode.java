/*
 * Wraps a TaskData as a list item. getData returns it and getId its task id, so setTarget must
 * have been called before getId.
 */
package unnamed;

final class TargetNode extends BaseItem2 {
    private TaskData target;

    TargetNode(TaskListScreen screen) {
    }

    public final Object getData() {
        return this.target;
    }

    public final void setTarget(TaskData target) {
        this.target = target;
    }

    public final int getId() {
        return this.target.getTaskId();
    }
}

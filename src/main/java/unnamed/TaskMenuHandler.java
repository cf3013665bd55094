/*
 * Backs the option menu of each task row. With a host it offers 插入 and 查看 with ids 2 and 0;
 * without one it offers 查看 and 删除 with ids 0 and 1, each id array parallel to its label array.
 * execute records the item and clears the list's detailsShown, then either sends command 1004 or
 * 1007 to the task manager with the item's id, or shows the task through the host and sends key -7
 * to the list. setTaskList must be called before delete can run, because that path writes to the
 * list.
 */
package unnamed;

public final class TaskMenuHandler implements MenuOptions {
    private TaskManager dataService = MmoGameScreen.getInstance().getEventManager();
    private TaskListScreen taskList;
    private DisplayHost callback;
    private BaseItem2 selected;

    private static String[] taskLabels = new String[]{"插入", "查看"};
    private static int[] taskIds = new int[]{2, 0};
    private static String[] nullTaskLabels = new String[]{"查看", "删除"};
    private static int[] nullTaskIds = new int[]{0, 1};

    public TaskMenuHandler(DisplayHost messageListener) {
        this.callback = messageListener;
    }

    public final int[] getOptionIds(BaseItem2 item) {
        return this.callback == null ? nullTaskIds : taskIds;
    }

    public final String[] getOptionLabels(BaseItem2 item) {
        return this.callback == null ? nullTaskLabels : taskLabels;
    }

    public final void execute(int index, BaseItem2 item) {
        this.selected = item;
        if (this.taskList != null) {
            this.taskList.detailsShown = false;
        }

        switch (index) {
            case 0:
                this.dataService.handleCommand(1004, item.getId());
                break;
            case 1:
                // Set before sending 1007, since the list removes the row whose id equals
                // selectedTaskId when it handles that command.
                this.taskList.selectedTaskId = item.getId();
                this.dataService.handleCommand(1007, item.getId());
                break;
            case 2:
                TaskManager manager = this.dataService;
                DisplayHost messageListener = this.callback;
                int itemId = item.getId();
                TaskData task;
                // The host is asked to show the task only when a host exists and the task manager
                // finds a task with this id.
                if (messageListener != null && (task = manager.findItem(itemId)) != null) {
                    messageListener.showMessage(task);
                }

                if (this.taskList != null) {
                    // detailsShown was cleared above, so the list's -7 handling shows the host's
                    // displayable and then sets the flag back to true.
                    this.taskList.handleEvent(Point3.of(-7, 0));
                }
        }

    }

    public final void setTaskList(TaskListScreen list) {
        this.taskList = list;
    }

    public final BaseItem2 getTarget() {
        return this.selected;
    }
}

/*
 * Holds one task's identity, texts, progress flags and three vectors of rewards, conditions and
 * steps. Each vector is filled by wrapping raw entries: strings into StringHolder, ServerTaskPath
 * entries into GuideTarget, and present entries into EffectTarget. Getters hand out the live
 * vectors, so changes a caller makes to them show up here.
 */
package unnamed;

import java.util.Vector;

public final class TaskData {
    private int taskId;
    private byte type;
    private String name;
    private byte state;
    private Vector rewards;
    private String title = "default string";
    private String subtitle = "default string";
    private String description = "default string";
    private String summary;
    private Vector conditions;
    private Vector steps;
    private boolean completed;
    private boolean rewarded;

    /**
     * Leaves every vector null, so the methods that fill or clear them need the AcceptedTask
     * constructor.
     */
    public TaskData() {
    }

    /**
     * type takes the task's status and state takes its type. summary takes the description, while
     * title, subtitle and description start empty.
     */
    public TaskData(AcceptedTask info) {
        this.taskId = info.taskId;
        this.type = info.taskStatus;
        this.name = info.taskName;
        this.state = info.taskType;
        this.summary = info.taskDescription;
        this.rewards = new Vector();
        this.title = "";
        this.subtitle = "";
        this.description = "";
        this.conditions = new Vector();
        this.steps = new Vector();
        this.completed = false;
    }

    public final void clearSteps() {
        this.steps.removeAllElements();
    }

    /**
     * Sets type back to 0 and clears each condition's text in place, keeping the holders.
     */
    public final void resetProgress() {
        this.type = 0;

        for (int i = 0; i < this.conditions.size(); ++i) {
            ((StringHolder) this.conditions.elementAt(i)).clear();
        }
    }

    public final int getTaskId() {
        return this.taskId;
    }

    public final byte getType() {
        return this.type;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final String getName() {
        return this.name;
    }

    public final byte getState() {
        return this.state;
    }

    public final Vector getRewards() {
        return this.rewards;
    }

    /**
     * Replaces the rewards with one GuideTarget per entry; each element must be a ServerTaskPath
     * or the cast fails.
     */
    public final void setRewards(Vector vector) {
        this.rewards.removeAllElements();
        for (int i = 0; i < vector.size(); ++i) {
            GuideTarget target = new GuideTarget();
            target.setData((ServerTaskPath) vector.elementAt(i));
            this.rewards.addElement(target);
        }
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Vector getConditions() {
        return this.conditions;
    }

    /**
     * Replaces the conditions with one StringHolder per string.
     */
    public final void setConditions(Vector vector) {
        this.conditions.removeAllElements();

        for (int i = 0; i < vector.size(); ++i) {
            StringHolder holder;
            (holder = new StringHolder())
                    .setText((String) vector.elementAt(i));
            this.conditions.addElement(holder);
        }
    }

    public final Vector getSteps() {
        return this.steps;
    }

    /**
     * Appends rather than replaces; each OtherPresent becomes an EffectTarget through
     * setFromPacket.
     */
    public final void addStepsFromOtherPresents(Vector vector) {
        for (int i = 0; i < vector.size(); ++i) {
            OtherPresent present = (OtherPresent) vector.elementAt(i);
            EffectTarget target;
            (target = new EffectTarget()).setFromPacket(present);
            this.steps.addElement(target);
        }

    }

    /**
     * Also appends; each ItemPresent becomes an EffectTarget through setFromPosition instead.
     */
    public final void addStepsFromItemPresents(Vector vector) {
        for (int i = 0; i < vector.size(); ++i) {
            ItemPresent present = (ItemPresent) vector.elementAt(i);
            EffectTarget target;
            (target = new EffectTarget()).setFromPosition(present);
            this.steps.addElement(target);
        }

    }

    public final boolean isCompleted() {
        return this.completed;
    }

    public final void markCompleted(boolean value) {
        this.completed = value;
    }

    public final boolean isRewarded() {
        return this.rewarded;
    }

    public final void markRewarded(boolean value) {
        this.rewarded = value;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}

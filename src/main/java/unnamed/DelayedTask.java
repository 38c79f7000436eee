/*
 * Wraps a TimeoutTask as a DelayedTask2, passing the long to the superclass; run delegates to the
 * task, and toString appends the task's string to the superclass's.
 */
package unnamed;

public final class DelayedTask extends DelayedTask2 {
    public final TimeoutTask task;

    public DelayedTask(long j, TimeoutTask timeoutTask) {
        super(j);
        this.task = timeoutTask;
    }

    public final void run() {
        this.task.run();
    }

    @Override // unnamed.DelayedTask2
    public final String toString() {
        return super.toString() + this.task;
    }
}

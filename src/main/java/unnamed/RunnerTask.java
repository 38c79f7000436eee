package unnamed;

/**
 * A task for a RunnerPool. Tasks with the same key run on the same runner while their scope is
 * active; a task without a key may run on any idle runner.
 */
public final class RunnerTask {
    public final TaskScope scope;
    public final Object taskKey;
    public final Runnable onStart;

    public RunnerTask(TaskScope scope, Object taskKey, Runnable onStart) {
        this.scope = scope;
        this.taskKey = taskKey;
        this.onStart = onStart;
    }

    public final Object key() {
        return this.taskKey;
    }
}

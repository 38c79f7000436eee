package unnamed;

/** Kind 7: runs the wrapped task on the executor's thread. */
public final class RunnableTask implements Runnable {
    public final Runnable task;
    public final int kind;

    public RunnableTask(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                task.run();
                break;
        }
    }
}

/*
 * Delayed task that, when run, hands its EventLoop to the stored Continuation3 dispatcher. The
 * delay itself is held by DelayedTask2.
 */
package unnamed;

public final class TaskDispatch extends DelayedTask2 {
    public final EventLoop task;

    public final Continuation3 dispatcher;

    public TaskDispatch(EventLoop taskRecord, long delay, Continuation3 continuation3) {
        super(delay);
        this.task = taskRecord;
        this.dispatcher = continuation3;
    }

    @Override
    public final void run() {
        this.dispatcher.dispatch(this.task);
    }

    @Override
    public final String toString() {
        return super.toString() + this.dispatcher;
    }
}

package unnamed;

/**
 * A coroutine scope: the context its coroutines run in, and in state the job of that context,
 * whose isActive tells whether the scope still runs.
 */
public class TaskScope implements CoroutineContextProvider {
    public final CoroutineContext context;
    public final Object state;

    public TaskScope(CoroutineContext context) {
        this.context = context;
        this.state = context.get(CompatHelper.JOB_KEY);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    @Override
    public String toString() {
        return "CoroutineScope(coroutineContext=" + context + ')';
    }
}

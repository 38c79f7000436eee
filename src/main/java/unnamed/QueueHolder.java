package unnamed;

import java.util.ArrayList;

/**
 * A queue of RunnableHolder entries, run in order by DispatchRunnable kind 5 while no task is
 * active.
 */
public final class QueueHolder {
    public final ArrayList queue = new ArrayList();
    /** The task in progress; the queue waits while it is set. */
    public Object activeTask;
}

package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A pool of HandlerThreadRunners. A runner that finishes a task comes back through
 * DispatchRunnable2 kind 10 and is given the next waiting task it may take.
 */
public final class RunnerPool {
    public final HashSet<HandlerThreadRunner> idleRunners = new HashSet<>();
    public final HashSet<HandlerThreadRunner> activeRunners = new HashSet<>();
    public final HashMap<Object, HandlerThreadRunner> runnersByKey = new HashMap<>();
    public final LinkedList<RunnerTask> waitingTasks = new LinkedList<>();

    /**
     * Gives runner the first waiting task it may run: a task whose key is bound to this runner,
     * or, when the runner is idle, a task whose key is bound to no runner.
     */
    public final synchronized void schedule(HandlerThreadRunner runner) {
        RunnerTask next = null;
        Iterator<RunnerTask> iterator = this.waitingTasks.iterator();
        while (iterator.hasNext()) {
            RunnerTask task = iterator.next();
            Object key = task.key();
            HandlerThreadRunner bound = key != null ? this.runnersByKey.get(key) : null;
            if ((bound == null && this.idleRunners.contains(runner)) || bound == runner) {
                iterator.remove();
                next = task;
                break;
            }
        }
        if (next == null) {
            return;
        }
        this.activeRunners.add(runner);
        this.idleRunners.remove(runner);
        if (next.key() != null) {
            this.runnersByKey.put(next.key(), runner);
        }
        runner.handler.post(new DispatchRunnable2(9, runner, next));
    }
}

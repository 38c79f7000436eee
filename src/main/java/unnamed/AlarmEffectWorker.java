package unnamed;

import kotlin.Unit;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * One background thread for the ride alarm's effects and the end of the FCM receiver's work.
 * run(task) queues a task there; a task that throws is logged and the thread goes on.
 */
public final class AlarmEffectWorker {
    public static final Lazy<AlarmEffectWorker> lazyDispatcher = LazyKt.lazy(AlarmEffectWorker::new);

    /** Runs first on the worker thread: gives it audio priority, since it drives the alarm. */
    public final Supplier preRunHook = () -> {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        return Unit.INSTANCE;
    };

    /** The worker thread, once the executor has made it. */
    public volatile Thread thread;

    public final ExecutorService executor =
            Executors.newSingleThreadExecutor(runnable -> thread = new Thread(new DispatchRunnable2(0, this, runnable), "AlarmEffectWorker"));

    /** The alarm commands change the controller's state only on the worker thread. */
    public final void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Alarm command run off the AlarmEffectWorker thread");
        }
    }

    public final void run(Runnable task) {
        executor.execute(new DispatchRunnable(this, task));
    }
}

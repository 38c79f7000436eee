package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs when a pixel copy's waiter is cancelled (kind 1): the timeout is called off, and unless a result or the timeout
 * got there first, the copy is marked abandoned and counted as pending, so that its late delivery only hands the
 * bitmap back to the pool.
 */
public final class CompletionListener implements Function1<Throwable, Unit> {
    public final Runnable timeoutRunnable;
    public final ImageTarget target;
    public final java.util.concurrent.atomic.AtomicBoolean resumed;
    public final java.util.concurrent.atomic.AtomicBoolean abandoned;
    public final int kind;

    public CompletionListener(Runnable timeoutRunnable, ImageTarget target, java.util.concurrent.atomic.AtomicBoolean resumed,
                              java.util.concurrent.atomic.AtomicBoolean abandoned, int kind) {
        this.timeoutRunnable = timeoutRunnable;
        this.target = target;
        this.resumed = resumed;
        this.abandoned = abandoned;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (timeoutRunnable != null) {
            target.handler.removeCallbacks(timeoutRunnable);
        }
        if (resumed.compareAndSet(false, true)) {
            abandoned.set(true);
            target.pendingCount.incrementAndGet();
        }
        return Unit.INSTANCE;
    }
}

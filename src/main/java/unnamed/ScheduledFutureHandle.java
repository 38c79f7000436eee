/*
 * Wraps a ScheduledFuture as a Disposable that cancels it.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledFutureHandle implements Disposable {
    public final ScheduledFuture future;

    @Override
    public final void dispose() {
        // Passing false means a task that is already running is not interrupted; the cancel only
        // stops runs that have not started.
        future.cancel(false);
    }

    @Override
    public final String toString() {
        java.lang.StringBuilder sb = new StringBuilder().append("DisposableFutureHandle[").append(future).append(']');
        return sb.toString();
    }

    public ScheduledFutureHandle(ScheduledFuture future) {
        this.future = future;
    }
}

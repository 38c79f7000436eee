/*
 * Timeout action for a pixel-copy wait. The run that first flips the resumed flag checks whether
 * the continuation is still active. If it is, the run marks the request cancelled, increments the
 * ImageTarget's timeout count and resumes with a PixelCopyResult carrying code -2.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlinx.coroutines.CancellableContinuation;

public final class ResumeOnceRunnable implements Runnable {
    public final AtomicBoolean resumed;
    public final CancellableContinuation continuation;
    public final AtomicBoolean cancelled;
    public final ImageTarget state;

    public ResumeOnceRunnable(AtomicBoolean atomicBoolean, CancellableContinuation continuation3, AtomicBoolean atomicBoolean2, ImageTarget requestState) {
        this.resumed = atomicBoolean;
        this.continuation = continuation3;
        this.cancelled = atomicBoolean2;
        this.state = requestState;
    }

    @Override
    public final void run() {
        // The resumed flag is supplied from outside, so compareAndSet lets only whichever holder
        // flips it first resume the continuation; later runs do nothing.
        if (this.resumed.compareAndSet(false, true)) {
            CancellableContinuation continuation = this.continuation;
            if (continuation.isActive()) {
                this.cancelled.set(true);
                this.state.timeouts.incrementAndGet();
                continuation.resumeWith(new PixelCopyResult(-2, null));
            }
        }
    }

}

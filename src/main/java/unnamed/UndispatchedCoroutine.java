package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Runs a block under another dispatcher than the caller's (withContext). The decision is 0 until
 * one side acts: 1 when the caller suspended first, 2 when the block finished first and the caller
 * reads the result itself. A block finishing after the caller suspended resumes the caller through
 * its dispatcher.
 */
public final class UndispatchedCoroutine extends ScopedCoroutineBase {
    public static final AtomicIntegerFieldUpdater<UndispatchedCoroutine> DECISION_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(UndispatchedCoroutine.class, "_decision");

    public volatile int _decision;

    public UndispatchedCoroutine(Continuation4 continuation, CoroutineContext context) {
        super(continuation, context);
    }

    @Override
    public final void afterResume(Object state) {
        while (true) {
            int decision = DECISION_UPDATER.get(this);
            if (decision == 1) {
                RangesKt.intercepted(this.continuation).resumeWith(AnalyticsUtils.unwrapValue(state));
                return;
            }
            if (decision != 0) {
                throw new IllegalStateException("Already resumed");
            }
            if (DECISION_UPDATER.compareAndSet(this, 0, 2)) {
                return;
            }
        }
    }
}

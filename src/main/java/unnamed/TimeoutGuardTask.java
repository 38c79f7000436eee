package unnamed;

import android.util.Log;

/**
 * The two ends of a TimeoutGuard. Kind 0 is the timeout: it ends the pending broadcast if the
 * work has not. Kind 1 is the normal end of the work: it cancels the timeout and ends the pending
 * broadcast. Whichever runs first does it; the other does nothing.
 */
public final class TimeoutGuardTask implements Runnable {
    public final TimeoutGuard guard;
    public final int kind;

    public TimeoutGuardTask(TimeoutGuard guard, int kind) {
        this.guard = guard;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!guard.finished.compareAndSet(false, true)) {
            return;
        }
        if (kind == 0) {
            Log.w("RideOfferFcmReceiver", "Presenting the offer took too long; ending the broadcast");
        } else {
            Object pendingTimeout = guard.timeout;
            if (pendingTimeout != null) {
                guard.scheduler.cancel(pendingTimeout);
            }
        }
        guard.finisher.run();
    }
}

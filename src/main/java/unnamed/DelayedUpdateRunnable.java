/*
 * Timed check for an AnrWatchdog that works under the watchdog's lock: if the foreground start
 * time no longer matches its token it cancels the pending callback, else it records when it fired.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Pair;

public final class DelayedUpdateRunnable implements Runnable {
    public final long delayMs;
    public boolean scheduled;
    public long lastUptime;
    public Pair pending;
    public final AnrWatchdog owner;
    /**
     * Foreground start time this callback belongs to; run treats any other current value as a
     * changed foreground period.
     */
    public final long token;

    public DelayedUpdateRunnable(AnrWatchdog owner, long token, long delayMs) {
        this.owner = owner;
        this.token = token;
        this.delayMs = delayMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (owner.lock) {
            boolean z = owner.running;
            if (z) {
                // Only the callback the watchdog currently holds acts, so an instance that has
                // been replaced or cleared does nothing.
                if (owner.pendingCallback == this) {
                    if (owner.counterSource.getForegroundStartTime() != token) {
                        AnrWatchdog watchdog = owner;
                        // Here pendingCallback is this object, so its queued posts are removed
                        // from the main handler and the slot is cleared.
                        DelayedUpdateRunnable unmuteRunnable = watchdog.pendingCallback;
                        if (unmuteRunnable != null) {
                            watchdog.mainHandler.removeCallbacks(unmuteRunnable);
                            watchdog.pendingCallback = null;
                            return;
                        }
                        return;
                    }
                    owner.clock.getClass();
                    // owner.clock is only dereferenced, so a null clock throws; the time itself
                    // comes from SystemClock.uptimeMillis.
                    lastUptime = SystemClock.uptimeMillis();
                    scheduled = true;
                }
            }
        }
    }
}

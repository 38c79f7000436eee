package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The one expiry timer of the presented ride offer. scheduleCallback replaces any earlier timer;
 * when the time comes, the callback gets the booking id on the main thread. bookingId is the
 * booking the pending timer is for, or null. Callers hold this object's lock around a check of
 * bookingId and a cancel.
 */
public final class DelayedTaskScheduler {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile String bookingId;
    public Runnable pending;
    /** Counts the timers scheduled; a timer task whose generation is no longer current does nothing. */
    public int generation;

    /** Runs callback with bookingId at the wall-clock time atMs (at once if it is past). */
    public final synchronized void scheduleCallback(final String bookingId, long atMs, final Callback2 callback) {
        cancelPending();
        this.generation++;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (DelayedTaskScheduler.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                    DelayedTaskScheduler.this.bookingId = null;
                }
                callback.invoke(bookingId);
            }
        };
        this.bookingId = bookingId;
        this.pending = task;
        handler.postDelayed(task, Math.max(0L, atMs - System.currentTimeMillis()));
    }

    public final synchronized void cancelPending() {
        Runnable task = pending;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        pending = null;
        bookingId = null;
    }
}

/*
 * Debounces global layout callbacks for an OcclusionTracker against its lastTimestamp, using a 100
 * ms gap.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.ViewTreeObserver;

public final class DebouncedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OcclusionTracker host;

    public DebouncedLayoutListener(OcclusionTracker tracker) {
        this.host = tracker;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        DispatchRunnable refreshRunnable = this.host.detachTask;
        Handler mainHandler = this.host.handler;

        long now = SystemClock.uptimeMillis();
        long delta = now - this.host.lastTimestamp;

        // With a gap of 100 ms or more the refresh runs now; otherwise the tracker's detachTask is
        // posted for the remaining time.
        if (delta >= 100L) {
            this.host.refresh(now);
        } else {
            mainHandler.removeCallbacks(refreshRunnable);
            // Removing first leaves one pending post: with delta 30 the task runs 70 ms later, and
            // another layout 20 ms on reposts it 50 ms ahead, the same moment.
            mainHandler.postDelayed(refreshRunnable, 100L - delta);
        }
    }
}

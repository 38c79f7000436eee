/*
 * Watches for a stalled main thread from a background ticker. Each tick posts a probe runnable to
 * the main looper's handler when none is outstanding, and checks how the previous probe fared. run
 * calls checkForAnr at once and then after every poll interval. checkForAnr changes
 * pendingCallback and lastTickUptimeMs only while holding lock. Each probe is tied to the
 * foreground start time from counterSource, and is dropped when that value changes or is not
 * positive, or when ticks come too far apart.
 */
package unnamed;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;

public final class AnrWatchdog
        extends Thread
{
    public final Object lock;
    public final Handler mainHandler;
    public final UxCamLogHelper clock;
    public final long maxGapMs;
    public DelayedUpdateRunnable pendingCallback;
    public final UxCamLogHelper counterSource;
    public UxCamLogHelper reporter;
    public final int timeoutMs;
    public final int pollIntervalMs;
    public volatile boolean running;
    /**
     * -1 means no tick yet, so the first gap counts as 0.
     */
    public long lastTickUptimeMs;
    
    public AnrWatchdog(final int n, final int n2, final UxCamLogHelper counterSource) {
        super();
        this.lock = new Object();
        this.running = true;
        this.reporter = new UxCamLogHelper(8);
        this.lastTickUptimeMs = -1L;
        final UxCamLogHelper e = new UxCamLogHelper(7);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (n <= 0 || n2 <= 0) {
            throw new IllegalArgumentException("ANR intervals must be positive");
        }
        // Polls at least four times per timeout and never slower than n: n=2000 and n2=5000 give
        // min(2000, 1250) = 1250 ms.
        this.pollIntervalMs = Math.min(n, Math.max(1, n2 / 4));
        this.timeoutMs = n2;
        // A tick gap above this (2500 ms for n2=5000) drops the current probe, because its timing
        // spans the break.
        this.maxGapMs = Math.max(1L, n2 / 2L);
        this.counterSource = counterSource;
        this.clock = e;
        this.mainHandler = mainHandler;
    }
    
    // Posts a probe to the main thread; a probe that ran later than the timeout is reported as an ANR.
    public final void checkForAnr() {
        final Object lock = this.lock;
        synchronized (lock) {
            if (!this.running || this.isInterrupted()) {
                return;
            }
            this.clock.getClass();
            final long uptimeMillis = SystemClock.uptimeMillis();
            final long lastTickUptimeMs = this.lastTickUptimeMs;
            long gap = 0L;
            if (lastTickUptimeMs >= 0L) {
                gap = uptimeMillis - lastTickUptimeMs;
            }
            this.lastTickUptimeMs = uptimeMillis;
            final long foregroundStartTime = this.counterSource.getForegroundStartTime();
            // The probe survives only if the gap is within maxGapMs and the foreground start time
            // is positive and equal to the probe's token. Otherwise it is removed from the handler
            // and cleared.
            Label_0159: {
                if (gap <= this.maxGapMs && foregroundStartTime > 0L) {
                    final DelayedUpdateRunnable pendingCallback = this.pendingCallback;
                    if (pendingCallback == null || pendingCallback.token == foregroundStartTime) {
                        break Label_0159;
                    }
                }
                final DelayedUpdateRunnable pendingCallback2 = this.pendingCallback;
                if (pendingCallback2 != null) {
                    this.mainHandler.removeCallbacks(pendingCallback2);
                    this.pendingCallback = null;
                }
            }
            if (foregroundStartTime <= 0L) {
                return;
            }
            final DelayedUpdateRunnable pendingCallback3 = this.pendingCallback;
            if (pendingCallback3 != null) {
                // A scheduled probe is retired here. When lastUptime minus delayMs exceeds
                // timeoutMs it is reported, e.g. 11000 - 5500 = 5500 > 5000, unless no stack was
                // captured or a debugger is attached or awaited.
                if (pendingCallback3.scheduled) {
                    this.pendingCallback = null;
                    final long n = pendingCallback3.lastUptime - pendingCallback3.delayMs;
                    if (n > this.timeoutMs && pendingCallback3.pending != null && !Debug.isDebuggerConnected() && !Debug.waitingForDebugger()) {
                        this.reporter.reportAnr(pendingCallback3.pending, n);
                    }
                }
                else if (pendingCallback3.pending == null) {
                    final Thread thread = Looper.getMainLooper().getThread();
                    KtUtils.checkNotNullParameter(thread, "thread");
                    final String name = thread.getName();
                    KtUtils.checkNotNullExpressionValue(name, "getName(...)");
                    final Thread.State state = thread.getState();
                    KtUtils.checkNotNullExpressionValue(state, "getState(...)");
                    final StackTraceElement[] stackTrace = thread.getStackTrace();
                    KtUtils.checkNotNullExpressionValue(stackTrace, "getStackTrace(...)");
                    final ArrayList frames = StackTraceUtils.toLines(stackTrace);
                    final ThreadSnapshot snapshot = new ThreadSnapshot(name, state, frames);
                    final JSONArray put = new JSONArray().put(KtUtils.toJson(snapshot));
                    final String s = (String)CollectionUtils.firstOrNull(frames);
                    final String s2 = s == null ? "" : s;
                    pendingCallback3.pending = new Pair<>(put, s2);
                }
            }
            if (this.running && this.pendingCallback == null) {
                this.clock.getClass();
                final long uptimeMillis2 = SystemClock.uptimeMillis();
                final DelayedUpdateRunnable pendingCallback4 = new DelayedUpdateRunnable(this, foregroundStartTime, uptimeMillis2);
                this.pendingCallback = pendingCallback4;
                // Handler.post returns false when the main looper is exiting; clearing the field
                // lets a later tick post again.
                if (!this.mainHandler.post(pendingCallback4)) {
                    this.pendingCallback = null;
                }
            }
        }
    }
    
    @Override
    public final void run() {
        // The first check runs without waiting. An interrupt during sleep ends the thread, and so
        // does running turning false.
        this.setName("|ANR-Ticker|");
        this.checkForAnr();
        while (!this.isInterrupted() && this.running) {
            try {
                Thread.sleep((long)this.pollIntervalMs);
            }
            catch (InterruptedException ex) {
                return;
            }
            this.checkForAnr();
        }
    }
    
    public static final int INITIAL_STATE = 0;
}

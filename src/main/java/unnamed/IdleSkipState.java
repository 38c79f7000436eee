package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;

/**
 * Idle skip of Flutter scene captures: the snapshot and time of the last successful capture. While
 * the Flutter side renders nothing and the snapshot is unchanged, captures are skipped for at most
 * idleWindowMs (2 s, as the capture gate's override), then one is taken anyway.
 */
public final class IdleSkipState {
    public final Function0<CrossPlatformDelegate> delegateProvider = DefaultProviders.crossPlatformDelegate;
    /** The current activity, or null. */
    public final Function0<Activity> lastActivityProvider = () -> {
        WeakReference<Activity> ref = AppContextHolder.activityRef;
        return ref != null ? ref.get() : null;
    };
    public final Function0<Long> clock = SystemClock::uptimeMillis;
    public final long idleWindowMs = 2000L;
    public IdleSnapshot lastSnapshot;
    public long lastCaptureTime;
}

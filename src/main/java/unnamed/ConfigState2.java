package unnamed;

import android.app.Activity;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's state, which the session manager, the lifecycle trackers and the capture path read:
 * whether the SDK is enabled, active and recording, whether a start was requested and a session
 * start is in progress, the listeners waiting for the verification, whether capture is disabled,
 * the activities seen (held weakly), the touch recorders added per tracked activity, and the
 * optional tracking, screen detection and capture target settings (null while not set).
 */
public final class ConfigState2 {
    public final AtomicBoolean enabled = new AtomicBoolean(false);
    public final AtomicBoolean active = new AtomicBoolean(false);
    public final AtomicBoolean recording = new AtomicBoolean(false);
    public volatile boolean disabled;
    public final AtomicBoolean startRequested = new AtomicBoolean(false);
    public final AtomicBoolean sessionInProgress = new AtomicBoolean(false);
    public final List<Object> verificationListeners = new CopyOnWriteArrayList<>();
    public final List<WeakReference<Activity>> activityRefs = new ArrayList<>();
    public final List<TouchRecorder> touchRecorders = new ArrayList<>();
    /** The touch recorder added last; null before the first. */
    public volatile TouchRecorder touchRecorderExample;
    public volatile Object tracking;
    public volatile Object screenDetection;
    public volatile Object captureTarget;

    public final void add(TouchRecorder recorder) {
        synchronized (touchRecorders) {
            touchRecorders.add(recorder);
            touchRecorderExample = recorder;
        }
    }
}

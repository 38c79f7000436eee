package unnamed;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The screenshot module's current screen, as the screen tagger sets it: a ScreenSnapshot replaced
 * whole on each update, "unknown" before the first one.
 */
public final class StateHolder {
    private final AtomicReference<ScreenSnapshot> current = new AtomicReference<>(
            new ScreenSnapshot("unknown", null, null, true, 0L, null, null, false));

    public ScreenSnapshot getCurrentScreen() {
        return current.get();
    }

    /**
     * A stable screen takes the time of the update (elapsedRealtimeNanos) as its transition
     * completion time; a screen still in transition has 0.
     */
    public void updateScreen(String screenName, String previousScreenName, Long contextId, boolean isStable,
                             UploadListener transitionOcclusionSnapshot, String legacyScreenName) {
        long completeNs = isStable ? SystemClock.elapsedRealtimeNanos() : 0L;
        current.set(new ScreenSnapshot(screenName, previousScreenName, contextId, isStable, completeNs,
                transitionOcclusionSnapshot, legacyScreenName, false));
    }
}

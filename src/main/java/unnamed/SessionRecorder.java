package unnamed;

import android.os.SystemClock;

/**
 * The recorder of the running session (null: none), told of each user interaction so it knows
 * when the user last touched the screen.
 */
public final class SessionRecorder {
    public static volatile SessionRecorder current;

    /** Uptime of the last user interaction; 0 before the first. */
    public volatile long lastInteractionMs;

    public final void onUserInteraction() {
        this.lastInteractionMs = SystemClock.uptimeMillis();
    }
}

package unnamed;

import android.os.Handler;

/**
 * Counts frames on its handler's thread for a FrameListener (DispatchRunnable2 kind 22).
 */
public final class DecorFrameTracker {
    public final Handler handler;
    public final Settings settings;

    public DecorFrameTracker(Handler handler, Settings settings) {
        this.handler = handler;
        this.settings = settings;
    }

    public final Settings settings() {
        return this.settings;
    }

    /** initialValue is the value the count starts from. */
    public static final class Settings {
        public final int initialValue;

        public Settings(int initialValue) {
            this.initialValue = initialValue;
        }
    }
}

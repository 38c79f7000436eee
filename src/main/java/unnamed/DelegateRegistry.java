package unnamed;

import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate;

/**
 * Holds the process-wide delegate through which the Flutter side reports its render and resize
 * state. The registry itself is created lazily by its users and kept in instance.
 */
public final class DelegateRegistry {
    public static DelegateRegistry instance;

    private CrossPlatformDelegate flutterDelegate;

    /** The Flutter delegate, made on first use. */
    public final synchronized CrossPlatformDelegate getFlutterDelegate() {
        if (flutterDelegate == null) {
            flutterDelegate = new CrossPlatformDelegate();
        }
        return flutterDelegate;
    }
}

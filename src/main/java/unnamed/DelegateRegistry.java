package unnamed;

import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate;

/**
 * Hands out the process-wide delegate through which the Flutter side reports its render and resize
 * state. The registry itself is created lazily by its users and kept in instance.
 */
public final class DelegateRegistry {
    public static DelegateRegistry instance;

    /** The Flutter delegate: the screenshot module's, the one the capture code's other readers use. */
    public final CrossPlatformDelegate getFlutterDelegate() {
        return DefaultProviders.crossPlatformDelegate.invoke();
    }
}

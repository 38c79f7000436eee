package unnamed;

import com.uxcam.screenshot.screenshotTaker.CrossPlatformDelegate;

import kotlin.jvm.functions.Function0;

/**
 * The default sources the capture code reads its shared parts from.
 */
public final class DefaultProviders {
    /**
     * The cross-platform delegate of the screenshot module, through which the Flutter side answers
     * scene frame requests and reports its render and resize state. The module is created on first
     * use.
     */
    public static final Function0<CrossPlatformDelegate> crossPlatformDelegate = () -> {
        if (RideNotificationOverlay.instance == null) {
            RideNotificationOverlay.instance = new RideNotificationOverlay();
        }
        return RideNotificationOverlay.instance.getResizeStateSource();
    };

    private DefaultProviders() {
    }
}

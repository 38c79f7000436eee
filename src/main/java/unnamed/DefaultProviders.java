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

    /** The S3 config resolver shared by SessionTracker's upload parts. */
    public static final Function0<S3ConfigResolver> CONFIG_RESOLVER = () -> new S3ConfigResolver();

    /** The SDK's settings. */
    public static final Function0<SdkSettings> SETTINGS = () -> SdkSettings.getInstance();

    /**
     * The upload policy of the SDK's settings, the one SessionUploadScheduler reads for the network
     * an upload needs.
     */
    public static final Function0<UploadPolicy> UPLOAD_POLICY = () -> SdkSettings.getInstance().uploadPolicy;

    private DefaultProviders() {
    }
}

package unnamed;

import com.uxcam.datamodel.UXConfig;

/**
 * Holds the SDK's current configuration (the one startWithConfiguration merged in), shared by the
 * session start path, verification and the screen trackers.
 */
public final class ScreenStateHolder {
    public UXConfig currentConfig;

    /** The current configuration; an empty-key one is created when none was set yet. */
    public UXConfig currentConfig() {
        if (currentConfig == null) {
            currentConfig = new UXConfig.Builder("").build();
        }
        return currentConfig;
    }
}

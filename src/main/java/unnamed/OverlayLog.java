package unnamed;

import com.uxcam.screenaction.log.Verbose;

/** Warnings of the overlay window capture, logged under the screen recording tag. */
public final class OverlayLog {

    private OverlayLog() {
    }

    /** Logs that an overlay capture step failed, with its reason code. */
    public static void warn(String reason) {
        Verbose.LogTag tag = Verbose.LogTag.SCREEN_RECORDING;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal("Overlay capture: " + reason, Verbose.LogLevel.WARNING, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

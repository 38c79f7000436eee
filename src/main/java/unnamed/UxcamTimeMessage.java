package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * A log message carrying a UXCam time as a float, rendered as readable text when built.
 */
public final class UxcamTimeMessage implements LogMessage {

    public final float time;

    public UxcamTimeMessage(float time) {
        this.time = time;
    }

    // LogMessage
    @Override
    public final String build() {
        return "Current UXCam time is " + this.time;
    }
}

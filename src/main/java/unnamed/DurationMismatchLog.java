/*
 * Log message saying that a session's duration and its video's duration disagree, along with the
 * tolerance used. videoDuration is a boxed Float and prints as null when it is absent.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

public final class DurationMismatchLog implements LogMessage {
    public final Float videoDuration;
    public final float tolerance;
    public final float sessionDuration;

    public DurationMismatchLog(float sessionDuration, Float videoDuration, float tolerance) {
        this.sessionDuration = sessionDuration;
        this.videoDuration = videoDuration;
        this.tolerance = tolerance;
    }

    @Override
    public final String build() {
        return "Video/data duration mismatch. session=" + sessionDuration + " video=" + videoDuration + " tolerance=" + tolerance;
    }
}

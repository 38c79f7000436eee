/*
 * Builds a log line about a frame source, with the text chosen by kind: 0 reports a recording
 * resume with its pause length and skipped frame count, and any other kind reports a capture
 * timeout.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

public final class FrameSourceLogMessage implements LogMessage {
    public final int kind;
    public final ReferenceHolder source;
    public final long durationMs;

    public FrameSourceLogMessage(ReferenceHolder bitmapFrameSource, long durationMs, int kind) {
        this.kind = kind;
        this.source = bitmapFrameSource;
        this.durationMs = durationMs;
    }

    @Override
    public final String build() {
        switch (this.kind) {
            case 0:
                ReferenceHolder bitmapFrameSource = this.source;
                bitmapFrameSource.getClass();
                return Builders.closeWithCount(new StringBuilder("BitmapFrameSource: Recording resumed after ").append(this.durationMs)
                        .append("ms, skipped "), bitmapFrameSource.skippedFrames, " paused frames");
            default:
                ReferenceHolder timedOutSource = this.source;
                timedOutSource.getClass();
                // The rate is timedOutCaptures times 100 divided by pendingCaptures in double
                // arithmetic, so 3 of 12 gives 25.0, and zero pending captures gives NaN or
                // Infinity rather than an exception.
                return "Frame capture timeout after " + this.durationMs + "ms (attempt #" + timedOutSource.pendingCaptures + ", timeout rate: " + ((((double) timedOutSource.timedOutCaptures) * 100.0d) / ((double) timedOutSource.pendingCaptures)) + "%)";
        }
    }
}

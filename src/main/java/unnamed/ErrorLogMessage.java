/*
 * Builds an error log line on demand from a kind code and an exception. build picks a fixed text
 * for each kind and attaches the exception in one of several ways: through Builders.appendCause,
 * by concatenating its toString or message, or by using the message with a toString fallback.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

public final class ErrorLogMessage implements LogMessage {
    public final Exception cause;

    public final int kind;

    @Override
    public final String build() {
        // Kinds 0 to 18 each have their own text. Any other value, including negatives, falls
        // through to the default text about reconciling the backend session id.
        switch (this.kind) {
            case 0:
                return Builders.appendCause(this.cause, new StringBuilder("Failed to stop muxer during close: "));
            case 1:
                return Builders.appendCause(this.cause, new StringBuilder("Failed to release muxer: "));
            case 2:
                // For kinds 2 to 4, 16 and 17, the exception's toString comes first and the label
                // follows directly with no separator between them.
                return this.cause + "[BATCH-UPLOAD] Error during batch processing";
            case 3:
                return this.cause + "[BATCH-UPLOAD] Batch re-verification failed";
            case 4:
                return this.cause + "[BATCH-UPLOAD] Error applying re-verification results";
            case 5:
                Exception exc = this.cause;
                // Kind 5 is the only case that runs a null check on the exception before using it.
                Preconditions.checkNotNullParameter(exc, "$e");
                return Builders.appendCause(exc, new StringBuilder("[RECORDING_SESSION_STOP] stopVideoCaptureAt failed: "));
            case 6:
                StringBuilder sb = new StringBuilder("Failed to register gesture: ");
                Throwable th = this.cause;
                // Uses the message when it is non-null and otherwise the exception's toString, so
                // a message-less exception still shows its class; kinds 8 to 10 follow the same
                // pattern.
                return sb.append(th.getMessage() != null ? th.getMessage() : th.toString()).toString();
            case 7:
                return Builders.appendCause(this.cause, new StringBuilder("Error checking gesture occlusion: "));
            case 8:
                StringBuilder sb2 = new StringBuilder("Error in activity cleanup: ");
                Throwable th2 = this.cause;
                return sb2.append(th2.getMessage() != null ? th2.getMessage() : th2.toString()).toString();
            case 9:
                StringBuilder sb3 = new StringBuilder("Video post-processing failed: ");
                Throwable th3 = this.cause;
                return sb3.append(th3.getMessage() != null ? th3.getMessage() : th3.toString()).toString();
            case 10:
                StringBuilder sb4 = new StringBuilder("Failed to notify upload orchestrator: ");
                Throwable th4 = this.cause;
                return sb4.append(th4.getMessage() != null ? th4.getMessage() : th4.toString()).toString();
            case 11:
                // Concatenation renders the exception through toString, and a null exception as
                // the text null.
                return "Failed to stop recording: " + this.cause;
            case 12:
                return Builders.appendCause(this.cause, new StringBuilder("Failed to write MP4 header or flush channel"));
            case 13:
                return Builders.appendCause(this.cause, new StringBuilder("Failed to close file channel"));
            case 14:
                // The cancel-schedule tag comes before the exception text, unlike the batch kinds,
                // where the exception comes first.
                return "[CANCEL_SCHEDULE] " + this.cause;
            case 15:
                // The message is prepended without a separator and prints as null when the
                // exception has none; kind 18 does the same.
                return this.cause.getMessage() + "Failed to recover orphan sessions";
            case 16:
                return this.cause + "[BATCH-UPLOAD] Failed to load pending sessions";
            case 17:
                return this.cause + "[LEGACY] Failed to load legacy .usid sessions";
            case 18:
                return this.cause.getMessage() + "[STATE-MANAGER] Failed to save backend sessionId";
            default:
                return Builders.appendCause(this.cause, new StringBuilder("[STATE-MANAGER] Failed to reconcile backend session id: "));
        }
    }

    public ErrorLogMessage(int kind, Exception exc) {
        this.kind = kind;
        this.cause = exc;
    }
}

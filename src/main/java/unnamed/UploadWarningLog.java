package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Log line: a step on a session's stored record failed.
 */
public final class UploadWarningLog implements LogMessage {
    public final String sessionId;
    public final Exception error;
    public final int kind;

    public UploadWarningLog(String sessionId, Exception error, int kind) {
        this.sessionId = sessionId;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public String build() {
        return "[UPLOAD-FLOW] Could not update the record of session " + sessionId + ": " + error.getMessage();
    }
}

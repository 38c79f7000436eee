package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Log line about one step of a session's upload bookkeeping, chosen by kind.
 */
public final class SessionStepLog implements LogMessage {
    public final String sessionId;
    public final int kind;

    public SessionStepLog(String sessionId, int kind) {
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public String build() {
        switch (kind) {
            case 3:
                return "[UPLOAD-FLOW] Session " + sessionId + " has no backend session id yet; not processed";
            case 4:
                return "[UPLOAD-FLOW] Session " + sessionId + " loaded from its stored record";
            case 5:
                return "[UPLOAD-FLOW] Backend session " + sessionId + " attached";
            case 6:
                return "[UPLOAD-FLOW] Video registered for session " + sessionId;
            default:
                return "[UPLOAD-FLOW] Session " + sessionId;
        }
    }
}

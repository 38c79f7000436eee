package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Log line: a session's missing backend id was filled in from its stored upload record.
 */
public final class SessionValueLogMessage implements LogMessage {
    public final SessionConfig entry;
    public final String value;

    public SessionValueLogMessage(SessionConfig entry, String value) {
        this.entry = entry;
        this.value = value;
    }

    @Override
    public String build() {
        return "[UPLOAD-FLOW] Session " + entry.sessionId + " gets backend id " + value + " from its stored record";
    }
}

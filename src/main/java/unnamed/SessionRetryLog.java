package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Log line: a session's upload is deferred until its retry time.
 */
public final class SessionRetryLog implements LogMessage {
    public final String sessionId;
    public final SessionConfig sessionConfig;
    public final long now;

    public SessionRetryLog(String sessionId, SessionConfig sessionConfig, long now) {
        this.sessionId = sessionId;
        this.sessionConfig = sessionConfig;
        this.now = now;
    }

    @Override
    public String build() {
        return "[UPLOAD-FLOW] Session " + sessionId + " waits " + (sessionConfig.retryAfter - now) + " ms before its next upload try";
    }
}

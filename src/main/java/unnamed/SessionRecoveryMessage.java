/*
 * Builds one of two log messages about a session, chosen by kind: 0 for a failed encryption of a
 * recovered video, any other value for a failed journal clear.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

public final class SessionRecoveryMessage implements LogMessage {
    public final int kind;
    public final Throwable cause;
    public final String sessionId;

    public SessionRecoveryMessage(int i, String sessionId, Throwable th) {
        this.kind = i;
        this.cause = th;
        this.sessionId = sessionId;
    }

    @Override // com.uxcam.screenaction.log.LogMessage
    public final String build() {
        switch (kind) {
            case 0:
                // kind 0 prefixes the cause's message, which prints "null" when the cause has no
                // message, while the default branch prefixes the throwable's toString; a null
                // cause throws only in case 0.
                return cause.getMessage() + "[CRASH-RECOVERY] Failed to encrypt recovered video for session: " + sessionId;
            default:
                return this.cause + "[SESSION-RECOVERY] Failed to clear journal for session: " + sessionId;
        }
    }
}

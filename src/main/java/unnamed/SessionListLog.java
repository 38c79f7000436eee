package unnamed;

import com.uxcam.screenaction.log.LogMessage;

import java.util.List;

/**
 * A log line listing the sessions of an upload pass (DispatchRunnable kind 25): kind 0 the pending
 * sessions found, kind 1 those handed on as already marked.
 */
public final class SessionListLog implements LogMessage {
    public final int kind;
    public final List sessions;

    public SessionListLog(int kind, List sessions) {
        this.kind = kind;
        this.sessions = sessions;
    }

    @Override
    public String build() {
        StringBuilder ids = new StringBuilder();
        for (Object session : this.sessions) {
            if (ids.length() > 0) {
                ids.append(", ");
            }
            ids.append(((SessionConfig) session).sessionId);
        }
        switch (this.kind) {
            case 0:
                return "Pending sessions found: " + this.sessions.size() + " [" + ids + ']';
            default:
                return "Marked sessions handed on: " + this.sessions.size() + " [" + ids + ']';
        }
    }
}

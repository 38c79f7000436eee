package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Log line for a failed step on a session's files. Kind 1: registering a recorded video.
 */
public final class SessionErrorMessage implements LogMessage {
    public final int kind;
    public final String id;
    public final Exception error;

    public SessionErrorMessage(int kind, String id, Exception error) {
        this.kind = kind;
        this.id = id;
        this.error = error;
    }

    @Override
    public final String build() {
        switch (this.kind) {
            case 1:
                return "Could not register video " + this.id + ": " + this.error;
            default:
                return "Session " + this.id + " failed: " + this.error;
        }
    }
}

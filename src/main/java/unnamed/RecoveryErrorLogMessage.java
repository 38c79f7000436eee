package unnamed;

import com.uxcam.screenaction.log.LogMessage;

import java.io.File;

/**
 * Log text for a failure on the session recovery journal of a directory; kind picks what failed,
 * and the directory and the cause follow the text. Kind 1: reading the journal failed.
 */
public final class RecoveryErrorLogMessage implements LogMessage {
    public final Throwable cause;
    public final File dir;
    public final int kind;

    public RecoveryErrorLogMessage(Throwable cause, File dir, int kind) {
        this.cause = cause;
        this.dir = dir;
        this.kind = kind;
    }

    @Override
    public final String build() {
        String text;
        switch (this.kind) {
            case 1:
                text = "Failed to read the session recovery journal in ";
                break;
            default:
                text = "Session recovery journal error in ";
                break;
        }
        return text + this.dir + ": " + this.cause;
    }
}

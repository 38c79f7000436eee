package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Log line: merging the crash data into the session data file failed.
 */
public final class CrashDataLogMessage implements LogMessage {
    public final Throwable error;
    public final int kind;

    public CrashDataLogMessage(Throwable error, int kind) {
        this.error = error;
        this.kind = kind;
    }

    @Override
    public String build() {
        return "Could not add the crash data to the session data file: " + error;
    }
}

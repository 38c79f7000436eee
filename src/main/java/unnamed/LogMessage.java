package unnamed;

/**
 * Fixed SDK log lines chosen by kind (the session debug-log upload's skip reasons).
 */
public final class LogMessage implements com.uxcam.screenaction.log.LogMessage {
    public final int kind;

    public LogMessage(int kind) {
        this.kind = kind;
    }

    @Override
    public String build() {
        switch (this.kind) {
            case 23:
                return "Session log upload skipped: no application context";
            case 24:
                return "Session log upload skipped: app key is missing or blank";
            default:
                return "Log message " + this.kind;
        }
    }
}

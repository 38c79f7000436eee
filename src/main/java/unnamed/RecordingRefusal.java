package unnamed;

/** A refusal by the server's recording policy: its code and the reason given. */
public final class RecordingRefusal {
    public final int code;
    public final String reason;

    public RecordingRefusal(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason + " (code " + code + ")";
    }
}

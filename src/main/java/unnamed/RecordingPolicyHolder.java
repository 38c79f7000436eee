package unnamed;

/**
 * The server's recording policy for the sessions of one controller. refusal() gives the refusal
 * in force, or null while recording is allowed.
 */
public final class RecordingPolicyHolder {
    public final SessionController controller;
    private volatile RecordingRefusal refusal;

    public RecordingPolicyHolder(SessionController controller) {
        this.controller = controller;
    }

    public RecordingRefusal refusal() {
        return refusal;
    }
}

package unnamed;

/** A session start asked for: what triggered it and whether camera capture is enabled for it. */
public final class SessionStartRequest {
    public final SessionStartReason trigger;
    public final boolean enableCameraCapture;

    public SessionStartRequest(SessionStartReason trigger, boolean enableCameraCapture) {
        this.trigger = trigger;
        this.enableCameraCapture = enableCameraCapture;
    }

    @Override
    public String toString() {
        return "SessionStartRequest(trigger=" + trigger + ", enableCameraCapture=" + enableCameraCapture + ")";
    }
}

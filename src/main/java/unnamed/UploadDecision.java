package unnamed;

/**
 * Whether a file may be uploaded now, and whether only text (data) files may go, with the reason.
 */
public final class UploadDecision {
    public static final UploadDecision BUDGET_EXHAUSTED = new UploadDecision("Upload budget exhausted", false, false);

    public final String reason;
    public final boolean allowed;
    public final boolean textOnly;
    public final boolean deferred;

    public UploadDecision(String reason, boolean allowed, boolean textOnly) {
        this.reason = reason;
        this.allowed = allowed;
        this.textOnly = textOnly;
        this.deferred = false;
    }

    @Override
    public String toString() {
        return reason;
    }
}

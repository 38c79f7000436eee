package unnamed;

/** The step of a session upload that a transfer belongs to; kind 0 is the session's data file. */
public final class UploadStep {
    public final int kind;

    public UploadStep(int kind) {
        this.kind = kind;
    }
}

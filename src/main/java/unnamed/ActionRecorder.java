package unnamed;

/**
 * The recorder of the SDK's auxiliary hub (SessionTracker.getAuxActionHub); kind picks the
 * variant.
 */
public final class ActionRecorder {
    public final int kind;

    public ActionRecorder(int kind) {
        this.kind = kind;
    }
}

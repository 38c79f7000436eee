package unnamed;

/** Nothing to do. */
public final class NoopAction extends FinalResult {
    public static final NoopAction INSTANCE = new NoopAction();

    private NoopAction() {
    }

    @Override
    public String toString() {
        return "NoopAction";
    }
}

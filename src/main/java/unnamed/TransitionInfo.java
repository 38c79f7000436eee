package unnamed;

/**
 * A fragment operation as taken part in a transition, and whether it is a pop.
 */
public final class TransitionInfo {
    public final FragmentOperation operation;
    public final boolean isPop;

    public TransitionInfo(FragmentOperation operation, boolean isPop) {
        this.operation = operation;
        this.isPop = isPop;
    }
}

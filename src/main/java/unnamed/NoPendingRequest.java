package unnamed;

/**
 * LifecycleManager's pending action when no stop request is pending for a session: the value its
 * action slots start with and go back to, and the one a request replaces. Stateless: use INSTANCE.
 */
public final class NoPendingRequest extends HashCombiner {
    public static final NoPendingRequest INSTANCE = new NoPendingRequest();

    private NoPendingRequest() {
        super(26);
    }

    @Override
    public final String toString() {
        return "NoPendingRequest";
    }
}

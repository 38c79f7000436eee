package unnamed;

/**
 * An effect running on one fragment operation; operations.operation is the operation it ends.
 */
public final class FragmentContainerHolder {
    public final TransitionInfo operations;

    public FragmentContainerHolder(TransitionInfo operations) {
        this.operations = operations;
    }
}

package unnamed;

/** A data-filter rule cancelled the session. Use the shared INSTANCE. */
public final class DataFilterTransition extends TransitionBase {
    public static final DataFilterTransition INSTANCE = new DataFilterTransition();

    private DataFilterTransition() {
    }

    @Override
    public final String toString() {
        return "DataFilter";
    }
}

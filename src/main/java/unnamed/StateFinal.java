package unnamed;

/** A DataStoreCore that is closed; its collectors end. */
public final class StateFinal extends DataStoreState {
    public final Throwable cause;

    public StateFinal(Throwable cause) {
        this.cause = cause;
    }
}

package unnamed;

/** A read of a DataStoreCore's data that failed; collectors get the cause. */
public final class StateReadFailure extends DataStoreState {
    public final Throwable cause;

    public StateReadFailure(Throwable cause) {
        this.cause = cause;
    }
}

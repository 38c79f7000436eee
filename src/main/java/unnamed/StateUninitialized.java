package unnamed;

/** A DataStoreCore whose data has not been read yet. */
public final class StateUninitialized extends DataStoreState {
    public static final StateUninitialized INSTANCE = new StateUninitialized();

    private StateUninitialized() {
    }
}

package unnamed;

/** The data of a DataStoreCore and its version, which grows with each write. */
public final class StateData extends DataStoreState {
    public final Object value;
    public final int version;

    public StateData(Object value, int version) {
        this.value = value;
        this.version = version;
    }
}

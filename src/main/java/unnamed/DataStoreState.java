package unnamed;

/**
 * The state a DataStoreCore holds: not read yet (StateUninitialized), data of a version
 * (StateData), a failed read (StateReadFailure) or closed for good (StateFinal).
 */
public abstract class DataStoreState {
}

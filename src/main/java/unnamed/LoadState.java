package unnamed;

/** Base of the shared DispatcherMode instances, which are compared by identity. */
public abstract class LoadState {
}

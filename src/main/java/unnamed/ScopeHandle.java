package unnamed;

/** A handle on a scope that holds the recording's buffered actions. */
public interface ScopeHandle {
}

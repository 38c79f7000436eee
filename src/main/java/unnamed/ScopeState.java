package unnamed;

/**
 * State of a task's scope: active while the scope (for example a database transaction) is still
 * open, so its key keeps its runner.
 */
public interface ScopeState {
    boolean isActive();
}

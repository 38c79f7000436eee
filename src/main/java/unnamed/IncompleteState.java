package unnamed;

/**
 * A job state that has not reached its final value yet: new or active, with the handlers waiting
 * for completion.
 */
public interface IncompleteState {
    boolean isActive();
}

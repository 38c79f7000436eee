package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A child as its parent job holds it: a job that the parent cancels, or the handler node that
 * joins a child to its parent (ThrowableHandler), which cancelling removes from the parent.
 */
public interface ChildJobHandle {
    default void cancel(CancellationException cause) {
        if (this instanceof Disposable) {
            ((Disposable) this).dispose();
        }
    }
}

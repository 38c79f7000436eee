package unnamed;

import java.util.concurrent.CancellationException;

/**
 * The job of a coroutine, stored in its context: cancel stops it and its children.
 */
public interface Job extends ContextElement {
    void cancel(CancellationException cause);
}

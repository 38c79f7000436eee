package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A failure of a dispatcher while asked to dispatch, with the dispatcher and the context.
 */
public final class WrappedTaskException extends RuntimeException {
    public WrappedTaskException(Throwable cause, CoroutineDispatcher dispatcher, CoroutineContext context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
    }

    /** The same failure, from a dispatcher of this code's own coroutine runtime. */
    public WrappedTaskException(Throwable cause, unnamed.CoroutineDispatcher dispatcher, unnamed.CoroutineContext context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
    }

    /** The failure of the dispatcher itself, which is what gets reported. */
    public Throwable getWrappedCause() {
        return getCause();
    }
}

package unnamed;

import java.util.concurrent.CancellationException;

/**
 * The full job interface (kotlinx.coroutines' Job under another name): the session handle's cancel
 * and join, plus its state, children, completion handlers, start and cancellation exception.
 */
public interface CoroutineJob extends SessionHandle {
    boolean isActive();

    boolean isCancelled();

    ChildLink attachChild(ChildJobHandle child);

    Disposable invokeOnCompletion(Callback2 handler);

    Disposable invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, ReferenceDispatcher handler);

    boolean start();

    CancellationException getCancellationException();
}

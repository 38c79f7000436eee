package unnamed;

import java.util.concurrent.locks.LockSupport;

/**
 * The coroutine of runBlocking: the blocked thread drives eventLoop until the coroutine completes,
 * and is woken when it does.
 */
public final class BlockingCoroutine extends CoroutineBase {
    public final Thread blockedThread;
    public final EventLoop eventLoop;

    public BlockingCoroutine(CoroutineContext parentContext, Thread blockedThread, EventLoop eventLoop) {
        super(parentContext, true);
        this.blockedThread = blockedThread;
        this.eventLoop = eventLoop;
    }

    @Override
    public final void afterResume(Object state) {
        if (Thread.currentThread() != this.blockedThread) {
            LockSupport.unpark(this.blockedThread);
        }
    }

    public final boolean cancelCoroutine(Throwable cause) {
        return makeCompleting(new FailureWrapper(cause, false));
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

/**
 * Two continuations under one name. Built with a completion it is the base of a compiled suspend
 * body (invokeSuspend). Built with a resume mode and a delegate it is a cancellable continuation:
 * the suspending call returns getResult(), and the first resumeWith or cancel decides the outcome,
 * which then goes to the delegate.
 */
public class Continuation3 extends AbstractContinuation {
    private static final Object ACTIVE = new Object();

    public final int resumeMode;
    public final Continuation4 delegate;
    public final CoroutineContext context;

    // 0 undecided, 1 the caller suspended, 2 resumed before the caller asked for the result.
    private final AtomicInteger decision = new AtomicInteger();
    private volatile Object state = ACTIVE;
    private final List<Object> cancelHandlers = new ArrayList<>();
    private Disposable parentHandle;

    public Continuation3(Continuation4 completion) {
        super(completion);
        this.resumeMode = -1;
        this.delegate = null;
        this.context = completion != null ? completion.getContext() : null;
    }

    public Continuation3(int resumeMode, Continuation4 delegate) {
        super(null, delegate.getContext());
        this.resumeMode = resumeMode;
        this.delegate = delegate;
        this.context = delegate.getContext();
    }

    @Override
    public Object invokeSuspend(Object result) {
        return result;
    }

    /** Joins this continuation to the job of its context, so cancelling the job cancels it. */
    public final void initCancellability() {
        ContextElement parent = context.get(CompatHelper.JOB_KEY);
        if (parent instanceof JobSupport && isActive()) {
            parentHandle = ((JobSupport) parent).invokeOnCompletion(new ParentCancelled(this, (JobSupport) parent));
            if (!isActive()) {
                release();
            }
        }
    }

    public final void prepare() {
        initCancellability();
    }

    public final boolean isActive() {
        return state == ACTIVE;
    }

    public void invokeOnCancellation(Object handler) {
        Object current;
        synchronized (this) {
            current = state;
            if (current == ACTIVE) {
                cancelHandlers.add(handler);
                return;
            }
        }
        if (current instanceof Cancelled) {
            runHandler(handler, ((Cancelled) current).cause);
        }
    }

    public final void registerCancelHandler(Object handler) {
        invokeOnCancellation(handler);
    }

    /** COROUTINE_SUSPENDED while nothing resumed this yet, else the value (a failure is thrown). */
    public final Object getResult() {
        if (decision.compareAndSet(0, 1)) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        release();
        Object current = state;
        if (current instanceof Cancelled) {
            sneakyThrow(((Cancelled) current).cause);
        }
        if (current instanceof FailureResult2) {
            sneakyThrow(((FailureResult2) current).exception);
        }
        return current;
    }

    public final Object result() {
        return getResult();
    }

    @Override
    public void resumeWith(Object result) {
        if (delegate == null) {
            super.resumeWith(result);
            return;
        }
        synchronized (this) {
            if (state != ACTIVE) {
                // Only the first outcome counts; a resume after cancel is dropped.
                return;
            }
            state = result;
            cancelHandlers.clear();
        }
        complete(result);
    }

    /** Resumes with value; if this was cancelled instead, onCancellation gets the cause. */
    public final void post(Callback2 onCancellation, Object value) {
        Object current;
        synchronized (this) {
            current = state;
            if (current == ACTIVE) {
                state = value;
                cancelHandlers.clear();
            }
        }
        if (current == ACTIVE) {
            complete(value);
        } else if (current instanceof Cancelled && onCancellation != null) {
            onCancellation.invoke(((Cancelled) current).cause);
        }
    }

    /** Resumes with Unit once the delay that the dispatcher scheduled is over. */
    public final void dispatch(Object dispatcher) {
        resumeWith(kotlin.Unit.INSTANCE);
    }

    public boolean cancel(Throwable cause) {
        Cancelled cancelled = new Cancelled(cause != null ? cause : new CancellationException("Continuation " + this + " was cancelled normally"));
        List<Object> handlers;
        synchronized (this) {
            if (state != ACTIVE) {
                return false;
            }
            state = cancelled;
            handlers = new ArrayList<>(cancelHandlers);
            cancelHandlers.clear();
        }
        for (Object handler : handlers) {
            runHandler(handler, cancelled.cause);
        }
        complete(new FailureResult2(cancelled.cause));
        return true;
    }

    /** Detaches this continuation from its parent job. */
    public final void release() {
        Disposable handle = parentHandle;
        if (handle != null) {
            parentHandle = null;
            handle.dispose();
        }
    }

    public String getName() {
        return "CancellableContinuation";
    }

    /** The cause this continuation is cancelled with when its parent job is cancelled. */
    public Throwable getContinuationCancellationCause(JobSupport parent) {
        return parent.getCancellationCause();
    }

    @Override
    public String toString() {
        if (delegate == null) {
            return super.toString();
        }
        Object current = state;
        String text = current == ACTIVE ? "Active" : (current instanceof Cancelled ? "Cancelled" : "Completed");
        return getName() + "(" + delegate + "){" + text + "}@" + Integer.toHexString(System.identityHashCode(this));
    }

    private void complete(Object outcome) {
        release();
        // When the caller has not suspended yet, getResult picks the value up itself.
        if (decision.compareAndSet(0, 2)) {
            return;
        }
        delegate.resumeWith(outcome);
    }

    private static void runHandler(Object handler, Throwable cause) {
        if (handler instanceof Function1) {
            ((Function1) handler).invoke(cause);
        } else if (handler instanceof Disposable) {
            ((Disposable) handler).dispose();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable exception) throws T {
        throw (T) exception;
    }

    static final class Cancelled {
        final Throwable cause;

        Cancelled(Throwable cause) {
            this.cause = cause;
        }
    }

    static final class ParentCancelled implements Callback2 {
        private final Continuation3 continuation;
        private final JobSupport parent;

        ParentCancelled(Continuation3 continuation, JobSupport parent) {
            this.continuation = continuation;
            this.parent = parent;
        }

        @Override
        public Object invoke(Object cause) {
            // A job that completes normally leaves a waiting child alone.
            if (cause != null) {
                continuation.cancel(continuation.getContinuationCancellationCause(parent));
            }
            return kotlin.Unit.INSTANCE;
        }
    }
}

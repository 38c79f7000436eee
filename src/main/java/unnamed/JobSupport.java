package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.functions.Function1;

/**
 * A job of this code's coroutine runtime. The state is an {@link IncompleteState} while the job is
 * new or active, and afterwards the final value, or a {@link FailureWrapper} when it failed or was
 * cancelled.
 */
public class JobSupport implements SessionHandle, ChildJobHandle {
    public static final AtomicReferenceFieldUpdater STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(JobSupport.class, Object.class, "_state");

    public volatile Object _state;

    public JobSupport(boolean active) {
        this._state = new Incomplete(active);
    }

    @Override
    public ContextKey getKey() {
        return CompatHelper.JOB_KEY;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return AbstractContextElement.combine(this, context);
    }

    public final boolean isActive() {
        Object state = STATE_UPDATER.get(this);
        return state instanceof IncompleteState && ((IncompleteState) state).isActive();
    }

    @Override
    public void cancel(CancellationException cause) {
        makeCompleting(new FailureWrapper(cause != null ? cause : new CancellationException("Job was cancelled"), false));
    }

    /**
     * A child's cancellation cancels this job too, unless it was a plain cancellation. A
     * supervisor overrides this to keep running.
     */
    public boolean childCancelled(Throwable cause) {
        if (cause instanceof CancellationException) {
            return true;
        }
        makeCompleting(new FailureWrapper(cause, false));
        return true;
    }

    public final void parentCancelled(Object parentJob) {
        makeCompleting(new FailureWrapper(new CancellationException("Parent job is cancelled"), false));
    }

    /** The cause this job failed or was cancelled with. */
    public final Throwable getCancellationCause() {
        Object state = STATE_UPDATER.get(this);
        if (state instanceof FailureWrapper) {
            return ((FailureWrapper) state).cause;
        }
        if (state instanceof IncompleteState) {
            throw new IllegalStateException("Job is still new or active: " + this);
        }
        return new CancellationException("Job has completed normally");
    }

    /**
     * Runs the handler with the failure cause (null on success) when the job completes, at once if
     * it already has.
     */
    public final Disposable invokeOnCompletion(Callback2 handler) {
        Object state = STATE_UPDATER.get(this);
        if (state instanceof Incomplete) {
            Incomplete incomplete = (Incomplete) state;
            incomplete.addHandler(handler);
            if (STATE_UPDATER.get(this) == incomplete) {
                return () -> incomplete.removeHandler(handler);
            }
            if (!incomplete.takeHandler(handler)) {
                return () -> { };
            }
            state = STATE_UPDATER.get(this);
        }
        handler.invoke(state instanceof FailureWrapper ? ((FailureWrapper) state).cause : null);
        return () -> { };
    }

    /**
     * Moves the job to its final state and runs the completion handlers once; false when the job
     * had already completed.
     */
    public final boolean makeCompleting(Object finalState) {
        while (true) {
            Object state = STATE_UPDATER.get(this);
            if (!(state instanceof Incomplete)) {
                return false;
            }
            if (STATE_UPDATER.compareAndSet(this, state, finalState)) {
                for (Function1 handler : ((Incomplete) state).takeHandlers()) {
                    handler.invoke(finalState instanceof FailureWrapper ? ((FailureWrapper) finalState).cause : null);
                }
                return true;
            }
        }
    }

    /**
     * Returns the final value at once when the job is done (throwing its failure), else suspends
     * the continuation until the job completes.
     */
    public final Object awaitInternal(SuspendLambda continuation) {
        Object state = STATE_UPDATER.get(this);
        if (!(state instanceof Incomplete)) {
            if (state instanceof FailureWrapper) {
                JobSupport.<RuntimeException>sneakyThrow(((FailureWrapper) state).cause);
            }
            return state;
        }
        AwaitHandler handler = new AwaitHandler(this, continuation);
        ((Incomplete) state).addHandler(handler);
        // Completed between the read and the registration: the handler may not have been run.
        Object now = STATE_UPDATER.get(this);
        if (!(now instanceof Incomplete) && ((Incomplete) state).takeHandler(handler)) {
            return awaitInternal(continuation);
        }
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    /**
     * Returns Unit at once when the job is done, failed or not, else suspends the continuation
     * until the job completes and then resumes it with Unit.
     */
    @Override
    public final Object join(SuspendLambda continuation) {
        Object state = STATE_UPDATER.get(this);
        if (!(state instanceof Incomplete)) {
            return kotlin.Unit.INSTANCE;
        }
        Function1<Throwable, kotlin.Unit> handler = cause -> {
            continuation.resumeWith(kotlin.Unit.INSTANCE);
            return kotlin.Unit.INSTANCE;
        };
        ((Incomplete) state).addHandler(handler);
        // Completed between the read and the registration: the handler may not have been run.
        Object now = STATE_UPDATER.get(this);
        if (!(now instanceof Incomplete) && ((Incomplete) state).takeHandler(handler)) {
            return kotlin.Unit.INSTANCE;
        }
        return kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    /**
     * Makes this job a child of parent: when the parent fails or is cancelled, this job is
     * cancelled too. A null parent leaves the job on its own.
     */
    public final void attachParent(JobSupport parent) {
        if (parent == null) {
            return;
        }
        Function1<Throwable, kotlin.Unit> handler = cause -> {
            if (cause != null) {
                parentCancelled(parent);
            }
            return kotlin.Unit.INSTANCE;
        };
        Object state = STATE_UPDATER.get(parent);
        if (state instanceof Incomplete) {
            Incomplete parentState = (Incomplete) state;
            parentState.addHandler(handler);
            Function1<Throwable, kotlin.Unit> detach = cause -> {
                parentState.removeHandler(handler);
                return kotlin.Unit.INSTANCE;
            };
            Object own = STATE_UPDATER.get(this);
            if (own instanceof Incomplete) {
                ((Incomplete) own).addHandler(detach);
                if (!(STATE_UPDATER.get(this) instanceof Incomplete) && ((Incomplete) own).takeHandler(detach)) {
                    parentState.removeHandler(handler);
                }
            } else {
                parentState.removeHandler(handler);
            }
        } else if (state instanceof FailureWrapper) {
            parentCancelled(parent);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable exception) throws T {
        throw (T) exception;
    }

    @Override
    public String toString() {
        Object state = STATE_UPDATER.get(this);
        String text = state instanceof IncompleteState
                ? (((IncompleteState) state).isActive() ? "Active" : "New")
                : (state instanceof FailureWrapper ? "Cancelled" : "Completed");
        return getDescription() + "{" + text + "}@" + Integer.toHexString(System.identityHashCode(this));
    }

    /** The name of the job in its toString: the class name, to which subclasses may add. */
    public String getDescription() {
        return getClass().getSimpleName();
    }

    static final class Incomplete implements IncompleteState {
        final boolean active;
        private final List<Function1> handlers = new ArrayList<>();

        Incomplete(boolean active) {
            this.active = active;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        synchronized void addHandler(Function1 handler) {
            handlers.add(handler);
        }

        synchronized List<Function1> takeHandlers() {
            List<Function1> list = new ArrayList<>(handlers);
            handlers.clear();
            return list;
        }

        synchronized void removeHandler(Function1 handler) {
            handlers.remove(handler);
        }

        /** True when the handler was added after takeHandlers ran, so it was not run. */
        synchronized boolean takeHandler(Function1 handler) {
            return handlers.remove(handler);
        }
    }

    static final class AwaitHandler implements Function1<Throwable, kotlin.Unit> {
        private final JobSupport job;
        private final SuspendLambda continuation;

        AwaitHandler(JobSupport job, SuspendLambda continuation) {
            this.job = job;
            this.continuation = continuation;
        }

        @Override
        public kotlin.Unit invoke(Throwable cause) {
            Object state = STATE_UPDATER.get(job);
            continuation.resumeWith(state instanceof FailureWrapper ? new FailureResult2(((FailureWrapper) state).cause) : state);
            return kotlin.Unit.INSTANCE;
        }
    }
}

package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * The base of coroutines (kotlinx's AbstractCoroutine): a job that is also the completion of its
 * body. Its context is the parent context with the coroutine itself as the job. When the body
 * finishes, the job takes its result as final state and afterResume hands it on.
 */
public abstract class CoroutineBase extends JobSupport implements Continuation4, CoroutineContextProvider {
    // Returned by a completing job that still waits for its children.
    public static final Object COMPLETING_WAITING_CHILDREN = new Object() {
        @Override
        public String toString() {
            return "COMPLETING_WAITING_CHILDREN";
        }
    };

    public final CoroutineContext context;

    public CoroutineBase(CoroutineContext parentContext, boolean active) {
        super(active);
        this.context = parentContext.plus(this);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        Object state = result instanceof FailureResult2 ? new FailureWrapper(((FailureResult2) result).exception, false) : result;
        if (makeCompleting(state)) {
            afterResume(state);
        }
    }

    /**
     * The final value once the coroutine has completed; a failure is thrown. Before completion it
     * throws IllegalStateException.
     */
    public Object getResult() {
        Object state = STATE_UPDATER.get(this);
        if (state instanceof IncompleteState) {
            throw new IllegalStateException("This job has not completed yet");
        }
        if (state instanceof FailureWrapper) {
            CoroutineBase.<RuntimeException>rethrow(((FailureWrapper) state).cause);
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    /**
     * Completes the coroutine with the proposed state and answers its final state; a coroutine
     * that has already completed can't be completed again.
     */
    public final Object makeCompletingOnce(Object proposed) {
        if (!makeCompleting(proposed)) {
            throw new IllegalStateException("Job " + this + " is already complete or completing, but is being completed with " + proposed);
        }
        return proposed;
    }

    /** Runs after the body has completed this coroutine, with its final state. */
    public void afterResume(Object state) {
    }

    /**
     * Starts the body with the receiver as the given start asks: DEFAULT and ATOMIC through the
     * dispatcher, UNDISPATCHED at once in this thread, LAZY not now.
     */
    public final void start(kotlinx.coroutines.CoroutineStart start, Object receiver, Function2 block) {
        switch (start) {
            case DEFAULT:
            case ATOMIC:
                RangesKt.intercepted(RangesKt.createCoroutineUnintercepted(receiver, this, block)).resumeWith(Unit.INSTANCE);
                return;
            case UNDISPATCHED:
                Object result;
                try {
                    result = block.invoke(receiver, this);
                } catch (Throwable th) {
                    resumeWith(SdkHelpers.wrapFailure(th));
                    return;
                }
                if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    resumeWith(result);
                }
                return;
            default:
                return;
        }
    }
}

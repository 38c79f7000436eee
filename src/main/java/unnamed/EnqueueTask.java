package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * The suspend lambda SessionUtils.requestSessionStop launches on the stop queue's scope when the
 * queue refused its request (kind 12): it cancels the session's job and waits until the job has
 * finished.
 */
public final class EnqueueTask extends SuspendLambda implements Function2 {
    public final StopRequestQueue queue;
    public final SessionHandle handle;
    public final int kind;
    public int label;

    public EnqueueTask(StopRequestQueue queue, SessionHandle handle, Continuation4 completion, int kind) {
        super(2, completion);
        this.queue = queue;
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public Continuation4 create(Object value, Continuation4 completion) {
        return new EnqueueTask(queue, handle, completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Continuation4 completion = continuation instanceof Continuation4
                ? (Continuation4) continuation : Coroutines.toRuntime((Continuation<Object>) continuation);
        return ((EnqueueTask) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        switch (label) {
            case 0:
                label = 1;
                handle.cancel(null);
                if (handle.join(this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}

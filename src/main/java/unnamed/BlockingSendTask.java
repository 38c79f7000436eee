package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * The body run inside runBlocking by a blocking send; kind 1 sends value through transform,
 * waiting as long as needed, and answers a SendResult holding Unit or the failure.
 */
public final class BlockingSendTask extends SuspendLambda implements Function2 {
    public final Transform transform;
    public final Object value;
    public final int kind;
    public int label;

    public BlockingSendTask(Transform transform, Object value, Continuation4 continuation, int kind) {
        super(2, continuation);
        this.transform = transform;
        this.value = value;
        this.kind = kind;
    }

    @Override // unnamed.SuspendLambda
    public final Continuation4 create(Object obj, Continuation4 continuation) {
        return new BlockingSendTask(this.transform, this.value, continuation, this.kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BlockingSendTask) create(scope, (Continuation4) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // unnamed.SuspendLambda
    public final Object invokeSuspend(Object result) {
        if (this.kind != 1) {
            throw new IllegalStateException("Unknown send kind " + this.kind);
        }
        switch (this.label) {
            case 0:
                this.label = 1;
                try {
                    Object sent = this.transform.send(this.value, this);
                    if (sent == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return sent;
                    }
                } catch (Throwable th) {
                    return new SendResult(SdkHelpers.wrapFailure(th));
                }
                return new SendResult(Unit.INSTANCE);
            case 1:
                // Resumed after waiting: a failure is kept as the result, anything else means taken.
                return new SendResult(result instanceof FailureResult2 ? result : Unit.INSTANCE);
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}

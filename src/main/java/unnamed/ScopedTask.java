package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Suspend lambdas that BackgroundTaskCoroutine runs in another context; kind selects the body.
 * Kind 5 (the re-verification of kind 11, run on the IO dispatcher): verifies the app key for the
 * session identity with the verification manager; its result is the VerificationResult.
 * Kind 3 (BackgroundTaskCoroutine kind 7): captures every SurfaceTarget of the list side by side
 * with the OverlayCapturer by the deadline; its result is the list of the captures that gave an
 * image, each paired with its target.
 */
public final class ScopedTask extends SuspendLambda implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;
    public int label;

    public ScopedTask(Object first, Object second, Object third, Continuation4 completion, int kind) {
        super(2, completion);
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Continuation4 create(Object value, Continuation4 completion) {
        return new ScopedTask(this.first, this.second, this.third, completion, this.kind);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((ScopedTask) create(p1, (Continuation4) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        if (this.kind == 3) {
            if (this.label != 0) {
                if (this.label != 1) {
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                }
                SdkHelpers.throwIfFailure(result);
                return result;
            }
            SdkHelpers.throwIfFailure(result);
            this.label = 1;
            return BackgroundTaskCoroutine.captureTargets((OverlayCapturer) this.third, (java.util.List) this.first,
                    (Deadline) this.second, Coroutines.toKotlin(this));
        }
        if (this.label != 0) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        SdkHelpers.throwIfFailure(result);
        SessionIdentity identity = (SessionIdentity) this.first;
        try {
            return identity.verify((VerificationManager) this.second, (String) this.third);
        } catch (Exception e) {
            // The checked exceptions of verify reach the caller unchanged.
            SdkHelpers.throwIfFailure(SdkHelpers.wrapFailure(e));
            return null;
        }
    }
}

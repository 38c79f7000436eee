/*
 * Resumes FrameCaptureController.captureWithDispatch with this continuation after a suspension. It
 * first stores the incoming result and sets the sign bit of label.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/** Continuation for {@link FrameCaptureController#captureWithDispatch}; wraps a non-suspended result. */
public final class SuspendContinuation6 extends Continuation3 {
    public int label;
    public final FrameCaptureController owner;
    public Object result;

    public SuspendContinuation6(FrameCaptureController owner, Continuation3 $completion) {
        super($completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        Object v = this.owner.captureWithDispatch(null, null, Coroutines.toKotlin(this));
        // The suspension marker is passed through unchanged; any other return value is wrapped in
        // ResultValue.
        return v == CoroutineSingletons.COROUTINE_SUSPENDED ? v : new ResultValue(v);
    }
}

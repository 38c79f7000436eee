/*
 * A coroutine continuation for OverlayCapturer.captureOverlay. On resumption it stores the result,
 * flags the resume in state, and calls captureOverlay again, passing itself as the continuation.
 * If that call suspends, the suspension marker is passed through; otherwise the value is boxed in
 * ResultUtils.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendInvokeContinuation extends AbstractContinuation {
    public Object result;

    /**
     * The low bits keep the resume label, and invokeSuspend ORs in the sign bit; for example, 2
     * becomes Integer.MIN_VALUE + 2.
     */
    public int state;

    public SuspendInvokeContinuation(OverlayCapturer owner, AbstractContinuation completion) {

        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {

        this.result = result;

        // flags the continuation as resumed before re-entering the suspend call
        this.state |= Integer.MIN_VALUE;

        Object result2 = this.owner.captureOverlay(null, null, null, 0L, Coroutines.toKotlin(this));

        if (result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {

            return result2;
        }

        // A value returned without suspending is wrapped before going back to the caller.
        return new ResultUtils(result2);
    }
    public final OverlayCapturer owner;

    public OverlayCapturer capturer;
    public PixelCopyCapturePayload payload;
    public BitmapSuccess2 bitmapResult;
    public CaptureRequest request;
    public long timeoutMillis;

}

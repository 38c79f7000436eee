package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Continuation for OverlayCapturer.process. It stores the resumed result and re-enters process
 * with this frame.
 */
public final class VtContinuation extends AbstractContinuation {
    public final OverlayCapturer owner;
    public Object result;
    public int label;

    public VtContinuation(OverlayCapturer overlayCapturer, AbstractContinuation abstractContinuation) {
        super(abstractContinuation);
        this.owner = overlayCapturer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks this as a resumed call. A result that is not
        // COROUTINE_SUSPENDED is wrapped in ResultUtils.
        this.label |= Integer.MIN_VALUE;
        Object startBitmapCapture = owner.process(null, null, Coroutines.toKotlin(this));
        if (startBitmapCapture == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return startBitmapCapture;
        }
        return new ResultUtils(startBitmapCapture);
    }
}

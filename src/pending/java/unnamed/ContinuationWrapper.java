package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Continuation for BitmapProcessor.process. It stores the resumed result and re-enters process
 * with this frame.
 */
public final class ContinuationWrapper extends AbstractContinuation {
    public final BitmapProcessor owner;
    public Object result;
    public int label;

    public ContinuationWrapper(BitmapProcessor bitmapProcessor, AbstractContinuation abstractContinuation) {
        super(abstractContinuation);
        this.owner = bitmapProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks this as a resumed call. A result that is not
        // COROUTINE_SUSPENDED is wrapped in ResultUtils.
        this.label |= Integer.MIN_VALUE;
        Object process = owner.process(null, null, this);
        if (process == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return process;
        }
        return new ResultUtils(process);
    }
}

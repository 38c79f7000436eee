package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Fetches the next frame of a FrameSource on its dispatcher; null when there is none. */
public final class FrameFetchTask extends SuspendLambda implements Function2 {
    public final FrameSource source;
    public int label;

    public FrameFetchTask(FrameSource source, Continuation4 completion) {
        super(2, completion);
        this.source = source;
    }

    @Override
    public Continuation4 create(Object value, Continuation4 completion) {
        return new FrameFetchTask(this.source, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((FrameFetchTask) create(p1, (Continuation4) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        if (this.label != 0) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        SdkHelpers.throwIfFailure(result);
        return this.source.sink.nextFrame();
    }
}

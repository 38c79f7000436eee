/*
 * Continuation for FrameCaptureController.requestSceneFrame. invokeSuspend stores the resumed
 * result and sets the sign bit of label (for example, 2 becomes 0x80000002). It then calls
 * requestSceneFrame again with four null arguments and this continuation passed through
 * Coroutines.toKotlin.
 */
package unnamed;

public final class SuspendingRideContinuation extends AbstractContinuation  {
    public FrameCaptureController savedController;
    public Object savedValue;
    public ElapsedTimer timer;
    public LazyGate gate;
    public ReadyResult readyResult;
    public CaptureCallback session;
    public Object result;
    public int label;
    public final FrameCaptureController controller;

    public SuspendingRideContinuation(FrameCaptureController controller, AbstractContinuation completion) {
        super(completion);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.controller.requestSceneFrame(null, null, null, null, Coroutines.toKotlin(this));
    }
}

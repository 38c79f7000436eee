/*
 * Continuation for LifecycleManager.process: invokeSuspend stores the incoming result, sets the
 * top bit of label and calls owner.process with null and this continuation, whose three arg fields
 * stay available to it.
 */
package unnamed;

public final class SuspendContinuation3 extends AbstractContinuation {
    public int label;

    public Object result;
    public final LifecycleManager owner;

    public LifecycleManager firstArg;
    public CapturedState secondArg;
    public CapturedValue thirdArg;

    public SuspendContinuation3(
            LifecycleManager owner_, AbstractContinuation continuation
    ) {
        super(continuation);
        owner = owner_;
    }

    @Override
    public final Object invokeSuspend(Object probe) {
        result = probe;
        label |= Integer.MIN_VALUE;
        return owner.process(null, this);
    }
}

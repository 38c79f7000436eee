/*
 * Continuation that, on resume, stores the result, sets the sign bit of stateFlags and re-enters
 * runSuspendBlock with itself converted.
 */
package unnamed;

public final class SuspendStateMachine2 extends AbstractContinuation {
    public Object result;
    public int stateFlags;
    public Throwable failure;

    public SuspendStateMachine2(Continuation4 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateFlags |= Integer.MIN_VALUE;
        return ScreenUtils.runSuspendBlock(null, null, null, Coroutines.toKotlin(this));
    }
}

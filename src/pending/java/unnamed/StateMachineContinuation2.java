/*
 * Holds the suspend state of StateMachine.resume. invokeSuspend records the resumed value, sets
 * the sign bit of label, and calls resume with the owner and this object.
 */
package unnamed;

public final class StateMachineContinuation2 extends AbstractContinuation {
    public StateMachine continuation;
    public Collector2 state;
    public Object result;
    public int label;
    public final StateMachine owner;

    public StateMachineContinuation2(StateMachine stateMachine, AbstractContinuation continuation) {
        super(continuation);
        owner = stateMachine;
    }

    @Override // unnamed.AbstractContinuation
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return StateMachine.resume(owner, this);
    }
}

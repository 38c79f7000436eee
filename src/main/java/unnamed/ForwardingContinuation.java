package unnamed;

/**
 * Continuation for owner.step. Resuming stores the result, sets label's sign bit and re-enters
 * step with this frame.
 */
public final class ForwardingContinuation extends AbstractContinuation {
    public HashCombiner state;
    public final ActionHub owner;
    public ActionHub stepper;
    public Object result;
    public int label;

    public ForwardingContinuation(ActionHub actionHub, AbstractContinuation abstractContinuation) {
        super(abstractContinuation);
        this.owner = actionHub;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.step(null, this);
    }
}

package unnamed;

/**
 * Continuation for owner.emit. Resuming stores the result, sets label's sign bit and re-enters
 * emit with this frame.
 */
public final class EmitContinuation2 extends AbstractContinuation {
    public Object result;
    public int label;
    public FlowCollector collector;
    public Object value;
    public final FlowCollector owner;

    public EmitContinuation2(FlowCollector flowCollector, Continuation4 continuation) {
        super(continuation);
        this.owner = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}

/*
 * Continuation used while emitting into a FlowCollector: each resume stores the value in result,
 * sets the sign bit of label and calls the flow's emit again with this same object.
 */
package unnamed;

public final class EmitContinuation extends AbstractContinuation {
    public FlowCollector collector;
    public final FlowCollector flow;
    public Object result;
    public int label;
    public Object savedState;

    public EmitContinuation(FlowCollector flowCollector, Continuation4 continuation) {
        super(continuation);
        this.flow = flowCollector;
    }

    @Override // unnamed.AbstractContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}

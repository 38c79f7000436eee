/*
 * Continuation state for a suspending collect on a flow. Resuming stores the result, sets the sign
 * bit of label as the resume marker, and re-enters collect with this continuation.
 */
package unnamed;

public final class CollectContinuation2 extends AbstractContinuation {
    public final Flow flow;
    public int label;
    public Flow savedFlow;
    public Emitter savedCollector;
    public Object result;

    public CollectContinuation2(Flow flow, Continuation3 completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return flow.collect(null, this);
    }
}

/*
 * Holds the suspend state for collecting a flow. When resumed, it stores the incoming result,
 * marks the label as resuming and re-enters the flow's collect, passing itself as the
 * continuation.
 */
package unnamed;

public final class CollectContinuation extends AbstractContinuation {
    public Continuation4 continuation;
    public Emitter flowCollector;
    public Flow collector;
    public final Flow flow;
    public Object result;
    public int label;

    public CollectContinuation(Flow flow, Continuation4 continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override // unnamed.AbstractContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // high bit marks the state machine as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}

/*
 * Stores the state of a suspended cancel call: the L$ fields keep values across suspension, result
 * holds the value it resumed with, and label marks the step. Resuming hands this object back to
 * the gateway's cancel so the call continues.
 */
package unnamed;

/**
 * Continuation of the suspending {@link CancelGateway#cancel} call.
 */
public final class StateMachineContinuation extends Continuation3 {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object result;
    public int label;
    public final CancelGateway this$0;

    public StateMachineContinuation(CancelGateway gateway, Continuation3 completion) {
        super(completion);
        this.this$0 = gateway;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.cancel(null, null, null, Coroutines.toKotlin(this));
    }
}

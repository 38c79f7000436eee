/*
 * Holds the suspended state of CancelGateway.handleOutcome between resumptions; resuming stores
 * the result and calls back into that method with this object as its continuation.
 */
package unnamed;

import java.io.Serializable;

public final class SuspendingContinuation3 extends AbstractContinuation {
    public CancelGateway L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Serializable L$4;
    public long J$0;
    public int label;
    public Object result;
    public final CancelGateway this$0;

    public SuspendingContinuation3(final CancelGateway this$0, final AbstractContinuation $completion) {
        super($completion);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering handleOutcome, whose other arguments are
        // passed as null and 0.
        this.label |= Integer.MIN_VALUE;
        return this$0.handleOutcome(null, null, null, 0L, Coroutines.toKotlin(this));
    }
}

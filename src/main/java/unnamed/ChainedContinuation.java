/*
 * Holds the suspend state of a LifecycleManager.verificationFailed call. invokeSuspend stores the
 * resumed value, sets the sign bit of label, and calls verificationFailed again with null
 * arguments and this object as its continuation.
 */
package unnamed;

public final class ChainedContinuation extends AbstractContinuation {
    public LifecycleManager owner;
    public String key;
    public FailureReason request;
    public String tag;
    public Collector2 state;
    public Object result;
    public int label;
    public final LifecycleManager owner2;

    public ChainedContinuation(LifecycleManager lifecycleManager, AbstractContinuation continuation) {
        super(continuation);
        owner2 = lifecycleManager;
    }

    @Override // unnamed.AbstractContinuation
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner2.verificationFailed(null, null, null, Coroutines.toKotlin(this));
    }
}

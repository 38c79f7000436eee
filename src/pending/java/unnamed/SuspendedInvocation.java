/*
 * Continuation frame that saves the resumed value, sets the sign bit of label and calls
 * HashCombiner.runSuspending with two null arguments and itself.
 */
package unnamed;

public final class SuspendedInvocation extends AbstractContinuation {

    public SerializableHolder state;
    public int label;
    public Object result;

    public SuspendedInvocation(Continuation3 continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return HashCombiner.runSuspending(null, null, this);
    }
}

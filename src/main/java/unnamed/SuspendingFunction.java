/*
 * Job whose suspendOrReturn delegates to JobSupport's awaitInternal; the active flag is passed
 * through to the base.
 */
package unnamed;

public final class SuspendingFunction extends JobSupport implements AwaitableJob {
    @Override
    public Object suspendOrReturn(final SuspendLambda lambda) {
        final Object stateResult = awaitInternal(lambda);
        return stateResult;
    }

    public SuspendingFunction(final boolean active) {
        super(active);
    }
}

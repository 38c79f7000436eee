/*
 * Passes context, resumption, segment cancellation and resume completion straight to the delegate;
 * runCoroutine is the one method that adds work around the delegate.
 */
package unnamed;

import kotlin.Unit;

/** Wraps a continuation and clears the owner of the scope once a resume succeeds. */
public final class ScopedContinuation implements ResumableContinuation, SuspensionWaiter {
    public final Collector2 scope;
    public final ResumableContinuationImpl delegate;

    public ScopedContinuation(Collector2 scope, ResumableContinuationImpl delegate) {
        this.scope = scope;
        this.delegate = delegate;
    }

    @Override
    public final CoroutineContext getContext() {
        return delegate.context;
    }

    @Override
    public final void resumeWith(Object result) {
        delegate.resumeWith(result);
    }

    @Override public final void onSegmentCancelled(QueueSegment segment, int index) { delegate.onSegmentCancelled(segment, index); }

    @Override public final void completeResume(Object token) { delegate.completeResume(token); }

    @Override
    public final PrefixVariant runCoroutine(Object value, CancellationCallback onCancellation) {
        // The value must be a Unit; any other type throws ClassCastException.
        Unit unitValue = (Unit) value;
        Collector2 s = scope;
        OwnerReleaseHandler releaseHandler = new OwnerReleaseHandler(s, this);
        // The release handler built from the scope and this wrapper goes with the resume attempt.
        // Only a non-null result clears the scope's owner through the atomic updater; a null
        // result leaves the owner as it was.
        PrefixVariant result = delegate.tryResumeValue(unitValue, releaseHandler);
        if (result != null) {
            Collector2.ownerUpdater.set(s, null);
        }
        return result;
    }
}

package unnamed;

/**
 * Put in place of a continuation's intercepted continuation once it is released; it may not be
 * resumed or asked for its context.
 */
public final class CompletedMarker implements Continuation4 {
    public static final CompletedMarker INSTANCE = new CompletedMarker();

    @Override
    public final CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public final void resumeWith(Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public final String toString() {
        return "This continuation is already complete";
    }
}

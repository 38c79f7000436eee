package unnamed;

/** Runs a block in the caller's context (coroutineScope, or withContext to the same context). */
public final class ScopedCoroutine extends ScopedCoroutineBase {
    public ScopedCoroutine(Continuation4 continuation, CoroutineContext context) {
        super(continuation, context);
    }
}

package unnamed;

/**
 * Called when a continuation whose resume was already claimed (ResumableContinuation.runCoroutine) is
 * cancelled before the value is delivered, so that whatever the value held can be given back.
 */
public interface CancellationCallback {
    void onCancelled(Throwable cause, Object value, CoroutineContext context);
}

package unnamed;

/**
 * A continuation that may be resumed in two steps (kotlinx.coroutines' CancellableContinuation under
 * another name): runCoroutine tries to claim the resume with a value and gives a token, or null when the
 * continuation was already resumed or cancelled; completeResume then finishes it with that token.
 */
public interface ResumableContinuation extends Continuation4 {
    PrefixVariant runCoroutine(Object value, CancellationCallback onCancellation);

    void completeResume(Object token);
}

package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Resumes a suspended caller with the value it is handed, once. kind 0 serves the frame-lock
 * dispatch, kind 1 the WebView identity script, kind 2 the file processor's callback
 * (BackgroundTaskCoroutine kind 12); all resume with the value as given.
 */
public final class ResumeCallback implements Function1 {
    public final Continuation4 continuation;
    public final int kind;

    public ResumeCallback(Continuation4 continuation, int kind) {
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        // A successful Result is the value itself on the JVM.
        this.continuation.resumeWith(value);
        return kotlin.Unit.INSTANCE;
    }
}

package unnamed;

import android.util.Log;

/**
 * Coroutine exception handler of the SDK's scopes, stored in a context under {@link #KEY}: an
 * uncaught failure inside an SDK coroutine is logged and goes no further, so it never reaches the
 * host app's thread.
 */
public final class ExceptionHandler extends AbstractContextElement {
    /** The key under which the exception handler is stored in a context. */
    public static final ContextKey KEY = new ContextKey() {
        @Override
        public String toString() {
            return "CoroutineExceptionHandler";
        }
    };

    public ExceptionHandler() {
        super(KEY);
    }

    public void handle(Throwable exception) {
        Log.e("UXCam", "Uncaught exception in SDK coroutine: " + exception, exception);
    }
}

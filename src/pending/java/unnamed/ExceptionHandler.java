package unnamed;

import android.util.Log;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler of the SDK's scopes: an uncaught failure inside an SDK coroutine is
 * logged and goes no further, so it never reaches the host app's thread.
 */
public final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public ExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        handle(exception);
    }

    public void handle(Throwable exception) {
        Log.e("UXCam", "Uncaught exception in SDK coroutine: " + exception, exception);
    }
}

/*
 * Handles the result code of a pixel copy for an overlay capture that a continuation is waiting
 * on. Nothing happens once the continuation is inactive. Code 0 launches an
 * OverlayCaptureCoroutine given the bitmap and request. A failure with fewer than 3 recorded
 * attempts posts a retry on the main handler, and any other failure resumes the continuation with
 * an error payload.
 */
package unnamed;

import kotlin.Unit;
import android.graphics.Bitmap;

public final class PixelCopyResultHandler extends LambdaBase implements Callback2 {
    public final Continuation3 continuation;
    public final IntHolder retryState;
    public final OverlayCapturer viewHolder;
    public final MemoryBlock bitmapSaver;
    public final CaptureOptions timing;
    public final Bitmap bitmap;
    public final SerializableHolder request;

    public PixelCopyResultHandler(Continuation3 continuation, IntHolder retryState,
                                  OverlayCapturer viewHolder, MemoryBlock bitmapSaver,
                                  CaptureOptions timing, Bitmap bitmap, SerializableHolder request) {
        super(1);
        this.continuation = continuation;
        this.retryState = retryState;
        this.viewHolder = viewHolder;
        this.bitmapSaver = bitmapSaver;
        this.timing = timing;
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public final Object invoke(Object obj) {
        PixelCopyResult callResult = (PixelCopyResult) obj;
        // The result must be non-null, and only its code is read.
        Preconditions.requireNotNull(callResult, "callResult");
        int code = callResult.code;
        Continuation3 cont = continuation;
        if (cont.isActive()) {
            if (code == 0) {
                CoroutineDispatcher defaultDispatcher = DefaultDispatcher.INSTANCE;
                // The scope's dispatcher is an executor wrapping
                // CoroutineScopes.main.getImmediate().
                AsyncScopeImpl scope = AnalyticsUtils.newScopeWithJob(new ExecutorDispatcher(kotlinx.coroutines.ExecutorsKt.asExecutor(CoroutineScopes.main.getImmediate())));
                OverlayCaptureCoroutine coroutine = new OverlayCaptureCoroutine(
                    cont, bitmapSaver, viewHolder, timing, retryState, bitmap, request, null);
                AnalyticsUtils.launchCoroutine(scope, null, coroutine, 3);
            } else if (retryState.value < 3) {
                android.os.Handler mainHandler = viewHolder.getMainHandler();
                CaptureRunnable runnable = new CaptureRunnable(request, 6);
                // The delay grows linearly with the attempt count in retryState, so value 1 waits
                // 50 ms and value 2 waits 100 ms. This handler does not change the count itself.
                mainHandler.postDelayed(runnable, retryState.value * 50L);
            } else {
                // The message, the ExceptionFailure and the payload all carry the final code and
                // attempt count.
                CaptureException exception = new CaptureException("PixelCopy failed after " + retryState.value + " attempts: " + code, (Exception) null);
                PixelCopyCapturePayload payload = new PixelCopyCapturePayload(
                    new ExceptionFailure(exception, code, retryState.value), null);
                cont.resumeWith(payload);
            }
        }
        return Unit.INSTANCE;
    }
}

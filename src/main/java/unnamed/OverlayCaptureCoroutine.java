package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

/**
 * Runs on the main thread after a successful window copy (PixelCopyResultHandler): waits for the
 * capture's background job, then checks that the content did not scroll faster than allowed while
 * the copy was taken. If it did and fewer than 3 attempts were made, the capture is posted again
 * after attempts * 50 ms; otherwise the caller is resumed with the copied bitmap and the DOM
 * snapshot.
 */
public final class OverlayCaptureCoroutine extends SuspendLambda implements Function2 {
    public final Continuation3 continuation;
    public final MemoryBlock frameInput;
    public final OverlayCapturer capturer;
    public final CaptureOptions options;
    public final IntHolder attempts;
    public final Bitmap bitmap;
    public final SerializableHolder retryHolder;
    public int label;

    public OverlayCaptureCoroutine(Continuation3 continuation, MemoryBlock frameInput, OverlayCapturer capturer,
            CaptureOptions options, IntHolder attempts, Bitmap bitmap, SerializableHolder retryHolder, Continuation4 completion) {
        super(2, completion);
        this.continuation = continuation;
        this.frameInput = frameInput;
        this.capturer = capturer;
        this.options = options;
        this.attempts = attempts;
        this.bitmap = bitmap;
        this.retryHolder = retryHolder;
    }

    @Override
    public Continuation4 create(Object value, Continuation4 completion) {
        return new OverlayCaptureCoroutine(continuation, frameInput, capturer, options, attempts, bitmap, retryHolder, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((OverlayCaptureCoroutine) create(scope, (Continuation4) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        if (label == 0) {
            SdkHelpers.throwOnFailure(result);
            SuspendingSource job = frameInput.job;
            if (job != null) {
                label = 1;
                // The list itself goes to the capture's provider; only its completion is awaited.
                if (job.process(this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
            }
        } else if (label == 1) {
            // A failed background job does not fail the capture.
        } else {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        if (!continuation.isActive()) {
            return Unit.INSTANCE;
        }
        CaptureConfig2 config = capturer.getConfig();
        if (config.scrollCheckEnabled && attempts.value < 3) {
            Map offsets;
            try {
                offsets = capturer.collectScrollOffsets(options.windows);
            } catch (Exception ignored) {
                offsets = EmptyMap.INSTANCE;
            }
            long elapsed = Math.max(1L, SystemClock.uptimeMillis() - frameInput.timestamp);
            if (capturer.maxDisplacement(frameInput.offsets, offsets, elapsed) > config.maxScrollDisplacement) {
                capturer.getMainHandler().postDelayed(new CaptureRunnable(retryHolder, 7), attempts.value * 50L);
                return Unit.INSTANCE;
            }
        }
        continuation.resumeWith(new PixelCopyCapturePayload(new BitmapSuccess(bitmap, attempts.value), frameInput.snapshot));
        return Unit.INSTANCE;
    }
}

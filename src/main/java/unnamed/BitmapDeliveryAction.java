/*
 * Finishes a suspended pixel-copy request with its result at most once. It shares the delivered
 * and cancelled flags with other code that can also finish or cancel the same request. Whichever
 * side sets delivered first owns the outcome. A result that arrives later only gives its bitmap
 * back to the target's pool.
 */
package unnamed;

import kotlin.Unit;
import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlinx.coroutines.CancellableContinuation;

public final class BitmapDeliveryAction extends LambdaBase implements Callback2 {
    public final Runnable timeoutCallback;
    public final ImageTarget target;
    public final AtomicBoolean delivered;
    public final CancellableContinuation request;
    public final Bitmap bitmap;
    public final AtomicBoolean cancelled;

    public BitmapDeliveryAction(ResumeOnceRunnable timeoutCallback, ImageTarget target, AtomicBoolean delivered,
                                CancellableContinuation request, Bitmap bitmap, AtomicBoolean cancelled) {
        super(1);
        this.timeoutCallback = timeoutCallback;
        this.target = target;
        this.delivered = delivered;
        this.request = request;
        this.bitmap = bitmap;
        this.cancelled = cancelled;
    }

    @Override
    public final Object invoke(Object value) {
        final var result = (PixelCopyResult) value;
        final BitmapPool pool = this.target.pool;
        Preconditions.checkNotNull(result, "result");
        // Cancel any scheduled timeout so it cannot also try to finish this request.
        if (this.timeoutCallback != null) {
            this.target.handler.removeCallbacks(this.timeoutCallback);
        }

        // Only the first caller to flip delivered hands the result over. If the coroutine is no
        // longer active, the bitmap goes straight back to the pool instead.
        if (this.delivered.compareAndSet(false, true)) {
            final CancellableContinuation request = this.request;
            if (request.isActive()) {
                request.resume(result, new LambdaDispatcher(4, this.target, this.bitmap));
            } else {
                pool.release(this.bitmap);
            }
        } else {
            // This result came too late. If the request is marked cancelled, clear the mark once
            // and lower the target's pending count, then release the bitmap.
            if (this.cancelled.compareAndSet(true, false)) {
                this.target.pendingCount.decrementAndGet();
            }
            pool.release(this.bitmap);
        }

        return Unit.INSTANCE;
    }
}

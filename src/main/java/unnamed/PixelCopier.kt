/*
 * Copies pixels from a CopySource into bitmaps through PixelCopy, via CompatHelper, with results
 * delivered on listenerHandler. copy is the suspending path. It takes a bitmap from the pool or
 * allocates one within a 48 MiB budget, and waits for the copy callback, a timeout or
 * cancellation. It then either returns the bitmap or puts it back in the pool and retries. On
 * success the caller owns the bitmap and hands it back through release. request and requestCopy
 * make a single copy into a bitmap the caller supplies, with a callback instead of suspension and
 * no pooling.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.view.PixelCopy
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.withLock
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

class PixelCopier(
    private val listenerHandler: Handler
) : ImageTarget(listenerHandler) {
    private val requestQueue: CompatHelper = CompatHelper(10)
    private val bitmapPool = pool
    private val inFlight = pendingCount

    /**
     * Returns CopySuccess with the pooled bitmap and the attempt number, or CopyFailure carrying
     * the last code.
     */
    suspend fun copy(
        source: CopySource,
        destWidth: Int,
        destHeight: Int,
        srcRect: Rect?,
        retryPolicy: RetryPolicy
    ): CopyResult {
        require(destWidth > 0 && destHeight > 0) { "PixelCopy destination must have positive dimensions" }
        require(retryPolicy.maxAttempts > 0) { "PixelCopy maxAttempts must be positive" }

        var attempt = 0
        while (attempt < retryPolicy.maxAttempts) {
            // Attempts are counted from 1. If the pool cannot supply a bitmap, copy ends at once
            // with code -3 and does not retry.
            attempt++
            val bitmap = acquireBitmap(destWidth, destHeight)
                ?: return CopyFailure(
                    code = -3,
                    attempt = attempt
                )

            // The resumed and timedOut flags are shared by the timeout runnable, the cancellation
            // handler and the delivery action, which all hold the same continuation.
            val result = suspendCancellableCoroutine<PixelCopyResult> { continuation ->
                val resumed = AtomicBoolean(false)
                val timedOut = AtomicBoolean(false)
                val timeoutRunnable =
                    if (retryPolicy.timeoutMillis > 0L) {
                        ResumeOnceRunnable(resumed, continuation, timedOut, this)
                            .also { listenerHandler.postDelayed(it, retryPolicy.timeoutMillis) }
                    } else {
                        null
                    }
                val bitmapRelease = CompletionListener(timeoutRunnable, this, resumed, timedOut, 1)

                continuation.invokeOnCancellation(bitmapRelease)

                requestCopy(
                    source,
                    bitmap,
                    srcRect,
                    BitmapDeliveryAction(
                        timeoutRunnable,
                        this,
                        resumed,
                        continuation,
                        bitmap,
                        timedOut
                    )
                )
            }

            // Success needs both PixelCopy.SUCCESS and no error, so a success code that comes with
            // an exception still counts as a failure.
            if (result.code == PixelCopy.SUCCESS && result.error == null) {
                return CopySuccess(bitmap, attempt)
            }

            // With the hook failure code the bitmap is not returned to the pool, and the resulting
            // CopyFailure marks it as consumed by the hook.
            if (result.code != BITMAP_HOOK_FAILURE_CODE) {
                bitmapPool.release(bitmap)
            }
            // The last attempt, a hook failure or a code outside retryCodes all end in a
            // CopyFailure.
            if (result.code != BITMAP_HOOK_FAILURE_CODE &&
                attempt < retryPolicy.maxAttempts &&
                result.code in retryPolicy.retryCodes
            ) {
                if (retryPolicy.delayMillis > 0L) {
                    // The back-off grows linearly. With delayMillis 100, the wait is 100 ms after
                    // attempt 1 and 200 ms after attempt 2.
                    delay(retryPolicy.delayMillis * attempt)
                }
            } else {
                return CopyFailure(
                    code = result.code,
                    attempt = attempt,
                    error = result.error,
                    bitmapConsumedByHook = result.code == BITMAP_HOOK_FAILURE_CODE
                )
            }
        }

        return CopyFailure(code = -1, attempt = attempt)
    }

    fun requestCopy(
        source: CopySource,
        destination: Bitmap,
        srcRect: Rect?,
        listener: (PixelCopyResult) -> Any?
    ) {
        val request = CopyRequest(source, srcRect, destination)
        try {
            // If starting the request throws, the listener is called right away on the calling
            // thread with code -1, not on listenerHandler.
            CompatHelper.requestPixelCopy(request, listenerHandler, CopyResultForwarder(0, listener))
        } catch (e: Exception) {
            listener(PixelCopyResult(-1, e))
        }
    }

    // One copy into the caller's own bitmap, without retries; the callback gets the bitmap or the failing code.
    fun request(
        source: CopySource,
        destination: Bitmap,
        srcRect: Rect?,
        callback: (CopyResult) -> Unit
    ) {
        requestCopy(source, destination, srcRect) { result ->
            if (result.code == PixelCopy.SUCCESS && result.error == null) {
                // A single-shot request always reports attempt 1.
                callback(CopySuccess(destination, 1))
            } else {
                callback(CopyFailure(result.code, 1, result.error))
            }
        }
    }

    // Hands a bitmap from copy back to the pool.
    fun release(bitmap: Bitmap) {
        bitmapPool.release(bitmap)
    }

    // Reuses a pooled ARGB_8888 bitmap of the requested size, or allocates one while the pool stays within its byte budget.
    private fun acquireBitmap(
        destWidth: Int,
        destHeight: Int
    ): Bitmap? {
        val pool = bitmapPool
        // Every read and write of the pool's lists and byte counters happens under pool.lock.
        return pool.lock.withLock {
            val requiredBytes =
                if (destWidth > 0 && destHeight > 0) {
                    val pixelCount = destWidth.toLong() * destHeight
                    // requiredBytes assumes 4 bytes per pixel, so 1080x1920 needs 8,294,400 bytes.
                    // The division guard keeps the multiplication from overflowing a Long.
                    if (pixelCount <= Long.MAX_VALUE / 4) pixelCount * 4L else null
                } else {
                    null
                }
            if (requiredBytes == null) {
                null
            } else {
                // A pooled bitmap is reused only if it is not recycled, has the exact width and
                // height, and is ARGB_8888.
                val index =
                    pool.pooled.indexOfFirst {
                        !it.isRecycled &&
                            it.width == destWidth &&
                            it.height == destHeight &&
                            it.config == Bitmap.Config.ARGB_8888
                    }
                if (index >= 0) {
                    val bitmap = pool.pooled.removeAt(index)
                    // The bitmap's bytes move from the pooled total to the in-use total. The inUse
                    // map records its size so that release can reverse the accounting.
                    pool.pooledBytes -= bitmap.allocationByteCount.toLong()
                    pool.inUseBytes += bitmap.allocationByteCount.toLong()
                    pool.inUse[bitmap] = bitmap.allocationByteCount.toLong()
                    // Cleared to transparent so that pixels from an earlier copy do not remain in
                    // areas this copy leaves untouched.
                    bitmap.eraseColor(0)
                    bitmap
                } else {
                    // Eviction runs before the budget check. If in-use plus pooled plus required
                    // bytes still exceed the cap, the result is null, and copy reports code -3.
                    pool.evictToFit(requiredBytes)
                    if (pool.inUseBytes + pool.pooledBytes + requiredBytes > MAX_POOL_BYTES) {
                        null
                    } else {
                        val bitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888)
                        // The accounting uses the bitmap's real allocationByteCount rather than
                        // the requiredBytes estimate.
                        pool.inUseBytes += bitmap.allocationByteCount.toLong()
                        pool.inUse[bitmap] = bitmap.allocationByteCount.toLong()
                        bitmap
                    }
                }
            }
        }
    }

    companion object {
        // Result code for which the bitmap is not returned to the pool.
        const val BITMAP_HOOK_FAILURE_CODE: Int = -2

        /**
         * 48 MiB, or 50,331,648 bytes, caps the in-use and pooled bitmaps together.
         */
        private const val MAX_POOL_BYTES = 48L * 1024 * 1024
    }
}

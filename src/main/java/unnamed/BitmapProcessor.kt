/*
 * Captures an image from a bitmap by running a DomCaptureContinuation on the Default dispatcher
 * and converting its boxed outcome into a Kotlin Result.
 */
package unnamed

import android.graphics.Bitmap
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class BitmapProcessor(
    helper: CaptureHelper
) : CapturePipeline {
   val processor = BridgeHelper(helper)

    override suspend fun capture(options: CaptureOptions, bitmap: Bitmap): Result<ImageHolder> {
        val dispatcher = kotlinx.coroutines.Dispatchers.Default
        val boxed = Coroutines2.withContextCoroutine(dispatcher) {
            suspendCoroutineUninterceptedOrReturn<Any?> {
                // The continuation is started directly; if it returns the suspension marker, the
                // call suspends until the continuation resumes it.
                DomCaptureContinuation(this@BitmapProcessor, bitmap, options, Coroutines.toRuntime(it)).invokeSuspend(Unit)
            }
        } as ResultUtils
        // The body boxes its result: the captured image, or a FailureResult2 with the failure.
        val failure = ResultUtils.exceptionOrNull(boxed.value)
        return if (failure != null) Result.failure(failure) else Result.success(boxed.value as ImageHolder)
    }
}

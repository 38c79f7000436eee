package unnamed

import android.graphics.Bitmap

class BitmapProcessor(
    helper: CaptureHelper
) : CapturePipeline {
   val processor = BridgeHelper(helper)

    override suspend fun capture(options: CaptureOptions, bitmap: Bitmap): Result<ImageHolder> {
        val dispatcher = kotlinx.coroutines.Dispatchers.Default
        // Switches to the default settings dispatcher and returns the probe's result.
        return Coroutines2.withContextCoroutine(dispatcher, DomCaptureContinuation(this, bitmap, options, null))
    }
}

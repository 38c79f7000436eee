package unnamed

import android.graphics.Bitmap

class BitmapProcessor(
    helper: CaptureHelper
) : BitmapHandler {
   val processor = BridgeHelper(helper)

    override suspend fun process(options: CaptureOptions, bitmap: Bitmap): Result<Any?> {
        val dispatcher = DefaultConfigs.defaultSettings
        // Switches to the default settings dispatcher and returns the probe's result.
        return AnalyticsUtils.withContextCoroutine(dispatcher, ArtifactProbe(this, bitmap, options, null))
    }
}

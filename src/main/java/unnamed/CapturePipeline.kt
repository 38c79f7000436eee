package unnamed

import android.graphics.Bitmap
import android.os.Build

/**
 * One way of drawing a screen into a bitmap (PixelCopy, legacy view draw, WebView DOM draw): it
 * captures what the options ask for into source and returns the captured image.
 */
interface CapturePipeline {
    suspend fun capture(options: CaptureOptions, source: Bitmap): Result<ImageHolder>
}

/**
 * The pipeline for a capture with these options: the DOM pipeline when forced, else PixelCopy
 * where the device and window allow it, else legacy drawing.
 */
fun SensitiveViewRegistryImpl.selectPipeline(options: CaptureOptions, forceDom: Boolean): CapturePipeline =
    selectCaptureStrategy(
        options.domRequest ?: CaptureRequest(options.activity, Build.VERSION.SDK_INT, null, null),
        forceDom
    )

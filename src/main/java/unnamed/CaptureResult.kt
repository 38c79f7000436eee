package unnamed

import android.graphics.Bitmap

/**
 * One capture attempt: its outcome, the bitmap it drew into and the pool that bitmap goes back
 * to, the draw method used and the options it ran with.
 */
data class CaptureResult(
    val result: kotlin.Result<ImageHolder>,
    val bitmap: Bitmap?,
    val recycler: Callback2?,
    val drawMethod: DrawMethod,
    val options: CaptureOptions
)

package unnamed

import android.graphics.Bitmap

/** Result of a pixel copy: the copied bitmap, or the failing code. Sealed so that callers can match it exhaustively. */
sealed interface CopyResult

/** The copy succeeded; [bitmap] holds the pixels, after [attempt] attempts. */
data class CopySuccess(val bitmap: Bitmap, val attempt: Int) : CopyResult

/**
 * The copy failed with [code] (a PixelCopy code, or -1 for a request that could not be made, -2 for a timeout, -3 for no
 * bitmap within the pool budget) after [attempt] attempts.
 */
data class CopyFailure(
    val code: Int,
    val attempt: Int,
    val error: Throwable? = null,
    val bitmapConsumedByHook: Boolean = false,
) : CopyResult {
    val timedOut: Boolean
        get() = code == -2
}

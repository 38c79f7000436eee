package unnamed

import android.graphics.Bitmap

/** Turns the bitmap a capture drew into the finished frame for the options it ran with. */
interface BitmapProcessor2 {
    suspend fun process(slot: CaptureOptions, original: Bitmap): Result<CapturedFrame>
}

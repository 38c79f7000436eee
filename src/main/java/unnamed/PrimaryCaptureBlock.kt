package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

/**
 * The primary capture that CaptureTask runs under its timeout. The draw method and options the
 * capture uses are written to the two holders as they are chosen, so a timed-out or failed capture
 * still reports them.
 */
internal class PrimaryCaptureBlock(
    private val captor: FrameCaptureController,
    private val pipeline: CapturePipeline,
    private val options: CaptureOptions,
    private val bitmap: Bitmap?,
    private val listener: Callback,
    private val modeHolder: SerializableHolder<DrawMethod>,
    private val configHolder: SerializableHolder<CaptureOptions>,
) : suspend (CoroutineScope) -> CaptureResult {
    override suspend fun invoke(scope: CoroutineScope): CaptureResult =
        captor.captureDomFrameSuspend(pipeline, options, bitmap!!, listener) { drawMethod, drawOptions ->
            modeHolder.value = drawMethod
            configHolder.value = drawOptions
        }
}

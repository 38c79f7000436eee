package unnamed

import kotlin.coroutines.Continuation

/**
 * The stop body of a recording that ends at a capture time: the scheduler stops and the last
 * frame is extended up to anchorPtsUs.
 */
internal class CaptureUntilBody(
    private val processor: FrameScheduler,
    private val anchorPtsUs: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend () -> Unit {
    override suspend fun invoke() {
        processor.captureUntil(anchorPtsUs)
    }
}

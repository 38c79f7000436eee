package unnamed

import kotlin.coroutines.Continuation

/**
 * The stop body of a recording that ends now: the scheduler stops and its pending frame is
 * handed back.
 */
internal class FlushBody(
    private val processor: FrameScheduler,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        processor.flushPendingFrame()
    }
}

package unnamed

import android.os.SystemClock
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * The encode loop of a recording: one frame is taken and encoded per frame interval, for as long
 * as the scheduler is started and the job is active. A late tick starts the next interval from
 * now instead of catching up.
 */
internal class FrameEncodeBody(
    private val processor: FrameScheduler,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var nextTickNs = SystemClock.elapsedRealtimeNanos()
        while (processor.started.get() && scope.isActive) {
            processor.captureAndEncodeFrame()
            nextTickNs += processor.frameIntervalNs
            val waitNs = nextTickNs - SystemClock.elapsedRealtimeNanos()
            if (waitNs > 0L) {
                delay(waitNs / 1_000_000L)
            } else {
                nextTickNs = SystemClock.elapsedRealtimeNanos()
            }
        }
    }
}

package unnamed

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The task SessionUtils.awaitStop launches (kind 6): it waits until [stopper] has finished
 * stopping [sessionId], stores whether that stop succeeded in [completed], and always opens
 * [latch] so the blocked caller can go on. The receiver of the coroutine is not used.
 */
internal class SuspendTask2(
    private val stopper: SessionStopper,
    private val sessionId: String,
    private val completed: AtomicBoolean,
    private val latch: CountDownLatch,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    @JvmField val kind: Int,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(receiver: Any?) {
        try {
            completed.set(stopper.checkStopped(sessionId))
        } finally {
            latch.countDown()
        }
    }
}

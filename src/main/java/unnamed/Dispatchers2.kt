package unnamed

import java.util.concurrent.Executors

/**
 * The delay that coroutines use when their context has no dispatcher of its own: one daemon thread
 * that runs timed resumes and timeouts, as kotlinx.coroutines' DefaultExecutor does.
 */
object Dispatchers2 {
    @JvmStatic
    val default: RemoteSession = ExecutorDispatcher(
        Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "kotlinx.coroutines.DefaultExecutor").apply { isDaemon = true }
        }
    )
}

package unnamed

import kotlinx.coroutines.withTimeoutOrNull

/**
 * Base of a committed screen tag (CommittedState), with the coroutine helpers the session code
 * calls on it.
 */
abstract class Coroutines2 {
    companion object {
        /** Runs block for at most timeMillis; null when the time ran out first. */
        @JvmStatic
        suspend fun <T> runWithTimeout(timeMillis: Long, block: suspend () -> T): T? =
            withTimeoutOrNull(timeMillis) { block() }
    }
}

/*
 * Checks whether the session has stopped for the join state's local session ID. Variant 0 does
 * this directly, and any other variant wraps a new variant-0 task in a timeout.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * @suppress
 */
internal class DelayedFetchTask(private val variant: Int, private val session: SessionStopper, private val joinState: JoinSessionState)
    : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (variant) {
            0 -> {
                // Variant 0 needs a JoinSessionState, or the cast throws.
                val localSessionId = (joinState as JoinSessionState).localSessionId
                return session.checkStopped(localSessionId)
            }
            else -> {
                // Runs variant 0 bounded by the session's timeout.
                val timeout = session.timeoutMs
                // Returns null, rather than throwing, when the timeout elapses before the check
                // finishes.
                return withTimeoutOrNull(timeout, DelayedFetchTask(0, session, joinState))
            }
        }
    }
}

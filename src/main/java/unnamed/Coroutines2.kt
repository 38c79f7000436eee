package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Base of a committed screen tag (CommittedState), with the coroutine helpers the session code
 * calls on it.
 */
abstract class Coroutines2 {
    companion object {
        /** The transport runtime's executor factory: each get() gives a new single-thread executor. */
        @JvmField
        val defaultProvider: Marker2 = CaptureHelper(0)

        /** Runs block for at most timeMillis; null when the time ran out first. */
        @JvmStatic
        suspend fun <T> runWithTimeout(timeMillis: Long, block: suspend () -> T): T? =
            withTimeoutOrNull(timeMillis) { block() }

        // The Kotlin-side forms of AnalyticsUtils.newScopeWithJob / launchCoroutine /
        // withContextCoroutine (which serve the SDK's own coroutine runtime), for Kotlin callers
        // with kotlinx contexts and suspend lambdas.

        /** A scope over the context with a SupervisorJob, so one failed child does not cancel the rest. */
        @JvmStatic
        fun newScopeWithJob(context: kotlin.coroutines.CoroutineContext): CoroutineScope =
            CoroutineScope(context + SupervisorJob())

        /** Starts block in scope with the extra context. */
        @JvmStatic
        fun launchCoroutine(
            scope: CoroutineScope,
            context: kotlin.coroutines.CoroutineContext,
            block: suspend CoroutineScope.() -> Unit
        ): Job = scope.launch(context, block = block)

        /** Runs block with the caller's context merged with the given one and returns its result. */
        @JvmStatic
        suspend fun <T> withContextCoroutine(
            context: kotlin.coroutines.CoroutineContext,
            block: suspend CoroutineScope.() -> T
        ): T = withContext(context, block)
    }
}

/*
 * Runs the serialized session start and passes its outcome to the enqueue step as a completion
 * tagged with the call sequence. A failing starter therefore still yields a completion instead of
 * an exception.
 */
package unnamed

import com.uxcam.screenaction.log.Verbose

internal suspend fun Repository.runSessionStart(
    request: SessionStartRequest,
    callSequence: Long,
    invalidateSpoofedSession: Boolean,
    fetchImmediately: Boolean
) {
    val startReason = try {
        starter(request.trigger, request.enableCameraCapture)
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal("Error executing serialized session start: ${e.message}", Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT)
            } catch (logError: Exception) {
                logError.printStackTrace()
            }
        }
        // Any other starter failure becomes a deferred result, which is still enqueued below.
        DispatchResult.DEFERRED_UNTIL_SIGNAL
    }

    val completion = SessionStartCompletion(
        callSequence = callSequence,
        request = request,
        invalidateSpoofedSession = invalidateSpoofedSession,
        fetchImmediately = fetchImmediately,
        result = startReason
    )
    val enqueueResult = enqueueSynchronized(completion)
    // A failed enqueue is only logged, and only when both verbose flags are on; nothing is
    // retried.
    if (enqueueResult is Failure2) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal("Failed to enqueue session start completion for token=$callSequence", Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT)
            } catch (logError: Exception) {
                logError.printStackTrace()
            }
        }
    }
}

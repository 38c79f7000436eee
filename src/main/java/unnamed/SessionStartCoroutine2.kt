/*
 * Starts a session through the owner's capture controller, or returns DEFERRED_UNTIL_SIGNAL when
 * no controller is set yet, logging an error if verbose debugging is on.
 */
package unnamed

import com.uxcam.screenaction.log.Verbose

internal class SessionStartCoroutine2(
    val owner: SessionTracker,
) {
    suspend operator fun invoke(reason: SessionStartReason, flag: Boolean): DispatchResult {
        // The controller is read once, so the null check and the start call use the same instance.
        val controller = owner.captureController ?: run {
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Session start deferred because starter initialization is incomplete",
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.DEFAULT
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return DispatchResult.DEFERRED_UNTIL_SIGNAL
        }
        return controller.startThroughGateway(reason, flag)
    }
}

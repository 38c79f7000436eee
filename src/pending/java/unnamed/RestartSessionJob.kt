/*
 * Steps through one restart on the shared SessionManager2 state, in order: the lifecycle status
 * check, the recorder, the start flag, the pending session, the context, the sdk, and finally the
 * onStart callback.
 */
package unnamed

import com.uxcam.screenaction.log.Verbose
import java.util.HashMap
import java.util.concurrent.CancellationException

/**
 * Restarts the session: an active recording is stopped and given up to two
 * seconds to finish, then the SDK state is reset and a new session start is
 * requested. Failures other than cancellation are logged and swallowed.
 */
internal class RestartSessionJob(private val sessionManager: SessionManager2) {

    internal suspend fun run() {
        try {
            // Only a recording status leads to the stop and wait; otherwise the reset starts at
            // once.
            if (sessionManager.lifecycle.status.current().isRecording()) {
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "[NEW_SESSION] Active session detected -> stopping",
                            Verbose.LogLevel.INFO,
                            Verbose.LogTag.SESSION,
                        )
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
                FileUtils.stop(sessionManager.recorder.value, SessionState)
                // The wait for checkStopped is given a 2_000 ms limit.
                Coroutines2.runWithTimeout(2_000L) { sessionManager.recorder.value.checkStopped(null) }
            }
            // The start flag and pending session are cleared before onStart is invoked, so the new
            // start request comes after this state is reset.
            sessionManager.startState.started.set(false)
            sessionManager.lifecycle.pendingSession = null
            sessionManager.context?.let(ContextCleaner::clean)
            sessionManager.sdk.reset()
            sessionManager.onStart.invoke(ManualStartRequest.INSTANCE, true)
            // The template becomes "[ startNewSession ]", logged with an empty attribute map.
            SdkHelpers.logInfo("[ #event# ]".replace("#event#", "startNewSession"), HashMap<String, Any>())
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("New Session Start requested", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        } catch (behavior: CancellationException) {
            // Cancellation is rethrown so a cancelled job still stops; only other exceptions reach
            // the handler below.
            throw behavior
        } catch (exception: Exception) {
            // Logging needs both the verbose and debug flags, but the exception always ends here
            // and run returns normally.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(
                        "Failed to restart session cleanly: " + exception.message,
                        Verbose.LogLevel.ERROR,
                        Verbose.LogTag.DEFAULT,
                    )
                } catch (logFailure: Exception) {
                    logFailure.printStackTrace()
                }
            }
        }
    }
}

/*
 * Runs the session start sequence one step at a time, picked by index. Step 2 checks the tracker,
 * runs the context phase, then calls step 1 on the main dispatcher to set sessionInProgress and
 * start the activity phase. On failure or cancellation it clears that flag, unless a different
 * session has since become active. Step 3 updates the stored screen settings under the store lock,
 * then starts the launcher.
 */
package unnamed

import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs one step of the session start sequence; [index] selects the step. */
internal suspend fun sessionStartCoroutine(
index: Int,
manager: SessionManager2,
reason: CancelReason
): Any? {
when (index) {
// The result of checkPreconditions is dropped, so step 0 returns Unit.
0 -> SessionManager2.checkPreconditions(reason, manager)
1 -> {
manager.sdkState.sessionInProgress.set(true)
return SessionManager2.startSession2(reason, manager)
}
2 -> {
try {
val isDisputable = manager.sessionTracker.ready(reason)
if (isDisputable) {
SessionManager2.onVerified(manager)
if (manager.sessionTracker.recordStart(reason.sessionId)) {
val contextResult = SessionManager2.runContextPhase(reason, manager)
if (contextResult != PhaseCompleted) {
if (contextResult == PhaseCancelled) {
return Unit
}
if (contextResult is PhaseFailed) {
manager.failSession(reason, contextResult)
return Unit
}
}
// recordStart is checked again after the context phase, so a false result here goes to the
// "cancelled after context phase" branch.
if (manager.sessionTracker.recordStart(reason.sessionId)) {
// The activity phase has to run on the main thread
val activityResult = withContext(Dispatchers.Main) {
// Calling step 1 sets sessionInProgress to true before startSession2 runs. If the result is not a
// PhaseResult, the cast throws, and the generic catch below handles it as a failure.
sessionStartCoroutine(1, manager, reason)
} as PhaseResult
if (activityResult is PhaseFailed) {
manager.sdkState.sessionInProgress.set(false)
manager.failSession(reason, activityResult)
return Unit
}
// Only PhaseCancelled goes on to the cleanup; any other result returns with sessionInProgress
// still true.
if (activityResult != PhaseCancelled) {
return Unit
}
logSessionStart(
"[SESSION_START] Activity phase did not reach running for ${reason.sessionId}; likely superseded by stop/cancel",
Verbose.LogLevel.WARNING,
)
val activeSessionId = (manager.sessionTracker.state.current() as SessionState).activeSessionId()
// The flag is cleared only if no other session is active. Example: active "B" and reason "A" keeps
// it set; active null, empty or "A" clears it.
if (activeSessionId == null || activeSessionId.length == 0 || activeSessionId == reason.sessionId) {
manager.sdkState.sessionInProgress.set(false)
} else {
logSessionStart(
"[SESSION_START] Preserving sdkActive because session ${reason.sessionId} was superseded by $activeSessionId",
Verbose.LogLevel.DEBUG,
)
}
manager.sessionTracker.release(reason.sessionId)
} else {
logSessionStart(
"[SESSION_START] Session ${reason.sessionId} was cancelled after context phase",
Verbose.LogLevel.DEBUG,
)
}
} else {
logSessionStart(
"[SESSION_START] Session ${reason.sessionId} was cancelled before context phase",
Verbose.LogLevel.DEBUG,
)
}
} else {
logSessionStart(
"[SESSION_START] Ignoring stale verification completion for ${reason.sessionId}",
Verbose.LogLevel.WARNING,
)
}
} catch (cancelled: CancellationException) {
// Cancellation is rethrown so the generic catch does not record it as a session failure.
throw cancelled
} catch (error: Exception) {
logSessionStart("Failed to initialize session: " + error.message, Verbose.LogLevel.ERROR)
manager.sdkState.sessionInProgress.set(false)
manager.failSession(reason, PhaseFailed(error.message ?: "Session initialization failed", error))
}
}
3 -> {
val store = SdkComponents.getInstance().sessionStore()
val holder = store.holder
val config = reason.screenConfig
store.lock.withLock {
store.prepare()
val key = if (config != null) {
screenKeyOf(config)
} else {
// With no config and no current entry, the lock block exits without calling update, but the
// launcher still starts.
currentEntry(holder)?.key ?: return@withLock
}
val currentKey = currentEntry(holder)?.key
// changed is true unless a current key exists and equals key. With no current entry, both changed
// and reset are true.
val changed = !(currentKey != null && currentKey == key)
val reset = currentEntry(holder) == null || changed
store.update(store.settings ?: ScreenSettings(), key, reset)
}
(manager.launcher.value as DefaultSessionLauncher).start(reason)
}
else -> return SessionManager2.startSession2(reason, manager)
}
return Unit
}

// Reads the entry currently held in the store's nested reference
private fun currentEntry(holder: ObjectHolder): ScreenEntry? =
(((holder.container as StateContainer).holder as ObjectHolder).reference as AtomicReference<*>).get() as ScreenEntry?

private fun logSessionStart(message: String, level: Verbose.LogLevel) {
val tag = Verbose.LogTag.DEFAULT
// Logs only when both verbose and debug are on; an exception from logging is printed and not
// passed on.
if (Verbose.verboseEnabled && Verbose.debugEnabled) {
try {
Verbose.logInternal(message, level, tag)
} catch (error: Exception) {
error.printStackTrace()
}
}
}

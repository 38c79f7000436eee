/*
 * Serializes session stop requests against a shared lifecycle tracker and reports each outcome to
 * callers, waiters and listeners. stopSession reads the lifecycle state under stateMutex and lets
 * prepareStop turn it into a command: run a plan, join an in-flight stop, or skip. It then acts on
 * that command in dispatchStopResult after the lock is released. finishStop runs the plan on a
 * background dispatcher, updates lifecycle and config flags, completes the session's
 * CompletableDeferred and notifies its detached listeners. sessionListeners and sessionStates are
 * keyed by session id and emptied for that id as the stop resolves, so checkStopped and joiners
 * await the same deferred.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * SessionStopper
 *
 * Coordinates session stop requests, session-scoped stop listeners
 * and stop completion.
 */
internal class SessionStopper(

    @JvmField val context: Context,
    private val stateMutex: Mutex,
    private val stateTracker: LifecycleManager,
) {

    /**
     * Shared action hub, created on first use.
     */
    @JvmField val sessionStore: ActionHub = SessionTracker.instance.let { tracker ->
        if (tracker.secondaryActionHub == null) {
            // Reuses the tracker's hub when one is already set, so every SessionStopper shares a
            // single ActionHub instance.
            tracker.secondaryActionHub = ActionHub(24, tracker.timelineProvider, tracker.eventBuffer)
        }
        // The property was assigned just above when it was null, so the non-null assertion holds
        // unless another thread clears it in between.
        tracker.secondaryActionHub!!
    }


    /**
     * Dispatcher used for stop requests.
     */
    private val stopDispatcher: CoroutineDispatcher = Dispatchers.Default


    /**
     * Timeout for waiting on session stop completion.
     */
    val timeoutMs: Long = 1500L




    /**
     * Per-session stop listeners.
     */
    private val sessionListeners = ConcurrentHashMap<String, CopyOnWriteArrayList<ListenerWrapper>>()

    /**
     * Per-session stop completion.
     */
    private val sessionStates = ConcurrentHashMap<String, CompletableDeferred<Boolean>>()



    /**
     * Returns the stop outcome: true only when a plan ran and reported success, or a joined stop
     * finished successfully within timeoutMs.
     */
    suspend fun stopSession(
        origin: StopOrigin? = null,
        reason: SessionCancellation? = null,
        listener: StopListener? = null
    ): Boolean {
        // The generation is recorded before stateMutex is taken, so it is stored even if the
        // request later ends as Skip.
        if (origin != null && origin.resetsDeadline()) {
            stateTracker.stoppedGeneration = stateTracker.generation.get()
        }
        // Only the command is computed under the lock; finishStop takes stateMutex again, and
        // kotlinx Mutex is not reentrant, so running it inside this block would suspend forever.
        return stateMutex.withLock {
            val currentState = stateTracker.stateFlow.value
            val action = if (reason != null) {
                val targetSessionId = reason.sessionId
                val currentSessionId = currentState.sessionId

                logDebug {
                    "[SESSION_STOP_REQUEST] Target=$targetSessionId Current=$currentSessionId " +
                            "LifecycleState=$currentState Origin=$origin"
                }

                // A reason naming a different session than the current one is treated as stale and
                // gets a CancelStopPlan, which finishStop runs without touching lifecycle state.
                if (currentSessionId == targetSessionId) {
                    prepareStop(targetSessionId, currentState, origin, listener)
                } else {
                    logDebug {
                        "[SESSION_STOP_ROLLBACK] Target=$targetSessionId Current=$currentSessionId " +
                                "— stale session rollback"
                    }
                    addListener(targetSessionId, listener)
                    ExecuteAction(targetSessionId, CancelStopPlan(reason))
                }
            } else {
                // With no active session the id falls back to "", and addListener then answers any
                // listener at once with false.
                val activeId = stateTracker.stateFlow.value.sessionId ?: ""
                logDebug { "[SESSION_STOP_REQUEST] LifecycleState=$currentState Origin=$origin" }
                prepareStop(activeId, currentState, origin, listener)
            }
            action
        }.let { dispatchStopResult(it) }
    }


    /**
     * Resolves the target id from the argument or, failing that, from a Stopping state; with
     * neither, the result depends only on whether the state is FailedResult.
     */
    suspend fun checkStopped(sessionId: String? = null): Boolean {
        val slot =
            stateMutex.withLock {
                val currentSessionId = stateTracker.stateFlow.value
                val targetId = sessionId ?: (currentSessionId as? StoppingState)?.sessionId
                if (targetId == null) null
                else if (currentSessionId is StoppingState && currentSessionId.sessionId == targetId) getSessionState(targetId)
                else sessionStates[targetId]
            }
        // If slot is null (session already evicted), treat as resolved only if not FAILED.
        if (slot == null) return stateTracker.stateFlow.value !is FailedResult
        // Suspends with no timeout until finishStop completes this deferred.
        return slot.await()
    }


    /**
     * Carries out a stop plan for a session the caller already moved to Stopping (CancelGateway's
     * stop of an active session), and completes the stop like any other.
     */
    suspend fun executeStop(plan: SessionStopPlan): Boolean = finishStop(plan.session.localSessionId, plan)

    /**
     * Plans other than CancelStopPlan count as stop commands and update lifecycle state and config
     * flags; a CancelStopPlan only completes the deferred and notifies listeners.
     */
    private suspend fun finishStop(sessionId: String, plan: ViewUtils2): Boolean {
        val triggeredByStopCommand = plan !is CancelStopPlan
        val triggeredByUpload = !triggeredByStopCommand
        val origin = plan.interpolator
        // isFailedSession feeds only the log line below.
        val isFailedSession = origin?.isFailure() == true

        logDebug {
            "[SESSION_STOPPING] State=ACTIVE Stopping=true " +
                    "Origin=$origin TriggeringUpload=${!isFailedSession}"
        }

        // Time tracking starts only for stop commands, and its exceptions are swallowed so they
        // cannot abort the stop.
        if (!triggeredByUpload) {
            try {
                stateTracker.startTimeTracking()
            } catch (_: Exception) {
            }
        }

        try {
            var stopSucceeded = true
            // The plan's work runs on Dispatchers.Default; its Boolean result becomes the value
            // every waiter and listener receives.
            withContext(stopDispatcher) {
                stopSucceeded = sessionStore.executeStop(context, plan)
            }
            logVerbose(Verbose.LogLevel.INFO) { "[SESSION_STOPPED] State=STOPPED SessionEnded=true" }
            if (triggeredByStopCommand) {
                var pendingSessionId: String? = null
                // The lifecycle update, flag reset, deferred completion and listener detach happen
                // under one lock, so a concurrent stopSession or checkStopped sees either all of
                // them or none.
                val listeners = stateMutex.withLock {
                    pendingSessionId = stateTracker.stopCompleted()
                    SessionTracker.getInstance().configState.let {
                        it.active.set(false); it.recording.set(false); it.startRequested.set(false)
                    }
                    getSessionState(sessionId).complete(stopSucceeded)
                    getListeners(sessionId)
                }
                // Listeners are invoked after the lock is released, so a callback that issues a
                // new stop request cannot block on stateMutex.
                listeners.forEach { it.onStopped(sessionId, stopSucceeded) }
                // The queued session id returned by stopCompleted is only logged here.
                if (pendingSessionId != null) {
                    logDebug { "[SESSION_PENDING_START] Starting queued session: $pendingSessionId" }
                }
            } else {
                getSessionState(sessionId).complete(stopSucceeded)
                getListeners(sessionId).forEach { it.onStopped(sessionId, stopSucceeded) }
            }
            return stopSucceeded
        } catch (e: Exception) {
            logVerbose(Verbose.LogLevel.ERROR) {
                "[SESSION_STOP_ERROR] Error=${e.javaClass.simpleName} Message=${e.message} " +
                        "Stack=${e.stackTraceToString()}"
            }
            if (!triggeredByStopCommand) {
                getSessionState(sessionId).complete(false)
                getListeners(sessionId).forEach { it.onStopped(sessionId, false) }
            } else {
                val listeners = stateMutex.withLock {
                    // A null exception message is passed as an empty string.
                    stateTracker.transitionToFailed(FailureReason.INTERNAL_ERROR, e.message ?: "")
                    getSessionState(sessionId).complete(false)
                    getListeners(sessionId)
                }
                listeners.forEach { it.onStopped(sessionId, false) }
            }
            return false
        } finally {
            // The entry is removed on both outcomes; coroutines already holding the deferred still
            // see its value, while later lookups find null and fall back to the FailedResult
            // check.
            sessionStates.remove(sessionId)
        }
    }

    /**
     * origin is asserted non-null in every branch except the final one, so a null origin in
     * Running, Stopping or pre-service states throws NullPointerException.
     */
    private suspend fun prepareStop(
        sessionId: String,
        e: LifecycleState2,
        origin: StopOrigin?,
        listener: StopListener?
    ): SessionCommand {
        val current = e
        return when (current) {
            is RunningState -> {
                // Only StopInProgressAction or SessionCancellation mean this call started a stop;
                // any other result means another caller got there first.
                val transition = stateTracker.stopSession(origin!!.stopReason().code)
                if (transition !is StopInProgressAction && transition !is SessionCancellation) {
                    logStopSkip(stateTracker.stateFlow.value, "AlreadyStopping")
                    return Skip(sessionId)
                }
                addListener(sessionId, listener)
                ExecuteAction(sessionId, buildPlan(transition, sessionId, origin))
            }
            is StoppingState -> {
                addListener(sessionId, listener)
                // Creates the deferred if missing so that a joiner has a completion to await.
                getSessionState(sessionId)
                logDebug { "[SESSION_STOP_JOIN] Joining in-flight stop for $sessionId" }
                // awaitsCompletion decides whether dispatchStopResult waits or returns false at
                // once.
                JoinSessionState(sessionId, origin!!.awaitsCompletion())
            }
            is VerifyingState, is InitializingState, is ServiceStartingEvent -> {
                val transition = stateTracker.stopSession(origin!!.stopReason().code)
                if (transition !is StopInProgressAction && transition !is SessionCancellation) {
                    logStopSkip(stateTracker.stateFlow.value, "AlreadyStopping")
                    return Skip(sessionId)
                }
                // The listener is filed under the id from the transition, which may differ from
                // the caller's sessionId, so finishStop detaches it under the same key.
                val activeSessionId =
                    when (transition) {
                        is StopInProgressAction -> transition.session.localSessionId
                        is SessionCancellation -> transition.sessionId
                        else -> null
                    } ?: sessionId
                addListener(activeSessionId, listener)
                // sessionId matters to buildPlan only in its LocalStopPlan fallback.
                val plan = buildPlan(transition, sessionId, origin)
                logDebug {
                    "[SESSION_STOP_PRE_SERVICE] State=$current Transitioned=Stopping " +
                            "Plan=${plan::class.simpleName}"
                }
                ExecuteAction(activeSessionId, plan)
            }
            else -> {
                // The listener is registered here and then answered with false when
                // dispatchStopResult handles the Skip, so it fires exactly once.
                addListener(sessionId, listener)
                logStopSkip(current, "AlreadyStopped")
                Skip(sessionId)
            }
        }
    }

    /**
     * Builds the stop plan for a lifecycle transition.
     */
    private fun buildPlan(transition: Command, localSessionId: String, origin: StopOrigin): ViewUtils2 =
        when (transition) {
            is StopInProgressAction -> SessionStopPlan(transition.session, origin)
            is SessionCancellation -> QueuedStopPlan(transition.sessionId, origin)
            else -> LocalStopPlan(localSessionId)
        }


    /**
     * Runs outside stateMutex, so the finishStop and await calls below can block without holding
     * the lock.
     */
    private suspend fun dispatchStopResult(result: SessionCommand): Boolean {
        return when (result) {
            is ExecuteAction -> {
                val sessionId = result.localSessionId
                val plan = result.stopPlan
                finishStop(sessionId, plan)
            }
            is JoinSessionState -> {
                // The caller gets false at once, but any listener it registered still fires when
                // the in-flight stop finishes.
                if (!result.awaitCompletion) {
                    false
                } else {
                    // Example: an in-flight stop that takes 2000 ms makes this return false at
                    // 1500 ms, even though that stop may later complete with true.
                    withContext(Dispatchers.Default) {
                        withTimeoutOrNull(timeoutMs) {
                            sessionStates[result.localSessionId]?.await()
                                ?: (stateTracker.stateFlow.value !is FailedResult)
                        }
                    } ?: false
                }
            }
            else -> {
                // Any SessionCommand other than ExecuteAction or JoinSessionState must be a Skip,
                // or this cast throws ClassCastException.
                val sessionId = (result as Skip).sessionId
                getListeners(sessionId).forEach { it.onStopped(sessionId, false) }
                false
            }
        }
    }




    /**
     * Detach listeners for a session.
     */
    private fun getListeners(sessionId: String): List<StopListener> {
        // Removing the list detaches it, so each registered listener is notified at most once.
        if (sessionId.isEmpty()) return emptyList()
        val listeners = sessionListeners.remove(sessionId) ?: return emptyList()
        return listeners
    }



    private fun addListener(sessionId: String, listener: StopListener?) {
        if (listener == null) return
        // A main-looper Handler is created for each registered listener and passed to its wrapper.
        val handler = Handler(Looper.getMainLooper())
        val wrapper = ListenerWrapper(handler, listener)
        if (sessionId.isEmpty()) {
            // An empty id cannot be keyed, so the listener is answered immediately with false
            // instead of being stored.
            wrapper.onStopped("", false)
            return
        }
        // getOrPut on a ConcurrentMap never replaces an existing list, so listeners added
        // concurrently for one id share the same list.
        sessionListeners.getOrPut(sessionId) { CopyOnWriteArrayList() }.add(wrapper)
    }




    /**
     * Retrieve or create the stop completion
     * for a session.
     */
    private fun getSessionState(sessionId: String): CompletableDeferred<Boolean> =
        sessionStates.getOrPut(sessionId) { CompletableDeferred() }



    /**
     * Always logs at WARNING, and only when verbose logging is on.
     */
    private fun logStopSkip(zb: LifecycleState2, reason: String) {
        logVerbose(Verbose.LogLevel.WARNING) { "[SESSION_STOP_SKIP] State=$zb Reason=$reason Result=false" }
    }

    /**
     * Logs at INFO level when both verbose and debug logging are enabled.
     */
    private inline fun logDebug(message: () -> String) {
        // The message lambda is evaluated only when both flags are set, so disabled logging costs
        // no string building.
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(message(), Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Logs at the given level when verbose logging is enabled.
     */
    private inline fun logVerbose(level: Verbose.LogLevel, message: () -> String) {
        // Failures while building or writing the message are printed and never propagate to the
        // stop path.
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal(message(), level, Verbose.LogTag.SESSION)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}

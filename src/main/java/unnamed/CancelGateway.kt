/*
 * Coordinates cancellation of a recording session. cancel picks the session id and, under that
 * session's mutex, decides whether to skip, report a cancel already in progress, or go ahead. It
 * then carries out the chosen path after releasing the lock. resolveSession turns the id into a
 * LeaseResult: the network client's lease when the id is the live session, otherwise an
 * OfflineSession whose backend id is read from stored session info. handleOutcome records the
 * cancel with the orchestrator's registry, stops the session where the lease needs a stop, and
 * ends in markCancelled or markFailed. Per-session CancelState lives in sessionStates, and each
 * terminal state starts the cleanup job.
 */
package unnamed

import android.content.Context
import com.uxcam.screenaction.log.Verbose
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * gatewayProvider and sessionEnv share a type but serve different roles: gatewayProvider is
 * invoked to obtain a SessionStopper, and sessionEnv supplies the module whose network client
 * holds the live session state.
 */
internal class CancelGateway(
    context: Context,
    config: ConfigState2,
    val orchestrator: SessionUploader?,
    val gatewayProvider: ScreenActionModuleProvider,
    val eventBus: ActionHub,
    val sessionEnv: ScreenActionModuleProvider,
) {
    /**
     * Holds one LifecycleHolder per session id. Its mutex serializes cancel decisions for that id,
     * and its state drives the skip checks. updateState replaces entries rather than mutating
     * them.
     */
    val sessionStates = ConcurrentHashMap<String, LifecycleHolder>()
    /**
     * stateLock guards the read-and-replace of a holder in updateState. jobLock guards
     * startCleanup, so a new cleanup job is launched only when the previous one is no longer
     * active.
     */
    val stateLock = ReentrantLock()
    val jobLock = ReentrantLock()

    /**
     * Handle of the current cleanup sweep, replaced by startCleanup once the previous job has
     * finished.
     */
    @Volatile
    var cleanupJob: Job? = null
    /**
     * Scope on Dispatchers.Default that hosts the cleanup job.
     */
    val scope = CoroutineScope(Job() + Dispatchers.Default)

    suspend fun cancel(
        type: TransitionBase,
        reason: CancelReason?,
        explicitLocalStepId: String?,
    ): GatewayResult {
        // An explicit id wins. Otherwise the network client's current session id is used, and a
        // missing one becomes the empty string, which is rejected below as NO_ACTIVE_SESSION.
        val sessionId =
            explicitLocalStepId
                ?: ((sessionEnv.module.getNetworkClient().stateFlow.value as LifecycleState2).sessionId ?: "")
        // The holder is created before locking so that every caller for the same id contends on
        // the same mutex. The empty id also gets an entry.
        val holder = sessionStates.getOrPut(sessionId) { LifecycleHolder() }

        // Only the decision runs under the mutex; logging, events and the stop itself run in the
        // let block after release. kotlinx Mutex is not reentrant, and markCancelled and
        // markFailed lock this same mutex again.
        return holder.mutex.withLock {
            when {
                sessionId.isEmpty() -> {
                    CancelDecision.SkipResult(
                        SkippedResult(StopReason.NO_ACTIVE_SESSION),
                    )
                }
                else -> {
                    val currentState = sessionStates[sessionId]?.state ?: CancelState.IDLE
                    // A second cancel for a session already marked CANCELLING returns
                    // AlreadyInProgress instead of starting another stop.
                    if (currentState == CancelState.CANCELLING) {
                        CancelDecision.InProgressSkip(sessionId)
                    } else {
                        // Check skip conditions
                        val current = (sessionEnv.module.getNetworkClient().stateFlow.value as LifecycleState2).sessionId
                        val skipReason =
                            when {
                                // CANCELLED counts as a skip only while the id is still the
                                // network client's current session. For example, with explicit id
                                // B while the live session is A, this check is skipped and the
                                // call goes on to resolveSession.
                                current == sessionId -> {
                                    val st = sessionStates[sessionId]?.state ?: CancelState.IDLE
                                    when {
                                        st == CancelState.CANCELLED
                                        -> StopReason.ALREADY_CANCELLED

                                        else -> null
                                    }
                                }

                                else -> null
                            }

                        if (skipReason != null) {
                            CancelDecision.SkipResult(SkippedResult(skipReason))
                        } else {
                            // Prepare cancellation parameters
                            val cancelReason = reason ?: type.mapToCancelEventType()
                            // localStepId always equals sessionId, since both are
                            // explicitLocalStepId when it is given and the same fallback
                            // otherwise.
                            val localStepId =
                                when {
                                    explicitLocalStepId != null -> explicitLocalStepId
                                    else -> sessionId
                                }

                            // Resolve session
                            val leaseOutcome = resolveSession(localStepId, cancelReason)

                            // NoOpAlreadyCancelled and LeaseDenied end as skips, and any other
                            // LeaseResult proceeds. Setting CANCELLING while the mutex is still
                            // held makes a concurrent caller for the same id take the
                            // InProgressSkip branch.
                            when {
                                leaseOutcome is NoOpAlreadyCancelled -> {
                                    CancelDecision.SkipResult(
                                        SkippedResult(StopReason.ALREADY_CANCELLED),
                                    )
                                }

                                leaseOutcome is LeaseResult.LeaseDenied -> {
                                    CancelDecision.SkipResult(
                                        SkippedResult(StopReason.NO_ACTIVE_SESSION),
                                    )
                                }

                                else -> {
                                    // Update state to CANCELLING
                                    updateState(sessionId, CancelState.CANCELLING)
                                    // The start time is taken after CANCELLING is set;
                                    // markCancelled subtracts it to report elapsed milliseconds.
                                    val startTime = System.currentTimeMillis()
                                    CancelDecision.CancelPending(
                                        localStepId,
                                        cancelReason,
                                        leaseOutcome,
                                        startTime,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }.let { pending ->
            when (pending) {
                is CancelDecision.SkipResult -> {
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.logInternal("[CANCEL_GATEWAY] Cancel skipped: ${pending.result.reason}", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Skip events carry the StopReason name. Unlike the in-progress path, an
                    // exception from this emit propagates to the caller.
                    eventBus.emit(SkippedResult2(pending.result.reason.name))
                    pending.result
                }

                is CancelDecision.InProgressSkip -> {
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.logInternal("[CANCEL_GATEWAY] Cancel already in progress for session ${pending.sessionId}", Verbose.LogLevel.WARNING, Verbose.LogTag.SESSION)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        eventBus.emit(AlreadyInProgress2(pending.sessionId))
                    } catch (e: Exception) {
                        // a failed event does not change the result
                    }
                    GatewayResult.AlreadyInProgress(pending.sessionId)
                }

                is CancelDecision.CancelPending -> {
                    try {
                        if (Verbose.verboseEnabled) {
                            try {
                                Verbose.logInternal("[CANCEL_GATEWAY] Cancelling session: local=${pending.localStepId}, backend=${pending.lease.backendSessionId}, reason=${pending.type}", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        eventBus.emit(
                            RequestedEvent(pending.type, type, pending.localStepId),
                        )
                        // handleOutcome can record FAILED without throwing, when a stop returns
                        // false, so the stored state is read back to choose between Failure and
                        // SessionSuccess.
                        handleOutcome(pending.localStepId, pending.type, pending.lease, pending.startedAt)
                        if (sessionStates[pending.localStepId]?.state == CancelState.FAILED) {
                            GatewayResult.Failure("Stop did not complete for cancelled session")
                        } else {
                            GatewayResult.SessionSuccess(pending.localStepId, pending.type)
                        }
                    } catch (e: Exception) {
                        // Thrown failures, such as a rethrown registry error, also mark the
                        // session FAILED with fromCancel true before Failure is returned.
                        markFailed(pending.localStepId, pending.lease.backendSessionId, pending.type, e.message ?: "Unknown error", true)
                        GatewayResult.Failure(e.message ?: "Unknown error")
                    }
                }
            }
        }
    }

    /**
     * Returns the network client's lease when localStepId is the live session. Otherwise it builds
     * an OfflineSession with a backend id looked up on a best-effort basis.
     */
    suspend fun resolveSession(
        localStepId: String,
        reason: CancelReason,
    ): LeaseResult {
        val env = sessionEnv.module
        val client = env.getNetworkClient()
        val internalSessionId = (env.getNetworkClient().stateFlow.value as LifecycleState2).sessionId
        if (internalSessionId != null && internalSessionId == localStepId) {
            return client.acquireLease(localStepId, reason.code)
        }
        // The backend id comes from the current session snapshot when the id matches the live
        // session. Otherwise it comes from session info stored in a file named localStepId under
        // FileUtils.getRootUrl(true). Any exception leaves it null rather than failing the cancel.
        val backend =
            try {
                val backendId = (env.getNetworkClient().stateFlow.value as LifecycleState2).sessionId
                if (backendId != null && backendId == localStepId) {
                    val snapshot = env.getNetworkClient().getCurrentSession()
                    FileUtils2.backendIdOf(snapshot)
                } else {
                    null
                } ?: run {
                    val sequenceId = FileUtils.getRootUrl(true)
                    FileUtils2.backendIdOf(
                        FileUtils2.loadSessionInfo(
                            File(sequenceId, localStepId),
                        ),
                    )
                }
            } catch (e: Exception) {
                null
            }
        return LeaseResult.OfflineSession(
            localStepId,
            backend,
        )
    }

    suspend fun handleOutcome(
        localStepId: String,
        type: CancelReason,
        lease: LeaseResult,
        startedAt: Long,
    ) {
        // Failure is rethrown only on the paths that continue the cancel
        val registration =
            runCatching {
                // With no orchestrator the block yields null, so the registration counts as
                // successful.
                orchestrator?.let { it.cancelRegistry.recordCancel(type.code, localStepId, lease.backendSessionId) }
            }
        when (lease) {
            is LeaseResult.OfflineSession -> {
                // Offline and pre-service leases need no stop. After the registry check, the
                // orchestrator is notified, the state becomes CANCELLED and the path is logged.
                registration.getOrThrow()
                notifyOrchestrator(localStepId, type)
                markCancelled(localStepId, lease.backendSessionId, type, startedAt)
                logOutcome(lease)
            }

            is LeaseResult.LeaseGranted -> {
                registration.getOrThrow()
                // cancelCompleted may return a pending session it promoted into the freed slot;
                // that id is only logged here.
                val promotedSessionId = sessionEnv.module.getNetworkClient().cancelCompleted(localStepId)
                if (promotedSessionId != null) {
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.logInternal("[CANCEL_GATEWAY] Pre-service cancel freed slot, pending session $promotedSessionId promoted to Verifying", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                notifyOrchestrator(localStepId, type)
                markCancelled(localStepId, lease.backendSessionId, type, startedAt)
                logOutcome(lease)
            }

            is LeaseResult.ActiveSession -> {
                // For ActiveSession and JoinExistingStop the stop runs before a registry failure
                // is rethrown. A stop can therefore complete even when the cancel is then reported
                // as failed.
                val stopped = stopActiveGateway(lease)
                registration.getOrThrow()
                onStopResult(stopped, localStepId, lease.backendSessionId, type, startedAt, lease)
            }

            is LeaseResult.JoinExistingStop -> {
                // A missing SessionStopper counts as not stopped, which onStopResult turns into
                // markFailed.
                val gateway = gatewayProvider.invoke() as SessionStopper?
                val stopped = gateway?.checkStopped(localStepId) ?: false
                registration.getOrThrow()
                onStopResult(stopped, localStepId, lease.backendSessionId, type, startedAt, lease)
            }

            else -> Unit
        }
    }

    /**
     * Sets CANCELLED under the session's mutex, then emits CancelledEvent with elapsed equal to
     * now minus startedAt. For example, startedAt 1000 and now 1250 reports 250.
     */
    suspend fun markCancelled(
        localStepId: String,
        backendSessionId: String?,
        type: CancelReason,
        startedAt: Long,
    ) {
        sessionStates.getOrPut(localStepId) { LifecycleHolder() }.mutex.withLock {
            updateState(localStepId, CancelState.CANCELLED)
        }
        val elapsed = System.currentTimeMillis() - startedAt
        eventBus.emit(
            CancelledEvent(localStepId, backendSessionId, type, elapsed),
        )
    }

    /**
     * Counterpart of markCancelled for the FAILED state; fromCancel and message are passed to the
     * event unchanged.
     */
    suspend fun markFailed(
        localStepId: String,
        backendSessionId: String?,
        reason: CancelReason,
        message: String,
        fromCancel: Boolean,
    ) {
        sessionStates.getOrPut(localStepId) { LifecycleHolder() }.mutex.withLock {
            updateState(localStepId, CancelState.FAILED)
        }
        eventBus.emit(
            SessionFailedEvent(localStepId, backendSessionId, reason, message, fromCancel),
        )
    }

    /**
     * Returns false rather than throwing when no SessionStopper is available or executeStop
     * throws, so callers only ever see a boolean.
     */
    suspend fun stopActiveGateway(lease: LeaseResult.ActiveSession): Boolean {
        val gateway =
            gatewayProvider.invoke() as SessionStopper? ?: run {
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal("[CANCEL_GATEWAY] stopGateway unavailable for ${lease.localSessionId}", Verbose.LogLevel.WARNING, Verbose.LogTag.SESSION)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return false
            }
        val success =
            try {
                // The stop plan pairs the leased session with NoUploadPolicy, matching the
                // no-upload wording in the log line below.
                gateway.executeStop(
                    SessionStopPlan(
                        lease.session,
                        NoUploadPolicy,
                    ),
                )
            } catch (e: Exception) {
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal("[CANCEL_GATEWAY] Failed to execute cancel-stop: ${e.message}", Verbose.LogLevel.WARNING, Verbose.LogTag.SESSION)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                return false
            }
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal("[CANCEL_GATEWAY] Stop completed for session ${lease.localSessionId}, success=$success (no upload)", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return success
    }

    /**
     * Shared tail for both stop paths: true leads to notifying the orchestrator and CANCELLED,
     * false leads to FAILED with fromCancel true. The lease path is logged either way.
     */
    suspend fun onStopResult(
        success: Boolean,
        localStepId: String,
        backendSessionId: String?,
        type: CancelReason,
        startedAt: Long,
        lease: LeaseResult,
    ) {
        when {
            success -> {
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal("[CANCEL_GATEWAY] Stop completed successfully for session $localStepId", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                notifyOrchestrator(localStepId, type)
                markCancelled(localStepId, backendSessionId, type, startedAt)
            }

            else -> {
                markFailed(localStepId, backendSessionId, type, "Stop did not complete for cancelled session", true)
            }
        }
        logOutcome(lease)
    }

    /**
     * Has no effect while a sweep is active. The check and the launch both happen under jobLock,
     * so two terminal updates racing here cannot start two jobs.
     */
    fun startCleanup() {
        jobLock.withLock {
            val existingJob = cleanupJob
            if (existingJob?.isActive == true) return

            val cleanupScope = scope
            cleanupJob = cleanupScope.launchCleanup()
        }
    }

    /** Launches the sweep of finished cancel states (SuspendTask kind 7) in this scope. */
    private fun CoroutineScope.launchCleanup(): Job =
        launch(block = SuspendTask(this@CancelGateway, null, 7) as suspend CoroutineScope.() -> Unit)

    /**
     * Queues a SessionUploadTask on the orchestrator's executor, so the notification runs
     * asynchronously. Without an orchestrator nothing is queued, but the debug line is still
     * logged.
     */
    fun notifyOrchestrator(
        localStepId: String,
        type: CancelReason,
    ) {
        orchestrator?.let {
            it.executor.execute(
                SessionUploadTask(
                    it,
                    localStepId,
                    null,
                    type.code,
                ),
            )
        }
        if (Verbose.verboseEnabled) {
            try {
                Verbose.logInternal("[CANCEL_GATEWAY] Notified orchestrator of cancel for local=$localStepId", Verbose.LogLevel.DEBUG, Verbose.LogTag.SESSION)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Rebuilds the holder rather than mutating it, keeping the same mutex and stateFlow. A caller
     * that holds the mutex and any collectors of the flow therefore keep working with the same
     * objects.
     */
    fun updateState(
        sessionId: String,
        state: CancelState,
    ) {
        try {
            val isTerminal = state == CancelState.CANCELLED || state == CancelState.FAILED
            stateLock.withLock {
                // An absent entry gets a fresh holder, and with it a fresh mutex.
                val holder = sessionStates[sessionId] ?: LifecycleHolder()
                holder.stateFlow.value = state

                // terminalAt is set only for CANCELLED and FAILED; CANCELLING stores null.
                val tm = if (isTerminal) System.currentTimeMillis() else null
                sessionStates[sessionId] =
                    LifecycleHolder(
                        state = state,
                        mutex = holder.mutex,
                        stateFlow = holder.stateFlow,
                        terminalAt = tm,
                    )
            }

            // startCleanup runs after stateLock is released, so the two locks are never held
            // together here.
            if (isTerminal) {
                startCleanup()
            }
        } catch (e: Exception) {
            // Errors are logged and not rethrown, so callers carry on as if the update succeeded.
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("[CANCEL_GATEWAY] Error updating state for session $sessionId: ${e.message}", Verbose.LogLevel.ERROR, Verbose.LogTag.SESSION)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    companion object {
        /**
         * NoOpTransition maps to API_CALL, the same reason as PrefixKindApiTransition. The when
         * has no else branch, so adding a TransitionBase subtype makes this fail to compile until
         * it is mapped.
         */
        fun TransitionBase.mapToCancelEventType(): CancelReason =
            when (this) {
                is PrefixKindApiTransition -> CancelReason.API_CALL
                is DataFilterTransition -> CancelReason.DATA_FILTER
                is BackgroundTransition -> CancelReason.ALREADY_IN_BACKGROUND
                is TechFaultTransition -> CancelReason.TECH_FAULT
                is NoOpTransition -> CancelReason.API_CALL
            }

        /**
         * Labels follow the lease type names except two: LeaseDenied is logged as NotFound and
         * LeaseGranted as PreServiceSession.
         */
        fun logOutcome(lease: LeaseResult) {
            val path =
                when (lease) {
                    is LeaseResult.ActiveSession -> "ActiveSession"
                    is LeaseResult.OfflineSession -> "OfflineSession"
                    is LeaseResult.JoinExistingStop -> "JoinExistingStop"
                    is NoOpAlreadyCancelled -> "AlreadyCancelled"
                    is LeaseResult.LeaseDenied -> "NotFound"
                    is LeaseResult.LeaseGranted -> "PreServiceSession"
                }
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.logInternal("[CANCEL_GATEWAY] Cancel path: $path (local=${lease.localSessionId}, backend=${lease.backendSessionId})", Verbose.LogLevel.INFO, Verbose.LogTag.SESSION)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

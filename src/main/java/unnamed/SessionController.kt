/*
 * Starts recording sessions in two phases. The first phase runs under the state mutex: it guards
 * on the lifecycle state, runs the precondition checks, registers a fresh local id with the
 * lifecycle and returns either a finished outcome or a StartPlan. The second phase runs outside
 * that lock: it waits for queued plans, verifies the identity on the IO dispatcher and turns the
 * verification result into a started, skipped or failed result. A successful verification builds a
 * RecorderConfig through createSessionContext, which also creates the session directory and the
 * upload record. The errorReporter's actionRefs entry for the local id lives until runSessionStart
 * finishes the plan, so cancelSessionStart can still read it.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import com.uxcam.datamodel.UXConfig
import com.uxcam.screenaction.log.Verbose
import unnamed.GatewayResult.AlreadyInProgress
import unnamed.StartFailure as FailureResult

import java.io.File
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs a [SessionRequest] through precondition checks, lifecycle state guards,
 * server verification and session context creation.
 */
class SessionController(
    val appContext: Context,
    val storage: VerificationManager,
    val uploader: ActionHub,
    dependency: ConfigState2,
    val configManager: ScreenStateHolder,
    val sessionIdFactory: SessionDataFactory,
    val offlineStore: OfflineSessionStore,
    val eventLogger: BridgeHelper,
    val stateMutex: Collector2,
    val errorReporter: LifecycleManager,
    val activityTracker: ProcessLifecycleObserver,
    val asyncScope: AsyncScopeImpl,
) : SessionGateway {
    /**
     * Local ids already handed to uploader.onSessionStarted. registerSession and abortSession read
     * and change it only while holding mutex.
     */
    val pendingSessionIds = LinkedHashSet<String>()
    /**
     * Guards only pendingSessionIds. It is separate from stateMutex, which serialises the start
     * decision in startSession2.
     */
    val mutex = Mutex()
    /**
     * Built on first access to value, with this controller passed in. The same holder answers the
     * refusal checks in checkPreconditions and in verifyRecordingSession.
     */
    val recordingPolicy = lazy { RecordingPolicyHolder(this) }

    // ── Pre-verification checks ───────────────────────────────────────────────

    fun checkPreconditions(request: SessionRequest): StartResult? {
        // Runs the checks in a fixed order and returns the first failure: manual-stop suppression,
        // user opt-out, multi-session status, server recording policy, then a killed app key. It
        // returns null only when every check passes, and startSession2 treats null as permission
        // to continue.
        val trigger = request.reasonName()
        val lifecycle = errorReporter
        val stoppedGeneration = lifecycle.stoppedGeneration
        val currentGeneration = lifecycle.generation.get()
        // Auto start stays suppressed only while the stopped generation equals the current one;
        // any later generation bump lifts it. A ManualStartRequest always passes this
        // check.
        val autoStartSuppressed = stoppedGeneration != null && stoppedGeneration == currentGeneration
        logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[PRECONDITION_CHECK_STOPPED] Trigger=$trigger AutoStartSuppressed=$autoStartSuppressed"
        }
        if (autoStartSuppressed) {
            if (request !is ManualStartRequest) {
                logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                    "[PRECONDITION_FAILED_STOPPED] Trigger=$trigger Reason=MANUALLY_STOPPED Result=SKIPPED"
                }
                return SkippedResult(SkipReason.MANUALLY_STOPPED, "SDK has been manually stopped", request)
            }
            logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                "[PRECONDITION_BYPASS_STOPPED] Trigger=$trigger Reason=EXPLICIT_NEW_SESSION Result=CONTINUE"
            }
        }

        // Mode 0 is Context.MODE_PRIVATE. A missing opt_out key reads as false, so only an
        // explicit true opt-out produces USER_OPTED_OUT. This is a FailureResult, not a skip.
        val sharedPreferences: SharedPreferences? = appContext.getSharedPreferences("UXCamPreferences", 0)
        val hasOptedOut = sharedPreferences != null && sharedPreferences.getBoolean("opt_out", false)
        logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[PRECONDITION_CHECK_OPTOUT] Trigger=$trigger HasOptedOut=$hasOptedOut"
        }
        if (hasOptedOut) {
            logIfVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.ERROR) { "User has opted out of tracking" }
            return FailureResult(FailureReason.USER_OPTED_OUT, "User has opted out", null, request)
        }

        // Only SharedInstance requests are held to the multi-session setting. Any status other
        // than ENABLED, including a null one, skips the start.
        if (request is SharedInstance) {
            val multiSessionRecordStatus = configManager.currentConfig().multiSessionRecordStatus
            logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                "[PRECONDITION_CHECK_MULTISESSION] Trigger=$trigger MultiSessionStatus=$multiSessionRecordStatus"
            }
            if (multiSessionRecordStatus != UXConfig.MultiSessionRecordStatus.ENABLED) {
                logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                    "[PRECONDITION_FAILED_MULTISESSION] Trigger=$trigger MultiSessionStatus=$multiSessionRecordStatus" +
                            " Reason=MULTI_SESSION_DISABLED Result=SKIPPED"
                }
                return SkippedResult(SkipReason.MULTI_SESSION_DISABLED, "Multi-session recording is disabled", request)
            }
        }

        // A non-null refusal from the policy holder skips the start before any verification
        // request is made. The refusal text is embedded in the skip message.
        val refusal = recordingPolicy.value.refusal()
        if (refusal != null) {
            return SkippedResult(SkipReason.RECORDING_REFUSED, "Server recording policy: $refusal", request)
        }

        // The lifecycle's current state blocks a start only when it is a FailedResult whose reason
        // is INVALID_APP_KEY. handleVerificationFailure reports that same reason for error
        // ordinals 0 and 5.
        val lifecycleState = errorReporter.stateFlow.value
        val isAppKeyKilled = lifecycleState is FailedResult && lifecycleState.reason == FailureReason.INVALID_APP_KEY
        logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[PRECONDITION_CHECK_APPKEY] Trigger=$trigger LifecycleState=$lifecycleState IsAppKeyKilled=$isAppKeyKilled"
        }
        if (isAppKeyKilled) {
            logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                "[PRECONDITION_FAILED_APPKEY] Trigger=$trigger Reason=APP_KEY_KILLED Result=SKIPPED"
            }
            return SkippedResult(SkipReason.APP_KEY_KILLED, "App key is killed", request)
        }
        logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[PRECONDITION_PASSED] Trigger=$trigger AllChecksPass=true"
        }
        return null
    }

    // ── Verification of a start plan ──────────────────────────────────────────

    suspend fun completeStart(plan: StartPlan): StartResult {
        // Second phase of a start. It runs outside stateMutex, so the verification network call
        // does not hold up other start requests. Its caller, runSessionStart, removes the
        // actionRefs entry for localId once this returns or throws.
        val request = plan.request
        val appKey = plan.appKey
        val localId = plan.localId
        // A queued plan goes on only if the lifecycle moves to verifying this exact local id.
        // Otherwise the caller gets AlreadyInProgress and no verification happens.
        if (plan.queued && !awaitSessionReady(localId)) {
            logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                "[LIFECYCLE] Queued session $localId no longer pending; skipping verification"
            }
            return AlreadyInProgress(request)
        }
        // Queued plans carry no identity (see startSession2), so one is built here, after the
        // wait.
        val identity = plan.identity ?: sessionIdFactory.buildSession()
        // Any exception from verify, including network and storage errors, becomes a FailureResult
        // through handleVerificationError. Those errors never reach runSessionStart as exceptions.
        val verification: VerificationResult = try {
            withContext(Dispatchers.IO) { identity.verify(storage, appKey) }
        } catch (e: Exception) {
            logIfVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.ERROR) {
                "Session verification failed: ${e.message}"
            }
            return handleVerificationError(request, localId, e)
        }
        // PolicyRefused is cancelled under NonCancellable, so recording the cancel and abandoning
        // the verification finish even if the calling coroutine is cancelled meanwhile. A
        // PolicyRefused without a result passes a null label.
        return when (verification) {
            is PolicyRefused -> withContext(Dispatchers.IO + NonCancellable) {
                cancelSessionStart(
                    request,
                    localId,
                    verification.result?.verifiedSettingsId,
                    SkipReason.RECORDING_REFUSED,
                    "Server recording policy: ${verification.refusal}",
                    true
                )
            }

            is SettingsSuccessResult -> verifyRecordingSession(verification, request, appKey, localId)
            is VerificationFailure -> handleVerificationFailure(verification, request, appKey, localId)
        }
    }

    /**
     * Waits up to 30 seconds for a queued session; returns true only if the lifecycle
     * is then verifying this session.
     */
    suspend fun awaitSessionReady(localSessionId: String): Boolean {
        // On timeout the result is null, the queued id is cleared, and false is
        // returned. A state that arrives in time counts only if it is VerifyingState for this
        // exact local id.
        val state = withTimeoutOrNull(30_000L) {
            // Suspends until the lifecycle resolves the pending session. A state arriving after
            // 30_000 ms is ignored and treated as a timeout.
            errorReporter.awaitPendingResolution()
        }
        if (state != null) {
            return state is VerifyingState && state.sessionId == localSessionId
        }
        // On timeout the queued entry is dropped from the lifecycle, so it is not verified later
        // without a caller waiting for it.
        errorReporter.clearQueuedSession(localSessionId)
        return false
    }

    // ── Start request under the state mutex ───────────────────────────────────

    suspend fun startSession2(request: SessionRequest): StartDecision {
        // Everything inside this block runs under stateMutex, so two requests cannot both pass the
        // state guard and register a local id at once. Each return inside the block leaves
        // startSession2 directly with a finished StartOutcome.
        return stateMutex.withLock {
            val trigger = request.reasonName()
            logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                "[SESSION_START_REQUEST] Trigger=$trigger State=${errorReporter.stateFlow.value}"
            }

            // RUNNING gives a skip. VERIFYING, INITIALIZING and SERVICE_STARTING give
            // AlreadyInProgress. Any other state, such as idle, stopped or failed, goes on to the
            // precondition checks.
            when (errorReporter.stateFlow.value) {
                is RunningState -> {
                    logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                        "[SESSION_ALREADY_ACTIVE] Trigger=$trigger State=RUNNING " +
                                "Result=SKIPPED Reason=SESSION_ALREADY_ACTIVE"
                    }
                    return StartOutcome(
                        SkippedResult(
                            SkipReason.SESSION_ALREADY_ACTIVE,
                            "Session is already active",
                            request
                        )
                    )
                }

                is VerifyingState -> {
                    logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                        "[SESSION_IN_PROGRESS] Trigger=$trigger State=VERIFYING " +
                                "Result=ALREADY_IN_PROGRESS"
                    }
                    return StartOutcome(AlreadyInProgress(request))
                }

                is InitializingState -> {
                    logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                        "[SESSION_INITIALIZING] Trigger=$trigger State=INITIALIZING " +
                                "Result=ALREADY_IN_PROGRESS"
                    }
                    return StartOutcome(AlreadyInProgress(request))
                }

                is ServiceStartingEvent -> {
                    logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                        "[SESSION_SERVICE_STARTING] Trigger=$trigger " +
                                "State=SERVICE_STARTING Result=ALREADY_IN_PROGRESS"
                    }
                    return StartOutcome(AlreadyInProgress(request))
                }

                else -> {
                    // Other states continue with the checks below
                }
            }

            // The verbose flags from a ManualStart's config are applied before the precondition
            // checks run, even when those checks then reject the request.
            if (request is ManualStart) {
                Verbose.configure(request.config.isVerboseLogEnabled, request.config.isVerboseDebugModeEnabled)
            }

            // checkPreconditions returns either a SkippedResult or a FailureResult. Both casts are
            // tried so the log shows whichever reason is set, and the other one stays null.
            val preconditionFailure = checkPreconditions(request)
            if (preconditionFailure != null) {
                val skipReason = (preconditionFailure as? SkippedResult)?.reason
                val failReason = (preconditionFailure as? FailureResult)?.reason
                logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                    "[SESSION_PRECONDITION_FAILED] Trigger=$trigger " +
                            "SkipReason=$skipReason FailureReason=$failReason"
                }
                return StartOutcome(preconditionFailure)
            }

            // A ManualStart supplies its own config; other requests use whatever
            // configManager currently holds.
            val currentConfig = if (request is ManualStart) {
                request.config
            } else {
                configManager.currentConfig()
            }
            // A null app key fails with INVALID_CONFIGURATION before any id is created or
            // registered, so the lifecycle state is left untouched.
            val appKey = currentConfig.appKey
            if (appKey == null) {
                logIfVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.ERROR) {
                    "App key is missing or invalid"
                }
                return StartOutcome(
                    FailureResult(
                        FailureReason.INVALID_CONFIGURATION,
                        "No app key provided",
                        null,
                        request
                    )
                )
            }

            // Create a local session ID
            val localId = run {
                // A random UUID makes the id unique. The suffix adds a value derived from the
                // clock.
                val uuid = UUID.randomUUID().toString()
                // Long.hashCode folds the 64-bit millisecond time into an Int by XORing its high
                // and low halves. The result can be negative, so the id may read like
                // "<uuid>--12345".
                val hashValue = java.lang.Long.hashCode(System.currentTimeMillis())
                "$uuid-$hashValue"
            }

            // Registers the new local id with the lifecycle. The sealed result decides whether
            // this request owns the start (Accepted), waits for it (Queued) or stops here.
            val registerResult = errorReporter.startSession(localId)

            logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                "[LIFECYCLE] startSession($localId) result: $registerResult"
            }
            // Only Accepted and Queued continue to a StartPlan; every other registration
            // result returns a finished outcome.
            val queued = when (registerResult) {
                is Accepted -> false

                is Queued -> {
                    logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.INFO) {
                        "[LIFECYCLE] Session $localId queued, deferring verification"
                    }
                    true
                }

                is SessionRestartResult.AlreadyInProgress -> {
                    logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                        "[LIFECYCLE] Session already starting, skipping"
                    }
                    return StartOutcome(AlreadyInProgress(request))
                }

                is IgnoredRunning -> {
                    logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                        "[LIFECYCLE] Session already running, skipping"
                    }
                    return StartOutcome(
                        SkippedResult(
                            SkipReason.SESSION_ALREADY_ACTIVE,
                            "Session is already running",
                            request
                        )
                    )
                }

                is AlreadyStarting -> {
                    logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                        "[LIFECYCLE] Session already queued, skipping"
                    }
                    return StartOutcome(AlreadyInProgress(request))
                }

                is RestartRejected -> {
                    logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                        "[LIFECYCLE] Session start rejected: Cannot restart session being stopped"
                    }
                    return StartOutcome(
                        SkippedResult(
                            SkipReason.SESSION_START_REJECTED,
                            "Cannot restart session being stopped",
                            request
                        )
                    )
                }
            }

            // Queued sessions get their identity only once verification begins
            val identity = if (queued) null else sessionIdFactory.buildSession()

            // The plan carries everything completeStart needs. queued=true with a null identity
            // means the identity is built only after awaitSessionReady succeeds.
            StartPlan(request, trigger, appKey, identity, localId, queued)
        }
    }

    suspend fun handleVerificationError(
        request: SessionRequest,
        localId: String,
        e: Exception
    ): FailureResult {
        // The lifecycle is told VERIFICATION_FAILED with the exception message, while the caller
        // receives UNKNOWN together with the exception itself as the cause.
        errorReporter.verificationFailed(localId, FailureReason.VERIFICATION_FAILED, e.message)
        return FailureResult(FailureReason.UNKNOWN, "Unexpected error: ${e.message}", e, request)
    }

    suspend fun cancelSessionStart(
        request: SessionRequest,
        localId: String,
        label: String?,
        skipReason: SkipReason,
        message: String,
        persistOffline: Boolean,
    ): SkippedResult {
        // The entry is still present here because runSessionStart removes it only after
        // completeStart returns. Any entry that is not a RequestedSession, or a missing one,
        // leaves recordedReason null.
        val pending = errorReporter.actionRefs[localId] as? RequestedSession
        val recordedReason = pending?.reasonCode
        // 4 is used when the pending start recorded no cancel reason
        val cancelReason = recordedReason ?: 4
        // Recording the cancel is best effort. Any exception is caught and logged, and the steps
        // below still run. When no SessionUploader instance exists, the success value is null and
        // nothing is recorded.
        val outcome = runCatching {
            SessionUploader.getInstance()?.let { registry ->
                registry.cancelRegistry.recordCancel(cancelReason, localId, label)
            }
        }
        outcome.onSuccess { disposition ->
            logIfDebug(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
                "[CANCEL_RECORD] Session=$localId Reason=$cancelReason Fallback=${recordedReason == null}" +
                        " Disposition=$disposition"
            }
        }
        outcome.exceptionOrNull()?.let { error ->
            logIfVerbose(Verbose.LogTag.VERIFY, Verbose.LogLevel.WARNING) {
                "[CANCEL_RECORD] ${error.message}"
            }
        }

        // persistOffline is false only on the stale-ownership path in verifyRecordingSession,
        // where the lifecycle no longer owns this id.
        if (persistOffline) {
            errorReporter.abandonVerification(localId)
        }

        // Queues an upload task for the cancelled session on the uploader's executor, carrying the
        // same label and cancel reason that were recorded above. Nothing is queued when no
        // SessionUploader instance exists.
        SessionUploader.getInstance()?.let { registry ->
            registry.executor.execute(SessionUploadTask(registry, localId, label, cancelReason))
        }
        return SkippedResult(skipReason, message, request)
    }

    suspend fun handleVerificationFailure(
        failure: VerificationFailure,
        request: SessionRequest,
        appKey: String,
        localId: String
    ): FailureResult {
        // Maps the error type's ordinal to the reason the caller sees. For example, ordinal 1
        // gives NETWORK_ERROR, ordinal 6 gives PRECONDITION_FAILED, and 0, 5 or any unlisted
        // ordinal gives VERIFICATION_FAILED.
        val reason = when (failure.errorType.ordinal) {
            0 -> FailureReason.VERIFICATION_FAILED
            1 -> FailureReason.NETWORK_ERROR
            5 -> FailureReason.VERIFICATION_FAILED
            6 -> FailureReason.PRECONDITION_FAILED
            else -> FailureReason.VERIFICATION_FAILED
        }
        // A second mapping gives the code sent to the lifecycle. Ordinal 0 gives the caller
        // VERIFICATION_FAILED but the lifecycle INVALID_APP_KEY, which later makes
        // checkPreconditions skip with APP_KEY_KILLED. Ordinal 1 reaches the lifecycle as
        // VERIFICATION_FAILED, not NETWORK_ERROR.
        val failureCode = when (failure.errorType.ordinal) {
            0, 5 -> FailureReason.INVALID_APP_KEY
            6 -> FailureReason.PRECONDITION_FAILED
            else -> FailureReason.VERIFICATION_FAILED
        }

        logIfVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.ERROR) {
            "Session verification failed: ${failure.errorMessage}"
        }
        logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
            "[SESSION_VERIFY_FAILED] FailureReason=$reason Exception=${failure.cause?.javaClass?.simpleName}"
        }

        // Reports the failure before logging it to analytics, so the lifecycle state changes even
        // if launching the analytics work fails.
        errorReporter.verificationFailed(localId, failureCode, failure.errorMessage)

        // Fire-and-forget analytics on asyncScope. Any exception thrown while launching is
        // swallowed by runCatching, and the result below is returned either way.
        runCatching {
            val logger = eventLogger
            val kindName = failure.errorType.name
            AnalyticsUtils.launchCoroutine(asyncScope, null, { _: Any?, _: Any? -> logger.logFormatted(appKey, kindName, failure) }, 3)
        }

        return FailureResult(reason, failure.errorMessage, failure.cause, request)
    }

    // ── Post-verification processing ──────────────────────────────────────────

    suspend fun verifyRecordingSession(
        result: SettingsSuccessResult,
        request: SessionRequest,
        appKey: String,
        localId: String
    ): StartResult {
        // The policy is checked again after verification, because the refusal may have appeared
        // while the request was in flight. This uses the same refusal path as completeStart.
        val refusal = recordingPolicy.value.refusal()
        if (refusal != null) {
            // A result that fell back to the cache is dropped, so the cancel gets a null label
            // instead of a cached settings id.
            val refused = PolicyRefused(refusal, if (result.metadata.fallbackFromCache) null else result)
            return withContext(Dispatchers.IO + NonCancellable) {
                cancelSessionStart(
                    request,
                    localId,
                    refused.result?.verifiedSettingsId,
                    SkipReason.RECORDING_REFUSED,
                    "Server recording policy: ${refused.refusal}",
                    true
                )
            }
        }

        val trigger = request.reasonName()
        // createSessionContext has side effects: it creates the session directory and commits an
        // upload record. These happen before the ownership and foreground checks, so they remain
        // even when the start is cancelled below.
        var sessionContext = createSessionContext(result, localId)
        var serverSessionId = result.verifiedSettingsId

        // False means lifecycle ownership of this local id has already ended. The start is
        // cancelled with persistOffline false, so abandonVerification is not called a second time.
        if (!errorReporter.onVerificationCompleted(sessionContext)) {
            logIfVerbose(Verbose.LogTag.VERIFY, Verbose.LogLevel.WARNING) {
                "[VERIFY_SKIPPED_STALE] Verification completed after lifecycle ownership ended. Trigger=" +
                        trigger + " AppKey=" + appKey.take(8) + " SessionId=" + serverSessionId
            }
            return cancelSessionStart(
                request,
                localId,
                serverSessionId,
                SkipReason.SESSION_START_REJECTED,
                "Verification completed after the session start was cancelled",
                false
            )
        }

        // A session is started only while the process is FOREGROUND. Any other visibility cancels
        // with APP_IN_BACKGROUND and persistOffline true.
        val visibility = activityTracker.visibilityState.value
        val isInForeground = visibility == ProcessVisibility.FOREGROUND
        logIfVerbose(Verbose.LogTag.VERIFY, Verbose.LogLevel.INFO) {
            "[VERIFY_FOREGROUND_CHECK] Visibility=" + visibility + " IsInForeground=" + isInForeground +
                    "Trigger=" + trigger + " AppKey=" + appKey.take(8)
        }

        if (!isInForeground) {
            logIfVerbose(Verbose.LogTag.VERIFY, Verbose.LogLevel.WARNING) {
                "[VERIFY_SKIPPED_BACKGROUND] App is in background, skipping session start. Trigger=" +
                        trigger + " AppKey=" + appKey.take(8) + " SessionId=" + serverSessionId
            }
            return cancelSessionStart(
                request,
                localId,
                serverSessionId,
                SkipReason.APP_IN_BACKGROUND,
                "Verification succeeded but app is in background",
                true
            )
        }

        // This placeholder only feeds the log lines below. The RecorderConfig already built still
        // has a null server id for this case.
        if (serverSessionId == null) {
            serverSessionId = "N/A (cache fallback)"
        }
        val cacheFallback = result.metadata.fallbackFromCache
        logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[SESSION_VERIFY_SUCCESS] Trigger=" + trigger + " AppKey=" + appKey.take(8) +
                    " SessionId=" + serverSessionId + " RecordingEnabled=" + result.verifiedSettings.recordingEnabled +
                    " UploadEnabled=" + result.verifiedSettings.uploadEnabled +
                    " IsOfflineSession=" + result.metadata.isOfflineSession + " CacheFallback=" + cacheFallback
        }
        logIfVerbose(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) { "Session verified successfully" }

        var verified = result
        // Offline sessions are capped by a counter kept in the offline store's preferences. A
        // session over the cap is still started, but with recording disabled.
        if (sessionContext.isOffline) {
            val limits = result.metadata.verifyLimits
            // The limit falls back from limit to fallbackLimit to 5. For example, limits null with
            // a stored count of 5 gives 5 < 5, which is false, so the session is downgraded.
            val maxAllowed = limits?.limit ?: limits?.fallbackLimit ?: 5
            logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                "[SESSION_OFFLINE_CHECK] Checking offline limits: maxAllowed=$maxAllowed"
            }

            // OfflineSessionStore.LOCK is shared by the whole class, not held per instance.
            // Missing preferences read as a count of 0.
            val lock: ReentrantLock = OfflineSessionStore.LOCK
            lock.lock()
            val withinLimit = try {
                val preferences = offlineStore.storage.preferences
                // The check only reads the count. The increment below takes the lock again
                // separately.
                val allowed = (if (preferences == null) 0 else preferences.getInt("current_offline_session_count", 0)) < maxAllowed
                logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) { "" }
                allowed
            } finally {
                lock.unlock()
            }

            // Downgrading copies the settings with recordingEnabled=false and rebuilds the
            // context. createSessionContext then runs a second time for the same local id, and the
            // rebuilt VideoPolicy gets reason 10 unless the user opted out of video.
            if (!withinLimit) {
                logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.WARNING) {
                    "[SESSION_OFFLINE_LIMIT] Trigger=$trigger MaxOffline=$maxAllowed" +
                            " Result=SKIPPED Reason=MAX_OFFLINE_SESSIONS_REACHED"
                }
                logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                    "[SESSION_OFFLINE_LIMIT] Max offline sessions reached: $maxAllowed"
                }
                val downgraded = SettingsSuccessResult(
                    result.verifiedSettings.copy(recordingEnabled = false),
                    result.uploadTokens,
                    result.metadata,
                    result.rawResponse
                )
                verified = downgraded
                sessionContext = createSessionContext(downgraded, localId)
                logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.WARNING) {
                    "[SESSION_OFFLINE_LIMIT] Continue session recording with video recording disabled"
                }
            } else {
                // Within the limit, the counter goes up by one. For example, a count of 2 with a
                // limit of 5 is stored as 3. With no preferences the count reads as 0 and nothing
                // is written.
                val storeLock: ReentrantLock = OfflineSessionStore.LOCK
                storeLock.lock()
                try {
                    val preferences = offlineStore.storage.preferences
                    val current = if (preferences == null) 0 else preferences.getInt("current_offline_session_count", 0)
                    val next = current + 1
                    val editable = offlineStore.storage.preferences
                    if (editable != null) {
                        editable.edit().putInt("current_offline_session_count", next).apply()
                    }
                    logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                        "Incremented offline count: $current \u2192 $next"
                    }
                } finally {
                    storeLock.unlock()
                }
                logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                    "[SESSION_OFFLINE_INCREMENT] Incremented offline session counter"
                }
            }
        }

        // Logs the verified settings, downgraded or not, on asyncScope without waiting. Failures
        // while launching are swallowed.
        runCatching {
            val logger = eventLogger
            val settings = verified.verifiedSettings
            AnalyticsUtils.launchCoroutine(asyncScope, null, { _: Any?, _: Any? -> logger.logSessionVerified(appKey, settings, verified) }, 3)
        }

        if (request is ManualStart) {
            logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
                "[SESSION_CONFIG_APPLY] Trigger=Manual ConfigApplied=true"
            }
            val holder = configManager
            val config = request.config
            // If no config is held yet, an empty one built from an empty app key is created first,
            // so the manual config always has a target to be applied onto. The verbose flags are
            // then reapplied from that config.
            if (holder.currentConfig == null) {
                holder.currentConfig = UXConfig.Builder("").build()
            }
            holder.currentConfig!!.apply(config)
            Verbose.configure(config.isVerboseLogEnabled, config.isVerboseDebugModeEnabled)
        }

        logIfDebug(Verbose.LogTag.SESSION, Verbose.LogLevel.INFO) {
            "[SESSION_READY] Trigger=$trigger SessionId=$serverSessionId State=VERIFIED Result=SUCCESS" +
                    " CacheFallback=$cacheFallback IsOffline=${sessionContext.isOffline}"
        }
        // Only this path returns StartedResult. Every earlier return here is a skip or a cancel.
        return StartedResult(sessionContext, request)
    }

    suspend fun registerSession(captureSession: RecorderConfig) {
        // Passes each local id to uploader.onSessionStarted at most once. A repeated call with the
        // same id returns without doing anything, until abortSession clears the set.
        val localId = captureSession.localSessionId
        mutex.lock()
        try {
            // The id is added only after onSessionStarted returns. If that call throws, the id is
            // not recorded and a later call will try again.
            if (pendingSessionIds.contains(localId)) return
            uploader.onSessionStarted(captureSession)
            pendingSessionIds.add(localId)
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Creates the [RecorderConfig] for a verified session: prepares the session
     * directory, registers it with the [SessionUploader], builds the video encoder
     * configuration and resolves the [VideoPolicy].
     *
     * A session without a server session ID is created as an offline session with
     * [ConnectionState.NETWORK_ERROR].
     */
    fun createSessionContext(
        result: SettingsSuccessResult,
        sessionId: String
    ): RecorderConfig {
        // A null verifiedSettingsId marks the session as offline. This decides the branch at the
        // end of the method.
        val isOffline = result.verifiedSettingsId == null
        val root = FileUtils.getRootUrl(true)
        // The directory is named after the local id under the root that FileUtils provides. It is
        // created only if missing, so calling this again for the same id reuses it.
        val sessionDir = File(File(root), sessionId)
        if (!sessionDir.exists()) {
            sessionDir.mkdirs()
        }

        // Without a SessionUploader instance, no upload record is committed, but the
        // RecorderConfig is still returned.
        val registry = SessionUploader.getInstance()
        if (registry != null) {
            val serverId = result.verifiedSettingsId
            val rawData = result.rawResponse
            // The raw response is parsed only when it did not come from the cache. Cached or
            // missing data passes null instead.
            val summary = CaptureHelper.parseCancelledSessionUrl(if (rawData == null || result.metadata.fallbackFromCache) null else rawData)
            val timestampMs = System.currentTimeMillis()
            val credentials = result.s3Metadata
            val metadata = SessionRecord(sessionId, sessionDir, serverId, summary, timestampMs, credentials)
            registry.store.commitRecord(metadata, 10)
        }

        val settings = result.verifiedSettings
        val videoConfig: VideoSessionConfig? = try {
            // A null fps becomes 3. Any exception while building the video config is logged and
            // gives null, and the session is still created with that null config.
            val fps = settings.fps ?: 3
            val configFactory = SessionUploadManager(appContext, ActionHub(23))
            configFactory.getVideoSessionConfig(fps).also { config ->
                logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                    "[VIDEO_CONFIG_CREATE] Created VideoSessionConfig: $config"
                }
            }
        } catch (e: Exception) {
            logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.ERROR) {
                "[VIDEO_CONFIG_CREATE] Failed to create VideoSessionConfig, video recording may use fallback settings: " +
                        e.message
            }
            null
        }

        // User opt-out comes first, then the server's recording flag, then data.videoRecording
        val sharedPreferences: SharedPreferences? = appContext.getSharedPreferences("UXCamPreferences", 0)
        val videoOptOut = sharedPreferences != null &&
                sharedPreferences.getBoolean("opt_out_of_video_recording", false)
        val policySettings = result.verifiedSettings
        // The first match wins: the user's video opt-out gives 8, then recordingEnabled false
        // gives 10, then data.videoRecording explicitly false gives 0. Otherwise the reason is
        // null. For example, no opt-out, recording enabled and no data object gives null.
        val videoDisabledReason: Int? = if (videoOptOut) {
            8
        } else if (!policySettings.recordingEnabled) {
            10
        } else {
            val data = policySettings.raw.optJSONObject("data")
            if (data != null && !data.optBoolean("videoRecording", true)) 0 else null
        }
        val videoPolicy = VideoPolicy(videoDisabledReason)

        // An offline context has no server id and carries ConnectionState.NETWORK_ERROR. An online
        // one carries the server id and a null connection state.
        return if (isOffline) {
            logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                "[SESSION_CONTEXT_CREATE] Creating OFFLINE session context: local=$sessionId, videoConfig=$videoConfig"
            }
            RecorderConfig(
                sessionId,
                null,
                result.verifiedSettings,
                sessionDir,
                System.currentTimeMillis(),
                videoConfig,
                ConnectionState.NETWORK_ERROR,
                videoPolicy
            )
        } else {
            // Non-null here, because isOffline is false only when verifiedSettingsId was non-null.
            val online = result.verifiedSettingsId!!
            logIfDebug(Verbose.LogTag.DEFAULT, Verbose.LogLevel.DEBUG) {
                "[SESSION_CONTEXT_CREATE] Creating ONLINE session context: local=$sessionId backend=$online, videoConfig=$videoConfig"
            }
            RecorderConfig(
                sessionId,
                online,
                result.verifiedSettings,
                sessionDir,
                System.currentTimeMillis(),
                videoConfig,
                null,
                videoPolicy
            )
        }
    }

    /**
     * The origin is cast to SessionRequest. Any SessionStartReason that is not one throws
     * ClassCastException before any work starts.
     */
    override suspend fun start(origin: SessionStartReason): GatewayResult = runSessionStart(origin as SessionRequest)

    /** Forgets the starts this controller still holds, after the lifecycle was failed. */
    override suspend fun abortSession() {
        // Clearing actionRefs means later cancels read no recorded reason and fall back to 4.
        // Clearing pendingSessionIds lets registerSession pass the same ids to the uploader again.
        errorReporter.actionRefs.clear()
        mutex.withLock { pendingSessionIds.clear() }
    }

    suspend fun runSessionStart(request: SessionRequest): StartResult {
        // Only a StartPlan clears its actionRefs entry, and it does so whether completeStart
        // returns or throws.
        return when (val decision = startSession2(request)) {
            is StartOutcome -> decision.result
            is StartPlan -> try {
                // A StartOutcome is returned as is. Only a plan goes on to the verification phase.
                completeStart(decision)
            } finally {
                // Runs even when completeStart throws, so a plan's actionRefs entry never outlives
                // its start.
                errorReporter.actionRefs.remove(decision.localId)
            }
        }
    }
}

/**
 * Logs only when both the verbose and debug flags are on. The message lambda is not evaluated
 * otherwise, and any exception it or the logger throws is printed instead of propagated.
 */
private inline fun logIfDebug(tag: Verbose.LogTag, level: Verbose.LogLevel, message: () -> String) {
    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
        try {
            Verbose.logInternal(message(), level, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Needs only the verbose flag, so these messages still appear when debug mode is off. Exceptions
 * are printed in the same way.
 */
private inline fun logIfVerbose(tag: Verbose.LogTag, level: Verbose.LogLevel, message: () -> String) {
    if (Verbose.verboseEnabled) {
        try {
            Verbose.logInternal(message(), level, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

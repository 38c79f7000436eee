/*
 * Starts recording sessions and applies SDK configuration. A start checks the app key, asks the
 * session gateway to start, and on a started result runs a pre-activity phase on IO, then an
 * activity phase against the resumed Activity. With no resumed Activity it adds a resume callback
 * that later reruns the phases through the deferred path, which first claims the phase in the
 * lifecycle state machine. A failed phase clears startRequested and cancels the session through
 * the tracker's cancel gateway; if cancelling fails, the state machine is marked failed and the
 * gateway aborts. Configuration is merged into the config holder and drives logging, the crash
 * handler, feature flags and occlusion filters.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.util.Log
import com.uxcam.datamodel.UXConfig
import com.uxcam.screenaction.log.Verbose
import com.uxcam.screenshot.ai.AITextOcclusionEngine
import com.uxcam.screenshot.model.ViewOcclusionStyle
import unnamed.StartFailure as FailureResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Every start path reads lifecycle state from stateMachine, takes the resumed Activity from
 * activityTracker and flags progress in sdkState's atomic flags.
 */
class SessionManager2 (
    val sdkState: ConfigState2,
    val context: Context?,
    val configHolder: ScreenStateHolder, // sdk config-holder
    eventTracker: ActionHub,
    settingsStore: BridgeHelper,
    uploadScheduler: SessionState,
    val environmentResolver: EnvironmentResolver,
    val sessionInitializer: SessionInitializer,
    val stateMachine: LifecycleManager, // lifecycle state machine
    val activityTracker: ProcessLifecycleObserver, // current valid Activity holder
    val sessionLauncher: TouchTargetLookup,
) {

    // The lifecycle-state mutex that the session controller and stopper share.
    @JvmField val collector: Collector2 = SdkHelpers.createDefault()
    @JvmField val eventUtils: EventUtils = EventUtils()
    @JvmField val screenActionSource: AsyncScopeImpl = AnalyticsUtils.newScopeWithJob(Preconditions.plus(ExceptionHandler(), DefaultConfigs.defaultSettings))
    /**
     * Built on first access to value; runStartPhases touches it only so that it exists once a
     * session is running.
     */
    val sessionGateway: Lazy<SessionGateway> = lazy { ServiceFactory2(this, 0).invoke() as SessionGateway }
    // The one stop gateway, so its per-session stop listeners are shared by every stop and join.
    internal val sessionStopper: Lazy<SessionStopper> = lazy { ServiceFactory2(this, 1).invoke() as SessionStopper }
    /**
     * Created on first use; currentSessionUi hands out this single instance.
     */
    val sessionUi: Lazy<SessionUiController> = lazy { SessionUiController(this) }
    /**
     * Scope for start work launched from handleGatewayResult and from the resume callback that
     * startSession adds.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /** The process's session state (screen-name aliases, timeline), read by SessionIdResolver. */
    val stateHolder: SerializableHolder<SessionState> by lazy { SerializableHolder(SessionTracker.getInstance().frameWriter) }

    /**
     * Every path returns CONSUMED, whether the start failed, was refused or was only launched, so
     * callers learn nothing about the outcome from the return value.
     */
    suspend fun startThroughGateway(origin: SessionStartReason, checkPreconditions: Boolean): DispatchResult {
        try {
            // Passing false for checkPreconditions skips the app key check entirely.
            if (checkPreconditions && !hasValidAppKey()) {
                stateMachine.transitionToFailed(
                    FailureReason.PRECONDITION_FAILED,
                    "Start preconditions failed"
                )
                return DispatchResult.CONSUMED
            }
            // For a started result handleGatewayResult only launches the phases on scope, so this
            // returns before the session is running.
            val result = sessionGateway.value.start(origin)
            handleGatewayResult(result)
            return DispatchResult.CONSUMED
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a failed start.
            throw e
        } catch (e: Exception) {
            logDebug(Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT) {
                "Failed to start session through gateway: ${e.message}"
            }
            handleStartFailure(e)
            return DispatchResult.CONSUMED
        }
    }

    /**
     * A null exception message becomes an empty failure message; listeners are then told
     * success(false).
     */
    suspend fun handleStartFailure(e: Exception) {
        stateMachine.transitionToFailed(
            FailureReason.INTERNAL_ERROR,
            e.message ?: ""
        )
        notifyVerificationFailed(e.message)
    }

    /**
     * Returns a PreconditionResult2 from a failed pre phase, null when no Activity is resumed, any
     * non-Started activity result as is, Started when the state machine runs this session, or
     * ActivityNotRunning otherwise.
     */
    suspend fun runStartPhases(session: RecorderConfig): PreconditionResult? {
        // Only the pre phase is moved to IO; the activity phase runs on whatever context the
        // caller uses, Main on the deferred path.
        val preResult = withContext(Dispatchers.IO) { runPreActivityPhase(session, this@SessionManager2) }
        if (preResult is PreconditionResult2) {
            return preResult
        }
        // Null tells startSession to wait for the next resume instead of failing.
        val activity = activityTracker.currentActivity() ?: return null
        val result = runActivityPhase(session, activity)
        if (result != PreconditionResult.Started) {
            return result
        }

        val actualId = (stateMachine.stateFlow.value as LifecycleState2).sessionId
        // Example: session id A with state Running for A counts as started; Running for B, or any
        // other state for A, falls through to ActivityNotRunning.
        val sessionAlreadyStarted = stateMachine.stateFlow.value is RunningState && actualId == session.localSessionId
        if (sessionAlreadyStarted) {
            sessionGateway.value // makes sure the gateway is created
            // The flags are set only after the state machine confirms this session is running, so
            // a failed start leaves them as they were.
            sdkState.startRequested.set(true)
            sdkState.active.set(true)
            sdkState.recording.set(true)
            // The activity resumed before recording was on gets at once what a resume gives it.
            withContext(Dispatchers.Main) {
                val tracker = SessionTracker.getInstance()
                ActivityLifecycleTracker(sdkState, tracker.itemCache, tracker.timelineData).trackActivity(activity)
                tracker.sessionSender.onActivityShown(activity)
            }
            // Started makes both startSession's caller and the deferred path stop without
            // cancelling anything.
            return PreconditionResult.Started
        }

        logDebug(Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) {
            "Session did not reach running state after activity phase. " +
                    "expected=${session.localSessionId} actual=$actualId state=${stateMachine.stateFlow.value as LifecycleState2}"
        }
        // On this result runDeferredActivityPhase releases its claim rather than cancelling the
        // session.
        return PreconditionResult.ActivityNotRunning
    }

    suspend fun runActivityPhase(session: RecorderConfig, activity: Activity): PreconditionResult =
        sessionInitializer.runActivityPhase(session, activity)

    /**
     * Discarding pending tags for the session is best effort; a failure there is only logged and
     * the cancel still runs.
     */
    suspend fun cancelVerifiedSession(session: RecorderConfig, failure: PreconditionResult2) {
        runCatching { SessionTracker.getInstance().getSessionSender().pendingTags.takeMatching(session.localSessionId) }
            .exceptionOrNull()
            ?.let { error ->
                logDebug(Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) {
                    "Failed to discard pre-session inputs for ${session.localSessionId}: ${error.message}"
                }
            }
        try {
            // The cancel carries the failure's cause as a tech-fault transition and is keyed by
            // the local session id.
            val outcome = SessionTracker.getInstance().cancelGateway
                .cancel(TechFaultTransition(failure.cause), CancelReason.TECH_FAULT, session.localSessionId)
            // A Failure outcome and a thrown exception both end in onCancelFailed.
            if (outcome is GatewayResult.Failure) {
                onCancelFailed(session, failure, outcome.message)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onCancelFailed(session, failure, e.message)
        }
    }

    /**
     * Marks the state machine failed with the phase failure's message, not the cancel error's,
     * then aborts the gateway session, creating the gateway if it was never built.
     */
    suspend fun onCancelFailed(session: RecorderConfig, failure: PreconditionResult2, message: String?) {
        logDebug(Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) {
            "Failed to cancel verified session ${session.localSessionId}: $message"
        }
        stateMachine.transitionToFailed(FailureReason.INTERNAL_ERROR, failure.message)

        sessionGateway.value.abortSession()
    }

    fun currentSessionUi(): SessionUiController = sessionUi.value


    /**
     * Merges the incoming config into the holder's current one; logging, the crash handler and the
     * occlusion style then take effect right away.
     */
    fun applyConfiguration(config: UXConfig) {
        val holder = configHolder
        if (holder.currentConfig == null) {
            // Gives apply a target the first time, when the holder has no config yet.
            holder.currentConfig = UXConfig.Builder("").build()
        }
        val current = holder.currentConfig!!
        current.apply(config)

        // Set from the incoming config before any logVerbose call below, so those calls already
        // honour the new setting.
        Verbose.configure(config.isVerboseLogEnabled, config.isVerboseDebugModeEnabled)

        if (config.isExperimentalForceQuitVideoRecoveryEnabled) {
            // This flag is only ever set to true here; a later config with the option off does not
            // clear it.
            FeatureFlags.flags["crash_safe_video"] = true
            logVerbose(Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT) { "Experimental force quit video recovery enabled" }
        }

        // Read after the merge, so the enabled-feature log lines reflect the combined config
        // rather than just the argument.
        val activated = configHolder.currentConfig()

        if (activated.isAutomaticScreenNameTaggingEnabled){
            logVerbose(Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT) { "AutomaticScreenNameTagging has been enabled." }
        }

        if (activated.multiSessionRecordStatus == UXConfig.MultiSessionRecordStatus.ENABLED){
            logVerbose(Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT) { "MultiSessionRecord has been enabled." }
        }

        if (activated.isCrashHandlingEnabled){
            logVerbose(Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT) { "CrashHandling has been enabled." }
            // initializeExceptionHandler: crashes go through CrashHandler, which passes them on.
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            // The instanceof check keeps repeated calls from wrapping one CrashHandler in another;
            // the previous handler is handed to the new one.
            if (previous !is CrashHandler) Thread.setDefaultUncaughtExceptionHandler(CrashHandler(previous))
            Verbose.debugI(UxCamLogHelper(11), Verbose.LogTag.DEFAULT)
        } else {
            Verbose.debugI(UxCamLogHelper(10), Verbose.LogTag.DEFAULT)
        }

        if(activated.honorFlagSecure()){
            logVerbose(Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT) { "HonorFlagSecure has been enabled." }
        }

        if (activated.isImprovedScreenCaptureEnabled){
            logVerbose(Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT) { "ImprovedScreenCapture has been enabled." }
        }

        if (activated.occlusions?.isNotEmpty() == true){
            logVerbose(Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT) { "Occlusion has been enabled." }
        }

        if (activated.environment != null) {
            logVerbose(Verbose.LogLevel.INFO, Verbose.LogTag.DEFAULT) { "Environment: " + activated.environment }
        }

        // The overlay singleton is created on demand; the occlusion filters and the text occlusion
        // style below all go to it.
        if (RideNotificationOverlay.instance == null) {
            RideNotificationOverlay.instance = RideNotificationOverlay()
        }
        val inflight = RideNotificationOverlay.instance!!

        // Only the incoming config's occlusions are registered, so occlusions from an earlier call
        // are not registered again.
        for (occlusion in config.occlusions) {
            val registry = inflight.occlusionRegistry
            if (occlusion != null) {
                val entries = ScreenUtils.buildOcclusionFilters(occlusion, OcclusionSource.CONFIG)
                val queue = registry.queue
                // The add is queued as a task on the registry's queue rather than done in place.
                queue.enqueue { queue.addAll(entries) }
            }
            // Every occlusion's filters also go to OcclusionStore, on top of the overlay registry.
            OcclusionStore.add(ScreenUtils.buildOcclusionFilters(occlusion, OcclusionSource.CONFIG))

            // the AI text occlusion class is matched by name
            if (occlusion.javaClass.name == "com.uxcam.screenshot.model.UXCamAITextOcclusion") {
                // Each AI text occlusion sets the flag; the engine is initialized at most once per
                // process.
                FeatureFlags.flags["ai_text_occlusion"] = true
                // A failed initialization leaves the companion flag false, so the next config
                // carrying an AI text occlusion tries again.
                if (!textOcclusionEngineInitialized) {
                    try {
                        if (RideNotificationOverlay.instance == null) {
                            RideNotificationOverlay.instance = RideNotificationOverlay()
                        }
                        val overlay = RideNotificationOverlay.instance!!
                        (overlay.textOcclusionEngine as AITextOcclusionEngine).initialize(context)
                        textOcclusionEngineInitialized = true
                    } catch (e: Exception) {
                        logDebug(Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT) {
                            "Failed to initialize Text Occlusion Engine: ${e.message}: ${e.message}"
                        }
                    }
                }
            }
        }

        // Unlike crash_safe_video, these two flags are overwritten on every call, so they can also
        // be turned off.
        FeatureFlags.flags["marker_based_occlusion"] = config.isFrameSyncOcclusionEnabled
        FeatureFlags.flags["improved_webview_capture"] = config.isImprovedWebViewCaptureEnabled

        // A null style from the config falls back to OVERLAY.
        inflight.aiTextOcclusion.occlusionStyle = config.sensitiveViewOcclusionStyle ?: ViewOcclusionStyle.OVERLAY

        inflight.aiTextOcclusion.blurRadius = config.sensitiveViewBlurRadius
    }

    /**
     * Reacts to each gateway outcome: a started session gets its phases launched, a failure
     * notifies listeners, and a skipped or already running start is only logged.
     */
    fun handleGatewayResult(dx: GatewayResult) {
        when (dx) {
            is StartedResult -> scope.launch {
                // A failed phase clears startRequested and cancels the session, as the deferred path does.
                val result = startSession(dx.session, this@SessionManager2)
                // Only a PreconditionResult2 leads to a cancel; null means recording waits for the
                // next resume, and Started needs nothing more.
                if (result is PreconditionResult2) {
                    sdkState.startRequested.set(false)
                    cancelVerifiedSession(dx.session, result)
                }
            }
            is FailureResult -> notifyVerificationFailed(dx.message)
            is SkippedResult -> logVerbose(Verbose.LogLevel.INFO, Verbose.LogTag.SESSION) {
                "Session start skipped: ${dx.reason}"
            }
            is GatewayResult.AlreadyInProgress -> logVerbose(Verbose.LogLevel.INFO, Verbose.LogTag.SESSION) {
                "Session start already in progress"
            }
        }
    }

    /**
     * Each listener is cast to VerificationCallback and told success(false); an exception from one
     * listener is logged and the loop goes on to the next.
     */
    fun notifyVerificationFailed(reason: String?) {
        for (listener in sdkState.verificationListeners) {
            try {
                (listener as VerificationCallback).result.success(false)
            } catch (e: Exception) {
                logDebug(Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) {
                    "Failed to notify verification listener: ${e.message}"
                }
            }
        }
    }


    /**
     * Ignored while startRequested is set; after a failed phase clears it, a new call goes
     * through. Any exception is only logged, so the caller gets no error.
     */
    fun startWithConfiguration(config: UXConfig) {
        try {
            if (sdkState.startRequested.get()) {
                logDebug(Verbose.LogLevel.DEBUG, Verbose.LogTag.SESSION) {
                    "SDK already active, ignoring startWithConfiguration call"
                }
                return
            }

            applyConfiguration(config)
            val request = ManualStart(config)
            if (context != null) {
                AppContextHolder.init(context);
            }
            activityTracker.ensureApplication();
            // The launcher receives the manual-start request with the flag set to true.
            sessionLauncher.invoke(request, true);
        } catch (e: Exception) {
            logDebug(Verbose.LogLevel.ERROR, Verbose.LogTag.DEFAULT) {
                "Failed to start with configuration: ${e.message}"
            }
        }
    }

    /**
     * Null, empty and whitespace-only keys fail; the error goes to Log.e, so it appears even with
     * verbose logging off.
     */
    fun hasValidAppKey(): Boolean {
        val appKey = configHolder.currentConfig().appKey
        if (appKey.isNullOrBlank()) {
            Log.e(
                Verbose.LogTag.SESSION.tag,
                "UXCam app key is missing or blank; session was not started. Pass a valid app key to UXCam.startWithConfiguration()."
            )
            return false
        }
        return true
    }

    companion object {
        /**
         * Shared by every manager in the process; only applyConfiguration sets it, and only after
         * the engine initializes without throwing.
         */
        @JvmField
        var textOcclusionEngineInitialized = false

        /** The SDK's session manager, built by the SDK component on first use. */
        @JvmStatic
        fun getInstance(): SessionManager2 = SessionTracker.getInstance().frameHandler

        /**
         * Delegates to the initializer; runStartPhases calls it on IO.
         */
        @JvmStatic
        suspend fun runPreActivityPhase(session: RecorderConfig, manager: SessionManager2): PreconditionResult =
            manager.sessionInitializer.runPreActivityPhase(session)

        /**
         * Counterpart of notifyVerificationFailed: each listener gets success(true), and a failing
         * listener does not stop the rest.
         */
        @JvmStatic
        fun notifyVerificationSucceeded(manager: SessionManager2) {
            for (observer in manager.sdkState.verificationListeners) {
                try {
                    (observer as VerificationCallback).result.success(true)
                } catch (e: Exception) {
                    logDebug(Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) {
                        "Failed to notify verification listener: ${e.message}"
                    }
                }
            }
        }

        /**
         * Runs the phases for a session whose start waited for a resume; returns at once unless
         * the state machine grants the claim for this session id.
         */
        @JvmStatic
        suspend fun runDeferredActivityPhase(session: RecorderConfig, manager: SessionManager2) {
            try {
                if (!manager.stateMachine.claimDeferredActivityPhase(session.localSessionId)) {
                    return
                }
                // Runs on Main, while runStartPhases still moves the pre phase to IO.
                val result = withContext(Dispatchers.Main) { manager.runStartPhases(session) }
                // Null means no Activity is resumed yet, so there is nothing to undo.
                if (result == null || result == PreconditionResult.Started) {
                    return
                }
                // Results other than Started, ActivityNotRunning and a PreconditionResult2 end
                // here with no cancel.
                if (result != PreconditionResult.ActivityNotRunning) {
                    if (result is PreconditionResult2) {
                        manager.sdkState.startRequested.set(false)
                        manager.cancelVerifiedSession(session, result)
                    }
                    return
                }
                logDebug(Verbose.LogLevel.WARNING, Verbose.LogTag.DEFAULT) {
                    "[SESSION_START] Deferred activity phase superseded for ${session.localSessionId}"
                }
                // Releasing the claim lets a later claim for this session id succeed.
                manager.stateMachine.releaseDeferredActivityPhase(session.localSessionId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // An unexpected exception is wrapped as a phase failure with a default message and
                // cancels the session; startRequested is left untouched here.
                val failure = PreconditionResult2(e.message ?: "Deferred activity initialization failed", e)
                manager.cancelVerifiedSession(session, failure)
            }
        }

        /**
         * Runs the phases only when an Activity is resumed; otherwise, or when runStartPhases
         * itself returns null, it adds a resume callback and returns null.
         */
        @JvmStatic
        suspend fun startSession(session: RecorderConfig, manager: SessionManager2): PreconditionResult? {
            val result = if (manager.activityTracker.currentActivity() == null) {
                null
            } else {
                manager.runStartPhases(session)
            }
            if (result == null) {
                logDebug(Verbose.LogLevel.DEBUG, Verbose.LogTag.SESSION) {
                    "[SESSION_START] No resumed activity for ${session.localSessionId}; recording starts on the next resume"
                }
                // retried once an activity is resumed
                val tracker = manager.activityTracker
                // On resume the callback launches the deferred phase on the manager's scope and
                // returns the launched Job.
                val resumeCallback = object : Callback2 {
                    override fun invoke(activity: Any?): Any? = manager.scope.launch { runDeferredActivityPhase(session, manager) }
                }
                // Builds a new list with the callback appended instead of changing the existing
                // list.
                tracker.nextResumeListeners = (tracker.nextResumeListeners as List<*>) + resumeCallback
            }
            return result
        }
    }

}

// Logs through Verbose when verbose logging is on.
private inline fun logVerbose(level: Verbose.LogLevel, tag: Verbose.LogTag, message: () -> String) {
    // The message lambda runs only when verbose logging is on; an exception while building or
    // writing it is printed, never thrown.
    if (Verbose.verboseEnabled) {
        try {
            Verbose.logInternal(message(), level, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

// Logs through Verbose only when both verbose and debug logging are on.
private inline fun logDebug(level: Verbose.LogLevel, tag: Verbose.LogTag, message: () -> String) {
    // Same as logVerbose, but needs debug mode as well; all start and cancel failures above are
    // logged this way.
    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
        try {
            Verbose.logInternal(message(), level, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

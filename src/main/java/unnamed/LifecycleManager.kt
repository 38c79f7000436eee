/*
 * Drives one recording run at a time through a state held in _stateFlow, moving it from Verifying
 * through the two Initializing phases and ServiceStarting to Running, then through Stopping to
 * Stopped or to Verifying of a queued id, with Failed set by the failure calls. Each suspend
 * transition takes mutationGate, reads the current state, updates the shared fields (queued id,
 * pending stop request, pending session, lease, throttle) and then calls publishSnapshot so
 * snapshotFlow mirrors them. Starts, stops, cancels and replacements bump epoch, and a StartLease
 * from requestServiceStart is honoured by acknowledgeServiceStarted only while its epoch still
 * matches. Pause timing and the cached timer snapshot live on sessionTimer under the separate
 * stateLock. Throttle requests go through handleRequest, which can run in the background through
 * launchRequest.
 */
package unnamed

import android.os.SystemClock
import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.Accepted.INSTANCE as Accepted
import unnamed.AlreadyStarting.INSTANCE as AlreadyStarting
import unnamed.IgnoredRunning.INSTANCE as IgnoredRunning
import unnamed.LeaseResult.ActiveSession
import unnamed.LeaseResult.JoinExistingStop as AlreadyStopping
import unnamed.LeaseResult.LeaseDenied
import unnamed.LeaseResult.LeaseGranted
import unnamed.NoOpAlreadyCancelled as AlreadyCancelled
import unnamed.NoPendingRequest.INSTANCE as NoPendingRequest
import unnamed.NoThrottle.INSTANCE as NoThrottle
import unnamed.NoopAction.INSTANCE as NoopAction
import unnamed.NoopStopAction.INSTANCE as NoopStopAction
import unnamed.Queued.INSTANCE as Queued
import unnamed.SessionRestartResult.AlreadyInProgress.INSTANCE as AlreadyInProgress
import unnamed.StoppedState.INSTANCE as StoppedState
import unnamed.WaitAction.INSTANCE as WaitAction

/**
 * Manages the complete lifecycle of a recording session.
 *
 * Implements a state machine:
 * ```
 * Idle → Verifying → Initializing(CONTEXT) → Initializing(ACTIVITY)
 *      → ServiceStarting → Running → Stopping → Stopped
 * ```
 * Any state may also end in Failed.
 */
class LifecycleManager(@JvmField val sessionTimer: SessionTimer) {

    /**
     * Id of the session whose timer snapshot getOrCreateSnapshot last created; written under
     * stateLock, cleared by resetState and compared by isLastSessionActive.
     */
    @Volatile
    private var lastSessionId: String? = null
    /**
     * Scope on the default dispatcher, used only by launchRequest to run handleRequest in the
     * background.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)


    /**
     * Single slot for a start that arrived while another session was active; a later different id
     * overwrites it, and restartOrStop consumes it to enter Verifying. It is written in the gated
     * methods and in restartOrStop.
     */
    private var queuedSessionId: String? = null


    /**
     * Config of the session being stopped, kept so getCurrentSession can still return it during
     * Stopping; null when the stop began from Verifying, where no config exists yet.
     */
    @Volatile
    private var pendingSession: RecorderConfig? = null

    // =========================================================================
    // Observable state
    // =========================================================================

    private val _stateFlow = MutableStateFlow<LifecycleState2>(IdleState.IDLE)

    /**
     * One of NoThrottle, a TimedThrottle with a start and duration, or a PendingWait holding only
     * a start; replaced by handleRequest and by convertThrottleToWait on the stop paths.
     */
    @Volatile
    private var throttle: SessionThrottle = NoThrottle

    @Volatile
    private var lastTimestamp: Long? = null


    /**
     * Lease handed out by requestServiceStart; cleared by each transition that bumps epoch and by
     * acknowledgeServiceStarted, so at most one lease is live at a time.
     */
    @Volatile
    private var activeLease: StartLease? = null

    /**
     * Timer snapshot built by getOrCreateSnapshot for the current session; replaced under
     * stateLock and dropped by resetState.
     */
    @JvmField
    @Volatile
    var cachedSnapshot: CachedSnapshot? = null


    // =========================================================================
    // Atomic / lock-free state
    // =========================================================================

    @Volatile
    private var pauseMillis = 0L

    /** Epoch counter; bumped on session transitions and used to validate leases. */
    @JvmField
    val epoch = AtomicLong(0)

    /**
     * Combined view of state, throttle, pending stop request and epoch, rebuilt by
     * publishSnapshot; it starts as Idle with no throttle, no request and epoch 0.
     */
    private val _stateSnapshot = MutableStateFlow(
        LifecycleSnapshot(
            IdleState.IDLE,
            NoThrottle,
            NoPendingRequest,
            0,
        ),
    )

    /**
     * Either one RequestedSession or NoPendingRequest, so only one stop request is pending at a
     * time; shouldProceed, isPendingSession and the lease checks read it.
     */
    @Volatile
    private var pendingAction: HashCombiner = NoPendingRequest

    /** Synchronization gate for state mutations. */
    private val mutationGate = Mutex()

    /**
     * Per-session pending-action slots. Registered by [startSession] and
     * filled when a stop request arrives for the session.
     */
    val actionRefs = ConcurrentHashMap<String, HashCombiner>()

    /** Incremented for every [TimedRequest]. */
    private val sessionVersion = AtomicLong(0)

    /** Guards [lastSessionId], [cachedSnapshot] and timer resets. */
    @JvmField
    val stateLock = ReentrantLock()

    /**
     * Read-only view of the lifecycle state; the suspend transitions write it inside mutationGate,
     * while the plain getters below read it without the gate.
     */
    val stateFlow: StateFlow<LifecycleState2> = _stateFlow.asStateFlow()

    /** True while a pause of the running session is open: gestures made then are dropped. */
    val gesturesPaused: Boolean
        get() = sessionTimer.running && sessionTimer.pausedAt > 0L

    /**
     * Changes only when publishSnapshot runs, so a field written without that call shows up here
     * at the next publish.
     */
    val snapshotFlow: StateFlow<LifecycleSnapshot> = _stateSnapshot.asStateFlow()

    /** The lifecycle state for observers that collect it from a suspend lambda (SuspendTask). */
    val statusFlow = CollectableFlow(stateFlow)

    /** Bumped each time a new session run is accepted or queued by [startSession]. */
    val generation = AtomicLong(0)

    /** The generation a manual stop happened in; auto starts stay off while it is current. */
    @Volatile
    var stoppedGeneration: Long? = null

    /** Session ids whose deferred activity phase is running. */
    private val deferredActivityPhases = ConcurrentHashMap.newKeySet<String>()

    /**
     * Created on first access and bound to this manager.
     */
    @JvmField
    val folderProvider = lazy { SessionFolderProvider(this) }

    /** Waits until the lifecycle leaves Stopping and returns the state it moved to. */
    suspend fun awaitPendingResolution(): LifecycleState2 = _stateFlow.first { it !is StoppingState }

    /** Lets one deferred activity phase run for the session; false while one is already running. */
    fun claimDeferredActivityPhase(sessionId: String): Boolean = deferredActivityPhases.add(sessionId)

    /**
     * Frees the slot taken by claimDeferredActivityPhase so a later phase for the same id can run;
     * removing an id that was never claimed does nothing.
     */
    fun releaseDeferredActivityPhase(sessionId: String) {
        deferredActivityPhases.remove(sessionId)
    }

    // =========================================================================
    // Public API — Existence queries
    // =========================================================================

    /** True if the session is still active and no stop request is pending for it. */
    suspend fun shouldProceed(localSessionId: String): Boolean = mutationGate.withLock {
        // Only states that hold a live run can match; Stopping, like Idle, Stopped and Failed,
        // falls to the else branch and yields false.
        val state = _stateFlow.value
        
        val isMatch = when(state) {
            is VerifyingState -> state.sessionId == localSessionId
            is InitializingState -> state.session.localSessionId == localSessionId
            is ServiceStartingEvent -> state.session.localSessionId == localSessionId
            is RunningState -> state.session.localSessionId == localSessionId
            else -> false
        }

        // A matching state is still refused when a stop request for the same id is pending.
        val pending = pendingAction
        val isPending = pending is RequestedSession && pending.localSessionId == localSessionId

        val shouldProceed = isMatch && !isPending
        if (!shouldProceed) {
            // Logging runs only when both the verbose and debug flags are on; an exception thrown
            // while logging is printed and does not escape, so the result is still returned.
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                try {
                    Verbose.logInternal(
                        "[LIFECYCLE] shouldProceed($localSessionId) = $shouldProceed, current=$state",
                        Verbose.LogLevel.DEBUG,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        shouldProceed
    }

    /**
     * Throttle check. Lock-free.
     */
    fun isThrottled(): Boolean {
        // Reads the volatile field once so the type test and the throttled flag come from the same
        // object; NoThrottle and PendingWait never count as throttled.
        val current = throttle
        return current is TimedThrottle && current.throttled
    }

    /**
     * Asks to start sessionId and returns Accepted from Idle, Stopped or Failed; AlreadyInProgress
     * or IgnoredRunning for the id already active; Queued when a different session is active,
     * after moving that one to Stopping; and from Stopping, RestartRejected for the id being
     * stopped, AlreadyStarting when it is already queued, else Queued.
     */
    suspend fun startSession(sessionId: String): SessionRestartResult = mutationGate.withLock {
        val current = _stateFlow.value
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled&&Verbose.debugEnabled){
            try {
                Verbose.logInternal(
                    "[LIFECYCLE] startSession($sessionId) current=$current",
                    Verbose.LogLevel.DEBUG,
                    tag,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val response = when (current) {
            is IdleState, is StoppedState, is FailedResult -> {
                // A fresh run clears what the previous one left: the epoch bump makes any earlier
                // StartLease fail its epoch check, and the stop request, throttle and pending
                // session are reset.
                epoch.incrementAndGet()
                activeLease = null
                clearPendingRequest()
                throttle = NoThrottle
                pendingSession = null
                // Verifying holds only the id; the session config arrives later through
                // onVerificationCompleted.
                _stateFlow.value = VerifyingState(sessionId)
                publishSnapshot()
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] State -> Verifying($sessionId)",
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Accepted
            }

            is VerifyingState -> {
                if (current.sessionId == sessionId) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Same session already verifying, ignoring",
                                Verbose.LogLevel.DEBUG,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    AlreadyInProgress
                } else {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Different session verifying, auto-cancelling and queueing",
                                Verbose.LogLevel.DEBUG,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The old verifying id goes to Stopping and the new id waits in
                    // queuedSessionId until stopCompleted or cancelCompleted leaves Stopping
                    // through restartOrStop.
                    epoch.incrementAndGet()
                    activeLease = null
                    queuedSessionId = sessionId
                    pendingSession = null
                    // A null start time marks a session that was stopped before it got its config.
                    _stateFlow.value = StoppingState(current.sessionId, null)
                    publishSnapshot()
                    Queued
                }
            }

            is InitializingState -> {
                if (current.session.localSessionId == sessionId) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Same session already initializing, ignoring",
                                Verbose.LogLevel.DEBUG,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    AlreadyInProgress
                } else {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Different session initializing, auto-cancelling and queueing",
                                Verbose.LogLevel.DEBUG,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    epoch.incrementAndGet()
                    activeLease = null
                    queuedSessionId = sessionId
                    // pendingSession keeps the replaced session's config so teardown can still
                    // find it through getCurrentSession.
                    pendingSession = current.session
                    _stateFlow.value = StoppingState(current.session.localSessionId, current.session.startedAt)
                    publishSnapshot()
                    Queued
                }
            }

            is ServiceStartingEvent -> {
                if (current.session.localSessionId == sessionId) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Same session already service-starting, ignoring",
                                Verbose.LogLevel.DEBUG,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    AlreadyInProgress
                } else {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Different session service-starting, auto-stopping and queueing",
                                Verbose.LogLevel.DEBUG,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Same replacement as for Initializing; clearing the lease makes a late
                    // acknowledgeServiceStarted for the old session return false.
                    epoch.incrementAndGet()
                    activeLease = null
                    queuedSessionId = sessionId
                    pendingSession = current.session
                    _stateFlow.value = StoppingState(current.session.localSessionId, current.session.startedAt)
                    publishSnapshot()
                    Queued
                }
            }

            is RunningState -> {
                if (current.session.localSessionId == sessionId) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Same session already running, ignoring",
                                Verbose.LogLevel.DEBUG,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    IgnoredRunning
                } else {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Different session running, auto-stopping and queueing",
                                Verbose.LogLevel.DEBUG,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Example: Running(A) and startSession(B) gives Stopping(A, A.startedAt) with
                    // B queued and the result Queued; a later stopCompleted() enters Verifying(B)
                    // and returns B.
                    epoch.incrementAndGet()
                    activeLease = null
                    queuedSessionId = sessionId
                    pendingSession = current.session
                    _stateFlow.value = StoppingState(current.session.localSessionId, current.session.startedAt)
                    publishSnapshot()
                    Queued
                }
            }

            is StoppingState -> {
                // A restart of the id being torn down is refused and queuedSessionId is left as it
                // is.
                if (current.sessionId == sessionId) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled)
                    {
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] REJECTING restart of session being stopped: $sessionId",
                                Verbose.LogLevel.WARNING,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    RestartRejected()
                } else if (queuedSessionId == sessionId) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled)
                    {
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Same session already queued, ignoring",
                                Verbose.LogLevel.DEBUG,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    AlreadyStarting
                } else {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled)
                    {
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] Queueing different session: $sessionId",
                                Verbose.LogLevel.DEBUG,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Overwrites any earlier queued id, for example Stopping(A) with B queued and
                    // startSession(C) leaves C queued and B dropped; epoch and the Stopping state
                    // are not changed.
                    queuedSessionId=sessionId
                    Queued
                }
            }
        }

        // Accepted or queued sessions get a fresh, empty action slot.
        if (response == Accepted || response == Queued) {
            // put resets the slot to NoPendingRequest for the new run. Stop paths fill it only
            // through replace(id, NoPendingRequest, request), so the first stop request per run is
            // kept and an id never registered here gets no entry. generation counts accepted and
            // queued runs.
            actionRefs.put(sessionId, NoPendingRequest)
            generation.incrementAndGet()
        }
        response
    }

    /**
     * True only when the currently service-starting or running session is the same as [lastSessionId].
     */
    fun isLastSessionActive(): Boolean {
        // lastSessionId is set only by getOrCreateSnapshot, so this stays false until a timer
        // snapshot exists for the current service-starting or running session, and again after
        // resetState.
        val last = lastSessionId ?: return false
        val current = _stateFlow.value
        
        return when(current) {
            is ServiceStartingEvent -> current.session.localSessionId == last
            is RunningState -> current.session.localSessionId == last
            else -> false
        }
    }

    /**
     * Transition to Running. Runs only from ServiceStarting; an already running
     * session with the same id is accepted as is.
     */
    suspend fun acknowledgeServiceStarted(lease: StartLease): Boolean = mutationGate.withLock {
        // Repeating the acknowledgement once Running returns true without checking the lease.
        val current = _stateFlow.value
        if (current is RunningState && current.session.localSessionId == lease.localSessionId) {
            return true
        }
        // All five checks must pass: the state, the session id, a lease equal to the one last
        // handed out, an unchanged epoch and no pending stop request. For example, a lease taken
        // at epoch 7 is refused once any stop or restart has moved epoch to 8.
        if (current !is ServiceStartingEvent
            || current.session.localSessionId != lease.localSessionId
            || activeLease != lease
            || lease.epoch != epoch.get()
            || isPendingSession(lease.localSessionId)
        ) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled && Verbose.debugEnabled)
            {
                try {
                    Verbose.logInternal(
                        "[LIFECYCLE] ackServiceStarted ignored - lease=$lease state=$current" +
                            " activeLease=$activeLease epoch=${epoch.get()}",
                        Verbose.LogLevel.WARNING,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }

        // The lease is spent once Running is entered, so isLeaseActive is false from here on.
        _stateFlow.value = RunningState(current.session)
        publishSnapshot()
        activeLease = null
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled)
        {
            try {
                Verbose.logInternal(
                    "[LIFECYCLE] ackServiceStarted -> Running(${lease.localSessionId})",
                    Verbose.LogLevel.DEBUG,
                    tag,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Moves any active session to Stopping.
     */
    suspend fun stopSession(writeLock: Int?): Command = mutationGate.withLock {
        val current = _stateFlow.value
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled)
        {
            try {
                Verbose.logInternal(
                    "[LIFECYCLE] stopSession() current=$current",
                    Verbose.LogLevel.DEBUG,
                    tag,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Each active branch bumps epoch, clears the lease and turns a timed throttle into a wait
        // before entering Stopping. Verifying and Initializing return SessionCancellation;
        // ServiceStarting and Running return StopInProgressAction carrying the session.
        when (current) {
            is RunningState -> {
                val session = current.session
                epoch.incrementAndGet()
                activeLease = null
                convertThrottleToWait()
                pendingSession = session
                _stateFlow.value = StoppingState(session.localSessionId, session.startedAt)
                publishSnapshot()
                val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled && Verbose.debugEnabled)
                {
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] State -> Stopping(${session.localSessionId})",
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return StopInProgressAction(session)
            }

            // Stop while still Verifying: record the stop request and mark Stopping.
            is VerifyingState -> {
                val sessionId = current.sessionId
                epoch.incrementAndGet()
                activeLease = null
                convertThrottleToWait()
                // Without a writeLock no request is recorded, so isPendingSession stays false and
                // a later acquireLease for this id records one while in Stopping.
                if (writeLock != null) {
                    val request = RequestedSession(sessionId, writeLock, epoch.get())
                    pendingAction = request
                    actionRefs.replace(sessionId, NoPendingRequest, request)
                }
                // Verifying has no config yet, so nothing is kept for getCurrentSession and
                // Stopping carries a null start time.
                pendingSession = null
                _stateFlow.value = StoppingState(sessionId, null)
                publishSnapshot()
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled)
                {
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] State -> Stopping($sessionId) [cancelling verification]",
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return SessionCancellation(sessionId, null)
            }

            // Stop while still Initializing: record the stop request and mark
            // Stopping with the full session for teardown.
            is InitializingState -> {
                val session = current.session
                epoch.incrementAndGet()
                activeLease = null
                convertThrottleToWait()
                if (writeLock != null) {
                    val request = RequestedSession(
                        session.localSessionId,
                        writeLock,
                        epoch.get(),
                    )
                    pendingAction = request
                    actionRefs.replace(
                        session.localSessionId,
                        NoPendingRequest,
                        request,
                    )
                }
                pendingSession = session
                _stateFlow.value = StoppingState(session.localSessionId, session.startedAt)
                publishSnapshot()
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled)
                {
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] State -> Stopping(${session.localSessionId}) [cancelling init]",
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return SessionCancellation(session.localSessionId, null)
            }

            is ServiceStartingEvent -> {
                val session = current.session
                epoch.incrementAndGet()
                activeLease = null
                convertThrottleToWait()
                pendingSession = session
                _stateFlow.value = StoppingState(session.localSessionId, session.startedAt)
                publishSnapshot()
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled)
                {
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] State -> Stopping(${session.localSessionId}) [service starting]",
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return StopInProgressAction(session)
            }

            is StoppingState -> {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled)
                {
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] Already stopping, ignoring",
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A second stop changes no field and only reports the stop already under way.
                return AlreadyStoppingAction.INSTANCE
            }

            else -> {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled && Verbose.debugEnabled)
                {
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] Not running, nothing to stop",
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Idle, Stopped and Failed have nothing to stop.
                return NoopStopAction
            }
        }
    }

    // =========================================================================
    // Public API — Timer
    // =========================================================================

    /**
     * Marks the start of a pause while a session is running or stopping.
     */
    fun startTimeTracking() {
        // A pause can open only while Running or Stopping; in any other state the call does
        // nothing.
        val current = _stateFlow.value
        val timer = sessionTimer

        
        when(current) {
            is RunningState, is StoppingState -> {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // Only the first call of a pause records the time: a pausedAt already set is kept,
                // so repeated calls do not shorten the measured pause, and a timer that is not
                // running is left alone.
                if (timer.running && timer.pausedAt <= 0L) {
                    timer.pausedAt = elapsedRealtime
                }
            }
            else ->{}
        }
    }

    /**
     * Adds the time paused since [startTimeTracking], minus [value], to the timer.
     */
    fun accumulateElapsedTime(value: Long) {
        // The pause is closed only while Running; in Stopping an open pause stays until resetState
        // zeroes it.
        val state = _stateFlow.value
        val timer = sessionTimer

        if (state is RunningState) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            if (timer.running && timer.pausedAt != 0L) {
                // value is subtracted from the measured pause and both steps are floored at zero.
                // Example: pausedAt 10000, now 15000 and value 2000 add 3000 to totalPaused; value
                // 6000 adds 0. Setting pausedAt back to 0 also ends gesturesPaused.
                val paused = maxOf(0L, elapsedRealtime - timer.pausedAt) - value
                timer.totalPaused += maxOf(0L, paused)
                timer.pausedAt = 0L
            }
        }
    }



    // =========================================================================
    // Helpers
    // =========================================================================

    fun publishSnapshot() {
        // Rebuilds the whole snapshot from the current fields, so it reflects every write made
        // before the call; transitions call it after updating the fields it covers.
        _stateSnapshot.value = LifecycleSnapshot(
            _stateFlow.value,
            throttle,
            pendingAction,
            epoch.get(),
        )
    }

    /** Abandons verification of [sessionId] and moves on to the queued session or Stopped. */
    suspend fun abandonVerification(sessionId: String) {
        // Only the Verifying state of the same id is abandoned. It goes straight to restartOrStop
        // without passing through Stopping, so a queued id, if present, is verified next, and
        // otherwise the lifecycle ends in Stopped.
        mutationGate.withLock {
            val current = _stateFlow.value
            if (current is VerifyingState && current.sessionId == sessionId) {
                epoch.incrementAndGet()
                activeLease = null
                convertThrottleToWait()
                restartOrStop(sessionId, reason = "verification abandoned")
            } else {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] abandonVerification($sessionId) ignored - state=$current",
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Transition from any state to Failed(reason), dropping all pending state.
     */
    suspend fun transitionToFailed(code: FailureReason, msg: String) {
        mutationGate.withLock {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                try {
                    Verbose.logInternal(
                        "[LIFECYCLE] Transition to Failed($code) from ${_stateFlow.value}",
                        Verbose.LogLevel.WARNING,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Unlike restartOrStop, the queued id is dropped instead of being started, and any
            // stop request is cleared, not only one session's.
            queuedSessionId = null
            pendingSession = null
            activeLease = null
            clearPendingRequest()
            throttle = NoThrottle
            resetState()
            _stateFlow.value = FailedResult(code, msg)
            publishSnapshot()
        }
    }

    /**
     * Moves Initializing(CONTEXT) to Initializing(ACTIVITY) for the same session.
     */
    suspend fun contextPhaseCompleted(session: RecorderConfig): Boolean = mutationGate.withLock {
        // Only Initializing(CONTEXT) of the same id may advance; a repeat call after ACTIVITY is
        // set returns false.
        val current = _stateFlow.value
        if (current !is InitializingState
            || current.session.localSessionId != session.localSessionId
            || current.phase != InitPhase.CONTEXT
        ) {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                try {
                    Verbose.logInternal(
                        "[LIFECYCLE] contextPhaseCompleted ignored - state=$current",
                        Verbose.LogLevel.WARNING,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }

        // The passed config replaces the stored one; epoch and lease are not changed by this step.
        _stateFlow.value = InitializingState(session, InitPhase.ACTIVITY)

        publishSnapshot()
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled&&Verbose.debugEnabled){
            try {
                Verbose.logInternal(
                    "[LIFECYCLE] State -> Initializing(${session.localSessionId}, ACTIVITY)",
                    Verbose.LogLevel.DEBUG,
                    tag,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Applies one throttle request under the gate and returns the state, the actions the request
     * produced and the current epoch. AccumulateRequest and ResumeRequest set pauseMillis,
     * ClearRequest switches a timed throttle off in place, CountRequest may open a window and the
     * timed requests close it; any other request type only republishes the snapshot.
     */
    suspend fun handleRequest(action: AnalyticsLogger): SnapshotState = mutationGate.withLock {
        val actions = mutableListOf<FinalResult>()

        when (action) {
            is AccumulateRequest -> {
                // Negative delays are clamped to 0; a positive delay also resets throttle to
                // NoThrottle, while a zero delay leaves the throttle as is.
                pauseMillis = maxOf(0L, action.delayMillis)
                
                if (pauseMillis > 0) {
                    throttle = NoThrottle
                    
                }
            }
            is ResumeRequest -> {
                pauseMillis = 0
                throttle = NoThrottle
            }
            is ClearRequest -> {
                // Start and duration are kept and only the flag becomes false, so isThrottled
                // reports false while getTimedActions can still measure elapsed time from the same
                // start.
                val current = throttle
                if (current is TimedThrottle) {
                    throttle = TimedThrottle(
                        false,
                        current.start,
                        current.duration,
                    )
                }
            }
            is CountRequest -> {
                actions += scheduleThrottle(action.timestamp)
            }
            is TimedRequest -> {
                // Only TimedRequest advances sessionVersion; TimedOnlyRequest closes the throttle
                // the same way without it.
                sessionVersion.incrementAndGet()
                actions += getTimedActions(action.timestamp)
            }
            is TimedOnlyRequest -> {
                actions += getTimedActions(action.timestamp)
            }

            else -> {}
        }

        publishSnapshot()
        return SnapshotState(_stateFlow.value, actions, epoch.get())
    }

    /** Fails a session that never left ServiceStarting. */
    suspend fun failStuckServiceStart(sessionId: String): Boolean = mutationGate.withLock {
        // Refuses unless the lifecycle is still ServiceStarting for this id, so a start that
        // already reached Running or was stopped is not failed.
        val current = _stateFlow.value
        if (current !is ServiceStartingEvent ||
            current.session.localSessionId != sessionId
        ) return false

        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(
                    "[LIFECYCLE] State stuck in ServiceStarting for $sessionId, transitioning to Failed",
                    Verbose.LogLevel.WARNING,
                    tag,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Same clean-up as transitionToFailed: the queued id is dropped, any stop request is
        // cleared and the timer is reset before Failed is published.
        queuedSessionId = null
        pendingSession = null
        activeLease = null
        clearPendingRequest()
        throttle = NoThrottle

        resetState()

        _stateFlow.value = FailedResult(FailureReason.INTERNAL_ERROR, "ServiceStarting not resolved for session $sessionId")
        publishSnapshot()

        return true
    }

    // =========================================================================
    // Public API — Service management
    // =========================================================================

    /**
     * Request to start the foreground service.
     */
    suspend fun requestServiceStart(session: RecorderConfig): ServiceStartResult = mutationGate.withLock {
        // Hands out a StartLease only from Initializing(ACTIVITY) of the same session;
        // acknowledgeServiceStarted and isLeaseActive later check it. Every other case returns
        // ServiceStartRejected with a reason text and leaves the state as it is.
        val current = _stateFlow.value

        

        when (current) {
            is InitializingState -> {
                if (current.session.localSessionId != session.localSessionId
                    || current.phase != InitPhase.ACTIVITY
                ) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] serviceStartRequested ignored - state=$current",
                                Verbose.LogLevel.WARNING,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return ServiceStartRejected("Invalid initialization phase for service start")
                }

                // No epoch bump here: the lease records the epoch the run already has, so only a
                // later stop, cancel or replacement can invalidate it.
                val lease = StartLease(
                    epoch.get(),
                    session.localSessionId,
                )
                activeLease = lease
                _stateFlow.value = ServiceStartingEvent(session)
                publishSnapshot()

                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] State -> ServiceStarting(${session.localSessionId})",
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return GrantedLease(lease)
            }

            is ServiceStartingEvent -> {
                // A second request for the same session is rejected and gets no new lease, so the
                // first lease stays the only valid one.
                if (current.session.localSessionId == session.localSessionId) {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] serviceStartRequested ignored - state=$current",
                                Verbose.LogLevel.WARNING,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return ServiceStartRejected("Service start already in progress")
                } else {
                    val tag = Verbose.LogTag.DEFAULT
                    if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                        try {
                            Verbose.logInternal(
                                "[LIFECYCLE] serviceStartRequested ignored - state=$current",
                                Verbose.LogLevel.WARNING,
                                tag,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return ServiceStartRejected("Different session is already service-starting")
                }
            }

            else -> {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] serviceStartRequested ignored - state=$current",
                            Verbose.LogLevel.WARNING,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return ServiceStartRejected("Lifecycle state does not allow service start")
            }
        }
    }

    /**
     * Registers a stop request for [localSessionId] and reports how far the session got.
     */
    suspend fun acquireLease(
        localSessionId: String,
        writeLock: Int,
    ): LeaseResult = mutationGate.withLock {
        // A stop request already pending for the id is checked first, so a repeated call records
        // nothing new. A request for any id other than the current session's is denied.
        val current = _stateFlow.value

        return when {
            // A stop request is already pending for this session
            isPendingSession(localSessionId) -> {
                // AlreadyStopping when that id is still in Stopping; if the lifecycle has moved
                // past it, AlreadyCancelled.
                if (current is StoppingState && current.sessionId == localSessionId) {
                    AlreadyStopping(localSessionId, current.reason)
                } else {
                    AlreadyCancelled(localSessionId)
                }
            }

            // Verifying state
            current is VerifyingState -> {
                if (current.sessionId != localSessionId) {
                    LeaseDenied(localSessionId)
                } else {
                    // setPendingRequest bumps epoch and moves to Stopping with no config, so
                    // LeaseGranted carries no session and no start time.
                    setPendingRequest(localSessionId, writeLock, null)
                    LeaseGranted(localSessionId, null, null)
                }
            }

            // Initializing state
            current is InitializingState -> {
                val session = current.session
                if (session.localSessionId != localSessionId) {
                    LeaseDenied(localSessionId)
                } else {
                    // Stopping keeps the config and its startedAt, and both are handed back in
                    // LeaseGranted.
                    setPendingRequest(localSessionId, writeLock, session)
                    LeaseGranted(localSessionId, session, session.startedAt)
                }
            }

            // Service starting for same session
            current is ServiceStartingEvent -> {
                val session = current.session
                if (session.localSessionId != localSessionId) {
                    LeaseDenied(localSessionId)
                } else {
                    // Same stop as for Initializing, but reported as ActiveSession since the
                    // service was starting or already running.
                    setPendingRequest(localSessionId, writeLock, session)
                    ActiveSession(localSessionId, session, session.startedAt)
                }
            }

            // Running for same session
            current is RunningState -> {
                val session = current.session
                if (session.localSessionId != localSessionId) {
                    LeaseDenied(localSessionId)
                } else {
                    setPendingRequest(localSessionId, writeLock, session)
                    ActiveSession(localSessionId, session, session.startedAt)
                }
            }

            // Stopping state
            current is StoppingState -> {
                if (current.sessionId != localSessionId) {
                    LeaseDenied(localSessionId)
                } else {
                    // Already in Stopping without a request, for instance after stopSession from
                    // Running: the request is added without an epoch bump or state change, and the
                    // state's second field, its start time, is passed back.
                    val request = RequestedSession(localSessionId, writeLock, epoch.get())
                    pendingAction = request
                    actionRefs.replace(localSessionId, NoPendingRequest, request)
                    publishSnapshot()
                    AlreadyStopping(localSessionId, current.reason)
                }
            }

            else -> LeaseDenied(localSessionId)
        }
    }

    /**
     * Release the SessionTimer and transition to Stopped (or the queued session if one exists).
     */
    suspend fun stopCompleted(): String? = mutationGate.withLock {
        val current = _stateFlow.value
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled&&Verbose.debugEnabled){
            try {
                Verbose.logInternal(
                    "[LIFECYCLE] stopCompleted() current=$current",
                    Verbose.LogLevel.DEBUG,
                    tag,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Finishes whichever session is in Stopping without comparing ids, unlike cancelCompleted.
        // Returns the queued id that restartOrStop moved to Verifying, or null for Stopped or when
        // not in Stopping.
        if (current is StoppingState) {
            return restartOrStop(current.sessionId, "stop completed")
        } else {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                try {
                    Verbose.logInternal(
                        "[LIFECYCLE] stopCompleted called but not in Stopping state",
                        Verbose.LogLevel.WARNING,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }
    }

    /** Launch a coroutine that runs a [handleRequest]. */
    fun launchRequest(ig: AnalyticsLogger) {
        // The SnapshotState returned by handleRequest is discarded, so the effects are seen only
        // through stateFlow and snapshotFlow.
        scope.launch {
            handleRequest(ig)
        }
    }

    /** Finishes a cancelled session that is in Stopping; returns the next queued session id. */
    suspend fun cancelCompleted(sessionId: String): String? = mutationGate.withLock {
        val current = _stateFlow.value
        val tag = Verbose.LogTag.DEFAULT
        if (Verbose.verboseEnabled&&Verbose.debugEnabled){
            try {
                Verbose.logInternal(
                    "[LIFECYCLE] cancelCompleted($sessionId) current=$current",
                    Verbose.LogLevel.DEBUG,
                    tag,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The id must match the session in Stopping, so a late cancel for a session that was
        // already replaced returns null and leaves the current stop alone.
        if (current is StoppingState && current.sessionId == sessionId) {
            restartOrStop(sessionId, "cancel completed")
        } else {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                try {
                    Verbose.logInternal(
                        "[LIFECYCLE] cancelCompleted($sessionId) called but state is $current",
                        Verbose.LogLevel.WARNING,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            null
        }
    }

    /** True if a pending stop request is registered for [sessionId]. */
    fun isPendingSession(sessionId: String): Boolean {
        // Lock-free read of the volatile pendingAction; the lease checks call it while holding the
        // gate.
        val pending = pendingAction
        return pending is RequestedSession && pending.localSessionId == sessionId
    }

    /** Clears the queued session if it is [activityKey]. */
    suspend fun clearQueuedSession(activityKey: String): Boolean = mutationGate.withLock {
        // Lets a queued start be withdrawn, after which restartOrStop ends in Stopped instead of
        // verifying it; returns false and changes nothing when another id, or none, is queued.
        val matched = queuedSessionId == activityKey
        if (matched) queuedSessionId = null
        matched
    }

    /**
     * Signal that verification completed successfully. Only valid from Verifying.
     * Transitions to Initializing(CONTEXT).
     *
     * @return true when transition was applied.
     */
    suspend fun onVerificationCompleted(session: RecorderConfig): Boolean = mutationGate.withLock {
        // The config arrives only here, for the verified id; pendingSession and lease are cleared
        // before Initializing(CONTEXT) is entered.
        val current = _stateFlow.value

        return if (current is VerifyingState && current.sessionId == session.localSessionId) {
            pendingSession = null
            activeLease = null
            _stateFlow.value = InitializingState(session, InitPhase.CONTEXT)
            publishSnapshot()

            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                try {
                    Verbose.logInternal(
                        "[LIFECYCLE] State -> Initializing(${session.localSessionId}, CONTEXT)",
                        Verbose.LogLevel.DEBUG,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            true
        } else {
            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                try {
                    Verbose.logInternal(
                        "[LIFECYCLE] verificationCompleted ignored - state=$current, " +
                            "expected Verifying(${session.localSessionId})",
                        Verbose.LogLevel.WARNING,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            false
        }
    }

    // =========================================================================
    // State observation (lock-free)
    // =========================================================================

    /** The session of the current state; while stopping, the session being stopped. */
    fun getCurrentSession(): RecorderConfig? {
        val current = _stateFlow.value


        
        return when(current) {
            is InitializingState -> current.session
            is ServiceStartingEvent -> current.session
            is RunningState -> current.session
            is StoppingState -> {
                // pendingSession is returned only when it belongs to the session in Stopping; a
                // stop that began from Verifying leaves it null, so the result is null then.
                val pending = pendingSession
                if (pending?.localSessionId == current.sessionId) {
                    pending
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /** Snapshot of the current session id, its start value and the state. */
    fun getStatusSnapshot(): StatusSnapshot? {
        val current = _stateFlow.value

        // A state whose sessionId is null yields no snapshot.
        val id = current.sessionId ?: return null
        // In Stopping the start time comes from the state's second field, which this class fills
        // with the session's startedAt, or with null when stopping from Verifying; Verifying
        // itself also gives null.
        val startedAt = when(current) {
            is InitializingState -> current.session.startedAt
            is ServiceStartingEvent -> current.session.startedAt
            is RunningState -> current.session.startedAt
            is StoppingState -> current.reason
            else -> null
        }

        return StatusSnapshot(
            sessionId = id,
            startedAt = startedAt,
            state = current,
        )
    }

    /**
     * Records a stop request for [sessionId] and moves the lifecycle to Stopping.
     */
    fun setPendingRequest(sessionId: String, writeLock: Int, session: RecorderConfig?) {
        // Takes no lock of its own; acquireLease calls it while holding mutationGate. Epoch is
        // bumped before the request is built, so the request carries the new value, for example 4
        // becomes 5 and the request records 5.
        epoch.incrementAndGet()
        activeLease = null
        val request = RequestedSession(sessionId, writeLock, epoch.get())
        pendingAction = request
        // Fills the slot startSession registered only while it still holds NoPendingRequest, so an
        // earlier request for the same run is kept.
        actionRefs.replace(sessionId, NoPendingRequest, request)
        pendingSession = session
        // session is null when stopping from Verifying, and Stopping then has no start time.
        _stateFlow.value = StoppingState(sessionId, session?.startedAt)
        publishSnapshot()
    }

    /**
     * Replaces a [TimedThrottle] with a [PendingWait] from the same start.
     */
    fun convertThrottleToWait() {
        // Called by stopSession and abandonVerification so a timed window becomes a wait that
        // keeps its start; NoThrottle and PendingWait are left as they are.
        val current = throttle
        if (current is TimedThrottle) {
            throttle = PendingWait(current.start)
        }
    }

    /**
     * Leaves Stopping. Returns the next queued sessionId after entering
     * `Verifying(nextSessionId)`, or null after entering Stopped.
     */
    fun restartOrStop(sessionId: String, reason: String): String? {
        // Takes no lock itself; stopCompleted, cancelCompleted and abandonVerification call it
        // inside mutationGate. Only the stop request of sessionId is cleared, and the timer is
        // reset before either the queued id or Stopped is entered.
        val queuedId = queuedSessionId
        queuedSessionId = null
        pendingSession = null
        activeLease = null
        clearPendingRequest(sessionId)
        resetState()
        return if (queuedId != null) {
            // A queued id starts a new run and bumps epoch; its action slot was already registered
            // when startSession queued it.
            epoch.incrementAndGet()
            _stateFlow.value = VerifyingState(queuedId)
            publishSnapshot()

            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                try {
                    Verbose.logInternal(
                        "[LIFECYCLE] State -> Verifying($queuedId) [$reason]",
                        Verbose.LogLevel.DEBUG,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            queuedId
        } else {
            // Stopped leaves epoch unchanged; the next accepted startSession bumps it.
            _stateFlow.value = StoppedState
            publishSnapshot()

            val tag = Verbose.LogTag.DEFAULT
            if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                try {
                    Verbose.logInternal(
                        "[LIFECYCLE] State -> Stopped [$reason]",
                        Verbose.LogLevel.DEBUG,
                        tag,
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            null
        }
    }

    /**
     * Moves Verifying of the same id to Failed with the given code and message. Unlike
     * transitionToFailed, it leaves queuedSessionId, the pending request, the pending session and
     * the timer as they are.
     */
    suspend fun verificationFailed(localSessionId: String, code: FailureReason, msg: String?) {
        mutationGate.withLock {
            val current = _stateFlow.value
            if (current is VerifyingState && current.sessionId == localSessionId) {
                _stateFlow.value = FailedResult(code, msg)
                publishSnapshot()

                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] State -> Failed($code, $msg)",
                            Verbose.LogLevel.DEBUG,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                val tag = Verbose.LogTag.DEFAULT
                if (Verbose.verboseEnabled&&Verbose.debugEnabled){
                    try {
                        Verbose.logInternal(
                            "[LIFECYCLE] verificationFailed ignored - state=$current",
                            Verbose.LogLevel.WARNING,
                            tag,
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    // =========================================================================
    // Util
    // =========================================================================

    /** Clear a pending action, optionally only for a specific session. */
    fun clearPendingRequest(localSessionId: String? = null) {
        val current = pendingAction
        if (current is RequestedSession) {
            // With no id any pending request is cleared; with an id only that session's request
            // is, so a request for another session survives.
            if (localSessionId == null || current.localSessionId == localSessionId) {
                pendingAction = NoPendingRequest
            }
        }
    }

    /** Resets the timer and drops the cached snapshot. */
    fun resetState() {
        // Holds stateLock so getOrCreateSnapshot cannot hand out or rebuild a cached snapshot
        // while the timer fields are being zeroed.
        stateLock.lock()
        try {
            lastSessionId = null
            cachedSnapshot = null
            val timer = sessionTimer
            timer.running = false
            timer.startTime = 0L
            timer.endTime = 0L
            timer.activeDuration = 0L
            timer.pausedAt = 0L
            timer.totalPaused = 0L
            timer.lastSnapshotTime.set(Long.MIN_VALUE)
            // sharedInstance is set by getOrCreateSnapshot to a lambda returning this timer and
            // cleared here; a Throwable from the assignment is ignored so the unlock in finally
            // still follows.
            try {
                RideOfferUtil.sharedInstance = null
            } catch (e: Throwable) {
            }
        } finally {
            stateLock.unlock()
        }
    }

    /** Get available actions from the current state. */
    fun getAvailableActions(): List<FinalResult> {
        // Only Stopped and some Failed reasons yield NoopAction; every other state yields an empty
        // list.
        val current = _stateFlow.value
        return when (current) {
            is StoppedState -> listOf(NoopAction)

            // Failure reasons are matched by declaration order.
            is FailedResult -> {
                // The reason is matched by ordinal, so reordering the FailureReason entries
                // changes which failures yield NoopAction; an ordinal above 6 throws
                // NoWhenBranchMatchedException.
                when (current.reason.ordinal) {
                    0, 3, 4, 6 -> listOf(NoopAction)
                    1, 2, 5 -> emptyList()
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> emptyList()
        }
    }

    /** Starts a throttle window when no throttle is active. */
    fun scheduleThrottle(count: Long): List<FinalResult> {
        // The window opens only when throttle.isCounting() is true. With a positive pauseMillis a
        // TimedThrottle built from count and pauseMillis is set and ReportAction(true) is
        // returned; otherwise the throttle becomes PendingWait(count) and WaitAction is returned
        // only while running.
        if (throttle.isCounting()) {
            if (pauseMillis > 0) {
                throttle = TimedThrottle(count, pauseMillis)
                return listOf(ReportAction(true))
            }

            throttle = PendingWait(count)

            if (_stateFlow.value.isRunning()) {
                return listOf(WaitAction)
            }
        }

        return emptyList()
    }

    /** Returns the timer snapshot for the active session, creating it when missing. */
    fun getOrCreateSnapshot(now: Long, requestSessionId: String?): CachedSnapshot? {
        stateLock.lock()
        return try {
            val timer = sessionTimer
            val current = _stateFlow.value

            // Only ServiceStarting and Running have a timer snapshot; the early return inside try
            // still runs finally, so stateLock is released.
            val key = when (current) {
                is ServiceStartingEvent -> current.session.localSessionId
                is RunningState -> current.session.localSessionId
                else -> return null
            }

            // Enforce sessionId match (snapshot + reset are atomic)
            if (requestSessionId != null && key != requestSessionId) return null

            // A cached snapshot is reused only for the same id; one left from another session is
            // replaced, for example a cache for A while B runs leads to a new snapshot for B.
            val cached = cachedSnapshot
            if (cached != null && cached.sessionId == key) return cached

            val snap = timer.snapshot(now, key)
            try {
                RideOfferUtil.sharedInstance = { timer }
            } catch (e: Throwable) {
            }
            // lastSessionId and cachedSnapshot are written together under stateLock and both
            // cleared by resetState.
            lastSessionId = key
            cachedSnapshot = snap

            snap
        } finally {
            stateLock.unlock()
        }
    }

    /** True when [lease] is still the active lease of the service-starting session. */
    suspend fun isLeaseActive(lease: StartLease): Boolean = mutationGate.withLock {
        // Same checks as acknowledgeServiceStarted, but nothing is changed, so it can be asked
        // repeatedly during the start.
        val current = _stateFlow.value
        current is ServiceStartingEvent &&
            current.session.localSessionId == lease.localSessionId &&
            activeLease == lease &&
            lease.epoch == epoch.get() &&
            !isPendingSession(lease.localSessionId)
    }

    /** Ends the current throttle and returns the actions it leads to. */
    fun getTimedActions(count: Long): List<FinalResult> {
        // Closes the throttle only when throttle.isCounting() is true or the lifecycle is not in
        // Stopping; otherwise it returns no actions and the throttle stays.
        val current = throttle
        val shouldConvert =
            current.isCounting() ||
            _stateFlow.value !is StoppingState

        if (shouldConvert) {
            throttle = NoThrottle
            when (current) {
                is NoThrottle -> {}

                is TimedThrottle -> {
                    // elapsed is floored at 0 when count is before the start. Example: start 1000,
                    // duration 5000, count 3000 give elapsed 2000, below the duration, so
                    // ReportAction(false) then ThrottleAction(2000, pauseMillis); count 7000 gives
                    // 6000, so ReportAction(false), WaitAction and NoopAction.
                    val elapsed = maxOf(0L, count - current.start)
                    val report = ReportAction(false)

                    // When not running, the report follows the state's available actions, for
                    // example NoopAction in Stopped.
                    if (!_stateFlow.value.isRunning()) {
                        return getAvailableActions() + listOf(report)
                    }

                    return when {
                        elapsed < current.duration -> {
                            listOf(report, ThrottleAction(elapsed, pauseMillis))
                        }

                        else -> {
                            listOf(report, WaitAction, NoopAction)
                        }
                    }
                }

                is PendingWait -> return getAvailableActions()
            }
        }

        // NoThrottle, and a throttle left unchanged in Stopping, end here with no actions.
        return emptyList()
    }

    /**
     * instance is a process-wide handle that this class reads but never assigns.
     */
    companion object {
        @JvmField
        @Volatile
        var instance: LifecycleManager? = null

        @JvmStatic
        fun getStateForSession(localSessionId: String): ParseDispatcher? {
            // Reads lock-free: null when no manager is set, no session is current or the current
            // session has another id; otherwise that session's handle.
            val lifecycle = instance ?: return null
            val session = lifecycle.getCurrentSession() ?: return null
            return if (session.localSessionId == localSessionId) session.handle else null
        }
    }
}

package unnamed

import android.app.Activity
import android.os.SystemClock
import com.uxcam.screenaction.log.Verbose
import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Merged class, by how it is built:
 * - from the action hub, the timeline provider and the lifecycle manager it runs the phases of a
 *   session start for SessionManager2 (runPreActivityPhase, runActivityPhase);
 * - with no arguments it is the timeline data view: the session sink, the time generator and the
 *   cache that SessionTracker hands to the TimelineAssembler;
 * - kind 5 is the screen tag registry: the keys of the tag requests being handled, and how many.
 */
class SessionInitializer private constructor(
    @JvmField val kind: Int,
    @JvmField val hub: ActionHub?,
    @JvmField val timelineProvider: ScreenActionRepository?,
    @JvmField val client: LifecycleManager?,
) {
    // Kind 5: the tag registry.
    @JvmField var lock: Any = Any()
    @JvmField var ids: Any? = null
    @JvmField var counter: Any? = null

    // Timeline data view.
    @JvmField var source: SessionSink? = null
    @JvmField var generator: ViewUtils3? = null
    @JvmField var cache: BridgeHelper? = null

    constructor(kind: Int) : this(kind, null, null, null) {
        if (kind == 5) {
            ids = HashSet<Long>()
            counter = AtomicInteger()
        }
    }

    constructor() : this(0, null, null, null)

    constructor(hub: ActionHub, timelineProvider: ScreenActionRepository, client: LifecycleManager) :
        this(0, hub, timelineProvider, client)

    /** Holds [key] in the registry; counter tells how many keys are held. */
    fun acquire(key: Long) {
        synchronized(lock) {
            @Suppress("UNCHECKED_CAST")
            if ((ids as HashSet<Long>).add(key)) {
                (counter as AtomicInteger).incrementAndGet()
            }
        }
    }

    fun release(key: Long) {
        synchronized(lock) {
            @Suppress("UNCHECKED_CAST")
            if ((ids as HashSet<Long>).remove(key)) {
                (counter as AtomicInteger).decrementAndGet()
            }
        }
    }

    /**
     * The context phase, off the main thread: moves the session from Initializing(CONTEXT) to
     * Initializing(ACTIVITY). ActivityNotRunning when the lifecycle no longer holds the session in
     * that phase.
     */
    suspend fun runPreActivityPhase(session: RecorderConfig): PreconditionResult =
        withContext(Dispatchers.IO) {
            try {
                if (client!!.contextPhaseCompleted(session)) {
                    PreconditionResult.Started
                } else {
                    PreconditionResult.ActivityNotRunning
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                PreconditionResult2(e.message ?: "Context phase failed", e)
            }
        }

    /**
     * The activity phase, on the main thread: takes the service-start lease, starts the recording
     * of the session with [activity] from the session's time anchor, and acknowledges the lease,
     * which moves the session to Running. ActivityNotRunning when the lease is refused or went
     * stale meanwhile (a stop, cancel or restart came in).
     */
    suspend fun runActivityPhase(session: RecorderConfig, activity: Activity): PreconditionResult {
        val lifecycle = client!!
        return try {
            val start = lifecycle.requestServiceStart(session)
            if (start !is GrantedLease) {
                log("[SESSION_START] Service start refused for ${session.localSessionId}: $start", Verbose.LogLevel.WARNING)
                return PreconditionResult.ActivityNotRunning
            }
            val anchor = lifecycle.getOrCreateSnapshot(SystemClock.elapsedRealtime(), session.localSessionId)
                ?: return PreconditionResult.ActivityNotRunning
            RecordingCoroutine(null, session, activity, anchor, null, 4).invokeSuspend(Unit)
            if (lifecycle.acknowledgeServiceStarted(start.lease)) {
                PreconditionResult.Started
            } else {
                PreconditionResult.ActivityNotRunning
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            PreconditionResult2(e.message ?: "Activity phase failed", e)
        }
    }

    private fun log(message: String, level: Verbose.LogLevel) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal(message, level, Verbose.LogTag.SESSION)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

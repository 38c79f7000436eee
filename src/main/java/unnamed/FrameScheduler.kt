/*
 * Drives per-tick frame capture into a VideoEncoder and keeps the timing bookkeeping around the
 * start and stop of a recording. Each captureAndEncodeFrame call takes a bootstrap packet from
 * pendingEncode, or else a frame from frameSource (a black frame once stopped), and encodes it.
 * publishFrame then records the frame's PTS in lastPtsUs and parks real frames in pendingFrame,
 * which holds the bitmap until a newer real frame, a black frame or a drain replaces it. At most
 * once, on the first qualifying real frame, a copy is stamped at anchorPts; at stop, captureUntil
 * joins warmupJob, re-encodes the parked frame at the stop anchor, then drains the slot.
 * awaitResult lets blocking callers run such suspend work on scope and wait for it.
 */
package unnamed

import com.uxcam.screenaction.log.Verbose
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable

/**
 * anchorPts is compared with frame ptsNs, so it is in nanoseconds; a value of 0 or less turns off
 * the leading boundary frame.
 */
internal class FrameScheduler(
    private val frameSource: FrameSink,
    private val encoder: VideoEncoder,
    @JvmField val frameRate: Int,
    private val anchorPts: Long,
    private val freezeState: ThrottleState
) {

    /**
     * Joined non-cancellably by captureUntil and flushPendingFrame before the pending slot is
     * touched.
     */
    @JvmField var warmupJob: Job? = null

    private val dispatcher = kotlinx.coroutines.Dispatchers.Default
    /**
     * Read in publishFrame as the nanosecond time from which the freeze window end is computed.
     */
    private val clock: ServiceFactory = ServiceFactory.NANO_TIME_FACTORY

    init {
        // Guards the division in frameIntervalNs; above 1_000_000_000 fps the quotient is 0 and is
        // raised to 1.
        require(frameRate > 0) { "Frame rate must be positive" }
    }

    /**
     * This class only clears it, in captureUntil and flushPendingFrame.
     */
    @JvmField val started = AtomicBoolean(false)
    /**
     * Once set, captureAndEncodeFrame encodes black frames instead of polling frameSource and
     * skips the leading boundary frame.
     */
    @JvmField val stopped = AtomicBoolean(false)
    @JvmField val scope = Coroutines2.newScopeWithJob(dispatcher + ExceptionHandler())

    // Frame interval in nanoseconds for the nominal fps, at least 1 ns.
    val frameIntervalNs = (1_000_000_000L / frameRate)
        .coerceAtLeast(1L)

    /**
     * Blocks the calling thread until block finishes on scope, then rethrows whatever block threw.
     * invokeOnCompletion opens the latch on any outcome, so the wait ends whenever the coroutine
     * does.
     */
    fun awaitResult(
        interruptState: ThreadInterruptState,
        block: suspend () -> Unit
    ) {
        val latch = CountDownLatch(1)
        val throwableRef = AtomicReference<Throwable?>(null)

        Coroutines2.launchCoroutine(scope, NonCancellable) {
            try {
                block()
            } catch (t: Throwable) {
                throwableRef.set(t)
            }
        }.invokeOnCompletion { latch.countDown() }

        // Keep waiting through interrupts, but remember that one happened.
        var completed = false
        while (!completed) {
            try {
                latch.await()
                completed = true
            } catch (e: InterruptedException) {
                // The interrupt flag is not restored; it is reported through interruptState so the
                // caller can act on it after the block is done.
                interruptState.interrupted = true
            }
        }

        // Propagate any failure after the latch opens.
        throwableRef.get()?.let { throw it }
    }

    /**
     * anchorPtsUs is the stop anchor in microseconds. The warmup job is joined first, so the
     * trailing fill reads lastPtsUs and pendingFrame only after it has finished. The slot is
     * drained in finally because emitTrailingFreezeFill still needs the parked frame.
     */
    suspend fun captureUntil(anchorPtsUs: Long) {
        val pending = warmupJob
        started.set(false)
        if (pending != null) {
            Coroutines2.withContextCoroutine(NonCancellable) { pending.join() }
        }
        try {
            emitTrailingFreezeFill(anchorPtsUs)
        } finally {
            // Drain the pending frame slot so its bitmap is handed back
            // through recycleBitmap.
            pendingFrame.getAndSet(null)?.let { pending ->
                pending.packet.bitmap?.let {
                    AnalyticsUtils.recycleBitmap(pending.originalReturnToPool, it)
                }
            }
        }
    }

    /**
     * Stops scheduler activity and drains the pending frame slot.
     */
    suspend fun flushPendingFrame() {
        // Same sequence as captureUntil, but no trailing boundary frame is encoded.
        val pending = warmupJob
        started.set(false)
        if (pending != null) {
            Coroutines2.withContextCoroutine(NonCancellable) { pending.join() }
        }
        // Drain the pending frame slot so its bitmap goes back through
        // recycleBitmap.
        pendingFrame.getAndSet(null)?.let { pending ->
            pending.packet.bitmap?.let {
                AnalyticsUtils.recycleBitmap(pending.originalReturnToPool, it)
            }
        }
    }

    /**
     * Claimed by the first real frame that passes the other leading-boundary checks, so that check
     * runs at most once even when the gap turns out too small.
     */
    private val trailingFillClaimed = AtomicBoolean(false)
    /**
     * PTS of the last published or boundary frame in microseconds, derived from ptsMs and
     * therefore at millisecond resolution; -1 means nothing has been published.
     */
    private val lastPtsUs = AtomicLong(-1L)
    /**
     * Latest real frame plus the callback that returns its bitmap; whoever swaps it out must
     * recycle that bitmap.
     */
    private val pendingFrame = AtomicReference<PendingFrame?>(null)
    /**
     * Set on the first emitTrailingFreezeFill call even when that call returns early, so the
     * trailing frame is attempted at most once.
     */
    private val trailingFillEmitted = AtomicBoolean(false)
    /**
     * Encoded on the next captureAndEncodeFrame tick ahead of any frame from frameSource.
     */
    val pendingEncode = AtomicReference<FramePacket?>(null)

    /**
     * @param stopAnchorPtsUs stop anchor PTS in microseconds.
     */
    private fun emitTrailingFreezeFill(stopAnchorPtsUs: Long) {
        if (!trailingFillEmitted.compareAndSet(false, true)) return
        if (stopAnchorPtsUs <= 0) return
        val lastEncodedUs = lastPtsUs.get()
        if (lastEncodedUs < 0) return

        val pending = pendingFrame.get() ?: return
        val packet = pending.packet
        // Re-stamp the last real frame at the stop anchor so the clip
        // ends there.
        val linearDeltaUs = stopAnchorPtsUs - lastEncodedUs
        // A stop anchor at or before the last PTS leaves no gap to fill, so the case is logged and
        // skipped.
        if (linearDeltaUs <= 0) {
            SdkHelpers.logInfo(
                "[ #event# ]".replace("#event#", "Trailing Freeze Fill Race"),
                hashMapOf(
                    "site_of_error" to "FrameScheduler::emitTrailingFreezeFill()",
                    "last_pts_us" to lastEncodedUs.toString(),
                    "stop_anchor_pts_us" to stopAnchorPtsUs.toString()
                )
            )
            return
        }

        val lastPtsNs = packet.ptsNs
        val lastPtsMs = packet.ptsMs
        val stopPtsMs = stopAnchorPtsUs / 1000L
        val frameNum = FramePacket.sequenceCounter.incrementAndGet()
        // Shifts the last frame's nanosecond PTS by the millisecond gap. Example: ptsMs 4200,
        // ptsNs 4_200_123_456 and a stop anchor of 5_000_000 us give stopPtsMs 5000 and 800 *
        // 1_000_000 + 4_200_123_456 = 5_000_123_456.
        val stopEffectiveNs = (stopPtsMs - lastPtsMs) * 1_000_000L + lastPtsNs
        // The copy gets syntheticReturnToPool instead of the parked callback; the shared bitmap is
        // recycled only when captureUntil drains the slot.
        val boundaryPacket = packet.copy(
            sequence = frameNum,
            ptsNs = stopEffectiveNs,
            ptsMs = stopPtsMs,
            state = FrameState.CAPTURED,
            pooledBitmap = FramePacket.syntheticReturnToPool
        )
        try {
            encoder.encodeFrame2(boundaryPacket)
            // Only advance lastPtsUs once the boundary frame was encoded;
            // stored in microseconds.
            lastPtsUs.set(stopPtsMs * 1000L)
        } catch (retryError: Exception) {
            // On failure lastPtsUs keeps the last real frame's value.
            logError("Trailing boundary frame failed to encode: ${retryError.message}")
        }
    }

    private data class PendingFrame(
        val packet: FramePacket,
        val originalReturnToPool: Callback2?
    )

    /**
     * originalReturnToPool is null for bootstrap and non-real frames.
     */
    private data class ScheduledFrame(
        val packet: FramePacket,
        val originalReturnToPool: Callback2?
    )

    /**
     * Runs one capture tick and never rethrows an Exception: a failure after the coroutine's Job
     * stopped being active is dropped silently, and any other failure is logged.
     */
    suspend fun captureAndEncodeFrame() {
        try {
            // Drain a pre-emitted bootstrap frame first.
            val pending = pendingEncode.getAndSet(null)
            if (pending != null) {
                encoder.encodeFrame2(pending)
                publishFrame(
                    ScheduledFrame(pending, null)
                )
                // A bootstrap tick encodes only that packet; frameSource is polled on the next
                // tick.
                return
            }

            val rawFrame = if (stopped.get()) {
                ScreenUtils.createBlackFrame()
            } else {
                frameSource.nextFrame()
            }
            // A null frame means there is nothing new to encode on this tick.
            val frame = rawFrame ?: return

            val frameCopy: FramePacket
            val originalReturnToPool: Callback2?

            if (!isRealFrame(frame)) {
                frameCopy = frame
                originalReturnToPool = null
            } else {
                // The encoder gets a copy detached from the pool while the original callback is
                // kept, so the bitmap is returned only when pendingFrame releases it or the encode
                // fails.
                frameCopy = frame.copy(
                    pooledBitmap = DetachedReturnToPool.instance
                )
                originalReturnToPool = frame.pooledBitmap
            }

            try {
                // Once, before the first real frame, emit a copy stamped at
                // the anchor PTS when the frame lies more than one frame
                // interval past it.
                if (anchorPts > 0 && !stopped.get() &&
                    frameCopy.bitmap != null && frameCopy.realFrame &&
                    trailingFillClaimed.compareAndSet(false, true)
                ) {
                    // Example at 30 fps: the interval is 33_333_333 ns; anchorPts 1_000_000_000
                    // and ptsNs 1_050_000_000 differ by 50_000_000, so a copy at anchorPts with
                    // ptsMs 0 is encoded. A gap of one interval or less emits nothing.
                    if (frameCopy.ptsNs - anchorPts > frameIntervalNs) {
                        val boundaryPacket = frameCopy.copy(
                            sequence = FramePacket.sequenceCounter.incrementAndGet(),
                            ptsNs = anchorPts,
                            ptsMs = 0L,
                            state = FrameState.CAPTURED,
                            pooledBitmap = FramePacket.syntheticReturnToPool
                        )
                        encoder.encodeFrame2(boundaryPacket)
                        // publishFrame overwrites this right after with the real frame's PTS.
                        lastPtsUs.set(0L)
                    }
                }

                encoder.encodeFrame2(frameCopy)
                publishFrame(ScheduledFrame(frameCopy, originalReturnToPool))
            } catch (e: Exception) {
                // Only real frames carry a pooled bitmap with a kept callback, so only they are
                // recycled before rethrowing.
                if (isRealFrame(frameCopy)) {
                    frameCopy.bitmap?.let { pooled ->
                        AnalyticsUtils.recycleBitmap(originalReturnToPool, pooled)
                    }
                }
                throw e
            }

        } catch (e: Exception) {
            if (coroutineContext[Job]?.isActive == false) return
            logError("Error in frame capture/encode cycle: ${e.message}")
            SdkHelpers.logError(
                "[ #event# ]".replace("#event#", "EXCEPTION"),
                hashMapOf(
                    "site_of_error" to "FrameScheduler::captureAndEncodeFrame()",
                    "reason" to e.message
                )
            )
        }
    }

    /**
     * Records the frame's PTS; for real frames it also updates the freeze window and swaps the
     * frame into pendingFrame.
     */
    private fun publishFrame(frame: ScheduledFrame) {
        val frameCopy = frame.packet
        val ptsUs = frameCopy.ptsMs * 1000L
        lastPtsUs.set(ptsUs)

        if (isRealFrame(frameCopy)) {
            val frameSource = frameCopy.ptsNs
            val now = (clock() as Number).toLong()

            if (freezeState.enabled) {
                // Example: windowNanos 2_000_000_000 and now 10_000_000_000 set lastSecondNanos to
                // 12_000_000_000 when ptsNs differs from the stored value.
                val last1 = freezeState.lastFirstNanos
                freezeState.lastFirstNanos = frameSource

                // A first sighting (MIN_VALUE) or an unchanged elapsed value does not extend the
                // window. A new value pushes lastSecondNanos to now plus windowNanos.
                if (last1 != Long.MIN_VALUE && last1 != frameSource) {
                    freezeState.lastSecondNanos = now + freezeState.windowNanos
                }
            }

            val previous = pendingFrame.getAndSet(
                PendingFrame(
                    packet = frameCopy,
                    originalReturnToPool = frame.originalReturnToPool
                )
            )
            // The displaced frame's bitmap goes back through its own callback.
            previous?.packet?.bitmap?.let { pooled ->
                AnalyticsUtils.recycleBitmap(previous.originalReturnToPool, pooled)
            }
            return
        }

        // Freeze frames and frames without a bitmap leave pendingFrame untouched.
        if (frameCopy.kind == "BlackFrame") {
            // Black frame — drop the previous pending real frame to reclaim
            // memory.
            pendingFrame.getAndSet(null)?.let { previous ->
                previous.packet.bitmap?.let { pooled ->
                    AnalyticsUtils.recycleBitmap(previous.originalReturnToPool, pooled)
                }
            }
        }
    }

    companion object {
        /**
         * All four checks must hold; a FreezeFrame whose realFrame flag is set still counts as not
         * real.
         */
        private fun isRealFrame(frameCopy: FramePacket): Boolean {
            val bitmap = frameCopy.bitmap
            val kind = frameCopy.kind
            return bitmap != null &&
                    kind != "BlackFrame" &&
                    kind != "FreezeFrame" &&
                    frameCopy.realFrame
        }

        private fun logError(message: String) {
            val tag = Verbose.LogTag.DEFAULT
            // Logs only when both flags are on; a failure inside logging is printed rather than
            // thrown into the capture loop.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.logInternal(message, Verbose.LogLevel.ERROR, tag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}

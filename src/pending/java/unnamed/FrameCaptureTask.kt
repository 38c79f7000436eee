package unnamed

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.uxcam.screenaction.log.Verbose
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * @suppress
 */
internal class FrameCaptureTask(val producer: FrameProducer) : suspend (CoroutineScope) -> ProducedFrame? {

    override suspend fun invoke(scope: CoroutineScope): ProducedFrame? {
        // The id is taken before any check, so skipped and failed frames still use up a frame id.
        val frameId = producer.frameCount.incrementAndGet().toLong()
        val startTime = System.currentTimeMillis()
        val captureClock = producer.clockNanos()
        var isCurrentActivity = false
        var activity: Activity? = null
        try {
            // Capture is gated until every check is ready, or until the gate has been blocked for more than 2 s.
            val gateOpen = if (producer.captureGate.checks.all { it.isReady() }) {
                // Once every check is ready, the blocked timer resets, so a later block waits a
                // full 2 s again.
                producer.gateBlockedSince = 0L
                true
            } else {
                // Zero means "not blocked". Only the first blocked frame records the start time.
                if (producer.gateBlockedSince == 0L) {
                    producer.gateBlockedSince = captureClock
                }
                // Example: blocked since 1_000_000_000 ns and now 3_500_000_000 ns gives 2.5 s,
                // which is over the limit, so capture goes ahead anyway.
                captureClock - producer.gateBlockedSince > 2_000_000_000L
            }
            if (!gateOpen) {
                val blocking = producer.captureGate.checks.firstOrNull { !it.isReady() }
                producer.telemetry.recordCaptureSkipped(frameId, "gate_" + (blocking?.blockReason() ?: "not_ready"))
                return null
            }

            activity = AppContextHolder.currentContext() as? Activity
            if (activity == null) {
                producer.telemetry.recordCaptureSkipped(frameId, "no_activity")
                return null
            }

            // If the check throws, the activity is treated as current, so a failure from it can
            // still be counted below.
            isCurrentActivity = try {
                producer.currentActivity() === activity
            } catch (t: Throwable) {
                true
            }

            val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and later the display can be null, and rotation then falls back to 0.
                activity.display?.rotation ?: 0
            } else {
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.rotation
            }

            val orientation = activity.resources.configuration.orientation
            val snapshot = producer.screenTracker.snapshot()

            // Resolve the screen description by id, or by the current session time when no id is known.
            val description: ScreenDescription? = try {
                val recorder = producer.recorderProvider()
                val screenId = snapshot.screenId
                // A screen id of 0 means no id is known.
                if (screenId != 0L) {
                    if (recorder != null) {
                        val event = (recorder.timeline as ScreenTimeline).index.byId[screenId]
                        if (event != null) recorder.describe(event) else null
                    } else {
                        null
                    }
                } else if (recorder != null) {
                    // Session milliseconds times 1000 gives the microseconds that eventAt takes.
                    val timeUs = SdkRuntime.getInstance().clock().toSessionTimeMs(captureClock) * 1000L
                    val event = (recorder.timeline as ScreenTimeline).eventAt(timeUs)
                    // An event with startedAt of 0 is treated as not started and gives no
                    // description.
                    if (event != null && event.startedAt != 0L) recorder.describe(event) else null
                } else {
                    null
                }
            } catch (e: Exception) {
                // A failed lookup only loses the description; capture still goes on.
                null
            }

            val screenInfo: ScreenInfo? = try {
                producer.screenInfoProvider()
            } catch (e: Exception) {
                null
            }

            // The provider's name wins over the description title. Blank values are skipped, and
            // only the chosen one is trimmed.
            val title = listOf(screenInfo?.name, description?.title)
                .firstOrNull { it != null && !it.isBlank() }
                ?.trim()
            val label = screenInfo?.label
            val aliases = description?.aliases ?: emptyList()
            val screenNames = (screenInfo?.alias?.let { listOf(it) } ?: emptyList()) + aliases
            val overlayNames = (snapshot.overlayScreens + listOf(snapshot.screen)).map { it.name }
            // Order is overlays, then the current screen, then aliases. Blanks are dropped and the
            // first copy of a duplicate is kept.
            val names = (overlayNames + screenNames).filter { !it.isBlank() }.distinct()

            var dropReason: String? = null
            val capture = producer.captureFrame(
                activity,
                snapshot.screen.name,
                title,
                label,
                screenInfo?.metadata,
                snapshot.screenId,
                snapshot.occlusionStartedAt != null,
                names
            ) { reason -> dropReason = reason }

            if (capture == null) {
                val reason = dropReason
                if (Verbose.verboseEnabled) {
                    try {
                        Verbose.logInternal(
                            "Capture dropped: frameId=$frameId cause=${reason ?: "unknown"}",
                            Verbose.LogLevel.DEBUG,
                            Verbose.LogTag.SCREEN_RECORDING
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val cause = reason ?: "unknown"
                // Flutter-specific reasons are reported as they are; everything else is capture_failed.
                val skipReason = when (cause) {
                    "flutter_idle", "flutter_rotation" -> cause
                    else -> "capture_failed"
                }
                producer.telemetry.recordCaptureSkipped(frameId, skipReason)
                // Only capture_failed goes on to the per-cause failure count.
                if (skipReason != "capture_failed") {
                    return null
                }
                // A failure is counted only if the activity was current at the start and is still
                // current now. A throwing re-check does not stop the count.
                if (!isCurrentActivity) {
                    return null
                }
                try {
                    if (producer.currentActivity() !== activity) {
                        return null
                    }
                } catch (t: Throwable) {
                }
                // Counts are keyed by the raw cause, which is "unknown" when no reason was
                // reported.
                producer.failureCounts.getOrPut(cause) { AtomicInteger() }.incrementAndGet()
                return null
            }

            // A pending occlusion that is not due yet becomes due at this frame.
            val plan = if (snapshot.occlusionStartedAt != null && captureClock < snapshot.occlusionReadyAt) {
                ScreenCaptureSnapshot(
                    snapshot.screenId,
                    snapshot.screen,
                    snapshot.overlayScreens,
                    captureClock,
                    snapshot.occlusionStartedAt,
                    snapshot.generation
                )
            } else {
                snapshot
            }

            // Held weakly so a queued frame does not keep the activity alive.
            val weakActivity = WeakReference(activity)
            val viewRoots = ViewRootSnapshot(weakActivity, capture.viewRoots)
            val bitmap = capture.bitmap

            // 1 and 2 match Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE. A square
            // bitmap uses the configuration's value.
            val orientationValue = when {
                bitmap.width > bitmap.height -> 2 /* LANDSCAPE */
                bitmap.height > bitmap.width -> 1 /* PORTRAIT */
                else -> orientation
            }

            val sessionTime = SdkRuntime.getInstance().clock().toSessionTimeMs(captureClock)
            // Because of the rebuilt snapshot above, a frame with a pending occlusion ends up
            // READY_FOR_OCCLUSION.
            val state = if (plan.occlusionStartedAt != null && captureClock >= plan.occlusionReadyAt) {
                FrameState.READY_FOR_OCCLUSION
            } else {
                FrameState.CAPTURED
            }
            val captureMode = capture.captureMode
            // Integer division truncates, e.g. 35_900_000 ns gives 35 ms.
            val captureLatencyMs = (SystemClock.elapsedRealtimeNanos() - captureClock) / 1000000
            val stats = capture.stats
            val hasScreenId = snapshot.screenId != 0L

            val frameInfo = ProducedFrame(
                frameId = frameId,
                bitmap = bitmap,
                rotation = rotation,
                orientation = orientationValue,
                captureNanos = captureClock,
                wallTimeMs = startTime,
                sessionTimeMs = sessionTime,
                snapshot = plan,
                state = state,
                captureMode = captureMode,
                captureLatencyMs = captureLatencyMs,
                stats = stats,
                viewRoots = viewRoots,
                hasScreenId = hasScreenId
            )
            producer.telemetry.capturedFrames.incrementAndGet()

            // Each screen gets one marker on the timeline for the active generation.
            val timeline = producer.screenTimeline
            if (timeline != null) {
                val generation = producer.activeGeneration.get()
                // Long.MIN_VALUE means no active generation. Short-circuiting keeps frames from
                // another generation from marking a screen, and add returns false once a screen is
                // marked.
                if ((generation == Long.MIN_VALUE || snapshot.generation == generation) &&
                    producer.markedScreens.add(snapshot.screenId)
                ) {
                    timeline.addMarker(ScreenMarker(snapshot.screenId, sessionTime, captureClock))
                }
            }

            val screenId = snapshot.screenId
            if (screenId != 0L) {
                // Flag the current screen as having its first frame captured.
                try {
                    if (ScreenStateRegistry.instance == null) {
                        ScreenStateRegistry.instance = ScreenStateRegistry()
                    }
                    val registry = ScreenStateRegistry.instance!!
                    @Suppress("UNCHECKED_CAST")
                    val current = (registry.store as ScreenStore).current as AtomicReference<ScreenInfo>
                    // Compare-and-set retry: a concurrent change makes the loop re-read. It stops
                    // once the screen has changed or is already flagged.
                    while (true) {
                        val info = current.get()
                        if (screenId != info.screenId || info.frameCaptured) {
                            break
                        }
                        if (current.compareAndSet(info, info.copy(frameCaptured = true))) {
                            break
                        }
                    }
                } catch (t: Throwable) {
                }
            }

            producer.producedFrames.incrementAndGet()
            return frameInfo
        } catch (e: Exception) {
            // A context with no Job counts as active. A cancelled scope reports no error
            // telemetry.
            if (scope.coroutineContext[Job]?.isActive ?: true) {
                producer.telemetry.captureErrors.incrementAndGet()
                Log.d("EncodingTelemetry", "recordCaptureError: frameId=$frameId, error=${e.message}")
                val attributes = HashMap<String, Any?>()
                val event = "[ #event# ]".replace("#event#", "Frame Capture Error")
                attributes["site_of_error"] = "EncodingTelemetry::recordCaptureError()"
                attributes["frame_id"] = frameId.toString()
                attributes["error"] = e.message
                SdkHelpers.logError(event, attributes)
                val failedActivity = activity
                if (failedActivity != null) {
                    val errorKey = "producer_" + e.javaClass.simpleName
                    // As above, only a failure on an activity that was current then and is current
                    // now is counted.
                    if (isCurrentActivity) {
                        try {
                            if (producer.currentActivity() !== failedActivity) {
                                return null
                            }
                        } catch (t: Throwable) {
                        }
                        producer.failureCounts.getOrPut(errorKey) { AtomicInteger() }.incrementAndGet()
                    }
                }
            }
            return null
        }
    }
}

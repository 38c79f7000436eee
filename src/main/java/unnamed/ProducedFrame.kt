package unnamed

import android.graphics.Bitmap

/**
 * One frame the frame producer captured: its id, bitmap, display rotation and orientation, when it
 * was captured (realtime ns, wall-clock ms, ms into the session), the screen snapshot it belongs
 * to, its state, how it was captured and how long that took, the capture's stats, the window
 * roots it was drawn from, and whether its screen had an id.
 */
data class ProducedFrame(
    @JvmField val frameId: Long,
    @JvmField val bitmap: Bitmap,
    @JvmField val rotation: Int,
    @JvmField val orientation: Int,
    @JvmField val captureNanos: Long,
    @JvmField val wallTimeMs: Long,
    @JvmField val sessionTimeMs: Long,
    @JvmField val snapshot: ScreenCaptureSnapshot,
    @JvmField val state: FrameState,
    @JvmField val captureMode: Any?,
    @JvmField val captureLatencyMs: Long,
    @JvmField val stats: Any?,
    @JvmField val viewRoots: ViewRootSnapshot,
    @JvmField val hasScreenId: Boolean
)

package unnamed

import android.os.SystemClock

/**
 * What is known about the occlusion agent of one WebView document: its URL, the entry version it
 * was stamped with, whether the agent accepted the config, and the uptime deadline (ms, 0 for
 * none) of the current wait, with the poll interval to use next.
 */
data class FrameLockState(
    @JvmField val url: String?,
    @JvmField val version: Long,
    @JvmField val accepted: Boolean,
    @JvmField val deadlineMs: Long = 0L,
    @JvmField val nextPollMs: Long = 500L
) {
    /** True once the deadline, if any, has passed. */
    val expired: Boolean
        get() = deadlineMs > 0L && SystemClock.uptimeMillis() >= deadlineMs
}

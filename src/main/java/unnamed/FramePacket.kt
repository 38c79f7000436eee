package unnamed

import android.graphics.Bitmap
import java.util.concurrent.atomic.AtomicLong

/**
 * One frame on its way to the encoder: its bitmap (null for a black frame), rotation and
 * orientation, its capture time (realtime ns, wall-clock ms, and ms since the session start),
 * the screen snapshot it belongs to, its state and kind ("BlackFrame", "FreezeFrame" or a capture
 * method), the pool its bitmap goes back to, and whether it is a real captured frame.
 */
data class FramePacket(
    @JvmField val sequence: Long,
    @JvmField val bitmap: Bitmap?,
    @JvmField val rotation: Int,
    @JvmField val orientation: Int,
    @JvmField val ptsNs: Long,
    @JvmField val wallTimeMs: Long,
    @JvmField val sessionStartMs: Long,
    @JvmField val snapshot: Any?,
    @JvmField val state: FrameState,
    @JvmField val kind: String,
    @JvmField val ptsMs: Long,
    @JvmField val pooledBitmap: Callback2?,
    @JvmField val captureMode: Any?,
    @JvmField val realFrame: Boolean
) {
    companion object {
        /** Numbers the frames, real and synthetic. */
        @JvmField
        val sequenceCounter = AtomicLong()

        /** The pool of synthetic frames, which share a real frame's bitmap: it keeps nothing. */
        @JvmField
        val syntheticReturnToPool: Callback2 = DetachedReturnToPool.instance

        /**
         * A copy carrying another bitmap, marked CAPTURED. Unless bit 14 of mask is set, the copy
         * also takes the given pool (null when the new bitmap belongs to no pool).
         */
        @JvmStatic
        fun copyWith(packet: FramePacket, unused: Long, bitmap: Bitmap?, unused2: Long, unused3: Long, pool: Callback2?, mask: Int): FramePacket =
            packet.copy(
                bitmap = bitmap,
                state = FrameState.CAPTURED,
                pooledBitmap = if (mask and (1 shl 14) == 0) pool else packet.pooledBitmap
            )
    }
}

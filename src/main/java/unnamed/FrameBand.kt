package unnamed

import android.graphics.Rect
import android.graphics.RectF

/**
 * The occlusion state of one WebView for one frame, as its DOM reported it (ScreenUtils.mapItems):
 * the view's screen bounds and scroll, the rects to paint over ([bands]), the rects whose place is
 * not certain ([edges]), and [locked] when the whole viewport has to be covered. [reason] is the
 * page's invalidation reason, "NONE" when the rects are current.
 */
data class FrameBand(
    @JvmField val bandId: Int,
    @JvmField val bounds: Rect,
    @JvmField val scrollX: Int,
    @JvmField val scrollY: Int,
    @JvmField val bands: List<RectF>?,
    @JvmField val timestamp: Long,
    @JvmField val sequence: Int?,
    @JvmField val lastSequence: Int?,
    @JvmField val droppedFrames: Int,
    @JvmField val ready: Boolean,
    @JvmField val reason: String,
    @JvmField val scale: Float?,
    @JvmField val zoomLevel: Float?,
    @JvmField val scrollState: Any?,
    @JvmField val edges: List<*>,
    @JvmField val locked: Boolean
) {

    /** True when the page reported no invalidation and the band is not a whole-viewport cover. */
    fun isValid(): Boolean = reason == "NONE" && !locked

    companion object {
        /**
         * Copy with the rect lists and the lock flag replaced; a set bit in [mask] keeps the old
         * value (bit 4 bands, bit 14 edges, bit 15 locked).
         */
        @JvmStatic
        fun copyWith(band: FrameBand, bands: List<RectF>?, edges: List<*>?, locked: Boolean, mask: Int): FrameBand =
            band.copy(
                bands = if (mask and 0x10 != 0) band.bands else bands,
                edges = if (mask and 0x4000 != 0) band.edges else edges!!,
                locked = if (mask and 0x8000 != 0) band.locked else locked
            )
    }
}

package unnamed

/**
 * How a frame was captured: the draw mode ("PixelCopy", "LegacyDraw", "DomDraw", "FlutterScene"),
 * its uptime, whether the time is an upper bound of the real capture time, and the occlusion
 * result already stored for that time (null: none).
 */
data class CaptureInfo(
    val drawMode: String,
    val timestampMillis: Long,
    val upperBound: Boolean = false,
    val cachedResult: Any? = null
)

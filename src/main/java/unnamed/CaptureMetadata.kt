package unnamed

/**
 * How a frame was captured: the method name (e.g. "PixelCopy"), how long the capture took in ms,
 * the display density and orientation at that time, and the layers drawn (null when not tracked).
 */
data class CaptureMetadata(
    val method: String,
    val durationMs: Long,
    val density: Float,
    val orientation: Int,
    val layers: Any? = null,
)

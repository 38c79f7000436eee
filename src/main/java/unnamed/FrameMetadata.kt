package unnamed

/**
 * How a frame was captured: the capture method ("FlutterScene", "DomDraw", ...), its time, the
 * screen density and orientation (1 portrait, 2 landscape), and whether the frame is to be
 * dropped instead of recorded.
 */
data class FrameMetadata(
    val captureMethod: String,
    val timestamp: Long,
    val density: Float,
    val orientation: Int,
    val dropFrame: Boolean = false
)

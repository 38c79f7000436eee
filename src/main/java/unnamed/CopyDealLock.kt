package unnamed

/**
 * The occlusion state collected for one frame: the sensitive-view rects per window root, the
 * identity hashes of the roots whose rects replace older ones, the compose occlusion rects, the
 * WebView rects loaded beforehand, the display size, and the WebView occlusion bands.
 */
data class CopyDealLock(
    val rawRootRects: List<OcclusionRootSnapshot>? = null,
    val rootIds: Set<Int> = emptySet(),
    val fallbackRects: List<ComposeRectSnapshot>? = null,
    val tab: List<Any>? = null,
    val viewportWidth: Float = 0f,
    val viewportHeight: Float = 0f,
    val elementGroups: List<FrameBand>? = null
)

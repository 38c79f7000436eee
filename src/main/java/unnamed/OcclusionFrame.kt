package unnamed

/**
 * The occlusion regions of one captured frame: one entry per window root, the time they were
 * measured, the scroll offsets read with them (null when none were read) and the screen size.
 * capturedRootIds holds the identity hashes of the root views whose regions were measured
 * aligned with the frame (overlay windows); copy() leaves it empty, so callers set it after.
 */
data class OcclusionFrame(
    val roots: List<OcclusionRootSnapshot>,
    val timestamp: Long = 0L,
    val scrollState: ScrollState? = null,
    val screenWidth: Float = 0f,
    val screenHeight: Float = 0f,
) {
    var capturedRootIds: Set<Int> = emptySet()
}

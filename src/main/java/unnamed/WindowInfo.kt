package unnamed

/** Where a view sits: its id and class, the window's activity name and type, and the child-index path from the root. */
data class WindowInfo(
    val viewId: Int,
    val windowClass: String?,
    val windowType: Int?,
    val viewPath: List<Int>?,
    val viewClass: String,
)

package unnamed

/**
 * Width and height (px) of a bitmap to produce; 0 or less in a capture's target size takes the
 * display's.
 */
data class ResizeInfo(val width: Int, val height: Int)

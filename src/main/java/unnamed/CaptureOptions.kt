package unnamed

import android.app.Activity
import android.graphics.Rect
import android.util.Size

/**
 * What one screen capture is asked to do: the activity to capture, the bitmap size to produce,
 * the scene frame size wanted from a cross-platform view (null: no scene path), the screen it is
 * taken for, the capture strategy, and the draw method with the content rect it applies to.
 */
data class CaptureOptions(
    val activity: Activity,
    val targetSize: ResizeInfo,
    val sceneFrameSize: Size? = null,
    val screenKey: String? = null,
    val strategyHolder: CaptureStrategyHolder? = null,
    val dropInvalid: Boolean = false,
    var drawMethod: DrawMethod? = null,
    var contentRect: Rect? = null
) {
    /** The activity's window roots, topmost last. */
    @JvmField var windows: List<ViewRootData> = emptyList()

    /** The windows to capture, each with its root and the surface it is copied from. */
    @JvmField var windowRoots: List<RequestItem> = emptyList()

    /** The activity window's rect on screen, when known. */
    @JvmField var windowRect: Rect? = null

    /** Scale applied on top of the source-to-canvas ratio when mapping rects; 1 leaves it as is. */
    @JvmField var padding: Float = 1.0f

    /** Where the WebView DOM snapshot of this capture comes from; null: the capture takes none. */
    @JvmField
    var domRequest: CaptureRequest? = null

    /** Where the occlusion snapshot taken around a software draw comes from; null: none is taken. */
    @JvmField
    var occlusionProvider: OcclusionProvider? = null

    /** Where the list collected in the background with this capture comes from; null: none is collected. */
    @JvmField
    var listProvider: CaptureListProvider? = null

    /** The screens whose WebView rules apply to this capture: the screen it is taken for, if known. */
    fun collectCaptureTargets(): List<String> = listOfNotNull(screenKey)

    /** The occlusion snapshot of the hierarchy as it is now; an empty one when no provider is set or it takes none. */
    fun occlusionSnapshot(): OcclusionSnapshot =
        occlusionProvider?.captureCurrent(this) ?: OcclusionSnapshot(null, emptyMap(), emptyMap(), emptyList(), emptyList())

    /** Whether a frame that no longer matches the screen it was taken for is dropped. */
    fun dropInvalidFrames(): Boolean = dropInvalid

    /** Sets the draw method of this capture and the content rect it draws. */
    fun applyDrawMethod(method: DrawMethod, rect: Rect?) {
        drawMethod = method
        contentRect = rect
    }
}

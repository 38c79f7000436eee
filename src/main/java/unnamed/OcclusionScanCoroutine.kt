package unnamed

import android.app.Activity
import android.util.Log
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun scanOcclusionViews(
    viewTree: List<View>,
    injector: OcclusionHelper,
    owner: Activity,
    transitionInFlight: Boolean
): List<*> {
    val webViews = arrayListOf<View>()
    viewTree.forEach { root -> ScreenUtils.collectWebViews(root, webViews) }
    // With no WebViews found, neither the diagnostic nor either occlusion path runs.
    if (webViews.isEmpty()) return emptyList<Any>()

    // Flag-gated diagnostic: log the webview scan result
    if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
        val reason = "SCAN webViews=${webViews.size}"
        Log.d("UXCam-FrameLock", "SKIP $reason")
    }

    val useMarkerPipeline = FeatureFlags.isEnabled("marker_based_occlusion")
    // The marker path works through the injector and always returns an empty list.
    if (useMarkerPipeline) {
        @Suppress("UNCHECKED_CAST")
        injector.injectAll(owner, webViews as ArrayList<android.webkit.WebView>, transitionInFlight)
        return emptyList<Any>()
    }

    // Without the marker pipeline, the WebViews are processed in a child scope
    return coroutineScope {
        occludeWebViews(webViews, injector, owner, transitionInFlight)
    }
}

/**
 * Runs the scan on the main thread, where Android allows access to the view hierarchy.
 */
internal suspend fun scanOcclusionViewsInContext(
    viewTree: List<View>,
    injector: OcclusionHelper,
    owner: Activity,
    transitionInFlight: Boolean
) = withContext(Dispatchers.Main) {
    scanOcclusionViews(viewTree, injector, owner, transitionInFlight)
}

/**
 * One frame per WebView from the rects its agent last reported (the stamped entries of the state
 * holder), built as a single sample at the current uptime. WebViews with nothing reported are left out.
 */
@Suppress("UNUSED_PARAMETER")
private suspend fun occludeWebViews(
    webViews: List<View>,
    injector: OcclusionHelper,
    owner: Activity,
    transitionInFlight: Boolean
): List<WebViewOcclusionFrame> {
    val store = RideOfferUtil.getInstance().getStateHolder()
    val frames = ArrayList<WebViewOcclusionFrame>(webViews.size)
    for (view in webViews) {
        val webView = view as android.webkit.WebView
        val id = System.identityHashCode(webView)
        val group = store.stampedEntries[id] ?: continue
        val now = injector.clock()
        val cover = if (group.viewportCover) android.graphics.RectF(0f, 0f, webView.width.toFloat(), webView.height.toFloat()) else null
        val sample = TimedRectSample(ArrayList(group.rects), webView.scrollX, webView.scrollY, now, group.uncertainRects, cover)
        val frame = injector.frameNearest(id, webView.url, listOf(sample), now)
        if (frame != null) {
            frames.add(frame)
        }
    }
    return frames
}

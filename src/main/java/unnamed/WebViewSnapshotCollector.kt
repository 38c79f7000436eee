package unnamed

import android.view.View
import android.webkit.WebView
import java.io.Closeable
import java.util.Collections
import java.util.IdentityHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Main-thread body of ViewUtils3.runSuspending. Builds the SuppressedViewDrawer for the WebViews
 * under viewsToKeep, with the current DOM frame of each as its render target, and returns it. The
 * drawer goes into drawerAttempt before any frame is taken, so a caller whose collector fails can
 * close it and give back the frames taken so far. block is the drawer's suppression flag.
 */
class WebViewSnapshotCollector(
    private val block: DispatchLambda,
    private val viewsToKeep: List<*>,
    private val drawerAttempt: SerializableHolder<SuppressedViewDrawer?>
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val states = IdentityHashMap<WebView, RenderTarget>()
        val disposables = Collections.newSetFromMap(IdentityHashMap<CachedFrame, Boolean>())
        val drawer = SuppressedViewDrawer(states, block, disposables, ArrayList<Closeable>())
        drawerAttempt.value = drawer
        val roots = viewsToKeep.filterIsInstance<View>()
        for (webView in ViewUtils3.collectWebViews(roots, null)) {
            scope.coroutineContext.ensureActive()
            // A WebView with no size, or with no current DOM frame, gets no target and is drawn
            // red by the drawer.
            if (webView.width <= 0 || webView.height <= 0) continue
            val batch = WebViewDomRecorder.takeFrameBatch(webView, false) ?: continue
            // The batch holds one reference on each frame; the drawer releases them on close.
            disposables.add(batch.current)
            disposables.addAll(batch.pending)
            states[webView] = RenderTarget(batch.current, batch.pending, webView.width, webView.height)
        }
        return drawer
    }
}

package unnamed;

import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;

import java.util.Collections;

import kotlin.Unit;

/**
 * Receives a pending payload from OcclusionHelper.pollPendingPayload. While the stamp is still
 * current, the payload is parsed; its rects become the WebView's stamped entries, the pending
 * change is answered, and the frame is kept in the result cache as the WebView's last frame. An
 * empty payload counts as answered with no entries. A payload that does not parse is only logged.
 */
public final class PayloadCallback extends LambdaBase implements Callback2 {
    public final OcclusionHelper helper;
    public final OcclusionManager manager;
    public final WebView webView;
    public final FrameLockState state;
    public final boolean diagnostics;
    public final int webViewId;
    public final String url;
    public final PageLayoutCache store;
    public final PrefixVariant injector;

    public PayloadCallback(OcclusionHelper helper, OcclusionManager manager, WebView webView, FrameLockState state,
            boolean diagnostics, int webViewId, String url, PageLayoutCache store, PrefixVariant injector) {
        super(1);
        this.helper = helper;
        this.manager = manager;
        this.webView = webView;
        this.state = state;
        this.diagnostics = diagnostics;
        this.webViewId = webViewId;
        this.url = url;
        this.store = store;
        this.injector = injector;
    }

    @Override
    public final Object invoke(Object result) {
        String payload = (String) result;
        if (payload == null || !this.helper.isStateCurrent(this.manager, this.webView, this.state)) {
            return Unit.INSTANCE;
        }
        OcclusionGroup group;
        try {
            group = this.helper.parsePayload(payload);
        } catch (Exception e) {
            if (this.diagnostics) {
                Log.d("UXCam-FrameLock", "INJECT wv=" + this.webViewId + " PAYLOAD-INVALID url="
                        + (this.url == null ? "-" : this.url) + ' ' + e);
            }
            return Unit.INSTANCE;
        }
        this.helper.setLastPayload(payload);
        this.store.stampedEntries.put(this.webViewId, group);
        this.store.pendingChanges.remove(this.webViewId);
        if (group.rects.isEmpty() && group.uncertainRects.isEmpty() && !group.viewportCover) {
            this.store.updateEntry(this.webViewId, SwitchFunction.ANSWERED_EMPTY);
        }
        FrameStore cache = this.helper.getResultCache();
        if (cache != null) {
            long now = SystemClock.uptimeMillis();
            RectF cover = group.viewportCover ? new RectF(0f, 0f, this.webView.getWidth(), this.webView.getHeight()) : null;
            WebViewOcclusionFrame frame = new WebViewOcclusionFrame(this.webViewId, group.rects, this.url,
                    this.webView.getScrollX(), this.webView.getScrollY(), now, false,
                    Collections.<TimedRectSample>emptyList(), group.uncertainRects, cover);
            cache.frames.put(this.webViewId, new FrameRecord(frame, now));
        }
        if (this.diagnostics) {
            Log.d("UXCam-FrameLock", "INJECT wv=" + this.webViewId + " PAYLOAD url=" + (this.url == null ? "-" : this.url)
                    + " rects=" + group.rects.size() + " uncertain=" + group.uncertainRects.size() + " full=" + group.viewportCover);
        }
        return Unit.INSTANCE;
    }
}

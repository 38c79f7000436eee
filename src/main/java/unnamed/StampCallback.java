package unnamed;

import android.util.Log;
import android.webkit.WebView;

import kotlin.Unit;

/**
 * Receives the answer of the bootstrap script (OcclusionHelper.bootstrapAgent): "1" once the
 * agent has started. While the stamp is still current, a started agent makes the stamp accepted;
 * otherwise the view is checked for disabled JavaScript, and injectAll retries after the
 * deadline.
 */
public final class StampCallback extends LambdaBase implements Callback2 {
    public final OcclusionHelper helper;
    public final OcclusionManager manager;
    public final WebView webView;
    public final FrameLockState state;
    public final String url;
    public final boolean diagnostics;
    public final int webViewId;
    public final boolean occludeAll;
    public final PrefixVariant injector;

    public StampCallback(OcclusionHelper helper, OcclusionManager manager, WebView webView, FrameLockState state,
            String url, boolean diagnostics, int webViewId, boolean occludeAll, PrefixVariant injector) {
        super(1);
        this.helper = helper;
        this.manager = manager;
        this.webView = webView;
        this.state = state;
        this.url = url;
        this.diagnostics = diagnostics;
        this.webViewId = webViewId;
        this.occludeAll = occludeAll;
        this.injector = injector;
    }

    @Override
    public final Object invoke(Object result) {
        if (!this.helper.isStateCurrent(this.manager, this.webView, this.state)) {
            return Unit.INSTANCE;
        }
        boolean started = "1".equals(result);
        if (started) {
            this.helper.getStamps().put(this.webView, new FrameLockState(this.url, this.state.version, true, 0L, 500L));
        } else {
            OcclusionHelper.handleJsDisabled(this.manager, this.webView, this.url, this.diagnostics);
        }
        if (this.diagnostics) {
            Log.d("UXCam-FrameLock", "INJECT wv=" + this.webViewId + (started ? " BOOTSTRAP" : " BOOTSTRAP-DECLINED")
                    + " url=" + (this.url == null ? "-" : this.url) + ' '
                    + (started ? "agent started, occludeAll=" + this.occludeAll : "agent not started; retry after the deadline"));
        }
        return Unit.INSTANCE;
    }
}

package unnamed;

import android.util.Log;
import android.webkit.WebView;

import kotlin.Unit;

/**
 * Receives "1" when the page of a WebView whose agent is not accepted yet exposes the native
 * bridge (OcclusionHelper.injectAll, before the deadline). With diagnostics on, a missing bridge
 * is logged while the stamp is still the one checked; the deadline then leads to a new poll.
 */
public final class BridgeCheckCallback extends LambdaBase implements Callback2 {
    public final OcclusionHelper helper;
    public final WebView webView;
    public final FrameLockState state;
    public final boolean diagnostics;
    public final int webViewId;
    public final String url;

    public BridgeCheckCallback(OcclusionHelper helper, WebView webView, FrameLockState state, boolean diagnostics,
            int webViewId, String url) {
        super(1);
        this.helper = helper;
        this.webView = webView;
        this.state = state;
        this.diagnostics = diagnostics;
        this.webViewId = webViewId;
        this.url = url;
    }

    @Override
    public final Object invoke(Object result) {
        if (this.diagnostics && !"1".equals(result) && this.helper.getStamps().get(this.webView) == this.state) {
            Log.d("UXCam-FrameLock", "INJECT wv=" + this.webViewId + " NO-BRIDGE url=" + (this.url == null ? "-" : this.url)
                    + " native bridge not reachable; waiting for the deadline");
        }
        return Unit.INSTANCE;
    }
}

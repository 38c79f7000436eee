package unnamed;

import android.util.Log;
import android.webkit.WebView;

import kotlin.Unit;

/**
 * Receives "1" or "0" from a measureNow script: kind 0 from the accepted-state pass of
 * OcclusionHelper.injectAll, kind 1 from OcclusionHelper.pollPendingPayload, where "1" means the
 * pending payload was empty. "0" means the agent is gone: while the stamp is still current, the
 * view's state is reset so the next pass bootstraps it again.
 */
public final class MeasureNowCallback extends LambdaBase implements Callback2 {
    public final OcclusionHelper helper;
    public final OcclusionManager manager;
    public final WebView webView;
    public final FrameLockState state;
    public final String url;
    public final boolean diagnostics;
    public final int kind;

    public MeasureNowCallback(OcclusionHelper helper, OcclusionManager manager, WebView webView, FrameLockState state,
            String url, boolean diagnostics, int kind) {
        super(1);
        this.helper = helper;
        this.manager = manager;
        this.webView = webView;
        this.state = state;
        this.url = url;
        this.diagnostics = diagnostics;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        if ("1".equals(result)) {
            if (this.diagnostics) {
                Log.d("UXCam-FrameLock", "INJECT wv=" + System.identityHashCode(this.webView)
                        + (this.kind == 0 ? " MEASURE-NOW" : " POLL-EMPTY") + " url=" + (this.url == null ? "-" : this.url)
                        + (this.kind == 0 ? " measurement requested" : " no pending payload"));
            }
            return Unit.INSTANCE;
        }
        if (this.helper.isStateCurrent(this.manager, this.webView, this.state)) {
            this.helper.onEngineReset(this.manager, this.webView, this.url, this.diagnostics,
                    this.kind == 0 ? "MEASURE-NOW-LOST" : "POLL-LOST");
        }
        return Unit.INSTANCE;
    }
}

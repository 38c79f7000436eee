package unnamed;

import android.util.Log;
import android.webkit.WebView;

import kotlin.Unit;

/**
 * Receives the answer of the measure script (OcclusionHelper.requestMeasurement): "1" when the
 * agent took the request. Any other answer means the agent is gone: while the stamp is still
 * current, the view's state is reset and the agent bootstrapped again.
 */
public final class MeasureCallback extends LambdaBase implements Callback2 {
    public final OcclusionHelper helper;
    public final OcclusionManager manager;
    public final WebView webView;
    public final FrameLockState state;
    public final PrefixVariant injector;
    public final boolean occludeAll;
    public final String url;
    public final boolean diagnostics;

    public MeasureCallback(OcclusionHelper helper, OcclusionManager manager, WebView webView, FrameLockState state,
            PrefixVariant injector, boolean occludeAll, String url, boolean diagnostics) {
        super(1);
        this.helper = helper;
        this.manager = manager;
        this.webView = webView;
        this.state = state;
        this.injector = injector;
        this.occludeAll = occludeAll;
        this.url = url;
        this.diagnostics = diagnostics;
    }

    @Override
    public final Object invoke(Object result) {
        if ("1".equals(result)) {
            if (this.diagnostics) {
                Log.d("UXCam-FrameLock", "INJECT wv=" + System.identityHashCode(this.webView) + " MEASURE url="
                        + (this.url == null ? "-" : this.url) + " measurement requested");
            }
            return Unit.INSTANCE;
        }
        if (this.helper.isStateCurrent(this.manager, this.webView, this.state)) {
            this.helper.onEngineReset(this.manager, this.webView, this.url, this.diagnostics, "MEASURE-LOST");
            this.helper.bootstrapAgent(this.injector, this.webView, this.occludeAll, this.url, this.diagnostics);
        }
        return Unit.INSTANCE;
    }
}

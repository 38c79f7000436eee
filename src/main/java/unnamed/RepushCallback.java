package unnamed;

import android.webkit.WebView;

import kotlin.Unit;

/**
 * Receives the answer of the repush script (OcclusionHelper.requestRepush): "1" when the agent
 * pushed its layout again. Any other answer means the agent is gone; it goes on to the pending
 * measure callback when there is one, else the view's state is reset while the stamp is current.
 */
public final class RepushCallback extends LambdaBase implements Callback2 {
    public final OcclusionHelper helper;
    public final OcclusionManager manager;
    public final WebView webView;
    public final FrameLockState state;
    public final MeasureCallback measureCallback;
    public final String url;
    public final boolean diagnostics;

    public RepushCallback(OcclusionHelper helper, OcclusionManager manager, WebView webView, FrameLockState state,
            MeasureCallback measureCallback, String url, boolean diagnostics) {
        super(1);
        this.helper = helper;
        this.manager = manager;
        this.webView = webView;
        this.state = state;
        this.measureCallback = measureCallback;
        this.url = url;
        this.diagnostics = diagnostics;
    }

    @Override
    public final Object invoke(Object result) {
        if ("1".equals(result)) {
            return Unit.INSTANCE;
        }
        if (this.measureCallback != null) {
            this.measureCallback.invoke(result);
        } else if (this.helper.isStateCurrent(this.manager, this.webView, this.state)) {
            this.helper.onEngineReset(this.manager, this.webView, this.url, this.diagnostics, "REPUSH-LOST");
        }
        return Unit.INSTANCE;
    }
}

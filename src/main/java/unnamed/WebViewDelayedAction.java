/*
 * Deferred step that bootstraps an agent into a WebView only when the controller reports the
 * navigator, view and frame state as current. All inputs are fixed at construction.
 */
package unnamed;

import android.webkit.WebView;

public final class WebViewDelayedAction extends LambdaBase implements Supplier {
    public final WebView webView;
    public final String url;
    public final FrameLockState frameState;
    public final OcclusionHelper controller;
    public final OcclusionManager navigator;
    public final boolean withHistory;
    public final boolean reloadOnResume;
    public final PrefixVariant request;

    public WebViewDelayedAction(OcclusionHelper controller, OcclusionManager navigator, WebView webView, FrameLockState frameState, PrefixVariant request, boolean reloadOnResume, String url, boolean withHistory) {
        super(0);
        this.controller = controller;
        this.navigator = navigator;
        this.webView = webView;
        this.frameState = frameState;
        this.request = request;
        this.reloadOnResume = reloadOnResume;
        this.url = url;
        this.withHistory = withHistory;
    }

    @Override
    public final Object invoke() {
        WebView view = this.webView;
        FrameLockState state = this.frameState;
        // When isStateCurrent returns false the action does nothing.
        if (this.controller.isStateCurrent(this.navigator, view, state)) {
            String str = this.url;
            boolean history = this.withHistory;
            // The request, view, resume flag, url and history flag are passed through unchanged.
            this.controller.bootstrapAgent(this.request, this.webView, this.reloadOnResume, str, history);
        }

        // Returns the Unit singleton whether or not the agent was bootstrapped, so callers cannot
        // tell which path ran.
        return UnitValue.INSTANCE;
    }
}

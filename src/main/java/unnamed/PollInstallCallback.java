/*
 * One-argument callback that receives the Boolean result of a polled install attempt into a
 * WebView. It acts only while the injector still treats the captured manager, WebView and lock
 * state as current. On success it stores a new FrameLockState for the WebView that carries the URL
 * and the old version. When logging is enabled, it also writes one debug line saying whether the
 * install succeeded.
 */
package unnamed;

import kotlin.Unit;
import android.util.Log;
import android.webkit.WebView;

public final class PollInstallCallback extends LambdaBase implements Callback2 {
    public final OcclusionHelper injector;
    public final OcclusionManager target;
    public final WebView webView;
    public final FrameLockState lockState;
    public final String url;
    public final boolean logEnabled;
    public final int webViewId;
    public final boolean occludeAll;

    public PollInstallCallback(
            OcclusionHelper injector,
            OcclusionManager target,
            WebView webView,
            FrameLockState lockState,
            String url,
            boolean logEnabled,
            int webViewId,
            boolean occludeAll) {
        super(1);
        this.injector = injector;
        this.target = target;
        this.webView = webView;
        this.lockState = lockState;
        this.url = url;
        this.logEnabled = logEnabled;
        this.webViewId = webViewId;
        this.occludeAll = occludeAll;
    }

    @Override
    public final Object invoke(Object p1) {
        OcclusionHelper injector = this.injector;
        OcclusionManager jsEngine = this.target;
        WebView wv = this.webView;
        FrameLockState state = this.lockState;
        // If the state is no longer current, nothing is stored or logged, so a late result cannot
        // replace a newer stamp.
        if (injector.isStateCurrent(jsEngine, wv, state)) {
            // p1 must be a non-null Boolean, because unboxing null throws NullPointerException.
            if ((boolean) p1) {
                injector.getStamps().put(wv, new FrameLockState(this.url, state.version, true, 0L, 500L));
            }
            if (this.logEnabled) {
                String tag = "POLLED-INSTALL";
                if (!(boolean) p1) {
                    tag = "POLLED-DECLINED";
                }
                String detail;
                if ((boolean) p1) {
                    detail = "agent started in polled mode, occludeAll=" + this.occludeAll;
                } else {
                    detail = "polled install failed; retry scheduled";
                }
                // A failed attempt with no URL logs, for example: INJECT wv=3 POLLED-DECLINED
                // url=- polled install failed; retry scheduled.
                StringBuilder sb = new StringBuilder("INJECT wv=");
                sb.append(this.webViewId);
                sb.append(' ');
                sb.append(tag);
                sb.append(" url=");
                String urlText = this.url;
                if (urlText == null) {
                    urlText = "-";
                }
                Preconditions.checkNotNullParameter(detail, "detail");
                sb.append(urlText);
                sb.append(' ');
                sb.append(detail);
                Log.d("UXCam-FrameLock", sb.toString());
            }
        }
        return Unit.INSTANCE;
    }
}

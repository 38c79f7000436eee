/*
 * Runs a deferred check when invoked: if the helper finds the captured session, WebView and
 * frame-lock state still current, it asks the helper to reset the engine. The stored tag and
 * forced flag are passed to that reset, and the call always returns Unit.
 */
package unnamed;

import kotlin.Unit;
import android.webkit.WebView;

public final class ConfigPollRunnable extends LambdaBase implements Supplier {
    /**
     * 0 sends the reason "CONFIG-LOST"; every other value sends "POLL-LOST".
     */
    public final int kind;
    public final OcclusionHelper manager;
    public final OcclusionManager session;
    public final WebView webView;
    public final FrameLockState state;
    public final String tag;
    public final boolean forced;

    public ConfigPollRunnable(OcclusionHelper manager, OcclusionManager session, WebView webView, FrameLockState state, String tag, boolean forced, int kind) {
        super(0);
        this.kind = kind;
        this.manager = manager;
        this.session = session;
        this.webView = webView;
        this.state = state;
        this.tag = tag;
        this.forced = forced;
    }

    @Override
    public final Object invoke() {
        WebView webView;
        switch (this.kind) {
            case 0 -> {
                webView = this.webView;
                FrameLockState state = this.state;
                // If the state is no longer current, nothing is reset and only Unit is returned.
                if (this.manager.isStateCurrent(this.session, webView, state)) {
                    final boolean forced = this.forced;
                    this.manager.onEngineReset(this.session, this.webView, tag, forced, "CONFIG-LOST");
                }
                return Unit.INSTANCE;
            }
            default -> {
                webView = this.webView;
                FrameLockState state = this.state;
                if (this.manager.isStateCurrent(this.session, webView, state)) {
                    final boolean forced = this.forced;
                    this.manager.onEngineReset(this.session, this.webView, tag, forced, "POLL-LOST");
                }
                return Unit.INSTANCE;
            }
        }
    }
}

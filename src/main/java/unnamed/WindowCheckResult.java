package unnamed;

import android.view.View;

/**
 * What the window check found: the view to capture, its eligibility state (when asked for), the resize state of the
 * cross-platform view, and whether a resize is still waiting to be presented.
 */
public final class WindowCheckResult {
    public final View view;
    public final Eligibility windowState;
    public final ResizeResult resizeResult;
    public final boolean resizePending;

    public WindowCheckResult(View view, Eligibility windowState, ResizeResult resizeResult, boolean resizePending) {
        this.view = view;
        this.windowState = windowState;
        this.resizeResult = resizeResult;
        this.resizePending = resizePending;
    }
}
